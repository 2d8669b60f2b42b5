/*
 * A single ice overlay with a seconds counter, drawn on the scene's effect layer while the board's
 * drop is frozen. showMC attaches it at full opacity, update sets the counter, and endMC fades it
 * out and detaches it.
 */
package com.Velnenor.phoneGame.UI.fight;

import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.NumberSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 冰冻: the ice over the board while its drop is frozen, with the seconds left.
 */
public class DropStopMC extends DisplayObjectContainer {
	private static DropStopMC _mInstance;
	private final NumberSprite _mNum;

	public static DropStopMC getInstance() {
		if (_mInstance == null) {
			_mInstance = new DropStopMC();
		}
		return _mInstance;
	}

	private DropStopMC() {
		Sprite_m ice = Sprite_m.getSprite_m("global/zd_bingdong.png");
		ice.setPosition(0, 240);
		addActor(ice);
		_mNum = new NumberSprite(1);
		_mNum.setPosition(250, 560);
		addActor(_mNum);
		setTouchable(Touchable.disabled);
	}

	public void showMC() {
		// Cancels a fade-out still running from endMC, which would otherwise detach the overlay
		// just shown, and restores the alpha that fade left at zero.
		clearActions();
		getColor().a = 1;
		GameWorldScene.getInstance().getEffectLay().addActor(this);
	}

	/** Time left of the freeze, in ms. */
	public void update(int time) {
		// Rounds milliseconds up to whole seconds: 1500 shows 2, 1000 shows 1, 1 shows 1, 0 shows
		// 0.
		_mNum.setNum((time + 999) / 1000);
	}

	public void endMC() {
		addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
	}
}
