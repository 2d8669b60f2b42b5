package com.Velnenor.phoneGame.UI.bgSelectRole;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 战力浮动提示: "+N" in green or "-N" in red when the team's fight power changes in BeginWnd.
 */
public class FloatingTip extends DisplayObjectContainer {
	private static FloatingTip _mInstance;

	public static FloatingTip getInstance() {
		if (_mInstance == null) {
			_mInstance = new FloatingTip();
		}
		return _mInstance;
	}

	private FloatingTip() {
		setTouchable(Touchable.disabled);
	}

	/** diff is the size of the change, up its direction. */
	public void tipFight(int diff, boolean up) {
		// Each call replaces the previous tip.
		removeAll();
		Sprite_m sign = Sprite_m.getSprite_m(up ? "wnd/xz_zl_up.png" : "wnd/xz_zl_down.png");
		sign.setPosition(380, 400);
		addActor(sign);
		SeriesSprite num = SeriesSprite.getObj();
		// The digit set follows the direction of the change.
		num.setDisplay(GameUtils.getAssetUrl(up ? 26 : 64, diff), 0);
		// The number starts 2 past the sign's right edge and is centred on the sign vertically.
		num.setPosition(sign.getX() + sign.getWidth() + 2, sign.getY() + (sign.getHeight() - num.getHeight()) * 0.5f);
		addActor(num);
	}

	/** Gives the sign and digits back to the pool. */
	public void removeAll() {
		// Takes the last child each time. Every child must be a pooled object, as the sign and the
		// number are.
		while (getChildren().size > 0) {
			Actor a = getChildren().peek();
			a.remove();
			ObjPool.getInstance().addPool((IPool) a);
		}
	}
}
