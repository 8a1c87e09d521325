/*
 * Checks the home screen's ranking tab for a logged-in user against the backend's store. The
 * checks cover the channel tabs and their mode, the first page's titles by visits with ad rows
 * mixed in, and a reload when the tab is tapped again. They also cover the read-history row
 * written when an article opens. start saves a user name, launches MainActivity, waits 3 s, then
 * taps the tab; list finds the page now shown through fragment tags. titles and rows come from
 * HomeTabTest. moreThanFiveChannelsScroll adds channels to the shared store and removes them in
 * finally, so other tests see only the seeded list.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.adapter.FragmentTabAdapter;
import com.pribero.ssy.db.entity.Tab_Read_History;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.qq.e.ads.nativ.NativeADDataRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

import static com.pribero.ssy.HomeTabTest.rows;
import static com.pribero.ssy.HomeTabTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ranking tab (榜单) of a saved user: ranking channels, articles by visits with their ads, reading history. */
@RunWith(RobolectricTestRunner.class)
public class RankingTabTest {

    /**
     * Shared backend: its store is the one every test reads, hence the cleanup in
     * moreThanFiveChannelsScroll.
     */
    private final Backend backend = AppHost.backend();
    private final AppHost host = new AppHost();

    private Activity start() {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sp_login_user_name", "u1001");
        Activity home = host.launch(MainActivity.class, 3000);
        tapTab(home);
        return home;
    }

    private void tapTab(Activity home) {
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(2).performClick();
        host.run(1000);
    }

    /** The shown page's list (the ranking pager makes its pages afresh in getItem: found by the pager's tag). */
    private static ListView list(Activity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.bd_viewpager);
        // The ranking fragment is registered under its tab title, "榜单".
        Fragment tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("榜单");
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // current page's fragment is found by building that tag.
        return (ListView) tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.bd_viewpager + ":"
                + pager.getCurrentItem()).getView().findViewById(R.id.bd_artical_listview);
    }

    private static int historyRows(String artId) {
        int n = 0;
        // Counts rows with this article id, so a duplicate write would raise the count above 1.
        for (Tab_Read_History row : JkdDBManager.getInstance().getReadHistoryListData()) if (artId.equals(row.getArt_id())) n++;
        return n;
    }

    @Test
    public void showsRankingChannelsAndArticlesByVisitsWithBothAdsAndTappingTheTabAgainReloads() {
        Activity home = start();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.bd_tab_layout);
        // Two seeded ranking channels keep the tabs MODE_FIXED; with six,
        // moreThanFiveChannelsScroll expects scrollable mode.
        assertEquals(2, tabs.getTabCount());
        assertEquals("视频榜", tabs.getTabAt(1).getText().toString());
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        ListView list = list(home);
        assertEquals(Arrays.asList("气象台发布大风降温提醒", "节能家电以旧换新指南", "家门口的菜市场变了样"), titles(list).subList(0, 3));
        List<Object> rows = rows(list);
        // Positions 2 and 7 hold the two ad kinds, checked by type only.
        assertTrue(rows.get(2) instanceof NativeADDataRef);
        assertTrue(rows.get(7) instanceof TTFeedAd);

        tapTab(home); // RefreshTypeEntity("bd"): the next ranked page goes on top
        // Reads the list found before the tap, so this holds only if the reload fills that same
        // ListView.
        assertEquals("人工智能如何改变课堂", titles(list).get(0));
    }

    @Test
    public void openingARankedArticleTwiceWritesOneHistoryRow() {
        Activity home = start();
        ListView list = list(home);
        for (int i = 0; i < 2; i++) {
            // Clicks the same row twice; the second click must not add a second history row for
            // article "14".
            list.performItemClick(null, 1, 0);
            host.run(1000);
            assertEquals("WebDetailsActivity", host.visited.get(host.visited.size() - 1));
            // Closing the page returns to home, so the next click starts a fresh article page.
            host.top().finish();
            host.run(300);
            assertEquals(1, historyRows("14"));
        }
        // The first history row carries the title of the opened article.
        assertEquals("气象台发布大风降温提醒", JkdDBManager.getInstance().getReadHistoryListData().get(0).getArt_title());
    }

    @Test
    public void moreThanFiveChannelsScroll() {
        List<Store.Channel> added = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Store.Channel c = new Store.Channel();
            // Four channels of kind "rank" for "home", added to the two seeded ones, give six
            // tabs; tab 5 is the last added, "榜单3".
            c.typeid = "9" + i;
            c.name = "榜单" + i;
            c.kind = "rank";
            c.of = "home";
            added.add(c);
        }
        backend.store.channels.addAll(added);
        try {
            Activity home = start();
            TabLayout tabs = (TabLayout) home.findViewById(R.id.bd_tab_layout);
            assertEquals(6, tabs.getTabCount());
            assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
            assertEquals("榜单3", tabs.getTabAt(5).getText().toString());
            // With more channels the pager still uses FragmentTabAdapter, and its first page shows
            // the same first title.
            assertTrue(((ViewPager) home.findViewById(R.id.bd_viewpager)).getAdapter() instanceof FragmentTabAdapter);
            assertEquals("气象台发布大风降温提醒", titles(list(home)).get(0));
        } finally {
            backend.store.channels.removeAll(added);
        }
    }
}
