/*
 * A singleton tutorial overlay that runs scripted guide sequences over the game screens, using
 * darkening sprites, a highlight mask clip, a pointing finger clip, an arrow clip and a speaking
 * leader clip with a tip bubble. Two fields drive it: guide selects the sequence and index is the
 * step within it. show() enters the selected sequence only at index 0; after that, touches on
 * overlay pieces (ICOnTouchDown), animation events from the leader, tip and mask clips, the named
 * timers handled by lay, and outside calls to the step methods each move index forward. Callers
 * set the guide with setGuide before show(); hide() removes every piece and resets index to 0 and
 * guide to -1.
 */
package com.Velnenor.phoneGame.UI.guide;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.fight.bottom.ItemCon;
import com.Velnenor.phoneGame.UI.newRoleInformation.NewRoleInfWnd;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.character.Hero;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashMap;
import java.util.Map;

/**
 * Placed on the UI manager's tip layer with a custom layout; the constructor is private, so
 * getInstance is the only way to reach the window.
 */
public class GuideWnd extends UIWnd 
{
	private static GuideWnd _mInstance;
	
	/**
	 * Guide ids, compared against guide all through the class; 8 and 12 are not assigned to any of
	 * them.
	 */
	public static int Target_guide = 1;//目标引导
	public static int Change_guide = 2;//切换引导
	public static int Sides_guide = 3;//左右移动引导
	public static int EnterCJ_guide = 4;//进入超级子弹引导
	public static int OutCJ_guide = 5;//退出超级子弹引导
	public static int MainMap_guide = 6;//主城进入副本引导
	public static int Role_guide = 7;//角色升级引导
	public static int Skill_guide = 9;//技能
	public static int MZX_guide = 10;//魔座系
	public static int Prop_guid = 11;//道具
	public static int Lost_guid = 13;//首次失败提示引导
	public static int LostRole_guid = 14;//首次失败提示引导角色
	public static int LostShouZhi_guid = 15;//失败提示引导手指
	public static int ChangeRole_guid = 16;//选择角色色号引导
	/**
	 * Cleared when the lostRole sequence finishes its last step.
	 */
	public static boolean isFirstLost = false;//首次失败引导
	
	/**
	 * Sequence selected by setGuide; hide sets it to -1 so that no sequence branch matches until a
	 * new guide is set.
	 */
	public int guide;
	/**
	 * Gate for ICOnTouchDown: most touch branches act only while it is true and clear it when they
	 * accept a touch, so a second tap cannot skip a step. It is set by the tip clip reaching frame
	 * 10, by changePP step 0 and by prop step 5.
	 */
	private boolean canTouch = false;
	
	MovieClip _mLeaderMc;
	MovieClip _mLeaderTipMc;
	//掩码提示
	MovieClip _mMaskTipMc;
	//手指
	MovieClip _mShouZhiMc;
	//箭头
	MovieClip _mJianTouMc;
	
	/**
	 * Overlay sprites keyed by name ("zz1" to "zz7"), so setTP can reuse a sprite instead of
	 * stacking a new one; hide removes them all and clears the map.
	 */
	private Map<String, Sprite_m> _mSpriteMap = new HashMap<String, Sprite_m>();
	/**
	 * contain is added after containMC in the constructor, so the overlay sprites draw above the
	 * mask clip; clips added straight to the window come later still and draw on top of both.
	 */
	private DisplayObjectContainer contain = new DisplayObjectContainer();
	private DisplayObjectContainer containMC = new DisplayObjectContainer();
	
	/**
	 * Created on first use; later calls return the same window, so guide and index keep their
	 * values across show and hide.
	 */
	public static GuideWnd getInstance()
	{
		if(_mInstance == null)
		{
			_mInstance = new GuideWnd();
		}
		return _mInstance;
	}
	

	private GuideWnd() 
	{
		super(UIManager.getInstance().getTipLay(), "", UIShowType.NONE, UILayFixType.Custom, false);
		this.addActor(containMC);
		this.addActor(contain);
	}
	
	/**
	 * Only stores the id and leaves index alone, so it must be called while index is 0 (after hide
	 * or at start) for show() to start the new sequence.
	 */
	public void setGuide(int guide)
	{
		this.guide = guide;
	}
	
	@Override
	public void show() 
	{
		// Every branch requires index == 0, so calling show() again in the middle of a sequence
		// does not restart it. Skill and prop set their play flags first because their step 0 only
		// runs while the flag is true.
		super.show();
		if(guide == Target_guide && index == 0)
		{
			launchPP();
		}
		else if(guide == Change_guide && index == 0)
		{
			changePP();
		}
		else if(guide == Sides_guide && index == 0)
		{
			sidesPP();
		}
		else if(guide == EnterCJ_guide && index == 0)
		{
			enterCJ();
		}
		else if(guide == OutCJ_guide && index == 0)
		{
			outCJ();
		}
		else if(guide == MainMap_guide && index == 0)
		{
			mainMap();
		}
		else if(guide == Role_guide && index == 0)
		{
			role();
		}
		else if(guide == Skill_guide && index == 0)
		{
			isPlaySkill = true;
			skill();
		}
		else if(guide == MZX_guide && index == 0)
		{
			MZX();
		}
		else if(guide == Prop_guid && index == 0)
		{
			isPlayProp = true;
			prop();
		}
		else if(guide == Lost_guid && index == 0)
		{
			lost();
		}
		else if(guide == LostRole_guid && index == 0)
		{
			lostRole();
		}
		else if(guide == LostShouZhi_guid && index == 0)
		{
			lostShouZhi();
		}
		else if(guide == ChangeRole_guid && index == 0)
		{
			changeRole();
		}
	}
	
