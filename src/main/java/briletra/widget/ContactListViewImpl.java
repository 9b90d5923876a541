package briletra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The indexed list of contacts or communities: the fast scroll, fed with letters by a
 * SectionIndexer adapter, is its index, and it is put away while a search result is shown.
 */
public class ContactListViewImpl extends ListView {

	private boolean fastScroll;

	public ContactListViewImpl(Context context) {
		super(context);
	}

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactListViewImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// The requested state is remembered so that leaving search mode can restore it.
		fastScroll = enabled;
		super.setFastScrollEnabled(enabled);
	}

	public void setInSearchMode(boolean inSearchMode) {
		// Calls super directly, so fastScroll keeps the caller's wish. After a search, fast scroll
		// comes back only if it was on before.
		super.setFastScrollEnabled(fastScroll && !inSearchMode);
	}
}
