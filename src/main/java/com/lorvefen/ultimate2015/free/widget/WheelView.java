/*
 * Draws up to five adapter items centred on currentItem and turns vertical drags into whole-item
 * steps. onTouchEvent keeps lastY as the drag origin, steps by as many item heights as the finger
 * has passed, and hands the new index to setCurrentItem, which clamps it and tells the changing
 * listeners. Scrolling listeners hear a start at the first step of a drag, and a finish on up or
 * cancel only when a step has happened. onMeasure and onDraw read the adapter; with none, onDraw
 * draws nothing and onMeasure sizes for empty names.
 */
package com.lorvefen.ultimate2015.free.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel view: draws the adapter's items around the current one, and a vertical drag moves the
 * current item one step per item height.
 */
public class WheelView extends View {

    /** Items shown: the current one and two on each side. */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * Starts at 0 and only changes through setCurrentItem.
     */
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 36 dp in pixels, the height of one row and of one drag step.
     */
    private final int itemHeight;
    private float lastY;
    /**
     * True from the first step of a drag until the finger lifts; a tap that never steps leaves it
     * false.
     */
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 sp turned into pixels, so the text follows the user's font scale.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index, kept within the adapter's items, and tells the changing listeners.
     */
    private void setCurrentItem(int index) {
        // Clamped into range: with 5 items, 7 becomes 4 and -2 becomes 0; with no items the bounds
        // give max(0, -1), so the index stays 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // An index unchanged after clamping tells nobody, so dragging past either end is silent.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = adapter == null ? 0 : adapter.getMaximumLength();
        // Room for the longest name plus two characters, measured in widths of "W": a 10-character
        // name gives 12 such widths, plus padding.
        int width = (int) (paint.measureText("W") * (length + 2)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        // ascent is negative, so this moves the baseline down by half the text height and the
        // middle row is centred vertically.
        float centerY = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        // With VISIBLE_ITEMS 5, i runs from -2 to 2; rows whose index falls outside the adapter
        // are skipped, so the ends show fewer rows.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (index >= 0 && index < adapter.getItemsCount()) {
                paint.setColor(i == 0 ? Color.WHITE : Color.GRAY);
                canvas.drawText(adapter.getItem(index), getWidth() / 2f, centerY + i * itemHeight, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated toward zero: with a 36 px row, a finger 80 px above lastY gives 2
                // steps forward, and 50 px below it gives -1.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // Moves lastY by whole rows only, so the 8 px left over in the 80 px example
                    // carry into the next move.
                    lastY -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
