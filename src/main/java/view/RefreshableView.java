/*
 * Puts a PullHeader above its content child. onInterceptTouchEvent takes over a downward drag once
 * the content is at its top. onTouchEvent then grows the header by half the finger's travel and,
 * on release, either starts a refresh or closes the header. finishRefresh saves the time and
 * closes the header, and that saved time is shown on the next pull.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.pulltorefresh.RefreshTime;

/**
 * Wraps a scrolling view (its child) with a pull-down header: pulled past the header's height at the
 * top of the content and released, it calls the listener's onRefresh until finishRefresh().
 */
public class RefreshableView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }

    private final PullHeader header;
    private final int touchSlop;
    private RefreshListener listener;
    private float downX, downY, lastY;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new PullHeader(context);
        // The header becomes child 0, so the content placed in the layout is child 1.
        addView(header.view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(RefreshListener l) {
        listener = l;
    }

    public void finishRefresh() {
        RefreshTime.setRefreshTime(getContext(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        header.setState(PullHeader.NORMAL);
        header.setVisibleHeight(0);
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        // With no content child, the view counts as being at the top.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The drag is taken only when it is downward, longer than the touch slop, more
                // vertical than horizontal, with the content at its top and no refresh running.
                // Otherwise the child keeps scrolling.
                if (header.state != PullHeader.REFRESHING && dy > touchSlop
                        && dy > Math.abs(ev.getX() - downX) && contentAtTop()) {
                    // Resetting lastY here means the travel before interception does not jump the
                    // header open.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header.state == PullHeader.REFRESHING) {
            // During a refresh, touches are refused, so the header cannot be dragged or released
            // twice.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A touch landing directly on this view is followed only when the content is at
                // its top.
                return contentAtTop();
            case MotionEvent.ACTION_MOVE:
                if (header.getVisibleHeight() == 0) {
                    // The time is fetched only when the header opens from closed, not on every
                    // move.
                    header.setTime(RefreshTime.getRefreshTime(getContext()));
                }
                // The header moves half as far as the finger: 100 px down opens it 50 px, and
                // moving back up shrinks it.
                header.setVisibleHeight(header.getVisibleHeight() + (int) ((ev.getY() - lastY) / 2));
                lastY = ev.getY();
                header.setState(header.getVisibleHeight() > header.fullHeight ? PullHeader.READY : PullHeader.NORMAL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (header.state == PullHeader.READY) {
                    header.setState(PullHeader.REFRESHING);
                    // The header snaps to exactly its full height while refreshing, whatever the
                    // pull distance was.
                    header.setVisibleHeight(header.fullHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    // A release short of READY closes the header without calling the listener.
                    header.setVisibleHeight(0);
                }
                return true;
        }
        return false;
    }
}
