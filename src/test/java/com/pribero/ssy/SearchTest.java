/*
 * Walks the search screen opened from the home toolbar: the hint and hot words, results for a
 * word, opening a result, and the empty view. It also covers the search history, with one entry
 * per word, deleting a single word and clearing all. open launches home for a saved user and
 * clicks the search icon. searchTyped sets the text and fires the keyboard's search action, and
 * clearIcon simulates a tap at the input's right edge. results and historyWords read titles and
 * words from the list and recycler now shown. Every action is followed by a fixed run so replies
 * arrive before assertions.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.search.SearchActivity;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.response.ArtListResponseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search, opened from the home tab's search icon with the hot words: results, history, empty view. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final AppHost host = new AppHost();
    private Activity search;

    private void open() {
        // Called for its effect of setting up the backend before home is launched.
        AppHost.backend();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sp_login_user_name", "u1001");
        host.launch(MainActivity.class, 3000).findViewById(R.id.main_toolbar_search).performClick();
        search = host.run(500);
        assertTrue(search instanceof SearchActivity);
    }

    private EditText edit() {
        return (EditText) search.findViewById(R.id.et_search_ak);
    }

    private void searchTyped(String word) {
        edit().setText(word);
        // Fires the keyboard's search action, the same path as pressing search on the input
        // method.
        edit().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(800);
    }

    /** A tap on the input's clear icon: back to the hot words and the history. */
    private void clearIcon() {
        EditText edit = edit();
        long t = SystemClock.uptimeMillis();
        // A down at x = width - 2, y = 5 and an up 50 ms later make a tap inside the input's right
        // edge, where the clear icon sits.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, edit.getWidth() - 2, 5, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, edit.getWidth() - 2, 5, 0));
        host.run(300);
    }

    private List<String> results() {
        ListView list = (ListView) search.findViewById(R.id.search_result_listview);
        List<String> titles = new ArrayList<>();
        // Each row's item is an ArtListResponseEntity.DatasBean, whose title is collected.
        for (int i = 0; i < list.getCount(); i++) titles.add(((ArtListResponseEntity.DatasBean) list.getItemAtPosition(i)).getArt_title());
        return titles;
    }

    private RecyclerView history() {
        return (RecyclerView) search.findViewById(R.id.rv_search_history);
    }

    private List<String> historyWords() {
        List<String> words = new ArrayList<>();
        // Counts attached child views, so only history rows that are laid out are read.
        for (int i = 0; i < history().getChildCount(); i++) {
            words.add(((TextView) history().getChildAt(i).findViewById(R.id.item_search_history_text)).getText().toString());
        }
        return words;
    }

    @Test
    public void findsArticlesByATitleWordOpensOneAndShowsTheEmptyViewForNoMatch() {
        open();
        assertEquals("人工智能", edit().getHint().toString());
        ((RecyclerView) search.findViewById(R.id.rv_search_hot)).getChildAt(0).performClick();
        host.run(800);
        // All three results contain the hot word in their titles.
        assertEquals(Arrays.asList("人工智能助手走进社区医院", "人工智能如何改变课堂", "人工智能翻译耳机实测"), results());
        ((ListView) search.findViewById(R.id.search_result_listview)).performItemClick(null, 0, 0);
        host.run(1000);
        assertEquals("WebDetailsActivity", host.visited.get(host.visited.size() - 1));
        host.top().finish();
        host.run(300);
        // Results after returning from the article, kept to compare with two other ways of
        // searching the same word.
        List<String> first = results();
        clearIcon();
        // With the input cleared, the search button must give the same results as the hot word
        // did.
        search.findViewById(R.id.tv_search_btn).performClick();
        host.run(800);
        assertEquals(first, results());
        clearIcon();
        ((RecyclerView) search.findViewById(R.id.rv_search_hot)).getChildAt(0).performClick();
        host.run(800);
        assertEquals(first, results());

        searchTyped("火星移民");
        // A word with no match shows the empty layout and hides the result view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_empty_data_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.sv_search_result_refreash).getVisibility());
    }

    @Test
    public void historyKeepsAWordOnceDeletesOneAndClearsAll() {
        open();
        searchTyped("高铁");
        clearIcon();
        // Clearing empties the input and shows the hot-word and history layout again.
        assertEquals("", edit().getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.nsv_search_layout).getVisibility());
        searchTyped("春节");
        clearIcon();
        searchTyped("高铁");
        clearIcon();
        List<String> words = historyWords();
        // Newest first: "高铁" searched again moves to the front instead of appearing twice.
        assertEquals(Arrays.asList("高铁", "春节"), words.subList(0, 2));
        assertEquals(1, Collections.frequency(words, "高铁"));
        // Tapping a history word searches it again.
        history().getChildAt(0).performClick();
        host.run(800);
        assertFalse(results().isEmpty());
        clearIcon();

        history().getChildAt(0).findViewById(R.id.item_search_history_delete_image).performClick();
        host.run(300);
        // Deleting row 0 leaves the remaining words in their order.
        assertEquals(words.subList(1, words.size()), historyWords());
        search.findViewById(R.id.tv_search_clear_history_data).performClick();
        host.run(300);
        assertEquals(0, historyWords().size());
        // With no history, the clear button's text becomes the empty message.
        assertEquals("暂无历史搜索记录", ((TextView) search.findViewById(R.id.tv_search_clear_history_data)).getText().toString());
    }
}