	//控制点击引导好控制起滑时观察拖动点
	public void panPP()
	{
		if(guide == Target_guide && index == 5)
		{
			launchPP();
		}
	}
	
	
	/**
	 * Launch sequence. Step 0 shows the mask and waits; ICOnTouchDown moves 1 to 2 and calls back
	 * in. Step 2 swaps the mask for darkening sprites and a finger. Step 3 hides the finger and
	 * re-shows it through timer lay1. Step 4 turns scene input back on and adds the arrow through
	 * timer lay2. Step 5 closes.
	 */
	public void launchPP()
	{
		if(guide == Target_guide)
		{
			if (index == 0)
			{
				createMask(270,730);
				// Reports launch step 1 here; step 2 is reported by the delayed guideFirst timer
				// in index 5.
				phoneGame.getInstance().guideLog(1);
				index = 1;
			}
			else if(index == 2)
			{
				delMc(_mMaskTipMc);
				delMc(_mLeaderMc);
				delMc(_mLeaderTipMc);
		
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 0, 0, 12, 2.5f);
				setTP("zz2", url, 0, 450, 7.2f, 3f);
				setTP("zz3", url, 0, 0, 1, 1).setVisible(false);
				setTP("zz4", url, 0, 0, 1, 1).setVisible(false);
				createShouzhiMC(400, 380);
				index = 3;
				
			}
			else if(index == 3)
			{
				String url = "wnd/xz_zhezhao.png";
				// Reusing zz2 moves it from x 0 to 330 and narrows its x scale from 7.2 to 4,
				// opening the left part of the screen.
				setTP("zz2", url, 330, 450, 4f, 3f);
				_mShouZhiMc.setVisible(false);
				TimerManager.getInstance().addTimer("lay1", lay, 1, 400);
				index = 4;
			}
			else if(index == 4)
			{
				GameWorldScene.getInstance().addEventListener();
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 0, 0, 12, 1);
				setTP("zz2", url, 0, 140, 1, 1);
				
				_mShouZhiMc.setVisible(false);
				TimerManager.getInstance().addTimer("lay2", lay, 1, 80);
				index = 5;
			}
			else if(index == 5)
			{
				GameWorldScene.getInstance().addEventListener();
				// The handler removes its own timer by name after logging once.
				TimerManager.getInstance().addTimer("guideFirst", new ITimerTaskHandle() {
					@Override
					public void onTimerHandle(TaskData data) {
						phoneGame.getInstance().guideLog(2);
						TimerManager.getInstance().removeTime("guideFirst");
					}
				}, 1, 300);
				PayMrg.getInstance().showGuideFirst();//显示首充礼包
				// Shows the first-pay offer, then hide() resets index and guide so that later
				// panPP calls do nothing.
				hide();
			}
		}
	}
	
	/**
	 * Switch sequence. Step 0 runs only while no leader clip exists. index changes from 0 to 1 in
	 * the animation callback when the tip appears; a touch on sprite zz3 then switches the fight
	 * and calls back in for step 1. Step 2 only closes.
	 */
	public void changePP()
	{
		if(guide == Change_guide)
		{
			
			if(index == 0)
			{
				if(_mLeaderMc == null)
				{
					// Touch is allowed at once here, unlike the other sequences that wait for the
					// tip clip to reach frame 10.
					canTouch = true;
					createMask(320, 110);
					String url = "wnd/xz_zhezhao.png";
					setTP("zz3", url, 270, 5, 2.2f, 0.5f);
				}
			}
			else if(index == 1)
			{
				delMc(_mMaskTipMc);
				// Assumes the finger already exists; createLeadMC makes it for this guide when the
				// mask's event fires.
				_mShouZhiMc.setScale(0.8f);
				_mShouZhiMc.setPosition(490, 390);
				// Hides every sprite, then shows only zz1 again, so just the narrow strip that zz1
				// covers stays dark.
				for(Sprite_m spr : _mSpriteMap.values())
				{
					spr.setVisible(false);
				}
				String url = "wnd/xz_zhezhao.png";
				Sprite_m sp = setTP("zz1", url, 0, 0, 0.8f, 2f);
				sp.setVisible(true);
				index = 2;
			}
			else if(index == 2)
			{
				hide();
			}
		}
	}
	
	/**
	 * Side-move sequence. Step 0 shows a full-screen sprite and the leader; a touch at index 0
	 * moves to 1. Step 1 shows sprites and a finger. Step 2 moves zz3 aside and re-shows the
	 * finger through timer lay3. Step 3 restores scene input and closes.
	 */
	public void sidesPP()
	{
		if(guide == Sides_guide)
		{
			if(index == 0)
			{
				String url = "global/xsyd_1.png";
				setTP("zz1",url, 270, 480, 540, 960);
				createLeadMC(1, 24, 0, 950);
			}
			else if(index == 1)
			{
				delMc(_mLeaderMc);
				delMc(_mLeaderTipMc);
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 0, 450, 12, 1.7f);
				setTP("zz2", url, 0, 30, 12, 2.5f);
				setTP("zz3", url, 0, 270, 10, 0.5f);
				createShouzhiMC(520, 375);
				// A negative x scale mirrors the finger; lay3 sets the scale back to 0.8 when it
				// shows the finger again.
				_mShouZhiMc.setScale(-0.8f, 0.8f);
				index = 2;
			}
			else if(index == 2)
			{
				String url = "wnd/xz_zhezhao.png";
				setTP("zz3", url, 450, 270, 10, 0.5f);
				_mShouZhiMc.setVisible(false);
				TimerManager.getInstance().addTimer("lay3", lay, 1, 400);
				index = 3;
			}
			else if(index == 3)
			{
				GameWorldScene.getInstance().addEventListener();
				hide();
			}
		}
	}
	
	/**
	 * Step 0 fades the whole window in from alpha 0 over 0.45 s with one darkening sprite and a
	 * finger; the next call closes it.
	 */
	public void enterCJ()
	{
		if(guide == EnterCJ_guide)
		{
			if(index == 0)
			{
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.45f)));
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 20, 230, 5, 0.5f);
				createShouzhiMC(400, 300);
				index = 1;
			}
			else if(index == 1)
			{
				hide();
			}
		}
	}
	
	/**
	 * Same two-step pattern as enterCJ, with two sprites, the finger near the top of the screen
	 * and a 0.4 s fade.
	 */
	public void outCJ()
	{
		if(guide == OutCJ_guide)
		{
			if(index == 0)
			{
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.4f)));
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 170, 450, 8, 5);
				setTP("zz2", url, 0, 100, 5, 2);
				createShouzhiMC(430, 55);
				index = 1;
			}
			else if(index == 1)
			{
				hide();
			}
		}
	}
	
	/**
	 * Step 0 waits for a touch, which ICOnTouchDown turns into index 1; it does not advance index
	 * on its own.
	 */
	public void mainMap()
	{
		if(guide == MainMap_guide)
		{
			if(index == 0)
			{
				// Scene swipes are turned off while the guide runs and turned back on in step 2
				// just before hiding.
				SceneChangeWnd.getInstance().removeGestureEventLister();
				contain.addAction(Actions.sequence(Actions.alpha(0.2f), Actions.alpha(1, 0.4f)));
				String url = "global/xsyd_48.png";
				setTP("zz1", url, 0, -20, 22, 40);
				createLeadMC(1, 33, 0, 950);
			}
			else if(index == 1)
			{
				createMask(482, 70);
				// With touch disabled on the mask, taps fall through it; its animation event still
				// reaches MaskEvent, which shows the finger for this guide.
				_mMaskTipMc.setTouchable(Touchable.disabled);
				// Relies on zz1 from step 0; reaching step 1 without step 0 would find no such
				// entry.
				_mSpriteMap.get("zz1").setVisible(false);
				String url = "wnd/xz_zhezhao.png";
				setTP("zz2", url, 170, 450, 8, 5);
				createShouzhiMC(485, 60);
				index = 2;
			}
			else if(index == 2)
			{
				SceneChangeWnd.getInstance().addGestureEventLister();
				hide();
			}
		}
	}
	
	//角色升级引导
	public void role()
	{
		// The step is taken from the stored level of role 4. At level 5 or more, index jumps to 5
		// only while it is 0 or less, so steps 6 to 9 reached later keep their place. Below level
		// 5, index is overwritten by the level on every call; for example, level 2 runs step 2
		// and, although that step sets index to 3, the next call resets it to 2 until the level
		// rises.
		if(guide == Role_guide)
		{
			//等级已达5时直接从第5步开始，否则按等级决定步骤
			if(RoleDataMgr.getInstance().getroleLVMap(4) >= 5)
			{
				if(index <= 0)
				index = 5;
			}
			else
			index = RoleDataMgr.getInstance().getroleLVMap(4);
			
			if(index == 0)
			{
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.4f)));
				NewRoleInfWnd.getInstance().removeGestureEvent();
				createMask(158, 112);
				_mMaskTipMc.setTouchable(Touchable.disabled);
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 170, 490, 8, 5);
				setTP("zz2", url, 359, 20, 3, 0.5f);
				// The finger is created with createMV here, so an earlier finger clip is not
				// removed first.
				_mShouZhiMc = createMV("MCGuide", 155, 98, 0.8f);
				
				index = 1;
			}
			else if(index == 1)
			{
				NewRoleInfWnd.getInstance().removeGestureEvent();
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.9f)));
				// Global touch is turned off until that callback calls enTouchable.
				phoneGame.getInstance().disTouchable();
				initRole(true);
				createLeadMC(1, 24, 0, 950);
				if(_mShouZhiMc == null)
				_mShouZhiMc = createMV("MCGuide", 155, 98, 0.8f);
				_mShouZhiMc.setVisible(false);
			}
			else if(index == 2)
			{
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.9f)));
				NewRoleInfWnd.getInstance().removeGestureEvent();
				initRole(false);
				if(_mLeaderTipMc != null)
				_mLeaderTipMc.goToAndPlay(38, 50, false);
				index = 3;
			}
			else if(index == 3)
			{
				NewRoleInfWnd.getInstance().removeGestureEvent();
				initRole(false);
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.9f)));
				if(_mLeaderTipMc != null)
				_mLeaderTipMc.goToAndPlay(38, 50, false);
				index = 4;
			}
			else if(index == 4)
			{
				NewRoleInfWnd.getInstance().removeGestureEvent();
				initRole(false);
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.9f)));
				if(_mLeaderTipMc != null)
				_mLeaderTipMc.goToAndPlay(38, 50, false);
				index = 5;
			}
			else if(index == 5)
			{
				NewRoleInfWnd.getInstance().removeGestureEvent();
				// Creates the leader when there is none yet, for example when level 5 or more
				// sends a first call straight here; otherwise it only replays the tip's closing
				// frames 38 to 50.
				if(_mLeaderMc == null)
				createLeadMC(1, 24, 0, 950);
				else if(_mLeaderTipMc != null)
				_mLeaderTipMc.goToAndPlay(38, 50, false);
				delMc(_mMaskTipMc);
				delMc(_mShouZhiMc);
				String url = "global/xsyd_1.png";
				setTP("zz3", url, 270, 480, 540, 960);
				// No branch handles 6: the guide waits until a touch turns 6 into 7 and 7 into 8
				// (see ICOnTouchDown).
				index = 6;
				
				// Saved at once so the flag survives a restart; step 9 clears it again but does
				// not save.
				GameValue.isGQ2First = true;
				GameValue.getInstance().savePreferencesData();
			}
			
			else if(index == 7)
			{
				_mLeaderTipMc.goToAndPlay(38, 50, false);
				String url = "global/xsyd_1.png";
				setTP("zz3", url, 270, 480, 540, 960);
			}
			else if(index == 8)
			{
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.9f)));
				// createMask is called while index is still 8, which selects the GuideMC3 clip;
				// setting index to 9 first would pick GuideMC5.
				createMask(44, 882);
				delMc(_mLeaderMc);
				delMc(_mLeaderTipMc);
				_mMaskTipMc.setTouchable(Touchable.disabled);
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 170, -20, 8, 9);
				setTP("zz2", url, 170, 902, 8, 1);
				setTP("zz3", url, 170, 902, 8, 1).setVisible(false);
				if(_mShouZhiMc == null)
				_mShouZhiMc = createMV("MCGuide", 50, 880, 0.8f);
				_mShouZhiMc.setPosition(52, 878);
				index = 9;
			}
			else if(index == 9)
			{
				// Step 9 comes only from an outside call; it restores the role window's gestures
				// and closes.
				NewRoleInfWnd.getInstance().addGestureEvent();
				GameValue.isGQ2First = false;
				hide();
			}
			
		}
	}
	
	//首次失败提示引导
	public void lost() 
	{
		// First-failure hint. The mask's animation event runs createLeadMC, which for this guide
		// also places a finger at 170,630; the next call closes the guide.
		if(guide == Lost_guid)
		{
			if(index == 0)
			{
				createMask(155, 640);
				_mMaskTipMc.setTouchable(Touchable.disabled);
				// Overrides the 0.8 alpha that createMask sets, so this mask is fainter.
				_mMaskTipMc.getColor().a = 0.4f;
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 300, 550, 3, 1);
				setTP("zz2", url, 170, 200, 8, 3);
				index = 1;
			}
			else if(index == 1)
			{
				hide();
			}
		}
	}
	
	//首次失败提示引导角色
	public void lostRole()
	{
		// Shown on the role window after a first failure. Step 0 turns global touch off; the
		// animation callback turns it back on when the tip appears at index 1. Step 1 closes the
		// tip, step 2 moves the mask to the bottom button, and step 3 records the guide as done.
		if(guide == LostRole_guid)
		{
			if(index == 0)
			{
				NewRoleInfWnd.getInstance().setTouchable(Touchable.enabled);
				phoneGame.getInstance().disTouchable();
				NewRoleInfWnd.getInstance().removeGestureEvent();
				createMask(375, 112);
				_mMaskTipMc.setTouchable(Touchable.disabled);
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 170, 490, 8, 5);
				setTP("zz2", url, 60, 20, 3, 0.5f);
				if(_mShouZhiMc == null)
				_mShouZhiMc = createMV("MCGuide", 375, 98, 0.8f);
				index = 1;
			}
			else if(index == 1)
			{
				NewRoleInfWnd.getInstance().removeGestureEvent();
				// Needs the tip clip, which exists only after the mask event has created the
				// leader and the leader's palyTip frame has run.
				_mLeaderTipMc.goToAndPlay(38, 50, false);
				index = 2;
			}
			else if(index == 2)
			{
				NewRoleInfWnd.getInstance().removeGestureEvent();
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.9f)));
				// At LostRole index 2, createMask picks GuideMC3, the same clip role step 8 uses
				// for this bottom-left spot.
				createMask(45, 883);
				delMc(_mLeaderMc);
				delMc(_mLeaderTipMc);
				_mMaskTipMc.setTouchable(Touchable.disabled);
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 170, -20, 8, 9);
				setTP("zz2", url, 170, 902, 8, 1);
				if(_mShouZhiMc == null)
				_mShouZhiMc = createMV("MCGuide", 50, 880, 0.8f);
				_mShouZhiMc.setPosition(52, 878);
				index = 3;
			}
			else if(index == 3)
			{
				// Marks the first-failure guide as finished so it is not offered again, then
				// clears the static flag.
				GuideData.getInstance().putGuideData(GuideData.firstLost_guide, 1);
				isFirstLost = false;
				hide();
			}
		}
	}
	
	/**
	 * Finger and two sprites only, with no mask or leader; the next call closes it.
	 */
	public void lostShouZhi()
	{
		if(guide == LostShouZhi_guid)
		{
			if(index == 0)
			{
				_mShouZhiMc = createMV("MCGuide", 200, 98, 0.8f);
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 170, 400, 8, 3);
				setTP("zz2", url, 300, 50, 2, 1);
				index = 1;
			}
			else if(index == 1)
			{
				hide();
			}
		}
	}
	
	/**选择角色色号引导*/
	public void changeRole()
	{
		// colorGuide from BeginWnd picks one of five slots: the mask x goes 100, 185, 270, 353,
		// 437 (about 84 apart), and the side sprites are placed to leave that slot uncovered.
		// MaskEvent later puts the finger at the same x.
		if(guide == ChangeRole_guid)
		{
			//选择人物前
			if(index == 0)
			{
				String url = "wnd/xz_zhezhao.png";
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.4f)));
				NewRoleInfWnd.getInstance().removeGestureEvent();
				if(BeginWnd.getInstance().colorGuide == 1)
				{
					createMask(100, 360);
					setTP("zz1", url, 300, 300, 5, 1.5f);
				}
				else if(BeginWnd.getInstance().colorGuide == 2)
				{
					createMask(185, 360);
					setTP("zz1", url, -10, 300, 3, 1.5f);
					setTP("zz2", url, 300, 300, 3, 1.5f);
				}
				else if(BeginWnd.getInstance().colorGuide == 3)
				{
					createMask(270, 360);
					setTP("zz1", url, 70, 300, 3, 1.5f);
					setTP("zz2", url, 390, 300, 3, 1.5f);
				}
				else if(BeginWnd.getInstance().colorGuide == 4)
				{
					createMask(353, 360);
					setTP("zz1", url, 120, 300, 4, 1.5f);
					setTP("zz2", url, 420, 300, 2, 1.5f);
				}
				else if(BeginWnd.getInstance().colorGuide == 5)
				{
					createMask(437, 360);
					setTP("zz1", url, 160, 300, 5, 1.5f);
				}
				
				_mMaskTipMc.setTouchable(Touchable.disabled);
				setTP("zz3", url, 220, 100, 4, 1);
				setTP("zz4", url, 170, 620, 8, 3);
				index = 1;
				
			}
			//选择人物后
			else if(index == 1)
			{
				hide();
			}
		}
	}
	
	/**
	 * Takes a clip by name, scales it, adds it to the window and positions it; unlike
	 * createShouzhiMC it does not remove any earlier clip held in the same field.
	 */
	private MovieClip createMV(String name,int x,int y,float sc)
	{
		MovieClip mc = MovieClipManager.getInstance().getMovieClip(name, true);
		mc.setScale(sc);
		addActor(mc);
		mc.setPosition(x, y);
		return mc;
	}
	
	/**
	 * Replaces the leader clip and plays frames play1 to play2 once; auto-clean is off, so the
	 * clip stays after it stops. Its palyTip frame event (ICOnGameWinMCEvent) then creates the tip
	 * bubble.
	 */
	private void createLeadMC(int play1,int play2,int x,int y)
	{
		delMc(_mLeaderMc);
		AudioPlayer.getInstance().playSound("audio/star1.mp3");
		_mLeaderMc = MovieClipManager.getInstance().getMovieClip("leadMc", false,ICOnGameWinMCEvent);
		_mLeaderMc.setIsAutoClean(false);
		_mLeaderMc.goToAndPlay(play1, play2, false);
		this.addActor(_mLeaderMc);
		_mLeaderMc.setPosition(x, y);
		
		// Change and Lost guides also get their finger at this point, because their step methods
		// do not create it.
		if(guide == Change_guide)
			createShouzhiMC(330, 85);
		else if(guide == Lost_guid)
			_mShouZhiMc = createMV("MCGuide", 170, 630, 0.8f);
	}
	
	/**
	 * Replaces the finger: the old clip is removed first, so only one MCGuide clip is held in this
	 * field at a time.
	 */
	private void createShouzhiMC(int x,int y)
	{
		delMc(_mShouZhiMc);
		_mShouZhiMc = MovieClipManager.getInstance().getMovieClip("MCGuide", true);
		_mShouZhiMc.setScale(0.8f);
		addActor(_mShouZhiMc);
		_mShouZhiMc.setPosition(x, y);
	}
	
	/**
	 * 初始化角色相关引导（出现的指示区域）
	 * @param first true--第一次创建
	 */
	private void initRole(boolean first)
	{
		// Steps 2 to 4 pass false, so the existing mask and sprites are kept and rebuilt only if
		// the mask was removed.
		if(_mMaskTipMc == null || first)
		{
			NewRoleInfWnd.getInstance().removeGestureEvent();
			createMask(375, 112);
			_mMaskTipMc.setTouchable(Touchable.disabled);
			String url = "wnd/xz_zhezhao.png";
			setTP("zz1", url, 0, 490, 22, 5);
			setTP("zz2", url, 60, 20, 3, 0.5f);
			if(_mShouZhiMc == null)
			_mShouZhiMc = createMV("MCGuide", 375, 98, 0.8f);
		}
	}
	
	/**
	 * Step counter shared by all sequences; only hide resets it to 0.
	 */
	int index = 0;
	/**
	 * Set by show() for the skill guide and cleared at its last step, so skill step 0 only runs
	 * when started through show().
	 */
	boolean isPlaySkill = false;
	/**
	 * Skill sequence. Step 0 shows the mask; its event creates the leader, whose tip enables touch
	 * at frame 10. A touch at 0 sets 1 and plays the tip from 15 to 50. Step 1 closes the tip
	 * again and places a finger. A second touch makes hero 4 use its skill and sets 2. Step 2
	 * swaps in sprites and the finger, and step 3 saves completion and closes.
	 */
	public void skill()
	{
		if(guide == Skill_guide)
		{
			if(index == 0 && isPlaySkill)
			{
				this.addAction(Actions.sequence(Actions.alpha(0.2f), Actions.alpha(1, 0.4f)));
				createMask(405, 692);
			}
			else if(index == 1)
			{
				_mLeaderTipMc.goToAndPlay(38, 50, false);
				createShouzhiMC(413, 690);
			}
			else if(index == 2)
			{
				delMc(_mMaskTipMc);
				delMc(_mLeaderMc);
				delMc(_mLeaderTipMc);
				
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 0, 0, 13, 3);
				setTP("zz2", url, 25, 605, 4.5f, 4f);
				setTP("zz3", url, 435, 605, 4.5f, 4f);
				setTP("zz4", url, 0, 800, 22, 2).setVisible(false);
				createShouzhiMC(270, 400);
				index = 3;
			}
			else if(index == 3)
			{
				GuideData.getInstance().putGuideData(GuideData.skill_guide, 1);
				hide();
				isPlaySkill = false;
			}
		}
	}
	
	/**
	 * Step 0 builds the mask, sprites and a hidden finger; MaskEvent creates the leader and shows
	 * the finger for this guide, and the next call closes it.
	 */
	public void MZX()
	{
		if(guide == MZX_guide)
		{
			if(index == 0)
			{
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.6f)));
				createMask(400, 710);
				_mMaskTipMc.setTouchable(Touchable.disabled);
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 0, 0, 18, 5);
				setTP("zz2", url, 0, 620, 5, 0.5f);
				setTP("zz3", url, 0, 770, 18, 1.2f);
				createShouzhiMC(413, 690);
				_mShouZhiMc.setVisible(false);
				index = 1;
			}
			else if(index == 1)
			{
				hide();
			}
		}
	}
	
	/**
	 * Set by show() for the prop guide and cleared at step 7, so step 0 only runs through show().
	 */
	boolean isPlayProp = false;
	/**
	 * Prop sequence. A touch at index 0 sets 1. Steps 1 to 4 move the mask, sprites and finger,
	 * and timer lay4 reveals the finger. Step 5 makes the mask touchable and sets canTouch. A
	 * touch at 6 runs step 6, which removes the mask, leader and tip. Step 7, called from outside,
	 * restores scene input, saves completion and closes.
	 */
	public void prop()
	{
		if(guide == Prop_guid)
		{
			if(index == 0 && isPlayProp)
			{
				this.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.4f)));
				String url = "global/xsyd_48.png";
				setTP("zz1", url, 0, -20, 22, 40);
				createLeadMC(1, 24, 0, 950);
			}
			else if(index == 1)
			{
				_mLeaderTipMc.goToAndPlay(38, 50, false);
				createMask(44, 268);
				_mMaskTipMc.setTouchable(Touchable.disabled);
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 0, -15, 18, 1.8f);
				setTP("zz2", url, -40, 180, 0.3f, 0.6f);
				setTP("zz3", url, 290, 180, 6.3f, 0.6f);
				setTP("zz4", url, 290, 560, 18, 4);
				createShouzhiMC(60, 265);
				
				_mShouZhiMc.setVisible(false);
				index = 2;
			}
			else if(index == 2)
			{
				createShouzhiMC(270, 260);
				_mShouZhiMc.setVisible(false);
				// Adding the finger to the tip layer moves it out of this window and onto the
				// layer itself.
				UIManager.getInstance().getTipLay().addActor(_mShouZhiMc);
				TimerManager.getInstance().addTimer("lay4", lay, 1, 450);
				index = 3;
				
			}
			else if(index == 3)
			{
				_mShouZhiMc.setVisible(false);
				TimerManager.getInstance().addTimer("lay4", lay, 1, 400);
				_mShouZhiMc.setPosition(490, 685);
				index = 4;
			}
			else if(index == 4)
			{
				_mShouZhiMc.setPosition(60, 270);
				// Replays mask frames 15 to 54 with a different picture in its tp slot.
				_mMaskTipMc.goToAndPlay(15, 54);
				_mMaskTipMc.swapMcByName("tp", Sprite_m.getSprite_m("global/zz10.png"));
				index = 5;
			}
			else if(index == 5)
			{
				_mShouZhiMc.setVisible(false);
				
				_mLeaderTipMc.goToAndPlay(38, 50, false);
				
				_mMaskTipMc.setTouchable(Touchable.enabled);
				String url = "global/xsyd_48.png";
				// Reuses zz1 to zz4 and creates zz5 to zz7, all hidden; step 6 shows zz1 to zz4
				// again.
				setTP("zz1", url, 0, -20, 22, 40).setVisible(false);
				setTP("zz2", url, 0, 0, 0, 1).setVisible(false);
				setTP("zz3", url, 0, 0, 1, 1).setVisible(false);
				setTP("zz4", url, 0, 0, 1, 1).setVisible(false);
				setTP("zz5", url, 0, 0, 1, 1).setVisible(false);
				setTP("zz6", url, 0, 0, 1, 1).setVisible(false);
				setTP("zz7", url, 0, 0, 1, 1).setVisible(false);
				canTouch = true;
				index = 6;
			}
			else if(index == 6)
			{
				delMc(_mMaskTipMc);
				delMc(_mLeaderMc);
				delMc(_mLeaderTipMc);
				
				_mShouZhiMc.setVisible(true);
				_mShouZhiMc.setPosition(275, 635);
				
				String url = "wnd/xz_zhezhao.png";
				setTP("zz1", url, 0, 10, 22, 6).setVisible(true);
				setTP("zz2", url, 0, 560, 5, 0.4f).setVisible(true);
				setTP("zz3", url, 380, 560, 3, 0.4f).setVisible(true);
				setTP("zz4", url, 0, 850, 22, 3).setVisible(true);
				index = 7;
			}
			else if(index == 7)
			{
				GameWorldScene.getInstance().addEventListener();
				isPlayProp = false;
				GuideData.getInstance().putGuideData(GuideData.buyPro_guide, 1);
				hide();
			}
		}
		
	}
	
	/**
	 * Shared timer handler that picks its action by task name: lay1 and lay3 show and place the
	 * finger (lay3 also undoes sidesPP's mirroring), lay2 adds the arrow clip, and lay4 only shows
	 * the finger.
	 */
	private ITimerTaskHandle lay = new ITimerTaskHandle() 
	{
		@Override
		public void onTimerHandle(TaskData data) 
		{
			if(data.getName().equals("lay1"))
			{
				_mShouZhiMc.setVisible(true);
				_mShouZhiMc.setPosition(135, 380);
			}
			else if(data.getName().equals("lay2"))
			{
				_mJianTouMc = MovieClipManager.getInstance().getMovieClip("MCGuideArrow", true);
				_mJianTouMc.setScale(0.8f);
				addActor(_mJianTouMc);
				_mJianTouMc.setPosition(268, 280);
			}
			else if(data.getName().equals("lay3"))
			{
				_mShouZhiMc.setVisible(true);
				_mShouZhiMc.setScale(0.8f);
				_mShouZhiMc.setPosition(20, 375);
			}
			else if(data.getName().equals("lay4"))
			{
				_mShouZhiMc.setVisible(true);
			}
		}
		
		
	};
	
	/**
	 * Removes the tip and mask but only hides the finger and leader, so those two stay in their
	 * fields and can be shown again.
	 */
	public void delLeaderTipMc()
	{
		delMc(_mLeaderTipMc);
		delMc(_mMaskTipMc);
		if(_mShouZhiMc != null)_mShouZhiMc.setVisible(false);
		if(_mLeaderMc != null)_mLeaderMc.setVisible(false);
	}
	
	//动画回掉
	private IEventCallBack<Event> ICOnGameWinMCEvent = new IEventCallBack<Event>() 
	{

		@Override
		public void onEventCallBack(Event e)
		{
			
			if(e.getType().equals("MC_PlayingEvent"))
			{
				
				if(e.getData().equals("palyTip"))
				{
					_mLeaderMc.goToAndPlay(34, 72, true);
					AudioPlayer.getInstance().playSound("audio/click.mp3");
					_mLeaderTipMc = MovieClipManager.getInstance().getMovieClip("leadTipMc", false, ICOnGameWinMCEvent);
					_mLeaderTipMc.setPosition(10, 950);
					if(guide == Target_guide)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_1.png"));
					}
					else if(guide == Change_guide)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_2.png"));
						// For the switch guide this callback, not a step method, moves index from
						// 0 to 1.
						index = 1;
					}
					else if(guide == Role_guide&& index == 1)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_5.png"));
					}
					else if(guide == Role_guide&& index == 6)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_26.png"));
					}
					else if(guide == Role_guide&& index == 7)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_6.png"));
					}
					else if(guide == Skill_guide&& index == 0)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_11.png"));
					}
					else if(guide == MZX_guide)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_7.png"));
					}
					else if(guide == Prop_guid)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_8.png"));
					}
					else if(guide == Lost_guid)
					{
						if(index == 1)
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_18.png"));
					}
					else if(guide == LostRole_guid)
					{
						if(index == 1)
						{
							phoneGame.getInstance().enTouchable();
							_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_19.png"));
						}
					}
					else if(guide == Sides_guide)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_27.png"));
					}
					else if(guide == ChangeRole_guid)
					{
						// Placed 100 higher to match the leader, which MaskEvent creates at y 1050
						// for this guide.
						_mLeaderTipMc.setPosition(10, 1050);
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_28.png"));
					}
					
					_mLeaderTipMc.setIsAutoClean(false);
					_mLeaderTipMc.goToAndPlay(1, 10, false);
					addActor(_mLeaderTipMc);
					
					//过渡
					if(guide == Role_guide&& index == 1)
					{
						//升级之前
						phoneGame.getInstance().enTouchable();
						_mShouZhiMc.setVisible(true);
						_mShouZhiMc.setPosition(375, 98);
						index = 2;
					}
				}
				
			}
			else if(e.getType().equals("MC_Played"))
			{
				// Frame 50 means a closing run (38 to 50 or 15 to 50) has ended; replaying 1 to 10
				// reopens the bubble with the text for the new index.
				if(_mLeaderTipMc.getCurrFrame() == 50)
				{
					_mLeaderTipMc.goToAndPlay(1, 10, false);
					if(guide == MainMap_guide)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_4.png"));
					}
					else if(guide == Prop_guid&& index == 2)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_9.png"));
					}
					else if(guide == Prop_guid&& index == 6)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_10.png"));
					}
					else if(guide == Skill_guide)
					{
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_12.png"));
					}
					else if(guide == LostRole_guid)
					{
						if(index == 2)
						{
							_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_20.png"));
						}
						else if(index == 3)
						{
							_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_21.png"));
						}
					}
					else if(guide == Role_guide)
					{
						if(index == 3)
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_22.png"));
						else if(index == 4)
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_23.png"));
						else if(index == 5)
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_24.png"));
						else if(index == 6)
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_26.png"));
						else if(index == 7)
						_mLeaderTipMc.swapMcByName("tip", Sprite_m.getSprite_m("global/dhyd_6.png"));
					}
				}
				else if(_mLeaderTipMc != null && _mLeaderTipMc.getCurrFrame() == 10)
				{
					// The bubble has finished opening, so the next tap is accepted.
					canTouch = true;
				}
				
			}
		}
	};
	
	
	//MC按钮回调
	private IEventCallBack<Event> MaskEvent = new IEventCallBack<Event>() 
	{

		@Override
		public void onEventCallBack(Event e) 
		{
			if(guide == Target_guide ||
					guide == Change_guide ||
					guide == Lost_guid ||
					(guide == Skill_guide&& index == 0) ||
					guide == MZX_guide|| 
					(guide == LostRole_guid&& index != 3)
					)
			{
				createLeadMC(1, 33, 0, 950);
				if(guide == MZX_guide)
				_mShouZhiMc.setVisible(true);
			}
			else if(guide == MainMap_guide ||
					(guide == Role_guide&& index == 5) ||
					guide == Prop_guid
					)
			{
				_mShouZhiMc.setVisible(true);
			}
			else if(guide == ChangeRole_guid)
			{
				createLeadMC(1, 33, 0, 1050);
				if(BeginWnd.getInstance().colorGuide == 1)
				{
					_mShouZhiMc = createMV("MCGuide", 100, 360, 0.8f);
				}
				else if(BeginWnd.getInstance().colorGuide == 2)
				{
					_mShouZhiMc = createMV("MCGuide", 185, 360, 0.8f);
				}
				else if(BeginWnd.getInstance().colorGuide == 3)
				{
					_mShouZhiMc = createMV("MCGuide", 270, 360, 0.8f);
				}
				else if(BeginWnd.getInstance().colorGuide == 4)
				{
					_mShouZhiMc = createMV("MCGuide", 353, 360, 0.8f);
				}
				else if(BeginWnd.getInstance().colorGuide == 5)
				{
					_mShouZhiMc = createMV("MCGuide", 437, 360, 0.8f);
				}
				
			}
		}
	};
	
	
	/**
	 * Creates or reuses the sprite called name, then always applies the scale and position. New
	 * sprites get the touch listener and their name, which ICOnTouchDown reads to accept only zz3
	 * in the switch guide.
	 */
	private Sprite_m setTP(String name,String url,float startX,float startY,float scaleX,float scaleY)
	{
		Sprite_m zz;
		if(_mSpriteMap.containsKey(name))
		{
			zz = _mSpriteMap.get(name);
			zz.setTexture(url);
		}
		else
		{
			zz = Sprite_m.getSprite_m(url);
			contain.addActor(zz);
			zz.addEventListener("TouchDown", ICOnTouchDown);
			zz.setName(name);//前缀为zz
			_mSpriteMap.put(name, zz);
		}
		zz.setScale(scaleX, scaleY);
		zz.setPosition(startX,startY);
		
		return zz;
	}

	/**
	 * Order matters: Role at index 8 and LostRole at index 2 are tested before the general
	 * Role/LostRole case, so they get GuideMC3 instead of GuideMC5. Guides not listed, such as
	 * launch and lost, keep GuideMC1.
	 */
	private void createMask(int x,int y)
	{
		delMc(_mMaskTipMc);
		String name = "GuideMC1";
		if(guide == Change_guide || guide == ChangeRole_guid)
			name = "GuideMC2";
		else if(guide == Role_guide&& index == 8 || (guide == LostRole_guid&& index == 2))
			name = "GuideMC3";
		else if(guide == MainMap_guide)
			name = "GuideMC4";
		else if(guide == Role_guide|| guide == LostRole_guid)
			name = "GuideMC5";
		else if(guide == Skill_guide)
			name = "GuideMC8";
		else if(guide == MZX_guide)
			name = "GuideMC9";
		else if(guide == Prop_guid)
			name = "GuideMC10";
		
		
		// The clip reports to MaskEvent, stays after playing frames 1 to 20 once, sits under the
		// sprites in containMC and sends taps to ICOnTouchDown.
		_mMaskTipMc = MovieClipManager.getInstance().getMovieClip(name, false, MaskEvent);
		_mMaskTipMc.goToAndPlay(1, 20, false);
		_mMaskTipMc.setIsAutoClean(false);
		containMC.addActor(_mMaskTipMc);
		_mMaskTipMc.setPosition(x, y);
		_mMaskTipMc.addEventListener("TouchDown", ICOnTouchDown);
		_mMaskTipMc.getColor().a = 0.8f;
		
		if(guide == Change_guide)
		_mMaskTipMc.swapMcByName("tp",Sprite_m.getSprite_m("global/zz09.png"));
	}
	
	@Override
	public void hide()
	{
		// Removes every clip and sprite and resets guide, index and canTouch, so the next setGuide
		// and show() starts a sequence at step 0.
		super.hide();
		delMc(_mShouZhiMc);
		delMc(_mJianTouMc);
		delMc(_mLeaderMc);
		delMc(_mLeaderTipMc);
		delMc(_mMaskTipMc);
		index = 0;
		guide = -1;
		for(Sprite_m tp : _mSpriteMap.values())
		{
			tp.remove();
		}
		_mSpriteMap.clear();
		canTouch = false;
	}
	//触屏监听
 	private IEventCallBack<TouchEvent> ICOnTouchDown = new IEventCallBack<TouchEvent>() 
	{
		@Override
		public void onEventCallBack(TouchEvent e) 
		{
			//发射流程的触屏
			if(guide == Target_guide)
			{
				if(index == 1 && canTouch)
				{
					canTouch = false;
					index = 2;
					launchPP();
				}
			}
			//切换流程的触屏
			else if(e.getListenerTargetName().equals("zz3") && canTouch && guide == Change_guide)
			{
				if(index == 1)
				{
					FightManager.getInstance().change();
					GameWorldScene.getInstance().addEventListener();
					canTouch = false;
					delMc(_mLeaderMc);
					delMc(_mLeaderTipMc);
					changePP();
				}
			}
			//主城进入副本的触屏
			else if(guide == MainMap_guide)
			{
				if(index == 0 && canTouch)
				{
					canTouch = false;
					index = 1;
					_mLeaderTipMc.goToAndPlay(38, 50, false);
					mainMap();
				}
				
			}
			//技能的触屏
			else if(guide == Skill_guide)
			{
				if(index < 2 && canTouch)
				{
					if(index == 0)
					{
						index = 1;
						_mLeaderTipMc.goToAndPlay(15, 50, false);
					}
					else if(index == 1)
					{
						Hero role = CharacterMgr.getInstance().getHeroByColor(4);
						role.useSkill();
						canTouch = false;
						index = 2;
					}
				
					skill();
				}
			}
			else if(guide == Prop_guid)
			{
				if((index == 0||index == 6) && canTouch)
				{
					canTouch = false;
					// At index 6 the index is left unchanged; prop step 6 moves it to 7 itself.
					if(index == 0) index = 1;
					prop();
				}
			}
			
			//角色升级的触屏
			else if(guide == Role_guide)
			{
				if((index == 6|| index == 7) && canTouch)
				{
					canTouch = false;
					if(index == 6) index = 7;
					else index = 8;
					role();
				}
			}
			else if(guide == Sides_guide)
			{
				if(index == 0 && canTouch)
				{
					canTouch = false;
					index = 1;
					sidesPP();
				}
			}
		}
	};
	

	/**
	 * Starts the battle guide that fits the current level: 1 is the launch guide, 2 the switch
	 * guide and 3 the side-move guide. Level 13 with no stars and the prop guide not yet done only
	 * enables touch and shows the item bar. It returns false in all cases.
	 */
	public boolean isBattleGuide() 
	{
		if(GuanDataMgr.getInstance().mCurrGuanId == 1)
		{
			getInstance().setGuide(GuideWnd.Target_guide);
			getInstance().show();
		}
		else  if(GuanDataMgr.getInstance().mCurrGuanId == 2)
		{
			getInstance().setGuide(GuideWnd.Change_guide);
			getInstance().show();
		}
		else  if(GuanDataMgr.getInstance().mCurrGuanId == 3)
		{
			getInstance().setGuide(GuideWnd.Sides_guide);
			getInstance().show();
		}
		else if(GuanDataMgr.getInstance().mCurrGuanId == 13 
				&& GuanDataMgr.getSceneStar(13) <= 0 && !GuideData.getInstance().isFinish(GuideData.buyPro_guide))
		{
			//展示道具提示
			phoneGame.getInstance().enTouchable();
			ItemCon.getInstance().displayItem();
		}
		return false;
	}

}
