/*
 * Runs a popup for buying several of one prop with a chosen currency. showWnd must run first: it
 * loads the prop's tip data and its price record (coin), fills the textures and sets the starting
 * quantity. The add and delete buttons change mPropnum, and setPropNum recomputes the shown count
 * and total price mPriceNum. Buy compares the player's balance of coin.mMoneyType with mPriceNum,
 * grants the items and deducts the price through GoodsEnum, then runs serverBuyBack; otherwise it
 * opens the mall.
 */
package com.Velnenor.phoneGame.UI.activityPacks;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.mall.GetTextTip;
import com.Velnenor.phoneGame.UI.mall.MallWnd;
import com.Velnenor.phoneGame.UI.newRoleInformation.NewRoleInfWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.CoinData;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.PropTipData;
import com.Velnenor.phoneGame.data.PropTipDataMgr;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;

//快速购买窗口
public class QuickBuyWnd extends UIWnd
{
	private static QuickBuyWnd mInstance;
	private SeriesSprite mStarG, mEndG, mXH, mprop;
	private Sprite_m mJG;
	/**
	 * Quantity being bought; the delete button never lowers it below 1.
	 */
	private int mPropnum = 1;
	/**
	 * Total cost cached by setPropNum and read by the buy handler.
	 */
	private int mPriceNum;
	/**
	 * Price record from the last showWnd; the touch handler and setPropNum dereference it.
	 */
	CoinData coin = null;

	public static QuickBuyWnd getInstance()
	{
		if (mInstance == null) {
			mInstance = new QuickBuyWnd();
		}
		return mInstance;
	}

	private QuickBuyWnd()
	{
		// The listeners below expect children named btn_qx, btn_buy, btn_add and btn_del to exist
		// in this window.
		super(UIManager.getInstance().getTipLay(), "quickBuyWnd", UIShowType.DROP,UILayFixType.Custom, true);
		setPosition(18, 1080 - 800);

		mStarG = SeriesSprite.getObj();
		addActor(mStarG);
		mEndG = SeriesSprite.getObj();
		addActor(mEndG);
		mJG = Sprite_m.getSprite_m("wnd/ppl_xxsjh.png");
		addActor(mJG);
		mXH = SeriesSprite.getObj();
		addActor(mXH);
		mprop = SeriesSprite.getObj();
		addActor(mprop);

		getChildByName("btn_qx").addEventListener("TouchDown", onTouchDown);
		getChildByName("btn_buy").addEventListener("TouchDown", onTouchDown);
		getChildByName("btn_add").addEventListener("TouchDown", onTouchDown);
		getChildByName("btn_del").addEventListener("TouchDown", onTouchDown);
	}

	public void show()
	{
		super.show();
	}

	/**
	 * 显示面板
	 * 
	 * @param propId
	 *            ID
	 * @param num
	 *            个数
	 */
	public void showWnd(int propId, int num)
	{
		PropTipData tipData = PropTipDataMgr.getInstance().getPropTip(propId);
		coin = CoinMag.getInstance().getPropXH(propId);
		// Without tip data nothing is shown, though coin has already been replaced.
		if (tipData != null) {
			show();
			mPropnum = num;
			((Sprite_m) getChildByName("pro_icon")).setTexture(GuanDataMgr.getInstance().getRandomDropUrl(propId));
			getChildByName("pro_icon").setPosition(104, 1080 - 850);
			((Sprite_m) getChildByName("pro_name")).setTexture("wnd/ppl_name" + propId + ".png");
			((Sprite_m) getChildByName("pro_type")).setTexture("wnd/ppl_type" + tipData.mType + ".png");
			((Sprite_m) getChildByName("pro_iconBG")).setTexture("wnd/ppl_q" + tipData.mQuality + ".png");
			((Sprite_m) getChildByName("pro_desc")).setTexture("wnd/ppl_desc" + tipData.mType + ".png");
			if (tipData.mType == 2) {
				mStarG.setVisible(true);
				mEndG.setVisible(true);
				mJG.setVisible(true);
				// Type 2 expects mValue to hold two comma-separated integers, e.g. "3,5" shows 3
				// and 5 with mJG between them; fewer parts throw ArrayIndexOutOfBoundsException
				// and non-numeric parts NumberFormatException.
				String srt[] = tipData.mValue.split(",");
				mStarG.setDisplay(GameUtils.getAssetUrl(40, Integer.parseInt(srt[0])), -3);// 设置纹理ID
				mEndG.setDisplay(GameUtils.getAssetUrl(40, Integer.parseInt(srt[1])), -3);// 设置纹理ID
				// Subtracting half the width centers each number on x 305 and 358.
				mStarG.setPosition(305 - mStarG.getWidth() * 0.5f, 1080 - 911);
				mEndG.setPosition(358 - mEndG.getWidth() * 0.5f, 1080 - 911);
				mJG.setPosition(326, 1080 - 906);
			} else {
				mStarG.setVisible(false);
				mEndG.setVisible(false);
				mJG.setVisible(false);
			}
			if (coin.mMoneyType == GoodsEnum.ZUANSHI) {
				((Sprite_m) getChildByName("pro_XHType")).setTexture("wnd/sc_zsxiao.png");
			} else {
				((Sprite_m) getChildByName("pro_XHType")).setTexture("wnd/xjb.png");
			}
			setPropNum(mPropnum);
		}
	}

