package menu.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** The chosen menu item grows to three times its size from its centre and fades out. */
public class EnlargeAnimationOut extends Animation {

	private float centerX;
	private float centerY;

	public EnlargeAnimationOut(int duration) {
		setDuration(duration);
		setFillAfter(true);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Pivot is the middle of the view's own size, so it grows evenly on all sides wherever it
		// is placed.
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Scale is 1 at the start and 3 at the end; halfway it is twice its size.
		float scale = 1f + 2f * interpolatedTime;
		t.getMatrix().setScale(scale, scale, centerX, centerY);
		// Clamped so an interpolator that overshoots cannot push alpha below 0 or above 1.
		t.setAlpha(Math.max(0f, Math.min(1f, 1f - interpolatedTime)));
	}
}
