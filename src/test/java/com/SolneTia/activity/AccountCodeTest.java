/*
 * Tests activation-code redemption in CompanyCodeActivity. shareCode runs the share-URL thread for
 * a user, waits on the main looper for its message and pulls the code out of the share text.
 * redeem builds the code screen, types a code and taps confirm. One test walks the refusals in
 * order: no login, an empty code, an unknown code and a user's own code. The other redeems a code,
 * repeats it, then logs out and back in to see membership granted.
 */
package com.SolneTia.activity;

import static com.SolneTia.activity.AccountLoginTest.login;
import static com.SolneTia.activity.AccountLoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.SolneTia.Idle;
import com.SolneTia.Utils.UserDatas;
import com.SolneTia.thread.GetShareUrlThread;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountCodeTest {
	final Context c = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		StubServer.start();
	}

	/** The activation code in the share text the server makes for this user (CompanyActivity shares it). */
	static String shareCode(String uid) throws Exception {
		// A one-element array lets the anonymous handler pass the message object back to this
		// method.
		final Object[] got = new Object[1];
		new GetShareUrlThread(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got[0] = msg.obj;
			}
		}, uid).start();
		Idle.until(() -> got[0] != null);
		// The code is the run of word characters after the label and a space, and the assert fails
		// the test if the text has none.
		Matcher m = Pattern.compile("激活码 (\\w+)").matcher(((JSONObject) got[0]).getString("sharetext"));
		assertTrue(m.find());
		return m.group(1);
	}

	static CompanyCodeActivity redeem(String code) {
		CompanyCodeActivity a = Robolectric.buildActivity(CompanyCodeActivity.class).setup().get();
		((EditText) a.findViewById(R.id.textmy)).setText(code);
		a.findViewById(R.id.myokbtn).performClick();
		return a;
	}

	@Test
	public void codeRules() throws Exception {
		// Before the login flag is set, confirming starts the login screen instead of checking the
		// code.
		CompanyCodeActivity a = redeem("ABC");
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		UserDatas.setLogin(c, true);
		UserDatas.setUserId(c, "1002");
		redeem("");
		assertEquals("激活码不能为空", ShadowToast.getTextOfLatestToast());
		redeem("NOSUCHCODE");
		toast("激活码不存在");
		// User 1002 redeems the code made for user 1002 itself.
		redeem(shareCode("1002"));
		toast("您没有下载过");
		a = redeem("");
		a.findViewById(R.id.mygobtn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void redeemedCodeMakesMemberAfterNextLogin() throws Exception {
		LoginActivity l = login("dongdong", "abc123");
		// An empty member description means the account is not a member yet.
		Idle.until(() -> "".equals(UserDatas.getVipDescribe(c)));
		assertFalse(UserDatas.getIsVip(c));

		String code = shareCode("1001");
		redeem(code);
		toast("激活成功");
		redeem(code);
		toast("用户已经参与过");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_logout).performClick();
		toast("退出成功");
		assertFalse(UserDatas.isLogin(c));
		login("dongdong", "abc123");
		// Membership is checked only after the next login refreshes the stored user data.
		Idle.until(() -> "30".equals(UserDatas.getVipDescribe(c)));
		assertTrue(UserDatas.getIsVip(c));
	}
}
