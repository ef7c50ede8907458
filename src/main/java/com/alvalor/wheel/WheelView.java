/*
 * Turns vertical drags and flings into whole-item steps of currentItem plus a pixel remainder in
 * scrollingOffset, which onDraw adds to every item's position. Touch moves call doScroll directly.
 * On release, a fast enough drag starts the Scroller, and flingStep, reposted every FLING_STEP_MS,
 * feeds the scroller's changes into the same doScroll until the fling ends or reaches an end item.
 * finishScrolling then snaps the remainder to zero and tells the listeners only if a drag set
 * scrollingPerformed.
 */
package com.alvalor.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.alvalor.wheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of numbers. The item in the middle is the current item; dragging moves the
 * items, a fling keeps them moving, and when they settle the current item snaps to the middle
 * and the scroll-finished listeners are told once. Setting the current item from code tells
 * nobody.
 */
public class WheelView extends View {
    /**
     * Sets the measured height in items; onDraw draws one more item on each side, seven in all, so
     * items sliding in during a scroll are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * About one frame at 60 frames per second.
     */
    private static final int FLING_STEP_MS = 16;

    private NumericWheelAdapter viewAdapter;
    private int currentItem;
    private int itemHeight;
    /**
     * After each doScroll this stays within half an item of zero, because whole items are moved
     * into currentItem; at an end it is zero.
     */
    private int scrollingOffset;
    /**
     * Advanced only by the whole pixels applied, so fractions of a pixel add up over later moves.
     */
    private float lastTouchY;
    /**
     * Set by a drag and cleared when the listeners are told, so a tap with no movement never tells
     * them.
     */
    private boolean scrollingPerformed;
    /**
     * The scroller's previous y, so each fling step passes only the change since the last step; it
     * starts at 0 because every fling starts at y 0.
     */
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int minFlingVelocity;
    private Paint itemPaint;
    private Paint linePaint;
    private final List<ScrollFinishedListener> scrollingListeners = new ArrayList<ScrollFinishedListener>();

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollY;
                lastScrollY = y;
                // Zero changes are skipped; a false from doScroll forces the scroller finished, so
                // the check below ends the fling in this same run.
                if (delta != 0 && !doScroll(delta)) {
                    scroller.forceFinished(true);
                }
            }
            // Also true when computeScrollOffset returned false, so a fling that has run out
            // finishes here.
            if (scroller.isFinished()) {
                finishScrolling();
            } else {
                postDelayed(this, FLING_STEP_MS);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Twenty scaled pixels: with a scale of 2 the text is 40 px and each item 80 px high, the
        // sizes the examples below use.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics());
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(0xFF000000);
        linePaint = new Paint();
        linePaint.setColor(0xFF808080);
        linePaint.setStrokeWidth(2);
        itemHeight = (int) (textSize * 2);
        scroller = new Scroller(context);
        // Scaled to the screen, in pixels per second like the velocity measured on release.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        viewAdapter = adapter;
        // Re-clamps the current item into the new adapter's range; layout is requested because the
        // measured width depends on the item texts.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    /** Selects the item at index (clamped to the adapter's items); no listener is told. */
    public void setCurrentItem(int index) {
        // With 10 items, 12 becomes 9 and -3 becomes 0; with no items count - 1 is -1, which the
        // second check turns into 0.
        int count = getItemsCount();
        if (index >= count) {
            index = count - 1;
        }
        if (index < 0) {
            index = 0;
        }
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(ScrollFinishedListener listener) {
        // Duplicates are kept, so a listener added twice is told twice.
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Moves the items by delta pixels (positive moves them down, towards the earlier items) and
     * takes the item nearest the middle as the current one. Returns false at either end.
     */
    private boolean doScroll(int delta) {
        // With 80 px items, currentItem 5, offset 0 and delta +50 give offset 50, shift 1, target
        // 4 and offset -30. From currentItem 0 the same delta gives target -1, so the item stays
        // 0, the offset is reset and false is returned.
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        scrollingOffset += delta;
        // Math.round rounds halves up, so an item becomes current once it is at least half-way to
        // the middle: 40 of 80 px gives shift 1.
        int shift = Math.round((float) scrollingOffset / itemHeight);
        int target = currentItem - shift;
        boolean inside = true;
        if (target < 0) {
            shift = currentItem;
            target = 0;
            inside = false;
        } else if (target >= count) {
            shift = currentItem - (count - 1);
            target = count - 1;
            inside = false;
        }
        currentItem = target;
        scrollingOffset -= shift * itemHeight;
        // At an end the end item is held in the middle, so a drag past it moves nothing.
        if (!inside) {
            scrollingOffset = 0;
        }
        invalidate();
        return inside;
    }

    private void finishScrolling() {
        // Runs whether or not a drag happened, so every release or finished fling leaves the
        // middle item exactly centred.
        scrollingOffset = 0;
        invalidate();
        if (!scrollingPerformed) {
            return;
        }
        scrollingPerformed = false;
        // Loops over a copy, so a listener that adds listeners does not disturb the loop; the flag
        // is cleared first so one gesture reports once.
        for (ScrollFinishedListener listener : new ArrayList<ScrollFinishedListener>(scrollingListeners)) {
            listener.onScrollingFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when nothing can move, so they are not handed on.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling without finishScrolling, so a drag flag left set by the
                // interrupted gesture stays set until this one finishes.
                removeCallbacks(flingStep);
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The cast drops the fraction: a 0.7 px move gives 0 and leaves lastTouchY
                // unchanged.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY += delta;
                    scrollingPerformed = true;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 gives pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A positive velocity, from a downward drag, carries the items down towards the
                // earlier ones, the same direction as in doScroll.
                if (scrollingPerformed && Math.abs(velocity) > minFlingVelocity) {
                    // Bounds the fling to the whole list either way: 10 items of 80 px give -800
                    // to 800; doScroll usually stops it sooner at an end.
                    int limit = getItemsCount() * itemHeight;
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -limit, limit);
                    post(flingStep);
                } else {
                    finishScrolling();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        // With no items getItemText(-1) returns null and "00" is measured; otherwise the last
        // item's text sets the width, with one item height added.
        String widest = viewAdapter == null ? null : viewAdapter.getItemText(getItemsCount() - 1);
        width += (int) itemPaint.measureText(widest == null ? "00" : widest) + itemHeight;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Ascent is negative, so this is the offset from the baseline to the middle of the glyphs;
        // subtracting it centres each text on y.
        float textMiddle = (itemPaint.ascent() + itemPaint.descent()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        // half is 3, so items three above to three below currentItem are tried; getItemText
        // returns null outside the adapter's range and those are skipped.
        for (int i = -half; i <= half; i++) {
            String text = viewAdapter.getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // Fades over half + 1 = 4 items: at rest the item three away is 240 of 320 px out,
            // giving alpha 63; the middle item gets 255.
            float distance = Math.abs(y - centerY) / (itemHeight * (half + 1));
            itemPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
            canvas.drawText(text, centerX, y - textMiddle, itemPaint);
        }
        // The paint is reused by every draw, so its alpha is restored.
        itemPaint.setAlpha(255);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }
}
