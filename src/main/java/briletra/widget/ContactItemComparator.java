/*
 * Orders contact items by their index string using String.compareTo, which is case-sensitive.
 */
package briletra.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		// If either key is null the result is -1, so lhs sorts first.
		if (lhs.getItemForIndex() == null || rhs.getItemForIndex() == null)
			return -1;

		return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
	}
}
