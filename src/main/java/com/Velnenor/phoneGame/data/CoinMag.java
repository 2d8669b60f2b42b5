/*
 * Loads shop and pack rows into two containers: a list that keeps config order for type filters
 * and searches, and a map by id for direct lookup. Both are cleared on each load, so a reload
 * replaces the table.
 */
package com.Velnenor.phoneGame.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shop items and pay packs. Rows of config/coin.json:
 * [id, goodsType, itemId, num, moneyType, price, icon, "goodsId,count;goodsId,count"].
 */
public class CoinMag {
	private static CoinMag _mInstance;
	private List<CoinData> _mList = new ArrayList<CoinData>();
	private HashMap<Integer, CoinData> _mMap = new HashMap<Integer, CoinData>();

	public static CoinMag getInstance() {
		if (_mInstance == null) {
			_mInstance = new CoinMag();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		_mList.clear();
		_mMap.clear();
		for (int i = 0; i < sdata.size; ++i) {
			JsonValue obj = sdata.get(i);
			CoinData data = new CoinData();
			data.mId = obj.getInt(0);
			data.mType = obj.getInt(1);
			data.mItemId = obj.getInt(2);
			data.mNum = obj.getInt(3);
			data.mMoneyType = obj.getInt(4);
			data.mPrice = obj.getInt(5);
			data.mIcon = obj.getString(6);
			data.mJiangli = readGoods(obj.getString(7));
			_mList.add(data);
			_mMap.put(data.mId, data);
		}
	}

	/**
	 * "goodsId,count;goodsId,count" in order; "" gives an empty map.
	 */
	public static Map<Integer, Integer> readGoods(String str) {
		// A LinkedHashMap keeps the string's order, so "101,5;102,2" gives {101=5, 102=2}. Empty
		// parts, such as the one after a trailing ";", are skipped. A repeated goods id keeps its
		// first place but takes the later count.
		Map<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
		for (String s : str.split(";")) {
			if (!s.isEmpty()) {
				String[] arr = s.split(",");
				map.put(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
			}
		}
		return map;
	}

	// 1 体力 2 钻石 3 金币 4 道具
	public List<CoinData> getItemListByType(int goodsType) {
		// Builds a new list on each call, in config order; an unknown type gives an empty list.
		List<CoinData> list = new ArrayList<CoinData>();
		for (CoinData data : _mList) {
			if (data.mType == goodsType) {
				list.add(data);
			}
		}
		return list;
	}

	public CoinData getDataByID(int id) {
		return _mMap.get(id);
	}

	// 出售该道具的商品
	public CoinData getPropXH(int propId) {
		// The first type-4 row for that item wins; the result is null when no row sells it.
		for (CoinData data : _mList) {
			if (data.mType == 4 && data.mItemId == propId) {
				return data;
			}
		}
		return null;
	}

	// {货币类型, 价格}
	public int[] getItemPrice(int goodsId) {
		CoinData data = getPropXH(goodsId);
		return data == null ? null : new int[] { data.mMoneyType, data.mPrice };
	}
}
