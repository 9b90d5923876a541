package briletra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as wide as its parent allows and as high as the given image size's aspect ratio
 * makes it, so the row has its height before the image has loaded.
 */
public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int width) {
		imageWidth = width;
		requestLayout();
	}

	public void setImageHeight(int height) {
		imageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Until both image sizes are positive, the view measures like a plain ImageView.
		if (imageWidth > 0 && imageHeight > 0) {
			// With an unspecified width, the width ImageView measured is kept. Otherwise the full
			// width the parent allows is taken.
			int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
					? getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
			// Integer arithmetic. A 640×480 image at width 360 gives 360 × 480 / 640 = 270.
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		}
	}
}
