/*
 * Builds the landing screen for the current magazine cover and routes the user to a camera or the
 * gallery. The cover comes from the first entry of Covers.getMagazineCovers; when that list is
 * empty, it comes from resource ids saved in the "resources" preferences by an earlier run. The
 * left and right thumbnails are drawn as rotated copies. The header slides down and then the
 * bottom bar slides up. The start button opens a popup; camera choices launch
 * CameraPreviewActivity with the cover's top and bottom ids. A picked gallery image is shrunk,
 * PNG-encoded and passed to HeadingsActivity, while ads and Flurry sessions run only when a
 * network is connected.
 */
package za.co.cyrivel.covermag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdSpec.Parameter;
import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import za.co.cyrivel.covermag.magdata.Covers;
import za.co.cyrivel.covermag.objects.Cover;

public class LandingPage extends Activity{
	private static final String KEYNAME = "YOUR_DOUBLECLICK_KEYNAME";
	private boolean isAdLoadSuccessful = true;
	protected static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
	protected static final int REQUEST_CODE_GALLERY_PICK = 0;
	ImageView topLogoIV, smallCoverLeftIV, smallCoverRightIV, smallCoverMiddleIV;
	Bitmap coverleft, coverright, scaledLeft, scaledRight;
	ImageButton startBtn;
	Button cancelBtn, galleryBtn, frontCamBtn, rearCamBtn;
	RelativeLayout popMenu, bottomBarLay, bgLayout;
	
