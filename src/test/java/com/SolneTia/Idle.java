package com.SolneTia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Lets the app's worker threads reach the stand-in server while the main looper runs their messages. */
public class Idle {

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in 10 s");
	}
}
