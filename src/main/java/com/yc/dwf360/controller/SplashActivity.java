/*
 * Runs the launch screen. It checks for WebView support, asks for permissions, then fetches the
 * server init config, retrying on failure. It orders the splash and reward ad sources by their
 * sort value, starts the "csj" and "ks" SDKs, and shows a splash ad from the configured source.
 * Skipping the splash swaps it for a reward video, and an 8-second timer opens MainActivity if
 * neither ad is showing. The callbacks share the boolean flags to decide which of them may
 * navigate, and isGo2Main lets startMainActivity run only once.
 */
package com.yc.dwf360.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding4.view.RxView;
import com.kk.securityhttp.domain.ResultInfo;
import com.kk.utils.VUiKit;
import com.tencent.mmkv.MMKV;
import com.solrania.jixiansc.R;
import com.yc.dwf360.App;
import com.yc.dwf360.ad.core.AdCallback;
import com.yc.dwf360.ad.core.AdError;
import com.yc.dwf360.ad.core.AdType;
import com.yc.dwf360.ad.core.InitAdCallback;
import com.yc.dwf360.ad.core.SAdSDK;
import com.yc.dwf360.compat.ToastCompat;
import com.yc.dwf360.constant.Config;
import com.yc.dwf360.core.DownloadManager;
import com.yc.dwf360.helper.PermissionHelper;
import com.yc.dwf360.model.bean.AdCount;
import com.yc.dwf360.model.bean.AdUnitConfig;
import com.yc.dwf360.model.bean.InitInfo;
import com.yc.dwf360.model.engin.InitEngin;
import com.yc.dwf360.utils.CacheUtils;
import com.yc.dwf360.utils.CommonUtils;
import com.yc.uuid.UDID;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.fl_ad_container)
    FrameLayout mFrameLayout;
    @BindView(R.id.iv_loading)
    ImageView   loadingIv;
    @BindView(R.id.tv_name)
    TextView    appNameTv;
    @BindView(R.id.tv_skip)
    TextView    skipTv;

    /**
     * Read from MMKV in initViews. It is true only on the first launch, because the stored flag is
     * cleared right after it is read.
     */
    private boolean isFirst     = true;
    /**
     * Set by the first startMainActivity call. Later calls from timers or ad callbacks return
     * without opening a second MainActivity.
     */
    private boolean isGo2Main;
    /**
     * Set when the user skips, either through skipTv or the SDK's onAdSkip. The fallback timer and
     * the splash onDismissed then leave navigation to the reward video. It is cleared when the
     * reward ad gives up after its retries.
     */
    private boolean isClickSkipAd = false;
    /**
     * Set by a splash ad click. onResume reads it to open MainActivity once the user returns.
     */
    private boolean isAdClick;
    /**
     * One retry budget shared by config reloading and splash re-requests, and each path resets it
     * to 3 when exhausted. The check is a post-decrement, so 3 gives three retries after the first
     * try: 3, 2 and 1 pass, and 0 fails.
     */
    private int     retryCount  = 3;
    /**
     * Value behind the skip label for "ks" splash ads. ksCountDown counts it down and it is never
     * reset.
     */
    private int     count       = 5;
    /**
     * Set before a splash request so a second request returns early. The fallback timer also reads
     * it.
     */
    private boolean isSplashAdShowing = false;
    /**
     * The same guard for the reward video. It is cleared on dismiss, on complete, and before each
     * retry.
     */
    private boolean isRewardAdShowing = false;
    /**
     * Retry budget for a reward video with no fill. Like retryCount, a value of 3 allows three
     * retries before giving up.
     */
    private int rewardRetryAdCount = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        //全屏显示
        setFullScreen();

        // The stored flag defaults to true, so a fresh install reads true, and the put below makes
        // every later launch read false.
        isFirst = MMKV.defaultMMKV().getBoolean("first", true);

        if (isFirst) {
            MMKV.defaultMMKV().putBoolean("first", false);
        }

        // The dialog can't be closed by tapping outside it, and its only button exits the process.
        // The return skips permissions, config loading and ads.
        if (!CommonUtils.hasWebViewFeature(this)) {
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                                                               .setMessage(
                                                                       "检测到您的设备不支持Android WebView功能，为保证您的良好体验，请先自行安装AndroidSystemWebView组件")
                                                               .setPositiveButton("好的", (di, i) -> System.exit(0))
                                                               .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // AlertDialog.getButton returns the button only once the dialog is shown, so the color
            // is set after show().
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                  .setTextColor(Color.parseColor("#FFFF9B27"));
            return;
        }

        // Both outcomes proceed the same way, so the config load and the fallback timer start
        // whether or not the permissions are granted.
        getPermissionHelper().checkAndRequestPermission(this, new
                PermissionHelper.OnRequestPermissionsCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                loadServerConfig();
                countDown();
            }

            @Override
            public void onRequestPermissionError() {
                loadServerConfig();
                countDown();
            }
        });

        Glide.with(this)
             .load(R.mipmap.loading)
             .into(loadingIv);
        // The loading image stays hidden for the first 500 ms.
        VUiKit.postDelayed(500, () -> loadingIv.setVisibility(View.VISIBLE));

        // throttleFirst drops taps within 500 ms of the last handled one. showRewardVideoAd also
        // drops a request while one is in progress.
        RxView.clicks(skipTv)
              .throttleFirst(500, TimeUnit.MILLISECONDS)
              .subscribe(unit -> {
                  isClickSkipAd = true;
                  // Logs code "2", the same code the splash SDK's own skip callback logs.
                  statEngin.addLog("2")
                           .subscribe();
                  loadingDialog.show("加载中...");
                  showRewardVideoAd(App.getApp()
                                       .getJlspType());
              });

        appNameTv.setText(App.getApp()
                             .getAppName());
    }

    //倒计时逻辑，避免出现开屏失败时候出现留白
    private void countDown() {
        // Fires once after 8 seconds. It opens MainActivity only if the user hasn't skipped and no
        // ad is showing; otherwise that ad's callbacks handle navigation.
        VUiKit.postDelayed(8000, new Runnable() {
            @Override
            public void run() {
                if (isClickSkipAd) {
                    return;
                }

                if (isRewardAdShowing || isSplashAdShowing) {
                    return;
                }

                startMainActivity(0);
            }
        });
    }

    /**
     * The request runs inside the Runnable passed to UDID.build. On an error, or on a reply whose
     * code isn't 1, it calls itself while retryCount allows. After the last failure it resets the
     * counter and stops, leaving the 8-second timer to open MainActivity.
     */
    private void loadServerConfig() {
        UDID u = UDID.getInstance(this);
        u.build(new Runnable() {
            @Override
            public void run() {
                InitEngin initEngin = new InitEngin(SplashActivity.this);
                initEngin.getInitInfo()
                         .subscribe(new Subscriber<ResultInfo<InitInfo>>() {
                             @Override
                             public void onCompleted() {
                             }

                             @Override
                             public void onError(Throwable e) {
                                 if (retryCount-- > 0) {
                                     loadServerConfig();
                                 } else {
                                     retryCount = 3;
                                 }
                             }

                             @Override
                             public void onNext(ResultInfo<InitInfo> info) {
                                 // Code 1 counts as success. Any other code, or a null result,
                                 // takes the same retry path as an error.
                                 if (info != null && info.getCode() == 1) {
                                     InitInfo data = info.getData();
                                     App.getApp()
                                        .setInitInfo(data);

                                     // Each AdCount is tagged with its source key before sorting,
                                     // so the sorted list still shows which source each entry is.
                                     // For example, sort values csj 2, ks 1 and tx 3 give the
                                     // order ks, csj, tx.
                                     AdUnitConfig kpInfo =
                                             App.getApp()
                                                .getInitInfo()
                                                .getAdChangeConfig()
                                                .getKpInfo();

                                     List<AdCount> list = new ArrayList<>();

                                     kpInfo.getCsjInfo()
                                           .setType("csj");
                                     list.add(kpInfo.getCsjInfo());

                                     kpInfo.getKsjInfo()
                                           .setType("ks");
                                     list.add(kpInfo.getKsjInfo());

                                     kpInfo.getTxInfo()
                                           .setType("tx");
                                     list.add(kpInfo.getTxInfo());

                                     // Sort values are compared as numbers, so 9 orders before 10.
                                     Collections.sort(list, new Comparator<AdCount>() {
                                         @Override
                                         public int compare(AdCount o1, AdCount o2) {
                                             return Integer.compare(o1.getSort(), o2.getSort());
                                         }
                                     });

                                     App.getApp()
                                        .setKpAdCounts(list);

                                     // The same tag-and-sort step, this time for the reward video
                                     // sources.
                                     AdUnitConfig jlspInfo =
                                             App.getApp()
                                                .getInitInfo()
                                                .getAdChangeConfig()
                                                .getJlspInfo();

                                     List<AdCount> jlspList = new ArrayList<>();

                                     jlspInfo.getCsjInfo()
                                             .setType("csj");
                                     jlspList.add(jlspInfo.getCsjInfo());

                                     jlspInfo.getKsjInfo()
                                             .setType("ks");
                                     jlspList.add(jlspInfo.getKsjInfo());

                                     jlspInfo.getTxInfo()
                                             .setType("tx");
                                     jlspList.add(jlspInfo.getTxInfo());

                                     Collections.sort(jlspList, new Comparator<AdCount>() {
                                         @Override
                                         public int compare(AdCount o1, AdCount o2) {
                                             return Integer.compare(o1.getSort(), o2.getSort());
                                         }
                                     });

                                     App.getApp()
                                        .setJlspAdCounts(jlspList);

                                     statEngin.addLog("1")
                                              .subscribe();

                                     // Both SDKs are started. Each shows a splash only if its key
                                     // equals getKpType, so at most one starts a splash, and none
                                     // does for "tx".
                                     initCsj();
                                     initKs();
                                     CacheUtils.setCache(Config.INIT_URL, data);
                                 } else {
                                     if (retryCount-- > 0) {
                                         loadServerConfig();
                                     } else {
                                         retryCount = 3;
                                     }
                                 }
                             }
                         });
            }
        });
    }

    //快手开屏广告的跳过倒计时
    private void ksCountDown() {
        // Re-posts itself every second. Because count is post-decremented, a start of 5 makes the
        // label show 4秒 down to 0秒, and the sixth tick hides it.
        VUiKit.postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                if (count-- <= 0) {
                    skipTv.setVisibility(View.GONE);
                    return;
                }
                skipTv.setText(count + "秒");
                skipTv.setVisibility(View.VISIBLE);
                ksCountDown();
            }
        });
    }

    private void initCsj() {
        // The splash type is read once here, and the init callback compares against this value.
        String type = App.getApp()
                         .getKpType();

        SAdSDK.getImpl("csj")
              .initAd(this, App.getApp()
                               .getInitInfo()
                               .getCsjAdConfigInfo(), new InitAdCallback() {
                  @Override
                  public void onSuccess() {
                      if (type.equals("csj")) {
                          showSplashAd("csj");
                      }
                  }

                  @Override
                  public void onFailure(AdError e) {
                      // A failed init only shows a toast after a second. No splash comes from this
                      // SDK, so the 8-second timer opens MainActivity.
                      VUiKit.postDelayed(1000, () -> Toast.makeText(SplashActivity.this,
                                                                    "TTSDK初始化失败" + e.getMessage(),
                                                                    Toast.LENGTH_LONG)
                                                          .show());
                  }
              });
    }

    /**
     * Mirrors initCsj for the "ks" SDK, whose splash also gets the manual skip countdown once it
     * appears.
     */
    private void initKs() {
        String type = App.getApp()
                         .getKpType();

        SAdSDK.getImpl("ks")
              .initAd(this, App.getApp()
                               .getInitInfo()
                               .getKsAdConfigInfo(), new InitAdCallback() {
                  @Override
                  public void onSuccess() {
                      if (type.equals("ks")) {
                          showSplashAd("ks");
                      }
                  }

                  @Override
                  public void onFailure(AdError e) {
                      VUiKit.postDelayed(1000, () -> Toast.makeText(SplashActivity.this,
                                                                    "KSSDK初始化失败" + e.getMessage(),
                                                                    Toast.LENGTH_LONG)
                                                          .show());
                  }
              });
    }

    private void showSplashAd(final String type) {
        // The flag is set before showAd, so a second SDK init callback can't start another splash
        // while this one loads into mFrameLayout.
        if (isSplashAdShowing) {
            return;
        }

        isSplashAdShowing = true;
        SAdSDK.getImpl(type)
              .showAd(SplashActivity.this, AdType.SPLASH, new AdCallback() {
                  @Override
                  public void onDismissed() {
                      // After a skip, navigation belongs to the reward video. A dismiss therefore
                      // opens MainActivity only when no skip or reward ad is pending.
                      isSplashAdShowing = false;
                      if (isClickSkipAd) {
                          return;
                      }

                      if (isRewardAdShowing) {
                          return;
                      }

                      startMainActivity(0);
                  }

                  @Override
                  public void onNoAd(AdError e) {
                      // With no fill, it asks the same source again while retryCount lasts. Once
                      // that runs out, it opens MainActivity and passes the source key to
                      // setKpCount.
                      if (retryCount-- > 0) {
                          // Cleared first, otherwise the retry would return at once.
                          isSplashAdShowing = false;
                          showSplashAd(type);
                      } else {
                          isSplashAdShowing = false;
                          retryCount = 3;
                          startMainActivity(0);
                          App.getApp()
                             .setKpCount(type);
                      }
                  }

                  @Override
                  public void onComplete() {
                      loadingDialog.dismiss();
                  }

                  @Override
                  public void onPresent() {
                      // Once the ad is visible, the loading image is hidden and setKpCount gets
                      // the source key. Only "ks" splashes get the countdown label.
                      sendLog("show");
                      loadingIv.setVisibility(View.GONE);
                      App.getApp()
                         .setKpCount(type);
                      if (type.equals("ks")) {
                          ksCountDown();
                      }
                  }

                  @Override
                  public void onClick() {
                      // onResume reads this flag when the user comes back from the ad's target.
                      isAdClick = true;
                      sendLog("click");
                  }

                  @Override
                  public void onAdSkip() {
                      // Mirrors the skipTv handler: it logs "2", shows the loading dialog, marks
                      // the skip and requests a reward video of the configured type.
                      statEngin.addLog("2")
                               .subscribe();
                      loadingDialog.show("加载中...");
                      isClickSkipAd = true;
                      String jlspType = App.getApp()
                                           .getJlspType();
                      showRewardVideoAd(jlspType);
                  }
              }, mFrameLayout);
    }

    private void showTips() {
        // The tip names the app and says that watching the ad through makes the app free to use.
        ToastCompat.showTips(SplashActivity.this,
                             "完整观看完广告，可免费使用" + App.getApp()
                                                           .getAppName() + "软件");
    }

    private void showRewardVideoAd(final String type) {
        // Drops a request while a reward ad is requested or showing, which can happen when skipTv
        // and the SDK skip both fire.
        if (isRewardAdShowing) {
            return;
        }

        isRewardAdShowing = true;
        SAdSDK.getImpl(type)
              .showAd(SplashActivity.this, AdType.VIDEO_REWARD, new AdCallback() {
                  @Override
                  public void onDismissed() {
                      // Each dismissal adds one to the reward count, then leaves the screen.
                      loadingDialog.dismiss();
                      App.getApp()
                         .setSeeRewardCount(App.getApp()
                                               .getSeeRewardCount() + 1);
                      startMainActivity(0);
                      isRewardAdShowing = false;
                      ToastCompat.dismissTips();
                  }

                  @Override
                  public void onNoAd(AdError e) {
                      // Uses the same retry pattern as the splash, with its own counter. Giving up
                      // clears isClickSkipAd and opens MainActivity directly.
                      if (rewardRetryAdCount-- > 0) {
                          isRewardAdShowing = false;
                          showRewardVideoAd(type);
                      } else {
                          loadingDialog.dismiss();
                          ToastCompat.dismissTips();
                          //重置为默认次数
                          rewardRetryAdCount = 3;
                          isRewardAdShowing = false;
                          isClickSkipAd = false;
                          startMainActivity(0);
                      }
                  }

                  @Override
                  public void onComplete() {
                      // Completion clears the flag and the tip but doesn't navigate; onDismissed
                      // does that.
                      isRewardAdShowing = false;
                      ToastCompat.dismissTips();
                  }

                  @Override
                  public void onPresent() {
                      // Closes the loading dialog, shows the full-watch tip and passes the source
                      // key to setjlspCount.
                      loadingDialog.dismiss();
                      sendLog("show");
                      showTips();
                      App.getApp()
                         .setjlspCount(type);
                  }

                  @Override
                  public void onClick() {
                      sendLog("click");
                  }

                  // Skip events from the reward video are ignored.
                  @Override
                  public void onAdSkip() {

                  }
              });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so a later resume doesn't try again. startMainActivity's own
        // guard still blocks a second navigation.
        if (isAdClick) {
            isAdClick = false;
            startMainActivity(500);
        }
    }

    private void startMainActivity(long time) {
        // The first caller wins, and later timers or callbacks return here.
        if (isGo2Main) {
            return;
        }
        isGo2Main = true;

        // On API 23 and up, DownloadManager starts only when the required permissions are granted.
        // Below API 23 permissions are granted at install, so it always starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getPermissionHelper().checkMustPermissions(this)) {
                DownloadManager.init(new WeakReference<>(this));
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            DownloadManager.init(new WeakReference<>(this));
        }

        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash, so Back from MainActivity doesn't return to it.
        finish();
    }

}
