package com.Velnenor.phoneGame.data;

import com.Velnenor.phoneGame.GameValue;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Lead fashions (时装). Rows of config/fashion.json: [fashionId, "attrType,value;attrType,value"].
 * The worn fashion is GameValue.mLeadId; it counts once the save holds it as owned (fashion 1
 * always is).
 * Attributes: 1 score bonus %, 2 seconds on a time-out, 3 steps on a step-out and danger-line
 * repositionings, 4 slower timed drop.
 */
public class LeadFashionDataMgr {
	private static LeadFashionDataMgr _mInstance;
	private HashMap<Integer, Map<Integer, Integer>> _mFashionMap = new HashMap<Integer, Map<Integer, Integer>>();
	private HashMap<String, Boolean> _mOwnMap = new HashMap<String, Boolean>();

	public static LeadFashionDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new LeadFashionDataMgr();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		_mFashionMap.clear();
		for (int i = 0; i < sdata.size; ++i) {
			JsonValue obj = sdata.get(i);
			_mFashionMap.put(obj.getInt(0), CoinMag.readGoods(obj.getString(1)));
		}
	}

	// 当前时装的属性值
	public int getArrt(int attrType) {
		int id = GameValue.mLeadId;
		Map<Integer, Integer> attrs = _mFashionMap.get(id);
		// There is no attribute unless the worn fashion is in the table, is owned and lists this
		// type; e.g. a fashion with "1,5" gives 5 for type 1 and 0 for type 2.
		if (attrs == null || !isOwn(id) || !attrs.containsKey(attrType)) {
			return 0;
		}
		return attrs.get(attrType);
	}

	public boolean isOwn(int fashionId) {
		// Fashion 1 counts as owned with no save entry. Any other id needs a stored true under
		// "fashion<id>".
		return fashionId == 1 || Boolean.TRUE.equals(_mOwnMap.get("fashion" + fashionId));
	}

	public void saveData(Preferences _mSaver) {
		// Writes every "fashion<id>" flag held in memory into the preferences.
		_mSaver.put(_mOwnMap);
	}

	public void getData(Preferences _mSaver) {
		for (Integer id : _mFashionMap.keySet()) {
			// Only ids in the table are read, so initConfigData must run first. A key missing from
			// the preferences reads as false.
			_mOwnMap.put("fashion" + id, _mSaver.getBoolean("fashion" + id));
		}
	}
}
