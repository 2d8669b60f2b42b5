package com.Velnenor.phoneGame.data;

/**
 * One level row of config/guan.json, filled by GuanDataMgr.initConfigData.
 */
public class GuanData {
	public int mId;
	public int mType;				// 1 步数关 2 时间关 3 Boss关
	public String[] mResGold;
	public int m1XScore;
	public int m2XScore;
	public int m3XScore;
	public String mPPNubbyGrop;
	public int[] mMuBiao;			// 目标id
	public int[] mMonster;			// 怪物id
	public int mphyOput;			// 体力消耗
	public int mUnLockHero;
	public int[] mProduce;			// 本关颜色
	public int mLimitType;			// 1 步数 2 时间(秒)
	/**
	 * Counts steps or seconds, as mLimitType says.
	 */
	public int mLimitVal;
	public int mStepDrop;			// 蓄力下落
	public int mTimeDrop;			// 定时下落
	public String[] mRandomDropPT;
	public String[] mRandomDropTS;
	public int mIsRandomPP;
	public String[] mRandomZS;
	public String[] mFirstDrop;
	public int guideTip;
	public int recomFight;			// 推荐战力
	/**
	 * Two bounds joined by '#', e.g. "100#200".
	 */
	public String goldInterval;		// "low#high"
}
