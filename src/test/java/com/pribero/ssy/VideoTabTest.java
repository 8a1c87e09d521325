package com.pribero.ssy;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.qq.e.ads.nativ.NativeMediaADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

import static com.pribero.ssy.HomeTabTest.drag;
import static com.pribero.ssy.HomeTabTest.rows;
import static com.pribero.ssy.HomeTabTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video tab (视频) of a saved user: video channels, paged videos with their ads, opening a video. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    private final Backend backend = AppHost.backend();
    private final AppHost host = new AppHost();

    private Activity start() {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sp_login_user_name", "u1001");
        Activity home = host.launch(MainActivity.class, 3000);
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(1).performClick();
        host.run(300);
        return home;
    }

    private static ListView list(Activity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager_video);
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.video_listview);
    }

    @Test
    public void listsVideosWithTheirAdOpensOneAndThePopupSwitchesChannel() {
        Activity home = start();
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("搞笑", "生活", "小猫学会开门了", "300次播放", "01:00")));
        View bar = (View) home.findViewById(R.id.magic_indicator_video).getParent();
        assertEquals(home.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) bar.getBackground()).getColor());
        ListView list = list(home);
        assertEquals(Arrays.asList("小猫学会开门了", "搞笑配音合集", "街头魔术现场"), titles(list));
        assertTrue(rows(list).get(2) instanceof NativeMediaADData); // GDT at ad_row 3; row 7 (TT) lies past 3 videos

        list.setSelection(3);
        host.run(300);
        View ad = list.getChildAt(3 - list.getFirstVisiblePosition());
        ad.findViewById(R.id.btn_play).performClick();
        host.run(300);
        assertTrue(AppHost.visibleTexts(home).contains("推广 YOUR_GDT_POS_ID-1 播放中"));
        int gdtClicked = backend.store.adCount("1", "1");
        ad.performClick();
        host.run(300);
        assertEquals(gdtClicked + 1, backend.store.adCount("1", "1"));

        list.performItemClick(null, 1, 0);
        host.run(1000);
        assertEquals("WebDetailsActivity", host.visited.get(host.visited.size() - 1));
        assertEquals("31", host.top().getIntent().getStringExtra("loadArtId"));
        host.top().finish();
        host.run(300);

        home.findViewById(R.id.video_more_type_image).performClick();
        host.run(300);
        RecyclerView grid = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        grid.getChildAt(1).performClick();
        host.run(1000);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager_video)).getCurrentItem());
        assertEquals(Arrays.asList("三分钟学会做蛋炒饭", "阳台种菜小技巧"), titles(list(home)));
    }

    @Test
    public void pullDownAndLoadMorePageOnAndTappingTheTabAgainReloads() {
        List<Store.Article> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) added.add(backend.store.addArticle("11", "新视频" + i, "M_TT_PBG"));
        try {
            Activity home = start();
            ListView list = list(home);
            assertEquals("新视频9", titles(list).get(0));
            assertTrue(rows(list).get(7) instanceof TTFeedAd);
            list.setSelection(list.getCount() - 1);
            host.run(300);
            drag(host, list, -600);
            List<String> titles = titles(list);
            assertEquals(Arrays.asList("新视频0", "小猫学会开门了", "搞笑配音合集", "街头魔术现场"), titles.subList(9, 13));
            list.setSelection(list.getCount() - 1); // the video ad, with its play button off Wi-Fi
            host.run(300);
            View row = list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
            assertEquals(View.VISIBLE, row.findViewById(R.id.btn_play).getVisibility());
            row = list.getAdapter().getView(3, row, list); // the list hands that row to the three-image ad
            assertEquals(3, ((NativeMediaADData) rows(list).get(2)).getAdPatternType());
            assertEquals(View.GONE, row.findViewById(R.id.btn_play).getVisibility());
            assertEquals(1f, row.findViewById(R.id.img_poster).getAlpha(), 0);

            added.add(backend.store.addArticle("11", "刚刚上传的视频", "M_TT_PBG"));
            list.setSelection(0);
            host.run(300);
            drag(host, list, 600);
            assertEquals(Arrays.asList("刚刚上传的视频", "—", "新视频9"), titles(list).subList(0, 3));

            added.add(backend.store.addArticle("11", "再次刷新的视频", "M_TT_PBG"));
            ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(1).performClick(); // RefreshTypeEntity("video")
            host.run(1000);
            assertEquals(Arrays.asList("再次刷新的视频", "—", "刚刚上传的视频"), titles(list).subList(0, 3));
        } finally {
            backend.store.articles.removeAll(added);
        }
    }
}
