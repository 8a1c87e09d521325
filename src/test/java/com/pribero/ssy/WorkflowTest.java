package com.pribero.ssy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.ssy.activity.AboutActivity;
import com.pribero.ssy.activity.ActivityChangeSet;
import com.pribero.ssy.activity.ActivityInputEdit;
import com.pribero.ssy.activity.FolwTypeActivity;
import com.pribero.ssy.activity.MainActivity;
import com.pribero.ssy.activity.NotifacationActivity;
import com.pribero.ssy.activity.NewWfActivity;
import com.pribero.ssy.activity.OpenWfActivity;
import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.properties.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workflow screens against the stand-in, its address set through the app's own setting. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private String server;

    @Before
    public void setUp() {
        backend = AppHost.backend();
        server = backend.baseUrl().substring("http://".length(), backend.baseUrl().length() - 1);
        new Config(app).setServerIp(server);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String url(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.wf_webview)).getLastLoadedUrl();
    }

    @Test
    public void homePostsTheToDoAndItsTapOpensTheForm() throws Exception {
        AppHost host = new AppHost();
        host.launch(MainActivity.class, 100);
        until(() -> !notifications().isEmpty());
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("请假申请", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        Map<String, String> later = new HashMap<>(backend.store.todos.get(0));
        later.put("BaseID", "WF-1002");
        backend.store.todos.add(0, later); // a new to-do before the next minute's poll
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            until(() -> notifications().size() > 1);
        } finally {
            backend.store.todos.remove(later);
        }
        posted.get(0).contentIntent.send();
        Activity form = host.run(300);
        assertTrue(form instanceof OpenWfActivity);
        assertTrue(url(form), url(form).startsWith("http://" + server + "/workflow/ultrabpp/view.action?baseSchema=WF_LEAVE&baseID=WF-1001&taskID=T-2001"));
        assertTrue(url(form).endsWith("&mode=MODIFY&isRefreshParent=false"));
        notifications().get(1).contentIntent.send();
        assertTrue(url(host.run(300)).contains("&baseID=WF-1002&"));
    }

    @Test
    public void logOutAfterConfirmOpensTheLogInScreen() {
        long threads = pushThreads();
        AppHost host = new AppHost();
        host.launch(MainActivity.class, 300).findViewById(R.id.titleBar_new).performClick();
        assertEquals(threads + 1, pushThreads());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick(); // 确定
        assertTrue(host.run(300) instanceof LoginActivity);
        until(() -> pushThreads() == threads); // the closed home's push-token thread ends
        assertEquals(threads, pushThreads());
    }

    private static long pushThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getClass().getName().endsWith("MainActivity$RongThread")).count();
    }

    @Test
    public void emptyToDoListPostsNoNotification() {
        List<Map<String, String>> todos = new ArrayList<>(backend.store.todos);
        backend.store.todos.clear();
        try {
            new AppHost().launch(MainActivity.class, 2000);
            assertEquals(0, notifications().size());
        } finally {
            backend.store.todos.addAll(todos);
        }
    }

    @Test
    public void newFlowOfTheChosenTypeOpensItsForm() {
        AppHost host = new AppHost();
        Activity picker = host.launch(FolwTypeActivity.class, 100);
        ListView types = (ListView) picker.findViewById(R.id.list);
        until(() -> types.getAdapter().getCount() > 0);
        assertEquals(3, types.getAdapter().getCount());
        types.performItemClick(null, 0, 0); // the header row 工单类型 picks nothing
        assertFalse(picker.isFinishing());
        types.performItemClick(null, 2, 2);
        assertEquals("WF_EXPENSE", shadowOf(picker).getResultIntent().getStringExtra("wfvalue"));
        host.run(100);
        MainActivity home = (MainActivity) host.launch(MainActivity.class, 300);
        home.onItemClick(null, null, 1, 1); // 报销申请 in the type popup
        Activity form = host.run(300);
        assertTrue(form instanceof NewWfActivity);
        assertTrue(url(form), url(form).startsWith("http://" + server + "/workflow/ultrabpp/view.action?baseSchema=WF_EXPENSE&"));
        assertTrue(url(form).contains("&mode=NEW&"));
    }

    @Test
    public void theAddressTypedInTheSettingTakesTheNextRequest() {
        new Config(app).setServerIp("127.0.0.1:1");
        AppHost host = new AppHost();
        Activity settings = host.launch(ActivityChangeSet.class, 100);
        settings.findViewById(R.id.btn_serverIp).performClick();
        Activity edit = host.run(100);
        assertEquals("127.0.0.1:1", ((EditText) edit.findViewById(R.id.et_input)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_input)).setText("127.0.0.1:"); // a colon with no port stays here
        edit.findViewById(R.id.btn_ok).performClick();
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_input)).setText(server);
        edit.findViewById(R.id.btn_ok).performClick();
        Intent result = shadowOf(edit).getResultIntent();
        host.run(100);
        shadowOf(settings).receiveResult(new Intent(settings, ActivityInputEdit.class), Activity.RESULT_OK, result);
        assertEquals(server, ((TextView) settings.findViewById(R.id.serverIp)).getText().toString());
        ListView types = (ListView) host.launch(FolwTypeActivity.class, 100).findViewById(R.id.list);
        until(() -> types.getAdapter().getCount() > 0);
        assertEquals(3, types.getAdapter().getCount());
    }

    /** Runs the main looper (no screen starts) until cond holds, 4 s at most. */
    private static void until(BooleanSupplier cond) {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(20_000_000); // real time for the network replies
        }
    }

    /** About: check for a version, accept the download; the progress dialog closes and the install is asked for. */
    @Test
    public void aboutDownloadsTheNewerApkAndAsksToInstallIt() {
        Activity about = new AppHost().launch(AboutActivity.class, 100);
        about.findViewById(R.id.toupdate).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick(); // 立即下载
        Dialog progress = ShadowDialog.getLatestDialog();
        until(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(Config.getMainPath(app), "bz-share.apk").length() > 0);
    }

    /** The demo screen's fixed image address reaches the stand-in through the run's hosts file. */
    @Test
    public void demoDownloadShowsTheImageAndNotifies() {
        Activity demo = new AppHost().launch(NotifacationActivity.class, 100);
        demo.findViewById(R.id.but_down).performClick();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> manager.getActiveNotifications().length > 1
                && String.valueOf(shadowOf(shadowOf(manager).getNotification(1)).getContentText()).equals("下载完成"));
        assertEquals("下载完成", shadowOf(shadowOf(manager).getNotification(1)).getContentText());
    }
}
