/*
 * Single-method callback interface that receives a SwipeMenu through create.
 */
package util.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
