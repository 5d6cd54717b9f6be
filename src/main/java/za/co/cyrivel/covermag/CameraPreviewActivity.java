/*
 * Shows a live camera preview with two cover bitmaps drawn over its left and right edges and a
 * half-transparent button strip on the right, then turns one tap into a small PNG handed to
 * HeadingsActivity. The cover resource ids and the front-camera flag arrive as intent extras in
 * onCreate and are passed on unchanged with the picture. The camera is opened in onResume and
 * released in onPause, so it exists only while the screen is in the foreground, and captureImage
 * relies on that field. The picture travels from the JPEG callback through ShrinkBitmap into PNG
 * bytes and then into the next activity's extras, after which this screen finishes.
 */
package za.co.cyrivel.covermag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class CameraPreviewActivity extends Activity {

	private Preview preview;
	private Camera camera;
	/**
	 * Drawable resource ids of the two cover halves; DrawOnTop decodes them on every draw and
	 * captureImage forwards them with the picture.
	 */
	int topCover;
	int bottomCover;
	/**
	 * Chooses which camera onResume opens, and is forwarded so CropActivity turns the picture the
	 * opposite way for the front camera.
	 */
	boolean isFrontCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topCover = getIntent().getIntExtra("cover_top", 0);
		bottomCover = getIntent().getIntExtra("cover_bottom", 0);
		isFrontCamera = getIntent().getBooleanExtra("isfront", false);

		preview = new Preview(this);
		DrawOnTop mDraw = new DrawOnTop(this);

		// The preview goes in first, so the overlay and the button container added later with
		// addContentView are stacked above it.
		setContentView(preview);
		addContentView(mDraw, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout mainContainer = new RelativeLayout(this);
		RelativeLayout linButtonContainer = new RelativeLayout(this);

		// The strip is 100 pixels wide and full height, pinned to the right edge; the same params
		// object is used again when the strip is added to mainContainer.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		linButtonContainer.setLayoutParams(params);

		linButtonContainer.setBackgroundColor(Color.BLACK);

		ImageButton btnTakePicture = new ImageButton(this);

		// Putting button picture in
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.camera_button_off_notext);
		Matrix mtrx = new Matrix();
		mtrx.preRotate(-90);
		// createBitmap places the transformed bounds at the origin, so the result is simply the
		// icon turned a quarter turn and made 2.5 times larger: a 40x60 icon becomes 150x100.
		mtrx.postScale(2.5f, 2.5f, 2.5f, 2.5f);
		Bitmap rotatedBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mtrx, true);

		// The source is no longer needed once the rotated copy exists.
		bmp.recycle();
		btnTakePicture.setBackgroundDrawable(new BitmapDrawable(rotatedBmp));
		linButtonContainer.addView(btnTakePicture, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		btnTakePicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				captureImage();
			}
		});
		
		// In onCreate the container has not been laid out yet, so getHeight is 0 and both paddings
		// come out as 150 pixels.
		linButtonContainer.setPadding(0, linButtonContainer.getHeight() / 2 + 150, 10, linButtonContainer.getHeight() / 2 +150);
		// Alpha 128 of 255 leaves the black strip about half transparent over the preview.
		linButtonContainer.getBackground().setAlpha(128);
		mainContainer.addView(linButtonContainer, params);
		addContentView(mainContainer, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	}

	/**
	 * Returns at once without a camera; otherwise the picture is taken asynchronously and all
	 * further work happens in the callback.
	 */
	public void captureImage() {
		// No camera could be opened for this screen, so there is nothing to take a picture with.
		if (camera == null) {
			return;
		}
		Parameters params = camera.getParameters();
		camera.setParameters(params);
		PictureCallback jpgCallback = new PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				try {
					Intent n = new Intent(CameraPreviewActivity.this, HeadingsActivity.class);
					// For a 2048x1536 JPEG both ratios in ShrinkBitmap come to 7, so the picture
					// is decoded at roughly a seventh of its size.
					Bitmap shrunkPicture = ShrinkBitmap(data, 320, 240);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument has no effect on the bytes.
					shrunkPicture.compress(Bitmap.CompressFormat.PNG, 100, bos);
					n.putExtra("image", bos.toByteArray());
					shrunkPicture.recycle();

					n.putExtra("cover_top", topCover);
					n.putExtra("isfront", isFrontCamera);
					n.putExtra("cover_bottom", bottomCover);
					startActivity(n);
					// Finishing removes this screen, so going back from the headings screen does
					// not return to the preview.
					finish();

				} catch (Exception e) {
					// Any failure, including a null bitmap from an undecodable picture, leaves the
					// user on this screen with a short message.
					Toast.makeText(CameraPreviewActivity.this, "Could not take the picture", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Only the JPEG callback is supplied; the shutter and raw callbacks are null.
		camera.takePicture(null, null, jpgCallback);
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes with an
	 * inSampleSize taken from the larger of the two ceiling ratios. If both ratios are 1 or less
	 * the sample size stays at its default and the picture is decoded at full size.
	 */
	Bitmap ShrinkBitmap(byte[] file, int width, int height) {

		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeByteArray(file, 0, file.length, bmpFactoryOptions);

		// Undecodable data leaves outWidth and outHeight negative, so both ratios become 0, no
		// sampling is set and the second decode returns null.
		int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
		int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

		// If either of the ratios is greater than 1,
		// one of the sides of the image is greater than the target size
		if (heightRatio > 1 || widthRatio > 1) {
			// On a tie the width ratio is used; both values are equal then anyway.
			if (heightRatio > widthRatio) {
				// Height ratio is larger, scale according to it
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				// Width ratio is larger, scale according to it
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}

		// Decode the scaled bitmap
		bmpFactoryOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(file, 0, file.length, bmpFactoryOptions);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (camera != null) {
			// The preview is given null before the camera is released, so it never holds a
			// released instance.
			preview.setCamera(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// This is null when the device has no camera facing the asked way, or the front one fails
		// to open. The null is passed on to the preview, and captureImage then does nothing.
		if (isFrontCamera) {
			camera = openFrontFacingCameraGingerbread();
		} else {
			camera = Camera.open();
		}
		preview.setCamera(camera);
	}
	
    /**
     * Opens a front facing camera.
     * @return new camera instance, or null if none could be opened
     */
    private Camera openFrontFacingCameraGingerbread()
    {
        Camera cam = null;
        CameraInfo cameraInfo = new CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        // Every front-facing camera is tried, so the last one that opens is returned; an open that
        // throws is ignored and leaves cam unchanged.
        for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
            Camera.getCameraInfo( camIdx, cameraInfo );
            if ( cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT ) {
                try {
                    cam = Camera.open( camIdx );
                } catch (RuntimeException e) {
                }
            }
        }

        return cam;
    }

	class DrawOnTop extends View {

		public DrawOnTop(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint paint = new Paint();
			// Both covers are decoded, scaled and rotated again on every draw, and the unscaled
			// bitmaps are recycled once drawn.
			Bitmap top_cover = BitmapFactory.decodeResource(getResources(), topCover);
			Bitmap scaledTopBitmap = scaleAndRotate(top_cover);
			Bitmap bottom_cover = BitmapFactory.decodeResource(getResources(), bottomCover);		
			Bitmap scaledBottomBitmap = scaleAndRotate(bottom_cover);		
			
			// Where to draw the overlay
			int screenWidth = getWidth();

			// Drawing the overlay
			canvas.drawBitmap(scaledTopBitmap, 0, 0, paint);
			// The top cover sits at the left edge and the bottom cover is aligned flush with the
			// right edge.
			canvas.drawBitmap(scaledBottomBitmap, screenWidth - scaledBottomBitmap.getWidth(), 0, paint);
			top_cover.recycle();
			scaledTopBitmap.recycle();
			bottom_cover.recycle();
			super.onDraw(canvas);
		}

		/**
		 * Scales uniformly so the image's original width matches the view height, then turns it a
		 * quarter turn so that width runs vertically.
		 */
		private Bitmap scaleAndRotate(Bitmap imageToScale) {

			int width = imageToScale.getWidth();
			int height = imageToScale.getHeight();
			float scaleWidth = (float) getHeight() / width;
			float ratio = (float) imageToScale.getWidth() / getHeight();
			int newHeight = (int) (height / ratio);
			// Both factors reduce to view height over image width: for a 480-pixel-high view and
			// an 800x120 cover, ratio is 1.6667, newHeight is 72 and both scales are 0.6, giving
			// 480x72, which the rotation turns into 72x480.
			float scaleHeight = (float) newHeight / height;

			// create a matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleWidth, scaleHeight);
			matrix.postRotate(-90);
			// recreate the new Bitmap
			Bitmap scaled = Bitmap.createBitmap(imageToScale, 0, 0, width, height, matrix, true);
			return scaled;
		}
	}
}
