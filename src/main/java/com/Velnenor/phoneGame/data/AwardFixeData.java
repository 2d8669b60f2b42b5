package com.Velnenor.phoneGame.data;

/**
 * One fixed award row of config/awardfixed.json: [group, index, goodsId, count].
 */
public class AwardFixeData {
	/**
	 * The goods id from column 2 of the row; mProNum is the count from column 3.
	 */
	public int mProId;
	public int mProNum;
}
