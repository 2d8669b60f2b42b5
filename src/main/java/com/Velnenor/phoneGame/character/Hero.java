package com.Velnenor.phoneGame.character;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.guide.GuideData;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.RoleData;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.data.RoleLVData;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 英雄: a hero of the team, shown in the HUD above the board. Popping or dropping bubbles of its
 * colour charges it (RoleData.mSkillNuQi bubbles, twice as fast while enraged); a charged hero fires
 * its skill when tapped.
 */
public class Hero extends DisplayObjectContainer {
	public final int mRoleId;
	public final int mColor;
	private final RoleData _mData;
	private final RoleLVData _mLvData;
	private final int _mMaxNuQi;
	private int _mNuQi = 0;
	private boolean _mIsRage = false;
	private MovieClip _mMc;
	private final Sprite_m _mBar;
	private final Sprite_m _mReady;

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			if (isReady()) {
				useSkill();
			}
		}
	};

	public Hero(int roleId, int color) {
		mRoleId = roleId;
		mColor = color;
		_mData = RoleDataMgr.getInstance().getRoleData(roleId);
		_mLvData = RoleDataMgr.getInstance().getRoleLVData(roleId, RoleDataMgr.getInstance().getroleLVMap(roleId));
		// A row with no skill charge (0 or less) falls back to 10 bubbles, which also keeps
		// updateBar from dividing by zero.
		_mMaxNuQi = _mData.mSkillNuQi > 0 ? _mData.mSkillNuQi : 10;

		_mReady = Sprite_m.getSprite_m("global/zd_hero_ready.png");
		_mReady.setPosition(-_mReady.getWidth() * 0.5f, -10);
		_mReady.setVisible(false);
		addActor(_mReady);
		_mMc = MovieClipManager.getInstance().getMovieClip("hero_idle_" + roleId, true);
		// clean() releases this clip with delMc.
		_mMc.setIsAutoClean(false);
		addActor(_mMc);
		Sprite_m barBg = Sprite_m.getSprite_m("global/zd_nuqi_bg.png");
		barBg.setPosition(-35, -30);
		addActor(barBg);
		_mBar = Sprite_m.getSprite_m("global/zd_nuqi_" + color + ".png");
		_mBar.setPosition(-35, -30);
		// The origin sits at the left edge, so the setScaleX in updateBar fills the bar from the
		// left.
		_mBar.setOrigin(0, 0);
		addActor(_mBar);
		// The clip is not touchable, so this area takes the hero's taps.
		Actor hitArea = new Actor();
		hitArea.setBounds(-40, -35, 80, 110);
		hitArea.setTouchable(Touchable.enabled);
		addActor(hitArea);
		addEventListener("TouchDown", onTouch);
		updateBar();
	}

	public boolean isReady() {
		return _mNuQi >= _mMaxNuQi;
	}

	/** Attack on the boss for each bubble of the hero's colour. */
	public int getAttack() {
		// Without a level row, each bubble deals 10.
		return _mLvData != null ? _mLvData.mAttack : 10;
	}

	/** Charges the hero by num bubbles of its colour (double while enraged). */
	public void addNuQi(int num) {
		// A full charge is kept until the skill is used. Bubbles beyond it are dropped, and so are
		// zero or negative counts.
		if (isReady() || num <= 0) {
			return;
		}
		// Example: max 10, charge 7, enraged, 3 bubbles: 7 + 6 = 13, capped at 10.
		_mNuQi = Math.min(_mMaxNuQi, _mNuQi + (_mIsRage ? num * 2 : num));
		updateBar();
		// The guide check runs only on the call that fills the charge, because a full hero returns
		// early above.
		if (isReady()) {
			startSkillGuide();
		}
	}

	public void fullNuQi() {
		// This fills from any charge, enraged or not, since the total is capped at the max.
		addNuQi(_mMaxNuQi);
	}

	/** The level-8 guide teaches the skill with the blue hero once it is charged. */
	private void startSkillGuide() {
		if (GameValue.isGuide && mColor == 4 && GuanDataMgr.getInstance().mCurrGuanId == 8 && GameValue.maxScene == 8
				&& !GuideData.getInstance().isFinish(GuideData.skill_guide)
				&& GuideWnd.getInstance().guide != GuideWnd.Skill_guide) {
			GuideWnd.getInstance().setGuide(GuideWnd.Skill_guide);
			GuideWnd.getInstance().show();
		}
	}

	private void updateBar() {
		// The bar shows the charged fraction, e.g. a charge of 4 of 10 shows 40% of the bar.
		_mBar.setScaleX((float) _mNuQi / _mMaxNuQi);
		_mReady.setVisible(isReady());
		// Actions are cleared on every call so a second call never stacks another pulse; the pulse
		// runs only while ready.
		_mReady.clearActions();
		if (isReady()) {
			_mReady.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.4f, 0.4f), Actions.alpha(1, 0.4f))));
		}
	}

	public void setRage(boolean isRage) {
		_mIsRage = isRage;
		if (isRage) {
			setColor(1, 0.6f, 0.6f, 1);
		} else {
			setColor(1, 1, 1, 1);
		}
	}

	/** Fires the hero's skill (RoleData.mSkillID, strength RoleLVData.mSkillVal) and empties the charge. */
	public void useSkill() {
		// When the fight cannot act, the tap does nothing and the charge is kept.
		if (!FightManager.getInstance().canAct()) {
			return;
		}
		_mNuQi = 0;
		updateBar();
		_mMc.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
		// Without a level row, the skill strength falls back to 1.
		FightManager.getInstance().useSkill(_mData.mSkillID, _mLvData != null ? _mLvData.mSkillVal : 1, mColor);
	}

	public void clean() {
		remove();
		delMc(_mMc);
	}
}
