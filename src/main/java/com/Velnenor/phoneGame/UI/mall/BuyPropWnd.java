/*
 * Builds four fixed rows (icon, count held, currency mark and price) once, from the layout's row
 * placeholders. Each show fills three or four of those rows with the fight items the current level
 * allows, and pauses the fight while the game is in its fight state. A buy button reads its row's
 * item from _mItems and either spends the currency and credits the item, or opens the mall. Hide
 * resumes the fight and redraws the fight item bar. _mItems is the state shared by show, updateNum
 * and the touch handler.
 */
package com.Velnenor.phoneGame.UI.mall;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.Material.MaterialIcon;
import com.Velnenor.phoneGame.UI.fight.bottom.ItemCon;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.CoinData;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.gameState.GameingState;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

/**
 * 购买道具: the fight items with the number held and their price, bought with diamonds or gold; the
 * fight stands still while it is open. MallUi refreshes it after a currency purchase.
 */
public class BuyPropWnd extends UIWnd {
	private static BuyPropWnd _mInstance;
	/**
	 * Refilled by each show with 3 or 4 ids; row i of the arrays below shows _mItems.get(i), and
	 * the touch handler relies on that match.
	 */
	private final ArrayList<Integer> _mItems = new ArrayList<Integer>();
	private final MaterialIcon[] _mIcons = new MaterialIcon[4];
	private final SeriesSprite[] _mHave = new SeriesSprite[4];
	private final Sprite_m[] _mMoney = new Sprite_m[4];
	private final SeriesSprite[] _mPrice = new SeriesSprite[4];
	private SeriesSprite _mZS;
	private SeriesSprite _mJB;

	public static BuyPropWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new BuyPropWnd();
		}
		return _mInstance;
	}

	private BuyPropWnd() {
		super(UIManager.getInstance().getTipLay(), "BuyPropWnd", UIShowType.SCALE, UILayFixType.CenterMiddle, true);
		// Each row is laid out relative to its placeholder rowN: the count at +90, the currency
		// mark at +180 and the price at +225.
		for (int i = 0; i < 4; i++) {
			DisplayObject row = getChildByName("row" + i);
			_mIcons[i] = MaterialIcon.getIcon();
			_mIcons[i].setPosition(row.getX(), row.getY());
			_mIcons[i].setTouchable(Touchable.disabled);
			addActor(_mIcons[i]);
			_mHave[i] = number(row.getX() + 90, row.getY() + 10);
			_mMoney[i] = Sprite_m.getSprite_m();
			_mMoney[i].setPosition(row.getX() + 180, row.getY() + 20);
			_mMoney[i].setTouchable(Touchable.disabled);
			addActor(_mMoney[i]);
			_mPrice[i] = number(row.getX() + 225, row.getY() + 25);
			// onTouch is already assigned here although it is declared below, because field
			// initializers run before the constructor body.
			getChildByName("btnBuy" + i).addEventListener("TouchDown", onTouch);
		}
		_mZS = number(getChildByName("numZS").getX(), getChildByName("numZS").getY());
		_mJB = number(getChildByName("numJB").getX(), getChildByName("numJB").getY());
		getChildByName("btnAdd").addEventListener("TouchDown", onTouch);
	}

	/**
	 * The number lets touches pass, so it never takes a touch from the button under it.
	 */
	private SeriesSprite number(float x, float y) {
		SeriesSprite num = SeriesSprite.getObj();
		num.setPosition(x, y);
		num.setTouchable(Touchable.disabled);
		addActor(num);
		return num;
	}

	@Override
	public void show() {
		super.show();
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
		// The pause is tied to the fight state, so opening the window from other screens leaves
		// the scene alone; hide checks the same condition to undo it.
		if (phoneGame.getInstance().getGameState() == GameingState.getInstance()) {
			GameWorldScene.getInstance().setSuspend(true);
		}
		// The items of the fight bar: steps only on step levels, time only on time levels.
		_mItems.clear();
		_mItems.add(GoodsEnum.HUOQIU);
		_mItems.add(GoodsEnum.JUJIQIANG);
		_mItems.add(GoodsEnum.DIANCHI);
		if (GameWorldScene.getInstance().isLimitStep()) {
			_mItems.add(GoodsEnum.BuShu);
		} else if (GameWorldScene.getInstance().isLimitTime()) {
			_mItems.add(GoodsEnum.SHIJIAN);
		}
		// Rows past the end of the list are hidden along with their buy button; on a level without
		// a limit only rows 0 to 2 show.
		for (int i = 0; i < 4; i++) {
			boolean on = i < _mItems.size();
			_mIcons[i].setVisible(on);
			_mHave[i].setVisible(on);
			_mMoney[i].setVisible(on);
			_mPrice[i].setVisible(on);
			getChildByName("btnBuy" + i).setVisible(on);
			if (on) {
				_mIcons[i].getIconCon(_mItems.get(i), 1);
				CoinData data = CoinMag.getInstance().getPropXH(_mItems.get(i));
				if (data != null) {
					// Gold gets the gold mark; any other currency is shown with the diamond mark.
					_mMoney[i].setTexture(data.mMoneyType == GoodsEnum.JINBI ? "global/sc_zsxiaojb.png" : "wnd/sc_zsxiao.png");
					_mPrice[i].setDisplay(GameUtils.getAssetUrl(22, data.mPrice), 0);
				}
			}
		}
		updateNum();
	}

	@Override
	public void hide() {
		super.hide();
		if (phoneGame.getInstance().getGameState() == GameingState.getInstance()) {
			GameWorldScene.getInstance().setSuspend(false);
			// Redraws the fight bar so that items bought here appear there at once.
			ItemCon.getInstance().displayItem();
		}
	}

	/** The number held of each item, and the diamonds and gold. */
	public void updateNum() {
		// Only the filled rows are updated; the hidden rows keep their old numbers.
		for (int i = 0; i < _mItems.size(); i++) {
			_mHave[i].setDisplay(GameUtils.getAssetUrl(32, GoodsEnum.getGoodsId(_mItems.get(i))), 0);
		}
		_mZS.setDisplay(GameUtils.getAssetUrl(44, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI)), 0);
		_mJB.setDisplay(GameUtils.getAssetUrl(44, GoodsEnum.getGoodsId(GoodsEnum.JINBI)), 0);
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			String name = e.getListenerTargetName();
			if ("btnAdd".equals(name)) {
				MallWnd.getInstance().setPage(1, true);
				return;
			}
			// Only the buttons of shown rows are visible, so only they are touched.
			int i = name.charAt(name.length() - 1) - '0';
			CoinData data = CoinMag.getInstance().getPropXH(_mItems.get(i));
			// A missing price entry ends the touch before the press animation and before any
			// charge.
			if (data == null) {
				return;
			}
			((DisplayObject) e.getListenerTarget()).addAction(
					Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1, 1, 0.05f)));
			// With 30 diamonds held and a price of 20, data.mNum of the item is credited and 10
			// diamonds remain; with 15 held, nothing is taken and the mall opens instead.
			if (GoodsEnum.getGoodsId(data.mMoneyType) >= data.mPrice) {
				GoodsEnum.getInstance().setGoodsId(data.mMoneyType, -data.mPrice);
				GoodsEnum.getInstance().setGoodsId(data.mItemId, data.mNum);
				GetTextTip.getInstance().TextAction(data.mNum, data.mItemId);
				updateNum();
			} else {
				// Short of money: the pack or quick buy of that currency.
				MallWnd.getInstance().setPage(data.mMoneyType == GoodsEnum.JINBI ? 3 : 1, false);
			}
		}
	};
}
