/*
 * Shared base for the app's Robolectric tests. Before each test it resets the shared StubServer's
 * failure, hold and data-file settings, and clears by reflection the static singletons of the ad
 * SDKs, DownloadManager, OkDownload and EventBus. It also rewinds the process lifecycle counters,
 * so foreground and background transitions start fresh. After each test it drains OkDownload's
 * dispatcher. Helpers let subclasses fetch the server's config, read what the server logged since
 * the test began, advance the main looper in simulated milliseconds, wait for background threads,
 * trap System.exit, and bring up MainActivity with its ads and downloads ready.
 */
package com.yc.dwf360;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.TypeReference;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kk.securityhttp.domain.ResultInfo;
import com.kk.securityhttp.net.contains.HttpConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.liulishuo.okdownload.OkDownload;
import com.yc.dwf360.ad.core.AdError;
import com.yc.dwf360.ad.core.InitAdCallback;
import com.yc.dwf360.ad.core.SAdSDK;
import com.yc.dwf360.ad.ks.SKsAdSdk;
import com.yc.dwf360.ad.ttad.STtAdSDk;
import com.yc.dwf360.ad.ttad.TTAdManagerHolder;
import com.yc.dwf360.constant.Config;
import com.yc.dwf360.controller.MainActivity;
import com.yc.dwf360.core.DownloadManager;
import com.yc.dwf360.model.bean.InitInfo;
import com.yc.dwf360.stubserver.StubServer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the manifest starts it, against the server stand-in. Robolectric keeps the statics of app classes
 * between tests of one sandbox, so those that hold the last test's app are cleared first.
 */
@RunWith(InstallProvidersRunner.class)
public abstract class AppTestBase {
    protected App app;
    protected StubServer server;
    /**
     * Size of the server log when this test began. serverLog slices from this index, so requests
     * from earlier tests never count.
     */
    private int logMark;

