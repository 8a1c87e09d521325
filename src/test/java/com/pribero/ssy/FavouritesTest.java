/*
 * Exercises the favourites list against the shared Store. One test taps the collect button on two
 * article pages and expects both articles in the list opened through IntentNavigator, with a row
 * tap opening the right article. The other test seeds eleven favourites directly, pages through
 * them, and checks the empty layout for a user with none.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.widget.ListView;

import com.pribero.ssy.jsbridge.IntentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favourites: the article page's toggle fills the list the Mine menu opens; load-more pages; the empty view. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private final Store store = AppHost.backend().store;
    private final AppHost host = new AppHost();

    @Test
    public void favouritedArticlesAreListedAndOpen() {
        CommentTest.user(store, "u8811");
        Store.Article a = store.addArticle("1", "收藏测试甲", "M_PL_TR"), b = store.addArticle("1", "收藏测试乙", "M_PL_TR");
        Activity page = null;
        for (Store.Article x : new Store.Article[]{a, b}) {
            page = CommentTest.page(host, "u8811", x.id);
            page.findViewById(R.id.web_art_detail_collect).performClick();
            host.run(1000);
        }
        ListView list = open(page);
        assertEquals(2, rows(list));
        List<String> texts = AppHost.visibleTexts(host.top());
        assertTrue(texts.contains("收藏测试甲") && texts.contains("收藏测试乙"));
        // Positions include header views, so the first data row is at getHeaderViewsCount(); that
        // row is b, the article favourited last.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        assertEquals("" + b.id, host.run(1000).getIntent().getStringExtra("loadArtId"));
    }

    @Test
    public void loadMorePagesOnAndEmptyViewForNone() {
        CommentTest.user(store, "u8812");
        List<Integer> ids = new ArrayList<>();
        // The first 11 articles of the shared store fill one ten-row page plus one row on the
        // second page.
        for (int i = 0; i < 11; i++) ids.add(store.articles.get(i).id);
        store.favourites.put("u8812", ids);
        Activity page = CommentTest.page(host, "u8812", ids.get(0));
        ListView list = open(page);
        assertEquals(10, rows(list));
        // The first pull loads the eleventh row; the second finds no more and keeps 11.
        for (int expected : new int[]{11, 11}) {
            list.setSelection(list.getCount() - 1);
            CommentTest.pullUp(host, (android.view.View) list.getParent());
            assertEquals(expected, rows(list));
        }

        CommentTest.user(store, "u8813");
        open(CommentTest.page(host, "u8813", ids.get(0)));
        assertTrue(host.top().findViewById(R.id.collect_data_empty_layout).isShown());
    }

    /** The Mine menu's 我的收藏 item. */
    private ListView open(Activity from) {
        IntentNavigator.getInstance().openCollectList(from);
        return (ListView) host.run(1500).findViewById(R.id.collect_articel_listview);
    }

    private static int rows(ListView list) {
        // getCount includes header and footer views, which are subtracted to leave the data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
