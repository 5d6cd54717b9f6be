/*
 * Lets the user place a photo by touch through one Matrix that is only ever added to: each move
 * event posts a translation or a scale onto it and reapplies it as the image matrix. The mode
 * field, set by down and pointer-down events and cleared by up events, decides which of the two a
 * move applies. last and lastSpacing hold the previous finger position and finger spacing, so each
 * step adds only the change since the last event.
 */
package za.co.cyrivel.covermag.customImagePanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a photo that the user places by touch: one finger drags it by the drag's distance, two
 * fingers pinching scale it about their midpoint.
 */
public class TouchImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private float lastSpacing;
	private int mode = NONE;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Shows the bitmap at its own size (width x height) from the top left corner.
	 */
	public void setImage(Bitmap bitmap, int width, int height) {
		setImageBitmap(bitmap);
		matrix.reset();
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpacing = spacing(event);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Example: a down at (10,10) and moves to (30,15) then (60,40) post (20,5) and
				// (30,25), a total shift of (50,30).
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				last.set(event.getX(), event.getY());
			} else if (mode == ZOOM && lastSpacing > 0) {
				float spacing = spacing(event);
				// Example: fingers 100 apart that move to 150 apart scale the photo by 1.5.
				float scale = spacing / lastSpacing;
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				lastSpacing = spacing;
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends both gestures; moves do nothing until a new ACTION_DOWN
			// starts a drag again.
			mode = NONE;
			break;
		}
		// Returning true claims the gesture, so the later move and up events are delivered to this
		// view.
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
