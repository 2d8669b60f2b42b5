/*
 * Loads role configuration rows and per-level rows from JSON arrays into keyed maps, keeps each
 * role's saved level and a per-color role choice, and answers unlock, upgrade, sorting and power
 * queries from them. initRoleConfigData and initRoleLVConfigData must run before any lookup,
 * because both config maps stay null until then. Levels live in roleLVMap under "Role"+id, where a
 * level above 0 counts as unlocked; getData fills it from Preferences and saveData writes it back.
 * Upgrade checks compare cost strings from level rows against counts returned by
 * GoodsEnum.getGoodsId.
 */
package com.Velnenor.phoneGame.data;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleDataMgr {
	/**
	 * Created lazily by the first getInstance call and shared by every caller afterwards.
	 */
	private static RoleDataMgr _mInstance;
	
	public static final int maxRoleLv=3;
	public static boolean isChangeRole=false;//是否使用备用角色
	/**
	 * Static map from "Role"+id to that role's level; a missing key reads as level 0 through
	 * getroleLVMap.
	 */
	public static Map<String,Integer> roleLVMap=new HashMap<String, Integer>();

	public int mCurrRoleId=1;//暂无使用
	/**
	 * Overwritten with the row count by initRoleConfigData; getData loops up to this value, so
	 * loading the config first keeps the saved level keys in step with the table.
	 */
	public static int roleAllNum=15;//宠物的数量
	/**
	 * Maps the five color names read in getData to a role id, with 0 as the default.
	 */
	private Map<String, Integer> roleSavemap=new HashMap<String, Integer>();
	private HashMap<String, RoleData> _mNewRoleMap;
	private HashMap<String, RoleLVData> _mNewRoleLVMap;

	/**
	 * Skill ids 1 to 10 map to image paths; getSkillName returns null for any other id.
	 */
	private Map<Integer, String> _mSkillNameMap = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;
		{
			put(1, "wnd/hb_ztxcqsm.png");
			put(2, "wnd/hb_ztxcqquansm.png");
			put(3, "wnd/hb_ztrsqiusm.png");
			put(4, "wnd/hb_ztrsqsm.png");
			put(5, "wnd/hb_ztxumingqiu.png");
			put(6, "wnd/hb_ztldsm.png");
			put(7, "wnd/ppl-tzxlwz.png");
			put(8, "wnd/ppl-qhswz.png");
			put(9, "wnd/ppl-djswz.png");
			put(10, "wnd/ppl-sdlwz.png");
		}
	};
	
	public static RoleDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new RoleDataMgr();
		}
		return _mInstance;
	}

	/**
	 * Each row is a positional array: color, id, quality, electric, max level, skill max, skill
	 * id, skill rage. Rows are keyed "newRole"+id, so a repeated id keeps only the last row.
	 */
	public void initRoleConfigData(JsonValue sdata) {
		_mNewRoleMap = new HashMap<String, RoleData>();
		roleAllNum = sdata.size;
		int len = sdata.size;
		for (int i = 0; i < len; ++i) {
			RoleData data = new RoleData();
			JsonValue obj = sdata.get(i);
			data.mColor = obj.getInt(0);
			data.mId = obj.getInt(1);
			data.mQuality = obj.getString(2);
			data.mAllElectric = obj.getInt(3);
			data.mLvMax = obj.getInt(4);
			data.mSkillMax = obj.getInt(5);
			data.mSkillID = obj.getInt(6);
			data.mSkillNuQi = obj.getInt(7);
			_mNewRoleMap.put("newRole" + data.mId, data);
		}
	}

	/**
	 * Rows are keyed "id_level", so role 4 at level 2 is stored as "4_2". mplan1 is split on
	 * semicolons into "type,count" entries, while mplan2 and experience are split on commas.
	 */
	public void initRoleLVConfigData(JsonValue sdata) {
		_mNewRoleLVMap = new HashMap<String, RoleLVData>();
		int len = sdata.size;
		for (int i = 0; i < len; ++i) {
			RoleLVData data = new RoleLVData();
			JsonValue obj = sdata.get(i);
			data.mId = obj.getInt(0);
			data.mLV = obj.getInt(1);
			data.mAttack = obj.getInt(2);
			data.mSkillVal = obj.getInt(3);
			data.mplan1 = getStringByFH(obj.getString(4));
			data.mplan2 = getStringByDH(obj.getString(5));
			data.mUseElectric = obj.getInt(6);
			data.mSkillLevel = obj.getInt(7);
			data.mExperience = getStringByDH(obj.getString(8));
			data.mSkillFight = obj.getInt(9);
			_mNewRoleLVMap.put(data.mId + "_" + data.mLV, data);
		}
	}

	// 逗号分割
	public String[] getStringByDH(String arrt) {
		String att[] = arrt.split(",");
		return att;
	}
	
	/**
	 * Walks the "type,count" entries and returns the first one whose type is gold or diamond as a
	 * two-element array; it returns null when the list is empty or holds no currency entry.
	 */
	public String[] getPayCoin(String[] cl){
		String[] coin=null;
		// Splitting an empty string yields [""], so an empty cost list shows up as an empty first
		// element.
		if(!cl[0].isEmpty()){
			for (int j = 0; j < cl.length; j++) {
				String[] dan = getStringByDH(cl[j]);
				int payType1 = Integer.parseInt(dan[0]);// 优先消耗货币
				int payNum1 = Integer.parseInt(dan[1]);// 消耗数量
				if(payType1==GoodsEnum.JINBI||payType1==GoodsEnum.ZUANSHI){
					coin= getStringByDH(payType1+","+payNum1);
					// Pushing j past the length ends the loop at the first currency match.
					j =cl.length+1;
				}
			}
			return coin;
		}else{
			return null;
		}
	}

	// 分号分割
	public String[] getStringByFH(String arrt) {
		String att[] = arrt.split(";");
		return att;
	}

	public RoleData getRoleData(int id) {
		return _mNewRoleMap.get("newRole" + id);
	}

	public int getAllRoleSize() {
		return _mNewRoleMap.size();
	}

	public RoleLVData getRoleLVData(int id, int lv) {
		return _mNewRoleLVMap.get(id + "_" + lv);
	}
	/**
	 * 通过id获取技能名字
	 */
	public String getSkillName(int skillId){
		if(_mSkillNameMap.containsKey(skillId))
		return _mSkillNameMap.get(skillId);
		else
			return null;
	}
	
	public Map<String, Integer> getRoleSave() {
		return roleSavemap;
	}
	
	public void setRoleSave(String color,Integer roleId){
		roleSavemap.put(color, roleId);
	}
	
	public void saveData(Preferences _mSaver) {
		// Preferences.put(Map) writes each entry under its own key, which matches the plain
		// "Role"+id and color keys that getData reads back.
		_mSaver.put(roleLVMap);
		_mSaver.put(roleSavemap);
		_mSaver.putBoolean("isChangeRole", isChangeRole);
	}

	public void cleanSaveData() {
		roleLVMap.clear();
		roleSavemap.clear();
	}

	public void getData(Preferences _mSaver) {
		roleSavemap.put("huang", _mSaver.getInteger("huang",0));
		roleSavemap.put("hong", _mSaver.getInteger("hong",0));
		roleSavemap.put("lv", _mSaver.getInteger("lv",0));
		roleSavemap.put("lan", _mSaver.getInteger("lan",0));
		roleSavemap.put("zi", _mSaver.getInteger("zi",0));

		// Role 3 defaults to level 1 so it starts unlocked; every other role defaults to 0, which
		// means locked.
		for (int i = 1; i <= RoleDataMgr.roleAllNum; i++) {
			if (i == 3) {
				roleLVMap.put("Role"+i, _mSaver.getInteger("Role"+i,1));// 初始一级
			} else {
				roleLVMap.put("Role"+i, _mSaver.getInteger("Role"+i,0));
			}
		}
		// A missing key gives false from libGDX Preferences.
		isChangeRole = _mSaver.getBoolean("isChangeRole");
	}

	// 存储宠物等级并实时更新至本地
	public void setroleLVMap(int RoleId,int LV){
		roleLVMap.put("Role"+RoleId, LV);
		// Every level change rewrites the full preference store right away.
		GameValue.getInstance().savePreferencesData();
	}
	
	// 获取目标宠物等级
	public Integer getroleLVMap(int RoleId) {
		if (roleLVMap.containsKey("Role"+RoleId)) {
			return roleLVMap.get("Role"+RoleId);
		}
		return 0;
	}

	// 获取同色宠物ID，已解锁的排在前面
	public List<Integer> getSameColorId(int color) {
		List<Integer> list = new ArrayList<Integer>();
		List<Integer> listNolock = new ArrayList<Integer>();
		// Probes ids 0 through the map size, so an id larger than the row count is never visited.
		// Unlocked roles come first in table order, followed by the locked ones.
		for (int i = 0; i <= _mNewRoleMap.size(); i++) {
			if (_mNewRoleMap.containsKey("newRole" + i)) {
				RoleData roleData = _mNewRoleMap.get("newRole" + i);
				if (roleData.mColor == color) {
					if (roleLVMap.containsKey("Role" +roleData.mId) && roleLVMap.get("Role" +roleData.mId) > 0) {
						list.add(roleData.mId);
					}else{
						listNolock.add(roleData.mId);
					}
				}
			}

		}
		// 把未解锁的放到末尾
		for (int i = 0; i < listNolock.size(); i++) {
			list.add(listNolock.get(i));
		}
		return list;
	}
	
	/**
	 * 已解锁数量
	 * @param color
	 * @return
	 */
	public int getIsLockNum(int color){
		int i=0;
		for (Integer roleid : getSameColorId(color)) {
			if(roleLVMap.containsKey("Role" +roleid) && roleLVMap.get("Role" +roleid) > 0) i++;
		}
		return i;
	}
	/**
	 * 提醒升级用
	 */
	public int getRoleOperable(){
		int num=0;
		for (int i = 0; i <= _mNewRoleMap.size(); i++) {
			if (_mNewRoleMap.containsKey("newRole" + i) && hasGoUp(i)) {
				num+=1;
			}
		}
		return num;
	}
	/**
	 * Checks the row for the next level: level 1 when the role is locked, otherwise lv+1. It
	 * returns false when that row is missing, has no mplan1 cost, or exceeds mLvMax. Otherwise an
	 * unlocked role needs every mplan1 entry covered, and a locked role needs either the mplan2
	 * currency amount or all mplan1 materials.
	 */
	public boolean hasGoUp(int roleId){
		RoleLVData lvData;
		if (!roleLVMap.containsKey("Role" + roleId)) {
			return false;
		}
		int lv=roleLVMap.get("Role" +roleId);
		if(lv==0){
			lvData = _mNewRoleLVMap.get(roleId + "_" + 1);	
		}else{
			lvData = _mNewRoleLVMap.get(roleId + "_" + (lv+1));	
		}
		
		 if(lvData==null||lvData.mplan1[0].isEmpty()){ 
 			return false;
 		}
		// A target level above the role's mLvMax counts as fully upgraded.
		if(lvData.mLV > _mNewRoleMap.get("newRole" + roleId).mLvMax) return false;//等级已经满级
		
		if(lv>0){
			String [] cl=lvData.mplan1;
			if(cl[0].isEmpty())return true;
			boolean yes=true;
			for (int j = 0; j < cl.length; j++) {
				String[] dan = getStringByDH(cl[j]);
				int payType1 = Integer.parseInt(dan[0]);//优先消耗货币
				int payNum1 = Integer.parseInt(dan[1]);//消耗数量
				// The held count for the type must reach the required count; a single shortfall
				// clears yes but the loop still parses every entry.
				if(GoodsEnum.getGoodsId(payType1)<payNum1){
					yes=false;
				}
			}
			if(yes)
				return true;
		}else if(lv==0){
			// An empty mplan2 offers no unlock; the count keeps only digits and parentheses, so
			// "50)" gives 50.
			if(lvData.mplan2[0].isEmpty())return false;
			int payType = Integer.parseInt(lvData.mplan2[0]);
			int payNum = Integer.parseInt(lvData.mplan2[1].replaceAll("[^(0-9)]", ""));
			
			if(GoodsEnum.getGoodsId(payType)>=payNum){
				return true;
			}else{
				//再判断材料
				boolean yes=true;
				String [] cl=lvData.mplan1;
				for (int j = 0; j < cl.length; j++) {
					String[] dan = getStringByDH(cl[j]);
					int payType1 = Integer.parseInt(dan[0]);//优先消耗货币
					int payNum1 = Integer.parseInt(dan[1]);//消耗数量
					if(GoodsEnum.getGoodsId(payType1)<payNum1){
						yes=false;
					}
				}
				if(yes)
					return true;
			}
		}
		return false;
	}
	/**
	 * 获取已解锁的宠物ID
	 * @return
	 */
	public List<Integer> petArray(){
		List<Integer> list=new ArrayList<Integer>();
		// Collects ids 0 through the row count with a level above 0, and returns null instead of
		// an empty list.
		for (int i = 0; i <= RoleDataMgr.getInstance().getAllRoleSize(); i++) {
			int rolelv = RoleDataMgr.getInstance().getroleLVMap(i);
			if(rolelv>0){
				list.add(i);
			}
		}
		if(list.size()==0){
			list=null;
		}else{//按战力从低到高排序
			// Bubble sort by fightingFormula at the current level; with powers 30, 10, 20 the
			// first pass ends at 10, 20, 30, and equal powers are never swapped.
			for(int i=0;i<list.size();i++){
				for(int j=0;j<list.size()-i-1;j++){
					 int roleLV1 = RoleDataMgr.getInstance().getroleLVMap(list.get(j));
		  		 	 int fighting1 = FightDataCfg.getInstance().fightingFormula(list.get(j), roleLV1);
		  		 	 int roleLV2 = RoleDataMgr.getInstance().getroleLVMap(list.get(j+1));
		  		 	 int fighting2 = FightDataCfg.getInstance().fightingFormula(list.get(j+1), roleLV2);
					if(fighting1>fighting2){
						int temp=list.get(j);
						list.set(j, list.get(j+1));
						list.set(j+1, temp);
					}
				}
			}
			
		}
		return list;
	}
	/**
	 * 已解锁精灵的战力总和
	 * @return
	 */
	public int getRoleFight(){
		int fight=0;
		 // Sums power for ids 1 through the row count, skipping locked roles.
		 for(int j=1;j<=_mNewRoleMap.size();j++){
  			   int lv=getroleLVMap(j);
  			   if(lv>0){//大于0表示解锁了
  				   fight+=FightDataCfg.getInstance().fightingFormula(j, lv);
  			   }
  		   }
		 return fight;
	}
	//返回高于此等级的宠物数量
	public int getUnlock(int LV){
		int i=0;
		// Counts roles whose level is strictly above LV, probing ids 0 through the row count.
		for(int k=0;k<=getAllRoleSize();k++){
			int lvr=RoleDataMgr.getInstance().getroleLVMap(k);
			if(lvr>LV){
				i++;
			}
		}
		return i;
	}
	//获取未解锁宠物ID与roleId不同的宠物ID
	public int getLockRoleId(List<Integer> li,int roleId){
		int unId=0;
		// Returns the smallest id from 1 to the row count that is neither in li nor roleId, or 0
		// when every id is excluded.
		for (int j = 0; j < RoleDataMgr.getInstance().getAllRoleSize(); j++) {
			if(!li.contains(j+1)&&j+1!=roleId){
				unId=(j+1);
				break;
			}
		}
		return unId;
	}
	/**
	 * Scans li from the end for the first role below its max level other than roleId; getMinRoleId
	 * runs the same test from the front. Both return 0 when nothing matches.
	 */
	public int getUnLockRoleId(List<Integer> li,int roleId){
		int unId=0;
		for (int j = li.size()-1; j >= 0; j--) {
			int rId = li.get(j);
			int t = RoleDataMgr.getInstance().getRoleData(rId).mLvMax;
			int u = RoleDataMgr.getInstance().getroleLVMap(rId);
			if(t>u&&rId!=roleId){
				unId=(rId);
				break;
			}
		}
		return unId;
	}
	public int getMinRoleId(List<Integer> li,int roleId){
		int unId=0;
		for (int j = 0; j <li.size(); j++) {
			int rId = li.get(j);
			int t = RoleDataMgr.getInstance().getRoleData(rId).mLvMax;
			int u = RoleDataMgr.getInstance().getroleLVMap(rId);
			if(t>u&&rId!=roleId){
				unId=(rId);
				break;
			}
		}
		return unId;
	}
	/**
	 * 获取等级最低的解锁卡片
	 * @param cl
	 */
	public int getLowest(List<Integer> cl){
		// Starting at 100, any role at level 100 or above is never picked. The scan runs backward
		// with a strict comparison, so for ids [2,5,7] at levels 1,1,3 it returns 5. An empty list
		// returns 0.
		int roleId=0;
		int roleMin=100;
		for (int j = cl.size()-1; j >= 0; j--) {
			int rId = cl.get(j);
			int lv = RoleDataMgr.getInstance().getroleLVMap(rId);
			if(roleMin>lv){
				roleMin=lv;
				roleId=rId;
			}
		}
		return roleId;
	}
	
	public void sendCurrency(int roleId,int lv,int type){
		String[] mplan;
		// Type 1 takes the mplan2 cost and any other type takes mplan1. Each entry is split on a
		// comma and its type and count are passed to GoodsEnum.setGoodsId.
		if(type==1){//判断升级提示（道具or金币）
			mplan=getRoleLVData(roleId, lv).mplan2;
		}else{
			mplan=getRoleLVData(roleId, lv).mplan1;
		}
		// The empty check sits in the loop condition, so an empty cost list sends nothing.
		for (int i = 0; !mplan[0].isEmpty()&&i < mplan.length; i++) {//消耗材料
			String[] arr = mplan[i].split(",");
			GoodsEnum.getInstance().setGoodsId(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
		}
	}
	/**判断是否集齐三个精灵
	 * 
	 * @return
	 */
	public boolean isGetJingLing(){
		// Roles 5, 6 and 7 must all exist in the config and be unlocked.
		for(int i=5;i<=7;i++){
			int lv = getroleLVMap(i);
			if(getRoleData(i)==null||lv<=0){
				return false;
			}
		}
		return true;
	}
	/**
	 * 获取已解锁数量达到2张的卡牌
	 * 返回该卡牌成色
	 */
	public int getRole(){
		// Colors 1 to 5 are checked in order, and the first color with two unlocked roles among
		// ids 1 through the row count is returned. It returns 0 when no color has two. Each of
		// those ids needs a config row.
		for(int i=1;i<=5;i++){
			int num=0;
			for(int j=1;j<=_mNewRoleMap.size();j++){
				int color = getRoleData(j).mColor;
				if(i==color){
					int lv = getroleLVMap(j);
					if(lv>0){
						num+=1;
					}
					if(num>=2){
						return i;
					}
				}
			}
		}
		return 0;
	}
	
	
}
