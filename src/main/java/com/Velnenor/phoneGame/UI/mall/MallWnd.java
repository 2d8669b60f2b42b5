/*
 * A singleton shop window with four tabs: diamonds, stamina, gold and items. setPage decides
 * whether a request opens the mall, a pay offer or the quick-buy window. show() installs pan and
 * fling listeners, builds the rows through showData() and slides them in. onShow() starts the
 * "mallAction" timer, which drives row animation and fling scrolling until hide() removes it. Only
 * the diamond and item tabs scroll their list, between startY and endY. Purchase results reach the
 * matching rows through callBack and sdkCallback by goods id.
 */
package com.Velnenor.phoneGame.UI.mall;

import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.newRoleInformation.NewRoleInfWnd;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.pay.PayPrice;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneTopInfo;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.CoinData;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.GestureEventFling;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.GestureEventPanStop;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

public class MallWnd extends UIWnd {
	/**
	 * sdkCallback compares each row's goods id with this static value, so it must hold the id
	 * before that callback runs.
	 */
	public static int zs_BuyId; //ITEM ID
    private Sprite_m _bntZS ;
    private Sprite_m _bntTL;
    private Sprite_m _bntJb;
    private Sprite_m RightCao;
    private Sprite_m leftCao;
    /**
     * Masked viewport placed at y 570; the rows live in docUiZs inside it, and scrolling moves
     * only docUiZs.
     */
    private DisplayObjectContainer docZsMask = new DisplayObjectContainer();
    private DisplayObjectContainer docUiZs = new DisplayObjectContainer();
    private Sprite_m _bntDj;
    private Sprite_m _mBtnTitle;
    private int coinType = 1; // 1、钻石 2、体力 3、金币 4、道具
    /**
     * Counts timer ticks since the last show() or showData(). update() stops forwarding to rows
     * after 60 ticks.
     */
    private int count = 0;
    private Sprite_m jifei,jifeiTip;
    private DisplayObjectContainer jifeiConTain = new DisplayObjectContainer();
	/**
	 * False until showData() has run once after a hide. It selects between the first-show and
	 * tab-switch row placement.
	 */
	public static boolean IsShow = false;
    
    private DisplayObjectContainer dropDoc = new DisplayObjectContainer();
    
    private static MallWnd _mInstance;

    /**
     * Lazily created single instance. Other code reaches the window only through this, and the
     * instance is reused after hide().
     */
    public static MallWnd getInstance(){
        if(_mInstance == null)  _mInstance = new MallWnd();
        return _mInstance;
    }

	private MallWnd() {
		super(UIManager.getInstance().getTipLay(), "MallWnd", UIShowType.DROP, UILayFixType.Custom, false);
		
		 // Centres the window on x = 270 (270 minus half its width) at y 70. init must run before
		 // initBnt, which needs the layout children.
		 setPosition(270 - getWidth() / 2, 70);
		 init();
		 initBnt();
	}
	private void init(){
	
		// Must exist before showData() or setButton() iterate it. Rows are only ever added, never
		// removed.
		_mRows = new ArrayList<MallUi>();
		addActor(docZsMask);
    	docZsMask.setPosition(0,570);
    	docZsMask.setMask(-400,-482,940,500);
    	docZsMask.addActor(docUiZs);
    	
    	// The promo-pack button sits inside the mask, so it is clipped and positioned with the
    	// list area.
    	docZsMask.addActor(jifeiConTain);
    	
    	jifei = Sprite_m.getSprite_m("wnd/ff_db_zuanshilibao1.png");
    	jifeiConTain.addActor(jifei);
    	jifeiConTain.addEventListener("TouchDown", ICOnTouchDown);
    	
    	jifeiTip = Sprite_m.getSprite_m("wnd/ff_zt_suanslibao.png");
    	jifeiConTain.addActor(jifeiTip);
    	jifeiTip.setPosition(15,10);
    	
    	// The promo label uses the pay-config texture for offer 2025 when one exists, otherwise it
    	// keeps the default image.
    	String url = PayPrice.getInstance().getURL(2025);
    	if(url != null)
    		jifeiTip.setTexture(url);
    	
    	// When clearLV is not 1 the label is nudged by (60, 5) from its (15, 10) start.
    	if(PayMrg.getInstance().clearLV != 1){
    		jifeiTip.setPosition(jifeiTip.getX() + 60, jifeiTip.getY() + 5);
    	}
    	
	}
	
