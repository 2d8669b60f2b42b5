package com.Velnenor.phoneGame.data;

import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The current fight's targets (目标). Rows of config/mubiao.json: [id, type, param, need].
 * Types: 1 pop bubbles of colour param, 2 drop bubbles of colour param (param 0: any colour for
 * both), 3 defeat monster param, 4 reach a score.
 */
public class MuBiaoMgr {
	private static MuBiaoMgr _mInstance;
	private HashMap<Integer, int[]> _mConfig = new HashMap<Integer, int[]>();
	// {type, param, need, have}
	private ArrayList<int[]> _mList = new ArrayList<int[]>();
	public boolean mFinishAll = false;

	public static MuBiaoMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new MuBiaoMgr();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		_mConfig.clear();
		for (int i = 0; i < sdata.size; ++i) {
			JsonValue obj = sdata.get(i);
			_mConfig.put(obj.getInt(0), new int[] { obj.getInt(1), obj.getInt(2), obj.getInt(3) });
		}
	}

	public void initMuBiao() {
		mFinishAll = false;
		_mList.clear();
		for (int id : GuanDataMgr.getInstance().getCurrGuanData().mMuBiao) {
			int[] cfg = _mConfig.get(id);
			// Every target id of the level needs a row, or cfg is null and this throws. Progress
			// starts at 0.
			_mList.add(new int[] { cfg[0], cfg[1], cfg[2], 0 });
		}
	}

	public ArrayList<int[]> getMuBiaoList() {
		return _mList;
	}

	public void addProgress(int type, int param, int num) {
		for (int[] mb : _mList) {
			// Param 0 matches any colour only for pop and drop targets (types 1 and 2); monster
			// and score targets must match exactly.
			if (mb[0] == type && (mb[1] == param || (mb[1] == 0 && type <= 2))) {
				// Progress may pass the need, since checkFinish only tests that it is not below
				// it.
				mb[3] += num;
			}
		}
	}

	public void checkFinish() {
		// The end fires once per fight, since later calls return here. A level with no targets
		// never ends through this method.
		if (mFinishAll || _mList.isEmpty()) {
			return;
		}
		for (int[] mb : _mList) {
			if (mb[3] < mb[2]) {
				return;
			}
		}
		mFinishAll = true;
		GameWorldScene.getInstance().setEnd(1);
	}
}
