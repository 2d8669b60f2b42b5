package com.Velnenor.phoneGame.UI.activityPacks;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;

/**
 * 礼包按钮: one gift icon of ActivityMenu; mId is the gift (pay id) it opens.
 */
public class ActBtn extends DisplayObjectContainer {
	public int mId;
	private final Sprite_m _mIcon = Sprite_m.getSprite_m();

	public ActBtn() {
		addActor(_mIcon);
	}

	public void setBtn(int payId) {
		mId = payId;
		// payId must be a key of ActivityMenu.mGiftMap.
		_mIcon.setTexture(ActivityMenu.mGiftMap.get(payId));
		// The menu lines its buttons up leftwards from the screen's right edge, so the icon lies to
		// the left of the button's place; presses scale it about its middle.
		_mIcon.setPosition(-_mIcon.getWidth(), 0);
		// For example, an 80-wide icon lies at x -80..0, and the origin sits at x -40.
		setOrigin(-_mIcon.getWidth() * 0.5f, _mIcon.getHeight() * 0.5f);
	}
}