    /**
     * Refreshes buy-button state only for rows showing goods; hidden leftover rows are skipped.
     */
    public void setButton(){
    	for(MallUi mu : _mRows){
    		if(mu.isVisible())
    			mu.checkBtnState();
    	}
    	
    }
    public void addEvent(){
    	addEventListener("GestureEventPan",onGesturePan);
		addEventListener("GestureEventPanStop",onGestureStop);
		addEventListener("GestureEventFling",onGestureFling);
    }
    public void removeEvent(){
    	removeEventListener("GestureEventPan",onGesturePan);
		removeEventListener("GestureEventPanStop",onGestureStop);
		removeEventListener("GestureEventFling",onGestureFling);
    }
	/**
	 * Resets the tick counter and installs gesture listeners. It fills the rows before positioning
	 * them, since showData() may create rows that the loop below must place.
	 */
	public void show(){
		super.show();
		count = 0;
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
		addEvent();
		showData();
		for(int i = 0;i <_mRows.size();i ++ ){

			// x = -400 starts each row off to the left before slideIn animates it in. The y
			// step is 101.5 per row: row 0 at 491.5, row 1 at 390, row 2 at 288.5.
			_mRows.get(i).setPosition(-400,(390 - 101.5f * (i -1)));
			_mRows.get(i).slideIn();
		}
		// The pan gestures of windows underneath are detached while the mall is open; hide()
		// reattaches them.
		SceneTopInfo.getInstance().isGTAndNYShow(false);
		if(SceneChangeWnd.getInstance().getParent() != null){
			SceneChangeWnd.getInstance().removeGestureEventLister();
		}
		if(NewRoleInfWnd.getInstance().getParent() != null){
			NewRoleInfWnd.getInstance().removeGestureEvent();
		}
		
	}

	@Override
	protected void onShow(){
		super.onShow();
		// Each tick first advances row animation, then applies fling momentum. The same key is
		// used by hide() to stop it.
		TimerManager.getInstance().addTimer("mallAction", new ITimerTaskHandle() {
			@Override
			public void onTimerHandle(TaskData data) {
				update();
				stepFling();
			}
		}, 9999999, 10);
	}
	/**
	 * Row updates run only for the first 60 ticks after each show or tab rebuild. After that the
	 * timer just drives flings.
	 */
	public void update(){
		if(count < 60){
		count ++;
		for(int i = 0;i <_mRows.size();i ++ ){
			MallUi smallui = _mRows.get(i);
			smallui.update();
		}
		}
	}
	/**
	 * Clears IsShow so the next showData() counts as a first show. It also restores the gesture
	 * listeners that show() removed.
	 */
	public void hide(){
		super.hide();
    	removeEvent();
    	IsShow = false;
    	if(SceneChangeWnd.getInstance().getParent() != null){
    		SceneChangeWnd.getInstance().getFoot().flushGoUpNum();
    	}
    	TimerManager.getInstance().removeTime("mallAction");
		
		// The scene-change window regains its gestures only when the begin screen is not on stage.
		if(BeginWnd.getInstance().getParent() == null)
			SceneChangeWnd.getInstance().addGestureEventLister();
		
		if(NewRoleInfWnd.getInstance().getParent() != null){
			NewRoleInfWnd.getInstance().addGestureEvent();
		}

		// The tab buttons are hidden on close; showData() makes three of them visible again on the
		// next open.
		_bntZS.setVisible(false);
		_bntTL.setVisible(false);
		_bntJb.setVisible(false);
		_bntDj.setVisible(false);
	}
	
	/**
	 * Pages outside 1 to 4 are ignored.
	 */
	public void setPage(int page ,boolean isBnt){
		if (page == 1 || page == 2 || page == 3 || page == 4) {
			// Direct calls (isBnt false) go to the pay offer for that page if one is showing,
			// otherwise to the quick-buy window for pages 1 to 3. Only button calls, or page 4,
			// open the mall itself, or turn the open mall to that page.
			if(!isBnt && PayMrg.getInstance().isShow(getPayId(page))){
				PayMrg.getInstance().showTLZSJB(page);
			}else if(!isBnt && (page == 1 || page == 2 || page == 3)){
				MallQuickBuyWnd.getInstance().showWnd(page);
			}else{
				coinType = page;
				if(MallWnd.getInstance().getParent() == null){
					show();
				}else{
					showData();
				}
			}
			
			
		}
	}

