/*
 * Tests LoginActivity. login builds the screen, fills both fields and taps the button, and toast
 * polls until the latest toast matches. The tests cover a successful login that stores the user
 * and finishes, refusals for empty fields and wrong credentials, and a network failure caused by
 * routing HTTP through an unusable proxy.
 */
package com.SolneTia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
	final Context c = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		StubServer.start();
	}

	/** Opens the login screen, types name and password and taps 登录. */
	static LoginActivity login(String name, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.username_et)).setText(name);
		((EditText) a.findViewById(R.id.password_et)).setText(pwd);
		a.findViewById(R.id.login_btn).performClick();
		return a;
	}

	static void toast(String text) throws Exception {
		// Replies come after an asynchronous round trip, so a direct read could still see an older
		// toast.
		Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginStoresUserAndCloses() throws Exception {
		LoginActivity a = login("xiaoming", "abc123");
		Idle.until(a::isFinishing);
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(UserDatas.isLogin(c));
		assertEquals("1001", UserDatas.getUserId(c));
		assertEquals("xiaoming", UserDatas.getUserName(c));
	}

	@Test
	public void emptyFieldsAndWrongPasswordRefused() throws Exception {
		login("", "abc123");
		// Empty fields are refused before any request, so the toast is read at once.
		assertEquals("用户名不能为空..", ShadowToast.getTextOfLatestToast());
		login("xiaoming", "");
		assertEquals("密码不能为空..", ShadowToast.getTextOfLatestToast());
		LoginActivity a = login("xiaoming", "abc124");
		toast("账号或密码错误..");
		login("nobody", "abc123");
		toast("账号或密码错误..");
		// The screen refused for a wrong password stays open.
		assertFalse(a.isFinishing());
		assertFalse(UserDatas.isLogin(c));
	}

	@Test
	public void noAnswerShowsNetworkToast() throws Exception {
		// Routes plain HTTP through a proxy at this address and port so the login request fails.
		// The finally block clears both properties so later tests reach StubServer.
		System.setProperty("http.proxyHost", "127.0.0.11");
		System.setProperty("http.proxyPort", "9");
		try {
			login("xiaoming", "abc123");
			toast("网络连接异常...");
			assertFalse(UserDatas.isLogin(c));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
