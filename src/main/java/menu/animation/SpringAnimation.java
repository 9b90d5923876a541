/*
 * Builds and starts the item animations of a popup menu. startAnimations finds where the bottom
 * centre of the screen lies relative to the menu container, then gives each child a
 * SpringAnimation. Each animation scales and translates the child between that point and its own
 * place, overshooting on show and anticipating on hide. On HIDE, the end of the last child's
 * animation, or an empty container, dismisses the popup, so the popup closes only after its items
 * are gone.
 */
package menu.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * The "+" menu: on SHOW every item springs out of the "+" button (bottom centre of the screen)
 * to its place, on HIDE it goes back into it, and the popup, if given, is dismissed at the end.
 */
public class SpringAnimation extends ZoomAnimation {

	/**
	 * Every item animation that startAnimations builds lasts this many milliseconds.
	 */
	private static final int DURATION = 300;

	public SpringAnimation(Direction direction, long duration, float fromX, float fromY) {
		super(direction, duration);
		if (direction == Direction.SHOW) {
			// The item scales about its own centre while the translation moves it. fromX and fromY
			// are offsets from the item's laid-out position.
			addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			addAnimation(new TranslateAnimation(fromX, 0f, fromY, 0f));
			setInterpolator(new OvershootInterpolator(2f));
		} else {
			addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			addAnimation(new TranslateAnimation(0f, fromX, 0f, fromY));
			setInterpolator(new AnticipateInterpolator(2f));
			// Fill-after keeps hidden items at scale 0 at the end, rather than jumping back before
			// the popup is dismissed.
			setFillAfter(true);
		}
	}

	public static void startAnimations(final ViewGroup menusWrapper, final Direction direction,
			final int[] screenSize, final PopupWindow popup) {
		startAnimations(menusWrapper, direction, screenSize, popup, false);
	}

	private static void startAnimations(final ViewGroup menusWrapper, final Direction direction,
			final int[] screenSize, final PopupWindow popup, boolean waited) {
		// A width of 0 means the container is not yet laid out. There is a single posted retry,
		// and the retry proceeds even if the width is still 0, so the method never loops.
		if (menusWrapper.getWidth() == 0 && !waited) {
			// Just shown: wait until the popup has been laid out.
			menusWrapper.post(new Runnable() {
				@Override
				public void run() {
					startAnimations(menusWrapper, direction, screenSize, popup, true);
				}
			});
			return;
		}
		int[] location = new int[2];
		menusWrapper.getLocationOnScreen(location);
		// The origin is the bottom centre of the screen, in container coordinates. Example: a
		// 1080x1920 screen with the container at (0, 1200) gives an origin of (540, 720).
		float originX = screenSize[0] / 2f - location[0];
		float originY = screenSize[1] - location[1];
		int count = menusWrapper.getChildCount();
		if (count == 0 && popup != null && direction == Direction.HIDE) {
			popup.dismiss();
		}
		for (int i = 0; i < count; i++) {
			View child = menusWrapper.getChildAt(i);
			// This is the offset from the child's centre to the origin. In the example above, a
			// child centred at (200, 300) gets fromX 340 and fromY 420.
			float fromX = originX - (child.getLeft() + child.getWidth() / 2f);
			float fromY = originY - (child.getTop() + child.getHeight() / 2f);
			Animation animation = new SpringAnimation(direction, DURATION, fromX, fromY);
			// Only the last child listens, because all children start together with the same
			// duration.
			if (i == count - 1 && popup != null && direction == Direction.HIDE) {
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						popup.dismiss();
					}
				});
			}
			child.startAnimation(animation);
		}
	}
}