	/**
	 * Maps page 1 to offer 2025, 2 to 2023, 3 to 2024, and anything else to -1.
	 */
	private int getPayId(int type){
		return type == 1 ? 2025 : type == 2 ? 2023 : type == 3 ? 2024 : -1;
	}
	
    private Sprite_m _mbntClose;
	/**
	 * btnClose comes from the window layout, so this must run after the super constructor has
	 * built it. The four tab buttons share one touch listener.
	 */
	public void initBnt(){
		_mbntClose = (Sprite_m) this.getChildByName("btnClose");		 
		_mbntClose.addEventListener("TouchDown", ICOnTouchDown);		 
		 
		 _bntZS = Sprite_m.getSprite_m("wnd/sc_zsan.png");	
		 _bntZS.addEventListener("TouchDown", ICOnTouchDown);
		
		 _bntTL = Sprite_m.getSprite_m("wnd/sc_tlan.png");	
		 _bntTL.addEventListener("TouchDown", ICOnTouchDown);
		 
		
		 
		 
		 _bntJb = Sprite_m.getSprite_m("wnd/sc_jban.png");	
		 _bntJb.addEventListener("TouchDown", ICOnTouchDown);
		 	
		 _bntDj = Sprite_m.getSprite_m("wnd/sc_djan.png");	
		 _bntDj.addEventListener("TouchDown", ICOnTouchDown);
		 	
		 // The tab buttons are grouped in dropDoc at (-15, 600), and each gets its own x slot
		 // below.
		 dropDoc.addActor(_bntZS);
		 dropDoc.addActor(_bntTL);
		 dropDoc.addActor(_bntJb);
		 dropDoc.addActor(_bntDj);
		 
		 
		addActor(dropDoc);
		dropDoc.setPosition(-15, 600);
		
		 leftCao = Sprite_m.getSprite_m("wnd/sc_dbcz.png");
		 RightCao = Sprite_m.getSprite_m("wnd/sc_dbcy.png");
		 
		 
		 leftCao.setPosition(22,30);
		 RightCao.setPosition(426,37);
		 _bntZS.setX(165);
		 _bntTL.setX(58);
		 _bntJb.setX(271);
		 _bntDj.setX(377);
		 
		 
		addActor(leftCao);
		addActor(RightCao);
	}
	private int goodsType = 2; //1 tl 2 zs 3 jb 4 dj
	/**
	 * The tab index maps to a different goods type: coinType 1 (diamonds) queries type 2, and
	 * coinType 2 (stamina) queries type 1. The hidden button is the one for the current tab.
	 */
	public void showData(){
		_mBtnTitle = (Sprite_m) this.getChildByName("MallTitle");	
		if(coinType == 1){
			_mBtnTitle.setTexture("wnd/bt_djzs.png");
			_mBtnTitle.setY(591);
			_bntZS.setVisible(false);
			_bntJb.setVisible(true);
			 _bntTL.setVisible(true);
			 _bntDj.setVisible(true);
			 goodsType = 2;
		}else if(coinType == 2){
			_mBtnTitle.setTexture("wnd/bt_djtl.png");
			_mBtnTitle.setY(589);
			_bntTL.setVisible(false);
			_bntZS.setVisible(true);
			_bntJb.setVisible(true);
			_bntDj.setVisible(true);
			goodsType = 1;
		}else if(coinType == 3){
			_mBtnTitle.setTexture("wnd/bt_djjb.png");
			_mBtnTitle.setY(591);
			_bntJb.setVisible(false);
			_bntTL.setVisible(true);
			_bntZS.setVisible(true);
			 _bntDj.setVisible(true);
			 goodsType = 3;
		}else if(coinType == 4){
			_mBtnTitle.setTexture("wnd/bt_djdaoju.png");
			_mBtnTitle.setY(589);
			_bntJb.setVisible(true);
			_bntTL.setVisible(true);
			_bntZS.setVisible(true);
			_bntDj.setVisible(false);
			goodsType = 4;
		}
		
		// Every row is hidden and cleaned first, so rows beyond the new list stay hidden when a
		// tab has fewer goods.
		for(MallUi mu : _mRows){
			mu.setVisible(false);
			mu.clean();
		}
		
		List<CoinData> goodsArr = CoinMag.getInstance().getItemListByType(goodsType);
		showNum = 0;
		
		
		// The promo pack appears only on the diamond tab when its goods list is empty and offer
		// 2025 is showing.
		if(goodsArr.size() == 0 && goodsType == 2){
			// 促销礼包
			if(PayMrg.getInstance().isShow(2025)){
				
				jifeiConTain.setVisible(true);
				jifeiConTain.setPosition(50, -230);
			}else
				jifeiConTain.setVisible(false);
			
		}else{
			jifeiConTain.setVisible(false);
		}
		
		// 初始化
		for(int i = 1; i <= goodsArr.size(); i++){
			// Row i (1-based) is reused when it exists; otherwise one is created. A null list
			// entry leaves its row visible but unfilled, and it still counts in showNum.
			MallUi mu;
			if(i > _mRows.size()){
				// 创建
				mu = new MallUi(i);
				_mRows.add(mu);
			}else
				mu = _mRows.get(i-1);
			
			if(mu.getParent() != docUiZs){
				docUiZs.addActor(mu);
			}
				
			mu.setVisible(true);
			showNum++;
			CoinData s = goodsArr.get(i-1);
			if(s != null){
				if(goodsType == 2)
					mu.setZsUi(s);
				else if(goodsType == 1)
					mu.setTlUi(s);
				else if(goodsType == 3)
					mu.setJbUi(s);
				else if(goodsType == 4)
					mu.setDjUi(s);
			}
			
		}
		setButton();
		
		docUiZs.setY(startY);
		// endY is the scroll limit. With 8 goods it is -570 + 3 × 101.5 = -265.5. With 5 or fewer
		// goods endY is at or below startY, so the pan and fling checks never let the list move.
		endY = startY + (showNum -5) * ui_height;
		count = 0;
		// IsShow is true only on a tab switch inside an open window. Rows are then placed straight
		// at x = 45 and replay slideInDelayed. On the first show, show() places and animates them
		// after this method returns.
		if(IsShow == true){
			for(int i = 0;i <_mRows.size();i ++ ){
				_mRows.get(i).setPosition(45,(390 - 101.5f * (i -1)));
				_mRows.get(i).slideInDelayed(i);
			}
		}
		IsShow = true;
	}
	private float showNum = 5;

