/* Stand-in for the umeng share SDK (a sharing service that cannot be had here): records what would be shared and reports the result. */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		if (!services.containsKey(descriptor))
			services.put(descriptor, new UMSocialService());
		return services.get(descriptor);
	}
}
