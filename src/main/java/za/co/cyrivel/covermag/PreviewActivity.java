/*
 * Displays a finished cover received as PNG-style bytes in the "image" extra and offers share,
 * save and done actions from a sliding options panel. The bytes are decoded once into bmp for
 * display and kept raw in imageByte. Both share and save write imageByte unchanged to a .png file
 * on external storage. Sharing uses a fixed file name and sends its file URI through an
 * ACTION_SEND chooser. Saving asks for a name in a dialog and then has the media scanner index the
 * new file, while ads load only when a network is connected.
 */
package za.co.cyrivel.covermag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdSpec.Parameter;
import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends Activity {
	private static final String KEYNAME = "YOUR_DOUBLECLICK_KEYNAME";
	private boolean isAdLoadSuccessful = true;
	RelativeLayout optionsMenu;
	Bitmap bmp;
	/**
	 * The raw bytes from the image extra are written to disk exactly as received, without
	 * re-encoding.
	 */
	byte[] imageByte;
	int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.previewlayout);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Whenever any extras are present, the image extra must be present too, since its
			// length is read directly.
			bmp = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("image"), 0, getIntent().getByteArrayExtra("image").length);
			imageByte = getIntent().getByteArrayExtra("image");
			// The default is the field's own value, which is 0 on a new activity.
			orientation = getIntent().getIntExtra("orientation", orientation);
		}

		ImageView previewImage = (ImageView) findViewById(R.id.previewImage);
		// If the intent had no extras, bmp is null and the image view shows nothing.
		previewImage.setImageBitmap(bmp);

		optionsMenu = (RelativeLayout) findViewById(R.id.popup_share_options);
		ImageButton shareBtn = (ImageButton) findViewById(R.id.shareOptionsBtn);
		shareBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					startAnimationBarUp();
			}
		});

		Button cancelShareBtn = (Button) findViewById(R.id.cancelShareOption);
		cancelShareBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				optionsMenu.setVisibility(View.GONE);
			}
		});

		Button facebookShareBtn = (Button) findViewById(R.id.facebookShare);
		facebookShareBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Share copies go in a directory under the external storage root; mkdirs also
				// creates any missing parent directories.
				File pngDir = new File(Environment.getExternalStorageDirectory(), "/za.co.cyrivel.covermag/covermag/");
				if (!pngDir.exists()) {
					pngDir.mkdirs();
				}

				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("image/png");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cover I made with Covermag!");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out the cover I created with Covermag!");

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bmp.compress(CompressFormat.PNG, 0, bos);				
				// The name is fixed, so each share overwrites the file from the previous share.
				File file = new File(pngDir.toString() + "/" + "test" + ".png");
				try {
					// Create file
					FileOutputStream outStream = new FileOutputStream(file);
					outStream.write(imageByte);
					outStream.flush();
					outStream.close();
				} catch (Exception e) {
					// Without the file there is nothing to share.
					Toast.makeText(getApplicationContext(), "Could not share the cover", Toast.LENGTH_SHORT).show();
					return;
				}

				Uri pngUri = Uri.fromFile(file);
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, pngUri);
				startActivity(Intent.createChooser(emailIntent, "Cover Share"));
			}
		});

		Button saveShareBtn = (Button) findViewById(R.id.saveOption);
		saveShareBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setImageName();
			}
		});
		
		
		Button doneBtn = (Button) findViewById(R.id.donebtn);
		doneBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The caller receives result code 1 in its onActivityResult once this activity
				// finishes.
				setResult(1);				
				finish();
			}
		});


		if(checkInternetConnection()){
			//Start AdViews
			GoogleAdView adView = (GoogleAdView) findViewById(R.id.adview3);
			MyDoubleClickSpec mySpec = new MyDoubleClickSpec(KEYNAME);
			
			// Start loading the ad in the background.
			adView.showAds(mySpec);	
		}
	}
	
	public boolean checkInternetConnection() {
		// Returns true only when an active network exists and reports both available and
		// connected.
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// ARE WE CONNECTED TO THE NET
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Ad spec for showAds that appends parameters from addParameter after the base ones; none are
	 * added here.
	 */
	class MyDoubleClickSpec extends DoubleClickSpec {
		// We use a list to store the custom parameters.
		private List<Parameter> additionalParameters = new ArrayList<Parameter>();

		public MyDoubleClickSpec(String keyname) {
			super(keyname);
		}

		// This method is used to add the custom parameters to the list.
		public void addParameter(String name, String value) {
			additionalParameters.add(new Parameter(name, value));
		}

		// What custom parameters we add to the request is determined by this
		// method.
		public List<Parameter> generateParameters(Context context) {
			List<Parameter> result = new ArrayList<Parameter>(super
					.generateParameters(context));
			result.addAll(additionalParameters);
			return result;
		}
	}

	/**
	 * Shows a naming dialog; the image is written only when the save button is pressed with
	 * non-empty text.
	 */
	private void setImageName() {
		final Dialog dialog = new Dialog(PreviewActivity.this);
		dialog.setContentView(R.layout.namelayout);
		dialog.setTitle("Image Name");
		dialog.setCancelable(true);

		final EditText newName = (EditText) dialog
				.findViewById(R.id.textViewFileName);
		Button saveBtn = (Button) dialog.findViewById(R.id.btnNameSet);
		saveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!newName.getText().toString().equals("")) {
					// Saved copies go in a covermag directory under the external storage root,
					// separate from the share directory. An existing file with the same name is
					// overwritten.
					File pngDir = new File(Environment
							.getExternalStorageDirectory(), "/covermag/");
					if (!pngDir.exists()) {
						pngDir.mkdirs();
					}
					File file = new File(pngDir.toString() + "/"
							+ newName.getText().toString().trim() + ".png");
					try {
						// Create file
						FileOutputStream outStream = new FileOutputStream(
								file);
						outStream.write(imageByte);
						outStream.flush();
						outStream.close();
					} catch (Exception e) {
						// On a write failure the dialog closes and the method returns early, so
						// the success toast and the media scan are skipped.
						Toast.makeText(getApplicationContext(), "File Not Saved!", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						return;
					}
					Toast toast = Toast.makeText(getApplicationContext(),
							"File Saved!", Toast.LENGTH_SHORT);
					toast.show();

					// The media scanner adds the new file so it shows up in the gallery.
					MediaScannerConnection.scanFile(PreviewActivity.this,
							new String[] { file.toString() }, null, null);

				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Please Enter a Name", Toast.LENGTH_SHORT);
					toast.show();
				}
				// The dialog closes in both branches, so after an empty-name warning the user must
				// press save again to retry.
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void startAnimationBarUp() {
		// The panel is made visible before its slide-up animation starts so the animation is
		// drawn.
		optionsMenu.setVisibility(View.VISIBLE);

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.slide_up_anim);
		animation.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
			}
		});

		optionsMenu.clearAnimation();
		optionsMenu.startAnimation(animation);
	}

}
