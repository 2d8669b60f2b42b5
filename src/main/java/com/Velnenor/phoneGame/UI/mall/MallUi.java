/*
 * Builds one row of the shop list and handles buying from it. One of the four set...Ui methods
 * fills the row from a CoinData; each sets tabId (1 stamina, 2 diamond, 3 gold, 4 item), the
 * textures, which sprites are visible, and a buy-button name that ends with index. The shared
 * OnTouchClick callback uses that name to pick a purchase method. The gold, stamina and item
 * methods check the diamond balance through GoodsEnum, credit the goods, charge the price and then
 * call serverBuyBack for the fly animation and text tip. Diamond purchases end in sdkCallBack.
 * update must run every frame for the spring motion, and the slide methods pause it through
 * bCount.
 */
package com.Velnenor.phoneGame.UI.mall;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.Chestwnd;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.CoinData;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.PropTipData;
import com.Velnenor.phoneGame.data.PropTipDataMgr;
import com.Velnenor.phoneGame.gameState.GameingState;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UISprite;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class MallUi extends UISprite {
	/**
	 * ZS_001 and ZS_01 are the mId values of the two diamond offers tied to GameValue.MallOne and
	 * MallTwo. TILI_SX is the mId of the stamina-cap row, whose button greys out once
	 * GameValue.tlCount reaches 5.
	 */
	public static final int ZS_001 = 1001;
	public static final int ZS_01 = 1002;
	public static final int TILI_SX = 17;
	/**
	 * mJBNum and mJbPrice are captured in setJbUi and read by OnClickJb and by serverBuyBack's
	 * gold branch.
	 */
	private int mJBNum ;
	/**
	 * mTlNum and mTlPrice are captured in setTlUi; they are used for ordinary stamina rows, and
	 * mTlNum also feeds the cap row's text tip.
	 */
	private int mTlNum ;
	private int mJbPrice ;
	private int mTlPrice ;
	private Sprite_m _mBg;
	private Sprite_m _mIconBG;
	private Sprite_m _mMallIcon;
	private Sprite_m _mNumBg;                //商店中显示有多少个道具数量图片
	private Sprite_m _mBtnBuy;               //通用购买按钮
	private Sprite_m _mAdd;
	private Sprite_m _mPriceIcon;            //消耗钱的UI
	private Sprite_m sc_tuoy;
	private Sprite_m _mAddBtn;               //增加个数的按钮
	private Sprite_m _mJianBtn;              //减少个数的按钮
	private SeriesSprite _mStoNum;
	private SeriesSprite _mPriNum;
	private Sprite_m _Tlsx;
	private Sprite_m _mPri1;                 //0.01价格图片
	private Sprite_m _mPri2;               //0.1价格图片
	private CoinData _mData;
	/**
	 * Set to 1 by the gold and stamina setups and mirrored from numProp in updateData; the
	 * purchase methods never read it.
	 */
	private int buyNum = 0;                  //道具购买数量
	/**
	 * Selects the serverBuyBack branch; it stays 0 until a set...Ui method runs.
	 */
	private int tabId = 0;
	/**
	 * Row position, appended to the buy-button name so each row's name differs, and used to offset
	 * the fly animation's start y.
	 */
	private int index;
	/**
	 * The quantity an item row will buy; the add and minus buttons keep it in 1..1001.
	 */
	private int numProp; 
	private int priceProp;           //多少个道具所需的价格
	private int unitPrice ;
	/**
	 * Item icon path resolved from mItemId in setDjUi and reused as the fly-animation icon.
	 */
	private String path;
	PropTipData tipData;             //道具Data数据
	//弹簧回位动画参数
	private float spring = 0.3f;
	private float vx = 0.0f, friction = 0.75f, gravity = 15.1f;
	/**
	 * True while a slide action runs, so update does not fight the moveTo.
	 */
	private boolean bCount = false;

	/**
	 * Creates every sprite once and adds them in draw order, so later children such as the buttons
	 * and price images draw over the background. The add and minus buttons stay hidden until
	 * setDjUi, and all three buttons share OnTouchClick.
	 */
	public MallUi(int _mIndex) {
		index = _mIndex;
		_mBg = Sprite_m.getSprite_m("wnd/sc_db1.png");
		_mIconBG = Sprite_m.getSprite_m();
		_mMallIcon = Sprite_m.getSprite_m();
		_mNumBg = Sprite_m.getSprite_m("wnd/sc_db3.png");
		_mBtnBuy = Sprite_m.getSprite_m("wnd/bt_goumai.png");
		_mAdd = Sprite_m.getSprite_m("wnd/zt_x.png");
		_mPriceIcon = Sprite_m.getSprite_m();
		sc_tuoy = Sprite_m.getSprite_m("global/sc_tuoy.png");          //消耗钱下方托盘
		_mAddBtn = Sprite_m.getSprite_m("wnd/btn_sc_jia.png");           
		_mJianBtn = Sprite_m.getSprite_m("wnd/btn_sc_jian.png");
		_mAddBtn.setVisible(false);
		_mJianBtn.setVisible(false);
		addActor(_mBg);
		addActor(sc_tuoy);
		addActor(_mIconBG);          //道具底端            
		addActor(_mMallIcon);        //MallIcon
		addActor(_mNumBg);
		addActor(_mBtnBuy);
		addActor(_mAdd);             //对应数量的图标
		addActor(_mPriceIcon);       //消耗图片的ICON
		addActor(_mAddBtn);
		addActor(_mJianBtn);
		_mStoNum = SeriesSprite.getObj();
		_mPriNum = SeriesSprite.getObj();
		addActor(_mStoNum);
		addActor(_mPriNum);
		_mNumBg.setPosition(117,22);
		_mBtnBuy.setPosition(262, 6);          //购买按钮
		_mAdd.setPosition(126,27);             //对应数量图标x
		_mMallIcon.setPosition(14, 13);
		sc_tuoy.setPosition(14,20);
		_mAddBtn.setPosition(200,20);
		_mJianBtn.setPosition(99,20);
		// _mPriNum, _mPri1 and _mPri2 share the point 321,68, so only one of them is meant to be
		// visible at a time.
		_mPriNum.setPosition(321,68);
		_mAddBtn.addEventListener("touchUp", OnTouchClick);
		_mJianBtn.addEventListener("touchUp", OnTouchClick);
		_mBtnBuy.addEventListener("touchUp", OnTouchClick);
		//体力上限图标
		_Tlsx = Sprite_m.getSprite_m("global/sc_dbtlsx+5.png");
		_Tlsx.setPosition(126, 28);
		_Tlsx.setVisible(false);
		addActor(_Tlsx);
		//折扣价格图片
		_mPri1 = Sprite_m.getSprite_m("global/ppl_sc_0.01.png"); 
		_mPri1.setPosition(321 , 68);
		addActor(_mPri1);
		_mPri2 = Sprite_m.getSprite_m("global/ppl_sc_0.1.png"); 
		_mPri2.setPosition(321, 68);
		addActor(_mPri2);
		_mPri1.setVisible(false);
		_mPri2.setVisible(false);
	}
	//刷新购买按钮的状态
	public void checkBtnState(){
		// With no data the button stays enabled. The two diamond offers grey out once their flag
		// is 1, and the cap row greys out at 5 or more.
		if (_mData == null) {
			setBtnGary(false);
		} else if (GameValue.MallOne == 1 && _mData.mId == ZS_001) {
			setBtnGary(true);
		}else if(GameValue.MallTwo == 1 && _mData.mId == ZS_01){
			setBtnGary(true);
		}else if (GameValue.tlCount >=5 && _mData.mId == TILI_SX) {
			setBtnGary(true);
		}else{
			setBtnGary(false);
		}
	}
	//购买按钮置灰
	public void setBtnGary(boolean gary){
		// Disabling touch as well as swapping the texture keeps OnTouchClick from firing for a
		// greyed button.
		if (gary) {
			_mBtnBuy.setTexture("global/bt_hsgoumai.png");
			_mBtnBuy.setTouchable(Touchable.disabled);
		}else{
			_mBtnBuy.setTexture("wnd/bt_goumai.png");
			_mBtnBuy.setTouchable(Touchable.enabled);
		}
	}
	//添加钻石商店UI
	public void setZsUi(CoinData coinData) {
		// Does not reset buyNum, unlike the gold and stamina setups.
		_mData = coinData;
		tabId = 2;
		_mMallIcon.setTexture("wnd/"+_mData.mIcon);
		_mBtnBuy.setName("btnZs" + index);
		_mPriceIcon.setTexture("wnd/sc_rmb.png");
		_mPriceIcon.setPosition(288, 70);
		_mStoNum.setPosition(143,27);
		_mMallIcon.setPosition(14, 13);
		_mStoNum.setVisible(true);
		_mAdd.setVisible(true);
		_mAddBtn.setVisible(false);
		_mJianBtn.setVisible(false);
		if(_Tlsx != null)_Tlsx.setVisible(false);
		// Counts are drawn with asset style 23 and prices with style 22 throughout the class.
		_mStoNum.setDisplay(GameUtils.getAssetUrl(23, _mData.mNum), 0);
		// The two special diamond offers show a fixed price image instead of digits.
		if(_mData.mId == ZS_001){
			_mPri1.setVisible(true);
			_mPriNum.setVisible(false);
		}else if(_mData.mId == ZS_01){
			_mPri2.setVisible(true);
			_mPriNum.setVisible(false);
		}else{
			_mPriNum.setDisplay(GameUtils.getAssetUrl(22,_mData.mPrice),1);
		}
		_mIconBG.setVisible(false);
		sc_tuoy.setVisible(true);
	}
	//添加金币商店UI
	public void setJbUi(CoinData coinData) {
		_mData = coinData;
		tabId = 3;
		// Gold rows always buy a single pack of mNum at mPrice.
		buyNum = 1;
		mJBNum = _mData.mNum;
		mJbPrice = _mData.mPrice;
		_mMallIcon.setTexture("wnd/"+_mData.mIcon);
		_mBtnBuy.setName("btnJb" + index);
		_mPriceIcon.setTexture("wnd/sc_zsxiao.png");
		_mPriceIcon.setPosition(288, 65);
		_mStoNum.setPosition(143,27);
		_mMallIcon.setPosition(14, 13);
		_mStoNum.setVisible(true);
		_mAdd.setVisible(true);
		_mAddBtn.setVisible(false);
		_mJianBtn.setVisible(false);
		_mPri1.setVisible(false);
		_mPri2.setVisible(false);
		_mPriNum.setVisible(true);
		if(_Tlsx != null)_Tlsx.setVisible(false);
		_mStoNum.setDisplay(GameUtils.getAssetUrl(23, _mData.mNum), 0);
		_mPriNum.setDisplay(GameUtils.getAssetUrl(22,_mData.mPrice),1);
		_mIconBG.setVisible(false);
		sc_tuoy.setVisible(true);
	}
	//添加体力商店UI
	public void setTlUi(CoinData coinData){
		_mData = coinData;
		tabId = 1;
		buyNum = 1;
		mTlNum = _mData.mNum;
		mTlPrice = _mData.mPrice;
		_mMallIcon.setTexture("wnd/"+_mData.mIcon);
		_mPriceIcon.setTexture("wnd/sc_zsxiao.png");
		_mPriceIcon.setPosition(288, 65);
		_mStoNum.setPosition(143,27);
		_mMallIcon.setPosition(14, 13);
		_mBtnBuy.setName("btnTl" + index);
		_mAddBtn.setVisible(false);
		_mJianBtn.setVisible(false);
		_mPri1.setVisible(false);
		_mPri2.setVisible(false);
		_mPriNum.setVisible(true);
		_mAdd.setVisible(true);
		// The cap row shows the _Tlsx badge instead of a count. Its price comes from the global
		// GameValue.mTlPrice, not mData.mPrice, so it can change after each purchase.
		if (_mData.mId == TILI_SX) {
			_Tlsx.setVisible(true);
			_mStoNum.setVisible(false);
			_mAdd.setVisible(false);
			updateTlPrice();
		}else{
			_mPriNum.setDisplay(GameUtils.getAssetUrl(22,_mData.mPrice),1);
		}
		// The count is set even when the cap row has just hidden it.
		_mStoNum.setDisplay(GameUtils.getAssetUrl(23, mTlNum), 0);
		_mIconBG.setVisible(false);
		sc_tuoy.setVisible(true);
	}
	//添加道具商店UI
	public void setDjUi(CoinData coinData){
		_mData = coinData;
		tabId = 4;
		// Item rows take their icon from the item id through GuanDataMgr, not from mIcon.
		path = GuanDataMgr.getInstance().getRandomDropUrl(_mData.mItemId);       //获取道具地址
		numProp = _mData.mNum;
		priceProp = _mData.mPrice;
		// The row starts at mNum units for mPrice. Each add or minus step then moves priceProp by
		// unitPrice, which stays fixed for the row.
		unitPrice = _mData.mPrice;
		_mMallIcon.setTexture(path);
		_mMallIcon.setPosition(25, 20);
		_mPriceIcon.setTexture("wnd/sc_zsxiao.png");
		_mPriceIcon.setPosition(288, 65);
		// The number background moves left to leave room for the minus and plus buttons.
		_mNumBg.setPosition(107,22);
		_mStoNum.setVisible(true);
		_mAddBtn.setVisible(true);
		_mJianBtn.setVisible(true);
		_mAdd.setVisible(false);
		_mPri1.setVisible(false);
		_mPri2.setVisible(false);
		_mPriNum.setVisible(true);
		if(_Tlsx != null)_Tlsx.setVisible(false);
		_mBtnBuy.setName("btnDj" + index);
		updateData();
		tipData = PropTipDataMgr.getInstance().getPropTip(_mData.mItemId);     //获取道具提示数据
		// Without tip data the quality background keeps whatever texture it had before.
		if (tipData != null) {
			_mIconBG.setTexture("wnd/djbgse" + tipData.mQuality + ".png");     //设置品质
		}
		_mIconBG.setPosition(19, 14);
		sc_tuoy.setVisible(false);
		_mIconBG.setVisible(true);
	}
	/**
	 * 按当前道具数量刷新数量和价格的显示
	 */
	public void updateData(){
		// Centers the count on its background after setDisplay has resized it: with a background
		// 80 wide and digits 30 wide, x = 106 + 40 - 15 = 131.
		buyNum = numProp;
		_mStoNum.setDisplay(GameUtils.getAssetUrl(23, numProp), 0);
		_mPriNum.setDisplay(GameUtils.getAssetUrl(22, priceProp), 1);
		_mStoNum.setPosition(106+(_mNumBg.getWidth()/2 - _mStoNum.getWidth()/2), 28);
	}
	//更新体力上限的价格
	private void updateTlPrice(){
		// Reads the global cap price, so calling this after a cap purchase shows the new price.
		_mPriNum.setDisplay(GameUtils.getAssetUrl(22, GameValue.mTlPrice),1);
	}
	//滑入动画
	public void slideIn() {
		// bCount is set before the action starts and cleared by its final run, after which
		// update's spring takes over from x=83.
		bCount = true;
		addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveTo(83, getY(), 0.25f), Actions.run(new Runnable() {
			@Override
			public void run() {
				bCount = false;
			}
		})));
	}
	//按序号延迟的滑入动画
	public void slideInDelayed(int order) {
		bCount = true;
		// Rows are staggered by 0.05s each, so order 4 waits 0.2s before a 0.1s move to x=73.
		addAction(Actions.sequence(Actions.delay(0 + (order * 0.05f)), Actions.moveTo(73, getY(), 0.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				bCount = false;
			}
		})));
	}
	//弹簧回位
	public void update() {
		// Each frame vx = (vx + 0.3*(0 - x) + 15.1) * 0.75. From x=73 with vx=0: -21.9 + 15.1 =
		// -6.8, times 0.75 gives -5.1, so x becomes 67.9. Gravity makes the row settle where 0.3*x
		// = 15.1, near x=50.3, and vx carries over between slides.
		if (!bCount) {
			float dx = 0 - getX();
			float ax = dx * spring;
			vx += ax;
			vx += gravity;
			vx *= friction;
			float posx = getX() + vx;
			setX(posx);
		}
	}
	//Touch事件的监听处
	private IEventCallBack<TouchEvent> OnTouchClick = new IEventCallBack<TouchEvent>() {
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			// The touch point is converted into the shared UtilMath.Vector2Tem and read right
			// away, before other code can overwrite it.
			UtilMath.Vector2Tem.set(e.getTouchX(), e.getTouchY());
			screenToLocalCoordinates(UtilMath.Vector2Tem);
			if (e.getListenerTarget() == _mAddBtn) {
				// numProp stays within 1..1001. priceProp is kept equal to numProp * unitPrice step
				// by step; with unitPrice 5, going from 3 to 4 raises it from 15 to 20.
				if(numProp < 1001){
					numProp++;
					priceProp += unitPrice ;
					updateData();
				}
			}else if(e.getListenerTarget() == _mJianBtn){
				if (numProp > 1) {
					numProp--;
					priceProp -= unitPrice;
					updateData();
				}
			}
			// The add and minus steps above run anywhere, but a purchase and the press animation
			// run only when the converted y lies within 310..800 inclusive.
			if (!(UtilMath.Vector2Tem.y < 310) && !(UtilMath.Vector2Tem.y > 800)) {
				// Dispatch goes by the name the last set...Ui call gave the buy button.
				if (e.getListenerTargetName().equals("btnZs" + index)) {
					onClickZs();
				}else if(e.getListenerTargetName().equals("btnJb" + index)){
					OnClickJb();
				}else if(e.getListenerTargetName().equals("btnTl" + index)){
					OnClickTl();
				}else if(e.getListenerTargetName().equals("btnDj" + index)){
					OnClickDj();
				}
				bntAction(e.getTarget());
			}
		}
	};
	//钻石的购买方式
	private void onClickZs() {
		// The id is stored before either path runs so that sdkCallBack can later set the matching
		// one-time flag. With canBuy set, the diamonds are credited at once and MallWnd's callback
		// runs; otherwise the purchase is handed to phoneGame.buyItem.
		MallWnd.zs_BuyId = _mData.mId;
		if (GameValue.canBuy)
		{
			GoodsEnum.getInstance().setGoodsId(GoodsEnum.ZUANSHI, _mData.mNum);
			MallWnd.getInstance().sdkCallback();
		}
		else{
			phoneGame.getInstance().buyItem(_mData.mId);
		}
	}
	//金币的购买方式
	private void OnClickJb() {
		// The check uses >=, so an exact balance buys: 50 diamonds at price 50 leaves 0. The
		// second setGoodsId call passes the price negated.
		if (GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI) >= mJbPrice) {
			GoodsEnum.getInstance().setGoodsId(_mData.mItemId, _mData.mNum);
			GoodsEnum.getInstance().setGoodsId(GoodsEnum.ZUANSHI, -mJbPrice);
			serverBuyBack();
		} else {
			//钻石不足，打开钻石页面
			MallWnd.getInstance().setPage(1, true);
		}
	}
	//体力的购买方式
	private void OnClickTl(){
		// The cap row checks and charges the global price rather than mTlPrice.
		if (_mData.mId == TILI_SX) {
			if (GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI)>=GameValue.mTlPrice) {
				GoodsEnum.getInstance().setGoodsId(_mData.mItemId, _mData.mNum);
				GoodsEnum.getInstance().setGoodsId(GoodsEnum.ZUANSHI, -GameValue.mTlPrice);
				serverBuyBack();
			}else{
				//钻石不足，打开钻石页面
				MallWnd.getInstance().setPage(1, true);
			}
		}else{
			if (GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI) >= mTlPrice) {
				GoodsEnum.getInstance().setGoodsId(_mData.mItemId, _mData.mNum);
				GoodsEnum.getInstance().setGoodsId(GoodsEnum.ZUANSHI, -mTlPrice);
				serverBuyBack();
			} else {
				//钻石不足，打开钻石页面
				MallWnd.getInstance().setPage(1, true);
			}
		}
	}
	//道具的购买方式
	private void OnClickDj() {
		// Grants the chosen numProp and charges the accumulated priceProp.
		if (GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI) >= priceProp) {
			GoodsEnum.getInstance().setGoodsId(_mData.mItemId, numProp);
			GoodsEnum.getInstance().setGoodsId(GoodsEnum.ZUANSHI, -priceProp);
			serverBuyBack();
		} else {
			//钻石不足，打开钻石页面
			MallWnd.getInstance().setPage(1, true);
		}
	}
	/**
	 * Runs after a paid purchase and branches on tabId. Diamond rows (tabId 2) are handled by
	 * sdkCallBack instead.
	 */
	public void serverBuyBack()
	{
		if (tabId == 1){
			if(_mData.mId == TILI_SX){
				isNoGameStage();
				// The price is refreshed before checkBtnState so the row shows the next price and
				// greys out once the cap is reached.
				updateTlPrice();
				checkBtnState();
				GetTextTip.getInstance().TextAction(mTlNum, GoodsEnum.TILISX);
			}else{
				isNoGameStage();
				GetTextTip.getInstance().TextAction(mTlNum, GoodsEnum.TILI);
			}
		}else if(tabId == 3){
			// The fly animation plays only outside the gameplay state, and its start y drops by 99
			// per row index.
			if (phoneGame.getInstance().getGameState() != GameingState.getInstance()) {
				Chestwnd.getInstance().fly(
						   "wnd/"+_mData.mIcon,
						   GoodsEnum.JINBI,
						   0,
						   80,
						   670 -(index*99),
						   343,
						   890,
						   true, true);
			}
			GetTextTip.getInstance().TextAction(mJBNum, GoodsEnum.JINBI);
			if(BuyPropWnd.getInstance().getParent()!=null){
				// While BuyPropWnd is shown, a timer named udataTimer is scheduled so that mHandle
				// refreshes that window's count.
				TimerManager.getInstance().addTimer("udataTimer", mHandle, 1, 200);
			}
		}else if (tabId == 4){
			if (phoneGame.getInstance().getGameState()!= GameingState.getInstance()) {
				Chestwnd.getInstance().fly(
						   path,
						   _mData.mId,//道具ID
						   0,
						   90,
						   1250 -(index*101 - MallWnd.getInstance().getZsYY()),
						   0,
						   0,
						   false, 
						   true);
			}
			// Only the item branch refreshes the diamond display here.
			GoodsEnum.getInstance().refreshWnd(GoodsEnum.ZUANSHI);     //購買道具扣除钱
			GetTextTip.getInstance().TextAction(numProp, _mData.mItemId);
		}
	}
	//非游戏状态时的飞行动画
	private void isNoGameStage(){
		// Cap rows fly with TILISX from y 670, and other stamina rows fly with TILI from y 667.
		if (phoneGame.getInstance().getGameState() != GameingState.getInstance()) {
			if (_mData.mId == TILI_SX) {
				Chestwnd.getInstance().fly(
						"wnd/"+_mData.mIcon,
						GoodsEnum.TILISX,
						0,
						80,
						670 -(index*99),
						-10,
						890,
						true, true);	
			}else{
				Chestwnd.getInstance().fly("wnd/"+_mData.mIcon,
						   GoodsEnum.TILI,
						   0, 80,
						   667 -(index*99),
						   -10,
						   890,
						   true, true);
			}
		}
	}
	/**
	 * The flags, preference save and button refresh run only while MallWnd is attached. Saving
	 * keeps a bought one-time offer greyed across sessions. The BuyPropWnd timer is scheduled
	 * whether or not MallWnd is attached.
	 */
	public void sdkCallBack() {
		if (MallWnd.getInstance().getParent() != null) {
			if (phoneGame.getInstance().getGameState() != GameingState.getInstance()) {
				Chestwnd.getInstance().fly("wnd/"+_mData.mIcon, GoodsEnum.ZUANSHI, 
						0, 
						80,
						660 -(index*101 -(MallWnd.getInstance().getZsYY() + 580)),
						167, 
						882+10,
						true, true);
			}
			if (MallWnd.zs_BuyId == ZS_001) {
				GameValue.MallOne = 1;
			}
			if (MallWnd.zs_BuyId == ZS_01) {
				GameValue.MallTwo = 1;
			}
			GameValue.getInstance().savePreferencesData();
			MallWnd.getInstance().setButton();
			GetTextTip.getInstance().TextAction(_mData.mNum, GoodsEnum.ZUANSHI);
		}
		if(BuyPropWnd.getInstance().getParent()!=null){
			TimerManager.getInstance().addTimer("udataTimer", mHandle, 1, 200);
		}
	}
	/**
	 * 定时刷新购买道具窗口的数量
	 */
	private ITimerTaskHandle mHandle = new ITimerTaskHandle() {	
		@Override
		public void onTimerHandle(TaskData data) {
			BuyPropWnd.getInstance().updateNum();
		}
	};

	/**
	 * 按钮点击动画
	 */
	public void bntAction(Object object) {
		((Actor) object).setOrigin(Align.center);
		((Actor) object).addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
	}

	/**
	 * Returns null after clean.
	 */
	public CoinData getData() {
		return _mData;
	}
	/**
	 * Clears only the data reference, so checkBtnState will then enable the button. Sprites, tabId
	 * and counts keep their last values.
	 */
	public void clean(){
		_mData = null;
	}
}
