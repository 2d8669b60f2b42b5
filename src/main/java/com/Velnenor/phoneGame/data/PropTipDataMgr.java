/*
 * Maps each goods id to its tip row of type, quality and value string. Each load clears the map,
 * and a repeated id keeps the later row.
 */
package com.Velnenor.phoneGame.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public class PropTipDataMgr {
	private static PropTipDataMgr _mInstance;
	/**
	 * This flag is static and sits outside the table, so loading config leaves it unchanged.
	 */
	public static boolean isQuick = false;	// 快速购买中
	private HashMap<Integer, PropTipData> _mTipMap = new HashMap<Integer, PropTipData>();

	public static PropTipDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new PropTipDataMgr();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		_mTipMap.clear();
		for (int i = 0; i < sdata.size; ++i) {
			JsonValue obj = sdata.get(i);
			PropTipData data = new PropTipData();
			data.mId = obj.getInt(0);
			data.mType = obj.getInt(1);
			data.mQuality = obj.getInt(2);
			data.mValue = obj.getString(3);
			_mTipMap.put(data.mId, data);
		}
	}

	/**
	 * Returns null for an id with no tip row.
	 */
	public PropTipData getPropTip(int propId) {
		return _mTipMap.get(propId);
	}
}
