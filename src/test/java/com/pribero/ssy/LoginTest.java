/*
 * Robolectric tests of log-in against the in-process Backend. phoneLogin opens LoginActivity,
 * moves to the phone screen, fills in the two fields and taps log-in. Each test then waits until
 * home is on top, or until a toast changes, and checks the prefs the app saved from the reply. The
 * refusal test counts LOGIN_MB calls to show that a malformed number never reaches the backend.
 * The second path installs the com.tencent.mm package and checks the saved user and the share
 * content provider.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.activity.login.PhoneLoginActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.jsbridge.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in (jobs 3, 22): by phone and password, or by WeChat through the backend's LOGIN_WX. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Backend backend = AppHost.backend();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    /**
     * Defaults to "" so that an unsaved key compares equal to the empty string.
     */
    private String pref(String key) {
        return PrefsUtil.getString(app, key, "");
    }

    private Activity phoneLogin(String phone, String password) {
        host.launch(LoginActivity.class, 0).findViewById(R.id.phone_login).performClick();
        // host.run(0) returns the screen the phone_login tap opened, without advancing time.
        Activity screen = host.run(0);
        ((EditText) screen.findViewById(R.id.login_username_et)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_password_et)).setText(password);
        screen.findViewById(R.id.login_phone_btn).performClick();
        return screen;
    }

    @Test
    public void phoneLogInSavesTheUserAndOpensHome() {
        phoneLogin("13800000002", "abc123");
        // StartupTest.until polls until home is on top and returns that activity.
        assertEquals(MainActivity.class, StartupTest.until(host, () -> host.top() instanceof MainActivity).getClass());
        // For the number 13800000002, the backend's user is u1002, with token A1002 and share id
        // share-u1002.
        assertEquals("u1002", pref("sp_login_user_name"));
        assertEquals("A1002", pref("sp_phone_token"));
        assertEquals("share-u1002", pref("sp_umeng_share_id"));
    }

    @Test
    public void phoneLogInRefusalsStayOnThePageAndBackReturnsToLogIn() {
        // LOGIN_MB calls are counted first. The ten-digit number is then refused on the device
        // with a toast, and the count shows that nothing was sent.
        int sent = Collections.frequency(backend.store.calls, "LOGIN_MB");
        Activity screen = phoneLogin("1380000000", "abc123");
        host.run(500);
        assertEquals("输入的账号不正确...", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Collections.frequency(backend.store.calls, "LOGIN_MB"));

        ((EditText) screen.findViewById(R.id.login_username_et)).setText("13800000003");
        screen.findViewById(R.id.login_phone_btn).performClick();
        StartupTest.until(host, () -> !"输入的账号不正确...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手机号登陆失败: 密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneLoginActivity.class, host.top().getClass());

        // Back closes the phone screen and returns to LoginActivity, and still no user is saved.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class, host.run(1000).getClass());
        assertEquals("", pref("sp_login_user_name"));
    }

    @Test
    public void weChatLogInOpensHome() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing the com.tencent.mm package makes the app treat that client as present before
        // the login button is tapped.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        host.launch(LoginActivity.class, 0).findViewById(R.id.weixin_login).performClick();
        assertEquals(MainActivity.class, StartupTest.until(host, () -> host.top() instanceof MainActivity).getClass());
        Store.User user = backend.store.user(pref("sp_login_user_name"));
        assertEquals(user.usercode, pref("sp_phone_token"));
        assertEquals(user.umengShareId, pref("sp_umeng_share_id"));
        // The first row of the app's share provider must hold a shareappid with the given prefix.
        // try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.pribero.ssy.db/share"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(c.getColumnIndex("shareappid")).startsWith("ei1L5Fg26yhF"));
        }
    }
}
