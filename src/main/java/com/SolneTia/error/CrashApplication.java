package com.SolneTia.error;

import android.app.Application;

/**
 * 应用: holds the instance ToastUtil shows its toasts with.
 */
public class CrashApplication extends Application {
	private static CrashApplication instance;

	public static CrashApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
