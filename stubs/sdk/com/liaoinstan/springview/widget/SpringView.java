// Stand-in for the SpringView library (not served): a pull-to-refresh / pull-to-load container.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

/**
 * Holds one content child from the layout; the header sits above it and the footer below it.
 * Dragging past the top (or bottom) of the content scrolls this view and, once released past
 * the header (footer) height, calls onRefresh (onLoadmore) and keeps the header (footer) shown
 * until onFinishFreshAndLoad().
 */
public class SpringView extends ViewGroup {

    public enum Type { FOLLOW }

    public enum Give { BOTH, TOP, BOTTOM }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int slop;
    private final int barHeight;
    private View content;
    private View header;
    private View footer;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private boolean dragging;
    private boolean pullDown;
    private boolean busy;
    private float startY;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setType(Type type) {
        // FOLLOW (header and footer move with the content) is the only type.
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setHeader(DefaultHeader header) {
        removeView(this.header);
        this.header = header;
        addView(header);
    }

    public void setFooter(DefaultFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        addView(footer);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Shows the header and refreshes, as a pull-down would. */
    public void callFresh() {
        busy = true;
        scrollTo(0, -barHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends a refresh or a load: hides the header and footer again. */
    public void onFinishFreshAndLoad() {
        busy = false;
        dragging = false;
        // Jumps straight back in this stub, where SpringView itself scrolls the header or footer
        // away with an animation.
        scrollTo(0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int bar = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), child == content
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : bar);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (header != null) {
            header.layout(0, -barHeight, width, 0);
        }
        if (footer != null) {
            footer.layout(0, height, width, height + barHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !busy && content != null) {
                    float dy = y - startY;
                    boolean down = dy > slop && give != Give.BOTTOM && !content.canScrollVertically(-1);
                    boolean up = dy < -slop && give != Give.TOP && !content.canScrollVertically(1);
                    if (down || up) {
                        dragging = true;
                        pullDown = down;
                        startY = y;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    int offset = (int) ((y - startY) / 2);
                    scrollTo(0, pullDown ? Math.min(0, -offset) : Math.max(0, -offset));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        int scroll = getScrollY();
        if (scroll <= -barHeight) {
            callFresh();
        } else if (scroll >= barHeight) {
            busy = true;
            scrollTo(0, barHeight);
            if (listener != null) {
                listener.onLoadmore();
            }
        } else {
            scrollTo(0, 0);
        }
    }
}