    @Before
    public void resetStatics() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.shared();
        // Resets to zero pending failures and unheld files; a test that changed these would
        // otherwise leak them into the next one.
        server.failNext(0);
        server.holdFiles(false);
        server.useDataFile(StubServer.defaultDataFile());
        logMark = server.log().size();
        set(TTAdManagerHolder.class, "sInit", false);
        set(STtAdSDk.class, "sTtAdSDk", null);
        set(SKsAdSdk.class, "sKsAdSdk", null);
        set(TTAdSdk.class, "sConfig", null);
        set(KsAdSDK.class, "sConfig", null);
        // The no-fill flags are static switches on the SDK classes. They are reset because some
        // tests turn them on.
        TTAdSdk.setNoFill(false);
        KsAdSDK.setNoFill(false);
        set(DownloadManager.class, "parentDir", null);
        set(DownloadManager.class, "mContext", null);
        set(DownloadManager.class, "taskMap", new ArrayMap<>());
        set(OkDownload.class, "singleton", null);
        set(EventBus.class, "defaultInstance", null);
        // the process lifecycle still counts the last tests' activities: back to a new process's
        LifecycleOwner process = ProcessLifecycleOwner.get();
        // The ...Sent flags are set to true and the counters to 0, the state of a process with no
        // started activity. If the counts from earlier tests were left in place, the next test's
        // start or stop would not be seen as a process transition.
        for (String counter : new String[]{"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
            field(process.getClass(), counter).set(process, counter.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        ((LifecycleRegistry) process.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // Every test starts with the app in the foreground.
        app.setForeground(true);
    }

    /** A download still in flight would end in the next test, before its providers are set up: it ends in this one. */
    @After
    public void settle() throws Exception {
        server.holdFiles(false);
        // The singleton is read without creating it. When no download ran in this test it is null,
        // and there is nothing to drain.
        OkDownload okDownload = (OkDownload) get(OkDownload.class, null, "singleton");
        if (okDownload != null) {
            Object dispatcher = okDownload.downloadDispatcher();
            // Waits up to 10 seconds until all four call lists of the dispatcher are empty. The
            // lists are read under the dispatcher's lock so they are not read while a download
            // thread is changing them.
            idleUntil(() -> {
                synchronized (dispatcher) {
                    return Stream.of("readyAsyncCalls", "runningAsyncCalls", "runningSyncCalls", "finishingCalls")
                            .allMatch(calls -> ((List<?>) get(dispatcher.getClass(), dispatcher, calls)).isEmpty());
                }
            }, 10);
        }
        // A last 100 ms of looper time delivers callbacks that the finished downloads posted to
        // the main thread.
        idleFor(100);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Writes a static field, so the owner passed is null.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /** A private field's value; owner is null for a static one. */
    protected static Object get(Class<?> type, Object owner, String name) {
        try {
            return field(type, name).get(owner);
        } catch (ReflectiveOperationException e) {
            // The exception is wrapped as unchecked so get can be called inside lambdas such as an
            // idleUntil condition.
            throw new IllegalStateException(e);
        }
    }

    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void withWebView() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
    }

    /** The config as the server answers it, through the app's own request. */
    protected InitInfo serverConfig() throws Exception {
        // Goes through HttpConfig to the init URL, as the app's request does, with no extra params
        // of its own, and returns only the data part of the reply.
        ResultInfo<InitInfo> result = HttpConfig.post(Config.INIT_URL, new HashMap<>(),
                new TypeReference<ResultInfo<InitInfo>>() {
                }.getType());
        return result.getData();
    }

    /** What the server got since this test began. */
    protected List<String> serverLog() {
        List<String> log = server.log();
        return log.subList(logMark, log.size());
    }

    protected long countLog(String prefix) {
        return serverLog().stream().filter(l -> l.startsWith(prefix)).count();
    }

    protected boolean hasStat(String event) {
        // An addLog line counts only when it contains event_id=<event> followed by a comma, so
        // asking for event 4 does not match event_id=40.
        return serverLog().stream().anyMatch(l -> l.startsWith("addLog") && l.contains("event_id=" + event + ","));
    }

    /** Main-looper time in simulated milliseconds. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper, giving the app's threads real time too, until the condition holds or the limit. */
    protected boolean idleUntil(BooleanSupplier condition, int seconds) {
        // Runs up to seconds*20 rounds, each advancing the looper by 50 ms and sleeping 10 ms of
        // real time. A limit of 10 means up to 200 rounds: 10 s of looper time and about 2 s of
        // real sleep.
        for (int i = 0; i < seconds * 20; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idleFor(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last check after the limit, so a condition met during the final round still returns
        // true.
        return condition.getAsBoolean();
    }

    /** Runs the action with System.exit turned into an exception; whether it tried to end the process. */
    protected static boolean endsProcess(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only exit is blocked and the rest of the action
        // runs as usual.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The message carries the status, so the check below recognises exit 0 alone.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (RuntimeException e) {
            // Walks the cause chain because the SecurityException may arrive wrapped by code
            // between the action and System.exit.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if ("exit 0".equals(t.getMessage())) {
                    return true;
                }
            }
            // Any other exception, including an exit with a non-zero status, is passed on to the
            // caller.
            throw e;
        } finally {
            // The previous manager is restored whether the action returns or throws.
            System.setSecurityManager(previous);
        }
    }

    /** The game page as the splash leaves it: the server's config, ad SDKs and downloads set up, permissions granted. */
    protected ActivityController<MainActivity> startMain() throws Exception {
        // The order of steps matters. The config goes on the app first, because both ad inits read
        // their ids from app.getInitInfo(). DownloadManager is set up before MainActivity is
        // built.
        app.setInitInfo(serverConfig());
        grantPermissions();
        SAdSDK.getImpl("csj").initAd(app, app.getInitInfo().getCsjAdConfigInfo(), NO_INIT_CALLBACK);
        SAdSDK.getImpl("ks").initAd(app, app.getInitInfo().getKsAdConfigInfo(), NO_INIT_CALLBACK);
        DownloadManager.init(new WeakReference<>(app));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Init results are ignored here. Tests that check init events pass their own callback.
     */
    private static final InitAdCallback NO_INIT_CALLBACK = new InitAdCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(AdError adError) {
        }
    };

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent from the shadow. Two calls therefore return two different
     * intents, and null once none is left.
     */
    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
