/*
 * Decides when and which paid pack window appears, and keeps the purchase record, the per-screen
 * pop ids and a timed special-pay flag. Each screen's show method looks up an item id by code
 * through getPop and passes it to popLiBaoWnd, which chooses the window and, for some packs, first
 * asks isLQLiBao whether the pack is still available. Most show methods do nothing while isShenHe
 * is true, its initial value. A timer registered in the constructor recomputes isSepTime from
 * HttpSender.paySepTimes. saveData and getData carry the two string-keyed maps and isBuySepPay
 * through libGDX Preferences.
 */
package com.Velnenor.phoneGame.UI.pay;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.activityPacks.PacksComposing;
import com.Velnenor.phoneGame.UI.fight.FlyGoods;
import com.Velnenor.phoneGame.UI.pay.wnd.HongBaoWnd;
import com.Velnenor.phoneGame.UI.pay.wnd.LiBaoWnd;
import com.Velnenor.phoneGame.UI.pay.wnd.StarAwardLiBao;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.net.HttpSender;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PayMrg {
    private static PayMrg _mInstance;
    public static boolean isOpenGuiZu = true;				//是否开启贵族礼包
    public static boolean isOpenShouCh = true;				//是否开启首充礼包
    public static boolean setOpenMoreGame = false;			//是否开启更多游戏按钮
    /**
     * Set by popLiBaoWnd: true for the promotion and ghost-world packs, false for the plain novice
     * pack; static, so every caller sees the last value.
     */
    public static boolean isPitXinShou = false;					//是否选择新手礼包打包
    private boolean firstGame = true;						//是否是第一次进游戏
    public boolean firstChange = false;						//是第一次切换上级界面
    public boolean changeBnt = true;                     //界面底拉按钮是否要变换
    public boolean isManJi = false;                     //是否满级
    public boolean isJueSe = false;                     //是否显示角色移动按钮
    public boolean isJingLing = false;                     //是否显示精灵移动按钮
    /**
     * While true, most show methods skip their window and MCFingerBtn uses its sprite form.
     */
    public boolean isShenHe = true;                     //是否审核期间 true 是
    /**
     * Picks which PayPrice texture map (1, 2 or 3) is filled and read.
     */
    public int clearLV = 1;								//充值档位
    /**
     * Chance that checkHBOut returns true away from the level whose mCurrGuanId is 1.
     */
    private final float outHB_rate = 0.5f;
    private final float outHB_rate2 = 0.35f;
    /**
     * Cleared and recomputed on each tick of updatePayTimer.
     */
    public boolean isSepTime = false;                        //是否在特效充值时间内 ************
    public boolean isBuySepPay =false;                    //在特效充值时间内是否购买过
    /**
     * Turn counter for showMainLiBao; even and odd values pick different codes.
     */
    int index =0;
    /**
     * Created on the first call, without synchronization.
     */
    public static PayMrg getInstance() {
        if (_mInstance == null) {
            _mInstance = new PayMrg();
        }
        return _mInstance;
    }

    private PayMrg() {
        // Instance field initializers, including updateTime, run before this constructor body, so
        // the handler passed here is already set.
        TimerManager.getInstance().addTimer("updatePayTimer", updateTime, 999999, 1000);
    }

    public boolean isTianYi(){
        // True for either listed channel id or any id containing "ty_"; PayPrice uses it to pick a
        // channel texture.
        return "tyyd1001".equals(GameValue.mChannelID) || "ty_ceshi1".equals(GameValue.mChannelID) || GameValue.mChannelID.contains("ty_");
    }

    public boolean isJTYS(){
        return GameValue.mChannelID.contains("isy");
    }
    /**
     * 弹出概率
     */
    public void addPopList(int code, int itemID){
        // Stored under "Pop" + code, so code 4 becomes "Pop4"; a repeat code replaces the item id.
        mPayPopMap.put("Pop" + code,itemID);
    }

    /**
     * Returns -1 when the code has no entry; popLiBaoWnd matches no branch for -1, so nothing is
     * shown.
     */
    public int getPop(int code){
        if(mPayPopMap.containsKey("Pop" + code)){
            return mPayPopMap.get("Pop" + code);
        }
        return -1;
    }
    /**
     * 购买记录
     */
    public void addPayLiBaoList(int index,int itemID){
        // Stored under "pay" + index; getData reloads only indices 0 to 29.
        mPayLiBaoList.put("pay" + index, itemID);
    }

    /**
     * 待售礼包
     */
    public boolean isShow(int payId){
        // Searches the values, which are item ids, so payId counts no matter which index holds it.
        return mPayLiBaoList.containsValue(payId);
    }

    /**
     * 支付映射表
     */
    public void addPaySDKList(int itemID,String fuFeiId){
        mPaySDKMap.put(itemID, fuFeiId);
    }

    /**
     * Returns null when no SDK id is registered for payId.
     */
    public String getPaySDK(int payId){
        if(mPaySDKMap.containsKey(payId)){
            return mPaySDKMap.get(payId);
        }
        return null;
    }

    /**
     * 主界面随机弹出礼包
     */
    public void showMainLiBao(){
        // The first qualifying call pops code 1 and clears firstGame; a call after firstChange was
        // set elsewhere pops code 2. Later calls pop only when maxScene is above 5.
        if (GameValue.maxScene > 1 && !isShenHe){//审核没过的不显示
            if(!firstGame && !firstChange){
                if(GameValue.maxScene > 5){
                    if(GuanDataMgr.getInstance().getMaxPage() == 1){
                        // On page 1 the codes alternate 4, 3, 4 ...; on later pages 8, 7, 8 ....
                        // index is shared by both, so a page change keeps its parity: index 3 on
                        // page 2 is odd and gives code 7.
                        if(index % 2 == 0){
                            popLiBaoWnd(getPop(4), false);
                        }else if(index % 2 == 1){
                            popLiBaoWnd(getPop(3), false);
                        }
                        index ++;
                    }else if(GuanDataMgr.getInstance().getMaxPage() > 1){
                        if(index % 2 == 0){
                            popLiBaoWnd(getPop(8), false);
                        }else if(index % 2 == 1){
                            popLiBaoWnd(getPop(7), false);
                        }
                        index ++;
                    }
                }
            }else{
                if(firstGame){//进入游戏第一屏
                    firstGame = false;
                    popLiBaoWnd(getPop(1),false);
                }else if(firstChange){//第一次大于第一页
                    firstChange = false;
                    popLiBaoWnd(getPop(2),false);
                }
            }
        }
    }

    /**
     * 精灵界面
     */
    public void showPetLiBao(){
    	if(!isShenHe){
    		 popLiBaoWnd(getPop(5),false);
    	}
    }

    /**
     * 复活
     */
    public void showRevive(){
    }

    /**
     * 透亮之石金币礼包
     * @param growType 1.为攻击属性礼包
     *                 2.为敏捷属性礼包
     *                 3.为生命属性礼包
     */
    public void showTLZSJB(int growType){
        // Growth types 1, 2 and 3 use codes 11, 9 and 10; other types show nothing. This method
        // does not check isShenHe.
        if(growType == 1){//攻击属性
            popLiBaoWnd(getPop(11),false);
        }else if(growType == 2){//敏捷属性
            popLiBaoWnd(getPop(9),false);
        }else if(growType == 3){//生命属性
            popLiBaoWnd(getPop(10),false);
        }
    }


    /**
     * 新手引导活动
     */
    public void showGuideFirst(){
    	if(!isShenHe){
    		 popLiBaoWnd(getPop(12),false);
    	}
    }

    /**
     * 首章(小怪)通关结算界面活动
     */
    public void resultFirst(){
    	if(!isShenHe){
    		 popLiBaoWnd(getPop(13),false);
    	}
    }

    /**
     * 鬼界进入
     */
    public void entenFirstWelcome(){
	 	if(!isShenHe){
		 	popLiBaoWnd(getPop(14),false);
	 	}
    }

    /**
     * 弹出抢红包
     */
    public boolean checkHBOut(){
    	boolean flag = false;
    	// Considered only when the HaoBao id appears among the purchase record values.
    	if(!isShenHe && PayMrg.getInstance().isShow(PayConstant.PAY_BUY_HaoBao)){
    		float f = 0.5f;
    		if(isShenHe){
    			f = outHB_rate2;
    		}else{
    			f = outHB_rate;
    		}
    		// On the level with mCurrGuanId 1 the chance becomes 1; elsewhere it stays at
    		// outHB_rate (0.5).
    		if(!isShenHe && GuanDataMgr.getInstance().mCurrGuanId == 1){
    			f = 1f;
    		}
    		// MathUtils.random() returns a value in [0, 1), so f = 1 always passes and f = 0.5
    		// passes about half the time.
    		if(MathUtils.random() <= f){
    			flag = true;
    		}
    	}
    	return flag;
    }

    public void showLeadLiBao(){
    	if(!isShenHe){
    		 popLiBaoWnd(getPop(6),false);
    	}
    }

    /**
     * 星级礼包
     */
    public void showStarLiBao(Map<Integer, Integer> starLiBaoList){
    	// Passes the map with mode 0; popLiBaoWnd uses modes 4 and 5 with a null map.
    	StarAwardLiBao.getInstance().showData(starLiBaoList, 0);
    }

    /**
     * 判断是哪个界面的弹窗
     * @param itemID
     * @param isActive 是否弹出
     */
    public void popLiBaoWnd(int itemID,boolean isActive){
    	// The first matching branch wins. FIRST, FUND, the two novice ids, JingLing and GhostWorld
    	// also need isLQLiBao to hold; JinJie runs its own level check; TiLi, JinBi, ZuanShi,
    	// HaoBao and the two star packs show without a check.
    	if (itemID == PayConstant.PAY_BUY_FIRST && isLQLiBao(itemID)) {
            LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_FIRST);
        }else if(itemID == PayConstant.PAY_BUY_FUND && isLQLiBao(itemID)){
            LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_FUND);
        }else if(itemID == PayConstant.PAY_BUY_XinShou || itemID ==PayConstant.PAY_BUY_XinShouTuiGuang){		//新手礼包 和 推广礼包
        	// The promotion id and the plain novice id open the same XinShou window; isPitXinShou
        	// records which one led there.
        	if((itemID ==PayConstant.PAY_BUY_XinShouTuiGuang) && isLQLiBao(itemID)){
        		isPitXinShou = true;
        		LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_XinShou);
        	}else if(isLQLiBao(itemID)){
        		isPitXinShou = false;
        		LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_XinShou);
        	}
        }else if(itemID == PayConstant.PAY_BUY_ChaoJiJinJie){								//进阶大礼包概率弹出 将领变成4级弹出
        	//第一次临时弹出
        	if(!isActive){
        		// Passive path: shows only if a role index from 1 to getAllRoleSize() has level
        		// exactly 4; levels {3, 5} show nothing.
        		boolean isShow = false;
            	for (int i =1; i <= RoleDataMgr.getInstance().getAllRoleSize(); i++) {
            		 if (RoleDataMgr.getInstance().getroleLVMap(i) == 4) {
                         isShow = true;
                         break;
                     }
            	}
            	if(isShow){
            		LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_ChaoJiJinJie);
            	}
        	}else{//主动弹出
        		// An active request shows without the level check.
        		LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_ChaoJiJinJie);
        	}
        }else if(itemID == PayConstant.PAY_BUY_ChaoJiJingLing && isLQLiBao(itemID)){
        	LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_ChaoJiJingLing);
        }else if(itemID == PayConstant.PAY_BUY_ChaoJiTiLi){
        	LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_ChaoJiTiLi);
        }else if(itemID == PayConstant.PAY_BUY_ChaoJiJinBi){
        	LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_ChaoJiJinBi);
        }else if(itemID == PayConstant.PAY_BUY_ChaoJiZuanShi){
        	LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_ChaoJiZuanShi);
        }else if(itemID == PayConstant.PAY_BUY_HaoBao){
			HongBaoWnd.getInstance().showPay();
        }else if(itemID == PayConstant.PAY_BUY_ChaoXingJi){
        	  StarAwardLiBao.getInstance().showData(null, 4);
        }else if(itemID == PayConstant.PAY_BUY_ChaoXingHao){
        	  StarAwardLiBao.getInstance().showData(null, 5);
        }else if(itemID == PayConstant.PAY_BUY_GhostWorld && isLQLiBao(itemID)){
        	isPitXinShou = true;
        	LiBaoWnd.getInstance().showData(PayConstant.PAY_BUY_GhostWorld);
        }
    }

    /**判断是否还是购买状态**/
    public boolean isLQLiBao(int itemID){
        // FIRST needs isBuyOne false and its open flag; FUND follows its open flag; the novice,
        // promotion and ghost ids share one claimed flag; any other id counts as available.
        if(itemID == PayConstant.PAY_BUY_FIRST){
            return !GameValue.isBuyOne && PacksComposing.mOpenOne;
        }else if(itemID == PayConstant.PAY_BUY_FUND){
            return PacksComposing.mOpenGuiZu;
        }else if(itemID == PayConstant.PAY_BUY_XinShou || itemID == PayConstant.PAY_BUY_XinShouTuiGuang || itemID == PayConstant.PAY_BUY_GhostWorld){
            return !GameValue.isLQXinShou;
        }else if(itemID == PayConstant.PAY_BUY_ChaoJiJingLing){
            return !RoleDataMgr.getInstance().isGetJingLing();
        }
        return true;
    }

    /**
     * 存储当前玩家的购买包
     */
    public void saveData(Preferences _mSaver) {
        // Preferences.put(Map) writes each entry under its own key, which lets getData read
        // "pay"+i and "Pop"+i back; this method does not call flush.
        _mSaver.put(mPayLiBaoList);
        _mSaver.put(mPayPopMap);
        _mSaver.putBoolean("isBuySepPay",isBuySepPay);
    }

    /**
     * 获取玩家的购买包数据
     */
    public void getData(Preferences _mSaver) {
        // Only keys ending in 0 to 29 are restored, and entries already in the maps under other
        // keys stay; a missing isBuySepPay reads as false.
        for (int i = 0; i < 30; i++) {
            if (_mSaver.contains("pay" + i)) {
                mPayLiBaoList.put("pay" + i, _mSaver.getInteger("pay" + i, 0));
            }
            if (_mSaver.contains("Pop" + i)) {
                mPayPopMap.put("Pop" + i, _mSaver.getInteger("Pop" + i, 0));
            }
        }
        isBuySepPay = _mSaver.getBoolean("isBuySepPay");
    }

    /**
     * Entries are taken in entrySet order. The first flies at once; each later one gets a timer
     * named "popYaoshi"+i whose last argument is i*400, so three entries give 0, 400 and 800. Each
     * handler removes its own timer by name.
     */
    public void popWP(Map<Integer, Integer> map) {
        // i is the instance field declared below, reset for each call.
        i = 0;
        for (final Map.Entry<Integer, Integer> w : map.entrySet()) {
            if (i == 0) {
                FlyGoods.getObj().playFly(w.getKey(), w.getValue(), UIManager.getInstance().getCapLay(), 210, 480);
            } else {
                final String name = "popYaoshi" + i;
                TimerManager.getInstance().addTimer(name, new ITimerTaskHandle() {
                    @Override
                    public void onTimerHandle(TaskData data) {
                        TimerManager.getInstance().removeTime(name);
                        FlyGoods.getObj().playFly(w.getKey(), w.getValue(), UIManager.getInstance().getCapLay(), 210, 480);
                    }
                }, 1, i * 400);
            }
            i++;
        }
    }

    int i = 0;
    private ITimerTaskHandle updateTime = new ITimerTaskHandle() {
        @Override
        public void onTimerHandle(TaskData data) {
            //每秒检测当前时间是否在特定的范围内 ************
            isSepTime = false;
            // paySepTimes holds ";"-separated windows; since isSepTime was cleared above, it ends
            // true only if some window matches on this tick.
            if (!HttpSender.paySepTimes.equals("")) {
                String[] strTem = HttpSender.paySepTimes.split(";");
                if (strTem.length >= 1) {
                    for (int i = 0; i < strTem.length; i++) {
                        checkSpeState(strTem[i]);
                    }
                }
            }
        }

    };
    private SimpleDateFormat _dateFormat = new SimpleDateFormat("HH:mm");
    private Date _dateTem = new Date();

    /**
     * A window looks like "1_5&10:00-12:00": weekdays 1 to 5, 10:00 to 12:00 inclusive. It is
     * skipped when empty, when server time is still 0, or when splitting on "&" does not give
     * exactly two parts.
     */
    private void checkSpeState(String str) {
        if (str.equals("") || GameValue.mCurrServerTime == 0) {
            return;
        }
        String[] strTem = str.split("&");
        if (strTem.length == 2) {
            String strDay =strTem[0];
            String strTime =strTem[1];
            strTem = strDay.split("_");
            int speDay_1 = -1;
            int speDay_2 = -1;
            if (strTem.length >= 1) {
                speDay_1 = Integer.parseInt(strTem[0]);
            }
            if (strTem.length >= 2) {
                speDay_2 = Integer.parseInt(strTem[1]);
            } else {
                // A single day such as "6" becomes the range 6 to 6.
                speDay_2 = speDay_1;
            }
            //当天是星期几
            int fday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Calendar numbers Sunday as 1, so this remaps to Monday = 1 ... Sunday = 7; Wednesday
            // (4) becomes 3. The weekday comes from the device calendar, not from mCurrServerTime.
            if (fday == 1) {
                fday = 7;
            } else {
                fday -= 1;
            }
            if (speDay_1 <= fday && fday <= speDay_2) {
                strTem = strTime.split("-");
                // Each HH:mm is parsed onto the same base date and turned into seconds, so the
                // three values share one scale; 10:00 and 12:00 are 7200 apart.
                int time_1 = Integer.valueOf((int) getSimpleDateTime(strTem[0])/1000);
                int time_2 = Integer.valueOf((int) getSimpleDateTime(strTem[1])/1000);
                _dateTem.setTime(GameValue.mCurrServerTime);
                // Server time is formatted to HH:mm and parsed back, dropping the date and seconds
                // so it compares with the window bounds.
                String nowTime = _dateFormat.format(_dateTem);

                int currTime = Integer.valueOf((int) getSimpleDateTime(nowTime)/1000);

                if (time_1 <= currTime && currTime <= time_2) {
                    isSepTime = true;
                }
            }
        }
    }

    /**
     * Returns 0 when parsing fails, after printing the stack trace.
     */
    private long getSimpleDateTime(String str) {
        try {
            return _dateFormat.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 礼包购买记录**/
    public Map<String, Integer> mPayLiBaoList = new HashMap<String, Integer>();
    /** 礼包ID and 商品SDKID映射表 **/
    public Map<Integer, String> mPaySDKMap = new HashMap<Integer, String>();
    /** 各界面商品弹出ID */
    public Map<String, Integer> mPayPopMap = new HashMap<String, Integer>();
}
