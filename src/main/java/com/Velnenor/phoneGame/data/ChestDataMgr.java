package com.Velnenor.phoneGame.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Star boxes on the map. Rows of config/chest.json: [boxId, row, "goodsId,count;goodsId,count"],
 * rows 0, 1, 2 opening at 5, 10 and 15 stars. putStar collects the stars won per map page.
 */
public class ChestDataMgr {
	private static ChestDataMgr _mInstance;
	private HashMap<String, Map<Integer, Integer>> _mAward = new HashMap<String, Map<Integer, Integer>>();
	private HashMap<Integer, Integer> _mPageStar = new HashMap<Integer, Integer>();

	public static ChestDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new ChestDataMgr();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		_mAward.clear();
		for (int i = 0; i < sdata.size; ++i) {
			JsonValue obj = sdata.get(i);
			// The key is "boxId_row", as in AwardFixedMag. The goods keep their config order.
			_mAward.put(obj.getInt(0) + "_" + obj.getInt(1), CoinMag.readGoods(obj.getString(2)));
		}
	}

	public Map<Integer, Integer> getAward(int boxId, int row) {
		Map<Integer, Integer> award = _mAward.get(boxId + "_" + row);
		// A missing box or row gives a new empty map, so callers can iterate without a null check.
		return award == null ? new HashMap<Integer, Integer>() : award;
	}

	// 新获得的星星
	public void putStar(int page, int stars) {
		// Adds to the page's running total rather than replacing it.
		_mPageStar.put(page, getStar(page) + stars);
	}

	public int getStar(int page) {
		Integer num = _mPageStar.get(page);
		// A page never given stars counts as 0.
		return num == null ? 0 : num;
	}
}
