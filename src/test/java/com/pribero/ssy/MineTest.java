/*
 * Robolectric tests of the 我的 tab and the reading-history screen. openMine saves user u1003,
 * launches home, waits for the tab fragments, and selects tab 5. The tests check the figures shown
 * against backend.store, reloading after a red packet is opened over HTTP. row() finds a menu row
 * by matching backend.store.menu, and tap() clicks it and reads the intent Robolectric recorded,
 * so each opentype's route can be checked without starting outside apps. The history tests write
 * through JkdDBManager and check ordering, de-duplication and the 105-row cap.
 */
package com.pribero.ssy;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.ssy.activity.history.ReadHistoryActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.db.entity.Tab_Read_History;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.response.ArtListResponseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab (user, amounts, menus) and the reading-history page. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    private final Backend backend = AppHost.backend();

    private MainActivity openMine() {
        PrefsUtil.putString(app, "sp_login_user_name", "u1003");
        MainActivity home = (MainActivity) host.launch(MainActivity.class, 500);
        StartupTest.until(host, () -> home.getSupportFragmentManager().findFragmentByTag("我的") != null); // tabs come with INF_ME
        home.selectTab(5);
        host.run(1000);
        return home;
    }

    /**
     * Strips the 元 suffix and parses the rest, so "12.50元" reads as 12.5.
     */
    private double amount(int id) {
        return Double.parseDouble(((TextView) host.top().findViewById(id)).getText().toString().replace("元", ""));
    }

    @Test
    public void mineTabShowsUserAndRewardAfterShownAgain() throws Exception {
        MainActivity home = openMine();
        Store.User u = backend.store.user("u1003");
        // Locale.US keeps "." as the decimal point, so a balance of 12.5 must appear as "12.50元".
        assertTrue(AppHost.visibleTexts(home).containsAll(List.of(u.nickname, u.usercode, String.format(Locale.US, "%.2f元", u.balance))));
        double income = amount(R.id.mine_user_jinbi), balance = amount(R.id.mine_user_lingqian);
        // The opened-packet record is removed first, so this packet can be opened again even if an
        // earlier test opened it. The request itself is the one a page would send, with the JSON
        // URL-encoded into jdata.
        backend.store.packetsOpened.remove("u1003/fxwz");
        new URL(backend.baseUrl() + "ssy/minfo/call.action?opttype=OPEN_RED_PACKET&jdata="
                + URLEncoder.encode("{\"pars\":{\"openid\":\"u1003\",\"type\":\"fxwz\"}}", "UTF-8")).openStream().close();
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment mine = fm.findFragmentByTag("我的");
        // Hiding and then showing with commitNow makes the fragment see itself shown again. It
        // then refetches, and both figures rise by the packet's 0.5.
        fm.beginTransaction().hide(mine).commitNow();
        fm.beginTransaction().show(mine).commitNow();
        host.run(1000);
        assertEquals(income + 0.5, amount(R.id.mine_user_jinbi), 0.001);
        assertEquals(balance + 0.5, amount(R.id.mine_user_lingqian), 0.001);
    }

    /** Clicks the view and returns the screen or outside app the app asked for (not started here). */
    private Intent tap(View view) {
        // Idling the main looper lets posted work finish. getNextStartedActivity returns the
        // recorded intent, or null when the tap started nothing.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The row of the first menu item whose opentype or title is key. */
    private View row(int list, String kind, String key) {
        // The test assumes the list shows the menu in backend.store order, so the index matches
        // the adapter position. No match runs past the end of the list, and an unlaid row makes
        // the holder null.
        List<Store.MenuItem> menu = backend.store.menu.get(kind);
        int i = 0;
        while (!key.equals(menu.get(i).opentype) && !key.equals(menu.get(i).title)) i++;
        return ((RecyclerView) host.top().findViewById(list)).findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void menusRouteByOpentype() {
        openMine();
        String base = backend.baseUrl();
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // The com.taobao.taobao package is installed, and an activity with a MAIN/LAUNCHER filter
        // is registered for the com.eg.android.AlipayGphone package. The app then finds both apps
        // present.
        shadowOf(app.getPackageManager()).installPackage(taobao);
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alipay, launcher);
        int center = R.id.mine_center_menu_listview;

        assertEquals("com.pribero.ssy.activity.CollectArticeListActivity",
                tap(row(center, "center", "store")).getComponent().getClassName());
        assertEquals(ReadHistoryActivity.class.getName(), tap(row(center, "center", "readhistory")).getComponent().getClassName());
        // The download item starts no screen. It queues tg.apk with DownloadManager instead.
        assertNull(tap(row(center, "center", "download")));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(base + "download/tg.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
        Intent tb = tap(row(center, "center", "taobao"));
        assertEquals("com.taobao.taobao", tb.getComponent().getPackageName());
        assertEquals(base + "ssy/page/taobao.html", tb.getDataString());
        // The zhifubao item starts the registered launcher component and copies "ssy8888" to the
        // clipboard.
        assertEquals(alipay, tap(row(center, "center", "zhifubao")).getComponent());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ssy8888", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The qq item first shows a dialog. Only its positive button starts the mqqopensdkapi
        // link.
        assertNull(tap(row(center, "center", "qq")));
        Intent qq = tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://") && qq.getDataString().endsWith("qqgroupkey0001"));
        Intent web = tap(row(center, "center", "link"));
        assertEquals("com.pribero.ssy.activity.web.DoWebViewActivity", web.getComponent().getClassName());
        assertEquals(base + "ssy/page/help.html", web.getStringExtra("loadUrl"));

        int bottom = R.id.mine_bottom_menu_listview;
        assertEquals("com.pribero.ssy.activity.CollectArticeListActivity",
                tap(row(bottom, "bottom", "store")).getComponent().getClassName());
        // This row is found by title because it uses the type3 layout, which the id check
        // confirms.
        View type3 = row(bottom, "bottom", "联系客服");
        assertEquals(R.id.item_mine_menu_type3_parent, type3.getId());
        assertEquals(base + "ssy/page/service.html", tap(type3).getStringExtra("loadUrl"));
        assertEquals(base + "ssy/page/user.html", tap(host.top().findViewById(R.id.mine_user_info_parent)).getStringExtra("loadUrl"));
        assertEquals(base + "ssy/page/account.html",
                tap(host.top().findViewById(R.id.ll_mine_info_gold_layout)).getStringExtra("loadUrl"));
    }

    private static void read(int id, String title) {
        // The bean holds only the id, title and URL that the history table needs.
        ArtListResponseEntity.DatasBean art = new ArtListResponseEntity.DatasBean();
        art.setArt_id(id);
        art.setArt_title(title);
        art.setArt_url("http://127.0.0.1/ssy/art/" + id + ".html");
        JkdDBManager.getInstance().saveReadHistoryList(art);
    }

    @Test
    public void historyPageListsReadArticlesNewestFirst() {
        read(90001, "历史一");
        read(90002, "历史二");
        read(90001, "历史一");
        ListView list = (ListView) host.launch(ReadHistoryActivity.class, 200).findViewById(R.id.read_history_listview);
        List<String> texts = AppHost.visibleTexts(host.top());
        // Reading 90001 again moves it to the top without adding a second row. The +2 means 历史二
        // comes two visible texts later, so 历史一 is first.
        assertEquals(texts.indexOf("历史一") + 2, texts.indexOf("历史二"));
        assertEquals(texts.indexOf("历史一"), texts.lastIndexOf("历史一"));
        // Tapping the first row opens WebDetailsActivity with the newest id, 90001.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pribero.ssy.activity.web.WebDetailsActivity", open.getComponent().getClassName());
        assertEquals("90001", open.getStringExtra("loadArtId"));
    }

    @Test
    public void historyKeepsTheNewest105() {
        // Ids 91000 through 91105 make 106 reads. Only 105 rows are kept, newest first, so 91000,
        // the oldest, is dropped.
        for (int id = 91000; id <= 91105; id++) read(id, "文章" + id);
        List<Tab_Read_History> rows = JkdDBManager.getInstance().getReadHistoryListData();
        assertEquals(105, rows.size());
        assertEquals("91105", rows.get(0).getArt_id());
        assertEquals("91001", rows.get(104).getArt_id());
    }
}
