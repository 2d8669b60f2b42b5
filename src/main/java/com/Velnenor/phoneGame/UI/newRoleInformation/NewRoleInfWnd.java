/*
 * Builds the role information screen as a lazily created singleton window. It shows a horizontally
 * scrollable strip of role icons, a large idle animation of the selected role, that role's level,
 * fight power and skill stars, and one button that unlocks or levels the role by spending currency
 * and materials. chooseRole is the hub: show, icon taps, pan-stop slides, RefreshNum and
 * expendGoods all call it. It reloads the role's level rows into shared fields (roleId, NowLV,
 * roleLV, roleLVData, roleLVDataNow, currencyId, currencyNum, bntType, isMaterial), which the
 * touch handler and useProp then read. Pans in a lower screen band scroll the icon strip, and
 * update carries on any fling. Pans in a higher band drag the role animation toward a neighbour,
 * and the pan-stop handler then commits the move or springs it back.
 */
package com.Velnenor.phoneGame.UI.newRoleInformation;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.Material.MaterialIcon;
import com.Velnenor.phoneGame.UI.activityPacks.QuickBuyWnd;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.SkillRend;
import com.Velnenor.phoneGame.UI.guide.GuideData;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.UI.mall.MallWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneTopInfo;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.RoleData;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.data.RoleLVData;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.Button_m;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.GestureEventFling;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.GestureEventPanStop;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;

import java.util.HashMap;
import java.util.Map;

public class NewRoleInfWnd extends UIWnd
{

	private static NewRoleInfWnd _mInstance;

	/**
	 * Creates the window on first use; the constructor is private, so this is the only way to get
	 * it.
	 */
	public static NewRoleInfWnd getInstance()
	{
		if (_mInstance == null)
		{
			_mInstance = new NewRoleInfWnd();
		}
		return _mInstance;
	}

	/**
	 * One icon per role, keyed "role" + role id; every lookup of an icon by id goes through these
	 * keys.
	 */
	private Map<String, NewRole> roleMap = new HashMap<String, NewRole>();
	/**
	 * Maps a 1-based strip position to the role id shown there. It starts as position n -> id n
	 * and is passed to RoleAttribute.petArray in show. roleSeq indexes it, and positions outside
	 * 1..roleSize give null.
	 */
	private Map<Integer, Integer> roleIndex = new HashMap<Integer, Integer>();

	private DisplayObjectContainer roleContainer = new DisplayObjectContainer();
	private DisplayObjectContainer btnContainer = new DisplayObjectContainer();
	private DisplayObjectContainer data = new DisplayObjectContainer();

	private Group lay = new Group();
	private Group raiseGrop = new Group();
	/**
	 * Large idle animations currently loaded, keyed "role" + role id. A clip being faded out by
	 * delRole stays here until its fade ends.
	 */
	Map<String, MovieClip> _mRoleMovieMap = new HashMap<String, MovieClip>();

	private boolean _mIsFling = false;
	private float _mSpeedX = 0;
	/**
	 * Leftmost x the icon strip may rest at; every clamp in this class keeps roleContainer's x
	 * within [-510, 0].
	 */
	private float _mRoleMaxX = -510;
	/**
	 * Id of the highlighted role. show selects it; it defaults to 1 and is forced to 4 when
	 * GameValue.isGQ2First is set.
	 */
	int lashRole = 1;

	/**
	 * Button mode set by chooseRole: 1 unlocks a role with no stored level, paid from mplan2; 3
	 * levels up and changes the skill level; 2 is a plain level-up. xhwp, the touch handler and
	 * expendGoods branch on it.
	 */
	private int bntType = 1;

	private NewRoleInfWnd()
	{
		super(UIManager.getInstance().getBgLay(), "RoleInformation",
				UIShowType.NONE, UILayFixType.Custom, true);
		setY(-5);
		addActor(btnContainer);
		// wpContainer is declared further down, but Java runs every field initializer after super
		// returns and before this body, so it already exists here.
		addActor(wpContainer);
		wpContainer.addActor(data);
		addActor(lay);
		addActor(roleContainer);
		addActor(raiseGrop);
		roleContainer.setPosition(0, 335);
		// roleSize has to be read before createRole, which builds one icon per role from it.
		roleSize = RoleDataMgr.getInstance().getAllRoleSize();
		createRole();
		// Any touch-down on the window cancels fling inertia and any queued strip tween.
		addEventListener("TouchDown", ICOnTouchStopScroll);
		_mLV1 = SeriesSprite.getObj();
		addActor(_mLV1);
		_mLV2 = SeriesSprite.getObj();
		addActor(_mLV2);
		_mMaxLV = SeriesSprite.getObj();
		addActor(_mMaxLV);
		_mAttack = SeriesSprite.getObj();
		addActor(_mAttack);
		_mbntBut = Sprite_m.getSprite_m();
		btnContainer.addActor(_mbntBut);
		_mCurrencyNum = SeriesSprite.getObj();
		btnContainer.addActor(_mCurrencyNum);
		btnContainer.setTouchable(Touchable.enabled);
		// Button-container taps share ICOnTouchDown with the icons, the material button and the
		// skill tip; the handler tells them apart by event target.
		btnContainer.addEventListener("TouchDown", ICOnTouchDown);
		_mMaterialBtn = new Button_m("global/hb_btfeizao.png");
		addActor(_mMaterialBtn);
		_mMaterialBtn.setPosition(60, 84);
		_mMaterialBtn.addEventListener("TouchDown", ICOnTouchDown);
		getChildByName("btn_SkillTip").addEventListener("TouchDown",
				ICOnTouchDown);
		_roleName = Sprite_m.getSprite_m();
		_roleGrade = Sprite_m.getSprite_m();
		_roleLock = Sprite_m.getSprite_m("global/db_wjs.png");
		_mRoleRockNum = SeriesSprite.getObj();
		addActor(_roleName);
		addActor(_roleGrade);
		addActor(_roleLock);
		addActor(_mRoleRockNum);
		_roleName.setPosition(56, 745);
		_roleGrade.setPosition(65, 680);
		_roleLock.setPosition(130, 605);
		_mFight = Sprite_m.getSprite_m("global/ppl_hbzl.png");
		addActor(_mFight);
		_mFight.setPosition(375, 765);
		_mFightNum = SeriesSprite.getObj();
		addActor(_mFightNum);
		_mRaise = Sprite_m.getSprite_m("global/ppl_sj.png");
		raiseGrop.addActor(_mRaise);
		_mRaise.setPosition(427, 795);
		_mRaiseAdd = Sprite_m.getSprite_m("global/ppl_sj01.png");
		raiseGrop.addActor(_mRaiseAdd);
		_mRaiseAdd.setPosition(481, 797);
		_mRaiseNum = SeriesSprite.getObj();
		raiseGrop.addActor(_mRaiseNum);

	}

