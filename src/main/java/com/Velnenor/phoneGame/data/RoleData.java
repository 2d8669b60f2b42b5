package com.Velnenor.phoneGame.data;

/**
 * One role row of config/role.json, filled by RoleDataMgr.initRoleConfigData.
 */
public class RoleData {
	public int mColor;			// 1 黄 2 红 3 绿 4 蓝 5 紫
	public int mId;
	public String mQuality;
	public int mAllElectric;
	public int mLvMax;
	public int mSkillMax;
	public int mSkillID;
	/**
	 * The bubbles needed to charge the skill. Hero uses 10 when this is 0 or less.
	 */
	public int mSkillNuQi;
}
