package com.Velnenor.phoneGame.UI.newRoleInformation;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 角色头像: one role in the strip of the role page, on the frame of its colour; grey while locked,
 * with its level and a mark when it can be upgraded. Its name stays "role<id>".
 */
public class NewRole extends DisplayObjectContainer {
	private final Sprite_m _mChoose;
	private final Sprite_m _mLvBg;
	private final SeriesSprite _mLv;
	private final Sprite_m _mUp;

	public NewRole(int color, int id) {
		Sprite_m frame = Sprite_m.getSprite_m("wnd/xz_k" + color + ".png");
		addActor(frame);
		Sprite_m head = Sprite_m.getSprite_m("wnd/tx_" + id + ".png");
		// The head is centred on the frame.
		head.setPosition((frame.getWidth() - head.getWidth()) * 0.5f, (frame.getHeight() - head.getHeight()) * 0.5f);
		addActor(head);
		_mChoose = Sprite_m.getSprite_m("wnd/xz_xuanzhong.png");
		_mChoose.setPosition((frame.getWidth() - _mChoose.getWidth()) * 0.5f,
				(frame.getHeight() - _mChoose.getHeight()) * 0.5f);
		_mChoose.setVisible(false);
		addActor(_mChoose);
		_mLvBg = Sprite_m.getSprite_m("ooolv.png");
		_mLvBg.setPosition(8, 6);
		addActor(_mLvBg);
		_mLv = SeriesSprite.getObj();
		addActor(_mLv);
		_mUp = Sprite_m.getSprite_m("global/ppl_sj.png");
		// The upgrade mark sits in the top-right corner, 4 px in from each edge.
		_mUp.setPosition(frame.getWidth() - _mUp.getWidth() - 4, frame.getHeight() - _mUp.getHeight() - 4);
		addActor(_mUp);
		// Starts at 1 so the frame (child 0) stays touchable and alone takes touches for the icon.
		// Children added later are not covered.
		for (int i = 1; i < getChildren().size; i++) {
			getChildren().get(i).setTouchable(Touchable.disabled);
		}
	}

	public void isChoose() {
		_mChoose.setVisible(true);
	}

	public void delChoose() {
		_mChoose.setVisible(false);
	}

	/** lv 0 is locked (grey, no level); canUp shows the upgrade mark. */
	void updateState(int lv, boolean canUp) {
		if (lv > 0) {
			// Only the tint changes; alpha is kept so a fade on the icon is not undone.
			setColor(1, 1, 1, getColor().a);
		} else {
			// A 0.45 grey tint marks a locked role.
			setColor(0.45f, 0.45f, 0.45f, getColor().a);
		}
		_mLvBg.setVisible(lv > 0);
		_mLv.setVisible(lv > 0);
		if (lv > 0) {
			_mLv.setDisplay(GameUtils.getAssetUrl(68, lv));
			// The digits start 1 px right of the level badge and 1 px above its bottom.
			_mLv.setPosition(_mLvBg.getX() + _mLvBg.getWidth() + 1, _mLvBg.getY() + 1);
		}
		_mUp.setVisible(canUp);
	}
}