	/**
	 * Lays the icons out 102 px apart from x = 10, so role 3 sits at x = 214. The origin (56, 60)
	 * is the pivot for the scale actions in chooseRole and roleAction. The "roleN" names are
	 * parsed back into ids by the touch handler.
	 */
	private void createRole()
	{
		for (int i = 0; i < roleSize; i++)
		{
			RoleData r = RoleDataMgr.getInstance().getRoleData(i + 1);
			NewRole role = new NewRole(r.mColor, r.mId);
			role.setOrigin(56, 60);
			roleContainer.addActor(role);
			role.setPosition(i * 102 + 10, 85);
			role.setName("role" + (i + 1));
			roleMap.put("role" + (i + 1), role);
			roleIndex.put(i + 1, i + 1);
			role.setTouchable(Touchable.enabled);
			role.addEventListener("touchUp", ICOnTouchDown);
		}

	}

	@Override
	public void show()
	{
		super.show();
		// && binds tighter than ||, so gestures are off during the guide either when isGQ2First is
		// set, or when the first-lost guide is unfinished and GuideWnd.isFirstLost is set.
		if (GameValue.isGuide
				&& (GameValue.isGQ2First || !GuideData.getInstance()
						.isFinish(GuideData.firstLost_guide)
						&& GuideWnd.isFirstLost))
		{
			removeGestureEvent();
		} else
		{
			addGestureEvent();
		}
		SceneChangeWnd.getInstance().removeGestureEventLister();
		SceneChangeWnd.getInstance().hide();
		// Lets RefreshNum redraw until hide clears the flag.
		isFreshNum = true;
		if (GameValue.isGQ2First)
		{
			lashRole = 4;
		}
		// petArray runs first so roleIndex holds its ordering before getIndex turns lashRole into
		// a position. roleSeq must be set before moveLeftOrRight, which scrolls the strip to it.
		RoleAttribute.getInstance().petArray(roleMap, roleIndex);
		RoleAttribute.getInstance().reIcon(roleMap, true);
		roleSeq = RoleAttribute.getInstance().getIndex(lashRole, roleIndex);
		moveLeftOrRight();
		chooseRole(lashRole);
		
		SceneTopInfo.getInstance().isShowReturnBtn(true);
		SceneTopInfo.getInstance().OnClickReturnBtn(true);
	}

	/**
	 * Sets the role that the next show highlights; it has to be called before show to take effect
	 * there.
	 */
	public void setLashRole(int roleId)
	{
		lashRole = roleId;
	}

	/**
	 * Redraws the held/required counts of the material slots while the window is shown. isBuy can
	 * only raise isMaterial to true. The closing chooseRole call rebuilds the whole panel,
	 * including xhwp, which recomputes isMaterial.
	 */
	public void RefreshNum()
	{
		if (isFreshNum)
		{
			boolean isBuy = true;
			for (int i = 0; i < 3; i++)
			{
				// An empty first mplan1 entry means no material cost. The i bound limits the work
				// to the first three "id,count" entries.
				if (!roleLVData.mplan1[0].isEmpty() && i < roleLVData.mplan1.length)
				{
					String[] goods = roleLVData.mplan1[i].split(",");
					if (Integer.parseInt(goods[0]) != GoodsEnum.ZUANSHI
							&& Integer.parseInt(goods[0]) != GoodsEnum.JINBI)
					{
						if (xhWPNowMap.containsKey("xh" + i))
							continue;
						int now = Integer.parseInt(goods[1]);
						int All = GoodsEnum.getGoodsId(Integer
								.parseInt(goods[0]));
						SeriesSprite xhAll = xhWPAllMap.get("xhAll" + i);
						SeriesSprite xhNow = xhWPNowMap.get("xhNow" + i);
						int typeNum;
						// Asset set 44 draws counts when the required amount fits the count
						// GoodsEnum.getGoodsId returns; otherwise set 64 and the other slash
						// texture are used.
						if (now <= All)
						{
							typeNum = 44;
							xhxgMap.get("xhxg" + i)
									.setTexture("ss_xiegan.png");
						} else
						{
							typeNum = 64;
							xhxgMap.get("xhxg" + i)
									.setTexture("kkk_xiegan.png");
						}
						xhNow.setDisplay(GameUtils.getAssetUrl(typeNum, now), -1);
						xhAll.setDisplay(GameUtils.getAssetUrl(typeNum, All), -1);
						xhAll.setPosition(74 + i * 68 - xhAll.getWidth() * .5f,
								38);
						xhxgMap.get("xhxg" + i).setPosition(
								76 + i * 68 + xhAll.getWidth() * .5f, 38);
						xhNow.setPosition(85 + i * 68 + xhAll.getWidth() * .5f,
								38);
						if (now > All)
						{
							isBuy = false;
						}
					}
				}

			}
			if (isBuy)
			{
				isMaterial = isBuy;
			}
			RoleAttribute.getInstance().reIcon(roleMap, false);
			chooseRole(roleId);
		}
	}

	int roleSize;

	int roleSeq;

	int next = 0;

