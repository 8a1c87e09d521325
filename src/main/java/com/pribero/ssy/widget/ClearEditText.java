/*
 * Clears the text and notifies the listener when a touch lifts over the right compound drawable.
 * All other touches keep the normal EditText behaviour.
 */
package com.pribero.ssy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Input field whose right-hand icon clears the text and tells the listener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnRightDrawavleClickListener {
        void onDeleteInputTextClick();
    }

    private OnRightDrawavleClickListener listener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRightDrawavleClickListener(OnRightDrawavleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compound drawables come in the order left, top, right, bottom, so index 2 is the right
        // one; with no icon the field acts as a plain EditText.
        Drawable right = getCompoundDrawables()[2];
        // The tap must lift within the icon's width from the right padding edge. For example,
        // width 300, padding 10 and icon 40 give x ≥ 250.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
            if (listener != null) {
                listener.onDeleteInputTextClick();
            }
            // Consuming the event keeps the tap from also moving the cursor or opening the
            // keyboard.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
