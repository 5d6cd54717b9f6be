// Stand-in for the Flurry analytics SDK's FlurryAgent, not the real SDK: keeps a session open from
// onStartSession to onEndSession and logs each event and page view; nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static Context session;

	/**
	 * apiKey is ignored here, unlike Flurry, which uses it to identify the app.
	 */
	public static void onStartSession(Context context, String apiKey) {
		session = context;
		Log.i(TAG, "session start " + context.getClass().getSimpleName());
	}

	public static void onEvent(String event) {
		Log.i(TAG, "event " + event + (session == null ? " outside a session" : ""));
	}

	public static void onPageView() {
		Log.i(TAG, "page view");
	}

	public static void onEndSession(Context context) {
		if (session == context) {
			session = null;
		}
		Log.i(TAG, "session end " + context.getClass().getSimpleName());
	}
}
