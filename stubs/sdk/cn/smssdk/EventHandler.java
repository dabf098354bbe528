/* Stand-in for the Mob SMS SDK (a sign-in service that cannot be had here): the callback the app overrides. */
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
