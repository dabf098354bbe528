/*
 * Walks the user centre from the main screen through its logged-out state, a login, and the
 * gallery and camera avatar flows, then checks where its buttons lead. MediaStoreProvider is
 * registered under MediaStore.AUTHORITY so the media store's call returns a file URI for the path
 * it is given. The avatar file for user 1001 is deleted before each test so a picture left by an
 * earlier run cannot pass the checks. After each change of stored data the test runs
 * ctl.pause().resume(), and the following assertions show the screen re-reading that data on
 * resume.
 */
package com.SolneTia.activity;

import static com.SolneTia.activity.AccountLoginTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountUserCentreTest {
	final Context c = RuntimeEnvironment.getApplication();
	/**
	 * Bytes of a PNG from the app's resources, read relative to the working directory. They serve
	 * as both the gallery pick and the camera's output.
	 */
	static final byte[] PNG = read("src/main/res/drawable/man_imageview.png");

	/** The device's media store, which the system asks to scan a file handed to the camera (it gives back the file). */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Ignores method and extras and returns the file URI of arg under EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Returning true marks the provider as loaded.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * Queries, inserts, deletes, updates and type lookups do nothing: they return null or
		 * zero.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void server() {
		StubServer.start();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// Removes user 1001's avatar so only this test's actions can create it.
		new File("/mnt/sdcard/bear_phone/icon/1001.jpg").delete();
	}

	/**
	 * Wraps any IO failure in an unchecked exception so the method can initialise a static field.
	 */
	static byte[] read(String path) {
		try {
			return Files.readAllBytes(Paths.get(path));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Class name of the next activity the screen started.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void babyInfoNameAvatarAndLinks() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_user_centre).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<UserCentre> ctl = Robolectric.buildActivity(UserCentre.class, intent).setup();
		UserCentre u = ctl.get();
		// Logged out, the screen shows placeholder texts for the name and for the baby's data.
		assertEquals("赶快登陆吧", text(u, R.id.user_name_textview));
		assertEquals("  去'测评'填写宝宝信息吧.", text(u, R.id.user_time_mt));
		// Choosing a picture while logged out only shows a toast, and tapping the name opens the
		// login screen.
		u.findViewById(R.id.select_image_bt).performClick();
		assertEquals("要登陆才能设置专属头像哦!!", ShadowToast.getTextOfLatestToast());
		u.findViewById(R.id.user_name_textview).performClick();
		assertEquals(LoginActivity.class.getName(), started(u));

		// what the baby info form saves, then a login
		UserDatas.setBornData("2014-5-1", c);
		UserDatas.setLikeToDo("画画", c);
		UserDatas.setCharacter("活泼", c);
		// The login helper returns the login screen, and the wait lasts until that screen
		// finishes.
		Idle.until(login("xiaoming", "abc123")::isFinishing);
		ctl.pause().resume();
		assertEquals("xiaoming", text(u, R.id.user_name_textview));
		// Each stored value is shown after two leading spaces.
		assertEquals("  2014-5-1", text(u, R.id.user_time_mt));
		assertEquals("  画画", text(u, R.id.xihao_et));
		assertEquals("  活泼", text(u, R.id.xingge_et));
		// No avatar background exists until a picture is chosen.
		assertNull(u.findViewById(R.id.user_icon).getBackground());

		// a picture from the gallery is kept for this user and shown
		File picked = File.createTempFile("picked", ".png");
		Files.write(picked.toPath(), PNG);
		// Tapping the icon reveals the select-image button.
		u.findViewById(R.id.user_icon).performClick();
		assertEquals(View.VISIBLE, u.findViewById(R.id.select_image_bt).getVisibility());
		u.findViewById(R.id.select_image_bt).performClick();
		Intent gallery = shadowOf(u).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Delivers the gallery result with the temp file's URI. The picture is then saved under
		// user 1001's icon path and shown as a bitmap background.
		shadowOf(u).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ctl.pause().resume();
		assertTrue(new File("/mnt/sdcard/bear_phone/icon/1001.jpg").exists());
		assertTrue(u.findViewById(R.id.user_icon).getBackground() instanceof BitmapDrawable);

		// another user has no picture
		UserDatas.setUserId(c, "1002");
		ctl.pause().resume();
		assertNull(u.findViewById(R.id.user_icon).getBackground());

		// the camera writes where it is told; the picture is shown on return
		UserDatas.setUserId(c, "1001");
		// Deleted so only the camera step can make the picture appear.
		new File("/mnt/sdcard/bear_phone/icon/1001.jpg").delete();
		u.findViewById(R.id.user_icon).performClick();
		u.findViewById(R.id.photograph_bt).performClick();
		Intent camera = shadowOf(u).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test plays the camera: it writes the PNG to the EXTRA_OUTPUT path and returns
		// RESULT_OK with no data intent.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(Paths.get(out.getPath()), PNG);
		shadowOf(u).receiveResult(camera, Activity.RESULT_OK, null);
		ctl.pause().resume();
		assertTrue(u.findViewById(R.id.user_icon).getBackground() instanceof BitmapDrawable);

		// Both link buttons are checked through the class of the activity they start.
		u.findViewById(R.id.user_evaluating_bt).performClick();
		assertEquals(BabyInfoActivity.class.getName(), started(u));
		u.findViewById(R.id.user_data_bt).performClick();
		assertEquals(DataCentreActivity.class.getName(), started(u));
	}
}