	/**
	 * Makes role arrt the selected role and refreshes every panel element from its level data. The
	 * order of steps matters: xhwp sets isMaterial and _mRockNum before the visibility branches
	 * below read them.
	 */
	private void chooseRole(int arrt)
	{
		// roleId starts at 0, so on the first selection no previous icon is shrunk to roleScale.
		if (roleId > 0 && arrt != lashRole)
		{
			roleMap.get("role" + lashRole).addAction(
					scaleTo(roleScale, roleScale, 0.08f));
			roleMap.get("role" + lashRole).delChoose();
		}
		roleId = arrt;
		lashRole = arrt;
		roleLV = RoleDataMgr.getInstance().getroleLVMap(roleId);
		roleData = RoleDataMgr.getInstance().getRoleData(roleId);
		// NowLV keeps the stored level, with 0 meaning the role is locked. roleLV is the level
		// shown, raised to 1 for a locked role so the level-1 row supplies cost and stats. Below
		// max, roleLVData is the next level's row, which prices the upgrade.
		NowLV = roleLV;
		roleLVDataNow = RoleDataMgr.getInstance().getRoleLVData(roleId, roleLV);
		if (roleLV == 0)
		{
			roleLV = 1;
			roleLVData = RoleDataMgr.getInstance().getRoleLVData(roleId,
					roleLV);
			roleLVDataNow = RoleDataMgr.getInstance().getRoleLVData(roleId,
					roleLV);
		} else if (roleLV < roleData.mLvMax)
		{
			roleLVData = RoleDataMgr.getInstance().getRoleLVData(roleId,
					roleLV + 1);
		}
		// Re-derives the strip position, because the pan-stop callbacks read roleSeq after calling
		// here.
		roleSeq = RoleAttribute.getInstance().getIndex(roleId, roleIndex);
		_mAttack.setDisplay(
				GameUtils.getAssetUrl(39, roleLVDataNow.mAttack), -2);
		_mAttack.setPosition(188, 346);
		palyChooseRole();
		roleMap.get("role" + arrt).addAction(scaleTo(1f, 1f, 0.08f));
		roleMap.get("role" + arrt).isChoose();
		_roleName.setTexture("wnd/roleName" + arrt + ".png");
		int roleLVMax = roleData.mLvMax;
		if (roleLVMax == roleLV)
		{
			isFull = true;
			_mRaise.setVisible(false);
			_mRaiseAdd.setVisible(false);
			_mRaiseNum.setVisible(false);
		} else
		{
			isFull = false;
			_mRaise.setVisible(true);
			_mRaiseAdd.setVisible(true);
			_mRaiseNum.setVisible(true);
			// Shows the fight-power gain of the next level. For example, formula values of 120 at
			// the current level and 150 at the next display +30.
			int raise = FightDataCfg.getInstance().fightingFormula(roleId,
					roleLV + 1)
					- FightDataCfg.getInstance().fightingFormula(roleId,
							roleLV);
			_mRaiseNum.setDisplay(GameUtils.getAssetUrl(26, raise));
			_mRaiseNum.setPosition(495, 796.5f);
		}
		_mFightNum
				.setDisplay(GameUtils.getAssetUrl(20,
						FightDataCfg.getInstance().fightingFormula(roleId,
								roleLV)));
		_mFightNum.setPosition(483, 766f);
		// Shifts the raise group right by half the fight number's width so it follows the number's
		// length.
		raiseGrop.setX(-22 + _mFightNum.getWidth() * .5f);
		_roleGrade.setTexture("wnd/xz_" + roleData.mQuality + ".png");
		_mLV1.setDisplay(GameUtils.getAssetUrl(37, roleLV), -4);
		_mLV2.setDisplay(GameUtils.getAssetUrl(38, roleLV), -2);
		_mMaxLV.setDisplay(GameUtils.getAssetUrl(38, roleLVMax), -2);
		_mLV1.setPosition(282, 345.5f);
		_mLV2.setPosition(379 - _mLV2.getWidth(), 350);
		_mMaxLV.setPosition(412 - _mMaxLV.getWidth(), 350);

		// Progress width is the share of max level on a 142 px bar: level 5 of 20 gives 0.25 * 142
		// = 35.5, truncated to 35.
		int lv = (int) ((float) roleLV / roleLVMax * 142);
		if (NowLV == 0)
		{
			getChildByName("role_grade_progress").setVisible(false);
		} else
		{
			getChildByName("role_grade_progress").setVisible(true);
			getChildByName("role_grade_progress").setMask(0, 0, lv, 50);
		}
		skill();
		btnContainer.setPosition(278, 85);
		if (!isFull)
		{
			if (NowLV == 0)
			{
				// A locked role's cost comes from mplan2: the id is entry 0, and entry 1 is
				// stripped of every character except digits and the parenthesis characters listed
				// in the regex class. An owned role's cost comes from RoleDataMgr.getPayCoin over
				// mplan1.
				currencyId = Integer.parseInt(roleLVData.mplan2[0]);
				int num = Integer.parseInt(roleLVData.mplan2[1].replaceAll(
						"[^(0-9)]", ""));
				currencyNum = num;
			} else
			{
				currencyId = Integer.parseInt(RoleDataMgr.getInstance()
						.getPayCoin(roleLVData.mplan1)[0]);
				currencyNum = Integer.parseInt(RoleDataMgr.getInstance()
						.getPayCoin(roleLVData.mplan1)[1]);
			}
			_mCurrencyNum
					.setDisplay(GameUtils.getAssetUrl(42, currencyNum), 0);
			_mCurrencyNum.setPosition(82 - _mCurrencyNum.getWidth() * .4f, 27);
		}
		_mbntBut.setPosition(0, 0);
		// The texture pairs differ by whether the cost is paid in GoodsEnum.ZUANSHI; bntType
		// records the matching mode for the touch handler.
		if (NowLV == 0)
		{
			if (currencyId == GoodsEnum.ZUANSHI)
			{
				_mbntBut.setTexture("global/hb_btfeizao1.png");
			} else
			{
				_mbntBut.setTexture("global/hb_btfeizao2.png");
			}
			bntType = 1;
		} else if (!isFull
				&& roleLVData != null
				&& roleLVDataNow.mSkillLevel != roleLVData.mSkillLevel)
		{
			if (currencyId == GoodsEnum.ZUANSHI)
			{
				_mbntBut.setTexture("global/hb_btfeizao5.png");
			} else
			{
				_mbntBut.setTexture("global/hb_btfeizao6.png");
			}
			bntType = 3;
		} else if (!isFull && roleLVData != null)
		{
			if (currencyId == GoodsEnum.ZUANSHI)
			{
				_mbntBut.setTexture("global/hb_btfeizao4.png");
			} else
			{
				_mbntBut.setTexture("global/hb_btfeizao3.png");
			}
			bntType = 2;
		}

		// The tip is hidden first so that xhwp can switch it back on for a locked role whose
		// materials are short.
		getChildByName("role_suipianTip").setVisible(false);
		xhwp();
		if (isFull)
		{
			wpContainer.setVisible(false);
			_mCurrencyNum.setVisible(false);
			_mMaterialBtn.setVisible(false);
			_mbntBut.setTouchable(Touchable.disabled);
			currencyId = 0;
			currencyNum = 0;
			_mbntBut.setTexture("global/ymj.png");
			_mbntBut.setPosition(-106, 4);
		} else
		{
			// When unlocking with enough materials, the material rows are replaced by the material
			// button.
			if (!roleLVData.mplan1[0].isEmpty() && isMaterial && bntType == 1)
			{
				wpContainer.setVisible(false);
				_mMaterialBtn.setVisible(true);
			} else
			{
				// An owned role whose mplan1 has at most one entry gets no material row.
				if (roleLVData.mplan1.length <= 1 && NowLV != 0)
				{
					wpContainer.setVisible(false);
					_mMaterialBtn.setVisible(false);
				} else
				{
					wpContainer.setVisible(true);
					_mMaterialBtn.setVisible(false);
				}
			}
			if (!roleLVData.mplan1[0].isEmpty())
			{
				_mCurrencyNum.setVisible(true);
			} else
			{
				_mCurrencyNum.setVisible(false);
			}

			_mbntBut.setTouchable(Touchable.enabled);
		}
		if (NowLV == 0)
		{
			_roleLock.setVisible(true);
			_mRoleRockNum.setVisible(true);
			// _mRockNum was just set by xhwp to the required count of the unlock material.
			_mRoleRockNum.setDisplay(
					GameUtils.getAssetUrl(42, _mRockNum), -2);
			_mRoleRockNum.setPosition(
					286 - _mRoleRockNum.getWidth() / 2, 631);
		} else
		{
			_roleLock.setVisible(false);
			_mRoleRockNum.setVisible(false);
		}
	}

	private Actor _mRoleSkill;

	/**
	 * Ensures the selected role's idle clip is on screen at (270, 625), drops the previously shown
	 * clip without a fade, and swaps the skill name and skill preview actor.
	 */
	private void palyChooseRole()
	{
		// A clip is rebuilt when it is missing or has been detached from its parent.
		if (!_mRoleMovieMap.containsKey("role" + roleId)
				|| _mRoleMovieMap.get("role" + roleId).getParent() == null)
		{
			MovieClip _mRole = MovieClipManager.getInstance().getMovieClip(
					"hero_idle_" + roleId, true);
			_mRole.setScale(1.3f);
			lay.addActorAt(1, _mRole);
			_mRole.setName("_mRole");
			_mRoleMovieMap.put("role" + roleId, _mRole);
			_mRole.setPosition(270, 625);
		}
		// next holds the role whose clip was last shown, so switching roles can release that clip.
		if (next == 0)
		{
			next = roleId;
		} else if (next != roleId)
		{
			delRole(next, false);
			next = roleId;
		}
		((Sprite_m) getChildByName("role_skill_attribute")).setTexture(RoleDataMgr
				.getInstance().getSkillName(roleData.mSkillID));
		// The previous preview goes back to ObjPool if it is a Sprite_m, or through delMc if it is
		// a MovieClip.
		if (_mRoleSkill instanceof Sprite_m)
		{
			_mRoleSkill.remove();
			ObjPool.getInstance().addPool((Sprite_m) _mRoleSkill);
		} else if (_mRoleSkill instanceof MovieClip)
		{
			delMc((MovieClip) _mRoleSkill);
		}
		_mRoleSkill = SkillRend.getSkillRend(roleData.mSkillID);
		if (_mRoleSkill instanceof MovieClip)
		{
			((MovieClip) _mRoleSkill).setIsAutoClean(false);
			_mRoleSkill.setPosition(112, 278);
		} else
		{
			_mRoleSkill.setPosition(88, 254);
		}
		lay.addActor(_mRoleSkill);
	}

