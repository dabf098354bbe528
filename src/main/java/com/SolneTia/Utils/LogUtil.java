/*
 * Writes info logs under one tag, and only when the build's LOG_DEBUG flag is set.
 */
package com.SolneTia.Utils;

import android.util.Log;

import com.SolneTia.activity.BuildConfig;

/**
 * 日志
 */
public class LogUtil {
	private static final String TAG = "SolneTia";

	public static void all(String msg) {
		if (BuildConfig.LOG_DEBUG)
			Log.i(TAG, msg);
	}
}
