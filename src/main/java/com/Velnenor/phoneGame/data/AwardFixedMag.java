/*
 * Holds fixed award rows keyed by "group_index", so group 3 and index 2 read key "3_2"; each load
 * clears the map first, and a repeated pair keeps the later row.
 */
package com.Velnenor.phoneGame.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public class AwardFixedMag {
	private static AwardFixedMag _mInstance;
	private HashMap<String, AwardFixeData> _mAwardMap = new HashMap<String, AwardFixeData>();

	public static AwardFixedMag getInstance() {
		if (_mInstance == null) {
			_mInstance = new AwardFixedMag();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		_mAwardMap.clear();
		for (int i = 0; i < sdata.size; ++i) {
			JsonValue obj = sdata.get(i);
			AwardFixeData data = new AwardFixeData();
			data.mProId = obj.getInt(2);
			data.mProNum = obj.getInt(3);
			_mAwardMap.put(obj.getInt(0) + "_" + obj.getInt(1), data);
		}
	}

	/**
	 * Returns null when no row has that group and index.
	 */
	public AwardFixeData getAwardFixed(int group, int index) {
		return _mAwardMap.get(group + "_" + index);
	}
}
