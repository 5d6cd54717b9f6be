package za.co.cyrivel.covermag.fmd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launches the landing page with the splash background and closes itself.
 */
public class CoverMag_FMDActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		Intent launchIntent = new Intent(this, LandingPage.class);
		launchIntent.putExtra("splashBGImage", R.drawable.bg);
		startActivity(launchIntent);
		// Finishing drops this blank launcher from the back stack, so Back from the landing page
		// leaves the app.
		this.finish();
    }
}
