/*
 * Wraps the inflated pull header so that both pull lists drive it alike. The visible height is the
 * content view's layout height, which touch code grows and shrinks. setState switches the arrow,
 * spinner and hint between the three states, and the callers choose the state from the height.
 */
package view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dz.e_home.R;

/** The pull-down header (layout xlistview_header) of the pull lists and of RefreshableView. */
class PullHeader {
    /**
     * NORMAL means pulled less than full height, READY means pulled past it, and REFRESHING means
     * released while READY.
     */
    static final int NORMAL = 0, READY = 1, REFRESHING = 2;

    final View view;
    final int fullHeight;
    int state = NORMAL;
    private final View content, arrow, progress, timeRow;
    private final TextView hint, time;

    PullHeader(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        content = view.findViewById(R.id.xlistview_header_content);
        arrow = view.findViewById(R.id.xlistview_header_arrow);
        progress = view.findViewById(R.id.xlistview_header_progressbar);
        hint = (TextView) view.findViewById(R.id.xlistview_header_hint_textview);
        time = (TextView) view.findViewById(R.id.xlistview_header_time);
        timeRow = (View) time.getParent();
        // The layout's height is read as the full height before the next line collapses the
        // header. In the opposite order, fullHeight would be 0.
        fullHeight = content.getLayoutParams().height;
        setVisibleHeight(0);
    }

    int getVisibleHeight() {
        return content.getLayoutParams().height;
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0, which keeps the header closed.
        lp.height = Math.max(height, 0);
        content.setLayoutParams(lp);
    }

    void setState(int newState) {
        state = newState;
        arrow.setVisibility(state == REFRESHING ? View.INVISIBLE : View.VISIBLE);
        // The arrow flips to point up only in READY and returns to down otherwise.
        arrow.setRotation(state == READY ? 180 : 0);
        progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.INVISIBLE);
        hint.setText(state == READY ? R.string.xlistview_header_hint_ready
                : state == REFRESHING ? R.string.xlistview_header_hint_loading
                : R.string.xlistview_header_hint_normal);
    }

    /** Shows the last refresh time, or hides the time row when there is none. */
    void setTime(String last) {
        boolean has = last != null && last.length() > 0;
        timeRow.setVisibility(has ? View.VISIBLE : View.GONE);
        time.setText(has ? last : "");
    }
}
