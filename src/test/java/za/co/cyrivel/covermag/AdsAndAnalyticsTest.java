/*
 * Checks the ad and analytics calls each screen makes, read back from the Robolectric log under
 * the GoogleAdView and FlurryAgent tags. The helpers turn the log into plain lists, cut the
 * network so the no-network paths can be tested, and list the parameter names an ad spec builds.
 * Each test builds its screens with the helpers of LandingTest, ScreensTest and CropTest, so their
 * intents must stay in step with these checks.
 */
package za.co.cyrivel.covermag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.ads.AdSpec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

	/**
	 * Only the message text is kept, so assertions compare the list's toString, such as [a, b].
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static void disconnect() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, ConnectivityManager reports no active network for the rest
		// of the test.
		shadowOf(network).setActiveNetworkInfo(null);
	}

	static String names(List<AdSpec.Parameter> parameters) {
		StringBuilder names = new StringBuilder();
		for (AdSpec.Parameter parameter : parameters) {
			names.append(parameter.name).append(' ');
		}
		// trim drops the trailing space; an empty list gives an empty string.
		return names.toString().trim();
	}

	static void assertOneAdRequest() {
		assertEquals("[ad request [keyname=YOUR_DOUBLECLICK_KEYNAME]]", logs("GoogleAdView").toString());
		// Clearing after each check means the next screen's assertion sees only its own request,
		// so each screen must log exactly one.
		ShadowLog.clear();
	}

	@Test
	public void eachScreenRequestsAdsOnceThroughItsSpecWhenConnected() {
		// The fmd page is cast to the base LandingPage, whose inner MyDoubleClickSpec the spec
		// checks below build.
		LandingPage landing = (LandingPage) LandingTest.landing(za.co.cyrivel.covermag.fmd.LandingPage.class);
		assertOneAdRequest();
		HeadingsActivity headings = Robolectric.buildActivity(HeadingsActivity.class, new Intent()).setup().get();
		assertOneAdRequest();
		PreviewActivity preview = ScreensTest.preview();
		assertOneAdRequest();

		// Given one added parameter, each screen's spec must generate keyname first and then the
		// added one.
		LandingPage.MyDoubleClickSpec landingSpec = landing.new MyDoubleClickSpec("key");
		landingSpec.addParameter("section", "news");
		assertEquals("keyname section", names(landingSpec.generateParameters(landing)));
		HeadingsActivity.MyDoubleClickSpec headingsSpec = headings.new MyDoubleClickSpec("key");
		headingsSpec.addParameter("section", "news");
		assertEquals("keyname section", names(headingsSpec.generateParameters(headings)));
		PreviewActivity.MyDoubleClickSpec previewSpec = preview.new MyDoubleClickSpec("key");
		previewSpec.addParameter("section", "news");
		assertEquals("keyname section", names(previewSpec.generateParameters(preview)));
	}

	@Test
	public void noAdsAndNoLandingAnalyticsWithoutANetwork() {
		disconnect();
		ActivityController<za.co.cyrivel.covermag.fmd.LandingPage> landing = Robolectric.buildActivity(
				za.co.cyrivel.covermag.fmd.LandingPage.class, new Intent().putExtra("splashBGImage", R.drawable.bg));
		// stop is part of the check: without a network the page must log no session end either.
		landing.setup().stop();
		Robolectric.buildActivity(HeadingsActivity.class, new Intent()).setup();
		ScreensTest.preview();
		assertTrue(logs("GoogleAdView").isEmpty());
		assertTrue(logs("FlurryAgent").isEmpty());
	}

	@Test
	public void landingAnalyticsSessionRunsFromStartToStop() {
		ActivityController<za.co.cyrivel.covermag.fmd.LandingPage> landing = Robolectric.buildActivity(
				za.co.cyrivel.covermag.fmd.LandingPage.class, new Intent().putExtra("splashBGImage", R.drawable.bg));
		landing.setup();
		assertEquals("[session start LandingPage, event Landing Screen, page view]", logs("FlurryAgent").toString());
		landing.stop();
		// Index 3 is the entry right after the three logged at setup, so stop must log nothing
		// else first.
		assertEquals("session end LandingPage", logs("FlurryAgent").get(3));
	}

	@Test
	public void cropScreenAlwaysOpensAnAnalyticsSession() {
		disconnect();
		// Orientation 1 is the gallery case; with the network cut the crop screen still opens its
		// session, unlike the landing page.
		CropTest.crop(1, false);
		assertEquals("[session start CropActivity, event Crop Screen, page view]", logs("FlurryAgent").toString());
	}
}
