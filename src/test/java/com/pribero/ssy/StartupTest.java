/*
 * Covers start-up from WelcomeActivity: the backend's splash apiType picks which splash screen
 * follows, and the ad show and click reports go back to the store. It also covers the wait with no
 * ad, the skip for a saved user, and the permission dialog. Tests change the shared store's
 * apiType, and restore returns it to the value read when the test instance was made. until polls
 * the host up to 400 runs. start sets the type, launches welcome and asserts which screen replaces
 * it. Store counters are read before and after each action, so counts left by earlier tests do not
 * matter.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.splash.GDTSplashActivity;
import com.pribero.ssy.activity.splash.SplashActivity;
import com.pribero.ssy.activity.splash.TTSplashActivity;
import com.pribero.ssy.activity.web.DoWebViewActivity;
import com.pribero.ssy.activity.welcome.WelcomeActivity;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up (jobs 1, 2): welcome, the splash chosen by the backend's apiType, then log-in or home. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final Backend backend = AppHost.backend();
    /**
     * Read when the test instance is made, before any test changes it.
     */
    private final String seedType = backend.store.splash.apiType;

    @After
    public void restore() {
        // Every test reads the same store, so the type is reset after each one.
        backend.store.splash.apiType = seedType;
    }

    /** Runs the app until done (network replies take their real time), at most 20 s of its clock. */
    static Activity until(AppHost host, BooleanSupplier done) {
        // Stops as soon as done is true; otherwise 400 runs of host.run(0) bound the wait, and the
        // top activity is returned either way.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            host.run(0);
        }
        return host.top();
    }

    /** Runs a new user's start with this splash type up to the splash screen. */
    private AppHost start(String apiType, Class<? extends Activity> splash) {
        backend.store.splash.apiType = apiType;
        AppHost host = new AppHost();
        host.launch(WelcomeActivity.class, 0);
        // Passes only if the first screen to replace welcome is the expected splash.
        assertEquals(splash, until(host, () -> !(host.top() instanceof WelcomeActivity)).getClass());
        return host;
    }

    @Test
    public void sdkSplashesReportShowAndClickThenLogIn() {
        for (String type : new String[]{"1", "5"}) {
            // Counts before the run, keyed "0" for shows and "1" for clicks, so each must rise by
            // exactly one.
            int shown = backend.store.adCount(type, "0"), clicked = backend.store.adCount(type, "1");
            // Type "1" leads to GDTSplashActivity, "5" to TTSplashActivity.
            AppHost host = start(type, type.equals("1") ? GDTSplashActivity.class : TTSplashActivity.class);
            ViewGroup container = (ViewGroup) host.top().findViewById(R.id.splash_container);
            // The container's last child is the ad view; if it is a group, its first child takes
            // the click.
            View ad = container.getChildAt(container.getChildCount() - 1);
            (ad instanceof ViewGroup ? ((ViewGroup) ad).getChildAt(0) : ad).performClick();
            // No user is saved, so after the splash the start ends on log-in within 6 s.
            assertEquals(LoginActivity.class, host.run(6000).getClass());
            assertEquals(shown + 1, backend.store.adCount(type, "0"));
            assertEquals(clicked + 1, backend.store.adCount(type, "1"));
        }
    }

    @Test
    public void ownSplashCountsDownToLogInAndItsTapReportsAndOpensTheLink() {
        // Left alone, the own splash (type "4") reaches log-in within 6.5 s.
        assertEquals(LoginActivity.class, start("4", SplashActivity.class).run(6500).getClass());

        int clicks = backend.store.splashClicks;
        AppHost host = start("4", SplashActivity.class);
        host.top().findViewById(R.id.splash_mine_ad_image).performClick();
        Activity page = host.run(500);
        assertEquals(DoWebViewActivity.class, page.getClass());
        assertEquals(backend.baseUrl() + "ssy/page/splash.html", page.getIntent().getStringExtra("loadUrl"));
        // The image tap reports exactly one click and opens the splash link page.
        assertEquals(clicks + 1, backend.store.splashClicks);
    }

    @Test
    public void noAdGoesToLogInAfterTwoAndAHalfSeconds() {
        backend.store.splash.apiType = "-1";
        // SCREEN_AD calls made before this start, so the wait below ends once this start has
        // asked.
        int asked = Collections.frequency(backend.store.calls, "SCREEN_AD");
        AppHost host = new AppHost();
        host.launch(WelcomeActivity.class, 0);
        until(host, () -> Collections.frequency(backend.store.calls, "SCREEN_AD") > asked);
        // Welcome still shows 2 s after the request and log-in shows 1.5 s later, so the switch
        // falls between 2 and 3.5 s.
        assertEquals(WelcomeActivity.class, host.run(2000).getClass());
        assertEquals(LoginActivity.class, host.run(1500).getClass());

        AppHost left = new AppHost(); // the user presses back during the wait: nothing opens after
        left.launch(WelcomeActivity.class, 0);
        until(left, () -> Collections.frequency(backend.store.calls, "SCREEN_AD") > asked + 1);
        // Back is pressed 500 ms into the wait.
        left.run(500).onBackPressed();
        left.run(3000);
        // visited holds only the welcome screen, so nothing was started after back.
        assertEquals(Collections.singletonList("WelcomeActivity"), left.visited);
    }

    @Test
    public void savedUserSkipsLogIn() {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sp_login_user_name", "u1001");
        AppHost host = start("4", SplashActivity.class);
        // The skip button on the own splash goes straight to home for a saved user.
        host.top().findViewById(R.id.splash_mine_ad_skip).performClick();
        assertEquals(MainActivity.class, host.run(500).getClass());
        assertFalse(host.visited.contains("LoginActivity"));
        // String.valueOf turns a missing toast into "null", so the second check also passes when
        // no toast was shown.
        assertTrue(UMConfigure.getInitStatus());
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("umeng"));
    }

    @Test
    public void deniedPermissionsShowTheDialogThenTheSettingsPage() {
        backend.store.splash.apiType = "-1";
        AppHost host = new AppHost();
        // Permissions are refused, so welcome shows the dialog asking for the phone-state
        // permission.
        host.grantPermissions = false;
        host.launch(WelcomeActivity.class, 300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("获取手机状态权限"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's click start the settings activity before it is peeked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        host.toBackground();
        // Coming back to the front from settings lets the start go on to log-in.
        host.toForeground();
        assertEquals(LoginActivity.class, until(host, () -> host.top() instanceof LoginActivity).getClass());
    }
}
