/*
 * Builds a single shared, untouchable panel of one role's name, level, attack and fight power,
 * with the role's idle figure. The constructor adds the background and four empty display slots
 * once, at fixed positions. Each showArrt call changes the name texture and the three digit
 * displays in place and swaps the role clip for a new one. delIconMovie frees the figure
 * separately, so the panel's slots stay while the clip goes.
 */
package com.Velnenor.phoneGame.UI.bgSelectRole;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 属性文字提示: the chosen role's figure, name, level, attack and fight power, shown briefly in
 * BeginWnd after a role change.
 */
public class ArrtWZTip extends DisplayObjectContainer {
	private static ArrtWZTip _mInstance;
	private Sprite_m _mName;
	private SeriesSprite _mLv;
	private SeriesSprite _mAttack;
	private SeriesSprite _mFight;
	private MovieClip _mRole;

	public static ArrtWZTip getInstance() {
		if (_mInstance == null) {
			_mInstance = new ArrtWZTip();
		}
		return _mInstance;
	}

	private ArrtWZTip() {
		// Touches pass through the panel to the window beneath it.
		setTouchable(Touchable.disabled);
		addActor(Sprite_m.getSprite_m("wnd/xz_sxdb.png"));
		_mName = Sprite_m.getSprite_m();
		_mName.setPosition(95, 62);
		addActor(_mName);
		_mLv = SeriesSprite.getObj();
		_mLv.setPosition(300, 66);
		addActor(_mLv);
		_mAttack = SeriesSprite.getObj();
		_mAttack.setPosition(140, 20);
		addActor(_mAttack);
		_mFight = SeriesSprite.getObj();
		_mFight.setPosition(300, 20);
		addActor(_mFight);
	}

	public void showArrt(int roleId, int roleLv, int attack, int fight) {
		_mName.setTexture("wnd/roleName" + roleId + ".png");
		_mLv.setDisplay(GameUtils.getAssetUrl(37, roleLv), -4);
		_mAttack.setDisplay(GameUtils.getAssetUrl(39, attack), -2);
		_mFight.setDisplay(GameUtils.getAssetUrl(50, fight));
		// Frees the previous figure first, so only one role clip is ever a child.
		delIconMovie();
		_mRole = MovieClipManager.getInstance().getMovieClip("hero_idle_" + roleId, true);
		// With auto-clean off, the clip stays in place until delIconMovie frees it.
		_mRole.setIsAutoClean(false);
		// The figure is drawn at half size in the panel's left part, at (45, 10).
		_mRole.setScale(0.5f);
		_mRole.setPosition(45, 10);
		addActor(_mRole);
	}

	/** Frees the role figure (BeginWnd closes). */
	public void delIconMovie() {
		delMc(_mRole);
	}
}
