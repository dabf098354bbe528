/* Stand-in for the Mob SMS SDK (a sign-in service that cannot be had here): result codes and the user record it is told of. */
package cn.smssdk;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	public static void submitUserInfo(String uid, String nickname, String avatar, String country, String phone) {
	}
}
