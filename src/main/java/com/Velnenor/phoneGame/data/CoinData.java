package com.Velnenor.phoneGame.data;

import java.util.Map;

/**
 * One shop or pack row of config/coin.json, filled by CoinMag.initConfigData.
 */
public class CoinData {
	public int mId;
	public int mType;			// 0 礼包 1 体力 2 钻石 3 金币 4 道具
	public int mItemId;
	public int mNum;
	public int mMoneyType;
	public int mPrice;
	public String mIcon;
	/**
	 * The pack contents as goods id to count, in config order.
	 */
	public Map<Integer, Integer> mJiangli;
}
