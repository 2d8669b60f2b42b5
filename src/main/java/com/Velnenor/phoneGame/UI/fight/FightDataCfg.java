package com.Velnenor.phoneGame.UI.fight;

import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.result.ResWinWnd;
import com.Velnenor.phoneGame.data.GuanData;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.LeadDataMgr;
import com.Velnenor.phoneGame.data.RoleData;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.data.RoleLVData;

import java.util.Map;

/**
 * 战斗数据: the numbers of the running fight, and the hero power formula.
 */
public class FightDataCfg {
	private static FightDataCfg _mInstance;

	public static int mLeftStep = 0;// 剩余步数
	public static int mLeftTime = 0;// 剩余时间(ms)
	public static int mMaxXuLi = 0;// 蓄力满值
	public static int mXuLi = 0;// 当前蓄力
	public static int mRecomFight = 0;// 出战队伍战力(BeginWnd)
	public static int mScoreTotal = 0;// 得分
	public static int StartType = 0;// 1 从BeginWnd开始, 4 失败后重玩
	public static int useReviveStep = 0;
	public static int useReviveTime = 0;
	public static int useReviveBoss = 0;// 泡泡到危险区域的自动复活次数

	public static FightDataCfg getInstance() {
		if (_mInstance == null) {
			_mInstance = new FightDataCfg();
		}
		return _mInstance;
	}

	/** Clears the numbers of the last fight; the team power and start type are set before it runs. */
	public void initData() {
		mLeftStep = 0;
		mLeftTime = 0;
		mMaxXuLi = 0;
		mXuLi = 0;
		mScoreTotal = 0;
		useReviveStep = 0;
		useReviveTime = 0;
		useReviveBoss = 0;
	}

	/** Power of a hero at a level: its attack and skill power plus the lead talent of its colour. */
	public int fightingFormula(int roleId, int lv) {
		RoleLVData data = RoleDataMgr.getInstance().getRoleLVData(roleId, lv);
		// An unknown hero or level has no power at all. The talent is added only when the hero's
		// own data is found.
		if (data == null) {
			return 0;
		}
		int fight = data.mAttack + data.mSkillFight;
		RoleData role = RoleDataMgr.getInstance().getRoleData(roleId);
		if (role != null) {
			fight += LeadDataMgr.getInstance().getTalentPower(role.mColor);
		}
		return fight;
	}

	/**
	 * On a win: rolls the gold of the level (GuanData goldInterval by stars) and its diamonds
	 * (mRandomZS entries "min,max,chance%"), keeps them in GuanDataMgr.jb / zs for the result window,
	 * and credits them with the goods gathered in the fight.
	 */
	public void sendSaveFightItem() {
		GuanDataMgr mgr = GuanDataMgr.getInstance();
		GuanData guan = mgr.getCurrGuanData();
		GuanDataMgr.jb = mgr.sendGold(mgr.mCurrGuanId, ResWinWnd.getInstance().mStar);
		// zs is summed with += below, so it starts from 0 on every win.
		GuanDataMgr.zs = 0;
		if (guan.mRandomZS != null) {
			for (String item : guan.mRandomZS) {
				String[] arr = item.split(",");
				if (arr.length >= 3 && GuanDataMgr.isInteger(arr[0]) && GuanDataMgr.isInteger(arr[1])
						&& GuanDataMgr.isInteger(arr[2]) && (int) (Math.random() * 100) + 1 <= Integer.parseInt(arr[2])) {
					int min = Integer.parseInt(arr[0]);
					// Both bounds are included: an entry "2,5,…" adds 2, 3, 4 or 5 diamonds.
					GuanDataMgr.zs += min + (int) (Math.random() * (Integer.parseInt(arr[1]) - min + 1));
				}
			}
		}
		GoodsEnum.getInstance().setGoodsId(GoodsEnum.JINBI, GuanDataMgr.jb);
		GoodsEnum.getInstance().setGoodsId(GoodsEnum.ZUANSHI, GuanDataMgr.zs);
		// The goods gathered on the board are credited after the gold and the diamonds.
		for (Map.Entry<Integer, Integer> goods : mgr.getDropGoods().entrySet()) {
			GoodsEnum.getInstance().setGoodsId(goods.getKey(), goods.getValue());
		}
	}
}
