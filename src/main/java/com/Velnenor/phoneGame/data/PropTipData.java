package com.Velnenor.phoneGame.data;

/**
 * One item tip row of config/proptip.json: [goodsId, type, quality, value].
 */
public class PropTipData {
	public int mId;
	public int mType;			// 1 战斗道具 2 材料 (mValue "a,b")
	public int mQuality;
	/**
	 * Raw text; for type 2 it holds two parts joined by a comma.
	 */
	public String mValue;
}
