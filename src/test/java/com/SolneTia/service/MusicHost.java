package com.SolneTia.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.StubServer;

/**
 * The device's side of the music room under Robolectric: the services the app starts are resolved through the
 * manifest and run (one MusicService, commands in order on the main looper), and the host's media player knows
 * the audio files the stand-in serves (185 s each, prepared after 1 s, a buffering report at 5 s) and, like a device, throws on a call
 * made in the wrong state.
 */
public class MusicHost {
	public static final int DURATION = 185000, PREPARE = 1000, BUFFERED = 5000;
	public static ServiceController<MusicService> service;

	public static void start() {
		System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT");
		media(StubServer.data("music"));
		StubServer.start();
		service = null;
	}

	private static void media(JsonElement e) {
		if (e.isJsonArray())
			for (JsonElement x : e.getAsJsonArray())
				media(x);
		else if (e.isJsonObject() && e.getAsJsonObject().has("file")) {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(DURATION, PREPARE);
			info.scheduleEventAtOffset(BUFFERED, (mp, smp) -> ((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers
					.getField(mp, "mOnBufferingUpdateListener")).onBufferingUpdate(mp, 100));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.url("audio/" + e.getAsJsonObject().get("file").getAsString())), info);
		}
		else if (e.isJsonObject())
			for (Map.Entry<String, JsonElement> x : ((JsonObject) e).entrySet())
				media(x.getValue());
	}

	/** Runs the main looper and the service commands the app sent until both are quiet. */
	public static void run() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			while ((i = shadowOf(app).getNextStartedService()) != null) {
				ResolveInfo r = app.getPackageManager().resolveService(i, 0);
				if (r == null || !r.serviceInfo.name.equals(MusicService.class.getName()))
					continue;
				if (service == null)
					service = Robolectric.buildService(MusicService.class, i).create();
				service.withIntent(i).startCommand(0, 1);
			}
		} while (shadowOf(app).peekNextStartedService() != null || !shadowOf(Looper.getMainLooper()).isIdle());
	}

	public static void stop() {
		System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
		if (service != null)
			service.destroy();
	}
}
