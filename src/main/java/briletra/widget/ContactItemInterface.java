/*
 * Contract for list items: a string to sort and index by, and text to show.
 */
package briletra.widget;

public interface ContactItemInterface {

	/** 用于排序的字母 */
	public String getItemForIndex();
	
	/** 显示的数据 */
	public String getDisplayInfo();
}