	/**
	 * Draws skill stars and the experience bar. A locked role gets a tip built from
	 * mExperience[1]. A role below max skill shows mExperience[0] of mExperience[1] and the next
	 * star's value. At max skill the bar is filled by passing mExperience[1] as both values.
	 */
	private void skill()
	{
		int skillLVMax = roleData.mSkillMax;
		int skillLV = roleLVDataNow.mSkillLevel;
		if (Skill.getInstance().getParent() == null)
		{
			addActor(Skill.getInstance());
		}
		Skill.getInstance().showStar(skillLVMax, skillLV);
		if (NowLV == 0)
		{
			Skill.getInstance()
					.tipNoCall(
							Integer.parseInt(roleLVDataNow.mExperience[1]));
		} else if (skillLVMax != skillLV)
		{
			int expMax = Integer.parseInt(roleLVDataNow.mExperience[1]);
			int exp = Integer.parseInt(roleLVDataNow.mExperience[0]);
			Skill.getInstance().experience(expMax, exp);
			Skill.getInstance().nextStar(roleData.mSkillID,
					roleLVDataNow.mSkillVal, getNextJNRes(roleLVDataNow.mSkillLevel));
		} else
		{
			RoleLVData lvData = RoleDataMgr.getInstance().getRoleLVData(roleId,
					roleLV);
				Skill.getInstance().experience(
						Integer.parseInt(lvData.mExperience[1]),
						Integer.parseInt(lvData.mExperience[1]));
			Skill.getInstance().nextStar(roleData.mSkillID,
					roleLVDataNow
					.mSkillVal,
					0);
		}
	}

	/**
	 * Returns the skill value at a level ahead of roleLV by the gap between the two experience
	 * entries, or 0 at max skill. With mExperience ["2", "5"] at level 10, it reads the level-13
	 * row.
	 */
	private int getNextJNRes(int skillLevel)
	{
		int i = 0;
		if (skillLevel != roleData.mSkillMax)
		{
			int space = Integer.parseInt(roleLVDataNow.mExperience[1])
					- Integer.parseInt(roleLVDataNow.mExperience[0]);

			RoleLVData lvata = RoleDataMgr.getInstance().getRoleLVData(roleId,
					roleLV + space);
			i = lvata.mSkillVal;
		}
		return i;
	}

	int NowLV;

	private SeriesSprite _mLV1;
	private SeriesSprite _mLV2;
	private SeriesSprite _mMaxLV;
	private SeriesSprite _mAttack;
	private Map<String, MaterialIcon> xhWPMap = new HashMap<String, MaterialIcon>();
	private Map<String, SeriesSprite> xhWPNowMap = new HashMap<String, SeriesSprite>();
	private Map<String, Sprite_m> xhxgMap = new HashMap<String, Sprite_m>();
	private Map<String, SeriesSprite> xhWPAllMap = new HashMap<String, SeriesSprite>();
	private DisplayObjectContainer wpContainer = new DisplayObjectContainer();
	private Sprite_m _mbntBut;
	private SeriesSprite _mCurrencyNum;

	/**
	 * Builds or reuses up to three material slots, each an icon plus "held / required" counts,
	 * from roleLVData.mplan1, and sets isMaterial to false if any required count exceeds what is
	 * held. Slots are keyed by index ("xh" + i, "xhNow" + i, "xhxg" + i, "xhAll" + i) and live
	 * until hide pools them and clears the maps.
	 */
	private void xhwp()
	{
		if (!isFull && roleLVData != null)
		{
			isMaterial = true;
			for (int i = 0; i < 3; i++)
			{
				if (!roleLVData.mplan1[0].isEmpty() && i < roleLVData.mplan1.length)
				{
					String[] goods = roleLVData.mplan1[i].split(",");
					MaterialIcon xh;
					SeriesSprite xhNow;
					Sprite_m xhxg;
					SeriesSprite xhAll;
					if (Integer.parseInt(goods[0]) != GoodsEnum.ZUANSHI
							&& Integer.parseInt(goods[0]) != GoodsEnum.JINBI)
					{
						// The first time a slot index is used, its icon goes into wpContainer and
						// its counts go into data, a child of wpContainer.
						if (!xhWPMap.containsKey("xh" + i))
						{
							xh = MaterialIcon.getIcon();
							wpContainer.addActor(xh);
							xhWPMap.put("xh" + i, xh);
							xhNow = SeriesSprite.getObj();
							data.addActor(xhNow);
							xhWPNowMap.put("xhNow" + i, xhNow);

							xhxg = Sprite_m.getSprite_m("ss_xiegan.png");
							data.addActor(xhxg);
							xhxgMap.put("xhxg" + i, xhxg);

							xhAll = SeriesSprite.getObj();
							data.addActor(xhAll);
							xhWPAllMap.put("xhAll" + i, xhAll);
						} else
						{
							xh = xhWPMap.get("xh" + i);
							xhNow = xhWPNowMap.get("xhNow" + i);
							xhxg = xhxgMap.get("xhxg" + i);
							xhAll = xhWPAllMap.get("xhAll" + i);
						}
						xh.getIconCon(Integer.parseInt(goods[0]), 1);
						xh.setVisible(true);
						xh.setName("wpbtn" + Integer.parseInt(goods[0]));
						// The icon name encodes the goods id as "wpbtn" + id.
						xh.addEventListener("TouchDown",
								ICOnTouchDown);
						// For a locked role, the lock counter shows the required count of the last
						// material entry processed.
						if (NowLV == 0)
						{
							_mRockNum = Integer.parseInt(goods[1]);
						}
						int now = Integer.parseInt(goods[1]);
						int All = GoodsEnum.getGoodsId(Integer
								.parseInt(goods[0]));
						int typeNum;
						if (now <= All)
						{
							typeNum = 44;
							xhxgMap.get("xhxg" + i)
									.setTexture("ss_xiegan.png");
						} else
						{
							typeNum = 64;
							xhxgMap.get("xhxg" + i)
									.setTexture("kkk_xiegan.png");
						}
						xhNow.setDisplay(GameUtils.getAssetUrl(typeNum, now), -1);
						xhAll.setDisplay(GameUtils.getAssetUrl(typeNum, All), -1);
						xhNow.setVisible(true);
						xhxg.setVisible(true);
						xhAll.setVisible(true);
						// Slots are 68 px apart. For slot 1 with a 20 px wide held count, the held
						// count sits at 72.5 + 68 - 10 = 130.5, the slash at 151.5 and the
						// required count at 161.5.
						xh.setPosition(54 + i * 68, 56);
						xhAll.setPosition(72.5f + i * 68 - xhAll.getWidth()
								* .5f, 38);
						xhxg.setPosition(73.5f + i * 68 + xhAll.getWidth()
								* .5f, 38);
						xhNow.setPosition(83.5f + i * 68 + xhAll.getWidth()
								* .5f, 38);
						if (now > All)
						{
							isMaterial = false;
						}
						// A locked role short of materials shows the shard tip and moves the row
						// right. Otherwise the row is offset by how many plan entries there are.
						if (bntType == 1 && !isMaterial)
						{
							getChildByName("role_suipianTip").setVisible(true);
							wpContainer.setPosition(74, 27);
						} else
						{
							getChildByName("role_suipianTip").setVisible(false);
							wpContainer.setPosition(-13, 39);
							if (roleLVData.mplan1.length == 4)
							{
								wpContainer.setPosition(-26, 39);
							} else if (roleLVData.mplan1.length == 2)
							{
								wpContainer.setPosition(10, 39);
							}
						}
					} else
					{
						// Diamond and gold entries are not drawn as slots, so any slot left over
						// at that index is hidden.
						if (xhWPMap.containsKey("xh" + i))
						{
							xhWPMap.get("xh" + i).setVisible(false);
							xhWPNowMap.get("xhNow" + i).setVisible(false);
							xhxgMap.get("xhxg" + i).setVisible(false);
							xhWPAllMap.get("xhAll" + i).setVisible(false);
						}
					}

				} else
				{
					if (xhWPMap.containsKey("xh" + i))
					{
						xhWPMap.get("xh" + i).setVisible(false);
						xhWPNowMap.get("xhNow" + i).setVisible(false);
						xhxgMap.get("xhxg" + i).setVisible(false);
						xhWPAllMap.get("xhAll" + i).setVisible(false);
						_mMaterialBtn.setVisible(false);
					}
				}
			}

		}
	}

