/*
 * Keeps level configuration and per-level progress: initConfigData turns JSON rows into GuanData
 * records keyed "guan_"+id, and lookups, settlement rolls and gold rewards read them back. Star
 * counts, box states and page-open flags live in static maps keyed by strings such as "scene12" or
 * "box3_1", so every instance shares them. getData fills stars and boxes from Preferences, and
 * saveData writes them back under the same keys. Fixed tables map pages to level and box ranges,
 * and goods ids to icon paths. initConfigData must run before any method that reads level data,
 * because the level map is null until then.
 */
package com.Velnenor.phoneGame.data;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GuanDataMgr {
	private static GuanDataMgr _mInstance;
	/**
	 * Filled only by initConfigData, so getGuanDataById and everything built on it need that call
	 * first.
	 */
	private HashMap<String, GuanData> _mGuanMap;

	/**
	 * Keys are "box"+boxId+"_"+k; getBoxState inserts 0 for a key it has not seen.
	 */
	private static HashMap<String,Integer> _mBoxState = new HashMap<String,Integer>();
	/**
	 * Keys are "scene"+levelId; getSceneStar inserts 0 for unknown levels, so reads also grow this
	 * map.
	 */
	private static HashMap<String,Integer> _mSceneStar = new HashMap<String,Integer>();
	/**
	 * Keys are "page"+page; getPageOpen treats a missing key as 0 and stores it.
	 */
	private static HashMap<String,Integer> _mSceneOpen = new HashMap<String,Integer>();
	public static int  zs = 0;
	public static int  jb = 0;	//用来记录金币
	
	/**
	 * Level id read by getCurrGuanData and getSettlement; it must name a loaded level before
	 * settling.
	 */
	public int mCurrGuanId;
	
	/**
	 * Highest level id seen by initConfigData; getAllStar sums stars from 1 up to it.
	 */
	public int mMaxSceneId = 0;
	/**
	 * Upper bound of the box loop in getData.
	 */
	public int mMaxBoxId = 20;
	
	/**
	 * Goods id to drop image path, read by getRandomDropUrl.
	 */
	private Map<Integer, String> _mRandomDrop = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;
		{
			put(GoodsEnum.GUTOU, "goods/gt.png");
			put(GoodsEnum.NIANYE, "goods/ny.png");
			put(GoodsEnum.TILI, "goods/bxlq_tl.png");
			put(GoodsEnum.TILISX, "goods/sc_tl5.png");
			put(GoodsEnum.SHIJIAN, "goods/PPl-dj5sj.png");
			put(GoodsEnum.HUOQIU, "goods/daoji02_huoqiu.png");
			put(GoodsEnum.ZUANSHI, "goods/ppl_zuanshi.png");
			put(GoodsEnum.YaoShi, "goods/yaoshi.png");
			put(GoodsEnum.JINBI, "goods/ppl_jinbi.png");
			put(GoodsEnum.BuShu, "goods/PPl-dj5bu.png");
			put(GoodsEnum.JUJIQIANG, "goods/djujjq.png");
			put(GoodsEnum.DIANCHI, "goods/dianchi.png");

			put(GoodsEnum.DIJI_YAO, "goods/yaoji1.png");
			put(GoodsEnum.ZHONGJI_YAO, "goods/yaoji2.png");
			put(GoodsEnum.GAOJI_YAO, "goods/yaoji3.png");

			put(GoodsEnum.B_JISUI, "goods/suipian_3.png");
			put(GoodsEnum.A_JISUI, "goods/suipian_2.png");
			put(GoodsEnum.S_JISUI, "goods/suipian_1.png");
			
			put(GoodsEnum.LINESIGHT, "goods/ppl_mzx.png");
			
			put(GoodsEnum.ZHONGJI_GUTOU, "goods/gt1.png");
			put(GoodsEnum.ZHONGJI_NIANYE, "goods/ny1.png");
			
			put(GoodsEnum.GAOJI_GUTOU, "goods/gt2.png");
			put(GoodsEnum.GAOJI_NIANYE, "goods/ny2.png");
			
			put(GoodsEnum.HuaFeiJuan, "goods/dh_huafeiquan48.png");

		}
	};
	
	/**
	 * Page number to inclusive level range "first_last": twenty levels per page, with pages 1 to
	 * 20 covering levels 1 to 400.
	 */
	private Map<Integer, String> GuanqiaNum = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;
		{	put(1, "1_20");
			put(2, "21_40");
			put(3, "41_60");
			put(4, "61_80");
			put(5, "81_100");
			put(6, "101_120");
			put(7, "121_140");
			put(8, "141_160");
			put(9, "161_180");
			put(10, "181_200");
			put(11, "201_220");
			put(12, "221_240");
			put(13, "241_260");
			put(14, "261_280");
			put(15, "281_300");
			put(16, "301_320");
			put(17, "321_340");
			put(18, "341_360");
			put(19, "361_380");
			put(20, "381_400");
		}
	};
	
	
	/**
	 * Box page to inclusive box-id range: four ids per page, covering ids 1 to 80.
	 */
	private Map<Integer, String> BoxNum = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;
		{put(1, "1_4");
			put(2, "5_8");
			put(3, "9_12");
			put(4, "13_16");
			put(5, "17_20");
			put(6, "21_24");
			put(7, "25_28");
			put(8, "29_32");
			put(9, "33_36");
			put(10, "37_40");
			put(11, "41_44");
			put(12, "45_48");
			put(13, "49_52");
			put(14, "53_56");
			put(15, "57_60");
			put(16, "61_64");
			put(17, "65_68");
			put(18, "69_72");
			put(19, "73_76");
			put(20, "77_80");
		}
	};
	
	
	public static GuanDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new GuanDataMgr();
		}
		return _mInstance;
	}

	/**
	 * Each element of sdata is a positional array, so the column index decides the field and
	 * reordering config columns changes every field read. Columns 2, 15, 16, 18 and 19 are kept as
	 * raw ';' pieces for later parsing.
	 */
	public void initConfigData(JsonValue sdata) {
		_mGuanMap = new HashMap<String, GuanData>();
		int len = sdata.size;
		for (int i = 0; i < len; ++i) {
			GuanData data = new GuanData();
			JsonValue obj = sdata.get(i);
			data.mId = obj.getInt(0);
			data.mType = obj.getInt(1);
			data.mResGold = readStrToArr3(obj.getString(2));
			data.m1XScore = obj.getInt(3);
			data.m2XScore = obj.getInt(4);
			data.m3XScore = obj.getInt(5);
			data.mPPNubbyGrop = obj.getString(6);
			data.mMuBiao = readStrToArr(obj.getString(7));
			data.mMonster = readStrToArr(obj.getString(8));
			data.mphyOput = obj.getInt(9);
			data.mUnLockHero = obj.getInt(10);
			data.mProduce = readStrToArr(obj.getString(11));
			// Column 12 is "type;value"; an empty cell or "0" (no limit) gives 0 for both, and a lone
			// number without ';' would fail on index 1.
			int[] limit = readStrToArr2(obj.getString(12));
			data.mLimitType = limit.length == 0 ? 0 : limit[0];
			data.mLimitVal = limit.length == 0 ? 0 : limit[1];
			data.mStepDrop = obj.getInt(13);
			data.mTimeDrop = obj.getInt(14);
			data.mRandomDropPT = readStrToArr3(obj.getString(15));
			data.mRandomDropTS = readStrToArr3(obj.getString(16));
			data.mIsRandomPP = obj.getInt(17);
			data.mRandomZS = readStrToArr3(obj.getString(18));
			data.mFirstDrop = readStrToArr3(obj.getString(19));
			data.guideTip = obj.getInt(20);
			data.recomFight = obj.getInt(21);
			data.goldInterval = obj.getString(22);
			
			_mGuanMap.put("guan_" + data.mId, data);
			// mMaxSceneId only grows, so calling again with smaller data keeps the old maximum.
			mMaxSceneId = Math.max(mMaxSceneId, data.mId);
		}
	}
	// 怪物data
	public int[] readStrToArr(String str)
	{
		int[] arr;
		// Both "" and "0" mean no entries; "3,7" gives {3, 7}, and any non-numeric piece throws
		// NumberFormatException.
		if(!str.equals("") && !str.equals("0"))
		{
			String[] strArr = str.split(",");
			arr = new int[strArr.length];
			for(int i = 0; i < strArr.length; ++i)
			{
                arr[i] = Integer.parseInt(strArr[i]);
			}
		}
		else
		{
			arr = new int[0];
		}
		return arr;
	}
	// 限定data
	public int[] readStrToArr2(String str)
	{
		int[] arr;
		// Works like readStrToArr but splits on ';', so "2;15" gives {2, 15}.
		if(!str.equals("") && !str.equals("0"))
		{
			String[] strArr = str.split(";");
			arr = new int[strArr.length];
			for(int i = 0; i < strArr.length; ++i)
			{
                arr[i] = Integer.parseInt(strArr[i]);
			}
		}
		else
		{
			arr = new int[0];
		}
		return arr;
	}
	// 获得奖励玩法
	public String[] readStrToArr3(String str){
		// There is no empty check: "" splits to one empty string, and getSettlement's
		// arr[0].isEmpty() test uses that to skip the list.
		return str.split(";");
	}
	
	public GuanData getGuanDataById(int id) {
		// Returns null for ids that initConfigData did not load.
		return _mGuanMap.get("guan_" + id);
	}
	
	// 获取当前关卡数据
	public GuanData getCurrGuanData() {
		return _mGuanMap.get("guan_" + mCurrGuanId);
	}	
	public String getGoodsId(int id){
		// Any id not listed falls back to the generic icon; these paths are separate from the drop
		// images in _mRandomDrop.
		return id==GoodsEnum.GUTOU?"global/ppl_gt(75x75).png":
				id==GoodsEnum.NIANYE?"global/ppl_zy(75x75).png":
				id==GoodsEnum.TILI?"wnd/sc_tl1.png":
				id==GoodsEnum.TILISX?"wnd/sc_tl5.png":
				id==GoodsEnum.SHIJIAN?"wnd/PPl-dj5sqsjtz70X78.png":
				id==GoodsEnum.HUOQIU?"global/PPl-djqhq75X75.png":
				id==GoodsEnum.ZUANSHI?"wnd/sc_zs1.png":
				id==GoodsEnum.YaoShi?"global/PPl_cjys.png":
				id==GoodsEnum.JINBI?"wnd/sc_jb1.png":
				id==GoodsEnum.B_JISUI?"goods/suipian_B.png":
				id==GoodsEnum.A_JISUI?"goods/suipian_A.png":
				id==GoodsEnum.S_JISUI?"goods/suipian_S.png":
				id==GoodsEnum.DIJI_YAO?"global/ppl_djyj(75x75).png":
				id==GoodsEnum.ZHONGJI_YAO?"global/ppl_zjyj(75x75).png":
				id==GoodsEnum.GAOJI_YAO?"global/ppl_gjyj(75X75).png":
				id==GoodsEnum.JUJIQIANG?"global/PPl-dt1zd75X75.png":
				id==GoodsEnum.BuShu?"global/PPl-dj5bu75X75.png":
				id==GoodsEnum.LINESIGHT?"global/sc_mzx.png":
				id==GoodsEnum.ZHONGJI_GUTOU?"global/ppl_gt2(75x75).png":
				id==GoodsEnum.ZHONGJI_NIANYE?"global/ppl_zy1(75x75).png":
				id==GoodsEnum.GAOJI_GUTOU?"global/ppl_gt3(75x75).png":
				id==GoodsEnum.GAOJI_NIANYE?"global/ppl_zy2(75x75).png":
				id==GoodsEnum.HuaFeiJuan?"global/dh_huafeiquan75.png":"global/ppl_fh_icon.png";

	}
	
	public int getMaxPage(){
		int page=1;
		// The ranges don't overlap, so HashMap order can't change the match. A maxScene of 45
		// falls in "41_60" and gives page 3, and a value outside 1 to 400 leaves page 1.
		for (Map.Entry<Integer, String> obj : GuanqiaNum.entrySet()) {
			String[] range=obj.getValue().split("_");
			if(GameValue.maxScene>=Integer.parseInt(range[0])&&GameValue.maxScene<=Integer.parseInt(range[1])){
				page=obj.getKey();
				break;
			}
		}
		
		return page;
	}
	public String getGuanqiaNum(int page){
		// Unknown pages fall back to "1_20".
		return GuanqiaNum.containsKey(page)?GuanqiaNum.get(page):GuanqiaNum.get(1);
	}
	
	public int getPage(int guan){
		
		
		for (Map.Entry<Integer, String> obj : GuanqiaNum.entrySet()) {
			String[] range=obj.getValue().split("_");
			// A guan of 45 gives 3; a level below 1 or above 400 gives 1.
			if(guan>=Integer.parseInt(range[0])&&guan<=Integer.parseInt(range[1])){
				return obj.getKey();
			}
		}
		
		return 1;
	}
	public int getMinGuan(int guan){
		
		
		for (Map.Entry<Integer, String> obj : GuanqiaNum.entrySet()) {
			String[] range=obj.getValue().split("_");
			if(guan>=Integer.parseInt(range[0])&&guan<=Integer.parseInt(range[1])){
				// Returns the first level of the matching page, so 45 gives 41.
				return Integer.parseInt(range[0]);
			}
		}
		
		return 1;
	}
	public String[] getAllPage(int guan){
		
		
		for (Map.Entry<Integer, String> obj : GuanqiaNum.entrySet()) {
			String[] range=obj.getValue().split("_");
			if(guan>=Integer.parseInt(range[0])&&guan<=Integer.parseInt(range[1])){
				// Returns the split pair, for 45 {"41","60"}; the result is null outside 1 to 400,
				// so callers must check for it.
				return range;
			}
		}
		
		return null;
	}
	
	/**
	 * 根据宝箱下标获取到宝箱的分页下标
	 */
	public int getPageByBoxId(int boxId){
		
		
		for (Map.Entry<Integer, String> obj : BoxNum.entrySet()) {
			String[] range=obj.getValue().split("_");
			// A boxId of 10 lies in "9_12" and gives page 3; ids outside 1 to 80 give 1.
			if(boxId>=Integer.parseInt(range[0])&&boxId<=Integer.parseInt(range[1])){
				return obj.getKey();
			}
		}
		
		return 1;
	}
	
	public String getBoxNum(int page){
		// Unknown pages fall back to "1_4".
		return BoxNum.containsKey(page)?BoxNum.get(page):BoxNum.get(1);
	}
	/**
	 * Collects what produce passes in until cleanProMap empties it; getDropGoods hands out this
	 * same map.
	 */
	Map<Integer,Integer> dropGoods=new HashMap<>();
	/**
	 * Merges all drops except stamina into dropGoods, overwriting earlier counts of the same id,
	 * then empties the caller's map.
	 */
	public void produce(Map<Integer,Integer> drops){
		for(Map.Entry<Integer,Integer> drop:drops.entrySet()){
			if(drop.getKey()!=GoodsEnum.TILI){
				dropGoods.put(drop.getKey(),drop.getValue());
			}
		}
		
		drops.clear();
	}
	public Map<Integer,Integer> getDropGoods(){
		return dropGoods;
	}
	/**
	 * 通关结算的随机奖励
	 */
	public Map<Integer,Integer> getSettlement(){
		// Each entry is "id,min,max,chance". The normal list is rolled first, then the first-clear
		// list, but only while the level still has zero stars.
		Map<Integer,Integer> list=new HashMap<>();
		GuanData guanData = getGuanDataById(mCurrGuanId);
		if(guanData==null){
			// A missing level gives null rather than an empty map.
			list=null;
		}else{
			for(int j=0;j<2;j++){
				String arr[];
				if(j==0){
					arr=guanData.mRandomDropPT;
				}else{
					//第一次通关给的
					if (getSceneStar(mCurrGuanId) > 0) {
						continue;
					}
					arr=guanData.mFirstDrop;
				}
				// The arr[0] test skips a list that came from an empty cell.
				for(int i=0;!arr[0].isEmpty()&&i<arr.length;i++){
					String drop[]=arr[i].split(",");
					if(!drop[0].isEmpty()&&isInteger(drop[0])){
						// isPut runs from 1 to 100, so a chance of 30 passes about 30 times in 100
						// and a chance of 100 always passes; YaoShi entries are never granted.
						int isPut=(int)(Math.random()*100)+1;//在1-100的范围内取一个随机数
						if(Integer.parseInt(drop[0])!=GoodsEnum.YaoShi&&isPut<=Integer.parseInt(drop[3])){	//钥匙除外
							// The amount runs from min to max-1, or is exactly min when max equals
							// min: "5,2,6,30" yields 2 to 5.
							int rand=(int)(Math.random()*(Integer.parseInt(drop[2])-Integer.parseInt(drop[1])))+Integer.parseInt(drop[1]);
							boolean isAdd=false;
							// An id already rolled, even from the other list, has its amounts
							// added rather than replaced.
							Iterator iter= list.keySet().iterator();
					        while(iter.hasNext()){
					            Integer key=(Integer) iter.next();
					            if(key==Integer.parseInt(drop[0])){
					            	isAdd=true;
					            	list.put(Integer.parseInt(drop[0]), list.get(key)+rand);
					            	break;
					            }
					        }
					        if(!isAdd){
					        	list.put(Integer.parseInt(drop[0]), rand);
					        }
						}
						
					}
				}
			}
		}
		
		return list;
	}
	
	public static boolean isInteger(String value) {    
	    boolean result = false;    
	    try {    
	        Integer.parseInt(value);    
	        result = true;    
	    } catch (NumberFormatException e) {    
	        
	    }    
	    return result;    
	} 
	//清空掉落道具列表
	public void cleanProMap(){
		dropGoods.clear();
	}
	public String getRandomDropUrl(int id) {
		// Returns "" for ids with no drop image.
		return _mRandomDrop.containsKey(id) ? _mRandomDrop.get(id) : "";
	}

	public static int getBoxState(int boxId, int k) {
		// The first read stores 0, so an unknown box counts as state 0 from then on.
		if (!_mBoxState.containsKey("box" + boxId + "_" + k)) { // 不存在
			setBoxState(boxId,k, 0) ;		
		}
		return _mBoxState.get("box" + boxId + "_" + k) ;
	}
	
	public static int getSceneStar(int sceneId) {
		if (!_mSceneStar.containsKey("scene" + sceneId)) { // 不存在
			_mSceneStar.put("scene" + sceneId, 0);
		}
		return _mSceneStar.get("scene" + sceneId);
	}

	public static void setSceneStar(int sceneId,int star) {
		// Stars only rise: setting 1 after 3 keeps 3.
		if (getSceneStar(sceneId)<star) {
			_mSceneStar.put("scene" + sceneId, star);
		}
		
	}
	
	public void saveData(Preferences _mSaver) {
		// Writes every star and box entry, including the zeros that reads created.
		_mSaver.put(_mSceneStar);
		_mSaver.put(_mBoxState);
	}
	public void cleanSaveData() {
		// Only stars are cleared; box and page states stay.
		_mSceneStar.clear();
	}
	public void getData(Preferences _mSaver) {
		
		// Reads levels 1 to GameValue.maxScene with default 0, so GameValue.maxScene must be set
		// before this call; saved stars above it are not loaded.
		for(int p = 1; p <= GameValue.maxScene; ++p) {
			_mSceneStar.put("scene" + p, _mSaver.getInteger("scene" + p, 0));
		}
		
		for(int i = 1; i <= getInstance().mMaxBoxId; ++i) {
			// Only states k 0 to 2 are reloaded for each box.
			for(int j = 0; j < 3; ++j) {
				_mBoxState.put("box" + i + "_" + j, _mSaver.getInteger("box" + i + "_" + j, 0));
			}
			
		}
	}



	public static void setBoxState(int boxId, int k,int state) {
		_mBoxState.put("box" + boxId + "_" + k, state);
		
	}
	public static int getTenStarNum(int boxId) {
		int num = 0;
		// Sums five levels per box: a boxId of 3 sums levels 11 to 15.
		for (int guan = (boxId - 1)*5+1; guan <= boxId*5; guan++) {
			num += getSceneStar(guan);
		}
		return num;
	}
	
	
	public int getBetweenNum(int start,int end){
		int num=0;
		// Both ends are inclusive.
		for(int guan=start;guan<=end;guan++){
			num+=getSceneStar(guan);
		}
		return num;
	}
	
	public int getAllStar(){
		int num=0;
		// Gives 0 before initConfigData, since mMaxSceneId starts at 0.
		for(int guan=1;guan<=getInstance().mMaxSceneId;guan++){
			num+=getSceneStar(guan);
		}
		return num;
	}
	public MonsterData getBossData(int guanId) {
		GuanData guan = getGuanDataById(guanId);
		if (guan != null) {
			int monsters[] = guan.mMonster;

			// Returns the first monster in config order whose type is 2, or null if none; every
			// monster id must resolve in MonsterDataMgr.
			for (int k = 0; k < monsters.length; k++) {
				MonsterData data = MonsterDataMgr.getInstance().getMonsterDataByID(monsters[k]);
				if (data.mType == 2) {
					return data;
				}
			}
			return null;
		} else {
			return null;
		}

	}
	
	public void putPageOpen(int page,int isOpen){
		_mSceneOpen.put("page"+page, isOpen);
	}
	
	public int getPageOpen(int page){
		int i=0;
		// A missing page is stored and returned as 0.
		if(_mSceneOpen.containsKey("page" + page)){
			i=_mSceneOpen.get("page"+page);
		}else{
			putPageOpen(page, 0);
		}
		return i;
	}
	public int sendGold(int guanId,int star){
		// Star 2 gives 70%, star 3 gives 100%, and any other value gives 50%.
		float percent=0.5f;
		if(star==2){
			percent=0.7f;
		}else if(star==3){
			percent=1.0f;
		}
		// goldInterval is "min#max", and the level must be loaded or this line throws.
		String[] bounds=getGuanDataById(guanId).goldInterval.split("#");
		int gold=0;
		if(!bounds[0].isEmpty()){
			// The roll is uniform over min..max inclusive: "100#200" with 1 star and a roll of 151
			// gives (int)(151*0.5) = 75. An empty interval gives 0.
			int rand=(int)(Math.random()*((Integer.parseInt(bounds[1])+1-Integer.parseInt(bounds[0]))))+Integer.parseInt(bounds[0]);
			gold=(int) (rand*percent);
		}
		return gold;
	}
    
}
