/*
 * Maps each monster id to its row of type and hit points. Each load clears the map, so a reload
 * replaces it, and a repeated id keeps the later row.
 */
package com.Velnenor.phoneGame.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public class MonsterDataMgr {
	private static MonsterDataMgr _mInstance;
	private HashMap<Integer, MonsterData> _mMonsterMap = new HashMap<Integer, MonsterData>();

	public static MonsterDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new MonsterDataMgr();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		_mMonsterMap.clear();
		for (int i = 0; i < sdata.size; ++i) {
			JsonValue obj = sdata.get(i);
			MonsterData data = new MonsterData();
			data.mId = obj.getInt(0);
			data.mType = obj.getInt(1);
			data.mHp = obj.getInt(2);
			_mMonsterMap.put(data.mId, data);
		}
	}

	/**
	 * Returns null for an id the table lacks.
	 */
	public MonsterData getMonsterDataByID(int id) {
		return _mMonsterMap.get(id);
	}
}
