package com.SolneTia.Utils;

/**
 * 全局配置
 */
public class Configs {
	// 是否联网 (every request thread checks it)
	public static boolean isConnectNet = true;
}
