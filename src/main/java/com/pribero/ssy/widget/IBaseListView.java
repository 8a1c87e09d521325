/*
 * A ListView with three additions. A fixed header holds a text line that showHead shows and then
 * hides two seconds later. setLoadMore adds or removes a "正在加载..." footer. The list listens to its
 * own scroll events and passes them to one OnIscrolllistener. Because it is its own scroll
 * listener, callers must use setOnIscrolllistener: an outside setOnScrollListener would replace it
 * and stop the forwarding.
 */
package com.pribero.ssy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with a head line that shows a short message for two seconds (e.g. how many rows a refresh
 * brought), an optional "loading" footer, and its scroll events passed to one listener.
 */
public class IBaseListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnIscrolllistener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final TextView headText;
    private final TextView footer;
    private OnIscrolllistener onIscrolllistener;
    /**
     * One shared Runnable, so it can be cancelled with removeCallbacks when the head text is shown
     * again.
     */
    private final Runnable hideHead = new Runnable() {
        @Override
        public void run() {
            headText.setVisibility(View.GONE);
        }
    };

    public IBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels; at density 3.0 the padding is 24px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout head = new LinearLayout(context);
        headText = new TextView(context);
        headText.setGravity(Gravity.CENTER);
        headText.setPadding(0, pad, 0, pad);
        headText.setBackgroundColor(Color.parseColor("#FFF3E0"));
        headText.setTextColor(Color.parseColor("#E53935"));
        // Hidden by default, so the header row takes no space until showHead is called.
        headText.setVisibility(View.GONE);
        head.addView(headText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The header is not selectable, and it stays at position 0, which shifts adapter positions
        // in item clicks by one.
        addHeaderView(head, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setText("正在加载...");
        setOnScrollListener(this);
    }

    /** Shows or drops the "loading" footer. */
    public void setLoadMore(boolean loadMore) {
        // Removing first means calling setLoadMore(true) twice still leaves only one footer.
        removeFooterView(footer);
        if (loadMore) {
            addFooterView(footer, null, false);
        }
    }

    public void showHead(String text) {
        headText.setText(text);
        headText.setVisibility(View.VISIBLE);
        // Restarts the timer. For example, calls at t=0 and t=1.5s keep the line up until t=3.5s,
        // not t=2s.
        removeCallbacks(hideHead);
        postDelayed(hideHead, 2000);
    }

    public void setOnIscrolllistener(OnIscrolllistener onIscrolllistener) {
        this.onIscrolllistener = onIscrolllistener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onIscrolllistener != null) {
            onIscrolllistener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onIscrolllistener != null) {
            onIscrolllistener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
