/*
 * Tests the camera screen against Robolectric's shadow camera, with JpegCamera replacing
 * takePicture so a capture yields a real JPEG. Before each test a back camera with id 0 and a
 * front camera with id 1 are registered, and open builds the screen with the cover extras.
 * content, capture and the overlay test reach views by child position, so they depend on the
 * screen's order: the preview first, the cover overlay second, and a container holding the capture
 * button third.
 */
package za.co.cyrivel.covermag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {

	/** The device's camera: takePicture hands the JPEG callback a real 1280x960 JPEG. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * The Camera being shadowed, passed back to the callback just as a device passes its
		 * camera.
		 */
		@RealObject Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A blank frame is enough, as the tests only check the size once the screen shrinks
			// it.
			Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			// The callback runs inside takePicture, so the capture's result is ready as soon as
			// the click returns.
			jpeg.onPictureTaken(out.toByteArray(), camera);
		}
	}

	@Before
	public void cameras() {
		// Distinct ids let getLastOpenedCameraId show which facing the screen opened.
		LandingTest.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		LandingTest.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	static ActivityController<CameraPreviewActivity> open(boolean front) {
		Intent intent = new Intent().putExtra("cover_top", R.drawable.covertop)
				.putExtra("cover_bottom", R.drawable.coverbottom).putExtra("isfront", front);
		return Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup();
	}

	static ViewGroup content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void previewRunsOnTheSurfaceAndTheCameraIsReleasedOnPause() {
		ActivityController<CameraPreviewActivity> controller = open(false);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		Preview preview = (Preview) content(controller.get()).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The fake holder creates no surface by itself, so the test fires surfaceCreated on every
		// registered callback, which lets Preview start the preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The screen's private camera field is read by reflection to get the instance it opened.
		Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(preview.getHolder(), shadowOf(camera).getPreviewDisplay());

		// Pausing must stop the preview and release the camera; resuming must open a new camera
		// that previews again without another surfaceCreated, because Preview still holds its
		// surface flag.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(!shadowOf(camera).isPreviewing());

		controller.resume();
		Camera reopened = ReflectionHelpers.getField(controller.get(), "camera");
		assertNotSame(camera, reopened);
		assertTrue(shadowOf(reopened).isPreviewing());
	}

	@Test
	public void frontCameraOpensTheCameraFacingFront() {
		open(true);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	static void capture(CameraPreviewActivity screen) {
		// The content view's third child, then its first child, then that strip's first child is
		// the capture button.
		ViewGroup buttonStrip = (ViewGroup) ((ViewGroup) content(screen).getChildAt(2)).getChildAt(0);
		buttonStrip.getChildAt(0).performClick();
	}

	@Test
	public void captureWithoutAFrontCameraStaysOnTheScreen() {
		// Only a back camera is left registered, so the front request finds no front-facing
		// camera.
		ShadowCamera.clearCameraInfo();
		LandingTest.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		CameraPreviewActivity screen = open(true).get();
		capture(screen);
		// With no front camera, a capture must neither start another screen nor finish this one.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void captureSendsTheShrunkPictureToTheHeadingsScreen() {
		CameraPreviewActivity screen = open(true).get();
		capture(screen);

		Intent headings = shadowOf(screen).getNextStartedActivity();
		assertEquals(HeadingsActivity.class.getName(), headings.getComponent().getClassName());
		byte[] image = headings.getByteArrayExtra("image");
		BitmapFactory.Options png = new BitmapFactory.Options();
		Bitmap picture = BitmapFactory.decodeByteArray(image, 0, image.length, png);
		assertEquals("image/png", png.outMimeType);
		// 1280x960 shrinks a quarter each way to 320x240 and arrives re-encoded as PNG.
		assertEquals(320, picture.getWidth());
		assertEquals(240, picture.getHeight());
		assertEquals(R.drawable.covertop, headings.getIntExtra("cover_top", 0));
		assertEquals(R.drawable.coverbottom, headings.getIntExtra("cover_bottom", 0));
		assertTrue(headings.getBooleanExtra("isfront", false));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void overlayDrawsBothCoversOverThePreview() {
		View overlay = content(open(false).get()).getChildAt(1);
		Bitmap screen = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
		overlay.draw(new Canvas(screen));
		// At half height, the leftmost columns show the top cover's colour and the rightmost the
		// bottom cover's, the same colours CropTest reads from the crop screen's covers.
		assertEquals(0xFFD81B60, screen.getPixel(1, overlay.getHeight() / 2));
		assertEquals(0xFF6D4C41, screen.getPixel(overlay.getWidth() - 2, overlay.getHeight() / 2));
	}
}
