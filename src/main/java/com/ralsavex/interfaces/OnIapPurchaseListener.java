package com.ralsavex.interfaces;

/** 购买结果回调
 * 
 */
public interface OnIapPurchaseListener {
	/** 返回结果,标识码,信息等
	 * @param resultID 返回结果  1：成功  2：失败 3：取消
	 * @param resultMessage 返回结果信息
	 */
	public void setOnListener(int resultID,String resultMessage);
}
