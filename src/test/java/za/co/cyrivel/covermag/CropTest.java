/*
 * Tests the crop screen with a tiny two-colour photo, whose colours reveal any turn. crop builds
 * the screen with every extra it reads: orientation 0 marks a camera photo, 1 a gallery one, and
 * isfront changes which colour a turned camera photo shows at a given point. touch feeds
 * single-pointer events straight into the panning view, and the preview test decodes the picture
 * the screen hands to the preview screen.
 */
package za.co.cyrivel.covermag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

	/** A 40x20 photo, red on its left half and blue on its right. */
	static byte[] photo() {
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		for (int x = 20; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				photo.setPixel(x, y, Color.BLUE);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so getPixel can compare the decoded colours with Color.RED and
		// Color.BLUE exactly.
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static CropActivity crop(int orientation, boolean front) {
		Intent intent = new Intent().putExtra("image", photo()).putExtra("cover_top", R.drawable.covertop)
				.putExtra("cover_bottom", R.drawable.coverbottom).putExtra("header_1", "BIG NEWS")
				.putExtra("header_2", "and more").putExtra("orientation", orientation).putExtra("isfront", front);
		return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
	}

	static Bitmap shown(CropActivity screen) {
		// The bitmap the screen set on its panning view, after any turn it applied.
		return ((BitmapDrawable) screen.imgTouch.getDrawable()).getBitmap();
	}

	@Test
	public void cameraPhotosAreTurnedAQuarterTurnAndGalleryPhotosShownAsTheyAre() {
		Bitmap rear = shown(crop(0, false));
		// A quarter turn makes 40x20 into 20x40; near the top at (10,2) the rear photo shows red
		// and the front photo blue.
		assertEquals(20, rear.getWidth());
		assertEquals(40, rear.getHeight());
		assertEquals(Color.RED, rear.getPixel(10, 2));
		assertEquals(Color.BLUE, shown(crop(0, true)).getPixel(10, 2));

		CropActivity gallery = crop(1, false);
		// A gallery photo keeps its 40x20 size, with red still on the left.
		assertEquals(40, shown(gallery).getWidth());
		assertEquals(Color.RED, shown(gallery).getPixel(2, 10));
		assertEquals("BIG NEWS", ((TextView) gallery.findViewById(R.id.label1)).getText().toString());
		assertEquals("and more", ((TextView) gallery.findViewById(R.id.label2)).getText().toString());
		assertEquals(0xFFD81B60, LandingTest.colorOf((ImageView) gallery.findViewById(R.id.coverTopCrop)));
		assertEquals(0xFF6D4C41, LandingTest.colorOf((ImageView) gallery.findViewById(R.id.coverBottomCrop)));
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The panning view reads only the action and the coordinates, so the same time serves as
		// both down time and event time.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void oneFingerDragMovesThePhotoByTheDragsDistance() {
		CropActivity screen = crop(1, false);
		touch(screen.imgTouch, MotionEvent.ACTION_DOWN, 10, 10);
		// The two moves post (20,5) and then (30,25), adding up to the (50,30) asserted below; the
		// up event adds nothing.
		touch(screen.imgTouch, MotionEvent.ACTION_MOVE, 30, 15);
		touch(screen.imgTouch, MotionEvent.ACTION_MOVE, 60, 40);
		touch(screen.imgTouch, MotionEvent.ACTION_UP, 60, 40);
		float[] values = new float[9];
		screen.imgTouch.getImageMatrix().getValues(values);
		assertEquals(50f, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);
	}

	@Test
	public void previewSendsAPictureOfTheScreenWithoutTheHeaderBar() {
		CropActivity screen = crop(1, false);
		View header = screen.findViewById(R.id.cropheaderbar);
		// The header bar is hidden while the screen is captured and shown again afterwards, so the
		// picture has cover art in its place yet the bar ends visible.
		screen.findViewById(R.id.previewbtn).performClick();
		Intent preview = shadowOf(screen).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		byte[] image = preview.getByteArrayExtra("image");
		Bitmap picture = BitmapFactory.decodeByteArray(image, 0, image.length);
		View root = header.getRootView();
		// The picture spans the whole window root, not only the content area.
		assertEquals(root.getWidth(), picture.getWidth());
		assertEquals(root.getHeight(), picture.getHeight());
		// Where the header bar stood, the cover art shows.
		assertEquals(0xFFD81B60, picture.getPixel(root.getWidth() - 5, header.getHeight() / 2));
		assertEquals(View.VISIBLE, header.getVisibility());
	}
}
