/*
 * Application subclass that sets up process-wide services at startup: device id, a
 * network-availability callback, MMKV storage, Glide memory settings, HTTP default parameters and
 * key, and a WebView library path. A static instance set in onCreate exposes session state through
 * getApp, such as init info, reward count, the game being checked and ad counter lists. Once
 * registered at the end of onCreate, process lifecycle callbacks flip the foreground flag. They
 * post an EventBus event on going to background and a delayed one on returning. The counter
 * methods read MMKV, so they depend on MMKV.initialize in onCreate having run first.
 */
package com.yc.dwf360;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.kk.securityhttp.domain.GoagalInfo;
import com.kk.securityhttp.net.contains.HttpConfig;
import com.kk.utils.LogUtil;
import com.kk.utils.VUiKit;
import com.sjsr.guessge.common.SignatureTool;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.solrania.jixiansc.BuildConfig;
import com.yc.dwf360.constant.Config;
import com.yc.dwf360.helper.Reflection;
import com.yc.dwf360.model.bean.AdCount;
import com.yc.dwf360.model.bean.EventAdInsert;
import com.yc.dwf360.model.bean.EventAdSplash;
import com.yc.dwf360.model.bean.EventBusNetworkChange;
import com.yc.dwf360.model.bean.GameInfo;
import com.yc.dwf360.model.bean.InitInfo;
import com.yc.dwf360.utils.CacheUtils;
import com.yc.uuid.UDID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class App extends MultiDexApplication implements LifecycleObserver {
    /**
     * Assigned at the start of onCreate, so getApp returns null until the application object has
     * been created.
     */
    private static App app;
    private InitInfo initInfo;
    private int seeRewardCount;
    private GameInfo checkingGame;
    private List<AdCount> kpAdCounts;
    private List<AdCount> jlspAdCounts;

    public static App getApp() {
        return app;
    }

    public List<AdCount> getKpAdCounts() {
        return kpAdCounts;
    }

    public void setKpAdCounts(List<AdCount> adCounts) {
        this.kpAdCounts = adCounts;
    }

    public List<AdCount> getJlspAdCounts() {
        return jlspAdCounts;
    }

    /**
     * Increments a persistent counter in the default MMKV store keyed "kpcount" plus type, then
     * logs the stored value; for type "csj" the key is "kpcountcsj", which reads 0 when absent and
     * so holds 1 after the first call.
     */
    public void setKpCount(String type) {
        int kpcount = MMKV.defaultMMKV().getInt("kp" + "count" + type, 0);
        kpcount++;
        MMKV.defaultMMKV().putInt("kp" + "count" + type, kpcount);
        LogUtil.msg("kp-adtype:" + type + "---adcount:" + MMKV.defaultMMKV().getInt("kp" + "count" + type, 0));
    }

    /**
     * Works like setKpCount but keys on "jlspcount" plus type, so the two counters for the same
     * type are stored separately.
     */
    public void setjlspCount(String type) {
        int jlspcount = MMKV.defaultMMKV().getInt("jlsp" + "count" + type, 0);
        jlspcount++;
        MMKV.defaultMMKV().putInt("jlsp" + "count" + type, jlspcount);
        LogUtil.msg("jlsp-adtype:" + type + "---adcount:" + MMKV.defaultMMKV().getInt("jlsp" + "count" + type, 0));
    }

    /**
     * Returns the fixed "csj", which SAdSDK.getImpl maps to STtAdSDk; getKpType below does the
     * same.
     */
    public String getJlspType() {
        return "csj";
    }

    public String getKpType() {
        return "csj";
    }

    public void setJlspAdCounts(List<AdCount> jlspAdCounts) {
        this.jlspAdCounts = jlspAdCounts;
    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    /**
     * Starts true, so the first ON_START posts no insert-ad event; only a start that follows an
     * ON_STOP does.
     */
    private boolean isForeground = true;

    public int getSeeRewardCount() {
        return seeRewardCount;
    }

    public void setSeeRewardCount(int seeRewardCount) {
        this.seeRewardCount = seeRewardCount;
    }

    public void setCheckingGame(GameInfo checkingGame) {
        this.checkingGame = checkingGame;
    }

    public GameInfo getCheckingGame() {
        return checkingGame;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other setup so that anything called during the rest of onCreate can reach
        // the instance through getApp.
        app = this;

        UDID.getInstance(this).init();

        // Below API 21 the process is ended through System.exit.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            System.exit(0);
            Toast.makeText(this, "检测系统版本过低，不支持该系统", Toast.LENGTH_LONG).show();
            Toast.makeText(this, "检测系统版本过低，不支持该系统", Toast.LENGTH_LONG).show();
            return;
        }

        SignatureTool.getSignature(App.this);

        // Registers for networks matching a default NetworkRequest; each onAvailable posts an
        // EventBusNetworkChange, while onLost only defers to the superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager manager = (ConnectivityManager) (this.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            manager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                }

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    EventBus.getDefault().post(new EventBusNetworkChange());
                }

            });
        }

        Reflection.unseal(this);

        // Runs before initThirdConfig and initClientConfig; the MMKV.defaultMMKV calls in the
        // counter methods need this initialization.
        MMKV.initialize(this);

        initThirdConfig();//第三方配置
        initClientConfig();//客户端配置

        fixWebView();

        // Added last, so the lifecycle callbacks below start arriving only after the setup above
        // has run.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide's memory cache is cleared only at TRIM_MEMORY_MODERATE or a higher level such as
        // TRIM_MEMORY_COMPLETE; lighter levels such as TRIM_MEMORY_UI_HIDDEN leave it intact.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE)
            Glide.get(this).clearMemory();
    }

    /**
     * Clears the foreground flag that onAppForegrounded checks, and posts EventAdSplash.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        isForeground = false;
        EventBus.getDefault().post(new EventAdSplash());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        // Because of the flag check, only a return from the background triggers EventAdInsert,
        // posted 1500 ms later through VUiKit.postDelayed.
        if (!isForeground) {
            isForeground = true;
            VUiKit.postDelayed(1500, () -> EventBus.getDefault().post(new EventAdInsert()));
        }
    }

    /**
     * Loads lazily: on the first call, or after setInitInfo(null), reads the InitInfo cached under
     * Config.INIT_URL. If nothing is cached it falls back to a newly constructed InitInfo, so the
     * result is never null.
     */
    public InitInfo getInitInfo() {
        if (null == initInfo) {
            initInfo = (InitInfo) CacheUtils.getCache(Config.INIT_URL, new TypeReference<InitInfo>() {
            }.getType());
            if (null == initInfo) {
                initInfo = new InitInfo();
            }
        }
        return initInfo;
    }

    /**
     * Prefers the package manager's label for this package; if the lookup throws
     * NameNotFoundException, it falls back to the string resource at the context ApplicationInfo's
     * labelRes.
     */
    public String getAppName() {
        Context context = getApplicationContext();
        int labelRes = 0;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo != null) {
            return (String) packageManager.getApplicationLabel(applicationInfo);
        }
        labelRes = context.getApplicationInfo().labelRes;
        return context.getResources().getString(labelRes);
    }

    //客户端配置
    private void initClientConfig() {

        // Must come first, because the channel and package info read below are obtained from
        // GoagalInfo.
        GoagalInfo.get().init(getApplicationContext());

        // Gives HttpConfig a PEM-encoded public key.
        HttpConfig.setPublickey("-----BEGIN PUBLIC KEY-----\n" +
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsUu+pxS1yXxGrBk2rp38\n" +
                "cJ6H2mNGTz//ePyms8i9FE40SoTMSM2G7YzXClXNucU6Km/6KclkpvJP3kvOhO5X\n" +
                "GnUjKyOC36Q+eusArNy5Lkm2mU8Bde3C08HqrAqnFSelVmKsLdcr/j5DOaiLieoZ\n" +
                "GxFUwXco/gpoYeMBUYYthgR9w9SxRSD7iC7Xdy0jtbl6lAYgKsneMXBdyDnGf5ai\n" +
                "Rn/yk5n6veKRYiDYAcKcKmj5DTypo4Sw+tYcfwzFX/Ia5kabgB1lx+AyRLZ1xFWa\n" +
                "T8VRKsGS1Ky/VQB3htIL6Xr9C3XmW2Iej7wiQj3kDN0t4ufT4gp6zZ7LBwaOjhOS\n" +
                "FQIDAQAB\n" +
                "-----END PUBLIC KEY-----");

        Map<String, String> defaultParams = new HashMap<>();
        // Stays "1" when there is no channel info or its agent_id is null; a ChannelInfo left at
        // its initial value yields "default" instead.
        String agent_id = "1";
        if (null != GoagalInfo.get().channelInfo && null != GoagalInfo.get().channelInfo.agent_id) {
            agent_id = GoagalInfo.get().channelInfo.agent_id;
            // The "" + concatenation turns a null from_id or author into the text "null" rather
            // than leaving the key out.
            defaultParams.put("from_id", "" + GoagalInfo.get().channelInfo.from_id);
            defaultParams.put("author", "" + GoagalInfo.get().channelInfo.author);
            // soft_id and soft_name are added only when the channel carries a tuiInfo game.
            if (null != GoagalInfo.get().channelInfo.tuiInfo) {
                defaultParams.put("soft_id", GoagalInfo.get().channelInfo.tuiInfo.getId());
                defaultParams.put("soft_name", GoagalInfo.get().channelInfo.tuiInfo.getName());
            }
        }
        defaultParams.put("app_id", Config.APP_ID);
        defaultParams.put("agent_id", agent_id);
        defaultParams.put("device_type", "android");
        // version_code and version_num are left out when GoagalInfo has no package info.
        if (GoagalInfo.get().getPackageInfo() != null) {
            defaultParams.put("version_code", "" + GoagalInfo.get().getPackageInfo().versionCode);
            defaultParams.put("version_num", "" + GoagalInfo.get().getPackageInfo().versionName);
        }
        defaultParams.put("android_version", Build.VERSION.RELEASE);
        // Case-sensitive check: with BRAND "Nokia" and MODEL "Nokia 7" on release "10" the value
        // is "Nokia 7 10"; with BRAND "samsung" and MODEL "SM-G973F" it is "samsung SM-G973F".
        defaultParams.put("phone_brand", Build.MODEL.contains(Build.BRAND) ? Build.MODEL + " " + Build.VERSION.RELEASE : Build.BRAND + " " + Build.MODEL);
        HttpConfig.setDefaultParams(defaultParams);

        LogUtil.msg("BuildConfig:" + BuildConfig.DEBUG);

        // Analytics channel name is "WebStore" plus agent_id, for example "WebStore1" when no
        // channel info exists.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "WebStore" + agent_id, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    //第三方配置信息。。
    private void initThirdConfig() {
        // Glide runs with a LOW memory category; onTrimMemory additionally clears its cache under
        // pressure.
        Glide.get(getApplicationContext()).setMemoryCategory(MemoryCategory.LOW);
    }


    /**
     * On API 24 and later, appends the APK path of the package named by Settings.Global
     * "webview_provider" to this app's sharedLibraryFiles. The new array is one longer than the
     * old one: with 2 existing entries it gets 3 slots, and the provider path goes at index 2. If
     * anything throws, for instance the provider package cannot be found, the exception is
     * printed. sharedLibraryFiles keeps its old value because it is assigned last.
     */
    private void fixWebView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String[] sharedLibraryFiles = getApplicationInfo().sharedLibraryFiles;
                int flag = (sharedLibraryFiles == null ? 0 : sharedLibraryFiles.length) + 1;
                String[] pathList = new String[flag];
                if (sharedLibraryFiles != null) {
                    System.arraycopy(sharedLibraryFiles, 0, pathList, 0, sharedLibraryFiles.length);
                }

                // append the WebView provider's APK to the app's shared libraries
                String name = Settings.Global.getString(getContentResolver(), "webview_provider");
                PackageInfo packageInfo = getPackageManager().getPackageInfo(name, PackageManager.GET_META_DATA);
                pathList[pathList.length - 1] = packageInfo.applicationInfo.sourceDir;
                getApplicationInfo().sharedLibraryFiles = pathList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
