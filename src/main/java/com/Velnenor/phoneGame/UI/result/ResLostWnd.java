/*
 * Runs the defeat screen shown after a lost fight, as one shared window. show() reads the
 * line-sight item's price, starts the tutorial timers when the guide is on, switches to the
 * failure audio, logs the loss, builds the animated clips under _mBg and fills the two hero panels
 * through recommend(). hide() undoes this by deleting those clips and cancelling all three timers.
 * Touches on the exit and replay buttons, the two hero panels and the line-sight toggle all go to
 * one handler, which branches on the touched name or object. The toggle state isMZX, set in show()
 * and in that handler, is read by onSeverBeginBack() when a replay starts.
 */
package com.Velnenor.phoneGame.UI.result;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.guide.GuideData;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.UI.mall.MallWnd;
import com.Velnenor.phoneGame.UI.newRoleInformation.NewRoleInfWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneTopInfo;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.gameState.SceneChangeState;
import com.Velnenor.phoneGame.net.HttpSender;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.resource.ResourceManager;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.List;

public class ResLostWnd extends UIWnd{
	private static ResLostWnd _mInstance;
	/**
	 * Set back to false on every show() and to true when a hero panel opens the role page.
	 */
	public static boolean isJump = false;
	private MovieClip _mleadMC;
	private MovieClip _mMcFlashGhost;
	private MovieClip _mYunMC;
	private MovieClip _mGuUp1,_mGuUp2;
	private MovieClip _mMZX;
	private Sprite_m _mFightNot;
	private Sprite_m _mKGH;
	
	/**
	 * Whether the line-sight toggle is ticked, so the next replay takes the item along.
	 */
	private boolean isMZX = false;
	
	/**
	 * Container for the clips built in each show(), kept apart from the fixed buttons and sprites
	 * added in the constructor.
	 */
	public Group _mBg = new Group();
	
