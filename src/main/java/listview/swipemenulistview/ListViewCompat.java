/*
 * A ListView that, besides its own touch handling, forwards every touch gesture to the SlideView
 * row under the gesture's initial down, in that row's coordinates. The row is chosen once per
 * gesture, on ACTION_DOWN, and kept in focusedItemView until the next down.
 */
package listview.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The address list: hands each touch to the SlideView row it started on, so that rows can be
 * swiped open and tapped.
 */
public class ListViewCompat extends ListView {

	private SlideView focusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Reset on every down, so a gesture that starts on a non-SlideView child or on empty
			// space reaches no row.
			focusedItemView = null;
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION) {
				// getChildAt takes an index among the visible children, so the adapter position is
				// shifted by the first visible position.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					focusedItemView = (SlideView) child;
				}
			}
		}
		if (focusedItemView != null) {
			MotionEvent rowEvent = MotionEvent.obtain(event);
			// Offsetting by the row's left and top turns list coordinates into row coordinates. A
			// copy is changed, so the list's own event reaches super unchanged.
			rowEvent.offsetLocation(-focusedItemView.getLeft(), -focusedItemView.getTop());
			focusedItemView.onRequireTouchEvent(rowEvent);
			rowEvent.recycle();
		}
		// The event is still dispatched as usual, so the list keeps its own scrolling and item
		// clicks alongside the row's swipe.
		return super.dispatchTouchEvent(event);
	}
}
