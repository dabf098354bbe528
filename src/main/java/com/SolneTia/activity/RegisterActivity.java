/*
 * Collects a username, an email and a password typed twice, checks them one rule at a time on the
 * UI thread, and starts a RegistThread that is given this activity's handler. The handler turns
 * the reply code into a toast. On code "200" it calls login(), which starts a LoginThread with the
 * same field values and the same handler, so the login reply lands in the login_success case. Each
 * failed rule shows one toast and stops the attempt, so only the first problem is reported.
 */
package com.SolneTia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.SolneTia.thread.LoginThread;
import com.SolneTia.thread.RegistThread;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
	/**
	 * These are the what-codes the handler switches on. A register_success message only means a
	 * reply arrived; the code string in msg.obj decides whether the account was created.
	 */
	public static final int register_success = 1001;
	public static final int register_error = 1002;
	private static final Map<String, String> resMap = new HashMap<String, String>();
	private EditText username_register;
	private EditText password_register;
	private EditText password_register_tow;
	private EditText email_register;
	private Button register;

	static {
		resMap.put("200", "注册成功");
		resMap.put("227", "用户已经存在");
		resMap.put("111", "注册不成功，请重试");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		initView();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread, where toasts and finish() are allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case register_success:
				// msg.obj must be a String code. For example, "227" shows the already-exists text
				// and does not log in, and "500" is not in the map, so it gets the fallback text.
				String code = (String) msg.obj;
				String resString = "其他错误";
				if (resMap.containsKey(code)) {
					resString = resMap.get(code);
				}
				Toast.makeText(getApplicationContext(), resString, Toast.LENGTH_SHORT).show();
				if ("200".equals(code)) {
					// 注册成功后登录
					login();
				}

				break;
			case register_error:
				Toast.makeText(getApplicationContext(), "网络连接异常..", Toast.LENGTH_LONG).show();
				break;
			// Login replies arrive as login_success with a code string. finish() runs after every
			// branch, so the screen closes whether the login succeeded or not.
			case LoginActivity.login_success:
				String loginCode = (String) msg.obj;
				if ("200".equals(loginCode)) {
					Toast.makeText(getApplicationContext(), "登录成功..", Toast.LENGTH_LONG).show();
					finish();
				} else if ("121".equals(loginCode)) {
					Toast.makeText(getApplicationContext(), "账号或密码错误..", Toast.LENGTH_LONG).show();
				} else if ("228".equals(loginCode)) {
					Toast.makeText(getApplicationContext(), "用户已经登陆，无法再次登陆..", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "未知错误..", Toast.LENGTH_LONG).show();
				}
				finish();
				break;

			}
		}
	};

	/**
	 * Reads the fields again when the reply arrives rather than taking values from the reply, so
	 * it uses whatever the fields hold at that moment. Empty fields stop it with a toast before
	 * any thread starts.
	 */
	public void login() {
		String username = username_register.getText().toString();
		String password = password_register.getText().toString();
		if (username == null || username.length() == 0) {
			Toast.makeText(getApplicationContext(), "用户名不能为空..", Toast.LENGTH_LONG).show();
			return;
		}
		if (password == null || password.length() == 0) {
			Toast.makeText(getApplicationContext(), "密码不能为空..", Toast.LENGTH_LONG).show();
			return;
		}
		// Passing this same handler is what routes the login result into the login_success case
		// above.
		LoginThread loginThread = new LoginThread(getApplicationContext(), handler, username, password);
		loginThread.start();
	}

	@SuppressLint("NewApi")
	private void initView() {
		username_register = (EditText) findViewById(R.id.username_edittext);
		password_register = (EditText) findViewById(R.id.password_edittext);
		password_register_tow = (EditText) findViewById(R.id.password_edittext_tow);
		email_register = (EditText) findViewById(R.id.email_edittext);
		register = (Button) findViewById(R.id.register);

		// View.setBackground needs API 16, which is why initView carries the NewApi suppression.
		register.setBackground(newSelector(register, R.drawable.register_btn, R.drawable.register_btn_p));
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The order of checks is: name not empty, no CJK characters, length 3 to 15, no space,
		// email not empty, email pattern, password not empty, repeat not empty, both equal. For
		// example, "ab" passes the CJK check and then fails the length rule.
		switch (v.getId()) {
		case R.id.register:
			String username = username_register.getText().toString();
			String pwd_str = password_register.getText().toString();
			String email = email_register.getText().toString();
			String repwd = password_register_tow.getText().toString();

			if (username == null || username.length() == 0) {
				Toast.makeText(this, "用户名空了", Toast.LENGTH_LONG).show();
				return;
			}
			if (!checkName()) {
				return;
			}
			// Length counts chars and both ends are inclusive: "abc" (3) passes, and a 16-char
			// name is rejected.
			if (username.length() >= 3 && username.length() <= 15) {
				if (!checkBlank(username)) {
					return;
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入3-15个字符长度的非中文用户名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (email == null || email.length() == 0) {
				Toast.makeText(getApplicationContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// checkeEmail trims only for its own test. The email passed to RegistThread is the raw
			// field text.
			if (!checkeEmail())
				return;
			if (pwd_str == null || pwd_str.length() == 0) {
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (repwd == null || repwd.length() == 0) {
				Toast.makeText(getApplicationContext(), "重复密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// String.equals is exact, so case and trailing spaces count: "abc" and "abc " differ.
			if (!pwd_str.equals(repwd)) {
				Toast.makeText(getApplicationContext(), "两次密码输入不一样", Toast.LENGTH_SHORT).show();
				return;
			}

			RegistThread registThread = new RegistThread(handler, username, pwd_str, email, "1");
			registThread.start();
			break;

		default:
			break;
		}
	}

	/**
	 * find() looks for any character in the CJK range, so a name holding Chinese fails here, mixed
	 * or not.
	 */
	private boolean checkName() {
		boolean flag = true;
		String chinese = "[\u4e00-\u9fa5]+";
		Pattern pattern = Pattern.compile(chinese);
		Matcher matcher = pattern.matcher(username_register.getText().toString());
		if (matcher.find()) {
			Toast.makeText(getApplicationContext(), "用户名不能包含中文！", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

	/**
	 * Only the ASCII space is searched for, at any position. A tab or other whitespace passes this
	 * check.
	 */
	private boolean checkBlank(String userName) {
		boolean flag = true;
		int index = userName.indexOf(" ");
		if (index >= 0) {
			Toast.makeText(getApplicationContext(), "用户名中不能含有空格..", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

	private boolean checkeEmail() {
		boolean flag = true;
		String emailStr = "^[a-zA-Z0-9][\\w\\.]*[a-zA-Z0-9]@[a-zA-Z0-9]*[\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

		Pattern pattern = Pattern.compile(emailStr);
		Matcher matcher = pattern.matcher(email_register.getText().toString().trim());

		// matches() must cover the whole trimmed string, not just a substring of it.
		if (!matcher.matches()) {
			Toast.makeText(getApplicationContext(), "请您输入合法的邮箱！", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

}
