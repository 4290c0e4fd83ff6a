/*
 * Drives the app from its launcher screen, or from the activity named by the screen system
 * property, through each activity that the current one starts. It then prints the last window's
 * visible text and image views and renders that window to a PNG. start builds each activity from
 * the intent the previous one started. settle runs the main looper until an intent with an
 * explicit component appears or five seconds of uptime pass, and its null ends the chain. print
 * walks the view tree depth-first, indenting two more spaces per level.
 */
package com.welvito.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone would: the launcher activity with the stand-in server running, then
 * every screen it opens in turn. Prints what the last screen shows and saves it as
 * target/screen.png. -Dscreen=<activity class> opens that screen instead.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTestCase {

	@Test
	public void start() throws Exception {
		// An unset property yields the empty string, which selects the launcher intent below.
		String screen = System.getProperty("screen", "");
		Intent intent = screen.isEmpty()
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setClassName("com.welvito.app", "com.welvito.app.activity.WelcomeActivity")
				: new Intent().setClassName("com.welvito.app", screen);
		Activity activity = null;
		while (intent != null) {
			System.out.println("opens " + intent.getComponent().getClassName());
			// The named class must be on the test classpath and extend Activity, or forName or
			// asSubclass throws. setup takes it through create, start and resume so its window is
			// laid out.
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = settle(activity);
		}
		// activity is set here because the first intent is never null, so the loop body ran at
		// least once.
		View root = activity.getWindow().getDecorView();
		System.out.println("shows " + activity.getClass().getName() + ":");
		print(root, "  ");
		// The window already has its size from setup; 360x640dp at xhdpi (two pixels per dp) gives
		// a 720x1280 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png.getAbsolutePath());
	}

	/** Lets the screen run for a few seconds; returns the screen it opened, if any. */
	private static Intent settle(Activity activity) throws InterruptedException {
		long end = SystemClock.uptimeMillis() + 5000;
		while (SystemClock.uptimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			// The real sleep gives background threads, such as server calls, time to post their
			// results before the next idle.
			Thread.sleep(20);
			// getNextStartedActivity removes the intent it returns from the shadow's queue.
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Intents with no explicit component cannot be built into an activity, so they are
			// dropped and settling goes on.
			if (next != null && next.getComponent() != null) {
				return next;
			}
		}
		return null;
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id report a non-positive one, which has no resource entry to look up,
		// so they print with an empty id.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An EditText with no text prints its hint in parentheses instead; any other TextView
			// prints its text even when empty.
			CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : "(" + text.getHint() + ")";
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + shown);
		} else if (view instanceof ImageView) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
