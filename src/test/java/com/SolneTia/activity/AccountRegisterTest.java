/*
 * Drives account sign-up through LoginActivity and RegisterActivity against the StubServer started
 * before each test, then checks the toasts, field contents and stored login state that follow. The
 * SMS path takes its phone number from the "smssdk.phone" system property, which a test sets only
 * when it needs one and the @After hook clears. The form path goes through the form helper, which
 * fills all four fields and clicks register. After a success the tests wait with Idle.until for
 * the screen to finish before reading UserDatas.
 */
package com.SolneTia.activity;

import static com.SolneTia.activity.AccountLoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
	/**
	 * Application context used to read what UserDatas stored.
	 */
	final Context c = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		// Every test talks to the stub server, so it is started before each one.
		StubServer.start();
	}

	@After
	public void noPhone() {
		// Cleared after every test so a number set in one test cannot reach the next. The first
		// click in smsVerificationFailedOrNoAnswer relies on the property being unset.
		System.clearProperty("smssdk.phone");
	}

	/**
	 * Casts the view, so the id must name an EditText.
	 */
	static String text(android.app.Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void smsRegisterThenLoginOpensActivationCode() throws Exception {
		// The phone number the SMS step hands back to the login screen.
		System.setProperty("smssdk.phone", "13912345678");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.id_public_tiezi).performClick();
		toast("注册成功");
		// A successful SMS sign-up fills the login form with the phone number and a six-character
		// password.
		assertEquals("13912345678", text(a, R.id.username_et));
		String pwd = text(a, R.id.password_et);
		assertEquals(6, pwd.length());
		// the same phone again, on the same screen
		a.findViewById(R.id.id_public_tiezi).performClick();
		toast("用户已经存在");
		// the first password is the account's own, not one every sign-up gets
		AccountLoginTest.login("13912345678", "123456");
		toast("账号或密码错误..");

		// Logging in with the filled-in fields finishes the screen, shows the first password in
		// the toast and starts CompanyCodeActivity next.
		a.findViewById(R.id.login_btn).performClick();
		Idle.until(a::isFinishing);
		assertEquals("登录成功，您的首登密码：" + pwd, ShadowToast.getTextOfLatestToast());
		assertEquals(CompanyCodeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13912345678", UserDatas.getUserName(c));
	}

	@Test
	public void smsVerificationFailedOrNoAnswer() throws Exception {
		// With no phone property set, the first click ends in the verification-failed toast.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.id_public_tiezi).performClick();
		toast("验证失败");
		System.setProperty("smssdk.phone", "13900000000");
		// Points the HTTP proxy at a local address and port so the next request fails with the
		// network-error toast. The finally block clears both settings so later tests reach the
		// stub server.
		System.setProperty("http.proxyHost", "127.0.0.11");
		System.setProperty("http.proxyPort", "9");
		try {
			a.findViewById(R.id.id_public_tiezi).performClick();
			toast("网络连接异常..");
			// A failed request leaves the username field empty.
			assertEquals("", text(a, R.id.username_et));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/**
	 * Builds a fresh RegisterActivity on every call and clicks register at once. The activity is
	 * returned so the caller can read the resulting toast and check isFinishing.
	 */
	static RegisterActivity form(String name, String email, String pwd, String repwd) {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) a.findViewById(R.id.username_edittext)).setText(name);
		((EditText) a.findViewById(R.id.email_edittext)).setText(email);
		((EditText) a.findViewById(R.id.password_edittext)).setText(pwd);
		((EditText) a.findViewById(R.id.password_edittext_tow)).setText(repwd);
		a.findViewById(R.id.register).performClick();
		return a;
	}

	@Test
	public void formRegisterLogsIn() throws Exception {
		RegisterActivity a = form("lele2020", "lele@example.com", "pw2020", "pw2020");
		toast("注册成功");
		Idle.until(a::isFinishing);
		assertEquals("登录成功..", ShadowToast.getTextOfLatestToast());
		assertTrue(UserDatas.isLogin(c));
		assertEquals("lele2020", UserDatas.getUserName(c));
		// a name holding a '&' reaches the server whole
		a = form("xiaoming&co", "co@example.com", "pw2020", "pw2020");
		toast("注册成功");
		Idle.until(a::isFinishing);
		assertEquals("xiaoming&co", UserDatas.getUserName(c));
	}

	@Test
	public void formChecks() throws Exception {
		// Each row holds name, email, password, repeated password and the expected toast. Rows are
		// ordered so that each one passes the checks before it and fails the next; for example
		// "ab" has 2 characters, below 3, and "abcdefghijklmnop" has 16, above 15.
		String[][] cases = {
				{ "", "ab@bc.cn", "p", "p", "用户名空了" },
				{ "小明", "ab@bc.cn", "p", "p", "用户名不能包含中文！" },
				{ "ab", "ab@bc.cn", "p", "p", "请输入3-15个字符长度的非中文用户名" },
				{ "abcdefghijklmnop", "ab@bc.cn", "p", "p", "请输入3-15个字符长度的非中文用户名" },
				{ "ab c", "ab@bc.cn", "p", "p", "用户名中不能含有空格.." },
				{ "abc", "", "p", "p", "邮箱不能为空" },
				{ "abc", "a@b", "p", "p", "请您输入合法的邮箱！" },
				{ "abc", "ab@bc.cn", "", "p", "密码不能为空" },
				{ "abc", "ab@bc.cn", "p", "", "重复密码不能为空" },
				{ "abc", "ab@bc.cn", "p", "q", "两次密码输入不一样" } };
		for (String[] k : cases) {
			RegisterActivity a = form(k[0], k[1], k[2], k[3]);
			// The name is passed as the assertion message so a failure shows which row broke.
			assertEquals(k[0], k[4], ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
		}
		// A valid form for a name that already exists gets the "user exists" toast, keeps the
		// screen open and leaves the user logged out.
		RegisterActivity a = form("xiaoming", "xm@example.com", "abc123", "abc123");
		toast("用户已经存在");
		assertFalse(a.isFinishing());
		assertFalse(UserDatas.isLogin(c));
	}
}