	/**
	 * Example: price 20 and num 3 show 3 and 60, and mPriceNum becomes 60; the int product can
	 * overflow for very large counts.
	 */
	private void setPropNum(int num)
	{
		mprop.setDisplay(GameUtils.getAssetUrl(23, num));
		mprop.setPosition(130 - mprop.getWidth() * 0.5f, 1080 - 898);
		mXH.setDisplay(GameUtils.getAssetUrl(22, coin.mPrice * num));
		mXH.setPosition(333 - mXH.getWidth() * 0.5f, 1080 - 860);
		mPropnum = num;
		mPriceNum = coin.mPrice * num;
	}

	/**
	 * 点击监听事件
	 */
	private IEventCallBack<TouchEvent> onTouchDown = new IEventCallBack<TouchEvent>()
	{
		public void onEventCallBack(TouchEvent e)
		{
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			if (e.getTarget() == getChildByName("btn_qx")) {
				hide();
			} else if (e.getTarget() == getChildByName("btn_buy")) {
				// Balance of the price's currency must cover the total, with equality enough.
				if (GoodsEnum.getGoodsId(coin.mMoneyType) >= mPriceNum) {
					// Set before the goods updates; serverBuyBack resets it to false.
					PropTipDataMgr.isQuick = true;
					// Grants mNum per unit, e.g. mNum 5 and quantity 3 give 15 of mItemId.
					GoodsEnum.getInstance().setGoodsId(coin.mItemId, coin.mNum * mPropnum);
					GoodsEnum.getInstance().setGoodsId(coin.mMoneyType, -mPriceNum);
					serverBuyBack(coin.mId, coin.mNum * mPropnum);
				} else {
					// Not enough currency opens mall page 1 and leaves this window open.
					MallWnd.getInstance().setPage(1, false);
				}

			} else if (e.getTarget() == getChildByName("btn_add")) {
				// No upper bound; the price grows with each tap.
				mPropnum = mPropnum + 1;
				setPropNum(mPropnum);
			} else if (e.getTarget() == getChildByName("btn_del")) {
				if (mPropnum != 1) {
					mPropnum = mPropnum - 1;
					setPropNum(mPropnum);
				}
			}
		}
	};

	public void hide()
	{
		super.hide();

	}

	/**
	 * Static completion step: resets isQuick, refreshes the ZUANSHI display, shows floating text
	 * for the bought item at (270, 420), and refreshes NewRoleInfWnd only while it is attached to
	 * a parent.
	 */
	public static void serverBuyBack(int goodsId, int goodNum)
	{
		PropTipDataMgr.isQuick = false;
		GoodsEnum.getInstance().refreshWnd(GoodsEnum.ZUANSHI);
		CoinData data = CoinMag.getInstance().getDataByID(goodsId);
		GetTextTip.getInstance().TextAction(270, 1080 - 660, data.mNum * goodNum, data.mItemId);
		if (NewRoleInfWnd.getInstance().getParent() != null) {
			NewRoleInfWnd.getInstance().RefreshNum();
		}
	}
}
