/*
 * Draws a vertical picker from a WheelViewAdapter and lets a finger drag it one item at a time.
 * Both measuring and drawing rebuild a private LinearLayout of rows through measureRows, which
 * asks rowView for each item around currentItem. onDraw then paints that layout shifted by
 * scrollOffset inside a clip, with a band and two lines marking the centre row. Touch moves feed
 * scrollRows, which turns each whole item of drag into a step call; step changes currentItem and
 * tells the changing listeners, and release zeroes the offset. The data observer that
 * setViewAdapter registers asks for a new layout and draw when the adapter's items change.
 */
package com.example.dz.e_home.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.example.dz.e_home.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows visibleItems rows of the adapter with the current item in the middle.
 * Dragging moves it by whole items and it snaps to the nearest item on release; a cyclic wheel
 * wraps around at both ends.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /** The rows around the current item (one spare row on each side); drawn here, never attached. */
    private LinearLayout itemsLayout;
    /**
     * Average row height from the last measureRows. It is 0 until rows have been measured, or when
     * there is no adapter, and scrollRows only steps items while it is above 0.
     */
    private int itemHeight;
    /** How far the rows are dragged down from their rest place, in pixels. */
    private int scrollOffset;
    /**
     * downY is used only to compare against touchSlop. lastY is where the last applied move ended,
     * so any drag not yet passed to scrollRows carries over to the next move.
     */
    private float downY;
    private float lastY;
    /**
     * Becomes true once a touch moves past touchSlop. Until then moves are ignored and the scroll
     * listeners hear nothing of the touch.
     */
    private boolean scrolling;
    private int touchSlop;
    private Paint linePaint;
    private Paint bandPaint;

    /** Draws the rows again when the adapter's items change, e.g. once they have been downloaded. */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // requestLayout is called because new rows can have another height, and that changes
            // the view's measured size.
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // A move shorter than this many pixels from the touch-down point does not start a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint = new Paint();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2);
        bandPaint = new Paint();
        bandPaint.setColor(0x14000000);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the adapter on show
        // triggers redraws.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The old rows came from the previous adapter and must not be handed to the new one as
        // convert views.
        itemsLayout.removeAllViews();
        scrollOffset = 0;
        // A current item past the new count is reset without telling listeners: item 7 with a
        // 5-item adapter becomes 0, and so does any item when the count is 0.
        if (currentItem >= itemsCount()) {
            currentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // This sets both the height in rows and, through halfRows, how many rows measureRows
        // builds.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        // Redrawing is enough, because onDraw rebuilds the rows and rowView then wraps or blanks
        // the indices past the ends.
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the items wraps round on a cyclic wheel and is clamped on another. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items there is no valid index, and wrap would divide by zero.
        if (count == 0) {
            return;
        }
        // On a 5-item wheel, a cyclic index of -1 becomes 4 and 7 becomes 2. A non-cyclic index of
        // 7 becomes 4 and -1 becomes 0.
        if (isCyclic) {
            index = wrap(index, count);
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // A drag in progress loses its offset, so the chosen item sits exactly in the centre band.
        scrollOffset = 0;
        // Only an actual change reaches the changing listeners. The scroll listeners are never
        // told about it here.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        // Java's % keeps the sign of the left operand: -1 % 5 is -1, so adding count gives 4.
        // count must not be 0.
        index %= count;
        return index < 0 ? index + count : index;
    }

    private int halfRows() {
        // This is the number of rows on each side of the current one. With 5 visible items it
        // gives 3: the two neighbours on show plus one spare that slides into view while dragging.
        // With 4 visible items it also gives 3.
        return visibleItems / 2 + 1;
    }

    /** Asks the adapter again for every row, reusing the row views, then measures them. */
    private void measureRows(int widthSpec) {
        itemHeight = 0;
        if (viewAdapter == null) {
            return;
        }
        int half = halfRows();
        // With half = 3 there are 7 rows, and row i shows item currentItem - 3 + i, so the current
        // item is always row half.
        int rows = 2 * half + 1;
        for (int i = 0; i < rows; i++) {
            // The row already in slot i is offered as the convert view. If the adapter hands it
            // back filled, the layout is left as is; otherwise the new view replaces it at the
            // same index, keeping rows in item order.
            View old = i < itemsLayout.getChildCount() ? itemsLayout.getChildAt(i) : null;
            View row = rowView(currentItem - half + i, old);
            if (row != old) {
                if (old != null) {
                    itemsLayout.removeViewAt(i);
                }
                itemsLayout.addView(row, i);
            }
        }
        // This drops the extra rows left over after visibleItems has been reduced.
        while (itemsLayout.getChildCount() > rows) {
            itemsLayout.removeViewAt(rows);
        }
        // The unspecified height lets each row take its natural height.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Integer average: 7 rows measuring 283 px in all give an itemHeight of 40.
        itemHeight = itemsLayout.getMeasuredHeight() / rows;
    }

    private View rowView(int index, View convertView) {
        int count = itemsCount();
        // Wrapping is skipped with no items, because wrap cannot divide by zero.
        if (isCyclic && count > 0) {
            index = wrap(index, count);
        }
        if (index >= 0 && index < count) {
            View view = viewAdapter.getItem(index, convertView, itemsLayout);
            if (view != null) {
                return view;
            }
        }
        // Indices past the ends of a non-cyclic wheel, such as -1 above the first item, and a null
        // from getItem both get the adapter's empty row, so blanks show past the ends.
        return viewAdapter.getEmptyItem(convertView, itemsLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        // An unspecified width lets the rows take their natural width. Otherwise the padding is
        // taken off and the parent's mode is kept.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            measureRows(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            measureRows(MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - padH), widthMode));
        }
        int width = resolveSize(Math.max(itemsLayout.getMeasuredWidth() + padH, getSuggestedMinimumWidth()), widthMeasureSpec);
        // The height is visibleItems whole rows plus padding, for example 5 × 40 = 200, which
        // resolveSize then fits to the parent's limit.
        int height = resolveSize(Math.max(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // Rows are measured again at the real width, because the current item or the text may have
        // changed since onMeasure.
        measureRows(MeasureSpec.makeMeasureSpec(Math.max(0, right - left), MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, right - left, itemsLayout.getMeasuredHeight());

        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        // The centre band is vertically centred: with a height of 200 and an itemHeight of 40,
        // centerTop is 80.
        int centerTop = top + (bottom - top - itemHeight) / 2;
        canvas.drawRect(left, centerTop, right, centerTop + itemHeight, bandPaint);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // This puts row halfRows (the current item) at the band: 80 - 3 × 40 = -40, so row 3 lies
        // at 80..120. A positive scrollOffset moves every row down, and the clip hides the spare
        // rows.
        canvas.translate(left, centerTop - halfRows() * itemHeight + scrollOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        canvas.drawLine(left, centerTop, right, centerTop, linePaint);
        canvas.drawLine(left, centerTop + itemHeight, right, centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch goes to the default handling, so step and wrap never run with a
        // count of 0.
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                if (getParent() != null) {
                    // This keeps a parent scroll container from taking the vertical drag away from
                    // the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    if (Math.abs(event.getY() - downY) < touchSlop) {
                        break;
                    }
                    scrolling = true;
                    // Moving lastY to the present point means the slop distance itself is never
                    // applied: a first move 100 px past the down point scrolls by 0.
                    lastY = event.getY();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // The cast drops the fraction, and adding only dy to lastY keeps that fraction for
                // the next move: a move of 2.6 applies 2 and carries 0.6.
                int dy = (int) (event.getY() - lastY);
                lastY += dy;
                scrollRows(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps to the current item by zeroing the offset, which scrollRows keeps
                // within half an item. A tap that never dragged tells no listener.
                if (scrolling) {
                    scrolling = false;
                    scrollOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    /** Moves the rows by dy; whenever a row passes half an item, the next one becomes current. */
    private void scrollRows(int dy) {
        scrollOffset += dy;
        if (itemHeight > 0) {
            // With an itemHeight of 40, an offset of 30 passes 20, so step(-1) makes the previous
            // item current and the offset becomes -10: dragging down moves to earlier items. A
            // false step at an end stops the loop.
            while (scrollOffset > itemHeight / 2 && step(-1)) {
                scrollOffset -= itemHeight;
            }
            while (scrollOffset < -itemHeight / 2 && step(1)) {
                scrollOffset += itemHeight;
            }
        }
        int count = itemsCount();
        // At the first item a further downward drag, and at the last item a further upward one, is
        // undone, so a non-cyclic wheel does not slide past its ends.
        if (!isCyclic && ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0))) {
            scrollOffset = 0;
        }
        invalidate();
    }

    private boolean step(int delta) {
        int count = itemsCount();
        // This returns false only at the ends of a non-cyclic wheel. A cyclic wheel wraps, so
        // step(1) from item 4 of 5 gives 0. With a single cyclic item, next equals old, so no
        // event fires but true is still returned.
        int next = currentItem + delta;
        if (isCyclic) {
            next = wrap(next, count);
        } else if (next < 0 || next >= count) {
            return false;
        }
        int old = currentItem;
        currentItem = next;
        if (old != next) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, next);
            }
        }
        return true;
    }
}
