/*
 * Sorts the caller's list in place, then records one section per run of equal index letters: its
 * letter in sections and its first position in sectionPositions. getView recomputes each row's
 * letter with letterOf and compares it to the row above to decide on a header. The three
 * SectionIndexer methods answer only from those two lists, so they describe the list as it stood
 * when the constructor ran.
 */
package briletra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.dz.e_home.R;

import briletra.widget.ContactItemComparator;
import briletra.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of the indexed community list. The list is sorted in place by its index letters, so the
 * caller's positions stay those of its own list; the first row of each letter shows the letter,
 * except in search mode. As a SectionIndexer it gives the list's fast scroll its letters.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

	private final int resource;
	private boolean inSearchMode = false;
	private final List<String> sections = new ArrayList<String>();
	private final List<Integer> sectionPositions = new ArrayList<Integer>();

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
		// Sorts the very list just handed to super, so the rows appear in sorted order; the
		// sections below are read after this sort.
		Collections.sort(items, new ContactItemComparator());
		for (int i = 0; i < items.size(); i++) {
			String letter = letterOf(items.get(i));
			// A section opens wherever the letter differs from the last one recorded; indexes
			// "an", "ao", "bei", "du" give sections A, B, D at positions 0, 2, 3.
			if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
				sections.add(letter);
				sectionPositions.add(i);
			}
		}
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	private static String letterOf(ContactItemInterface item) {
		String index = item.getItemForIndex();
		// A null or empty index goes to the "#" section; otherwise the first character is
		// upper-cased, so "beijing" gives "B".
		if (index == null || index.length() == 0) {
			return "#";
		}
		return index.substring(0, 1).toUpperCase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ContactItemInterface item = getItem(position);
		TextView sectionText = (TextView) convertView.findViewById(R.id.sectionTextView);
		TextView cityName = (TextView) convertView.findViewById(R.id.cityName);

		String letter = letterOf(item);
		// A header shows on row 0 and on any row whose letter differs from the row above; search
		// mode hides every header.
		if (!inSearchMode && (position == 0 || !letter.equals(letterOf(getItem(position - 1))))) {
			sectionText.setText(letter);
			sectionText.setVisibility(View.VISIBLE);
		} else {
			// Recycled rows may have shown a header, so it is hidden explicitly.
			sectionText.setVisibility(View.GONE);
		}
		cityName.setText(item.getDisplayInfo());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		if (sectionPositions.isEmpty()) {
			return 0;
		}
		// A section past the last is clamped to the last; with starts 0, 2, 3, section 5 gives
		// position 3.
		return sectionPositions.get(Math.min(section, sectionPositions.size() - 1));
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Keeps the last section starting at or before position; with starts 0, 2, 3, position 2
		// gives 1 and position 1 gives 0.
		for (int i = 0; i < sectionPositions.size() && sectionPositions.get(i) <= position; i++) {
			section = i;
		}
		return section;
	}
}
