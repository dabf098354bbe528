package com.SolneTia.Utils;

/**
 * EventBus 消息: "true" when a download left the queue (PlayCastleActivity re-reads its badge)
 */
public class FirstEvent {
	private String mMsg;

	public FirstEvent(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
