package com.Velnenor.phoneGame.UI.fight;

import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.NumberSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 飞出物品: a reward that rises from a point with its count and fades. The goods are credited when
 * it starts. Pooled: get it with getObj(); it returns itself to the pool at the end.
 */
public class FlyGoods extends DisplayObjectContainer {
	private final Sprite_m _mIcon;
	private final NumberSprite _mNum;

	/**
	 * A pooled object keeps the alpha, position and texture of its last flight, so playFly sets
	 * each of them again.
	 */
	public static FlyGoods getObj() {
		FlyGoods obj = ObjPool.getInstance().getObjFromPool(FlyGoods.class);
		if (obj == null) {
			obj = new FlyGoods();
		}
		return obj;
	}

	private FlyGoods() {
		_mIcon = Sprite_m.getSprite_m();
		addActor(_mIcon);
		_mNum = new NumberSprite(1);
		addActor(_mNum);
	}

	public void playFly(int goodsId, int num, Group layer, float x, float y) {
		// The goods are credited before the flight, so the reward stands even if the animation
		// never finishes.
		GoodsEnum.getInstance().setGoodsId(goodsId, num);
		setTouchable(Touchable.disabled);
		_mIcon.setTexture(GuanDataMgr.getInstance().getGoodsId(goodsId));
		// The icon is centred on x, and the count starts at the icon's right edge.
		_mIcon.setPosition(-_mIcon.getWidth() * 0.5f, 0);
		_mNum.setNum(num);
		_mNum.setPosition(_mIcon.getWidth() * 0.5f, 0);
		setPosition(x, y);
		getColor().a = 1;
		layer.addActor(this);
		addAction(Actions.sequence(
				Actions.moveBy(0, 150, 1f, Interpolation.pow2Out),
				Actions.fadeOut(0.3f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// The object goes back to the pool after the fade; a caller must not keep
						// using it.
						ObjPool.getInstance().addPool(FlyGoods.this);
					}
				})));
	}
}