	/**
	 * True after the first-loss guide has started, so later shows run the finger-pointer guide;
	 * cleared when replay is pressed during the guide.
	 */
	private boolean isFirst = false;
	/**
	 * Lazily creates the single window on first call; later calls return the same object, so the
	 * constructor's listeners and sprites are set up only once.
	 */
	public static ResLostWnd getInstance()
	{
		if(_mInstance==null)
		{
			_mInstance = new ResLostWnd();
		}
		return _mInstance;
	}
	public ResLostWnd()
	{
		super(UIManager.getInstance().getTopLay(),"lostWnd",UIShowType.DROP,UILayFixType.Custom,true);
		
		this.addActor(_mBg);
		
		// Both buttons share the one touch handler, which tells them apart by listener target
		// name.
		this.getChildByName("btnExit").addEventListener("TouchDown", ICOnTouchDown);
		this.getChildByName("btnRePlay").addEventListener("TouchDown", ICOnTouchDown);
		
		_mFightNot = Sprite_m.getSprite_m("global/zlbz.png");
		_mFightNot.setPosition(165,710);
		this.addActor(_mFightNot);
		
		_mKGH = Sprite_m.getSprite_m("wnd/kgh.png");
		_mKGH.setPosition(310,435);
		this.addActor(_mKGH);
	}
	public void show()
	{
		super.show();
		
		// Copies the item's price into the fallback fields, so onSeverBeginBack() charges the
		// current price; if no price is returned, the defaults 12 and 15 stay.
		int GoodId = GoodsEnum.LINESIGHT;
		int[] buyData = CoinMag.getInstance().getItemPrice(GoodId);
		if(buyData != null){
			_mXH_TYPE = buyData[0];
			_mXH_ZS = buyData[1];
		}
		
		if(GameValue.isGuide)
		{
			// The first-loss guide starts only when neither lost-guide step is finished and it has
			// not already been shown in this run; it then records sendLost_guide, so it cannot
			// start a second time.
			if(!GuideData.getInstance().isFinish(GuideData.firstLost_guide)&&!GuideWnd.isFirstLost&&!GuideData.getInstance().isFinish(GuideData.sendLost_guide))
			{
				// Touch stays off until the timer handler turns it back on, about one second
				// later, just before the guide window opens.
				phoneGame.getInstance().disTouchable();
				GuideWnd.isFirstLost = true;
				TimerManager.getInstance().addTimer("GuideTime", times, 1, 1000);
				isFirst = true;
				GuideData.getInstance().putGuideData(GuideData.sendLost_guide, 1);
			}else{
				// A later loss while the first guide is still pending shows the finger-pointer
				// step after 800 ms instead.
				if(isFirst)
				{
					phoneGame.getInstance().disTouchable();
					TimerManager.getInstance().addTimer("GuideShouZhiTime", times, 1, 800);
				}
			}
		}
		
		int nowFight = FightDataCfg.mRecomFight;
		int tuijianFight = GuanDataMgr.getInstance().getCurrGuanData().recomFight;
		// The "fight power not enough" sprite shows only when the current value is strictly below
		// the level's recommended value; equal counts as enough.
		if(nowFight < tuijianFight)
		{
			_mFightNot.setVisible(true);
		}else{
			_mFightNot.setVisible(false);
		}
		
		AudioPlayer.getInstance().stopFightBgMusic();
		AudioPlayer.getInstance().stopFightBlueLineMusic();
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
		// Fetches the failure sound from assets before it is played on the next line.
		ResourceManager.getAudioM().getSoundFromAssets("audio/Fail.mp3");
		AudioPlayer.getInstance().playSound("audio/Fail.mp3");
		HttpSender.getInstance().sendFightLog(GuanDataMgr.getInstance().mCurrGuanId, 3);
		phoneGame.getInstance().fightLog(2, GuanDataMgr.getInstance().mCurrGuanId, 2, 0);
		_mleadMC = MovieClipManager.getInstance().getMovieClip("mainPlayer_fear_1", true);
		_mleadMC.setPosition(225, 330);
		// Auto clean is turned off, so each clip stays until hide() deletes it with delMc.
		_mleadMC.setIsAutoClean(false);
		_mleadMC.setScale(1.6f);
		_mleadMC.swapMcByName("pp", Sprite_m.getSprite_m());
		_mBg.addActor(_mleadMC);
		
		_mYunMC = MovieClipManager.getInstance().getMovieClip("LostYunMC", true);
		_mYunMC.setPosition(270, 640);
		_mYunMC.setIsAutoClean(false);
		_mBg.addActor(_mYunMC);
		
		_mGuUp1 = MovieClipManager.getInstance().getMovieClip("LostGoUp1", true);
		_mGuUp1.setPosition(270, 640);
		_mGuUp1.setIsAutoClean(false);
		_mBg.addActor(_mGuUp1);
		
		_mGuUp2 = MovieClipManager.getInstance().getMovieClip("LostGoUp", true);
		_mGuUp2.setPosition(270, 640);
		_mGuUp2.setIsAutoClean(false);
		_mBg.addActor(_mGuUp2);
		
		_mMZX = MovieClipManager.getInstance().getMovieClip("LostMZX", true);
		_mMZX.setPosition(270, 640);
		_mMZX.setIsAutoClean(false);
		_mBg.addActor(_mMZX);
		
		// Owning at least one line-sight item ticks the toggle by default; otherwise the unticked
		// image is swapped in.
		if(GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT) > 0){
			isMZX = true;
		}else{
			isMZX = false;
			_mMZX.swapMcByName("gou", Sprite_m.getSprite_m("wnd/daojung.png"));
		}
		
		_mGuUp1.addEventListener("TouchDown", ICOnTouchDown);
		_mGuUp2.addEventListener("TouchDown", ICOnTouchDown);
		_mMZX.addEventListener("TouchDown", ICOnTouchDown);
		
		_mMcFlashGhost = MovieClipManager.getInstance().getMovieClip("lostGhostMc", true);
		_mMcFlashGhost.setPosition(285,480); 
		_mMcFlashGhost.setIsAutoClean(false);
		_mBg.addActor(_mMcFlashGhost);
		
