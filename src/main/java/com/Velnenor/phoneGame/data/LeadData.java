package com.Velnenor.phoneGame.data;

/**
 * One lead talent row of config/lead.json, filled by LeadDataMgr.initConfigData.
 */
public class LeadData {
	public int mTalentId;
	public int mTalentLV;
	/**
	 * The cost entries as raw strings from the row.
	 */
	public String[] mXH;			// 消耗
	public int mTalentPower;
	public int mFreeGQ;
}
