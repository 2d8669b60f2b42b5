/*
 * Holds leader talent configuration and the unlocked level of each talent. initConfigData loads
 * rows keyed by talent id and level, while unlocked levels sit under "sex"+type keys and move to
 * and from Preferences through saveData and getData. getTalentPower joins the two by looking up
 * the config row for a talent's current level.
 */
package com.Velnenor.phoneGame.data;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public class LeadDataMgr {
	private static LeadDataMgr _mInstance;
	private HashMap<String, LeadData> _mLeadMap;
	private HashMap<String, Integer> _mLeadTalentMap=new HashMap<>(); //已经解锁的天赋等级
	/**
	 * Holds the row count, not the talent count; getData reloads keys "sex1" up to this number, so
	 * initConfigData must run first or nothing is loaded.
	 */
	private int sizeLead=0;
	public static LeadDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new LeadDataMgr();
		}
		return _mInstance;
	}

	public void initConfigData(JsonValue sdata) {
		_mLeadMap = new HashMap<String, LeadData>();
		sizeLead=sdata.size;
		int len = sdata.size;
		for (int i = 0; i < len; ++i) {
			LeadData data = new LeadData();
			JsonValue obj = sdata.get(i);
			data.mTalentId = obj.getInt(0);
			data.mTalentLV = obj.getInt(1);
			// Column 2 is kept as raw ';' pieces, and an empty cell gives one empty string.
			data.mXH = getStringByDH(obj.getString(2));
			data.mTalentPower = obj.getInt(3);
			data.mFreeGQ = obj.getInt(4);

			_mLeadMap.put("leadMap" + data.mTalentId + "_" + data.mTalentLV, data);
		}
	}

	public LeadData getLeadData(int talentId, int talentLV) {
		String key = "leadMap" + talentId + "_" + talentLV;
		// Returns null for a missing talent/level pair.
		return _mLeadMap.containsKey(key) ? _mLeadMap.get(key) : null;
	}

	public String[] getStringByDH(String arrt) {
       return arrt.split(";");
	}

	public int getTalentLV(int type) {
		int isUnlock = 0;
		if (_mLeadTalentMap.containsKey("sex" + type)) {
			// A talent with no saved entry reads as level 0.
			isUnlock = _mLeadTalentMap.get("sex" + type);

		}
		return isUnlock;
	}

	public void saveTalentLV(int type, int talenLV) {
		_mLeadTalentMap.put("sex" + type, talenLV);
	}
	
	public void saveData(Preferences _mSaver) {
		_mSaver.put(_mLeadTalentMap);
		
	}
	public void cleanSaveData() {
		_mLeadTalentMap.clear();
	}
	public void getData(Preferences _mSaver) {
		for(int i = 1; i <= sizeLead; ++i) {
			_mLeadTalentMap.put("sex" + i, _mSaver.getInteger("sex" + i, 0));
		}
	}

	// 获取队长天赋加战力
	public int getTalentPower(int type) {
		int talentPower = 0;
		int lv = getTalentLV(type);
		// A level with no config row gives power 0, so level 0 counts only if a row for it exists.
		LeadData data = getLeadData(type, lv);
		if (data != null) {
			talentPower = data.mTalentPower;
		}

		return talentPower;
	}
	
	public boolean isfull(){
		boolean bo=true;
		// Returns true only when talents 1 to 5 have all reached level 10 or more.
		for(int i=1;i<=5;i++){
			if(getTalentLV(i)<10){
				bo=false;
				break;
			}
		}
		return bo;
	}
}
