package com.Velnenor.phoneGame.UI.guide;

import com.badlogic.gdx.Preferences;

import java.util.HashMap;

/**
 * 引导完成记录: one flag per tutorial step, kept in the shared save under "guide_<step>".
 */
public class GuideData {
	public static final int mzx_guide = 1;// 瞄准星引导(第3关)
	public static final int firstLost_guide = 2;// 首次失败的角色升级引导已完成
	public static final int sendLost_guide = 3;// 首次失败引导已触发
	public static final int skill_guide = 4;// 技能引导(第8关)
	public static final int buyPro_guide = 5;// 道具引导(第13关)
	public static final int hidBox_guide = 6;// 隐藏宝箱引导

	/**
	 * getData loads only these keys, so a new step must be listed here or its flag always reads
	 * unfinished after a load.
	 */
	private static final int[] ALL = { mzx_guide, firstLost_guide, sendLost_guide, skill_guide, buyPro_guide,
			hidBox_guide };

	private static GuideData _mInstance;
	private HashMap<String, Integer> _mGuideMap = new HashMap<String, Integer>();

	public static GuideData getInstance() {
		if (_mInstance == null) {
			_mInstance = new GuideData();
		}
		return _mInstance;
	}

	private GuideData() {
	}

	public boolean isFinish(int key) {
		Integer v = _mGuideMap.get("guide_" + key);
		// A missing flag or a 0 counts as not done; any positive value counts as done.
		return v != null && v > 0;
	}

	public void putGuideData(int key, int value) {
		_mGuideMap.put("guide_" + key, value);
	}

	public void getData(Preferences _mSaver) {
		for (int key : ALL) {
			// A step never saved loads as 0, that is, not done.
			_mGuideMap.put("guide_" + key, _mSaver.getInteger("guide_" + key, 0));
		}
	}

	// GameValue flushes the save after all parts have written.
	public void saveData(Preferences _mSaver) {
		// Writes every key in the map, zeros included.
		_mSaver.put(_mGuideMap);
	}
}
