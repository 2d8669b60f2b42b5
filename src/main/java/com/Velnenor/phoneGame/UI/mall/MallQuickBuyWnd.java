/*
 * A quick-purchase popup on the tip layer that pages through the entries of one category and buys
 * the one shown. showWnd maps the requested category to a CoinMag list type, copies that list,
 * resets a 1-based index and redraws. The arrow buttons move the index within 1..size and call
 * updateItem, which also stores the shown entry in _mData for buy. buy branches on the stored
 * category. Diamonds go through phoneGame.buyItem or a local grant depending on GameValue.canBuy,
 * while stamina and gold are paid in diamonds and redirect elsewhere when the balance is short.
 */
package com.Velnenor.phoneGame.UI.mall;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.activityPacks.QuickBuyWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.data.CoinData;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.data.PropTipDataMgr;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

public class MallQuickBuyWnd extends UIWnd {
	
	private static MallQuickBuyWnd _mInstance;
	
	private Sprite_m _mTitle;
	private Sprite_m _mBtnBuy;
	private Sprite_m _mItem;
	private Sprite_m _mSpX;
	private SeriesSprite _mItemNum;
	private Sprite_m _mMoneyIcon;
	private SeriesSprite _mMoneyNum;
	private Sprite_m _mMoney01;
	private CoinData _mData;
	private Sprite_m _mBtnPre;
	private Sprite_m _mBtnNext;
	private ArrayList<CoinData> _mGoodsArr;
	/**
	 * Category passed to showWnd (1 diamonds, 2 stamina, 3 gold); hide sets it to 0, which matches
	 * no branch in buy.
	 */
	private int _mType = 1;
	/**
	 * 1-based index into _mGoodsArr; hide sets it to 0, and updateItem ignores any value outside
	 * 1..size.
	 */
	private int _mIndex = 0;
	
	public static MallQuickBuyWnd getInstance(){
		if(_mInstance == null)
			_mInstance = new MallQuickBuyWnd();
		return _mInstance;
	}
	
