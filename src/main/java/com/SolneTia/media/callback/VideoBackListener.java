/*
 * Single-method callback with no arguments and no result, invoked through back().
 */
package com.SolneTia.media.callback;

public interface VideoBackListener {
	void back();
}
