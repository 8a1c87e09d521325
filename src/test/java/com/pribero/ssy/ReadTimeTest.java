/*
 * Checks that time spent in front counts toward today's reading time, stored under today's date in
 * the database. The stored value must survive dropping the database singletons and must appear on
 * the Mine tab. stored reads today's total with a yyyy-MM-dd key formatted in the China locale.
 * idle advances the main looper by whole seconds so the one-minute ticker fires.
 */
package com.pribero.ssy;

import android.os.Looper;
import android.widget.TextView;

import com.pribero.ssy.activity.history.ReadHistoryActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.db.JkdDBConfig;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Today's reading time: the foreground session and the one-minute ticker, kept across a restart and shown on the Mine tab.
 * MyApplication is instrumented so that its System.currentTimeMillis follows the test's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pribero.ssy.base")
public class ReadTimeTest {

    private static long stored() {
        return JkdDBManager.getInstance().getToadyReadTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void timeInFrontIsCountedOnceAndKept() throws Exception {
        AppHost host = new AppHost();
        long before = stored();
        host.launch(ReadHistoryActivity.class, 0);
        // 150 s in front: the ticker fires at 60 and 120 s, so two minutes are stored while the
        // session is still open.
        idle(150);
        assertEquals(before + 120000, stored()); // the ticker: a minute each minute in front
        host.launch(ReadHistoryActivity.class, 0).finish(); // a screen opened and left
        host.run(0);
        host.toBackground();
        long total = stored();
        // 150 s minus the 120 s already ticked leaves 30 s that ending the session must add; the
        // 500 ms delta allows for the runs in between.
        assertEquals(before + 150000, total, 500); // the session adds what the ticks did not
        idle(120);
        assertEquals(total, stored()); // no ticks in the back
        JkdDBConfig.getInstance().getmDbManager().close(); // the app is killed and started again
        // Clearing both static instances makes the next stored() open the database afresh, as
        // after a restart.
        ReflectionHelpers.setStaticField(JkdDBConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(JkdDBManager.class, "instance", null);
        assertEquals(total, stored());
        AppHost.backend();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sp_login_user_name", "u1003");
        MainActivity home = (MainActivity) host.launch(MainActivity.class, 500);
        StartupTest.until(host, () -> home.getSupportFragmentManager().findFragmentByTag("我的") != null); // tabs come with INF_ME
        // Selects the Mine tab once its fragment exists.
        home.selectTab(5);
        host.run(1000);
        // The tab shows the same total through StringUtil.formatReadTime.
        assertEquals(StringUtil.formatReadTime(total), ((TextView) home.findViewById(R.id.mine_user_today_read_times)).getText());
    }
}