	private Button_m _mMaterialBtn;
	private Sprite_m _roleName;
	private Sprite_m _roleGrade;
	private Sprite_m _roleLock;
	private SeriesSprite _mRoleRockNum;
	private Sprite_m _mFight;
	private SeriesSprite _mFightNum;
	private Sprite_m _mRaise;
	private Sprite_m _mRaiseAdd;
	private SeriesSprite _mRaiseNum;

	/**
	 * addGestureEvent and removeGestureEvent take the same three handlers, so the pairs cancel
	 * exactly.
	 */
	public void addGestureEvent()
	{
		addEventListener("GestureEventPan", ICOnPan);
		addEventListener("GestureEventFling", OnGestureFling);
		addEventListener("GestureEventPanStop", ICOnPanStop);
	}

	public void removeGestureEvent()
	{
		removeEventListener("GestureEventPan", ICOnPan);
		removeEventListener("GestureEventFling", OnGestureFling);
		removeEventListener("GestureEventPanStop", ICOnPanStop);
	}

	/**
	 * Loads a neighbour's idle clip during a drag. The clip is placed 270 px to the right of the
	 * dragged clip when about is 1 (dragging left), or to its left when about is 2.
	 */
	private void updateRole(int roleId)
	{
		if (!_mRoleMovieMap.containsKey("role" + roleId))
		{
			MovieClip _mRoleTemp = MovieClipManager.getInstance().getMovieClip(
					"hero_idle_" + roleId, true);
			_mRoleTemp.setScale(1.3f);
			lay.addActorAt(1, _mRoleTemp);
			_mRoleTemp.setName("_mRole" + roleId);
			_mRoleMovieMap.put("role" + roleId, _mRoleTemp);
			if (about == 1)
			{
				_mRoleTemp.setPosition(rolex + 270, 625);
			} else if (about == 2)
			{
				_mRoleTemp.setPosition(rolex - 270, 625);
			}
		}
		// drop the role clip on the opposite side of the slide
		if (about == 1)
		{
			if (roleIndex.containsKey(roleSeq - 1))
			{
				delRole(roleIndex.get(roleSeq - 1), true);
			}
		} else if (about == 2 && roleIndex.containsKey(roleSeq + 1))
		{
			delRole(roleIndex.get(roleSeq + 1), true);
		}
	}

	private void delRole(final int roleId, boolean fade)
	{
		if (_mRoleMovieMap.containsKey("role" + roleId))
		{
			// With fade true the clip fades for 0.1 s and is then released; the map entry is
			// removed only when the fade ends, so checks made during the fade still find it.
			if (fade)
			{
				_mRoleMovieMap.get("role" + roleId).addAction(
						sequence(Actions.alpha(0, 0.1f), run(new Runnable()
						{
							@Override
							public void run()
							{
								delMc(_mRoleMovieMap.remove("role" + roleId));
							}
						})));
			} else
			{
				delMc(_mRoleMovieMap.remove("role" + roleId));
			}
		}
	}

	private Vector2 _mPoint = new Vector2(1, 1);

