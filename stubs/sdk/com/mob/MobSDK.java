/* Stand-in for the Mob SDK core (a sign-in service that cannot be had here): init only keeps the app key. */
package com.mob;

import android.content.Context;

public class MobSDK {
	static String appKey;

	public static void init(Context context, String key, String secret) {
		appKey = key;
	}
}
