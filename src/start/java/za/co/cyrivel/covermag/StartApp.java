/*
 * Runs the app headless: resolves the launcher activity through the package manager, builds it,
 * then builds whatever activity it started. The main looper is given two seconds of posted work
 * before the landing window is drawn into a PNG.
 */
package za.co.cyrivel.covermag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: opens the launcher activity as a launcher does, follows
 * the intent it starts into the landing page, and saves a picture of that screen under target/.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// get(0) throws if no activity in the package answers the launcher intent.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
		// The explicit class name makes the intent match the one a launcher would pass to the
		// activity.
		main.setClassName(context, launcher.activityInfo.name);
		Activity first = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();

		// Null if the launcher activity started nothing, in which case the next line throws.
		Intent next = shadowOf(first).getNextStartedActivity();
		Activity landing = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Two seconds of looper time let delayed work, such as the landing page's start-button
		// slide-in, run before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View screen = landing.getWindow().getDecorView();
		// The decor view has its laid-out size only after setup; a zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory; if target/ does not exist the stream
		// fails to open.
		File file = new File("target/landing.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Landing screen of " + landing.getClass().getName() + " saved to " + file);
	}
}
