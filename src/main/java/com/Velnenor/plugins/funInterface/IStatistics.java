/*
 * Statistics hooks: a debug switch, setup with identifiers and an IAndroidGame, and payment
 * records.
 */
package com.Velnenor.plugins.funInterface;

public interface IStatistics {

	/** 是否是测试模式 */
	public void isDebug(boolean val);
	/** 初始化 */
	public void init(String id, String appId, String version, String shortId, IAndroidGame android);
	/** 充值记录 */
	public void addPayRecord(int cash, int gem, String desc);
	
}
