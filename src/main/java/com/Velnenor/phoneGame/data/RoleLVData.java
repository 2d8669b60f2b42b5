package com.Velnenor.phoneGame.data;

/**
 * One role level row of config/rolelv.json, filled by RoleDataMgr.initRoleLVConfigData.
 */
public class RoleLVData {
	public int mId;
	public int mLV;
	/**
	 * The damage per bubble of the hero's colour. Hero uses 10 when the row is missing.
	 */
	public int mAttack;
	/**
	 * The skill strength passed on to FightManager.useSkill; Hero uses 1 when the row is missing.
	 */
	public int mSkillVal;
	public String[] mplan1;			// 升级材料 "goodsId,count"
	public String[] mplan2;			// 解锁价格 [goodsId, count]
	public int mUseElectric;
	public int mSkillLevel;
	public String[] mExperience;	// [exp, expMax]
	public int mSkillFight;
}
