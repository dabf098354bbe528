/*
 * Single-method callback that hands implementers one boolean through setDanmakuShow.
 */
package com.SolneTia.media.callback;

/**
 * 弹幕显示与关闭同步
 * <p>
 */
public interface DanmukuSwitchListener {
	void setDanmakuShow(boolean flag);
}