	public float getZsYY(){
		
		return docUiZs.getY();
	}
    /**
     * Scroll range for docUiZs: startY is the top of the list; endY is recomputed by showData().
     */
    private float startY = -570;
    private float endY = -265;
    private final float ui_height = 101.5f;
	/**
	 * Momentum applies only on the diamond and item tabs, the same tabs the pan handler scrolls.
	 */
	public void stepFling(){
		if(_mIsFling){
			if(coinType == 1){
				updateFling(docUiZs,endY);
			}else if(coinType == 4){ 
				updateFling(docUiZs,endY);
			}
		}
	}
	/**
	 * Every row whose goods id matches gets the server result, so duplicate ids each receive it.
	 */
	public void callBack(int goodsId){
		for(MallUi mu : _mRows){
			if(mu.getData() != null &&  goodsId == mu.getData().mId)
				mu.serverBuyBack();
		}
	}
	
	/**
	 * Ignored while the window is off stage; otherwise it is routed by the static zs_BuyId.
	 */
	public void sdkCallback(){
		if(MallWnd.getInstance().getParent() != null){
			for(MallUi mu : _mRows){
				if(mu.getData() != null && zs_BuyId == mu.getData().mId)
					mu.sdkCallBack();
			}
		}
	}
	
	public int getPage() {
		return coinType;
	}
    
    private float _mCurrY;
	private float _mSpeedY;
	private boolean _mIsFling = false;
	private ArrayList<MallUi> _mRows;
	