	/**
	 * Handles a pan. It converts the touch point and delta into window coordinates and then acts
	 * by the touch's height: 410 to 540 scrolls the icon strip, and 580 to 800 drags the role clip
	 * with one neighbour.
	 */
	private IEventCallBack<GestureEventPan> ICOnPan = new IEventCallBack<GestureEventPan>()
	{
		public void onEventCallBack(GestureEventPan e)
		{
			UtilMath.Vector2Tem.set(e.getX(), e.getY());
			screenToLocalCoordinates(UtilMath.Vector2Tem);
			_mPoint.set(e.getDeltaX(), e.getDeltaY());
			screenToLocalCoordinates(_mPoint);
			float xx = roleContainer.getX() + _mPoint.x;
			if (UtilMath.Vector2Tem.y > 410 && UtilMath.Vector2Tem.y < 540)
			{
				roleContainer.setX(xx);
				// These flags tell the fling and pan-stop handlers that the strip moved and may
				// need clamping.
				isPan = true;
				isCenterRole = true;
			}
			if (UtilMath.Vector2Tem.y > 580 && UtilMath.Vector2Tem.y < 800)
			{
				MovieClip roleMovie;
				MovieClip roleMovieTemp = null;
				// roleIndex gives null outside 1..roleSize. The key then becomes "rolenull", which
				// no entry uses, so the neighbour checks below just miss.
				roleMovie = _mRoleMovieMap.get(
						"role" + roleIndex.get(roleSeq));
				if (roleMovie == null)
				{
					return;
				}
				float xxRole = roleMovie.getX() + _mPoint.x;
				if (!isSlideRole)
				{
					isSlideRole = true;
				}
				rolex = roleMovie.getX();
				if (xxRole < roleMovie.getX() && roleSeq <= roleSize)
				{
					// about records the drag direction for updateRole and the pan-stop handler: 1
					// is leftward toward the next position, 2 is rightward toward the previous
					// one.
					about = 1;
					if (roleSeq < roleSize
							&& !_mRoleMovieMap.containsKey("role"
									+ roleIndex.get(roleSeq + 1))
							&& xxRole < 270)
					{
						updateRole(roleIndex.get(roleSeq + 1));
					}
					if (_mRoleMovieMap.containsKey("role"
							+ roleIndex.get(roleSeq + 1)))
					{
						roleMovieTemp = _mRoleMovieMap.get("role"
								+ roleIndex.get(roleSeq + 1));
					} else if (_mRoleMovieMap.containsKey("role"
							+ roleIndex.get(roleSeq - 1)))
					{
						roleMovieTemp = _mRoleMovieMap.get("role"
								+ roleIndex.get(roleSeq - 1));
					}
				} else if (xxRole > roleMovie.getX() && roleSeq >= 1)
				{
					about = 2;

					if (roleSeq > 1
							&& !_mRoleMovieMap.containsKey("role"
									+ roleIndex.get(roleSeq - 1))
							&& xxRole > 270)
					{
						updateRole(roleIndex.get(roleSeq - 1));
					}

					if (_mRoleMovieMap.containsKey("role"
							+ roleIndex.get(roleSeq - 1)))
					{
						roleMovieTemp = _mRoleMovieMap.get("role"
								+ roleIndex.get(roleSeq - 1));
					} else if (_mRoleMovieMap.containsKey("role"
							+ roleIndex.get(roleSeq + 1)))
					{
						roleMovieTemp = _mRoleMovieMap.get("role"
								+ roleIndex.get(roleSeq + 1));
					}
				}
				// At the ends the dragged clip is pinned: the first role at x 300 with its partner
				// parked at 540, the last at x 240 with its partner at 0. Elsewhere both clips
				// move by the delta.
				if (roleSeq == 1 && roleMovie.getX() > 300)
				{
					if (roleMovieTemp != null)
						roleMovieTemp.setX(540);
					roleMovie.setX(300);
				} else if (roleSeq == roleSize && roleMovie.getX() < 240)
				{
					if (roleMovieTemp != null)
						roleMovieTemp.setX(0);
					roleMovie.setX(240);
				} else
				{
					if (roleMovieTemp != null)
					{
						float xxTemp = roleMovieTemp.getX() + _mPoint.x;
						roleMovieTemp.setX(xxTemp);
					}
					roleMovie.setX(xxRole);
				}
			}
			e.stopPropagation();
		}
	};

	int about = 0;
	float rolex = 0;

	/**
	 * Only the pan-stop handler uses this field; the pan handler declares a local with the same
	 * name.
	 */
	MovieClip roleMovieTemp = null;

	/**
	 * Ends a pan. A role drag past the centre line (x 270) toward an existing neighbour slides
	 * that neighbour to the centre over 0.15 s and then selects it; any other role drag springs
	 * back to 270. A strip outside its range is clamped.
	 */
	private IEventCallBack<GestureEventPanStop> ICOnPanStop = new IEventCallBack<GestureEventPanStop>()
	{

		@Override
		public void onEventCallBack(GestureEventPanStop e)
		{

			if (isSlideRole)
			{
				isSlideRole = false;
				final MovieClip roleMovie = _mRoleMovieMap.get("role"
						+ roleIndex.get(roleSeq));
				AudioPlayer.getInstance().playSound("audio/Begin_ChangeRole.mp3");
				if (roleMovie.getX() > 270 && roleSeq > 1)
				{
					roleMovieTemp = _mRoleMovieMap.get("role"
								+ roleIndex.get(roleSeq - 1));
					if(roleMovieTemp == null)
					{
						roleMovieTemp = _mRoleMovieMap.get("role"
									+ roleIndex.get(roleSeq + 1));
					}
					if(roleMovieTemp == null)
					{
						roleMovie.addAction(sequence(moveTo(270,
								roleMovie.getY(), 0.15f)));
						return;
					}else
					{
						roleMovie.addAction(sequence(moveTo(540,
								roleMovie.getY(), 0.15f)));
						// The callback reads roleSeq when the tween ends. delRole must run before
						// chooseRole moves roleSeq to the new role, and moveLeftOrRight must run
						// after it so it scrolls to the new position.
						roleMovieTemp.addAction(sequence(moveTo(270,
							roleMovie.getY(), 0.15f), run(new Runnable()
						{
							public void run()
							{
								delRole(roleIndex.get(roleSeq), true);
								roleId = roleIndex.get(roleSeq - 1);
								chooseRole(roleId);
								moveLeftOrRight();
							}
						})));
					}
				} else if (roleMovie.getX() < 270 && roleSeq < roleSize)
				{
					roleMovieTemp = _mRoleMovieMap.get("role"
							+ roleIndex.get(roleSeq + 1));
					if(roleMovieTemp == null)
					{
						roleMovieTemp = _mRoleMovieMap.get("role"
								+ roleIndex.get(roleSeq + 1));
					}
					if(roleMovieTemp == null)
					{
						roleMovie.addAction(sequence(moveTo(270,
								roleMovie.getY(), 0.15f)));
						return;
					}else
					{
						roleMovie.addAction(sequence(moveTo(0, roleMovie.getY(),
								0.15f)));
						roleMovieTemp.addAction(sequence(moveTo(270,
								roleMovie.getY(), 0.15f), run(new Runnable()
						{
							public void run()
							{
								delRole(roleIndex.get(roleSeq), true);
								roleId = roleIndex.get(roleSeq + 1);
								chooseRole(roleId);
								moveLeftOrRight();
							}
						})));
					}
				} else
				{
					// A drag that does not commit keeps the same role; chooseRole then redraws
					// without shrinking its icon, since arrt equals lashRole.
					roleMovie.addAction(sequence(moveTo(270, roleMovie.getY(),
							0.15f)));
					chooseRole(roleId);
				}
			}
			// isCenterRole stays set while a clamp was needed and clears only once the strip is
			// inside [-510, 0].
			if (isCenterRole)
			{
				if (roleContainer.getX() > 0)
				{
					roleContainer.setX(0);
				} else if (roleContainer.getX() < _mRoleMaxX)
				{
					roleContainer.setX(_mRoleMaxX);
				} else
				{
					isCenterRole = false;
				}
			}

		}
	};

	private boolean isPan = false;
	/**
	 * Starts strip inertia only after a strip pan, at 0.02 of the fling velocity: 1000 px/s gives
	 * 20 px per update.
	 */
	private IEventCallBack<GestureEventFling> OnGestureFling = new IEventCallBack<GestureEventFling>()
	{
		public void onEventCallBack(GestureEventFling e)
		{

			if (isPan)
			{
				isPan = false;
				if (roleContainer.getX() > 0)
				{
					roleContainer.setX(0);
				} else if (roleContainer.getX() < _mRoleMaxX)
				{
					roleContainer.setX(_mRoleMaxX);
				} else
				{
					_mIsFling = true;
					_mSpeedX = 0.02f * e.getVelocityX();
				}

			}
		}
	};

	/**
	 * Delayed callbacks queued by expendGoods: two floating texts that appear after the level-up
	 * text, a role-activated text, and an icon refresh.
	 */
	private ITimerTaskHandle iItemHandle = new ITimerTaskHandle()
	{
		@Override
		public void onTimerHandle(TaskData data)
		{
			if (data.getName().equals("Time1"))
			{
				floatingText("global/hb_gjlzj.png", 213, 660);
			} else if (data.getName().equals("Time2"))
			{
				floatingText("global/hb_jnxgzj.png", 205, 660);
			} else if (data.getName().equals("callUpTime"))
			{
				floatingText("global/hb_hbjh.png", 157, 660);
			} else if (data.getName().equals("reIcon"))
			{
				RoleAttribute.getInstance().reIcon(roleMap, false);
			}

		}
	};

