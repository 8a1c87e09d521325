/*
 * Robolectric tests that drive MainActivity's home tab against the in-process Backend that AppHost
 * provides, with a user name saved beforehand so the app opens straight on home. The static
 * helpers reach the ListView of whichever ViewPager page is current, read its rows after the head
 * line, and drag its SpringView parent to refresh or load more. The tests then check row view
 * types and where feed ads land, the ad show and click events counted in backend.store,
 * pull-to-refresh and load-more order, tap routing by allowcomment, channel switching, and the
 * no-network path. The store is shared, so any test that changes it puts the change back.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.entity.EmptyBean;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.response.ArtListResponseEntity;
import com.qq.e.ads.nativ.NativeMediaADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (首页) of a saved user: channels, article pages, feed ads and their reports, opening articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * The Backend comes from AppHost, and its store carries over between tests. Tests therefore
     * read counts before acting and undo the articles they add.
     */
    private final Backend backend = AppHost.backend();
    private final AppHost host = new AppHost();

    /**
     * The user name is written to prefs before launch, so MainActivity finds a saved user when it
     * starts.
     */
    private Activity start() {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sp_login_user_name", "u1001");
        return host.launch(MainActivity.class, 3000);
    }

    /**
     * Resolves the fragment for the current pager item through the FragmentPagerAdapter and looks
     * inside its view. The fragment must already have a view. After the channel changes, callers
     * must call this again, because the current item is a different page.
     */
    static ListView list(Activity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.zq_viewpager);
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.zq_artical_listview);
    }

    /** The rows of the list (the head line left out). */
    static List<Object> rows(ListView list) {
        // Starts at 1 because adapter position 0 is the head line. Index 0 of the result is
        // therefore adapter position 1.
        List<Object> rows = new ArrayList<>();
        for (int i = 1; i < list.getCount(); i++) rows.add(list.getItemAtPosition(i));
        return rows;
    }

    static String title(Object row) {
        // Returns null for anything that is not an article bean, such as ads and the marker row.
        // titles() relies on that to drop them.
        return row instanceof ArtListResponseEntity.DatasBean ? ((ArtListResponseEntity.DatasBean) row).getArt_title() : null;
    }

    /** The article titles in list order, with "—" for the "read up to here" row. */
    static List<String> titles(ListView list) {
        // Ads have no title and are left out, so an index in titles() does not match the same
        // index in rows().
        List<String> titles = new ArrayList<>();
        for (Object row : rows(list)) {
            if (row instanceof EmptyBean) titles.add("—");
            else if (title(row) != null) titles.add(title(row));
        }
        return titles;
    }

    /** A finger drags over the list's SpringView by dy pixels (down > 0 refreshes at the top, up < 0 loads more at the end). */
    static void drag(AppHost host, ListView list, int dy) {
        // Events go to the SpringView parent rather than the list, so that its own drag handling
        // sees the gesture.
        View spring = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the centre. With dy = 600 it makes ten moves of 60 px at t+10
        // through t+100 ms, then lifts at y+600 at t+120.
        float x = spring.getWidth() / 2f, y = spring.getHeight() / 2f;
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // 1000 ms of host time lets the refresh or load-more request reply and the list redraw.
        host.run(1000);
    }

    /**
     * Selects row+1 to skip the head line. The child index is the adapter position minus the first
     * visible position, so it is null if that row is not laid out.
     */
    private View showRow(ListView list, int row) {
        list.setSelection(row + 1);
        // The 300 ms of layout is what makes a row visible, and a visible ad row is what reports a
        // show (checked after the call at 116).
        host.run(300);
        return list.getChildAt(row + 1 - list.getFirstVisiblePosition());
    }

    @Test
    public void firstPageShowsChannelsRowKindsAndAdsThatReport() {
        // Article times are in seconds. For example, ago = 5 gives now minus 300 s, which the row
        // prints as "5分钟前" regardless of when the test runs.
        for (Store.Article a : backend.store.articles) a.time = System.currentTimeMillis() / 1000 - a.ago * 60; // dated as of now, however long the run
        Activity home = start();
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("推荐", "科技", "娱乐", "体育", "人工智能助手走进社区医院", "20阅读", "5分钟前")));
        ListView list = list(home);
        List<Object> rows = rows(list);
        // pinned row, then the articles by picmode; GDT ad at ad_row 3 (index 2), TT ad at ad_row 7 + its index 1 - 1
        int[] kinds = {11, 0, 12, 1, 2, 13, 3, 6, 0, 1, 2, 13, 3};
        // getItemViewType takes i + 1 because kinds starts after the head line.
        for (int i = 0; i < kinds.length; i++) assertEquals("row " + i, kinds[i], list.getAdapter().getItemViewType(i + 1));
        // The size check also proves there are no rows beyond the thirteen listed.
        assertEquals(kinds.length, rows.size());
        assertTrue(rows.get(2) instanceof NativeMediaADData);
        assertTrue(rows.get(7) instanceof TTFeedAd);

        Store store = backend.store;
        // These are baselines read before acting. adCount(type, action) has type "5" for the TT ad
        // and "1" for GDT, and action "0" for shown and "1" for clicked. Earlier events in the
        // shared store therefore do not matter.
        int ttShown = store.adCount("5", "0"), ttClicked = store.adCount("5", "1"), gdtClicked = store.adCount("1", "1");
        showRow(list, 7);
        assertEquals(ttShown + 1, store.adCount("5", "0"));
        showRow(list, 7).performClick();
        host.run(500);
        assertEquals(ttClicked + 1, store.adCount("5", "1"));
        // The newest event in adEvents is the TT click. It carries image_model "0" and ad_pos "1",
        // whereas the GDT click below carries image_model "9".
        assertEquals("0", store.adEvents.get(store.adEvents.size() - 1).get("image_model"));
        assertEquals("1", store.adEvents.get(store.adEvents.size() - 1).get("ad_pos"));
        showRow(list, 2).performClick();
        host.run(500);
        assertEquals(gdtClicked + 1, store.adCount("1", "1"));
        assertEquals("9", store.adEvents.get(store.adEvents.size() - 1).get("image_model"));
    }

    @Test
    public void pullDownPutsNewRowsAboveTheMarkerAndLoadMoreAppendsUntilTheEnd() {
        Activity home = start();
        ListView list = list(home);
        // The new article in channel "1" should appear at the top after a pull-down. It is removed
        // in finally so other tests see the usual page.
        Store.Article added = backend.store.addArticle("1", "刚刚发布的本地快讯", "M_PL_TR");
        try {
            drag(host, list, 600);
            // The refreshed rows go above the "—" marker, and the marker sits above what was
            // previously the first article.
            assertEquals(Arrays.asList("刚刚发布的本地快讯", "—", "人工智能助手走进社区医院"), titles(list).subList(0, 3));

            // This row count is taken before load-more. It places the next page's TT ad at before
            // + 7, as the comment below works out.
            int before = rows(list).size();
            // The list is scrolled to its end first, because the upward drag loads more only
            // there.
            list.setSelection(list.getCount() - 1);
            host.run(300);
            drag(host, list, -600);
            assertEquals("夜市经济点亮城市烟火气", titles(list).get(12));
            assertEquals(View.VISIBLE, home.findViewById(R.id.inc_hover).getVisibility()); // pinned row scrolled away
            // the TT ad of the page lands at ad_row 7 + its index 1 + the rows before - 1
            assertTrue(rows(list).get(before + 7) instanceof TTFeedAd);

            list.setSelection(list.getCount() - 1);
            host.run(300);
            drag(host, list, -600);
            List<String> titles = titles(list);
            // After two load-more pages there are 24 titles.
            assertEquals(24, titles.size());
            assertEquals("人工智能翻译耳机实测", titles.get(23));
            list.setSelection(list.getCount() - 1);
            host.run(300);
            // Once the pages run out, another drag adds no rows, and the head line reports 0
            // items.
            int all = rows(list).size();
            drag(host, list, -600);
            assertEquals(all, rows(list).size());
            // getView(0) builds the head row directly. The count text is its first child.
            TextView head = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
            assertEquals("随手快讯引擎推荐了0条数据", head.getText().toString());
        } finally {
            backend.store.articles.remove(added);
        }
    }

    @Test
    public void tapOpensTheArticleByAllowcommentAndThePopupSwitchesChannel() {
        Activity home = start();
        ListView list = list(home);
        // Position 2 is the first article: 0 is the head line and 1 is the pinned row. Position 13
        // is row index 12, which is also an article.
        list.performItemClick(null, 2, 0); // allowcomment 0
        host.run(1000);
        // host.visited records the simple names of the screens started. The opened screen is
        // finished so that home is on top again before the next tap.
        assertEquals("WebDetailsActivity", host.visited.get(host.visited.size() - 1));
        host.top().finish();
        host.run(300);
        list.performItemClick(null, 13, 0); // allowcomment 1
        host.run(1000);
        assertEquals("DoWebViewActivity", host.visited.get(host.visited.size() - 1));
        host.top().finish();
        host.run(300);

        home.findViewById(R.id.image_pop_select_art_channel).performClick();
        host.run(300);
        // The channel popup's content is a RecyclerView grid, and tapping its fourth child selects
        // pager item 3.
        RecyclerView grid = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        grid.getChildAt(3).performClick();
        host.run(2000);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.zq_viewpager)).getCurrentItem());
        // list(home) is called again because the current page changed. Index 1 is the second row
        // of the new channel.
        assertEquals("马拉松报名今日开启", title(rows(list(home)).get(1)));
    }

    @Test
    public void noNetworkShowsTheMessageAndLoadsNoArticles() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before launch makes the app show its network toast and load
        // no rows at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity home = start();
        assertEquals("网络不可用,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list(home)).size());
    }
}