	public MallQuickBuyWnd() {
		super(UIManager.getInstance().getTipLay(), "MallQuickBuyWnd", UIShowType.DROP, UILayFixType.Custom, true);
		
		// title and btnBuy are looked up among the base window's children; the other sprites are
		// created below at fixed coordinates.
		_mTitle = (Sprite_m)getChildByName("title");
		
		_mBtnBuy = (Sprite_m)getChildByName("btnBuy");
		_mBtnBuy.addEventListener("TouchDown", onTouch);
		
		_mItem = Sprite_m.getSprite_m();
		_mItem.setPosition(182, 217);
		addActor(_mItem);
		
		_mSpX = Sprite_m.getSprite_m("sz_x.png");
		addActor(_mSpX); 
		
		_mItemNum = SeriesSprite.getObj();
		addActor(_mItemNum);
		
		_mMoneyIcon = Sprite_m.getSprite_m();
		addActor(_mMoneyIcon);
		
		_mMoneyNum = SeriesSprite.getObj();
		addActor(_mMoneyNum);
		
		_mMoney01 = Sprite_m.getSprite_m();
		_mMoney01.setPosition(246, 126);
		addActor(_mMoney01);
		
		// Both price displays start hidden; updateItem decides which one shows.
		_mMoneyNum.setVisible(false);
		_mMoney01.setVisible(false);
		
		_mBtnPre = Sprite_m.getSprite_m("wnd/jiantou.png");
		_mBtnPre.setPosition(55, 235);
		addActor(_mBtnPre);
		_mBtnPre.addEventListener("TouchDown", onTouch);
		
		_mBtnNext = Sprite_m.getSprite_m("wnd/jiantou.png");
		// The negative x scale mirrors the arrow to point right, so its tap animation scales to
		// -0.8 and -1 to keep the flip.
		_mBtnNext.setScaleX(-1);
		_mBtnNext.setPosition(336, 235);
		addActor(_mBtnNext);
		_mBtnNext.addEventListener("TouchDown", onTouch);
		
		_mGoodsArr = new ArrayList<CoinData>();
		
		setPosition(270-getWidth()*0.5f, 280);
	}
	
	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		
		@Override
		public void onEventCallBack(TouchEvent e) {
			// Buy acts at once, while arrow taps play a 0.2s press animation and change the page
			// only in the final run step.
			if(e.getListenerTarget() == _mBtnBuy){
				buy();
			}
			if(e.getListenerTarget() == _mBtnPre){
				_mBtnPre.addAction(Actions.sequence(
						Actions.scaleTo(0.8f, 0.8f, 0.1f),
						Actions.scaleTo(1, 1, 0.1f),
						Actions.run(new Runnable() {
							public void run() {
								if(_mGoodsArr.size() >= 1) {
									_mIndex -= 1;
									// The index is clamped at 1, so on the first page it stays put
									// and the same entry is redrawn.
									if(_mIndex < 1)
										_mIndex  = 1;
									updateItem();
								}
							}
						})
				));
			}
			if(e.getListenerTarget() == _mBtnNext){
				_mBtnNext.addAction(Actions.sequence(
						Actions.scaleTo(-0.8f, 0.8f, 0.1f),
						Actions.scaleTo(-1, 1, 0.1f),
						Actions.run(new Runnable() {
							public void run() {
								if(_mGoodsArr.size() >= 1) {
									_mIndex += 1;
									// The index is clamped at the list size, so on the last page
									// the same entry is redrawn.
									if(_mIndex > _mGoodsArr.size())
										_mIndex  = _mGoodsArr.size();
									updateItem();
								}
							}
						})
				));
			}
		}
		
	};
	
	/**
	 * 
	 * @param type 购买类型,传参：钻石(1)、体力(2)、金币(3)
	 */
	public void showWnd(int type){
		_mType = type;
		// An unknown type keeps goodsType 1, and the title, icon and positions keep whatever was
		// set last.
		int goodsType = 1;
		if(type == 1) {
			_mTitle.setTexture("wnd/zt_goumaizs.png");
			_mMoneyIcon.setTexture("wnd/sc_rmb.png");
			_mMoneyIcon.setPosition(223, 126);
			_mMoneyNum.setPosition(246, 126);
			// Category 1 (diamonds) loads CoinMag list type 2 and category 2 (stamina) loads type
			// 1; gold uses 3 for both.
			goodsType = 2;
		}
		else if(type == 2) {
			_mTitle.setTexture("wnd/zt_goumaitili.png");
			_mMoneyIcon.setTexture("wnd/sc_zsxiao.png");
			_mMoneyIcon.setPosition(221, 119);
			_mMoneyNum.setPosition(255, 126);
			goodsType = 1;
		}
		else if(type == 3) {
			_mTitle.setTexture("wnd/zt_goumaijinbi.png");
			_mMoneyIcon.setTexture("wnd/sc_zsxiao.png");
			_mMoneyIcon.setPosition(221, 119);
			_mMoneyNum.setPosition(255, 126);
			goodsType = 3;
		}
		_mGoodsArr.clear();
		// addAll copies the entries into this window's own list, so paging works on the list as it
		// was when the window opened.
		_mGoodsArr.addAll(CoinMag.getInstance().getItemListByType(goodsType));
		
		// Each opening starts on the first entry.
		_mIndex = 1;
		
		updateItem();
		
		show();
	}
	
	public void updateItem(){
		
		// An empty list leaves everything undrawn, including _mData.
		if(_mGoodsArr.size() < 1)
			return;
		
		if(_mIndex < 1 || _mIndex > _mGoodsArr.size())
			return;
		
		// Example with 3 entries: index 1 shows only Next, 2 shows both arrows, 3 shows only Pre.
		_mBtnPre.setVisible(_mIndex!=1);
		_mBtnNext.setVisible(_mIndex!=_mGoodsArr.size());
		_mData = _mGoodsArr.get(_mIndex-1);
		_mItem.setTexture("wnd/"+_mData.mIcon);
		_mItemNum.setDisplay(GameUtils.getAssetUrl(74, _mData.mNum), -4);
		// The count is centred on x=230 and the sign sits 23 left of its left edge; a 40-wide
		// count gives count x=210 and sign x=187.
		_mItemNum.setPosition(230-_mItemNum.getWidth()*0.5f, 187);
		_mSpX.setPosition(_mItemNum.getX()-23, 189);
		
		// The stamina-cap entry shows GameValue.mTlPrice instead of its own mPrice, the same
		// figure buy checks.
		if(_mData.mId == MallUi.TILI_SX)
			_mMoneyNum.setDisplay(GameUtils.getAssetUrl(39, GameValue.mTlPrice), 0);
		else
			_mMoneyNum.setDisplay(GameUtils.getAssetUrl(39, _mData.mPrice), 0);
		
		// ZS_001 and ZS_01 show a fixed price image instead of the digit strip.
		if(_mData.mId == MallUi.ZS_001){
			_mMoneyNum.setVisible(false);
			_mMoney01.setVisible(true);
			_mMoney01.setTexture("mm001.png");
			
		}else if(_mData.mId == MallUi.ZS_01){
			_mMoneyNum.setVisible(false);
			_mMoney01.setVisible(true);
			_mMoney01.setTexture("mm01.png");
			
		}else{
			_mMoneyNum.setVisible(true);
			_mMoney01.setVisible(false);
		}

	}
	
	@Override
	public void show() {
		super.show();
		// The scene-change window's gesture listeners are toggled only while it has a parent.
		if(SceneChangeWnd.getInstance().getParent() != null)
			SceneChangeWnd.getInstance().removeGestureEventLister();
	}
	
	@Override
	public void hide() {
		super.hide();
		if(SceneChangeWnd.getInstance().getParent() != null)
			SceneChangeWnd.getInstance().addGestureEventLister();
		
		_mType = 0;
		_mIndex = 0;
		
		_mMoneyNum.setVisible(false);
		_mMoney01.setVisible(false);
	}
	
	private void buy(){
		if(_mData == null)
			return;
		
		// 购买钻石
		if(_mType == 1){
			// The entry id is stored in MallWnd.zs_BuyId before either purchase path runs.
			MallWnd.zs_BuyId = _mData.mId;
			// If canBuy is set, diamonds are granted locally and reported through serverBuyBack;
			// otherwise phoneGame.buyItem takes the purchase.
			if(GameValue.canBuy){
				GoodsEnum.getInstance().setGoodsId(GoodsEnum.ZUANSHI, _mData.mNum);
				QuickBuyWnd.serverBuyBack(_mData.mId,1);
			}else{
				phoneGame.getInstance().buyItem(_mData.mId);
			}
		}
		
		// 兑换体力
		if(_mType == 2){
			if(_mData.mId == MallUi.TILI_SX){
				// Needs a diamond balance of at least mTlPrice, e.g. 100 against 30 passes; then
				// the item is granted and setGoodsId gets the negated price for diamonds.
				if(GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI) >= GameValue.mTlPrice){
					GoodsEnum.getInstance().setGoodsId(_mData.mItemId, _mData.mNum);
					GoodsEnum.getInstance().setGoodsId(GoodsEnum.ZUANSHI, -GameValue.mTlPrice);
					QuickBuyWnd.serverBuyBack(_mData.mId,1);
				}else{
					// A short balance opens MallWnd on page 1.
					MallWnd.getInstance().setPage(1, false);
				}
			}else{
				// Checks the diamond balance but charges the entry's mMoneyType, setting
				// PropTipDataMgr.isQuick before the grant.
				if(GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI) >= _mData.mPrice){
					PropTipDataMgr.isQuick = true;
					GoodsEnum.getInstance().setGoodsId(_mData.mItemId, _mData.mNum);
					GoodsEnum.getInstance().setGoodsId(_mData.mMoneyType, -_mData.mPrice);
					QuickBuyWnd.serverBuyBack(_mData.mId,1);
				}else{
					MallWnd.getInstance().setPage(1, false);
				}
			}
		}
		
		// 兑换金币
		if(_mType == 3){
			if(GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI) >= _mData.mPrice){
				PropTipDataMgr.isQuick = true;
				GoodsEnum.getInstance().setGoodsId(_mData.mItemId, _mData.mNum);
				GoodsEnum.getInstance().setGoodsId(_mData.mMoneyType, -_mData.mPrice);
				QuickBuyWnd.serverBuyBack(_mData.mId,1);
			}else{
				// For gold, a short diamond balance switches this window to the diamond category
				// instead of opening MallWnd.
				showWnd(1);
			}
		}
	}
}
