/*
 * Keeps the first-charge rewards as goods id to count, in config order. Each load clears the
 * public map, and a repeated goods id keeps its first place but takes the later count.
 */
package com.Velnenor.phoneGame.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * First-charge (首充) rewards. Rows of config/first.json: [goodsId, count].
 */
public class FirstMgr {
	private static FirstMgr _mInstance;
	public Map<Integer, Integer> List = new LinkedHashMap<Integer, Integer>();

	public static FirstMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new FirstMgr();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		List.clear();
		for (int i = 0; i < sdata.size; ++i) {
			List.put(sdata.get(i).getInt(0), sdata.get(i).getInt(1));
		}
	}
}
