/*
 * Tests the launcher and landing pages, with helpers the other test classes reuse: colorOf samples
 * a drawable's centre pixel, landing builds a page with the splash extra, addCamera registers a
 * shadow camera, and assertPopupShownAndHidden checks a popup's show and cancel cycle. The cover
 * drawables here are solid colours, so a colour match shows which resource a view holds. The fmd
 * landing page saves its resource ids to the resources preferences, and the base LandingPage shows
 * covers from them, so a test that builds the base page builds the fmd one first.
 */
package za.co.cyrivel.covermag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import za.co.cyrivel.covermag.fmd.CoverMag_FMDActivity;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {

	static int colorOf(ImageView view) {
		// Samples the pixel at half the intrinsic width and height; a drawable that is not a
		// BitmapDrawable makes the cast throw.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(view.getDrawable().getIntrinsicWidth() / 2,
				view.getDrawable().getIntrinsicHeight() / 2);
	}

	static Activity landing(Class<? extends Activity> type) {
		Intent intent = new Intent().putExtra("splashBGImage", R.drawable.bg);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void launcherOpensTheLandingPageWithTheSplashAndFinishes() {
		// Built with no extras: the launcher supplies the splash id itself.
		Activity launcher = Robolectric.buildActivity(CoverMag_FMDActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(za.co.cyrivel.covermag.fmd.LandingPage.class.getName(), next.getComponent().getClassName());
		assertEquals(R.drawable.bg, next.getIntExtra("splashBGImage", 0));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void landingShowsTheCoversSavesTheirIdsAndSlidesInTheStartButton() {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				za.co.cyrivel.covermag.fmd.LandingPage.class, new Intent().putExtra("splashBGImage", R.drawable.bg));
		// Only create has run, so the start button is checked before the page is shown and its
		// slide-in can run.
		Activity page = controller.create().get();
		View start = page.findViewById(R.id.startBtn);
		assertEquals(View.INVISIBLE, start.getVisibility());
		controller.start().resume().visible();
		// Two seconds of looper time let the delayed slide-in finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.imgMainBottom).getVisibility());

		ImageView left = page.findViewById(R.id.smallcoverleft);
		assertEquals(0xFFE53935, colorOf((ImageView) page.findViewById(R.id.logoTop)));
		assertEquals(0xFF43A047, colorOf((ImageView) page.findViewById(R.id.smallcovermiddle)));
		assertEquals(0xFFFFB300, colorOf(left));
		// Turned a twelfth of a turn, the 80x110 cover needs a wider box.
		assertTrue(left.getDrawable().getIntrinsicWidth() > 100);
		assertTrue(((ImageView) page.findViewById(R.id.smallcoverright)).getDrawable().getIntrinsicWidth() > 100);

		// Mode 0 is MODE_PRIVATE, and the file name must match the one the page writes to.
		SharedPreferences saved = page.getSharedPreferences("resources", 0);
		assertEquals(R.drawable.logo, saved.getInt("CoverLogo", 0));
		assertEquals(R.drawable.small_cover_right, saved.getInt("SmallCoverRight", 0));
		assertEquals(R.drawable.covertop, saved.getInt("CoverImageTop", 0));
		assertEquals(R.drawable.bg, saved.getInt("splashBGImage", 0));
	}

	@Test
	public void baseLandingPageWithNoCoversUsesTheSavedIds() {
		// Building the fmd page first stores the ids that the base page reads back.
		landing(za.co.cyrivel.covermag.fmd.LandingPage.class);
		Activity page = landing(LandingPage.class);
		assertEquals(0xFF43A047, colorOf((ImageView) page.findViewById(R.id.smallcovermiddle)));
		assertEquals(0xFFE53935, colorOf((ImageView) page.findViewById(R.id.logoTop)));
		// The right small cover comes from the SmallCoverRight id saved by the fmd page.
		assertEquals(0xFF1E88E5, colorOf((ImageView) page.findViewById(R.id.smallcoverright)));
	}

	/** The popup starts hidden, its button shows it and its Cancel hides it again. */
	static void assertPopupShownAndHidden(Activity screen, int popup, int button, int cancel) {
		View options = screen.findViewById(popup);
		// GONE rather than INVISIBLE, so the hidden popup takes no layout space.
		assertEquals(View.GONE, options.getVisibility());
		screen.findViewById(button).performClick();
		assertEquals(View.VISIBLE, options.getVisibility());
		screen.findViewById(cancel).performClick();
		assertEquals(View.GONE, options.getVisibility());
	}

	@Test
	public void startButtonShowsTheOptionsAndCancelHidesThem() {
		assertPopupShownAndHidden(landing(za.co.cyrivel.covermag.fmd.LandingPage.class), R.id.popup_options,
				R.id.startBtn, R.id.cancelOption);
	}

	static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	@Test
	public void cameraButtonsOpenTheCameraScreenWithTheCovers() {
		// Only a back camera is registered at first, so the front camera button must be hidden.
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		Activity page = landing(za.co.cyrivel.covermag.fmd.LandingPage.class);
		assertEquals(View.GONE, page.findViewById(R.id.frontCamera).getVisibility());
		page.findViewById(R.id.rearCamera).performClick();
		Intent rear = shadowOf(page).getNextStartedActivity();
		assertEquals(CameraPreviewActivity.class.getName(), rear.getComponent().getClassName());
		assertEquals(R.drawable.covertop, rear.getIntExtra("cover_top", 0));
		assertEquals(R.drawable.coverbottom, rear.getIntExtra("cover_bottom", 0));
		// The rear button leaves isfront false.
		assertTrue(!rear.getBooleanExtra("isfront", false));

		// After a front camera is registered, a newly built page shows the front button.
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		page = landing(za.co.cyrivel.covermag.fmd.LandingPage.class);
		View front = page.findViewById(R.id.frontCamera);
		assertEquals(View.VISIBLE, front.getVisibility());
		front.performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(CameraPreviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(R.drawable.coverbottom, intent.getIntExtra("cover_bottom", 0));
		assertTrue(intent.getBooleanExtra("isfront", false));
	}

	/**
	 * A blank bitmap of the given size; only its dimensions matter to the tests.
	 */
	static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void galleryPickReachesTheHeadingsScreenShrunk() {
		Activity page = landing(za.co.cyrivel.covermag.fmd.LandingPage.class);
		page.findViewById(R.id.galleryOption).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		// The gallery option asks for any image through ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		Uri photo = Uri.parse("content://photos/1");
		// The shadow content resolver serves these bytes when the page opens the picked uri.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(photo, new ByteArrayInputStream(png(1280, 960)));
		// Delivering the pick result makes the page read the picture and, if it decodes, start the
		// headings screen.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

		Intent headings = shadowOf(page).getNextStartedActivity();
		assertEquals(HeadingsActivity.class.getName(), headings.getComponent().getClassName());
		byte[] image = headings.getByteArrayExtra("image");
		Bitmap shrunk = BitmapFactory.decodeByteArray(image, 0, image.length);
		// 1280x960 shrinks to 320x240 as a camera capture does, and orientation 1 marks the image
		// as a gallery photo.
		assertEquals(320, shrunk.getWidth());
		assertEquals(240, shrunk.getHeight());
		assertEquals(1, headings.getIntExtra("orientation", 0));
		assertEquals(R.drawable.covertop, headings.getIntExtra("cover_top", 0));
		assertEquals(R.drawable.coverbottom, headings.getIntExtra("cover_bottom", 0));
	}

	@Test
	public void galleryPickThatCannotBeOpenedOrDecodedStaysOnTheLandingPage() {
		Activity page = landing(za.co.cyrivel.covermag.fmd.LandingPage.class);
		page.findViewById(R.id.galleryOption).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		Uri text = Uri.parse("content://photos/2");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(text, new ByteArrayInputStream("not a picture".getBytes()));
		// A file uri that does not exist cannot be opened, and the text bytes cannot be decoded;
		// both must end in the same toast with no screen started.
		for (Uri picked : new Uri[] { Uri.parse("file:///no/such/photo.png"), text }) {
			shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
			// getNextStartedActivity consumes the queue, so null here means this result started
			// nothing.
			assertNull(shadowOf(page).getNextStartedActivity());
			assertEquals("Could not open the picture", ShadowToast.getTextOfLatestToast());
		}
	}
}
