/*
 * Adds a pull header and a load-more footer to the list. onTouchEvent watches each drag after the
 * touch slop. It pulls the footer when loading is enabled and the list cannot scroll further down,
 * and otherwise pulls the header when the list is at its top. On release, release() starts a
 * refresh or load, or closes them. The caller must then call stopRefresh or stopLoadMore. A footer
 * click also calls startLoadMore.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.dz.e_home.R;

import listview.waterfalllistview.PLA_AdapterView;

/**
 * A list with a pull-down header that refreshes and a footer that loads more (on a click or a pull
 * up at the end). The header is row 0 of the item clicks.
 */
public class XListViewSingle extends PLA_AdapterView<ListAdapter> {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final PullHeader header;
    private final View footerContent, footerProgress;
    private final TextView footerHint;
    private final int touchSlop;
    private IXListViewListener listener;
    private boolean pullLoadEnable, loading, pulling;
    private float lastY = -1, downY;

    public XListViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new PullHeader(context);
        addHeaderView(header.view, null, false);
        View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        footerContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // Load-more is off and the footer hidden until the caller enables it.
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        // stopRefresh does nothing unless a refresh is running, so a stray call does not close a
        // header being dragged.
        if (header.state == PullHeader.REFRESHING) {
            header.setState(PullHeader.NORMAL);
            header.setVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        loading = false;
        // The spinner is hidden and the hint shown again, so the footer is ready for the next pull
        // or click.
        footerProgress.setVisibility(View.INVISIBLE);
        footerHint.setVisibility(View.VISIBLE);
    }

    /** The time shown under the header hint; none here. */
    String lastRefreshTime() {
        return null;
    }

    private void startLoadMore() {
        // Clicks or pulls while a load is running, or while loading is disabled, are ignored, so
        // onLoadMore is not called twice.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int footerPull() {
        // The footer's pull distance is stored as its content's bottom margin, which pushes the
        // footer up from the list's bottom.
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterPull(int pull) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = Math.max(pull, 0);
        footerContent.setLayoutParams(lp);
        // The hint reads as ready once the margin exceeds the footer's own height, which is the
        // same test release() uses.
        footerHint.setText(lp.bottomMargin > footerContent.getHeight()
                ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }

    private void pullHeader(int dy) {
        if (header.getVisibleHeight() == 0) {
            // Subclasses supply the time through lastRefreshTime. This base class supplies none,
            // so the time row is hidden.
            header.setTime(lastRefreshTime());
        }
        header.setVisibleHeight(header.getVisibleHeight() + dy);
        header.setState(header.getVisibleHeight() > header.fullHeight ? PullHeader.READY : PullHeader.NORMAL);
    }

    private void release() {
        // The header is handled only if it was pulled open and is not already refreshing.
        if (header.state != PullHeader.REFRESHING && header.getVisibleHeight() > 0) {
            if (header.state == PullHeader.READY) {
                header.setState(PullHeader.REFRESHING);
                header.setVisibleHeight(header.fullHeight);
                if (listener != null) {
                    listener.onRefresh();
                }
            } else {
                header.setVisibleHeight(0);
            }
        }
        int pull = footerPull();
        if (pull > 0) {
            setFooterPull(0);
            // The margin is read before it is reset, so a pull past the footer's height still
            // triggers the load.
            if (pull > footerContent.getHeight()) {
                startLoadMore();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position is recorded here as well, because a child may consume ACTION_DOWN
            // so that onTouchEvent never sees it.
            lastY = downY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is -1 when no down was seen, so the first move becomes the starting point.
                if (lastY < 0) {
                    lastY = downY = y;
                }
                // Raw screen Y is used, so the list's own scrolling does not shift the reference.
                // Travel is halved, as in the header pull.
                int dy = (int) ((y - lastY) / 2);
                lastY = y;
                // Until a pull has started, moves within the touch slop are left to the list.
                if (!pulling && Math.abs(y - downY) <= touchSlop) {
                    break;
                }
                // The footer wins over the header. It is pulled when already open, or when the
                // drag goes up and the list cannot scroll further down.
                boolean footer = pullLoadEnable && !loading
                        && (footerPull() > 0 || (dy < 0 && !canScrollVertically(1)));
                boolean head = !footer && header.state != PullHeader.REFRESHING
                        && (header.getVisibleHeight() > 0 || (dy > 0 && !canScrollVertically(-1)));
                if (!footer && !head) {
                    break;
                }
                // The list is sent a cancelled copy of the event once, when the pull begins.
                if (!pulling) {
                    // the list stops its own tap or scroll while the header or footer is pulled
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (head) {
                    pullHeader(dy);
                } else {
                    // Dragging up makes dy negative, which grows the pull: 60 px up gives a dy of
                    // -30, adding 30 to the margin.
                    int pull = footerPull() - dy;
                    setFooterPull(pull);
                    // The last row, which is the footer, is kept pinned just above the growing
                    // margin so that it stays in view.
                    setSelectionFromTop(getCount() - 1,
                            getHeight() - getListPaddingBottom() - footerContent.getHeight() - Math.max(pull, 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lastY makes the next gesture without a recorded down start afresh.
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
        }
        // Touches that are not part of a pull go to the list's own handling.
        return super.onTouchEvent(ev);
    }
}
