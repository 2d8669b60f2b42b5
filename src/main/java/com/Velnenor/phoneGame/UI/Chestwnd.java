/*
 * Runs the reward window of one map box, shared as a single instance; mBoxId must be set before
 * show(). show() calls updateRows, which reads the box's star count and each row's claimed state
 * from GuanDataMgr and the row rewards from ChestDataMgr, then lays out pooled icons and count
 * digits. A touch claims a row only when it is unclaimed and enough stars are reached, then
 * rebuilds the rows. The two lists of pooled sprites let clearIcons return them before each
 * rebuild and on hide. fly() is a separate helper for animating and crediting one reward.
 */
package com.Velnenor.phoneGame.UI;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.Material.MaterialIcon;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.ChestDataMgr;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description: 星星宝箱. A map box holds the stars of 5 levels (at most 15); its rows open at 5, 10 and
 *               15 stars and each row is claimed once. It also flies a reward icon to the top bar
 *               and credits it.
 */
public class Chestwnd extends UIWnd {
	/**
	 * Created on the first getInstance() call and reused afterwards.
	 */
	private static Chestwnd _mInstance;
	/** The box to open, set before show(). */
	public int mBoxId;
	/**
	 * Star-count digits, placed where the layout's "starNum" child sits.
	 */
	private SeriesSprite _mStarNum;
	/**
	 * Every icon and number that updateRows adds is recorded here, so clearIcons can give each one
	 * back to the pool.
	 */
	private ArrayList<MaterialIcon> _mIcons = new ArrayList<MaterialIcon>();
	private ArrayList<SeriesSprite> _mNums = new ArrayList<SeriesSprite>();

