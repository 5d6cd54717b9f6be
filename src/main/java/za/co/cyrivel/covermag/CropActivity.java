/*
 * Lets the user position the captured picture beneath the chosen cover halves and headline texts,
 * then captures the whole window as a PNG for PreviewActivity. onCreate unpacks the image bytes,
 * cover resource ids, both headlines, orientation and the front-camera flag, rotates the picture
 * when orientation is 0, and adds the TouchImageView to the layout. When PreviewActivity returns
 * result code 1, this screen sets the same code and finishes, passing the signal further back
 * along the chain of screens.
 */
package za.co.cyrivel.covermag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;

import za.co.cyrivel.covermag.customImagePanner.TouchImageView;

public class CropActivity extends Activity {

	RelativeLayout relLay, headerLay;
	String label1Val, label2Val;
	byte[] image;
	int orientation;
	TouchImageView imgTouch;
	Bitmap bmp;
	boolean isHidden = false;
	boolean isfront;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cropactivity);

		int topCover = 0;
		int bottomCover = 0;

		// Unpack the intent values	
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras every field keeps its default, including a null bmp.
			bmp = BitmapFactory.decodeByteArray(this.getIntent().getByteArrayExtra("image"), 0, this.getIntent().getByteArrayExtra("image").length);
			topCover = this.getIntent().getIntExtra("cover_top", 0);
			bottomCover = this.getIntent().getIntExtra("cover_bottom", 0);
			label1Val = this.getIntent().getStringExtra("header_1");
			label2Val = this.getIntent().getStringExtra("header_2");
			orientation = this.getIntent().getIntExtra("orientation", 0);
			isfront = this.getIntent().getBooleanExtra("isfront", false);
		}

		relLay = (RelativeLayout) findViewById(R.id.cropLayout);

		TextView header1TV = (TextView) findViewById(R.id.label1);
		TextView header2TV = (TextView) findViewById(R.id.label2);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd.otf");
		header1TV.setTypeface(tf);
		header1TV.setText(label1Val);

		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/MyriadProBlackSemiCnIt.otf");
		header2TV.setTypeface(tf2);
		header2TV.setText(label2Val);

		final ImageView coverTopImageView = (ImageView) findViewById(R.id.coverTopCrop);
		coverTopImageView.setImageResource(topCover);

		final ImageView coverBottomImageView = (ImageView) findViewById(R.id.coverBottomCrop);
		coverBottomImageView.setImageResource(bottomCover);

		Button previewBtn = (Button) findViewById(R.id.previewbtn);
		previewBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The header bar is hidden only for the capture and shown again right after, so it
				// does not appear in the PNG.
				headerLay.setVisibility(View.INVISIBLE);
				// The root view covers the whole window, so the capture includes the cover images,
				// headline texts and the positioned picture.
				View mainView = coverTopImageView.getRootView();
				mainView.setDrawingCacheEnabled(true);
				Bitmap screenCapture = mainView.getDrawingCache();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				screenCapture.compress(Bitmap.CompressFormat.PNG, 0, bos);
				headerLay.setVisibility(View.VISIBLE);
				Intent n = new Intent(CropActivity.this, PreviewActivity.class);
				n.putExtra("image", bos.toByteArray());
				startActivityForResult(n, 0);
			}
		});

		// Assigned after the preview listener is created; the listener reads the field only when
		// clicked, by which time onCreate has finished.
		headerLay = (RelativeLayout) findViewById(R.id.cropheaderbar);
		imgTouch = new TouchImageView(this);

		
		// At orientation 0 the picture is turned a quarter turn, clockwise for the back camera and
		// counter-clockwise for the front one, so a 320x240 image becomes 240x320.
		if (orientation == 0) {
			Matrix matrix = new Matrix();
			if(isfront)
				matrix.postRotate(-90);
			else
				matrix.postRotate(90);
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			imgTouch.setImage(bmp, bmp.getWidth(), bmp.getHeight());
		} else {
			imgTouch.setImage(bmp, bmp.getWidth(), bmp.getHeight());
		}

		imgTouch.setVisibility(67108864);
		// Alpha 100 of 255 leaves the header bar about 40 percent opaque.
		headerLay.getBackground().setAlpha(100);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		relLay.addView(imgTouch, params);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Eliminates color banding
		window.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is acted on; any other code leaves this screen open.
		switch (resultCode) {
			case 1:
				setResult(1);
				finish();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    
	    // Track that the crop screen was shown
	    FlurryAgent.onEvent("Crop Screen");
	    
	    // capture user navigation across different pages/screens in the application
	    FlurryAgent.onPageView();	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	    // Ends the analytics session that onStart began, so sessions match the time the screen is
	    // visible.
	    FlurryAgent.onEndSession(this);
	}
}
