/*
 * Tests MainActivity's account behavior against StubServer. A start is counted through the stub's
 * login counts. The user-info tile opens login first, then an info screen filled from the server
 * record. A login held on one device id blocks another device until logout. The device is switched
 * by rewriting the secure ANDROID_ID setting between steps.
 */
package com.SolneTia.activity;

import static com.SolneTia.activity.AccountLoginTest.login;
import static com.SolneTia.activity.AccountLoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountHomeTest {
	final Context c = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		StubServer.start();
	}

	/**
	 * Sums the counts over all keys, so any recorded start raises the total by one.
	 */
	static int starts() {
		int n = 0;
		for (int k : AccountRoutes.loginCounts.values())
			n += k;
		return n;
	}

	@Test
	public void startIsCounted() throws Exception {
		int before = starts();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The start is reported asynchronously, so the test polls for the new total.
		Idle.until(() -> starts() == before + 1);
	}

	@Test
	public void userInfoFromServerRecord() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_user_info).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// login runs once and returns its screen, and the wait then polls that screen's
		// isFinishing.
		Idle.until(login("xiaoming", "abc123")::isFinishing);
		main.findViewById(R.id.main_user_info).performClick();
		// peek leaves the intent in place for the get on the next line.
		Idle.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		assertEquals("小明妈妈", ((TextView) info.findViewById(R.id.id_userifo_nc)).getText().toString());
		assertEquals("xiaoming", ((TextView) info.findViewById(R.id.id_userifo_uname)).getText().toString());
		assertEquals("1001", ((TextView) info.findViewById(R.id.id_userifo_id)).getText().toString());
	}

	@Test
	public void logoutLetsAnotherDeviceLogIn() throws Exception {
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "pad-1");
		Idle.until(login("xiaohong", "abc123")::isFinishing);
		// another device (its own login state)
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "pad-2");
		// Clears only the local flag, so the second device looks logged out while the server still
		// holds the first login.
		UserDatas.setLogin(c, false);
		login("xiaohong", "abc123");
		toast("用户已经登陆，无法再次登陆..");
		assertFalse(UserDatas.isLogin(c));

		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "pad-1");
		// Back on the first device, the local flag is set again so the logout button has a login
		// to end.
		UserDatas.setLogin(c, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_logout).performClick();
		toast("退出成功");
		assertFalse(UserDatas.isLogin(c));
		// Logout also empties the stored user id.
		assertEquals("", UserDatas.getUserId(c));

		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "pad-2");
		Idle.until(login("xiaohong", "abc123")::isFinishing);
		assertTrue(UserDatas.isLogin(c));
	}
}
