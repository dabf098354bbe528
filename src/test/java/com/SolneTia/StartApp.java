/*
 * Runs the app from its manifest launcher intent and builds each activity it starts in turn until
 * a screen starts no other. It then waits for that screen to settle, prints its visible texts and
 * saves a drawing of it to target/start.png. Native graphics mode is needed so that drawing the
 * window produces real pixels.
 */
package com.SolneTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): the stand-in server, then the launcher activity from the manifest, followed
 * as Android would (the guide's last page tapped on a first run) to the home screen, whose texts are printed
 * and whose picture is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The manifest's launcher activity; intent becomes null when the chain ends.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity screen = null;
		while (intent != null) {
			screen = (Activity) Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("screen: " + screen.getClass().getSimpleName());
			View pager = screen.findViewById(com.SolneTia.activity.R.id.guide_viewpage);
			if (pager != null) { // the guide: swipe to its last page and tap it
				((ViewPager) pager).setCurrentItem(((ViewPager) pager).getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// A view with id 1, if the screen has one, is clicked to move on.
			View last = screen.findViewById(1);
			if (last != null)
				last.performClick();
			intent = null;
			// Polls for the next started activity for up to 100 rounds, 50 ms apart. MainActivity
			// stops the wait at once, and the chain ends there. Any other screen that starts
			// nothing ends the chain after the rounds run out.
			for (int i = 0; i < 100 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(screen).getNextStartedActivity();
				if (intent == null && screen.getClass().getSimpleName().equals("MainActivity"))
					break;
				if (intent == null)
					Thread.sleep(50);
			}
		}
		// Two more seconds of idling let the last screen finish loading before it is read and
		// drawn.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// The bitmap matches the decor view's laid-out size, so drawing the view into it captures
		// the whole window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: target/start.png");
	}

	private static void printTexts(View v) {
		// Skips any view that is not VISIBLE, together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("text: " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
