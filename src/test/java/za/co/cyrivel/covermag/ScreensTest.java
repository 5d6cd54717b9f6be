/*
 * Tests the headings, preview and share screens and the cover adapter, reusing CropTest's photo as
 * IMAGE so byte-for-byte comparisons show an image passed on unchanged. preview builds the preview
 * screen, which the ads test also uses, and saveAs drives the file-name dialog. The done test
 * checks that result code 1 travels back through each screen, closing crop and headings and
 * rebuilding the landing page.
 */
package za.co.cyrivel.covermag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import za.co.cyrivel.covermag.objects.Cover;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static final byte[] IMAGE = CropTest.photo();

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void headingsCountTypingAndSendBothHeadlinesToTheCropScreen() {
		Intent intent = new Intent().putExtra("image", IMAGE).putExtra("cover_top", R.drawable.covertop)
				.putExtra("cover_bottom", R.drawable.coverbottom).putExtra("isfront", true);
		HeadingsActivity screen = Robolectric.buildActivity(HeadingsActivity.class, intent).setup().get();
		EditText first = screen.findViewById(R.id.headline1_value);
		EditText second = screen.findViewById(R.id.headline2_value);
		// Clicking the field leaves it empty before anything is typed.
		first.performClick();
		assertEquals("", first.getText().toString());
		first.setText("abc");
		// The counter shows characters left: the first headline allows 30, and 30 minus the 3
		// typed gives 27.
		assertEquals("Headline One (27)", text(screen, R.id.first_header_name));

		InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(first, 0);
		// Enter on the field is consumed and hides the soft keyboard shown just before.
		assertTrue(first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		screen.findViewById(R.id.nxtStepBtn).performClick();
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		// The first headline is sent in upper case and an untouched second one as an empty string;
		// the second keeps its case, as checked below.
		assertEquals("ABC", crop.getStringExtra("header_1"));
		assertEquals("", crop.getStringExtra("header_2"));
		assertArrayEquals(IMAGE, crop.getByteArrayExtra("image"));
		assertEquals(R.drawable.covertop, crop.getIntExtra("cover_top", 0));
		assertEquals(R.drawable.coverbottom, crop.getIntExtra("cover_bottom", 0));
		// No orientation extra came in, so 0 is passed on.
		assertEquals(0, crop.getIntExtra("orientation", -1));
		assertTrue(crop.getBooleanExtra("isfront", false));

		second.performClick();
		second.setText("Mixed Case");
		// The second headline allows 50; 50 minus the 10 characters of Mixed Case gives 40.
		assertEquals("Headline Two (40)", text(screen, R.id.second_header_name));
		screen.findViewById(R.id.nxtStepBtn).performClick();
		assertEquals("Mixed Case", shadowOf(screen).getNextStartedActivity().getStringExtra("header_2"));
	}

	static PreviewActivity preview() {
		return Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("image", IMAGE)).setup().get();
	}

	@Test
	public void previewShowsTheCoverAndTheShareOptions() {
		PreviewActivity screen = preview();
		ImageView cover = screen.findViewById(R.id.previewImage);
		assertEquals(40, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
		LandingTest.assertPopupShownAndHidden(screen, R.id.popup_share_options, R.id.shareOptionsBtn,
				R.id.cancelShareOption);
	}

	@Test
	public void shareWritesTheCoverAndOffersItToAChooser() throws Exception {
		PreviewActivity screen = preview();
		screen.findViewById(R.id.facebookShare).performClick();
		// Sharing first writes the image to test.png under the package-named folder on external
		// storage.
		File file = new File(Environment.getExternalStorageDirectory(), "za.co.cyrivel.covermag/covermag/test.png");
		assertArrayEquals(IMAGE, Files.readAllBytes(file.toPath()));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, which carries the file uri as its stream.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	static void saveAs(PreviewActivity screen, String name) {
		screen.findViewById(R.id.saveOption).performClick();
		// The name dialog is the one shown most recently.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.textViewFileName)).setText(name);
		dialog.findViewById(R.id.btnNameSet).performClick();
	}

	@Test
	public void saveWritesTheNamedFileAndRefusesAnEmptyName() throws Exception {
		PreviewActivity screen = preview();
		File folder = new File(Environment.getExternalStorageDirectory(), "covermag");
		saveAs(screen, "");
		// An empty name only shows a toast; the folder is not even created.
		assertEquals("Please Enter a Name", ShadowToast.getTextOfLatestToast());
		assertFalse(folder.exists());

		saveAs(screen, "my cover");
		assertEquals("File Saved!", ShadowToast.getTextOfLatestToast());
		// .png is added to the typed name, and the saved file's path goes to the media scanner.
		assertEquals(Arrays.asList("my cover.png"), Arrays.asList(folder.list()));
		assertArrayEquals(IMAGE, Files.readAllBytes(new File(folder, "my cover.png").toPath()));
		assertEquals(Collections.singleton(new File(folder, "my cover.png").toString()),
				ShadowMediaScannerConnection.getSavedPaths());

		// A name inside a folder that does not exist fails to write and leaves the one saved file
		// as it was.
		saveAs(screen, "no such folder/my cover");
		assertEquals("File Not Saved!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("my cover.png"), Arrays.asList(folder.list()));
	}

	@Test
	public void doneClosesEveryScreenBackToTheLandingPage() {
		PreviewActivity screen = preview();
		screen.findViewById(R.id.donebtn).performClick();
		// Done finishes with result code 1, the code the screens before it look for.
		assertEquals(1, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		Activity crop = CropTest.crop(1, false);
		Activity headings = Robolectric.buildActivity(HeadingsActivity.class, new Intent()).setup().get();
		Activity landing = LandingTest.landing(za.co.cyrivel.covermag.fmd.LandingPage.class);
		View start = landing.findViewById(R.id.startBtn);
		crop.findViewById(R.id.previewbtn).performClick();
		headings.findViewById(R.id.nxtStepBtn).performClick();
		landing.findViewById(R.id.rearCamera).performClick();
		// Each screen started the next one above; feeding result code 1 back to it acts as if that
		// next screen had finished with Done.
		for (Activity activity : new Activity[] { crop, headings, landing }) {
			shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, null);
		}
		for (Activity activity : new Activity[] { crop, headings }) {
			assertEquals(1, shadowOf(activity).getResultCode());
			assertTrue(activity.isFinishing());
		}
		assertFalse(landing.isFinishing());
		// The landing page answers by rebuilding its layout, so the start button is a new view,
		// and by loading its covers again.
		assertNotSame(start, landing.findViewById(R.id.startBtn));
		assertEquals(0xFF43A047, LandingTest.colorOf((ImageView) landing.findViewById(R.id.smallcovermiddle)));
	}

	@Test
	public void imageAdapterShowsEachCoversIcon() {
		Cover first = new Cover();
		first.CoverIcon = R.drawable.logo;
		Cover second = new Cover();
		second.CoverIcon = R.drawable.small_cover_middle;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageAdapter adapter = new ImageAdapter(activity, Arrays.asList(first, second));
		assertEquals(2, adapter.getCount());
		// Each item is an ImageView sized 150x200 that stretches the cover's icon with FIT_XY.
		ImageView item = (ImageView) adapter.getView(1, null, new Gallery(activity));
		assertEquals(150, item.getLayoutParams().width);
		assertEquals(200, item.getLayoutParams().height);
		assertEquals(ImageView.ScaleType.FIT_XY, item.getScaleType());
		assertEquals(0xFF43A047, LandingTest.colorOf(item));
	}
}
