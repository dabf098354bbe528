/*
 * Stand-in for the Mob SMS SDK's phone page (a sign-in service that cannot be had here). The real page lets
 * the user type a phone number and the code sent to it; here the verified number is the stand-in's setting,
 * the system properties "smssdk.phone" (and "smssdk.country", default "86"). With no number set the
 * verification fails. The callback runs on the main thread, as the SDK's does.
 */
package cn.smssdk.gui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.HashMap;

public class RegisterPage {
	private EventHandler callback;

	public void setRegisterCallback(EventHandler callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		final String phone = System.getProperty("smssdk.phone");
		final HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("country", System.getProperty("smssdk.country", "86"));
		data.put("phone", phone);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null)
					callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE,
							phone == null || phone.isEmpty() ? SMSSDK.RESULT_ERROR : SMSSDK.RESULT_COMPLETE, data);
			}
		});
	}
}