		// Fires once after 1200 ms; hide() cancels it along with the two guide timers.
		TimerManager.getInstance().addTimer("FailTime", times, 1, 1200);
		
		// The loss count is stored before the hero panels are filled.
		lostResHandle();
		recommend();
		isJump = false;
	}
	
	/**
	 * Chooses up to two heroes for the panels and stores their ids in roleId1 (left) and roleId2
	 * (right); 0 means none. If the list from petArray() is empty, up to two ids come from
	 * getLockRoleId. If it has entries, the right panel always takes getMinRoleId(l, 0) with a
	 * level badge, and the left panel takes a second getMinRoleId only when no locked role was
	 * found. Panels left at 0 get an empty "canGoUp" sprite.
	 */
	private void recommend()
	{
		roleId1 = 0;
		roleId2 = 0;
		List<Integer>l = RoleDataMgr.getInstance().petArray();
		roleId1 = RoleDataMgr.getInstance().getLockRoleId(l, 0);
		
		if(roleId1>0)
		{
			DisplayObjectContainer com = new DisplayObjectContainer();
			MovieClip mc = MovieClipManager.getInstance().getMovieClip("hero_idle_"+roleId1, true);
			mc.setScale(1.7f);
			mc.setPosition(80,10);
			com.addActor(mc);
			// The idle clip goes into a new container, swapped in for the clip's "lead" child, at
			// scale 1.7 and offset (80,10).
			_mGuUp1.swapMcByName("lead",com);
			_mGuUp1.swapMcByName("leadName", Sprite_m.getSprite_m("wnd/xz_name"+roleId1+".png"));
			if(l.size()==0)
			{
				// The id already chosen is passed, so the call can return a second role for the
				// right panel.
				roleId2 = RoleDataMgr.getInstance().getLockRoleId(l, roleId1);
				if(roleId2 > 0)
				{
					DisplayObjectContainer com2 = new DisplayObjectContainer();
					MovieClip mc2 = MovieClipManager.getInstance().getMovieClip("hero_idle_"+roleId2, true);
					mc2.setScale(1.7f);
					mc2.setPosition(80,10);
					com2.addActor(mc2);
					_mGuUp2.swapMcByName("lead",com2);
					_mGuUp2.swapMcByName("leadName", Sprite_m.getSprite_m("wnd/xz_name"+roleId2+".png"));
					
					_mGuUp2.swapMcByName("canGoUp", Sprite_m.getSprite_m("global/kzh.png"));
				}
			}
		}
		
		//只有英雄阶级
		if(l.size() > 0)
		{
			roleId2 = RoleDataMgr.getInstance().getMinRoleId(l, 0);
			if(roleId2 > 0)
			{
				DisplayObjectContainer com2 = new DisplayObjectContainer();
				MovieClip mc2 = MovieClipManager.getInstance().getMovieClip("hero_idle_"+roleId2, true);
				mc2.setScale(1.7f);
				mc2.setPosition(80,10);
				com2.addActor(mc2);
				_mGuUp2.swapMcByName("lead",com2);
				_mGuUp2.swapMcByName("leadName", getCon(roleId2));
			}
			
			if(roleId1 == 0)
			{
				roleId1 = RoleDataMgr.getInstance().getMinRoleId(l, roleId2);
				if(roleId1 > 0)
				{
					DisplayObjectContainer com = new DisplayObjectContainer();
					MovieClip mc = MovieClipManager.getInstance().getMovieClip("hero_idle_"+roleId1, true);
					mc.setScale(1.7f);
					mc.setPosition(80,10);
					com.addActor(mc);
					_mGuUp1.swapMcByName("lead",com);
					_mGuUp1.swapMcByName("canGoUp", Sprite_m.getSprite_m("global/ksj.png"));
					_mGuUp1.swapMcByName("leadName", getCon(roleId1));
				}
			}
			
		}
	
		// A panel with no hero gets an empty sprite in place of its "canGoUp" badge.
		if(roleId1 == 0)
		{
			_mGuUp1.swapMcByName("canGoUp", Sprite_m.getSprite_m());
		}
		if(roleId2 == 0)
		{
			_mGuUp2.swapMcByName("canGoUp", Sprite_m.getSprite_m());
		}
	}
	
	int roleId1 = 0;
	public int roleId2 = 0;

	
	/**
	 * Builds a level badge: the "ooolv.png" label plus the level digits, both placed by the
	 * digits' width so the pair moves left as the number gets wider. Example: digits 20 wide give
	 * x = 36 - 10 = 26 for the digits and x = 15 - 10 = 5 for the label.
	 */
	private DisplayObjectContainer getCon(int id)
	{
		int lv = RoleDataMgr.getInstance().getroleLVMap(id);
		DisplayObjectContainer _mLVCon = new DisplayObjectContainer();
		Sprite_m sp = Sprite_m.getSprite_m("ooolv.png");
		SeriesSprite ser = SeriesSprite.getObj();
		ser.setDisplay(GameUtils.getAssetUrl(68, lv));
		ser.setPosition(36-ser.getWidth()*0.5f,1);
		sp.setPosition( (15-ser.getWidth()*0.5f) ,3);
		_mLVCon.addActor(sp);
		_mLVCon.addActor(ser);
		return _mLVCon;
	}
	public void hide()
	{
		super.hide();
		
		// Deletes the clips built in show(), so the next show() builds fresh ones instead of
		// stacking duplicates in _mBg.
		this.delMc(_mleadMC);
		this.delMc(_mYunMC);
		this.delMc(_mMcFlashGhost);
		
		this.delMc(_mGuUp1);
		this.delMc(_mGuUp2);
		this.delMc(_mMZX);
		
		AudioPlayer.getInstance().StopSound("audio/Fail.mp3");
		if(GameValue.isGuide)
		{
			// Leaving while the first-loss guide is active hands control back to the guide window.
			if(!GuideData.getInstance().isFinish(GuideData.firstLost_guide)&&GuideWnd.isFirstLost)
			{
				GuideWnd.getInstance().lost();
			}
		}
		
		// All three timers are removed, so none can fire after the window is closed.
		TimerManager.getInstance().removeTime("FailTime");
		TimerManager.getInstance().removeTime("GuideTime");
		TimerManager.getInstance().removeTime("GuideShouZhiTime");
	}
	
	private ITimerTaskHandle times = new ITimerTaskHandle()
	{
		@Override
		public void onTimerHandle(TaskData data)
		{
			if(data.getName().equals("FailTime"))
			{
				
			}else if(data.getName().equals("GuideTime"))
			{
				// Touch was turned off when the timer was set; it is turned back on before the
				// guide window opens.
				phoneGame.getInstance().enTouchable();
				GuideWnd.getInstance().setGuide(GuideWnd.Lost_guid);
				GuideWnd.getInstance().show();
			}else if(data.getName().equals("GuideShouZhiTime"))
			{
				phoneGame.getInstance().enTouchable();
				GuideWnd.getInstance().setGuide(GuideWnd.LostShouZhi_guid);
				GuideWnd.getInstance().show();
			}
			
		}
	};
	/**
	 * 事件监听方法
	 */
	private IEventCallBack<TouchEvent> ICOnTouchDown=new IEventCallBack<TouchEvent>(){
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			if(e.getListenerTargetName().equals("btnExit"))
			{
				
				hide();
				// Exiting moves the top bar to y 856. When the game is already in the scene-change
				// state, the top bar and scene-change window are shown directly, then the state is
				// set either way.
				SceneTopInfo.getInstance().setY(856);
				if(phoneGame.getInstance().getGameState() == SceneChangeState.getInstance()){
					SceneTopInfo.getInstance().setVisible(true);
					SceneTopInfo.getInstance().isGTAndNYShow(false);
					SceneChangeWnd.getInstance().show();
				}
				phoneGame.getInstance().setGameState(SceneChangeState.getInstance());
				
			}else if(e.getListenerTargetName().equals("btnRePlay"))
			{
				// In the guide, the first replay press clears isFirst and moves the guide on.
				if(GameValue.isGuide&&isFirst)
				{
					isFirst = false;
					GuideWnd.getInstance().lostShouZhi();
				}
				
				int guan = GuanDataMgr.getInstance().mCurrGuanId;
				// The level's stamina cost is checked against stamina held. Example: cost 6 with
				// 10 held starts the replay and passes -6 for stamina; with 5 held the mall opens
				// on page 2.
				int tl = GuanDataMgr.getInstance().getGuanDataById(guan).mphyOput;
				if(tl <= GoodsEnum.getGoodsId(GoodsEnum.TILI)){
					FightDataCfg.StartType = 4;
					// StartType is set to 4 before onSeverBeginBack(), which may charge for
					// line-sight and then opens the loading page.
					onSeverBeginBack();
					GoodsEnum.getInstance().setGoodsId(GoodsEnum.TILI, -tl);
				}
				else{
					// 体力不足
					MallWnd.getInstance().setPage(2, false);
				}
			}else if(e.getTarget()==_mGuUp1)//左侧英雄
			{
				// Both hero panels open the role page with the id stored by recommend(), which may
				// be 0.
				jumpNewRolePage(e.getTarget(), roleId1);
			}else if(e.getTarget()==_mGuUp2)
			{
				jumpNewRolePage(e.getTarget(), roleId2);
			}else if(e.getTarget() == _mMZX)
			{
				// Unticking is always allowed. Ticking needs the price amount buyData[1] to be no
				// more than the held amount of currency buyData[0]; otherwise the mall opens on
				// page 3 for JINBI or page 1 for any other currency.
				if(isMZX)
				{
					_mMZX.swapMcByName("gou", Sprite_m.getSprite_m("wnd/daojung.png"));
					isMZX = false;
				}
				else
				{
					//用于点去商城买
					int[] buyData = CoinMag.getInstance().getItemPrice(GoodsEnum.LINESIGHT);
					if(buyData != null && buyData[1] <= GoodsEnum.getGoodsId(buyData[0])) 
					{
						_mMZX.swapMcByName("gou", Sprite_m.getSprite_m("wnd/daojungg.png"));
						isMZX = true;
					}else if(buyData != null){
						MallWnd.getInstance().setPage( buyData[0]==GoodsEnum.JINBI?3:1, false);
					}
				}
			}
		}
	};
	private void jumpNewRolePage(Actor act,int id)
	{
		// Marks that the window was left for the role page before the loading page is shown with
		// arguments 9 and 2.
		isJump = true;
		NewRoleInfWnd.getInstance().setLashRole(id);
		PagLadingWnd.getInstance().showWnd(9, 2);
	}
	
	
	/**
	 * Fallback currency type and amount for line-sight, replaced in show() when getItemPrice
	 * returns data.
	 */
	private int _mXH_TYPE = 12;
	private int _mXH_ZS = 15;
	public void onSeverBeginBack()
	{
		// With the toggle ticked, one owned line-sight item is used if any; otherwise the price is
		// charged, for example -15 of currency type 12 with the defaults.
		if(isMZX) {
			GameValue.mIsTakeLine = true;
			if(GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT) > 0)
				GoodsEnum.getInstance().setGoodsId(GoodsEnum.LINESIGHT, -1);
			else
				GoodsEnum.getInstance().setGoodsId(_mXH_TYPE, -_mXH_ZS);
		}
		PagLadingWnd.getInstance().showWnd(9, 7);
	}
	
	public void lostResHandle()
	{
		// Adds one to the stored loss count for the current level and saves preferences at once;
		// for example 2 becomes 3.
		int lostTime = GameValue.getSceneLostTimes(GuanDataMgr.getInstance().mCurrGuanId);
		GameValue.setSceneLostTimes(GuanDataMgr.getInstance().mCurrGuanId, lostTime+1);
		GameValue.getInstance().savePreferencesData();
	}
}
