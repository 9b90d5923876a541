package menu.animation;

import android.view.animation.AnimationSet;

/** An animation of one menu item that shows it or hides it again. */
public abstract class ZoomAnimation extends AnimationSet {

	public enum Direction {
		SHOW, HIDE
	}

	protected final Direction direction;

	public ZoomAnimation(Direction direction, long duration) {
		// true: the child animations share this set's interpolator.
		super(true);
		this.direction = direction;
		// Set on the set, so it also applies to every child animation added.
		setDuration(duration);
	}
}
