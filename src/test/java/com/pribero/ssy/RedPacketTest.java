/*
 * Opens NewUserRewardDialog with each packet type for a saved user, taps the packet image and
 * checks what follows. The outcome can be an amount shown, the dialog finishing, an EventBus event
 * or a page opened. setUp clears this user's opened-packet keys in the backend store, so every
 * packet can be opened once per test. open launches the dialog, clicks and runs 1.5 s. amount
 * returns the shown text only while its background is visible, otherwise null.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pribero.ssy.activity.dialog.NewUserRewardDialog;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.event.RedPacketEvent;
import com.pribero.ssy.jsbridge.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The red-packet dialog, started with each packet type against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private final AppHost host = new AppHost();
    /**
     * Types received through onRedPacket; filled only while shareTypes has this test registered on
     * the default EventBus.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Keys start with the user name and a slash; removing them resets which packets count as
        // already opened.
        AppHost.backend().store.packetsOpened.removeIf(k -> k.startsWith("u1003/"));
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sp_login_user_name", "u1003");
    }

    @Subscribe
    public void onRedPacket(RedPacketEvent e) {
        events.add(e.getType());
    }

    /** Starts the dialog with this type, taps the packet and lets the app run. */
    private Activity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserRewardDialog.class).putExtra("type", type);
        Activity dialog = host.launch(intent, 100);
        dialog.findViewById(R.id.dialog_new_user_kai_img).performClick();
        host.run(1500);
        return dialog;
    }

    private String amount(Activity dialog) {
        return dialog.findViewById(R.id.dialog_new_user_get_money_bg).getVisibility() == View.VISIBLE
                ? ((TextView) dialog.findViewById(R.id.dialog_new_user_get_money_text)).getText().toString() : null;
    }

    @Test
    public void newUserPacketOpensOnceAndLeadsToBalance() {
        Activity dialog = open("xrhb");
        assertEquals("¥1.00", amount(dialog));
        // Opening the new-user packet a second time shows no amount.
        assertEquals(null, amount(open("xrhb")));
        dialog.findViewById(R.id.dialog_new_user_look_money_btn).performClick();
        Activity home = host.run(300);
        assertTrue(home instanceof MainActivity);
        // The balance button returns to home with the tab extra "4".
        assertEquals("4", home.getIntent().getStringExtra("tab"));
    }

    @Test
    public void shareTypes() {
        EventBus.getDefault().register(this);
        try {
            // fxwz finishes the dialog at once and posts one RedPacketEvent of its own type.
            assertTrue(open("fxwz").isFinishing());
            assertEquals("[fxwz]", events.toString());
        } finally {
            // Unregistering in finally keeps this instance off the bus even if an assertion fails.
            EventBus.getDefault().unregister(this);
        }
        assertEquals("¥0.50", amount(open("fxwz_suc")));
        assertTrue(open("fxst").isFinishing());
        host.launch(MainActivity.class, 1000); // home keeps the invite page from INF_ME
        open("fxst");
        // Once home has loaded, fxst opens the page ending in /ssy/page/st.html instead of only
        // finishing.
        assertTrue(host.top().getIntent().getStringExtra("loadUrl").endsWith("/ssy/page/st.html"));
        Activity st = open("fxst_suc");
        // fxst_suc keeps the dialog open but shows no amount, unlike fxwz_suc's ¥0.50.
        assertTrue(!st.isFinishing() && amount(st) == null);
    }
}
