package com.SolneTia.model;

/**
 * 区分各个渠道的model
 */
public class ChannelModel {
	/**
	 * Codes are Strings, so compare them with equals; == compares references, not text.
	 */
	public static String WanDouJia = "101";// 豌豆荚渠道
	public static String BaiDu = "102";// 百度渠道
	public static String TengXun = "103";// 应用宝渠道
	public static String XiaoMi = "104";// 小米渠道
	public static String SanLiuLing = "105";// 360渠道
	public static String AnZhuoShiChang = "106";// 安卓市场渠道
	public static String AnZhiShiChang = "107";// 安智市场渠道
	public static String TaoBao = "108";// 淘宝渠道
	public static String Nearme = "109";// oppo渠道
}
