/*
 * A horizontal row that scrolls itself sideways to uncover two buttons. onMeasure and onLayout
 * give the content the row's full width and place the edit and delete views just past its right
 * edge. onRequireTouchEvent, fed by the list, turns a horizontal drag into a scrollX between 0 and
 * the buttons' combined width, snaps the row open or shut on release, and reports START, ON or OFF
 * to the listener. setOnSlideListener must supply the activity, flag and address data before a tap
 * can return a result.
 */
package listview.swipemenulistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.dz.e_home.R;

import model.Address;

/**
 * An address row: the row content fills the width, and the edit and delete buttons wait beyond its
 * right edge. Swiping left shows them; when the list was opened to pick an address ("Washing"),
 * a plain tap on the content returns that address to the caller.
 */
public class SlideView extends LinearLayout {

	/**
	 * These are the status values passed to OnSlideListener: START when a horizontal drag begins,
	 * and ON or OFF once the row settles.
	 */
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private FrameLayout viewContent;
	private View editView;
	private View deleteView;
	private OnSlideListener onSlideListener;
	private Activity activity;
	private String user;
	private String phone;
	private String address;
	private String flag;

	/**
	 * How far a finger must move before a gesture counts as a drag instead of a tap.
	 */
	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * The scroll offset when the gesture began, so a drag on a row that is already open continues
	 * from where the row lies.
	 */
	private int downScrollX;
	/**
	 * sliding means a horizontal drag is in progress. moved means the slop was passed in either
	 * direction, which also rules out a tap.
	 */
	private boolean sliding;
	private boolean moved;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// Merges the layout into this row with attachToRoot set to true. The lookups below expect
		// the layout to provide view_content as a FrameLayout, plus the edit and delete views.
		LayoutInflater.from(context).inflate(R.layout.privatelisting_delete_merge, this, true);
		viewContent = (FrameLayout) findViewById(R.id.view_content);
		editView = findViewById(R.id.edit);
		deleteView = findViewById(R.id.delete);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		// Replaces the content rather than adding to it, so a recycled row holds only the new
		// content.
		viewContent.removeAllViews();
		viewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener, Activity activity,
			String user, String phone, String address, String flag) {
		this.onSlideListener = listener;
		this.activity = activity;
		this.user = user;
		this.phone = phone;
		this.address = address;
		this.flag = flag;
	}

	/** Closes the row. */
	public void shrink() {
		// A row that is already closed gets no scroll call.
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
	}

	private int holderWidth() {
		// Valid only after measuring; before that both widths are 0 and the row cannot open.
		return editView.getWidth() + deleteView.getWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content takes the whole width; the buttons are measured at their own width and
		// the row's height, and lie outside the row until it is swiped.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Only lp.height is used here, to let the content's own height rule apply when the parent
		// does not fix one.
		LayoutParams lp = (LayoutParams) viewContent.getLayoutParams();
		viewContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
		int height = viewContent.getMeasuredHeight();
		// An exact height from the parent overrides the content's height, so the buttons always
		// match the row's height.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (View button : new View[] { editView, deleteView }) {
			// Each button's layout width is used as an exact size, so it must be a fixed pixel
			// size for the button to get a real width.
			button.measure(MeasureSpec.makeMeasureSpec(button.getLayoutParams().width, MeasureSpec.EXACTLY), heightSpec);
		}
		// The row reports only the content width, so the buttons are measured but lie outside the
		// row's bounds.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		// Example: a row 1080 wide with edit and delete each 200 wide puts the content at 0..1080,
		// edit at 1080..1280 and delete at 1280..1480. Scrolling by 400 uncovers both buttons.
		int x = r - l;
		viewContent.layout(0, 0, x, height);
		editView.layout(x, 0, x + editView.getMeasuredWidth(), height);
		x += editView.getMeasuredWidth();
		deleteView.layout(x, 0, x + deleteView.getMeasuredWidth(), height);
	}

	/** Touches on the row, handed over by ListViewCompat. */
	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			downScrollX = getScrollX();
			sliding = false;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - downX;
			float dy = y - downY;
			// The first move past the slop decides the gesture once. A mostly horizontal move
			// becomes a slide; otherwise only moved is set, and the row ignores the rest of the
			// gesture.
			if (!sliding && !moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
				moved = true;
				if (Math.abs(dx) > Math.abs(dy)) {
					sliding = true;
					if (onSlideListener != null) {
						onSlideListener.onSlide(this, SLIDE_STATUS_START);
					}
				}
			}
			if (sliding) {
				// Dragging left (negative dx) raises scrollX, and the clamp keeps it between
				// closed (0) and fully open (holderWidth). Example: a row open at 400 that is
				// dragged right by 150 ends at 250.
				int scrollX = (int) (downScrollX - dx);
				scrollTo(Math.max(0, Math.min(holderWidth(), scrollX)), 0);
			}
			break;
		// On release, a slide snaps. A touch that never passed the slop counts as a tap only when
		// downX plus the scroll lands inside the content width, that is, not on an uncovered
		// button.
		case MotionEvent.ACTION_UP:
			if (sliding) {
				// The row snaps at the halfway point. With 400 px of buttons, a release at 250
				// opens the row fully, and a release at 150 closes it.
				boolean open = getScrollX() > holderWidth() / 2;
				scrollTo(open ? holderWidth() : 0, 0);
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
				}
			} else if (!moved && downX + getScrollX() < getWidth()) {
				// A tap on the content; the edit and delete buttons handle their own clicks.
				onTap();
			}
			sliding = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled slide always closes the row, wherever it was.
			if (sliding) {
				scrollTo(0, 0);
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, SLIDE_STATUS_OFF);
				}
			}
			sliding = false;
			break;
		}
	}

	private void onTap() {
		// A tap on an open row only closes it and reports OFF, so such a tap never picks the
		// address.
		if (getScrollX() != 0) {
			shrink();
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, SLIDE_STATUS_OFF);
			}
		} else if ("Washing".equals(flag) && activity != null) {
			Intent intent = new Intent();
			intent.putExtra("Address", address);
			intent.putExtra("UserName", user);
			intent.putExtra("Phone", phone);
			// CommunityID is not among the values passed to setOnSlideListener, so it is read from
			// this row's adapter item, and only when that item is an Address.
			if (getParent() instanceof ListView) {
				ListView list = (ListView) getParent();
				Object item = list.getItemAtPosition(list.getPositionForView(this));
				if (item instanceof Address) {
					intent.putExtra("CommunityID", ((Address) item).getCommunityID());
				}
			}
			// Result code 1 returns Address, UserName, Phone and, when found, CommunityID to the
			// activity's caller, then closes the activity.
			activity.setResult(1, intent);
			activity.finish();
		}
	}
}
