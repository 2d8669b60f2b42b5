package com.Velnenor.phoneGame.UI.fight.bottom;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.guide.GuideData;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.UI.mall.BuyPropWnd;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.character.Hero;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.pp.PPType;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.NumberSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;

import java.util.HashMap;

/**
 * 道具栏: the fight items in two columns low on the left, clear of the left wall above them where
 * the bank shot is aimed, each with the count the player holds. A tap uses one:
 * fire ball and sniper load a special bubble, the battery charges every hero, steps and time add
 * to the level's limit. With none left the item shop opens.
 */
public class ItemCon extends DisplayObjectContainer {
	public static final int ADD_STEP = 5;
	/**
	 * In ms, so 10000 is 10 s.
	 */
	public static final int ADD_TIME = 10000;
	private static ItemCon _mInstance;
	private final HashMap<Integer, DisplayObjectContainer> _mBtns = new HashMap<Integer, DisplayObjectContainer>();
	private final HashMap<Integer, NumberSprite> _mNums = new HashMap<Integer, NumberSprite>();

	public static ItemCon getInstance() {
		if (_mInstance == null) {
			_mInstance = new ItemCon();
		}
		return _mInstance;
	}

	private ItemCon() {
		// Same order as in refresh, which decides the layout.
		int[] items = { GoodsEnum.HUOQIU, GoodsEnum.JUJIQIANG, GoodsEnum.DIANCHI, GoodsEnum.BuShu, GoodsEnum.SHIJIAN };
		for (final int id : items) {
			DisplayObjectContainer btn = new DisplayObjectContainer();
			Sprite_m bg = Sprite_m.getSprite_m("global/zd_item_bg.png");
			bg.setPosition(-35, -35);
			btn.addActor(bg);
			Sprite_m icon = Sprite_m.getSprite_m(GuanDataMgr.getInstance().getGoodsId(id));
			icon.setScale(0.8f);
			icon.setPosition(-icon.getWidth() * 0.5f, -icon.getHeight() * 0.5f);
			btn.addActor(icon);
			NumberSprite num = new NumberSprite(1);
			num.setPosition(12, -35);
			btn.addActor(num);
			btn.addEventListener("TouchDown", new IEventCallBack<TouchEvent>() {
				@Override
				public void onEventCallBack(TouchEvent e) {
					// The bar lies inside the aiming band: the tap must not also aim or shoot.
					e.stopImmediatePropagation();
					useItem(id);
				}
			});
			_mBtns.put(id, btn);
			_mNums.put(id, num);
		}
	}

	private boolean isShown(int id) {
		GameWorldScene gws = GameWorldScene.getInstance();
		// Steps show only in step-limited levels and time only in time-limited ones; the other
		// items always show.
		return id == GoodsEnum.BuShu ? gws.isLimitStep() : id != GoodsEnum.SHIJIAN || gws.isLimitTime();
	}

	/** Lays out the items of the level now running, with their counts. */
	public void refresh() {
		int i = 0;
		int[] order = { GoodsEnum.HUOQIU, GoodsEnum.JUJIQIANG, GoodsEnum.DIANCHI, GoodsEnum.BuShu, GoodsEnum.SHIJIAN };
		for (int id : order) {
			DisplayObjectContainer btn = _mBtns.get(id);
			if (isShown(id)) {
				// Two per column: i 0 and 1 at x 44, 2 and 3 at 114, 4 at 184. Even i sit at y 268
				// and odd i at 188.
				btn.setPosition(44 + 70 * (i / 2), 268 - 80 * (i % 2));
				addActor(btn);
				_mNums.get(id).setNum(GoodsEnum.getGoodsId(id));
				i++;
			} else {
				btn.remove();
			}
		}
	}

	/** Shows the counts again; on level 13 it also starts the item guide the first time. */
	public void displayItem() {
		refresh();
		// Only on level 13 with no star yet, while the guide is unfinished and not already on
		// show.
		if (GameValue.isGuide && GuanDataMgr.getInstance().mCurrGuanId == 13 && GuanDataMgr.getSceneStar(13) <= 0
				&& !GuideData.getInstance().isFinish(GuideData.buyPro_guide)
				&& GuideWnd.getInstance().guide != GuideWnd.Prop_guid) {
			// The scene's listener is removed while the item guide runs.
			GameWorldScene.getInstance().removeEventListener();
			GuideWnd.getInstance().setGuide(GuideWnd.Prop_guid);
			GuideWnd.getInstance().show();
		}
	}

	/** Uses one of the item; returns true when it acted. */
	public boolean useItem(int id) {
		// An empty item opens the shop even while a shot is in flight, because canAct is checked
		// only afterward.
		if (GoodsEnum.getGoodsId(id) <= 0) {
			BuyPropWnd.getInstance().show();
			return false;
		}
		FightManager fm = FightManager.getInstance();
		if (!fm.canAct()) {
			return false;
		}
		boolean used = false;
		if (id == GoodsEnum.HUOQIU) {
			used = fm.setSpecial(PPType.fireBall);
		} else if (id == GoodsEnum.JUJIQIANG) {
			used = fm.setSpecial(PPType.skillBullet);
		} else if (id == GoodsEnum.DIANCHI) {
			// With no hero in the team nothing is charged, and the battery is not spent.
			for (Hero hero : CharacterMgr.getInstance().getFightHeros().values()) {
				hero.fullNuQi();
				used = true;
			}
		} else if (id == GoodsEnum.BuShu && GameWorldScene.getInstance().isLimitStep()) {
			FightDataCfg.mLeftStep += ADD_STEP;
			OverStepUI.getInstance().updateStep(FightDataCfg.mLeftStep);
			OverStepUI.getInstance().playAddEff();
			used = true;
		} else if (id == GoodsEnum.SHIJIAN && GameWorldScene.getInstance().isLimitTime()) {
			FightDataCfg.mLeftTime += ADD_TIME;
			OverStepUI.getInstance().updateTime(FightDataCfg.mLeftTime);
			OverStepUI.getInstance().playAddEff();
			used = true;
		}
		if (used) {
			// Takes one away, only when the item acted, and redraws the counts.
			GoodsEnum.getInstance().setGoodsId(id, -1);
			refresh();
		}
		return used;
	}
}
