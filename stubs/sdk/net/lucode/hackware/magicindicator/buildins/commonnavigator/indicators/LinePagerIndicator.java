// Stand-in for the MagicIndicator library (not served): draws a line under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * Lies over the navigator's title row (its first sibling) and draws the line under the title at
 * the current position, sliding toward the next one by the scroll offset.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the title's text (its content inside the padding), not the whole title. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight;
    private List<Integer> colors;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reads title bounds from the parent's first child, while the library receives them
        // through onPositionDataProvide.
        ViewGroup titles = (ViewGroup) ((ViewGroup) getParent()).getChildAt(0);
        View from = titles.getChildAt(position);
        if (from == null) {
            return;
        }
        View to = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
        // Slides linearly, with no start or end interpolators as in the library.
        float left = left(from) + (left(to) - left(from)) * offset;
        float right = right(from) + (right(to) - right(from)) * offset;
        if (colors != null && !colors.isEmpty()) {
            // Picks one colour per position with no blend toward the next, unlike the library.
            paint.setColor(colors.get(position % colors.size()));
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float left(View title) {
        return title.getLeft() + (mode == MODE_WRAP_CONTENT ? title.getPaddingLeft() : 0);
    }

    private float right(View title) {
        return title.getRight() - (mode == MODE_WRAP_CONTENT ? title.getPaddingRight() : 0);
    }
}
