/*
 * Drives the app's handling of custom push messages under Robolectric. Each test puts the app in
 * front or behind through AppHost and delivers a JSON message through the push agent. It then lets
 * the looper run and inspects either the notifications in the shadow NotificationManager or the
 * activity on top. msg builds the payload and push clears and collects notifications. tap takes
 * the saved intent of the single posted notification, and target reduces that intent's component
 * to a simple class name. setUp saves a user name before every test, so routes assume a logged-in
 * user unless a test blanks it.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pribero.ssy.activity.MipushTestActivity;
import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.transparency.PushEjectActivity;
import com.pribero.ssy.activity.web.WebDetailsActivity;
import com.pribero.ssy.activity.welcome.WelcomeActivity;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: notification in the background, popup in front, the routes of a tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private AppHost host;
    private NotificationManager nm;
    private String url;

    @Before
    public void setUp() {
        // Built from the backend's base URL; the same string is later compared with the page's
        // loadUrl extra, so both must come from here.
        url = AppHost.backend().baseUrl() + "ssy/art/1.html?articleid=1";
        app = RuntimeEnvironment.getApplication();
        // A non-empty saved user name; routingRules later blanks it to check the log-in route.
        PrefsUtil.putString(app, "sp_login_user_name", "u1001");
        host = new AppHost();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private String msg(String type) {
        // Only action_type varies; msgid "1" is what olderNotificationOpensItsOwnArticle swaps for
        // "2" to make a second, distinct message.
        return "{\"action_type\":\"" + type + "\",\"msgtilte\":\"今日早报\",\"msgcontext\":\"点击查看\",\"msgurl\":\"" + url + "\",\"msgid\":\"1\"}";
    }

    private List<Notification> push(String custom) {
        // Cancelling first makes the returned list hold only what this delivery posted, so tap's
        // check for exactly one notification is not thrown off by earlier ones.
        nm.cancelAll();
        PushAgent.getInstance(app).deliverCustomMessage(custom);
        // Gives the app 200 ms of looper time to handle the message before the notifications are
        // read.
        host.run(200);
        return shadowOf(nm).getAllNotifications();
    }

    /** The intent the tap of the one notification the push posted starts. */
    private Intent tap(String custom) {
        List<Notification> posted = push(custom);
        assertEquals(1, posted.size());
        // The shadow of the PendingIntent keeps the Intent it was built with, so the route can be
        // checked without firing it.
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    private String target(Intent intent) {
        // The greedy pattern removes everything up to the last dot, e.g.
        // "com.pribero.ssy.activity.main.MainActivity" or ".activity.main.MainActivity" both
        // become "MainActivity".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void articleInBackgroundNotifiesAndTapOpensIt() {
        host.launch(MainActivity.class, 200);
        // With the app behind, the push must become a notification rather than a popup.
        host.toBackground();
        // Launching the saved intent plays the part of the user's tap; 500 ms lets the route reach
        // the article page.
        Activity page = host.launch(tap(msg("article")), 500);
        assertTrue(page instanceof WebDetailsActivity);
        assertEquals(url, page.getIntent().getStringExtra("loadUrl"));
        assertEquals("1", page.getIntent().getStringExtra("loadArtId"));
    }

    @Test
    public void olderNotificationOpensItsOwnArticle() {
        host.launch(MainActivity.class, 200);
        host.toBackground();
        Notification older = push(msg("article")).get(0);
        // The second message (msgid 2) is delivered without cancelAll, so the first notification's
        // intent must still carry its own extras rather than the newer ones.
        PushAgent.getInstance(app).deliverCustomMessage(msg("article").replace("\"msgid\":\"1\"", "\"msgid\":\"2\""));
        host.run(200);
        assertEquals("1", shadowOf(older.contentIntent).getSavedIntent().getStringExtra("loadArtId"));
    }

    @Test
    public void routingRules() {
        host.launch(MainActivity.class, 200);
        host.toBackground();
        String[][] routes = {{"event", "DoWebViewActivity"}, {"profit", "DoWebViewActivity"}, {"notice", "MainActivity"}};
        for (String[] r : routes) {
            // The action type is the assertion message, so a failure names the route that broke.
            assertEquals(r[0], r[1], target(tap(msg(r[0]))));
        }
        // An empty user name counts as logged out: an article tap then leads to log-in instead of
        // the article page.
        PrefsUtil.putString(app, "sp_login_user_name", "");
        assertEquals("LoginActivity", target(tap(msg("article"))));
    }

    @Test
    public void inFrontOnePopupPer5Minutes() {
        host.launch(MainActivity.class, 200);
        // MainActivity is still in front, so the push shows PushEjectActivity instead of a
        // notification.
        push(msg("article"));
        Activity popup = host.top();
        assertTrue(popup instanceof PushEjectActivity);
        assertTrue(AppHost.visibleTexts(popup).containsAll(Arrays.asList("今日早报", "点击查看")));
        // tv_qx dismisses the popup and leaves MainActivity on top.
        popup.findViewById(R.id.tv_qx).performClick();
        host.run(200);
        assertTrue(host.top() instanceof MainActivity);
        push(msg("article"));
        // visited records every started activity; a count of 1 shows the second push inside the
        // five-minute window raised no second popup.
        assertEquals(1, Collections.frequency(host.visited, "PushEjectActivity"));
    }

    @Test
    public void ignoredWithoutTextOrWhileWelcomeOrLoginShows() {
        host.launch(MainActivity.class, 200);
        host.toBackground();
        // A null custom message posts nothing.
        assertTrue(push(null).isEmpty());
        for (Class<? extends Activity> screen : new Class[]{LoginActivity.class, WelcomeActivity.class}) {
            // A fresh host per screen, launched with no wait and sent to the back, so that screen
            // is the one showing when the push arrives.
            AppHost h = new AppHost();
            h.launch(screen, 0);
            h.toBackground();
            assertTrue(push(msg("article")).isEmpty());
        }
        // The first host saw no popup either.
        assertEquals(0, Collections.frequency(host.visited, "PushEjectActivity"));
    }

    @Test
    public void vendorClickRoutesTheSameWay() {
        // MipushTestActivity receives the message under the extra "body" and answers with the same
        // popup as a foreground push.
        Intent click = new Intent(app, MipushTestActivity.class).putExtra("body", msg("article"));
        Activity popup = host.launch(click, 200);
        assertTrue(popup instanceof PushEjectActivity);
        // tv_go takes the popup's open path to the article page.
        popup.findViewById(R.id.tv_go).performClick();
        Activity page = host.run(500);
        assertTrue(page instanceof WebDetailsActivity);
        assertEquals("1", page.getIntent().getStringExtra("loadArtId"));
    }
}