	int currencyId;

	int currencyNum;

	public boolean isFreshNum = false;

	/**
	 * Shared tap handler. If the strip is outside [-510, 0], a tap only snaps it back. Otherwise
	 * it selects or bounces a role icon, runs the upgrade button, or spends materials through the
	 * material button.
	 */
	private IEventCallBack<TouchEvent> ICOnTouchDown = new IEventCallBack<TouchEvent>()
	{
		public void onEventCallBack(TouchEvent e)
		{
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			if (roleContainer.getX() > 0)
			{
				roleContainer.setX(0);
			} else if (roleContainer.getX() < _mRoleMaxX)
			{
				roleContainer.setX(_mRoleMaxX);
			} else
			{
				if (e.getTarget() instanceof NewRole)
				{
					// The listener target name "role7" gives 7 once non-digit characters are
					// stripped.
					int choose = Integer.parseInt(e.getListenerTargetName()
							.replaceAll("[^(0-9)]", ""));
					if (lashRole == choose)
					{
						roleAction(e.getTarget());
					} else
					{
						chooseRole(choose);
					}
				} else if (e.getTarget() == btnContainer)
				{
					btnContainer.setOrigin(Align.center);
					bntAction(e.getTarget());

					boolean isLost;
					
					// During the first-lost guide step, the upgrade proceeds whatever the player
					// holds, and the purchase is also reported through sendCurrency.
					if (GameValue.isGuide)
					{
						if (!GuideData.getInstance().isFinish(
								GuideData.firstLost_guide)
								&& GuideWnd.isFirstLost)
						{
							isLost = true;
						} else
						{
							isLost = false;
						}
					} else
					{
						isLost = false;
					}

					// The upgrade goes ahead when the button currency covers currencyNum, and
					// either all materials are held or the mode is unlock, which checks only the
					// mplan2 cost.
					if (isLost
							|| (GoodsEnum.getGoodsId(currencyId) >= currencyNum && (isMaterial || bntType == 1)))
					{
						if (isLost)
						{
							RoleDataMgr.getInstance().sendCurrency(roleId,
									NowLV + 1, bntType);
						}
						// Unlock spends mplan2 (plan 2); level-ups spend every mplan1 entry (plan
						// 1).
						if (bntType == 1)
						{
							useProp(roleId, NowLV + 1, 2);
						} else
						{
							useProp(roleId, NowLV + 1, 1);
						}
					} else
					{
						// A shortage of GoodsEnum.ZUANSHI opens mall page 1, and a shortage of
						// GoodsEnum.JINBI opens page 3.
						if (currencyId == GoodsEnum.ZUANSHI
								&& GoodsEnum.getGoodsId(currencyId) < currencyNum)
						{
							MallWnd.getInstance().setPage(1, false);
						} else if (currencyId == GoodsEnum.JINBI
								&& GoodsEnum.getGoodsId(currencyId) < currencyNum)
						{
							MallWnd.getInstance().setPage(3, false);
						} else
						{
							// Otherwise the first short material becomes the purchase target, and
							// QuickBuyWnd is asked for the shortfall: 8 required with 5 held asks
							// for 3.
							for (int i = 0; i < 3; i++)
							{
								if (!roleLVData.mplan1[0].isEmpty() && i < roleLVData.mplan1.length)
								{
									String[] goods = roleLVData.mplan1[i]
											.split(",");
									if (Integer.parseInt(goods[0]) != GoodsEnum.ZUANSHI
											&& Integer.parseInt(goods[0]) != GoodsEnum.JINBI)
									{
										int now = Integer.parseInt(goods[1]);
										int All = GoodsEnum
												.getGoodsId(Integer
														.parseInt(goods[0]));
										if (now > All)
										{
											currencyId = Integer
													.parseInt(goods[0]);
											currencyNum = now;
											break;
										}
									}
								}
							}
							int num = currencyNum
									- GoodsEnum.getGoodsId(currencyId);
							QuickBuyWnd.getInstance().showWnd(currencyId, num);
						}
					}
				} else if (e.getTarget() == _mMaterialBtn)
				{
					useProp(roleId, NowLV + 1, 1);
				} else
				{
					Actor skill = e.getTarget();
					Actor tip = getChildByName("btn_SkillTip");
					if (skill == tip)
					{
					}
				}
			}

		};
	};

	/**
	 * Stops both kinds of strip motion: queued tweens from moveLeftOrRight and fling speed used by
	 * update.
	 */
	private IEventCallBack<TouchEvent> ICOnTouchStopScroll = new IEventCallBack<TouchEvent>()
	{
		public void onEventCallBack(TouchEvent e)
		{
			roleContainer.clearActions();
			_mSpeedX = 0;
			_mIsFling = false;
		}
	};
	private int _mRockNum;

	/**
	 * Scrolls the strip only when the selected icon lies outside stage x 20 to 480. The target is
	 * -roleSeq * 100 + 110, clamped to [-510, 0]: position 4 goes to -290, position 1 to 0, and
	 * position 7 to -510.
	 */
	private void moveLeftOrRight()
	{
		Vector2 temp = Pools.obtain(Vector2.class);
		NewRole role = roleMap.get("role"
				+ String.valueOf(roleIndex.get(roleSeq)));
		temp.set(role.getX(), role.getY());
		localToStageCoordinates(temp);
		if (temp.x + roleContainer.getX() < 20
				|| temp.x + roleContainer.getX() > 480)
		{
			if ((-roleSeq * 100 + 110) >= 0)
			{
				roleSetX(roleContainer, 0);
			} else if ((-roleSeq * 100 + 110) <= _mRoleMaxX)
			{
				roleSetX(roleContainer, _mRoleMaxX);
			} else
			{
				roleSetX(roleContainer, -roleSeq * 100 + 110);
			}
		}
	}

	private void roleSetX(DisplayObjectContainer obj, float x)
	{
		obj.addAction(sequence(moveTo(x, obj.getY(), 0.4f, Interpolation.fade)));
	}

	/**
	 * Pops a text sprite: it grows from 0.8 to full scale, rises 50 px and then 60 px more, and
	 * fades over 0.3 s, about 1.3 s in all. It then goes back to ObjPool.
	 */
	private void floatingText(String tip, float starX, float starY)
	{
		final Sprite_m textSprite = Sprite_m.getSprite_m(tip);
		addActor(textSprite);
		textSprite.setPosition(starX, starY);
		textSprite.setScale(0.8f);
		textSprite.addAction(sequence(scaleTo(1, 1, 0.1f),
				moveTo(starX, 50 + starY, 0.1f),
				moveTo(starX, 110 + starY, 0.8f, Interpolation.sineOut),
				Actions.alpha(0, 0.3f), run(new Runnable()
				{
					@Override
					public void run()
					{
						textSprite.remove();
						ObjPool.getInstance().addPool(textSprite);
					}
				})));
	}

