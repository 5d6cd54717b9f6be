// Stand-in for the ad SDK's GoogleAdView, not the real SDK: a view that layouts inflate. showAds
// builds the request from the spec's parameters and logs it; no ad service is reached and no ad
// is shown.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class GoogleAdView extends View {

	public GoogleAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showAds(AdSpec spec) {
		Log.i("GoogleAdView", "ad request " + spec.generateParameters(getContext()));
	}
}
