package za.co.cyrivel.covermag.magdata;

import android.content.Context;

/**
 * Provides image resources used by the magazine.
 * The base implementation defines no splash screen image (resource ID 0).
 */
public class ImageManager {

	public static int getSplashScreenImageResourceID(Context context){
		// Android never assigns resource ID 0, so it marks no splash image.
		int splashScreenImageResourceID = 0;
		return splashScreenImageResourceID;
	}
}