	/**
	 * A single listener handles all buttons by comparing the event target. Tab buttons rebuild
	 * only when the tab actually changes.
	 */
	private IEventCallBack<TouchEvent> ICOnTouchDown = new IEventCallBack<TouchEvent>() {
		
		@Override
		public void onEventCallBack(TouchEvent e) {
			if(e.getTarget() == _mbntClose){
				AudioPlayer.getInstance().playSound("audio/click.mp3");
				hide();
			}else if(e.getTarget() == _bntZS){
				AudioPlayer.getInstance().playSound("audio/Mall_ZUANSHI.mp3");
				if(coinType != 1){
					coinType = 1;
					showData();
				}
				
			}else if(e.getTarget() == _bntTL){
				AudioPlayer.getInstance().playSound("audio/Mall_TILI.mp3");
				if(coinType != 2){
					coinType = 2;
					showData();
				}
			}else if(e.getTarget() == _bntJb){
				AudioPlayer.getInstance().playSound("audio/Mall_JINBI.mp3");
				if(coinType != 3){
					coinType = 3;
					showData();
				}
			}else if(e.getTarget() == _bntDj){
				AudioPlayer.getInstance().playSound("audio/Mall_Prop.mp3");
				if(coinType != 4){
					coinType = 4;
					showData();
				}
			}else if(e.getTarget() == jifeiConTain){
				bntAction( jifeiConTain ,0.9f);
				phoneGame.getInstance().buyItem(2025);
			}
		}
	};
	
	// Scrolls the list only while the touch is inside the list area
	private IEventCallBack<GestureEventPan> onGesturePan = new IEventCallBack<GestureEventPan>() {
		
		@Override
		public void onEventCallBack(GestureEventPan e) {
			UtilMath.Vector2Tem.set(e.getX(), e.getY());
			screenToLocalCoordinates(UtilMath.Vector2Tem);
			// The list moves opposite to the drag delta. A move is applied only if the new y stays
			// strictly between startY and endY and the touch is between local y 100 and 615.
			float yy = docUiZs.getY() - e.getDeltaY();
			if(coinType == 1){
				if(yy < startY || yy > endY || UtilMath.Vector2Tem.y <= 100 || UtilMath.Vector2Tem.y >= 615)
					return ;
				if(yy > startY && yy < endY){
					docUiZs.setY(yy);
				}
			}else if(coinType == 4){
				if(yy < startY || yy > endY || UtilMath.Vector2Tem.y <= 100 || UtilMath.Vector2Tem.y >= 615)
					return ;
				if(yy > startY && yy < endY){
					docUiZs.setY(yy);
				}
			}
			
			
		}
	};

	
	private IEventCallBack<GestureEventPanStop> onGestureStop = new IEventCallBack<GestureEventPanStop>() {
		
		@Override
		public void onEventCallBack(GestureEventPanStop e) {
			
			
			
		}
	};
	
	/**
	 * A fling starts only while the list is inside [startY, endY). The velocity is scaled by 0.01,
	 * so 1000 becomes a speed of 10 per tick.
	 */
	private IEventCallBack<GestureEventFling> onGestureFling = new IEventCallBack<GestureEventFling>() {
		
		@Override
		public void onEventCallBack(GestureEventFling e) {
			if(coinType == 1){
				if(docUiZs.getY() < startY || docUiZs.getY() >= endY){
					return ;
				}
			}else if(coinType == 4){
				if(docUiZs.getY() < startY || docUiZs.getY() >= endY){
					return ;
				}
			}
			_mIsFling = true;
			_mSpeedY = e.getVelocityY() * 0.01f;
		}
	};
	
	/**
	 * Clamps to either bound and stops when reached. Otherwise speed decays by 4% per tick and y
	 * decreases by the speed.
	 */
	private void updateFling(DisplayObjectContainer doc,float minY) {
		_mCurrY = doc.getY();
		if (_mCurrY >= minY) {
			doc.setY(minY);
			_mIsFling = false;
		}else if(_mCurrY <= startY){
			doc.setY(startY);
			_mIsFling = false;
		} else {
			// Example: a speed of 10 falls to 9.6 after one tick and reaches 1 or below after 57
			// ticks, where the fling ends.
			_mSpeedY = _mSpeedY * 0.96f;
			doc.setY(doc.getY() - _mSpeedY);
			_mIsFling = (Math.abs(_mSpeedY) > 1);
		}
	}
	public void bntAction(Object object , float sc){
		Actor actor = (Actor)object;	
		// libGDX alignment 1 is centre, so the button scales to sc about its middle over 0.1 s and
		// back to 1 over 0.1 s.
		actor.setOrigin(1);
		actor.addAction(Actions.sequence(Actions.scaleTo(sc, sc, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
 	}
}
