/*
 * Runs the reward step after a purchase succeeds, chosen by pay id in success. Most branches close
 * LiBaoWnd after a 700 ms timer and then show the reward: a Chestwnd fly, a queued fly for each
 * reward entry, or a rising name label that also sets an entry in RoleDataMgr's role level map.
 * Other ids hand the result to HongBaoWnd, ReviveWnd or StarAwardLiBao. Each label returns its
 * parts to ObjPool when its action sequence ends.
 */
package com.Velnenor.phoneGame.UI.pay.wnd;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.Chestwnd;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.activityPacks.PacksComposing;
import com.Velnenor.phoneGame.UI.fight.FlyGoods;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.result.ReviveWnd;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.data.FirstMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.Velnenor.plugins.utils.UtilDate;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Map;

public class BuySuccess {

	private static BuySuccess _mInstance;
	public static BuySuccess getInstance(){
		if(_mInstance==null) _mInstance=new BuySuccess();
		return _mInstance;
	}
	private BuySuccess(){
		
	}
	
	/**购买成功后的回调**/
	public void success(int Id){
		if(Id==2024){//第三个确认金币的
			hideLiBaoWnd();
			Chestwnd.getInstance().fly("wnd/sc_jb3.png", GoodsEnum.JINBI, 1000000, 250, 400, 340,890, true, true);
		}else if(Id==2025){//第三个确认钻石的
			hideLiBaoWnd();
			Chestwnd.getInstance().fly("wnd/sc_zs3.png", GoodsEnum.ZUANSHI, 400, 245, 405, 165,890, true, true);
		}else if(Id==2023){
			hideLiBaoWnd();
			Chestwnd.getInstance().fly("wnd/sc_tl2.png", GoodsEnum.TILI, 150, 250, 400, -10,890, true, true);
		}else if(Id==2019){
			hideLiBaoWnd();
    		PayMrg.getInstance().popWP(CoinMag.getInstance().getDataByID(2019).mJiangli);
		}else if(Id==2018){
			HongBaoWnd.getInstance().payGetBack();
		}else if(Id==1013){
			getFirstLiBao();
		}else if(Id==2017){
			GameValue.isLQXinShou=true;
    		PacksComposing.getInstance().show();
    		hideLiBaoWnd();
    		PayMrg.getInstance().popWP(CoinMag.getInstance().getDataByID(2017).mJiangli);
		}else if(Id==2022){
			hideLiBaoWnd();
			getJingLingLiBao(2);
			// Stage 2 is shown at once. The timer is given a count of 2 and 750 ms and passes its
			// current count on each tick, and the stage-0 branch removes the timer by this same
			// name.
			TimerManager.getInstance().addTimer("jinglingLiBaoTimer", new ITimerTaskHandle(){
				@Override
				public void onTimerHandle(TaskData data) {
					getJingLingLiBao(data.getCurrentCount());
				}},2,750);
		}else if(Id==2026){
    		ReviveWnd.getInstance().onServerReviveBack();
		}else if(Id==1014){
			GameValue.isBuyFund=true;
			GameValue.buyGuiZuTime=UtilDate.getTimesmorning();
			LiBaoWnd.getInstance().showData(1014);
			GameValue.getInstance().savePreferencesData();
		}else if(Id==2015||Id==2016){  //礼包购买成功
			 StarAwardLiBao.getInstance().severCallBack();
		}
	}
	
