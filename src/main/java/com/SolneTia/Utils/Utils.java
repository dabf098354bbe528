/*
 * Static helpers for hashing, device and app info, network state, and loading or saving bitmaps.
 * Several of them catch their own errors and return an empty, zero or fallback value instead of
 * throwing.
 */
package com.SolneTia.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 工具类
 */
public class Utils {

	/** MD5, 32 lower-case hex digits of the UTF-8 bytes */
	public static String MD5(String str) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// Empty string on any exception.
			return "";
		}
	}

	/** 设备号; the Android id where the phone's id cannot be read */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			// getDeviceId throws without the phone-state permission and may return null; both
			// cases fall back to the Android id below.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		if (imei == null)
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return imei;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 渠道号: meta-data "channel" of the manifest, 0 when absent */
	public static int getAppChannel(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// getInt gives 0 when the key is missing or not an int, so an absent channel and a
			// channel of 0 look the same.
			return ai.metaData == null ? 0 : ai.metaData.getInt("channel");
		} catch (Exception e) {
			return 0;
		}
	}

	/** 网络是否可用 */
	public static boolean isNetworkValidate(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static Drawable getImg(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes a pixel and no alpha, half the memory of ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return new BitmapDrawable(context.getResources(),
				BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt));
	}

	public static Bitmap getBitmapFromSDCard(String path) {
		// Null for a missing file; decodeFile also returns null for a file it cannot decode.
		return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
	}

	/** 保存图片到文件 (JPEG) */
	public static File getBitmFile(Bitmap bitmap, String path) {
		File file = new File(path);
		try {
			// Creates any missing parent folders; a failed write is only logged and the File is
			// still returned.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90; any alpha in the bitmap is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
}
