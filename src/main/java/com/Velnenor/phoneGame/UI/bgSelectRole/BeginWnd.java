/*
 * The pre-level window: it shows the level's number, best score, type animation and drop icons,
 * five colour slots whose role strips the player pans between up to three pages, the team's fight
 * total against the recommended value, and a toggle for the LINESIGHT sight item. A single
 * instance builds its display once in the constructor, and show() refreshes it on each visit in
 * the order guide, showData, createRole, fightData. The toggle charges a held item or currency
 * when selected, and _mIsBuy with type decides the refund when it is unselected or the window
 * closes. The start button deducts TILI and plays a clip whose completion callback saves the
 * chosen roles and opens the loading window.
 */
package com.Velnenor.phoneGame.UI.bgSelectRole;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.Material.MaterialIcon;
import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.guide.GuideData;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.UI.mall.MallWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.data.GuanData;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.data.RoleLVData;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.GestureEventPanStop;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.resource.ResourceManager;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeginWnd extends UIWnd {
	/**
	 * Created on the first getInstance call and kept for the life of the program.
	 */
	private static BeginWnd _mInstance;

	private RoleSelect _mRoleBG; // 角色选择背景图

	/**
	 * Stays null until showArrtWZTip first shows an unlocked role, which is why show and hide
	 * check it before use.
	 */
	private ArrtWZTip arr;

	/**
	 * Keys are lan, huang, hong, lv and zi, and init puts all five, so the Boolean unboxing in the
	 * pan handlers never meets a missing key. This class only writes false into the map, so the
	 * pan handlers act only after another class marks a colour true. They use the first true
	 * colour in the order lan, huang, hong, lv, zi.
	 */
	public static Map<String, Boolean> boolMap = new HashMap<String, Boolean>(); // 选择角色的判断

	private SeriesSprite mScore; // 分数显示

	private MovieClip _mgqType; // 关卡类型的萌出
	private Sprite_m _mIsLockTip; // 角色未解锁的提示

	private Sprite_m _mRecomFight; // 推荐战力
	private SeriesSprite _mRecomFightNum; // 推荐战力显示
	private SeriesSprite _mFightNUm; // 战力显示

	private RoleCreate _mRoleHuang; // 创建角色
	private RoleCreate _mRoleHong; // 创建角色
	private RoleCreate _mRoleLv; // 创建角色
	private RoleCreate _mRoleLan; // 创建角色
	private RoleCreate _mRoleZi; // 创建角色
	/**
	 * Drop icons keyed by slot 0 to 2; showData reuses an existing icon for a slot, and hide
	 * returns all of them to ObjPool and clears the map.
	 */
	private Map<Integer, MaterialIcon> aimMap = new HashMap<Integer, MaterialIcon>();

	private Sprite_m _mbntClose; // 关闭按钮

	private SeriesSprite _gqNum; // 关卡数字显示
	/**
	 * Lock sprites keyed 0 to 4 in slot order huang, hong, lv, lan, zi, matching the keys
	 * createRole toggles.
	 */
	private Map<Integer, Sprite_m> _mLockMap = new HashMap<Integer, Sprite_m>(); // 角色锁
	DisplayObjectContainer NumContainer = new DisplayObjectContainer();

	private DisplayObjectContainer _mMZXContent; // 瞄准星容器
	private DisplayObjectContainer _mWPContent; // 物品容器
	MovieClip beginBntMc;
	private Sprite_m _mMZXgou;

	private SeriesSprite _mMZXTipNum; // 瞄准星提示
	private Sprite_m _mMZXTipBG; // 瞄准星提示背景
	private Sprite_m _mMZXFree; // 瞄准星免费
	private Sprite_m _mMZX_ZS; // 瞄准星价格图标
	private SeriesSprite _mMZX_ZSNum; // 瞄准星价格数量显示

	/**
	 * Current page of each colour's strip, 0 to 2, used as an index into
	 * RoleDataMgr.getSameColorId for that colour.
	 */
	private int indexLan = 0;
	private int indexHuang = 0;
	private int indexHong = 0;
	private int indexLv = 0;
	private int indexZi = 0;

	/**
	 * Unlocked role counts per colour, refreshed by showData; 0 hides that colour's strip behind
	 * its lock and makes its pan and snap handlers do nothing.
	 */
	private int lanNum = 0; // 蓝色
	private int huangNum = 0;
	private int hongNum = 0;
	private int lvNum = 0;
	private int ziNum = 0;

	/**
	 * Defaults used only until showData reads a price from CoinMag; 12 selects the JINBI balance
	 * and any other value ZUANSHI.
	 */
	private int _mXH_TYPE = 12; // 瞄准星的货币类型
	private int _mXH_ZS = 15; // 瞄准星需要的数量
	/**
	 * True while the sight cost has been taken for this visit and could still be given back by
	 * unselecting the toggle or closing the window.
	 */
	private boolean _mIsBuy = false; // 判断点下购买

	/**
	 * fight is recomputed from zero by fightData; fightLast is the total last shown, and 0 there
	 * means no baseline yet, so no floating tip appears.
	 */
	private int fight = 0; // 获取的战力
	private int fightLast = 0;
	/**
	 * 瞄准星的使用类型
	 */
	private int type = 0;// 0没有瞄准星 1免费瞄准星 2使用金币或钻石

	/** 点击事件的回调 */
	private IEventCallBack<TouchEvent> ICOnTouchDown = new IEventCallBack<TouchEvent>() {

		// Routes a touch by its target: the close button, the start clip, or the sight container,
		// which is matched by its name bntMZX.
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			// Closing gives back a cost taken this visit: one LINESIGHT when the free item was
			// used (type 1), otherwise _mXH_ZS of currency _mXH_TYPE, so a price of 15 under type
			// 12 returns 15 JINBI.
			if (e.getTarget() == _mbntClose) {
				if (_mIsBuy) {
					_mIsBuy = false;
					if (type == 1) {
						GoodsEnum.getInstance().setGoodsId(GoodsEnum.LINESIGHT, 1);
					} else {
						GoodsEnum.getInstance().setGoodsId(_mXH_TYPE, _mXH_ZS);
					}
				}

				// hide removes SceneChangeWnd's gesture listeners, so they must be added back
				// after it; reversing these two calls would leave the scene screen without
				// gestures.
				hide();
				SceneChangeWnd.getInstance().addGestureEventLister();
			} else if (e.getTarget() == beginBntMc) {
				bntAction(beginBntMc);

				AudioPlayer.getInstance().playSound("audio/click.mp3");
				int guanid = GuanDataMgr.getInstance().mCurrGuanId;
				// Stamina check against the level's mphyOput: with a cost of 5 and a TILI of 3 the
				// mall opens on page 2; with a TILI of 8 it drops to 3 and the game begins.
				int tl = GuanDataMgr.getInstance().getGuanDataById(guanid).mphyOput;
				if (GoodsEnum.getGoodsId(GoodsEnum.TILI) < tl) {
					MallWnd.getInstance().setPage(2, false);
				} else {
					GoodsEnum.getInstance().setGoodsId(GoodsEnum.TILI, -tl);
					beginGame();
				}
			} else if (e.getCurrentTargetName().equals("bntMZX")) {
				// Sets the pivot so the press animation in bntAction scales around that point.
				e.getTarget().setOrigin(360, 620);
				bntAction(e.getTarget());
				int gqID = GuanDataMgr.getInstance().mCurrGuanId;
				// On level 3 in guide mode the sight guide step runs once, is marked finished and
				// saved, so later presses skip it.
				if (GameValue.isGuide && gqID == 3 && !GuideData.getInstance().isFinish(GuideData.mzx_guide)) {
					GuideWnd.getInstance().MZX();
					GuideData.getInstance().putGuideData(GuideData.mzx_guide, 1);
					GameValue.getInstance().savePreferencesData();
				}
				// The check sprite's name holds the toggle state: xz_gou1 is selected and xz_gou2
				// is not. Unselecting clears mIsTakeLine, shows the price again and gives back any
				// cost taken.
				if (_mMZXgou.getName().equals("xz_gou1")) {
					GameValue.mIsTakeLine = false;
					_mMZXgou.setTexture("wnd/xz_gou2.png");
					_mMZXgou.setName("xz_gou2");
					if (_mIsBuy) {
						_mIsBuy = false;
						_mMZX_ZS.setVisible(true);
						_mMZX_ZSNum.setVisible(true);
						if (type == 1) {
							GoodsEnum.getInstance().setGoodsId(GoodsEnum.LINESIGHT, 1);
						} else {
							GoodsEnum.getInstance().setGoodsId(_mXH_TYPE, _mXH_ZS);
						}
					}
				} else if (_mMZXgou.getName().equals("xz_gou2")) {
					// Selecting prefers a held LINESIGHT item, consuming one at once (type 1);
					// otherwise it pays the price in currency (type 2).
					if (GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT) > 0) {
						type = 1;
						GameValue.mIsTakeLine = true;
						_mMZXgou.setTexture("wnd/xz_gou1.png");
						_mMZXgou.setName("xz_gou1");
						_mIsBuy = true;
						GoodsEnum.getInstance().setGoodsId(GoodsEnum.LINESIGHT, -1);
					} else {
						int hasNum = 0;
						if (_mXH_TYPE == 12) {
							hasNum = GoodsEnum.getGoodsId(GoodsEnum.JINBI);
						} else {
							hasNum = GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI);
						}

						// With a price of 15 and a balance of 20 the balance drops to 5 and the
						// price label hides; with a balance of 10 the mall opens instead, on page
						// 3 when the currency type is 12 and on page 1 otherwise.
						if (hasNum >= _mXH_ZS) {
							type = 2;
							GameValue.mIsTakeLine = true;
							_mMZXgou.setTexture("wnd/xz_gou1.png");
							_mMZXgou.setName("xz_gou1");

							_mIsBuy = true;
							_mMZX_ZS.setVisible(false);
							_mMZX_ZSNum.setVisible(false);
							GoodsEnum.getInstance().setGoodsId(_mXH_TYPE, -_mXH_ZS);
						} else {
							MallWnd.getInstance().setPage(_mXH_TYPE == 12 ? 3 : 1, false);
							MallWnd.getInstance().show();
						}
					}

				}
			}
		}
	};

	/**
	 * Listener on the FlyTiLiMC clip made by beginGame. A MC_PlayingEvent whose data is audio
	 * pulses the start button, and any other event type is handled as the clip finishing.
	 */
	private IEventCallBack<Event> onPlayCallBack = new IEventCallBack<Event>() {
		@Override
		public void onEventCallBack(Event e) {
			if (e.getType().equals("MC_PlayingEvent")) { // 开始播放
				if (e.getData().equals("audio")) {
					if (beginBntMc != null) {
						bntAction(beginBntMc);
					}
				}
			} else { // 播放完成
				// Once the sight has been taken, _mIsBuy is cleared so its cost counts as spent
				// and nothing can refund it. The player's current fight total goes into
				// FightDataCfg.mRecomFight, and saveRole stores the picks before the loading
				// window opens.
				FightDataCfg.StartType = 1;
				if (GameValue.mIsTakeLine) {
					_mIsBuy = false;
				}
				FightDataCfg.mRecomFight = fight;
				saveRole();
				PagLadingWnd.getInstance().showWnd(7, 7);
				// Re-enables the start button that beginGame disabled, once the TiLiTime timer
				// fires.
				TimerManager.getInstance().addTimer("TiLiTime", new ITimerTaskHandle() {
					@Override
					public void onTimerHandle(TaskData data) {
						if (beginBntMc != null) {
							beginBntMc.setTouchable(Touchable.enabled);
						}
					}
				}, 1, 2000);
			}
		}
	};
	/** 显示角色手指屏幕的移动 */
	private IEventCallBack<GestureEventPan> ICOnPan = new IEventCallBack<GestureEventPan>() {

		@Override
		public void onEventCallBack(GestureEventPan e) {
			// The pan delta is converted into local coordinates, and 874 minus the converted y
			// gives the vertical step applied to the strip.
			UtilMath.Vector2Tem.set(e.getDeltaX(), e.getDeltaY());
			screenToLocalCoordinates(UtilMath.Vector2Tem);
			float deltaY = 874 - UtilMath.Vector2Tem.y;
			if (boolMap.get("lan") && lanNum > 0) {

				// A move is only taken when the new y stays between -275 and the last page's y
				// plus 15; otherwise the strip stays where it was. With two roles the upper bound
				// is -138 + 15 = -123, so y -200 is accepted and -100 is ignored.
				float yy = _mRoleLan.getsmY() - deltaY;
				if (yy <= getCurrPageY(lanNum - 1) + 15 && yy >= -275) {
					_mRoleLan.setsmY(yy);
				}
			} else if (boolMap.get("huang") && huangNum > 0) {
				float yy = _mRoleHuang.getsmY() - deltaY;
				if (yy <= getCurrPageY(huangNum - 1) + 15 && yy >= -275) {
					_mRoleHuang.setsmY(yy);
				}
			} else if (boolMap.get("hong") && hongNum > 0) {
				float yy = _mRoleHong.getsmY() - deltaY;
				if (yy <= getCurrPageY(hongNum - 1) + 15 && yy >= -275) {
					_mRoleHong.setsmY(yy);
				}
			} else if (boolMap.get("lv") && lvNum > 0) {
				float yy = _mRoleLv.getsmY() - deltaY;
				if (yy <= getCurrPageY(lvNum - 1) + 15 && yy >= -275) {
					_mRoleLv.setsmY(yy);
				}
			} else if (boolMap.get("zi") && ziNum > 0) {
				float yy = _mRoleZi.getsmY() - deltaY;
				if (yy <= getCurrPageY(ziNum - 1) + 15 && yy >= -275) {
					_mRoleZi.setsmY(yy);
				}
			}
		}
	};

	/** 角色跳转显示 */
	private IEventCallBack<GestureEventPanStop> ICOnPanStop = new IEventCallBack<GestureEventPanStop>() {

		@Override
		public void onEventCallBack(GestureEventPanStop e) {
			// Tolerance in pixels that the strip must pass beyond its current page before the
			// index changes.
			int cx = 15;
			if (boolMap.get("lan") && lanNum > 0) {
				float yyLan = _mRoleLan.getsmY();
				// Example: at index 0 a y of -240 is above -257 + 15 = -242, so the index becomes
				// 1 and the strip snaps to -138. The pan clamp keeps y at or below the last
				// unlocked page's y plus 15, so the index can never pass the last unlocked role.
				if (yyLan > getCurrPageY(indexLan) + cx && indexLan < 2) {
					indexLan++;
					hideGuide();
				} else if (yyLan < getCurrPageY(indexLan) - cx && indexLan > 0) {
					indexLan--;
				}
				_mRoleLan.change(getCurrPageY(indexLan));
				fightData();
				showArrtWZTip("lan");
				boolMap.put("lan", false);
				AudioPlayer.getInstance().playSound("audio/Begin_ChangeRole.mp3");
			} else if (boolMap.get("huang") && huangNum > 0) {
				float yyHuang = _mRoleHuang.getsmY();
				if (yyHuang > getCurrPageY(indexHuang) + cx && indexHuang < 2) {
					indexHuang++;
					hideGuide();
				} else if (yyHuang < getCurrPageY(indexHuang) - cx && indexHuang > 0) {
					indexHuang--;
				}
				_mRoleHuang.change(getCurrPageY(indexHuang));
				fightData();
				showArrtWZTip("huang");
				boolMap.put("huang", false);
				AudioPlayer.getInstance().playSound("audio/Begin_ChangeRole.mp3");
			} else if (boolMap.get("hong") && hongNum > 0) {
				float yyHong = _mRoleHong.getsmY();
				if (yyHong > getCurrPageY(indexHong) + cx && indexHong < 2) {
					indexHong++;
					hideGuide();
				} else if (yyHong < getCurrPageY(indexHong) - cx && indexHong > 0) {
					indexHong--;
				}
				_mRoleHong.change(getCurrPageY(indexHong));
				fightData();
				showArrtWZTip("hong");
				boolMap.put("hong", false);
				AudioPlayer.getInstance().playSound("audio/Begin_ChangeRole.mp3");
			} else if (boolMap.get("lv") && lvNum > 0) {
				float yyLv = _mRoleLv.getsmY();
				if (yyLv > getCurrPageY(indexLv) + cx && indexLv < 2) {
					indexLv++;
					hideGuide();
				} else if (yyLv < getCurrPageY(indexLv) - cx && indexLv > 0) {
					indexLv--;
				}
				_mRoleLv.change(getCurrPageY(indexLv));
				fightData();
				showArrtWZTip("lv");
				boolMap.put("lv", false);
				AudioPlayer.getInstance().playSound("audio/Begin_ChangeRole.mp3");
			} else if (boolMap.get("zi") && ziNum > 0) {
				float yyZi = _mRoleZi.getsmY();
				if (yyZi > getCurrPageY(indexZi) + cx && indexZi < 2) {
					indexZi++;
					hideGuide();
				} else if (yyZi < getCurrPageY(indexZi) - cx && indexZi > 0) {
					indexZi--;
				}
				_mRoleZi.change(getCurrPageY(indexZi));
				fightData();
				showArrtWZTip("zi");
				boolMap.put("zi", false);
				AudioPlayer.getInstance().playSound("audio/Begin_ChangeRole.mp3");
			}
		}
	};

	/**
	 * Lazily builds the only instance; the constructor lays out every actor once.
	 */
	public static BeginWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new BeginWnd();
		}
		return _mInstance;
	}

	private BeginWnd() {
		// initBnt casts and attaches listeners to the children named btnClose, bntMZX and
		// bntMZXan, so they must already be children of the window when the constructor reaches
		// it.
		super(UIManager.getInstance().getTopLay(), "BeginWnd", UIShowType.DROP, UILayFixType.Custom, true);
		_mWPContent = new DisplayObjectContainer();
		_mMZXContent = new DisplayObjectContainer();
		// Actors are drawn in child order, so this container, added first, lies beneath everything
		// init adds later.
		addActor(_mMZXContent);
		setPosition(15, 85);

		init();
		initBnt();
	}

	/**
	 * Resets the drag flags and builds the role strips, their lock sprites and the number
	 * displays; the strips start untouchable and visible content is filled in later by show.
	 */
	public void init() {
		boolMap.put("lan", false);
		boolMap.put("huang", false);
		boolMap.put("hong", false);
		boolMap.put("lv", false);
		boolMap.put("zi", false);

		_mRoleBG = new RoleSelect();
		_mRoleBG.setPosition(45, 200);
		addActor(_mRoleBG);

		mScore = SeriesSprite.getObj();
		addActor(mScore);

		addActor(NumContainer);
		_gqNum = SeriesSprite.getObj();
		NumContainer.addActor(_gqNum);
		
		_mIsLockTip = Sprite_m.getSprite_m("wnd/xz_wjs.png");
		_mIsLockTip.setPosition(62, 167);
		addActor(_mIsLockTip);
		_mRoleHuang = new RoleCreate(1);
		addActor(_mRoleHuang);
		_mRoleHuang.setTouchable(Touchable.disabled);
		_mRoleHong = new RoleCreate(2);
		addActor(_mRoleHong);
		_mRoleHong.setTouchable(Touchable.disabled);
		_mRoleLv = new RoleCreate(3);
		addActor(_mRoleLv);
		_mRoleLv.setTouchable(Touchable.disabled);
		_mRoleLan = new RoleCreate(4);
		addActor(_mRoleLan);
		_mRoleLan.setTouchable(Touchable.disabled);
		_mRoleZi = new RoleCreate(5);
		addActor(_mRoleZi);
		_mRoleZi.setTouchable(Touchable.disabled);
		_mRoleHuang.setPosition(45, 206);
		_mRoleHong.setPosition(128, 206);
		_mRoleLv.setPosition(214, 206);
		_mRoleLan.setPosition(298, 206);
		_mRoleZi.setPosition(381, 206);
		// Lock x is i * 86 + 65 - i * 1.6, so slot 0 sits at 65 and slot 4 at 402.6, each over its
		// colour's strip.
		for (int i = 0; i < 5; i++) {
			Sprite_m suo = Sprite_m.getSprite_m("wnd/gq_suo.png");
			suo.setTouchable(Touchable.disabled);
			addActor(suo);
			suo.setPosition(i * 86 + 65 - i * 1.6f, 260);
			_mLockMap.put(i, suo);
		}
		
		_mRecomFight = Sprite_m.getSprite_m("wnd/gq_db11.png");
		addActor(_mRecomFight);
		_mRecomFight.setPosition(282, 333);
		_mRecomFightNum = SeriesSprite.getObj();
		addActor(_mRecomFightNum);

		_mFightNUm = SeriesSprite.getObj();
		addActor(_mFightNUm);
		addActor(_mWPContent);
	}

	/**
	 * The sight container carries the name bntMZX so that ICOnTouchDown can recognise it through
	 * getCurrentTargetName. Its price, check and free labels are made untouchable so that they do
	 * not take touches themselves.
	 */
	public void initBnt() {
		_mbntClose = (Sprite_m) getChildByName("btnClose");
		_mbntClose.addEventListener("TouchDown", ICOnTouchDown);

		_mMZXContent.addActor(getChildByName("bntMZX"));
		_mMZXgou = (Sprite_m) getChildByName("bntMZXan");
		_mMZXContent.addActor(_mMZXgou);

		_mMZX_ZSNum = SeriesSprite.getObj();
		_mMZXContent.addActor(_mMZX_ZSNum);

		_mMZX_ZS = Sprite_m.getSprite_m();
		_mMZXContent.addActor(_mMZX_ZS);

		_mMZXTipBG = Sprite_m.getSprite_m("global/gq_xiaohongquan.png");
		_mMZXContent.addActor(_mMZXTipBG);

		_mMZXTipNum = SeriesSprite.getObj();
		_mMZXContent.addActor(_mMZXTipNum);

		_mMZXFree = Sprite_m.getSprite_m("wnd/xz_mf.png");
		_mMZXContent.addActor(_mMZXFree);

		_mMZX_ZSNum.setPosition(371, 612);
		_mMZX_ZS.setPosition(337, 605);
		_mMZXTipBG.setPosition(317, 632);
		_mMZXFree.setPosition(382, 613);
		_mMZXContent.setName("bntMZX");
		_mMZX_ZSNum.setTouchable(Touchable.disabled);
		_mMZX_ZS.setTouchable(Touchable.disabled);
		_mMZXgou.setTouchable(Touchable.disabled);
		_mMZXFree.setTouchable(Touchable.disabled);
		_mMZXContent.addEventListener("TouchDown", ICOnTouchDown);
	}

	/**
	 * 创建角色
	 * 
	 */
	public void createRole() {// 把获取到的各种数量进行判断
		_mRoleHuang.setPicture(1);
		_mRoleHong.setPicture(2);
		_mRoleLv.setPicture(3);
		_mRoleLan.setPicture(4);
		_mRoleZi.setPicture(5);
		if (huangNum > 0) {
			_mRoleHuang.setVisible(true);
			_mLockMap.get(0).setVisible(false);
		} else {
			_mRoleHuang.setVisible(false);
			_mLockMap.get(0).setVisible(true);
		}
		if (hongNum > 0) {
			_mRoleHong.setVisible(true);
			_mLockMap.get(1).setVisible(false);
		} else {
			_mRoleHong.setVisible(false);
			_mLockMap.get(1).setVisible(true);
		}
		if (lvNum > 0) {
			_mRoleLv.setVisible(true);
			_mLockMap.get(2).setVisible(false);
		} else {
			_mRoleLv.setVisible(false);
			_mLockMap.get(2).setVisible(true);
		}
		if (lanNum > 0) {
			_mRoleLan.setVisible(true);
			_mLockMap.get(3).setVisible(false);
		} else {
			_mRoleLan.setVisible(false);
			_mLockMap.get(3).setVisible(true);
		}
		if (ziNum > 0) {
			_mRoleZi.setVisible(true);
			_mLockMap.get(4).setVisible(false);
		} else {
			_mRoleZi.setVisible(false);
			_mLockMap.get(4).setVisible(true);
		}
		setIndex();
	}

	public void setIndex() {// 获取保存的索引值的角色，获取保存的数据
		// Only saved entries with a positive id whose role level is above 0 move a strip; unknown
		// keys are ignored, and colours without such an entry keep their current index.
		for (Map.Entry<String, Integer> roleSave : RoleDataMgr.getInstance().getRoleSave().entrySet()) {
			if (roleSave.getValue() > 0) {
				if (RoleDataMgr.getInstance().getroleLVMap(roleSave.getValue()) > 0) {
					if ("huang".equals(roleSave.getKey())) {
						indexHuang = getIndex(roleSave.getValue(), 1);
						_mRoleHuang.change(getCurrPageY(indexHuang));
					} else if ("hong".equals(roleSave.getKey())) {
						indexHong = getIndex(roleSave.getValue(), 2);// 根据颜色种类返回当前的索引值
						_mRoleHong.change(getCurrPageY(indexHong));
					} else if ("lv".equals(roleSave.getKey())) {
						indexLv = getIndex(roleSave.getValue(), 3);
						_mRoleLv.change(getCurrPageY(indexLv));
					} else if ("lan".equals(roleSave.getKey())) {
						indexLan = getIndex(roleSave.getValue(), 4);
						_mRoleLan.change(getCurrPageY(indexLan));
					} else if ("zi".equals(roleSave.getKey())) {
						indexZi = getIndex(roleSave.getValue(), 5);
						_mRoleZi.change(getCurrPageY(indexZi));
					}
				}
			}
		}
	}

	/**
	 * Position of roleId in the colour's id list, for example 1 for the id 9 in [7, 9, 12]; an id
	 * that is not in the list falls back to page 0.
	 */
	private int getIndex(int roleId, int color) {// 根据颜色种类返回索引，roleId为存储的id
		List<Integer> geridList = RoleDataMgr.getInstance().getSameColorId(color);
		int i = 0;
		for (Integer index : geridList) {// 保存的id和获取解锁的id相同的话，返回相应的索引值
			if (roleId == index) {
				return i;
			}
			i++;
		}
		return 0;
	}

	/**
	 * Only registered while the window is shown; hide removes the same two listeners.
	 */
	public void addGestureEventLister() {
		_mRoleBG.addEventListener("GestureEventPan", ICOnPan);
		_mRoleBG.addEventListener("GestureEventPanStop", ICOnPanStop);
	}

	public void removeGestureEventLister() {
		_mRoleBG.removeEventListener("GestureEventPan", ICOnPan);
		_mRoleBG.removeEventListener("GestureEventPanStop", ICOnPanStop);
	}

	/**
	 * Order matters: guide decides whether the sight row shows, showData loads counts, the price
	 * and the sight state, createRole uses those counts, and fightData uses the restored indexes.
	 * type is reset before showData, which may set it to 1.
	 */
	@Override
	public void show() {
		super.show();
		type = 0;
		SceneChangeWnd.getInstance().removeGestureEventLister();
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
		ResourceManager.getAudioM().getSoundFromAssets("audio/Begin_FlyTILI.mp3");

		addGestureEventLister();
		guide();
		showData();
		createRole();
		
		
		if (arr != null) {
			arr.setVisible(false);
		}
		_mIsLockTip.setVisible(false);
		fightData();
	}

	/**
	 * Role reported by RoleDataMgr.getRole when the change-role guide opens; a value above 0 lets
	 * hideGuide end that guide on the first page advance.
	 */
	public int colorGuide = 0;

	/**
	 * In guide mode the sight row is hidden before scene 3, and on level 3 at scene 3 its guide
	 * opens; in every other case the row is visible.
	 */
	private void guide() {
		int gqID = GuanDataMgr.getInstance().mCurrGuanId;
		if (GameValue.isGuide && GameValue.maxScene < 3 && !GuideData.getInstance().isFinish(GuideData.mzx_guide)) {
			_mMZXContent.setVisible(false);
		} else if (GameValue.isGuide && gqID == 3 && GameValue.maxScene == 3
				&& !GuideData.getInstance().isFinish(GuideData.mzx_guide)) {
			_mMZXContent.setVisible(true);
			GuideWnd.getInstance().setGuide(GuideWnd.MZX_guide);
			GuideWnd.getInstance().show();
		} else {
			_mMZXContent.setVisible(true);
		}

		// The change-role guide opens only when getRole reports a role above 0 and the player has
		// not changed roles before.
		if (GameValue.isGuide && gqID != 3 && !RoleDataMgr.isChangeRole) {
			colorGuide = RoleDataMgr.getInstance().getRole();
			if (colorGuide > 0) {
				GuideWnd.getInstance().setGuide(GuideWnd.ChangeRole_guid);
				GuideWnd.getInstance().show();
			}
		} 
		
	}

	/**
	 * Fills the per-visit parts: score, level number, level type clip, drop icons, unlocked
	 * counts, sight price and state, and the start button.
	 */
	public void showData() {
		int gqID = GuanDataMgr.getInstance().mCurrGuanId;
		Sprite_m guanqia = (Sprite_m) getChildByName("guanqia");
		mScore.setDisplay(GameUtils.getAssetUrl(23, GameValue.getSceneMaxScore(gqID)), -2);
		mScore.setPosition(179, 610);
		// The level number's position and tilt depend on its digit count: below 10, below 100, or
		// larger.
		if (gqID < 10) {
			_gqNum.setDisplay(GameUtils.getAssetUrl(24, gqID), -4);
			_gqNum.setPosition(223, 722);

			NumContainer.setRotation(-5);
			guanqia.setPosition(202, 698);
			guanqia.setRotation(-5);
		} else if (gqID < 100) {
			_gqNum.setDisplay(GameUtils.getAssetUrl(24, gqID), -4);
			_gqNum.setPosition(221, 718);

			NumContainer.setRotation(-4);
			getChildByName("guanqia").setPosition(188, 698);
			guanqia.setRotation(-3);
		} else {
			_gqNum.setDisplay(GameUtils.getAssetUrl(24, gqID), -4);
			_gqNum.setPosition(188, 727);
			NumContainer.setRotation(-6);
			getChildByName("guanqia").setPosition(179, 698);
			guanqia.setRotation(0);
		}
		GuanData data = GuanDataMgr.getInstance().getGuanDataById(gqID);
		// A new type clip is fetched each visit; auto clean is off, so hide must delete it through
		// delMc.
		_mgqType = MovieClipManager.getInstance().getMovieClip("levelType" + data.mType, true);
		_mgqType.setIsAutoClean(false);
		addActor(_mgqType);
		_mgqType.setPosition(125, 510);

		// Each of up to three mRandomDropPT entries is split on commas, and only its first field,
		// the item id, is used. An empty first entry shows no icons, and an id of 6 gets a
		// slightly shifted position.
		String[] list = GuanDataMgr.getInstance().getGuanDataById(gqID).mRandomDropPT;
		MaterialIcon aim;
		for (int i = 0; i < 3; i++) {
			if (!list[0].isEmpty() && i < list.length) {
				String[] goods = list[i].split(",");
				if (!aimMap.containsKey(i)) {
					aim = MaterialIcon.getIcon();
					_mWPContent.addActor(aim);
					aimMap.put(i, aim);
				}
				aimMap.get(i).getIconCon(Integer.parseInt(goods[0]), 1);
				aimMap.get(i).setPosition(212.5f + i * 79, 460);
				if (Integer.parseInt(goods[0])==6) {
					aimMap.get(i).setPosition(i * 79+221, 462);
				}
				aimMap.get(i).setName("wpbtn" + Integer.parseInt(goods[0]));
				aimMap.get(i).addEventListener("TouchDown", ICOnTouchDown);
			}

		}

		// 各个颜色的最大数量
		lanNum = RoleDataMgr.getInstance().getIsLockNum(4);
		huangNum = RoleDataMgr.getInstance().getIsLockNum(1);
		hongNum = RoleDataMgr.getInstance().getIsLockNum(2);
		lvNum = RoleDataMgr.getInstance().getIsLockNum(3);
		ziNum = RoleDataMgr.getInstance().getIsLockNum(5);
		boolean isGuide = false;
		// In guide mode before level 3 with the sight guide unfinished, a held LINESIGHT is not
		// applied automatically.
		if (GameValue.isGuide && gqID < 3 && !GuideData.getInstance().isFinish(GuideData.mzx_guide)) {
			isGuide = true;
		}
		// The price comes as {currency type, amount}; a null result keeps the previous values.
		int[] buyData = CoinMag.getInstance().getItemPrice(GoodsEnum.LINESIGHT);
		if (buyData != null) {
			_mXH_TYPE = buyData[0];
			_mXH_ZS = buyData[1];
		}
		if (_mXH_TYPE == 12) {
			_mMZX_ZS.setTexture("global/sc_zsxiaojb.png");
		} else {
			_mMZX_ZS.setTexture("wnd/sc_zsxiao.png");
		}
		_mMZX_ZS.setVisible(true);

		// A held LINESIGHT is applied automatically, consuming one, setting type 1 and showing the
		// free badge with the remaining count. On level 3 during the sight guide, the check is
		// drawn unselected.
		if (GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT) > 0 && !isGuide) {
			GameValue.mIsTakeLine = true;
			GoodsEnum.getInstance().setGoodsId(GoodsEnum.LINESIGHT, -1);
			type = 1;
			_mMZX_ZSNum.setVisible(false);
			_mMZXFree.setVisible(true);
			_mMZXTipBG.setVisible(true);
			_mMZXgou.setTexture("wnd/xz_gou1.png");
			_mMZXgou.setName("xz_gou1");
			if (GameValue.isGuide && gqID == 3 && !GuideData.getInstance().isFinish(GuideData.mzx_guide)) {
				_mMZXgou.setTexture("wnd/xz_gou2.png");
				_mMZXgou.setName("xz_gou2");
			}
			_mMZXTipNum.setDisplay(GameUtils.getAssetUrl(43, GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT)));
			_mMZXTipNum.setVisible(true);
			// Centres the count on x 328 by subtracting half of its width.
			_mMZXTipNum.setPosition(328 - _mMZXTipNum.getWidth() * 0.5f, 637.5f);
		} else {
			GameValue.mIsTakeLine = false;
			_mMZX_ZSNum.setDisplay(GameUtils.getAssetUrl(23, _mXH_ZS), -2);
			_mMZX_ZSNum.setVisible(true);
			_mMZXFree.setVisible(false);
			_mMZXTipBG.setVisible(false);
			_mMZXgou.setTexture("wnd/xz_gou2.png");
			_mMZXgou.setName("xz_gou2");
			_mMZXTipNum.setVisible(false);
		}

		_mMZXContent.setTouchable(Touchable.enabled);
		beginBntMc = MovieClipManager.getInstance().getMovieClip("BeginBntMc", true);
		addActor(beginBntMc);
		beginBntMc.setOrigin(100, 5);
		beginBntMc.setPosition(130, 142);

		beginBntMc.addEventListener("TouchDown", ICOnTouchDown);
		beginBntMc.setTouchable(Touchable.enabled);
		int tili = GuanDataMgr.getInstance().getCurrGuanData().mphyOput;
		// Replaces the clip's TiLi part with a sprite named after the stamina cost, so a cost of 5
		// uses gg5.png.
		beginBntMc.swapMcByName("TiLi", Sprite_m.getSprite_m("gg" + tili + ".png"));

	}

	/**
	 * 显示角色的属性值,arrt为角色颜色的名字
	 */
	public void showArrtWZTip(String arrt) {// 根据名字显示相应的属性
		// Looks up the role at the colour's current page and its level under the key Role plus its
		// id; a missing key leaves the level at 0.
		int roleId = 0;
		int roleLv = 0;
		if ("huang".equals(arrt)) {
			roleId = RoleDataMgr.getInstance().getSameColorId(1).get(indexHuang);
		} else if ("hong".equals(arrt)) {
			roleId = RoleDataMgr.getInstance().getSameColorId(2).get(indexHong);
		} else if ("lv".equals(arrt)) {
			roleId = RoleDataMgr.getInstance().getSameColorId(3).get(indexLv);
		} else if ("lan".equals(arrt)) {
			roleId = RoleDataMgr.getInstance().getSameColorId(4).get(indexLan);
		} else if ("zi".equals(arrt)) {
			roleId = RoleDataMgr.getInstance().getSameColorId(5).get(indexZi);
		}
		if (RoleDataMgr.roleLVMap.containsKey("Role" + roleId)) {
			roleLv = RoleDataMgr.roleLVMap.get("Role" + roleId);
		}
		// Level 0 or below is treated as locked and shows the lock tip instead of the stats.
		// clearActions restarts the fade on each swipe: 0.1 in, 1.5 held, 0.8 out.
		if (roleLv <= 0) {
			if (arr != null) {
				arr.setVisible(false);
			}
			_mIsLockTip.setVisible(true);
			_mIsLockTip.clearActions();
			_mIsLockTip.addAction(
					Actions.sequence(Actions.alpha(1, 0.1f), Actions.delay(1.5f), Actions.alpha(0, 0.8f)));// 图片的透明度渐变
		} else {
			RoleLVData getRoleLVData = RoleDataMgr.getInstance().getRoleLVData(roleId, roleLv);
			arr = ArrtWZTip.getInstance();
			if (arr.getParent() == null) {
				addActor(arr);
			}
			arr.setVisible(true);
			_mIsLockTip.setVisible(false);
			arr.showArrt(roleId, roleLv, getRoleLVData.mAttack, FightDataCfg.getInstance().fightingFormula(roleId, roleLv));// 显示角色的各种数据
			arr.setPosition(63, 155);
			arr.clearActions();
			arr.addAction(
					Actions.sequence(Actions.alpha(1, 0.1f), Actions.delay(1.5f), Actions.alpha(0, 0.8f)));// 图片的透明度渐变
		}
	}

	/**
	 * 点下开始保存数据
	 */
	public void saveRole() {// 获取不同颜色的所有数据（解锁），给不同颜色的角色保存相应id，保存相应的数据
		// Saves the id on each colour's current page; colours with no unlocked roles keep their
		// earlier saved value, and the whole set is then persisted.
		if (huangNum > 0) {
			RoleDataMgr.getInstance().setRoleSave("huang", RoleDataMgr.getInstance().getSameColorId(1).get(indexHuang));
		}
		if (hongNum > 0) {
			RoleDataMgr.getInstance().setRoleSave("hong", RoleDataMgr.getInstance().getSameColorId(2).get(indexHong));
		}
		if (lvNum > 0) {
			RoleDataMgr.getInstance().setRoleSave("lv", RoleDataMgr.getInstance().getSameColorId(3).get(indexLv));
		}
		if (lanNum > 0) {
			RoleDataMgr.getInstance().setRoleSave("lan", RoleDataMgr.getInstance().getSameColorId(4).get(indexLan));
		}
		if (ziNum > 0) {
			RoleDataMgr.getInstance().setRoleSave("zi", RoleDataMgr.getInstance().getSameColorId(5).get(indexZi));
		}
		GameValue.getInstance().savePreferencesData();// 保存角色信息
	}

	/**
	 * Sums the fightingFormula value of the role on each unlocked colour's current page. The
	 * recommended number is drawn with a different digit set depending on whether it exceeds that
	 * sum.
	 */
	private void fightData() {// 获取战斗数据
		fight = 0;
		if (huangNum > 0) {
			fight(huangNum, indexHuang, 1);
		}
		if (hongNum > 0) {
			fight(hongNum, indexHong, 2);
		}
		if (lvNum > 0) {
			fight(lvNum, indexLv, 3);
		}
		if (lanNum > 0) {
			fight(lanNum, indexLan, 4);
		}
		if (ziNum > 0) {
			fight(ziNum, indexZi, 5);
		}
		_mFightNUm.setDisplay(GameUtils.getAssetUrl(50, fight));
		_mFightNUm.setPosition(374, 355);
		int recom = GuanDataMgr.getInstance().getCurrGuanData().recomFight;
		if (recom > fight) {
			_mRecomFightNum.setDisplay(GameUtils.getAssetUrl(34, recom));
		} else {
			_mRecomFightNum.setDisplay(GameUtils.getAssetUrl(51, recom), -1);
		}
		_mRecomFightNum.setPosition(375, 383);
		floatingTip();
	}

	private void floatingTip() {// 浮动提示
		// Any earlier tip is removed first. The first total after show only becomes the baseline;
		// after that, going from 1200 to 1350 shows a rise of 150, and the new total becomes the
		// baseline.
		if (fight - fightLast != 0) {
			if (FloatingTip.getInstance().getParent() != null) {
				FloatingTip.getInstance().clearActions();
				FloatingTip.getInstance().removeAll();
				FloatingTip.getInstance().remove();
			}
			if (fightLast == 0) {
				fightLast = fight;
			} else {
				FloatingTip.getInstance().tipFight(Math.abs(fight - fightLast), fight - fightLast > 0);
				fightLast = fight;
				addActor(FloatingTip.getInstance());
				FloatingTip.getInstance().setPosition(11, 0);
				FloatingTip.getInstance().getColor().a = 1;
				// The tip rises to y 80 with a sine ease, fades out and then removes itself.
				FloatingTip.getInstance().addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.1f),
						Actions.moveTo(11, 80, 0.8f, Interpolation.sineOut), Actions.alpha(0, 0.3f),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								FloatingTip.getInstance().removeAll();
								FloatingTip.getInstance().remove();
							}
						})));
			}
		}
	}

	/**
	 * Adds to fight rather than replacing it, so fightData must zero fight before the first call.
	 */
	private void fight(int num, int indexColor, int color) {// 按颜色种类和当前索引累加角色战斗力
		int roleId = RoleDataMgr.getInstance().getSameColorId(color).get(indexColor);
		int roleLV = RoleDataMgr.getInstance().getroleLVMap(roleId);
		fight += FightDataCfg.getInstance().fightingFormula(roleId, roleLV);// 输入角色id和当前等级，计算角色的战斗力
	}

	/**
	 * Page 0 is -257, page 1 is -138 and page 2 is 14; any other index falls back to -257.
	 */
	private float getCurrPageY(int i) {// 获取当前页面的Y坐标
		float y = -257;
		switch (i) {
		case 0:
			y = -257;
			break;
		case 1:
			y = -138;
			break;
		case 2:
			y = 14;
			break;
		default:
			break;
		}
		return y;
	}

	@Override
	public void hide() {
		super.hide();
		if (arr != null)
			arr.delIconMovie();
		delMc(_mgqType);
		delMc(beginBntMc);
		removeGestureEventLister();
		// Also removes SceneChangeWnd's listeners; the close path adds them back right after this
		// call.
		SceneChangeWnd.getInstance().removeGestureEventLister();
		
		_mRoleHuang.delRoleMC();
		_mRoleHong.delRoleMC();
		_mRoleLv.delRoleMC();
		_mRoleLan.delRoleMC();
		_mRoleZi.delRoleMC();
		
		fightLast = 0;
		for (MaterialIcon obj : aimMap.values()) {
			obj.cleanObj();
			obj.remove();
			ObjPool.getInstance().addPool(obj);
		}
		aimMap.clear();
	}

	private void beginGame() {

		// Both controls stay disabled while the clip plays, so the stamina cannot be taken twice;
		// onPlayCallBack's timer re-enables only the start button.
		beginBntMc.setTouchable(Touchable.disabled);
		_mMZXContent.setTouchable(Touchable.disabled);
		MovieClip begin = MovieClipManager.getInstance().getMovieClip("FlyTiLiMC", false, onPlayCallBack);
		AudioPlayer.getInstance().playSound("audio/Begin_FlyTILI.mp3");
		begin.setIsAutoClean(true);
		begin.setPosition(267, 480);
		UIManager.getInstance().getTipLay().addActor(begin);
	}

	/*** 按钮动作 */
	public void bntAction(Object object) {
		((Actor) object)
				.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));

	}

	/**
	 * Runs on a forward page change; in guide mode it ends the change-role guide once, saves that
	 * state and clears colorGuide so later swipes skip it.
	 */
	private void hideGuide() {
		if (GameValue.isGuide && !RoleDataMgr.isChangeRole && colorGuide > 0) {
			RoleDataMgr.isChangeRole = true;
			GameValue.getInstance().savePreferencesData();
			colorGuide = 0;
			GuideWnd.getInstance().changeRole();
		}
	}
}