	int roleId;

	/**
	 * Deducts the cost by passing negative counts to GoodsEnum.setGoodsId. Plan 1 walks every
	 * mplan1 entry, diamond and gold included, and deducts nothing if the first entry is empty.
	 * Any other plan deducts the mplan2 amount after the same character stripping chooseRole uses.
	 */
	private void useProp(int roleId, int Lv, int plan)
	{
		if (plan == 1)
		{
			for (int i = 0; i < roleLVData.mplan1.length; i++)
			{
				if(!roleLVData.mplan1[0].isEmpty() && i < roleLVData.mplan1.length)
				{
					String[] goods = roleLVData.mplan1[i].split(",");
					GoodsEnum.getInstance().setGoodsId(
							Integer.parseInt(goods[0]),
							-Integer.parseInt(goods[1]));
					RoleDataMgr.getInstance().setroleLVMap(roleId, Lv);
				}
			}
		} else
		{
			GoodsEnum.getInstance().setGoodsId(
					Integer.parseInt(roleLVData.mplan2[0]),
					-Integer.parseInt(roleLVData.mplan2[1].replaceAll("[^(0-9)]", "")));
		}
		expendGoods(roleId, Lv);
	}

	private RoleData roleData;
	private RoleLVData roleLVData;

	int roleLV;

	/**
	 * Applies an upgrade: it plays the effect and floating texts for the current bntType, stores
	 * the new level, advances the guide when it is active, then redraws. The redraw uses the
	 * roleId field, not the id parameter.
	 */
	public void expendGoods(int id, int Lv)
	{
		if (bntType == 3)
		{
			payGoUp(3);
			floatingText("global/hb_jsdjzj.png", 160, 660);
			// Time1 and Time2 are queued with delays 600 and 1200 so their texts follow the
			// level-up text one after another.
			TimerManager.getInstance().addTimer("Time1", iItemHandle, 1, 600);
			TimerManager.getInstance().addTimer("Time2", iItemHandle, 1, 1200);
		} else if (bntType == 2)
		{
			payGoUp(2);
			floatingText("global/hb_jsdjzj.png", 160, 660);
			TimerManager.getInstance().addTimer("Time1", iItemHandle, 1, 600);
		} else
		{
			payGoUp(1);
			roleMap.get("role" + roleId).setColor(Color.WHITE);
		}
		RoleDataMgr.getInstance().setroleLVMap(id, Lv);
		if (GameValue.isGuide)
		{
			if (GameValue.isGQ2First)
			{
				GuideWnd.getInstance().role();
			} else if (!GuideData.getInstance().isFinish(
					GuideData.firstLost_guide)
					&& GuideWnd.isFirstLost)
			{
				GuideWnd.getInstance().lostRole();
			}
		}
		TimerManager.getInstance().addTimer("reIcon", iItemHandle, 1, 100);
		// chooseRole rereads the stored level just written, so the panel moves to the new level or
		// the unlocked state.
		chooseRole(roleId);
	}

	private RoleLVData roleLVDataNow;

	/**
	 * Plays the upgrade sound and a 2x "GoUpFlash" clip at child index 2 of lay; the clip is set
	 * to clean itself up.
	 */
	private void payGoUp(int num)
	{
		AudioPlayer.getInstance().playSound("audio/Role_GoUp.mp3");
		MovieClip goUp = MovieClipManager.getInstance().getMovieClip(
				"GoUpFlash", false);
		goUp.setScale(2);
		goUp.setPosition(270, 720);
		lay.addActorAt(2, goUp);
		goUp.setIsAutoClean(true);
	}

	private void bntAction(Object object)
	{
		((Actor) object).addAction(sequence(scaleTo(0.8f, 0.8f, 0.1f),
				scaleTo(1f, 1f, 0.1f)));
	}

	/**
	 * Dips the actor to roleScale and back to full size over 0.2 s, as feedback for tapping an
	 * already selected icon.
	 */
	public void roleAction(Object object)
	{
		((Actor) object).addAction(sequence(scaleTo(roleScale, roleScale, 0.1f),
				scaleTo(1f, 1f, 0.1f)));
	}

	/**
	 * Releases everything show and chooseRole built, and restores the scene-change gestures.
	 */
	@Override
	public void hide()
	{
		super.hide();
		Skill.getInstance().hide();
		removeGestureEvent();
		SceneChangeWnd.getInstance().addGestureEventLister();
		if (_mRoleSkill instanceof Sprite_m)
		{
			_mRoleSkill.remove();
			ObjPool.getInstance().addPool((Sprite_m) _mRoleSkill);
		} else if (_mRoleSkill instanceof MovieClip)
		{
			delMc((MovieClip) _mRoleSkill);
		}
		_mRoleSkill = null;
		roleMap.get("role" + roleId).delChoose();
		// Material slots go back to ObjPool. The maps are then cleared so the next xhwp builds
		// fresh slots instead of reusing pooled ones.
		for (int i = 0; i < 3; i++)
		{
			if (xhWPMap.containsKey("xh" + i))
			{
				xhWPMap.get("xh" + i).cleanObj();
				xhWPMap.get("xh" + i).remove();
				ObjPool.getInstance().addPool(xhWPMap.get("xh" + i));
				xhWPNowMap.get("xhNow" + i).remove();
				xhxgMap.get("xhxg" + i).remove();
				xhWPAllMap.get("xhAll" + i).remove();
				ObjPool.getInstance().addPool(xhWPNowMap.get("xhNow" + i));
				ObjPool.getInstance().addPool(xhxgMap.get("xhxg" + i));
				ObjPool.getInstance().addPool(xhWPAllMap.get("xhAll" + i));
			}
		}

		xhWPMap.clear();
		xhWPNowMap.clear();
		xhxgMap.clear();
		xhWPAllMap.clear();
		// All loaded idle clips are released, including any still fading.
		for (MovieClip roleMovie : _mRoleMovieMap.values())
		{
			delMc(roleMovie);
		}
		_mRoleMovieMap.clear();
		isFreshNum = false;
		SceneTopInfo.getInstance().isShowReturnBtn(false);
	}

	private boolean isFull = false;
	private boolean isMaterial = false;
	private float roleScale = 0.75f;

	/**
	 * Applies fling inertia once per call. The speed decays by 0.93 before each move, and delta is
	 * not used. Inertia stops at either strip bound or once |speed| is at most 1: 20 px drops to
	 * that after 42 calls.
	 */
	public void update(int delta)
	{
		if (_mIsFling)
		{
			if (roleContainer.getX() > 0)
			{
				roleContainer.setX(0);
				_mIsFling = false;
			} else if (roleContainer.getX() < _mRoleMaxX)
			{
				roleContainer.setX(_mRoleMaxX);
				_mIsFling = false;
			} else
			{
				_mSpeedX *= 0.93f;
				roleContainer.setX(roleContainer.getX() + _mSpeedX);
				_mIsFling = Math.abs(_mSpeedX) > 1 ? true : false;
			}
		}
	}

	/**
	 * Set while the role clip is being dragged; the pan-stop handler consumes it.
	 */
	boolean isSlideRole = false;

	/**
	 * Set by strip pans; it asks the pan-stop handler to clamp the strip to its bounds.
	 */
	boolean isCenterRole = false;

}
