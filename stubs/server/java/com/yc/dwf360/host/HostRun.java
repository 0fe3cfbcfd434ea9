// The start, not a stand-in for an outside library: runs the app in Robolectric, which stands in for an Android
// device, against the server stand-in.
package com.yc.dwf360.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yc.dwf360.AppTestBase;
import com.yc.dwf360.controller.MainActivity;
import com.yc.dwf360.controller.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: not a test. Runs the app in its host, Robolectric, as the manifest declares it (App, then
 * SplashActivity) against the server stand-in, on a device with WebView whose user grants the permissions, and
 * saves a PNG of each screen that it reaches and the server's log under target/host-run/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun extends AppTestBase {
    private final File out = new File("target/host-run");

    @Test
    public void run() throws Exception {
        out.mkdirs();
        withWebView();
        grantPermissions();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> countLog("adlog") > 0, 10);
        save(splash, "splash");

        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        idleUntil(() -> hasStat("5"), 30);
        save(main, "main");
        Files.write(new File(out, "server.log").toPath(), serverLog(), StandardCharsets.UTF_8);
        System.out.println("screens and server log in " + out.getAbsolutePath());
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
