package com.ralsavex.interfaces;

/** 初始化结果回调
 * 
 */
public interface OnIapInitListener {
	/** 返回初始化结果,标识码,信息等
	 * @param resultID 返回结果  1：成功
	 * @param resultMessage 返回结果信息
	 */
	public void setOnListener(int resultID,String resultMessage);
}