	private void hideLiBaoWnd(){
		// Defers LiBaoWnd.hide through a single 700 ms tick. Every call reuses the name
		// hideLiBaoWndTimer.
		TimerManager.getInstance().addTimer("hideLiBaoWndTimer", new ITimerTaskHandle(){
			@Override
			public void onTimerHandle(TaskData data) {
				LiBaoWnd.getInstance().hide();
			}},1,700);
	}
	/**
	 * Handles pay id 1013. It marks the first pack bought and saves, pops each FirstMgr reward,
	 * sets role map entry 9 to 1, and shows the matching name label.
	 */
	private void getFirstLiBao(){
		GameValue.isBuyOne=true;
		PacksComposing.getInstance().show();
        GameValue.getInstance().savePreferencesData();
		PayMrg.getInstance().popWP(FirstMgr.getInstance().List);
		hideLiBaoWnd();
		RoleDataMgr.getInstance().setroleLVMap(9,1);
		final  DisplayObjectContainer contant=new  DisplayObjectContainer();
		final  Sprite_m _mHuode=Sprite_m.getSprite_m("global/ppl_czjj_hd.png");
		final  Sprite_m _mname=Sprite_m.getSprite_m("wnd/roleName29.png");
		_mname.setPosition(50, 8);
		 contant.setPosition(240, 470);
        UIManager.getInstance().getCapLay().addActor(contant);
        contant.addActor(_mHuode);
        contant.addActor(_mname);
        // The label starts transparent and waits 1.8 s. It then appears, rises 30 px over 1 s,
        // holds 0.1 s and fades over 0.5 s, about 3.4 s in all, before the run step detaches and
        // pools it.
        contant.addAction(Actions.sequence(
        		             Actions.alpha(0),
                             Actions.delay(1.8f),
                             Actions.alpha(1f),
        			         Actions.moveBy(0,30,1f),
        			         Actions.delay(0.1f),
        			         Actions.alpha(0,0.5f),
                             Actions.run(new Runnable(){
								public void run() {
									  _mHuode.remove();
								      contant.remove();
								      _mname.remove(); 
								      ObjPool.getInstance().addPool(_mHuode);
								      ObjPool.getInstance().addPool(contant);
								      ObjPool.getInstance().addPool(_mname);	
								}
                             })
        				 )); 
	}
	
	/**
	 * Shows one name label per stage of pay id 2022: 2 sets role map entry 5, 1 sets entry 6, and
	 * 0 sets entry 7, saves and stops jinglingLiBaoTimer. Any other value sets neither a texture
	 * nor a role.
	 */
	private void getJingLingLiBao(int time){
		final  DisplayObjectContainer contant=new  DisplayObjectContainer();
		final  Sprite_m _mHuode=Sprite_m.getSprite_m("global/ppl_czjj_hd.png");
		final  Sprite_m _mname=Sprite_m.getSprite_m();
		if(time==0){
			_mname.setTexture("wnd/roleName27.png");
			TimerManager.getInstance().removeTime("jinglingLiBaoTimer");
			RoleDataMgr.getInstance().setroleLVMap(7,1);
			GameValue.getInstance().savePreferencesData();
		}else if(time==1){
			_mname.setTexture("wnd/roleName26.png");
			RoleDataMgr.getInstance().setroleLVMap(6,1);
		}else if(time==2){
			_mname.setTexture("wnd/roleName25.png");
			RoleDataMgr.getInstance().setroleLVMap(5,1);
		}
		_mname.setPosition(50, 8);
		 contant.setPosition(220, 470);
        UIManager.getInstance().getCapLay().addActor(contant);
        contant.addActor(_mHuode);
        contant.addActor(_mname);
        // Same sequence as getFirstLiBao's label, but visible at once, so it lasts about 1.6 s.
        contant.addAction(Actions.sequence(
        		             Actions.alpha(1f),
        			         Actions.moveBy(0,30,1f),
        			         Actions.delay(0.1f),
        			         Actions.alpha(0,0.5f),
                             Actions.run(new Runnable(){
								public void run() {
									  _mHuode.remove();
								      contant.remove();
								      _mname.remove(); 
								      ObjPool.getInstance().addPool(_mHuode);
								      ObjPool.getInstance().addPool(contant);
								      ObjPool.getInstance().addPool(_mname);	
								}
                             })
        				 )); 
	}
	
	/**飞金币、钻石等的动画**/
	public void popWP(Map<Integer, Integer> map) {
		int i=0;
		for(final Map.Entry<Integer, Integer> obj:map.entrySet()){
			if(i==0){
				FlyGoods.getObj().playFly(obj.getKey(), obj.getValue(),UIManager.getInstance().getCapLay(), 210, 480);
			}else{
				TimerManager.getInstance().addTimer("popYaoshi"+i, new ITimerTaskHandle(){
					@Override
					public void onTimerHandle(TaskData data) {
						FlyGoods.getObj().playFly(obj.getKey(), obj.getValue(),UIManager.getInstance().getCapLay(), 210, 480);
					}},1,i*400);
			}
			i++;
		}
	}
	
}
