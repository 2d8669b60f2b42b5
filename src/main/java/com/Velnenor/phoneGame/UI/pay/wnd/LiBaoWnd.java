/*
 * A single reused pop-up on the layer from UIManager.getCapLay that shows one gift pack chosen by
 * a numeric pay id. showData stores the id and shows the window. changeName then swaps the title
 * and picture textures, and setPay places the price art, the finger button and either closeBnt or
 * a buy/close button pair, based on PayMrg flags. One shared touch listener sends presses to
 * buyItem or buyHandle, or, for pack 1014 after the fund is bought, claims a daily reward that
 * counts GameValue.lingQuCount down. hide gives scene gestures back and passes PacksComposing a
 * number for the pack that closed.
 */
package com.Velnenor.phoneGame.UI.pay.wnd;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.Chestwnd;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.activityPacks.PacksComposing;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.mall.GetTextTip;
import com.Velnenor.phoneGame.UI.pay.MCFingerBtn;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.pay.PayPrice;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.gameState.SceneChangeState;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.Button_m;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.Velnenor.plugins.utils.UtilDate;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class LiBaoWnd extends UIWnd {
	
	/**
	 * Made on the first getInstance call and then reused, so payId, isWelComeLiBao and widget
	 * visibility carry over from one showing to the next.
	 */
	private static LiBaoWnd _mInstance;
	/**
	 * Can be rewritten by changeName, since 2028 becomes 2017, so later buys, the close branches
	 * and hide all act on 2017.
	 */
	private int payId;
	/**
	 * Set only for pack 2028 and cleared at the start of every changeName; setPay uses it to put
	 * the price at (70,380) instead of (87,360).
	 */
	private boolean isWelComeLiBao = false;
	/**
	 * Every button shares this listener: the buy/close pair is matched on getListenerTarget, and
	 * the finger, the claim button and closeBnt are matched on getTarget.
	 */
	private IEventCallBack<TouchEvent> onTouchDown = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(final TouchEvent e) { 
			if( e.getListenerTarget() == _mBtnGou) {
				phoneGame.getInstance().buyItem(payId);
			}
			else if( e.getListenerTarget() == _mBtnGb) {
				// When isPitXinShou is set, closing new-player pack 2017 only calls buyHandle with
				// 1 and does not buy.
				if(payId == 2017&& PayMrg.isPitXinShou){
					phoneGame.getInstance().buyHandle(payId,1);
					hide();
				}else if(PayMrg.getInstance().isSepTime&&!PayMrg.getInstance().isBuySepPay){
					PayMrg.getInstance().isBuySepPay = true;
					phoneGame.getInstance().buyItem(payId);
					hide();
				} else {
					phoneGame.getInstance().buyHandle(payId,1);
					hide();
				}
			}
			else if(e.getTarget() == finger){
				finger.onTouch();
				phoneGame.getInstance().buyItem(payId);
				
			}
			else if(e.getTarget() == _mLingQuBnt){
				// A claim marks today as claimed, spends one of the remaining claims and stores
				// the time from UtilDate.getTimesmorning.
				GameValue.isLingQu = true;
				GameValue.lingQuCount --;
				GameValue.lingQuGuiZuTime = UtilDate.getTimesmorning();
				// When the last claim brings the count to 0, the fund resets to not bought and not
				// claimed, with 30 claims again.
				if(GameValue.lingQuCount == 0){
					GameValue.isBuyFund = false;
					GameValue.isLingQu = false;
					GameValue.lingQuCount = 30;
				}
				guiZuLingQu();
				GameValue.getInstance().savePreferencesData();
				// This runs after the flag changes so that, for 1014, guizuLiBaoShow redraws the
				// window in its already-claimed state.
				changeName();
			}
			else{
				((Actor)e.getTarget()).addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.1f),Actions.scaleTo(1.0f,1.0f,0.1f),Actions.run(new Runnable() {
					@Override
					public void run() {
						if(e.getTarget() == getChildByName("closeBnt")){
							phoneGame.getInstance().buyHandle(payId,1);
							hide();
						}
					}
				}))); 
			}
		}
	};
	private Sprite_m _mPricePre;						//价格显示
	private Button_m _mLingQuBnt;				//领取按钮
	private SeriesSprite _mLingquNum;			//领取数量显示
	private Sprite_m _mAgainTip;				//明天再来显示					
	MCFingerBtn finger;
	private Button_m _mBtnGou;						//购买按钮
	private Button_m _mBtnGb;	//关闭按钮

	public static LiBaoWnd getInstance(){
		if(_mInstance == null) {
			_mInstance = new LiBaoWnd();
		}
		return _mInstance;
	}
	private LiBaoWnd() {
		super(UIManager.getInstance().getCapLay(), "LiBaoWnd", UIShowType.SCALE,UILayFixType.Custom, true);
		// Centres the window's width on x 272, at y 250.
		setPosition(272 - getWidth()*0.5f, 250);
		// closeBnt is not built in this constructor; it is looked up by name among the window's
		// children.
		getChildByName("closeBnt").addEventListener("TouchDown",onTouchDown);
		/**initView*/
        _mPricePre = Sprite_m.getSprite_m();
        addActor(_mPricePre);
        _mLingQuBnt = new Button_m("wnd/ppl_czjj_lqan.png");
        addActor(_mLingQuBnt);
        _mLingQuBnt.addEventListener("TouchDown",onTouchDown);
        _mLingquNum = SeriesSprite.getObj();
        addActor(_mLingquNum);
        _mAgainTip = Sprite_m.getSprite_m("global/zt_mingtianzl.png");
        addActor(_mAgainTip);
		finger = new MCFingerBtn();
		finger.addEventListener("TouchDown",onTouchDown);
		addActor(finger);
		// Starting spot only; setPay moves the finger to y 37 or 75.
		finger.setPosition(205, -50);
        
		/**确定按钮*/
		_mBtnGou = new Button_m("global/bt_gou.png");
		_mBtnGb = new Button_m("global/bt_gb.png");
		_mBtnGou.addEventListener("TouchDown",onTouchDown);
		_mBtnGb.addEventListener("TouchDown",onTouchDown);
		addActor(_mBtnGou);
		addActor(_mBtnGb);
	}
	private void setPay(){	
		finger.play();
		String url = PayPrice.getInstance().getURL(payId);
		if(url != null){
			_mPricePre.setTexture(url);
		}

		// Level 1 centres the price over x 205 at y 90. Levels 2 and 3 move it near the top. Any
		// other level leaves the price where it was before.
		if(PayMrg.getInstance().clearLV == 1) {
			finger.setPosition(205, 37);
			_mPricePre.setPosition(205-_mPricePre.getWidth()*0.5f,90);
		}else {
			if(PayMrg.getInstance().clearLV == 3){
				if(isWelComeLiBao){
					_mPricePre.setPosition(70,380);
				} else {
					_mPricePre.setPosition(87,360);
				}
			}else if(PayMrg.getInstance().clearLV == 2 ) {
				if(isWelComeLiBao){
					_mPricePre.setPosition(70,380);
				} else {
					_mPricePre.setPosition(87,360);
				}
			}
			finger.setPosition(205, 75);
		}
		// && binds tighter than ||, so the pair replaces closeBnt when isSepTime is set, when
		// isShenHe is false, or when the pack is 2017 with isPitXinShou set.
		if(PayMrg.getInstance().isSepTime|| !PayMrg.getInstance().isShenHe||payId == 2017&&PayMrg.isPitXinShou){
			getChildByName("closeBnt").setVisible(false);
			_mBtnGou.setVisible(true);
			_mBtnGb.setVisible(true);
			_mBtnGou.setPosition(12, 370);
			_mBtnGb.setPosition(342, 370);
			// The new-player case swaps the pair's sides and hides the close button until the
			// xinshouTimer task fires; that task shows it again and removes its own timer.
			if(payId == 2017&& PayMrg.isPitXinShou){
				_mBtnGou.setPosition(342, 390);
				_mBtnGb.setPosition(12, 390);
				_mBtnGb.setVisible(false);
				TimerManager.getInstance().addTimer("xinshouTimer",new ITimerTaskHandle() {
					@Override
					public void onTimerHandle(TaskData taskData) {
						_mBtnGb.setVisible(true);
						TimerManager.getInstance().removeTime("xinshouTimer");
					}
				}, 1, 2000);
			}
		}else{
			getChildByName("closeBnt").setVisible(true);
			_mBtnGou.setVisible(false);
			_mBtnGb.setVisible(false);

		}	
		
	}
	@Override
	public void show(){
		super.show();
		// The fund widgets start hidden on every show and only guizuLiBaoShow turns them on, so a
		// later pack never shows leftovers from a 1014 view.
		_mLingQuBnt.setVisible(false);
        _mLingquNum.setVisible(false);
        _mAgainTip.setVisible(false);
        finger.setVisible(true);
        // Scene gestures are turned off while the window is open; hide turns them back on.
        SceneChangeWnd.getInstance().removeGestureEventLister();
	}

	public void showData(int payId) {
		this.payId = payId;
		this.show();
		// Packs 1014 and 1013 run setPay before changeName because changeName reaches
		// guizuLiBaoShow for 1014, and places 1013's price, over the texture and position that
		// setPay just set; the reverse order would overwrite the fund view and 1013's place.
		if(payId == 1014 || payId == 1013){
			setPay();
			changeName();
		}else{
			changeName();
			setPay();
		}
	}
	private void changeName(){
		isWelComeLiBao = false;
		if(payId == 2024){
			((Sprite_m)this.getChildByName("libaoName")).setTexture("wnd/ff_zt_hhjblb.png");
			((Sprite_m)this.getChildByName("contact")).setTexture("wnd/ff_tp_jinbilibao.jpg");
		}else if(payId == 2019){
			((Sprite_m)this.getChildByName("libaoName")).setTexture("wnd/ff_zt_czjjlb.png");
			((Sprite_m)this.getChildByName("contact")).setTexture("wnd/ff_tp_czjjlb.jpg");
		}else if(payId == 1013){
			// For 1013, only levels 2 and 3 get a new price position here, at y 385; for other
			// levels the position from setPay stays.
			if(PayMrg.getInstance().clearLV == 3){
				_mPricePre.setPosition(87,385);
			}else if(PayMrg.getInstance().clearLV == 2 ){
				_mPricePre.setPosition(77,385);
			}
			((Sprite_m)this.getChildByName("libaoName")).setTexture("wnd/ff_zt_sclb.png");
			((Sprite_m)this.getChildByName("contact")).setTexture("wnd/ff_tp_sclb.jpg");
		}else if(payId == 2025){
			((Sprite_m)this.getChildByName("libaoName")).setTexture("wnd/ff_zt_zsyhlb.png");
			((Sprite_m)this.getChildByName("contact")).setTexture("wnd/ff_tp_zuanshilibao.jpg");
		}else if(payId == 2023){
			((Sprite_m)this.getChildByName("libaoName")).setTexture("wnd/ff_zt_cztldlb.png");
			((Sprite_m)this.getChildByName("contact")).setTexture("wnd/ff_tp_tililibao.jpg");
		}else if(payId == 2017){
			((Sprite_m)this.getChildByName("libaoName")).setTexture("wnd/ff_zt_xslb.png");
			((Sprite_m)this.getChildByName("contact")).setTexture("wnd/ff_tp_xinshoudali.jpg");
		}else if(payId == 2022){
			((Sprite_m)this.getChildByName("libaoName")).setTexture("wnd/ff_zt_cjjldlb.png");
			((Sprite_m)this.getChildByName("contact")).setTexture("wnd/ff_tp_jjlb.jpg");
		}else if(payId == 1014){
			((Sprite_m)this.getChildByName("libaoName")).setTexture("wnd/ff_zt_gzlb.png");
			((Sprite_m)this.getChildByName("contact")).setTexture("wnd/ff_tp_gzlb.jpg");
			guizuLiBaoShow();
		}else if(payId == 2028){
			// 2028 is a welcome skin over pack 2017: with the id rewritten, buying, closing and
			// hide's setAction(6) all behave as for 2017.
			payId = 2017;
			isWelComeLiBao = true;
			((Sprite_m)this.getChildByName("libaoName")).setTexture("wnd/ff_zt_hylb.png");
			((Sprite_m)this.getChildByName("contact")).setTexture("wnd/ff_tp_huanyinglibao.jpg");
		}
	}
	private void guizuLiBaoShow(){
		// Fund bought but not yet claimed: the price art is replaced and the claim button is shown
		// instead of the finger. If the fund is not bought, neither branch runs and setPay's view
		// stays.
		if(GameValue.isBuyFund&& !GameValue.isLingQu){
        	_mPricePre.setTexture("global/ppl_sy.png");
        	_mPricePre.setPosition(98, 100);
			_mLingQuBnt.setVisible(true);
			_mLingQuBnt.setPosition(108, 26);
			finger.setVisible(false);
			_mLingquNum.setVisible(true);
			_mLingquNum.setDisplay(GameUtils.getAssetUrl(53, GameValue.lingQuCount), -2);
	        // Centres the count on x 272, using the width measured after setDisplay has loaded it.
	        _mLingquNum.setPosition(272 - _mLingquNum.getWidth() * 0.5f, 100);
        }else if(GameValue.isBuyFund&& GameValue.isLingQu){
        	_mPricePre.setTexture("global/ppl_sy.png");
        	_mPricePre.setPosition(98, 100);
			_mLingQuBnt.setVisible(false);
			finger.setVisible(false);
			_mLingquNum.setVisible(true);
			_mLingquNum.setDisplay(GameUtils.getAssetUrl(53, GameValue.lingQuCount), -2);
	        _mLingquNum.setPosition(272 - _mLingquNum.getWidth() * 0.5f, 100);
	        _mAgainTip.setVisible(true);
	        _mAgainTip.setPosition(83, 50);
        }
	}
	@Override
	public void hide(){
		super.hide();
		// Gestures come back only when BeginWnd is not attached and the game is in
		// SceneChangeState.
		if(BeginWnd.getInstance().getParent() == null&&phoneGame.getInstance().getGameState() == SceneChangeState.getInstance()){
        	SceneChangeWnd.getInstance().addGestureEventLister();
        }
		// Closing 1013 passes 1 to PacksComposing, 1014 passes 2, and 2017 (including 2028) passes
		// 6; other ids pass nothing.
		if(payId == 1013){
			PacksComposing.getInstance().setAction(1);
		}else if(payId == 1014){
			PacksComposing.getInstance().setAction(2);
		}else if(payId == 2017){
			PacksComposing.getInstance().setAction(6);
		}
		
	}
	private void guiZuLingQu(){
		GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI);
		// The daily reward flies 10 TILI, 30 ZUANSHI and 5000 JINBI from y 465 toward spots near
		// the top of the screen, then shows text tips and passes 3 LINESIGHT and 2 REVIVE to
		// setGoodsId.
		Chestwnd.getInstance().fly("wnd/sc_tl1.png", GoodsEnum.TILI, 10, 102, 465, -10, 890, true,true);
		Chestwnd.getInstance().fly("wnd/sc_zs1.png", GoodsEnum.ZUANSHI, 30, 235,465, 167, 892, true,true);
		Chestwnd.getInstance().fly("wnd/sc_jb1.png", GoodsEnum.JINBI, 5000, 368, 465, 343, 890, true,true);
		GetTextTip.getInstance().TextAction(203, 350, 3, GoodsEnum.LINESIGHT);
		GetTextTip.getInstance().TextAction(336, 350, 2, GoodsEnum.REVIVE);
		GoodsEnum.getInstance().setGoodsId(GoodsEnum.LINESIGHT, 3);
		GoodsEnum.getInstance().setGoodsId(GoodsEnum.REVIVE, 2);
	}
}