	/**
	 * Drawable resource ids for the cover now on screen, taken from the first Cover or, if the
	 * list is empty, from the saved preferences; 0 when neither has a value.
	 */
	int SmallCoverMiddle, SmallCoverLeft, SmallCoverRight, CoverLogo;
	/**
	 * Only index 0 is ever read, and an empty list is the signal to fall back to the preferences
	 * in onCreate, the camera handlers and onActivityResult.
	 */
	List<Cover> _covers;
	/**
	 * Background drawable id, taken from the launching intent's extra or, when that is absent or
	 * 0, from the stored preference.
	 */
	int splashBGImageRID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.landing_layout_1);
		
		// When there are no extras the field keeps its current value, which is 0 on first
		// creation.
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
            splashBGImageRID = extras.getInt("splashBGImage", 0);
        }
        
        SharedPreferences settings = getSharedPreferences("resources", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		// The id is written only while nothing non-zero is stored, so the first non-zero id
		// sticks. For example, a first launch with 5 stores 5, and a later launch with 7 still
		// shows 7 but leaves 5 stored.
		if(settings.getInt("splashBGImage", 0) == 0)
		{
			editor.putInt("splashBGImage", splashBGImageRID);
			editor.commit();
		}
		// Without an extra, the stored id is used so the background still resolves on later
		// launches.
		if(splashBGImageRID == 0)
        	splashBGImageRID = settings.getInt("splashBGImage", 0);
		
		// onCreate is called again from onActivityResult, so fields are reset first. Clearing
		// scaledLeft and scaledRight lets the null checks below build fresh rotated thumbnails
		// instead of reusing the old ones.
		_covers = null;
		bgLayout = null;
		popMenu = null;
		bottomBarLay = null;
		startBtn = null;		
		topLogoIV = null;
		smallCoverLeftIV = null;
		smallCoverRightIV = null; 		
		coverleft = null;
		coverright = null;
		scaledLeft = null;
	    scaledRight = null;
	    smallCoverMiddleIV = null;
		
		_covers = GetCoversForCount();		
		

		bgLayout = (RelativeLayout)findViewById(R.id.mainbgLayout);
		popMenu = (RelativeLayout)findViewById(R.id.popup_options);
		bottomBarLay = (RelativeLayout)findViewById(R.id.imgMainBottom);
		
		bgLayout.setBackgroundResource(splashBGImageRID);
		
		bgLayout.getBackground().setDither(true);
		
		startBtn = (ImageButton)findViewById(R.id.startBtn);
		
		topLogoIV = (ImageView)findViewById(R.id.logoTop);
		smallCoverLeftIV = (ImageView)findViewById(R.id.smallcoverleft);
		smallCoverRightIV = (ImageView)findViewById(R.id.smallcoverright); 
		smallCoverMiddleIV = (ImageView)findViewById(R.id.smallcovermiddle); 		
		
		// Empty cover list: every id falls back to what an earlier run saved, and each is 0 if
		// nothing was ever saved.
		if(_covers.size() == 0)
		{
			CoverLogo = settings.getInt("CoverLogo", 0);
			SmallCoverMiddle = settings.getInt("SmallCoverMiddle", 0);
			SmallCoverLeft = settings.getInt("SmallCoverLeft", 0);
			SmallCoverRight = settings.getInt("SmallCoverRight", 0);
			
	        coverleft = BitmapFactory.decodeResource(getResources(), SmallCoverLeft);
		    coverright = BitmapFactory.decodeResource(getResources(), SmallCoverRight);
			
		    
		}
		else
		{	
			// Saving the first cover's ids lets a later run with an empty list, and the camera and
			// gallery handlers, still find the same cover.
			editor.putInt("CoverLogo", _covers.get(0).CoverLogo);
			editor.putInt("SmallCoverMiddle", _covers.get(0).SmallCoverMiddle);
			editor.putInt("SmallCoverLeft", _covers.get(0).SmallCoverLeft);
			editor.putInt("SmallCoverRight", _covers.get(0).SmallCoverRight);
			editor.putInt("CoverImageTop", _covers.get(0).CoverImageTop);
			editor.putInt("CoverImageBottom", _covers.get(0).CoverImageBottom);
			editor.commit();
	        
	        coverleft = BitmapFactory.decodeResource(getResources(), _covers.get(0).SmallCoverLeft);
		    coverright = BitmapFactory.decodeResource(getResources(), _covers.get(0).SmallCoverRight);
		    
		    CoverLogo = _covers.get(0).CoverLogo;
		    SmallCoverMiddle = _covers.get(0).SmallCoverMiddle;
		    SmallCoverLeft = _covers.get(0).SmallCoverLeft;
		    SmallCoverRight = _covers.get(0).SmallCoverRight;
		}
		
		// The left thumbnail is tilted 30 degrees counter-clockwise, and the right one below is
		// tilted by +30. With filtering on, each rotated copy is a new, larger bitmap, so the
		// source can be recycled right after.
		Matrix matrixLeft = new Matrix();
		matrixLeft.postRotate(-30);
		if(scaledLeft==null){
			scaledLeft = Bitmap.createBitmap(coverleft, 0, 0, 
		    		   coverleft.getWidth(), coverleft.getHeight(), matrixLeft, true);
		}
		coverleft.recycle();
		
		Matrix matrixRight = new Matrix();
		matrixRight.postRotate(30);
		if (scaledRight == null) {
			scaledRight = Bitmap.createBitmap(coverright, 0, 0,
					coverright.getWidth(), coverright.getHeight(), matrixRight,
					true);
		}
		
		coverright.recycle();
		
		smallCoverLeftIV.setImageBitmap(scaledLeft);
		smallCoverRightIV.setImageBitmap(scaledRight);
		smallCoverMiddleIV.setImageResource(SmallCoverMiddle);	
		topLogoIV.setImageResource(CoverLogo);	
		
		// Starts the intro chain: the header slides down, and its end listener then slides the
		// bottom bar and start button up.
		startAnimationPopDown();
		
		startBtn = (ImageButton)findViewById(R.id.startBtn);
		startBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				startAnimationPopOut();
			}
		});
		
		rearCamBtn = (Button)findViewById(R.id.rearCamera);
		rearCamBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The cover_top and cover_bottom extras come from the same source as the
				// thumbnails: the first Cover, or the saved preferences when the list is empty.
				Intent intent = new Intent(LandingPage.this, CameraPreviewActivity.class);
				
				if(_covers.size() == 0)
				{
					SharedPreferences settings = getSharedPreferences("resources", 0);
					
					int CoverImageTop = settings.getInt("CoverImageTop", 0);
					int CoverImageBottom = settings.getInt("CoverImageBottom", 0);
					
					intent.putExtra("cover_top", CoverImageTop);
				    intent.putExtra("cover_bottom", CoverImageBottom);
				}
				else
				{
					intent.putExtra("cover_top", _covers.get(0).CoverImageTop);
					intent.putExtra("cover_bottom", _covers.get(0).CoverImageBottom);
				}
				
				startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
				// The popup is hidden as soon as the capture screen starts; its result comes back
				// later in onActivityResult.
				popMenu.setVisibility(View.GONE);
				
			}
		});
		
		// The front-camera button stays hidden unless the device reports more than one camera.
		int numCams = Camera.getNumberOfCameras();
		
		frontCamBtn = (Button)findViewById(R.id.frontCamera);
		frontCamBtn.setVisibility(View.GONE);
		
		System.out.println("Number of Camera's: " + numCams);	
		
		if(numCams > 1)
		{
			frontCamBtn.setVisibility(View.VISIBLE);
		}
		
		frontCamBtn.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LandingPage.this, CameraPreviewActivity.class);
				
				if(_covers.size() == 0)
				{
					SharedPreferences settings = getSharedPreferences("resources", 0);
					
					int CoverImageTop = settings.getInt("CoverImageTop", 0);
					int CoverImageBottom = settings.getInt("CoverImageBottom", 0);
					
					intent.putExtra("cover_top", CoverImageTop);
					intent.putExtra("cover_bottom", CoverImageBottom);
				}
				else
				{
					intent.putExtra("cover_top", _covers.get(0).CoverImageTop);
					intent.putExtra("cover_bottom", _covers.get(0).CoverImageBottom);
				}
				
				// Only the front-camera launch sets isfront; the rear-camera intent leaves it out.
				intent.putExtra("isfront", true);
				startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
				popMenu.setVisibility(View.GONE);				
			}
		});
		
		
		
		galleryBtn = (Button)findViewById(R.id.galleryOption);
		galleryBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		        intent.setType("image/*");
		        intent.setAction(Intent.ACTION_GET_CONTENT);
		        startActivityForResult(intent, REQUEST_CODE_GALLERY_PICK);
		        popMenu.setVisibility(View.GONE);
			}
		});	
		
		cancelBtn = (Button)findViewById(R.id.cancelOption);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu.setVisibility(View.GONE);
			}
		});	
		
		
		// Ads are requested only when checkInternetConnection reports an active, connected
		// network.
		if(checkInternetConnection()){
			 
			//Start AdViews
			GoogleAdView adView = (GoogleAdView) findViewById(R.id.adview);
			MyDoubleClickSpec mySpec = new MyDoubleClickSpec(KEYNAME);
			
			// Start loading the ad in the background.
			adView.showAds(mySpec);
		
		}
	
	}

	/**
	 * Returns true only when an active network exists and reports both available and connected; no
	 * active network gives false.
	 */
	public boolean checkInternetConnection() {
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
	 * Ad spec passed to showAds: the base parameters come first, followed by any added through
	 * addParameter, and none are added in this code.
	 */
	class MyDoubleClickSpec extends DoubleClickSpec
	{
		// We use a list to store the custom parameters.
		private List<Parameter> additionalParameters = new ArrayList<Parameter>();
		
		public MyDoubleClickSpec(String keyname) {
			super(keyname);
		}
		
		// This method is used to add the custom parameters to the list.  
		public void addParameter(String name, String value) {
			additionalParameters.add(new Parameter(name, value));
		}
		
		// What custom parameters we add to the request is determined by this method.
		public List<Parameter> generateParameters (Context context)
		{
			// Copying the base list means the extra parameters are appended to a new list rather
			// than to the one the base class returned.
			List<Parameter> result = new ArrayList<Parameter>(super.generateParameters(context));
			result.addAll(additionalParameters);
			return result;
		}
	}
	
	/**
	 * The popup must be visible before the slide-up animation starts, or the animation would play
	 * on a hidden view.
	 */
	private void startAnimationPopOut()
	{
		popMenu.setVisibility(View.VISIBLE);
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_anim);
		animation.setAnimationListener(new AnimationListener() {				
			@Override
			public void onAnimationStart(Animation animation) {				
			}				
			@Override
			public void onAnimationRepeat(Animation animation) {				
			}				
			@Override
			public void onAnimationEnd(Animation animation) {				
			}
		});
		popMenu.clearAnimation();
		popMenu.startAnimation(animation);
	}
	
	/**
	 * One Animation instance drives both the start button and the bottom bar, so they move
	 * together.
	 */
	private void startAnimationBarUp()
	{
		bottomBarLay.setVisibility(View.VISIBLE);
		startBtn.setVisibility(View.VISIBLE);
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_anim);
		animation.setAnimationListener(new AnimationListener() {				
			@Override
			public void onAnimationStart(Animation animation) {				
			}				
			@Override
			public void onAnimationRepeat(Animation animation) {				
			}				
			@Override
			public void onAnimationEnd(Animation animation) {				
			}
		});
		
		bottomBarLay.clearAnimation();
		startBtn.clearAnimation();
		
		startBtn.startAnimation(animation);
		bottomBarLay.startAnimation(animation);
	}
	
	/**
	 * The bottom bar appears only after this header animation ends, because onAnimationEnd calls
	 * startAnimationBarUp.
	 */
	private void startAnimationPopDown()
	{
		topLogoIV.setVisibility(View.VISIBLE);
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down_header_anim);
		animation.setAnimationListener(new AnimationListener() {				
			@Override
			public void onAnimationStart(Animation animation) {				
			}				
			@Override
			public void onAnimationRepeat(Animation animation) {				
			}				
			@Override
			public void onAnimationEnd(Animation animation) {				
				startAnimationBarUp();
			}
		});
		topLogoIV.clearAnimation();
		topLogoIV.startAnimation(animation);
	}
	
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the gallery request is handled here; camera results reach this method only through
		// the result-code switch below.
		switch (requestCode) {
		case REQUEST_CODE_GALLERY_PICK:
			System.out.println("Gallery Pick");
			if (resultCode == RESULT_OK) {
				InputStream in = null;
				try {
		        	in = getContentResolver().openInputStream( data.getData() );
		        } catch (FileNotFoundException e) {
		            e.printStackTrace();
		        }
		        
		        Intent headingsIntent = new Intent(LandingPage.this, HeadingsActivity.class);
		        
				Bitmap shrunkPicture = null;
				
		        try {
		        	if (in != null) {
		        		try {
		        			// The whole stream is read into memory, then decoded with subsampling
		        			// so the picture comes out roughly 320 by 240 or smaller.
		        			shrunkPicture = ShrinkBitmap(readBytes(in), 320, 240);
		        		} finally {
		        			// Closing in finally releases the stream even when reading or decoding
		        			// throws.
		        			in.close();
		        		}
		        	}
		        } catch (IOException e) {
		           e.printStackTrace();
		        }
		        // The pick could not be opened, read or decoded: there is no photo to send on.
		        if (shrunkPicture == null) {
		        	Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
		        	break;
		        }
		        
		        ByteArrayOutputStream bos = new ByteArrayOutputStream();
		        // PNG is lossless, so the quality value has no effect; the encoded bytes travel to
		        // the next screen as the image extra, with orientation 1.
		        shrunkPicture.compress(Bitmap.CompressFormat.PNG, 100, bos);
		        headingsIntent.putExtra("image", bos.toByteArray());
		        headingsIntent.putExtra("orientation", 1);
		        
		        if(_covers.size() == 0)
				{
					SharedPreferences settings = getSharedPreferences("resources", 0);
					
					int CoverImageTop = settings.getInt("CoverImageTop", 0);
					int CoverImageBottom = settings.getInt("CoverImageBottom", 0);
					
					headingsIntent.putExtra("cover_top", CoverImageTop);
					headingsIntent.putExtra("cover_bottom", CoverImageBottom);
				}
				else
				{
					headingsIntent.putExtra("cover_top", _covers.get(0).CoverImageTop);
					headingsIntent.putExtra("cover_bottom", _covers.get(0).CoverImageBottom);
				}
		        
		        // Started without a result request, so nothing from that screen comes back to the
		        // gallery case.
		        startActivity(headingsIntent);
				
			}
			break;
		default:
			break;
		}
		
		// Result code 1 means the preview was closed with "done": rebuild the landing screen
		switch (resultCode) 
		{
		case 1:
			this.onCreate(null);			
			break;
		default:
			break;
		}
	}
	
	//************* Utilities *************//
	public byte[] readBytes(InputStream inputStream) throws IOException {
        // Reads in 1024-byte chunks until read returns -1 and returns every byte read. An empty
        // stream gives an empty array, and the stream is left open for the caller to close.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
          byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
      }
	
	Bitmap ShrinkBitmap(byte[] file, int width, int height)
    {
        // The first pass only fills outWidth and outHeight, and decodeByteArray returns null here.
        // For a 1000 by 500 image, the height ratio is ceil(500/240)=3 and the width ratio is
        // ceil(1000/320)=4, so inSampleSize becomes 4.
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(file, 0, file.length, bmpFactoryOptions);

        int heightRatio = (int)Math.ceil(bmpFactoryOptions.outHeight/(float)height);
        int widthRatio = (int)Math.ceil(bmpFactoryOptions.outWidth/(float)width);

        // Images already within 320 by 240 leave both ratios at 1 or less and are decoded at full
        // size.
        if (heightRatio > 1 || widthRatio > 1)
        {
            // Taking the larger ratio shrinks both dimensions enough to fit the target.
            if (heightRatio > widthRatio)
            {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        bmpFactoryOptions.inJustDecodeBounds = false;
        // The second pass decodes real pixels with the chosen sample size, and it returns null if
        // the bytes are not a decodable image.
        bitmap = BitmapFactory.decodeByteArray(file, 0, file.length, bmpFactoryOptions);
        return bitmap;
    }
	
	public void goToSettings()
	{
		System.out.println("i and j");
	}
	
	//******** Activity Overrides ********//
	@Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a 32-bit RGBA surface for the window once it is attached.
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }
	
	protected List<Cover> GetCoversForCount()
	{
		// onCreate calls size() on this result, so it must return a list and not null.
		return Covers.getMagazineCovers(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	//************* Flurry Analystics ************//	
	@Override
	protected void onStart()
	{
		super.onStart();
		// A Flurry session is started, and the landing event and page view are logged, only while
		// connected.
		if(checkInternetConnection()){
		   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		   FlurryAgent.onEvent("Landing Screen");
		   FlurryAgent.onPageView();
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// The session is ended only if the network is connected at stop time, which is checked
		// separately from onStart.
		if(checkInternetConnection()){
			FlurryAgent.onEndSession(this);
		}
	}
}
