package com.yc.dwf360.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.yc.dwf360.InstallProvidersRunner;
import com.yc.dwf360.controller.MainActivity;
import com.yc.dwf360.controller.SplashActivity;
import com.yc.dwf360.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: not a test. Runs the app in its host, Robolectric, as the manifest declares it (App, then
 * SplashActivity) against the server stand-in, on a device with WebView whose user grants the permissions, and
 * saves a PNG of each screen that it reaches and the server's log under target/host-run/.
 */
@RunWith(InstallProvidersRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {
    private final File out = new File("target/host-run");

    @Test
    public void run() throws Exception {
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> StubServer.shared().log().stream().anyMatch(l -> l.startsWith("adlog")), 10);
        save(splash, "splash");

        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 30);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idleUntil(() -> StubServer.shared().log().stream().anyMatch(l -> l.startsWith("addLog") && l.contains("event_id=5")), 30);
        save(main, "main");
        Files.write(new File(out, "server.log").toPath(), StubServer.shared().log(), StandardCharsets.UTF_8);
        System.out.println("screens and server log in " + out.getAbsolutePath());
    }

    /** Idles the main looper in simulated time, giving the app's threads real time too, until done or the limit. */
    private static void idleUntil(Check done, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10 && !done.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private interface Check {
        boolean ok() throws Exception;
    }
}