	public static Chestwnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new Chestwnd();
		}
		return _mInstance;
	}

	private Chestwnd() {
		super(UIManager.getInstance().getTipLay(), "Chestwnd", UIShowType.SCALE, UILayFixType.CenterMiddle, true);
		_mStarNum = SeriesSprite.getObj();
		_mStarNum.setPosition(getChildByName("starNum").getX(), getChildByName("starNum").getY());
		addActor(_mStarNum);
		// The buttons are named btnGet0 to btnGet2, and onTouch reads the row from the last
		// character of that name.
		for (int row = 0; row < 3; row++) {
			getChildByName("btnGet" + row).addEventListener("TouchDown", onTouch);
		}
	}

	@Override
	public void show() {
		super.show();
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
		updateRows();
	}

	private void updateRows() {
		// Clearing first keeps repeated refreshes, such as the one after a claim, from stacking a
		// second set of icons.
		clearIcons();
		int stars = GuanDataMgr.getTenStarNum(mBoxId);
		_mStarNum.setDisplay(GameUtils.getAssetUrl(13, stars), 0);
		for (int row = 0; row < 3; row++) {
			DisplayObject place = getChildByName("row" + row);
			int i = 0;
			for (Map.Entry<Integer, Integer> goods : getAward(row).entrySet()) {
				MaterialIcon icon = MaterialIcon.getIcon();
				icon.getIconCon(goods.getKey(), 1);
				// Goods step 90 px to the right within a row, so the third goods starts at place.x
				// + 180.
				icon.setPosition(place.getX() + i * 90, place.getY());
				addActor(icon);
				_mIcons.add(icon);
				SeriesSprite num = SeriesSprite.getObj();
				num.setDisplay(GameUtils.getAssetUrl(32, goods.getValue()), 0);
				// Right-aligns the count so that it ends 70 px into its slot; a 30 px wide number
				// in slot 1 starts at place.x + 90 + 70 - 30 = place.x + 130.
				num.setPosition(place.getX() + i * 90 + 70 - num.getWidth(), place.getY() - 5);
				num.setTouchable(Touchable.disabled);
				addActor(num);
				_mNums.add(num);
				i++;
			}
			Sprite_m btn = (Sprite_m) getChildByName("btnGet" + row);
			// A non-zero state means the row is already claimed; otherwise row r needs (r + 1) * 5
			// stars, so 12 stars make rows 0 and 1 claimable and leave row 2 locked.
			if (GuanDataMgr.getBoxState(mBoxId, row) != 0) {
				btn.setTexture("wnd/bx_ylq.png");
			} else if (stars >= (row + 1) * 5) {
				btn.setTexture("wnd/bx_lq.png");
			} else {
				btn.setTexture("wnd/bx_wdc.png");
			}
		}
	}

	private Map<Integer, Integer> getAward(int row) {
		return ChestDataMgr.getInstance().getAward(mBoxId, row);
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			String name = e.getListenerTargetName();
			// "btnGet2" gives '2' - '0' = 2; this only works because every row number is a single
			// digit.
			int row = name.charAt(name.length() - 1) - '0';
			// Repeats the check from updateRows, so touching a locked or claimed button only plays
			// a click.
			if (GuanDataMgr.getBoxState(mBoxId, row) == 0 && GuanDataMgr.getTenStarNum(mBoxId) >= (row + 1) * 5) {
				AudioPlayer.getInstance().playSound("audio/box_get.mp3");
				// The row is marked before the goods are handed out and the save is written, and
				// the rows are redrawn last so the button shows as claimed.
				GuanDataMgr.setBoxState(mBoxId, row, 1);
				PayMrg.getInstance().popWP(getAward(row));
				GameValue.getInstance().savePreferencesData();
				updateRows();
			} else {
				AudioPlayer.getInstance().playSound("audio/click.mp3");
			}
		}
	};

	private void clearIcons() {
		for (MaterialIcon icon : _mIcons) {
			// cleanObj returns the icon's frame and picture first, and then the icon itself goes
			// back to the pool.
			icon.cleanObj();
			ObjPool.getInstance().addPool(icon);
		}
		_mIcons.clear();
		for (SeriesSprite num : _mNums) {
			ObjPool.getInstance().addPool(num);
		}
		_mNums.clear();
	}

	@Override
	protected void onHide() {
		super.onHide();
		clearIcons();
		// The opened box on the map goes back to its idle or jumping clip, or leaves when empty.
		if (SceneChangeWnd.getInstance().getParent() != null) {
			SceneChangeWnd.getInstance().getContent().hideClickBox(mBoxId);
		}
	}

	/**
	 * Flies a reward picture from (fromX, fromY) and credits num of goodsId at once (0 when the
	 * caller has credited it). toBar: it flies to the top-bar icon at (toX, toY); otherwise it
	 * rises and fades where it is. sound: the arrival sound plays.
	 */
	public void fly(String iconPath, int goodsId, int num, float fromX, float fromY, float toX, float toY,
			boolean toBar, final boolean sound) {
		// A num of 0 skips crediting, for callers that have already added the goods.
		if (num != 0) {
			GoodsEnum.getInstance().setGoodsId(goodsId, num);
		}
		final Sprite_m icon = Sprite_m.getSprite_m(iconPath);
		icon.setTouchable(Touchable.disabled);
		icon.setPosition(fromX, fromY);
		// The picture goes on the cap layer, so it flies above the open windows.
		UIManager.getInstance().getCapLay().addActor(icon);
		Action move;
		// Toward the bar it speeds up (pow2In) and shrinks to half size over 0.6 s; otherwise it
		// drifts 80 px up while fading out.
		if (toBar) {
			move = Actions.parallel(Actions.moveTo(toX, toY, 0.6f, Interpolation.pow2In),
					Actions.scaleTo(0.5f, 0.5f, 0.6f));
		} else {
			move = Actions.parallel(Actions.moveBy(0, 80, 0.6f), Actions.alpha(0, 0.6f));
		}
		// A 0.1 s swell to 1.2 and a 0.1 s return come before the move, so the whole flight lasts
		// 0.8 s.
		icon.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f), move,
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if (sound) {
							AudioPlayer.getInstance().playSound("audio/flower_arrive.mp3");
						}
						// The sprite is given back to the pool only after it arrives.
						ObjPool.getInstance().addPool(icon);
					}
				})));
	}
}
