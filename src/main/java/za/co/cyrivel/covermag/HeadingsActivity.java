/*
 * Collects the two headline texts for the cover, showing a live count of characters left for each,
 * and forwards them with the picture and cover settings to CropActivity. onCreate copies the image
 * bytes, cover ids, orientation and front-camera flag from the incoming intent into fields, and
 * the Next button reads those fields back out unchanged. The first tap on each field clears its
 * starting text, Enter hides the keyboard, and a headline still equal to the tap-to-edit hint is
 * sent as empty. Ads load only when a network connection is up, and result code 1 from
 * CropActivity finishes this screen with the same code.
 */
package za.co.cyrivel.covermag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.AdSpec;
import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;

import java.util.ArrayList;
import java.util.List;

public class HeadingsActivity extends Activity {

	EditText header1, header2;
	byte[] image;
	int topCover, bottomCover;
	boolean isfront;
	/**
	 * True until the first tap on the matching field, which clears its starting text once; later
	 * taps keep what the user typed.
	 */
	boolean erase1 = true;
	boolean erase2 = true;
	/**
	 * Character budgets shown in the labels: 30 for the first headline and 50 for the second.
	 */
	int lable1count = 30;
	int currentLength1 = 30;
	int currentLength2 = 50;
	int lable2count = 50;
	int orientation;

	// Keyname of branch
	private static final String KEYNAME = "YOUR_DOUBLECLICK_KEYNAME";

	// Tracks whether ad has been loaded successfully
	private boolean isAdLoadSuccessful = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.headingslayout);

		// Unpack the intent values	
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			image = this.getIntent().getByteArrayExtra("image");
			topCover = this.getIntent().getIntExtra("cover_top", 0);
			bottomCover = this.getIntent().getIntExtra("cover_bottom", 0);
			// CameraPreviewActivity sends no orientation extra, so from that screen this reads 0
			// and CropActivity rotates the picture.
			orientation = this.getIntent().getIntExtra("orientation", 0);
			isfront = this.getIntent().getBooleanExtra("isfront", false);
		}
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd.otf");
		header1 = (EditText) findViewById(R.id.headline1_value);
		header1.setTypeface(tf);
		header1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (erase1) {
					erase1 = false;
					header1.setText("");
				}
			}
		});

		final TextView label1header = (TextView) findViewById(R.id.first_header_name);
		TextWatcher mTextEditorWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 

				// With 12 characters typed the label reads "Headline One (18)"; the count only
				// reports and does not limit input.
				label1header.setText("Headline One (" + (lable1count -
				header1.getText().toString().length()) + ")");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
			}

			@Override
			public void afterTextChanged(Editable s) { 
			}
		};
		header1.addTextChangedListener(mTextEditorWatcher);
		header1.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is consumed; it hides the keyboard and returns true
				// so the field does not handle that event itself.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(header1.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		header2 = (EditText) findViewById(R.id.headline2_value);
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/MyriadProBlackSemiCnIt.otf");
		header2.setTypeface(tf2);

		final TextView secondheader = (TextView) findViewById(R.id.second_header_name);
		TextWatcher mTextEditorWatcher2 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				secondheader.setText("Headline Two (" + (lable2count -
				header2.getText().toString().length()) + ")");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
			}

			@Override
			public void afterTextChanged(Editable s) { 
			}
		};

		header2.addTextChangedListener(mTextEditorWatcher2);
		header2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (erase2) {
					erase2 = false;
					header2.setText("");
				}
			}
		});
		

		header2.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(header2.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		Button nextStep = (Button) findViewById(R.id.nxtStepBtn);
		nextStep.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent n = new Intent(HeadingsActivity.this, CropActivity.class);
				n.putExtra("image", image);
				n.putExtra("isfront", isfront);
				n.putExtra("cover_top", topCover);
				n.putExtra("orientation", orientation);
				n.putExtra("cover_bottom", bottomCover);
				// A field left at the hint text is sent as an empty headline; otherwise the first
				// headline is sent in upper case and the second as typed.
				if (header1.getText().toString().equals("( Tap twice to edit headline )")) {
					n.putExtra("header_1", "");
				} else {
					n.putExtra("header_1", header1.getText().toString().toUpperCase());
				}
				if (header2.getText().toString().equals("( Tap twice to edit headline )")) {
					n.putExtra("header_2", "");
				} else {
					n.putExtra("header_2", header2.getText().toString());
				}
				startActivityForResult(n, 0);
			}
		});
		
		// Ads are requested only with an active connection; without one the ad view is left
		// untouched.
		if(checkInternetConnection()) {
		// Setup Google Ads
			GoogleAdView adView = (GoogleAdView) findViewById(R.id.adview2);

			// Build a spec (could add additional parameters)
			MyDoubleClickSpec mySpec = new MyDoubleClickSpec(KEYNAME);

			// Show new ads
			adView.showAds(mySpec);
		}

	}

	public boolean checkInternetConnection() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// test for connection
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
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
		// Result code 1 propagates back: this screen reports 1 to its own caller and finishes.
		switch (resultCode) {
			case 1:
				setResult(1);
				finish();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * DoubleClick ad spec that can carry additional parameters.
	 */
	class MyDoubleClickSpec extends DoubleClickSpec {
		/**
		 * Extra parameters appended after the base spec's own parameters when the ad request is
		 * built.
		 */
		private List<AdSpec.Parameter> additionalParameters;

		public MyDoubleClickSpec(String keyname) {
			super(keyname);
			additionalParameters = new ArrayList<AdSpec.Parameter>();

		}

		/**
		 * Add parameter to this spec, which will then appear on generated ad
		 * url
		 */
		public void addParameter(String name, String value) {
			additionalParameters.add(new AdSpec.Parameter(name, value));

		}

		/** Generate ad parameters to append to gam url */
		@Override
		public List<AdSpec.Parameter> generateParameters(Context context) {
			// Copies the base list before appending, so the base spec's list is not modified.
			List<AdSpec.Parameter> result = new ArrayList<AdSpec.Parameter>(super.generateParameters(context));

			// Add extra parameters
			for (AdSpec.Parameter p : additionalParameters) {
				result.add(p);
			}

			return result;
		}
	}
}
