// Stand-in for the waterfall (Pinterest-like) list library's adapter view: only the item-click
// listener the app uses, on top of the framework ListView.
package listview.waterfalllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

public abstract class PLA_AdapterView<T extends Adapter> extends ListView {

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // position counts the list's header rows, as ListView's own click does.
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // The framework listener is wrapped so callers get this view as the parent. position and
        // id pass through unchanged.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(PLA_AdapterView.this, view, position, id);
            }
        });
    }
}
