/*
 * Tests CommentActivity end to end against the backend's Store. Each test builds an article and
 * its comments directly in the store and saves a login name. It then opens the article page and
 * calls the bridge's toOpenCommentListLayout, as the page script would. Finally it drives views
 * and checks both the screen and the store. user, page and pullUp are static because
 * FavouritesTest calls them too.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribero.ssy.activity.comment.CommentActivity;
import com.pribero.ssy.activity.web.WebDetailsActivity;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.jsbridge.AndroidJsUtils;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.AppUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The comment screen, opened from the article page's bridge: list, paging, reply drawer, writing, likes. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Each test instance gets a fresh AppHost, but the store is shared by the whole run, so data
     * one test adds remains for later tests.
     */
    private final Store store = AppHost.backend().store;
    private final AppHost host = new AppHost();

    @Test
    public void listPagesAndReplyDrawer() {
        Store.Article a = article(11);
        // article(11) appended its 11 comments last, so size - 11 is the first of them: 评论0, which
        // has the newest time and heads the list.
        Store.Comment first = store.comments.get(store.comments.size() - 11);
        reply(first, "u1003");
        reply(first, "u1001");
        store.likes.add(first.cid + "/u1003");
        CommentActivity c = open("u1001", a);
        RecyclerView one = (RecyclerView) c.findViewById(R.id.comment_one_listview);
        // There are eleven comments, and the first page shows ten.
        assertEquals(10, one.getAdapter().getItemCount());
        View row = one.getChildAt(0);
        assertEquals("评论0", text(row, R.id.item_user_comment_content));
        assertEquals("2回复", text(row, R.id.item_user_comment_replies));
        // The count comes from the cid/u1003 like key added above.
        assertEquals("1", text(row, R.id.item_user_comment_dianzan_num));

        row.performClick();
        host.run(1000);
        assertEquals(2, ((RecyclerView) c.findViewById(R.id.comment_two_user_comment_listview)).getAdapter().getItemCount());
        c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        host.run(1000);
        // Counts reply-list requests before opening a comment that has no replies; an unchanged
        // count afterwards shows that no request was sent for it.
        int calls = Collections.frequency(store.calls, "zqCommentTwoAll");
        one.getChildAt(1).performClick();
        host.run(1000);
        assertTrue(c.findViewById(R.id.ll_comment_two_list_data_empty).isShown());
        assertEquals(calls, Collections.frequency(store.calls, "zqCommentTwoAll"));
        c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        host.run(1000);

        loadMore(one);
        // The second page adds the eleventh comment; the next pull adds nothing and toasts that
        // there are no more.
        assertEquals(11, one.getAdapter().getItemCount());
        loadMore(one);
        assertEquals(11, one.getAdapter().getItemCount());
        assertEquals("没有更多评论了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writeCommentAndReplyWithReward() {
        Store.Article a = article(0);
        user(store, "u8801");
        CommentActivity c = open("u8801", a);
        // An article with zero comments shows the empty layout.
        assertTrue(c.findViewById(R.id.ll_comment_list_data_empty).isShown());
        c.findViewById(R.id.web_art_detail_write).performClick();
        send(c, "好文+1 & 赞");
        RecyclerView one = (RecyclerView) c.findViewById(R.id.comment_one_listview);
        assertEquals("好文+1 & 赞", text(one.getChildAt(0), R.id.item_user_comment_content));
        assertEquals("好文+1 & 赞", store.comments.get(store.comments.size() - 1).content);
        // Sending a comment also opens the dialog tagged readRewardDialog.
        assertNotNull(c.getSupportFragmentManager().findFragmentByTag("readRewardDialog"));

        one.getChildAt(0).performClick();
        host.run(1000);
        c.findViewById(R.id.web_art_detail_write_two).performClick();
        send(c, "同意");
        RecyclerView two = (RecyclerView) c.findViewById(R.id.comment_two_user_comment_listview);
        assertEquals("同意", text(two.getChildAt(0), R.id.item_two_comment_user_content));
        // The reply also raises the reply count on its top-level row.
        assertEquals("1回复", text(one.getChildAt(0), R.id.item_user_comment_replies));
    }

    @Test
    public void likeCountsOnce() {
        RecyclerView one = (RecyclerView) open("u1002", article(1)).findViewById(R.id.comment_one_listview);
        for (int i = 0; i < 2; i++) {
            one.getChildAt(0).findViewById(R.id.ll_item_user_comment_dianzan).performClick();
            host.run(1000);
            // The second click leaves the count at 1 and ends with the already-liked toast checked
            // below.
            assertEquals("1", text(one.getChildAt(0), R.id.item_user_comment_dianzan_num));
        }
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());
    }

    /** A new article with n comments by u1002, newest first: 评论0, 评论1, ... */
    private Store.Article article(int n) {
        Store.Article a = store.addArticle("1", "评论测试", "M_PL_TR");
        for (int i = 0; i < n; i++) {
            Store.Comment c = comment(a.id, 0, "u1002");
            c.content = "评论" + i;
            // Each later comment is 60 s older: 评论0 is at now and 评论1 at now - 60, so 评论0 is
            // listed first.
            c.intime -= 60 * i;
        }
        return a;
    }

    private void reply(Store.Comment top, String openid) {
        comment(top.art, top.cid, openid).content = "回复";
    }

    private Store.Comment comment(int art, int top, String openid) {
        Store.Comment c = new Store.Comment();
        // The new cid is one more than the largest cid in the store, or 0 when the store has no
        // comments.
        for (Store.Comment o : store.comments) c.cid = Math.max(c.cid, o.cid + 1);
        c.art = art;
        // A top of 0 marks a top-level comment; a reply holds its parent's cid.
        c.top = top;
        c.openid = openid;
        // intime is in seconds, the same unit as the 60-per-step offset in article.
        c.intime = System.currentTimeMillis() / 1000;
        store.comments.add(c);
        return c;
    }

    static void user(Store store, String openid) {
        Store.User u = new Store.User();
        u.openid = openid;
        u.nickname = "读者" + openid;
        u.headurl = "/img/head_" + openid + ".png";
        store.users.add(u);
    }

    /** The user openid (saved log-in) opens the page of article id. */
    static Activity page(AppHost host, String openid, int id) {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sp_login_user_name", openid);
        return host.launch(new Intent(RuntimeEnvironment.getApplication(), WebDetailsActivity.class)
                .putExtra("loadUrl", AppUrl.APP_BASE_URL + "art/" + id + ".html").putExtra("loadArtId", "" + id)
                .putExtra("artVideo", "0").putExtra("showTopAd", "0"), 500);
    }

    /** The article page is open and its page script asks for the comment list. */
    private CommentActivity open(String openid, Store.Article a) {
        Activity page = page(host, openid, a.id);
        // Calls the bridge method directly rather than through the page's JavaScript; the
        // CommentActivity it starts is built during the following run.
        new AndroidJsUtils(page, (BaseActivity) page, false).toOpenCommentListLayout("" + a.id);
        return (CommentActivity) host.run(1500);
    }

    private void send(AppCompatActivity c, String content) {
        // Lets the comment dialog opened by the preceding click appear before it is looked up by
        // tag.
        host.run(500);
        Fragment dialog = c.getSupportFragmentManager().findFragmentByTag("commentDialog");
        View box = ((DialogFragment) dialog).getDialog().getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.dialog_comment_input)).setText(content);
        box.findViewById(R.id.dialog_comment_send).performClick();
        host.run(1500);
    }

    private void loadMore(RecyclerView list) {
        // Brings the last row into view, as pullUp requires.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pullUp(host, (View) list.getParent());
    }

    /** The user pulls the list in this SpringView up past its footer (its end is in view). */
    static void pullUp(AppHost host, View spring) {
        host.run(200);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at y 400 and moves up 300 px in two moves, then lifts.
        int[] ys = {400, 380, 100, 100};
        // The arguments are downTime, eventTime, action, x, y and metaState; both times are 0.
        for (int i = 0; i < 4; i++) spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, ys[i], 0));
        host.run(1500);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
