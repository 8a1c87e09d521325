/*
 * Boots the app from WelcomeActivity and gives it 12 s of app clock, then checks where it lands.
 * With no saved user it should reach LoginActivity; when the ssy.user system property seeds the
 * saved login name, it should reach MainActivity. The reached screen's decor view is then drawn
 * with native graphics into an ARGB bitmap and saved as a PNG, and the test prints the visited
 * screens and visible texts.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.welcome.WelcomeActivity;
import com.pribero.ssy.jsbridge.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The start: MyApplication, then the launcher screen, then whatever the app opens in the next
 * seconds; writes target/start.png of the screen reached and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the server and points AppUrl at it before any app code sends a request.
        AppHost.backend();
        String user = System.getProperty("ssy.user"); // -Dssy.user=u1001: start as a user who logged in before
        if (user != null) {
            PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sp_login_user_name", user);
        }
        AppHost host = new AppHost();
        Activity screen = host.launch(WelcomeActivity.class, 12000);
        assertEquals(user == null ? LoginActivity.class : MainActivity.class, screen.getClass());
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screens opened: " + host.visited);
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Texts: " + AppHost.visibleTexts(screen));
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
