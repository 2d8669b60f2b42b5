/*
 * Runs one bubble-shooting fight as a single shared scene. changeScene resets state and derives
 * step, time and drop limits from the current level and the player's loss count. PPlayInit then
 * slides the bubble layer in and chains named timers that show the fight window, the boss and the
 * cannon before marking the scene ready. While the scene is ready and not ended, update (given a
 * millisecond delta each frame) advances shaking, rage, auto drop, freeze and the time countdown,
 * and touch and pan listeners aim only in that same window. setEnd records one end type and
 * schedules result sounds, effects and windows through named timers, which hide cancels. _mMoveToY
 * is the target height of the bubble layer, and every drop, jump and repositioning adjusts it.
 */
package com.Velnenor.phoneGame.scene;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.fight.DropStopMC;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.fight.GameFightWnd;
import com.Velnenor.phoneGame.UI.fight.MainPlayer;
import com.Velnenor.phoneGame.UI.fight.TargetWnd;
import com.Velnenor.phoneGame.UI.fight.bottom.FightButtomUI;
import com.Velnenor.phoneGame.UI.fight.bottom.OverStepUI;
import com.Velnenor.phoneGame.UI.fight.bottom.PaoTai;
import com.Velnenor.phoneGame.UI.guide.GuideData;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.pay.wnd.HongBaoWnd;
import com.Velnenor.phoneGame.UI.result.ResLostWnd;
import com.Velnenor.phoneGame.UI.result.ResWinWnd;
import com.Velnenor.phoneGame.UI.result.ReviveWnd;
import com.Velnenor.phoneGame.UI.sightLine.CaleLineMgr;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneTopInfo;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.character.Boss;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.character.Hero;
import com.Velnenor.phoneGame.data.GuanData;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.LeadFashionDataMgr;
import com.Velnenor.phoneGame.data.MuBiaoMgr;
import com.Velnenor.phoneGame.gameState.GameingState;
import com.Velnenor.phoneGame.net.HttpSender;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.pp.AI.DieState;
import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.Velnenor.phoneGame.pp.PPType;
import com.Velnenor.phoneGame.pp.PPUtil;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;

/**
 *
 * 场景显示
 *
 */
public class GameWorldScene extends DisplayObjectContainer {
	/**
	 * Created lazily by getInstance; the private constructor ensures that this is the only
	 * instance.
	 */
	private static GameWorldScene _mInstance;

	/**
	 * Set by changeScene from the level's mLimitType (1 for steps, 2 for time) and cleared again
	 * by dispose.
	 */
	private boolean				_mIsLimitStep = false;// 步数限制
	private boolean				_mIsLimitTime = false;// 时间限制

	/**
	 * When true, checkStep lowers the bubble layer one row each time the charge reaches
	 * FightDataCfg.mMaxXuLi.
	 */
	private boolean				_mStepDown=false;//蓄力下落
	/**
	 * When true, update moves the bubble layer down by _mDownSpeed times delta on every active
	 * frame.
	 */
	private boolean				_mAutoDown = false;//时间下落
	public int					mSceneID;

	/**
	 * _mDownSpeedInit keeps the level's base speed, and _mDownSpeed is the effective speed that
	 * checkDangerLine recomputes every frame as the base times a multiplier.
	 */
	private float				_mDownSpeedInit=0.2f;
	private float				_mDownSpeed=0.2f;//每毫秒下落距离

	private boolean				_mEndless = false;// 无尽模式
	/**
	 * Chosen in PPlayInit from the scene data type. It changes the row offset in the intro move
	 * and the bubble count that checkEnd treats as cleared.
	 */
	public boolean 				mIsBoos = true;//boss战还是泡泡战

	/**
	 * changeScene sets this to true. The play section of update and the touch handlers stay
	 * inactive until setSuspend(false) or Revive clears it.
	 */
	private boolean				_mIsSuspend = false;//是否停止
	private boolean				_mIsSuspendDrop = false;//冰冻
	private boolean				_mIsQuickDrop = false;//加速下降
	private boolean				_mIsSuspendTime = false;//暂停计时
	private boolean				_mIsHeroRage = false;//全员激怒

	/**
	 * False during the intro. The scenePaoTaiShow timer sets it to true, and only then do update
	 * and the touch handlers act.
	 */
	private boolean				_mIsInit = true;
	/**
	 * Starts true so nothing runs before the first changeScene. setEnd sets it, and changeScene
	 * and Revive clear it.
	 */
	private boolean				_mIsEnd = true;
	/**
	 * setEnd stores every type from 1 to 5 here, and the ReviveWndShowTimer step maps 2, 3 and 4
	 * to window modes 1, 2 and 3.
	 */
	private int					_mEndType = 0;//1通过 2步数用完
	/**
	 * While this is above zero, update only counts it down and skips dropping and timers.
	 * movePPlay resets it to 300 ms so the layer settles before the drift starts again.
	 */
	private int					_mMovePPlayHoldTime = 300;//下降泡泡时的停止时间
	private int					_mSuspendTime = 0;//冰冻时间
	private int					_mSuspendDropTime = 0;//冰冻时间
	private int					_mQuickDropTime = 0;//掉落时间
	/**
	 * Read only while quick drop is active, and setQuickDrop sets it to 1.5 first.
	 */
	private float				_mQuickDropMul = 1.2f;//下降速度影响系数
	private int					_mRageTime = 0;//英雄狂暴时间


	public boolean				mIsDange = false;//是否危机状态
	/**
	 * Adds up the milliseconds of active play in update. Nothing in this class resets it.
	 */
	public int					mShootHoldTime=0;//射击倒计时

	/**
	 * Steps through the fight intro. Each step schedules the next one by name, and hide cancels
	 * all of them.
	 */
	private ITimerTaskHandle ICOnTimer = new ITimerTaskHandle() {
		@Override
		public void onTimerHandle(TaskData data) {
			// Runs 800 ms after PPlayInit.
			if (data.getName().equals("gameworldscenePPlayShow")) {

				TargetWnd.getInstance().show();
				int maxRow;
				if (mIsBoos) {
					maxRow = 10;
				} else {
					maxRow = 6;
				}
				// Lifts the layer so the lowest rows line up with a fixed height. For example, in
				// a boss fight with max row 12: 620 + (12 + 1 - 10) * 40 = 740.
				_mMoveToY = (620 + (PPMgr.getInstance().getMaxRow() +1 - maxRow) * 0.5f * 80);
				_mPPLay.addAction(Actions.sequence(
								Actions.moveTo(6, _mMoveToY, 1.5f, Interpolation.swingOut),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										GameFightWnd.getInstance().show();

										// The boss entrance waits 700 ms for a type-2 boss.
										// Otherwise it waits 0 ms, which also applies when there
										// is no boss.
										int time=0;
										Boss boss = CharacterMgr.getInstance().getBoss();
										if (boss != null) {
											if (boss.mType == 2) {
												time = 700;
											} else {
												time = 0;
											}
										}

										// The boss step runs only when the boss layer is attached.
										// Otherwise the chain skips straight to the cannon step.
										if(BossScene.getInstance().getParent()!=null) {
											TimerManager.getInstance().addTimer("sceneBossShow", ICOnTimer, 1, time);
										}else{
											TimerManager.getInstance().addTimer("scenePaoTaiShow", ICOnTimer, 1, 50);
										}
									}
								})));


				return;
			}

			if (data.getName().equals("sceneBossShow")) {

				BossScene.getInstance().bossFirstOut();
				TimerManager.getInstance().addTimer("scenePaoTaiShow", ICOnTimer, 1, 50);
				return;
			}

			if (data.getName().equals("scenePaoTaiShow")) {
				FightManager.getInstance().creatShootPP();
				// Readiness is set only after the cannon bubbles exist, which opens update and
				// touch input.
				_mIsInit = true;//准备完成
				return;
			}
		}
	};
	/**
	 * Handles the result timers that setEnd schedules.
	 */
	private ITimerTaskHandle endResTimer = new ITimerTaskHandle() {
		@Override
		public void onTimerHandle(TaskData data) {
			if (data.getName().equals("FinishMBTimer")) {
				AudioPlayer.getInstance().playSound("audio/succeed2.mp3");
				return;
			}
			if (data.getName().equals("FinishMBTimer2")) {
				AudioPlayer.getInstance().playSound("audio/succeed.mp3");
				return;
			}
			if (data.getName().equals("playFightWinTimer")) {
				MovieClip mc = MovieClipManager.getInstance().getMovieClip("mcFightWin", false);
				mc.setPosition(270, 480);
				_mEffectLay.addActor(mc);
				return;
			}
			if (data.getName().equals("playFightLostTimer")) {
				MovieClip mc = MovieClipManager.getInstance().getMovieClip("mcFightLost", false);
				mc.setPosition(270, 480);
				_mEffectLay.addActor(mc);
				return;
			}
			if (data.getName().equals("WinWndShowTimer")) {
				ResWinWnd.getInstance().send();
				return;
			}
			if (data.getName().equals("LostWndShowTimer")) {
				ResLostWnd.getInstance().show();
				return;
			}
			if (data.getName().equals("ReviveWndShowTimer")) {
				// End types 2, 3 and 4 (steps out, time out, danger line) open the revive window
				// in modes 1, 2 and 3.
				if (_mEndType == 2) {

					ReviveWnd.getInstance().showWnd(1);
				}
				if (_mEndType == 3) {

					ReviveWnd.getInstance().showWnd(2);
				}
				if (_mEndType == 4) {

					ReviveWnd.getInstance().showWnd(3);
				}
				return;
			}
		}
	};
	/**
	 * Milliseconds of screen shake left. setActiveShake sets it to 300, and updataActiveShake
	 * counts it down.
	 */
	private int _mActiveShakeTime=0;
	/**
	 * Callback of the superman flash clip. Each playing event labelled SuperMan1 to SuperMan7
	 * picks a lower screen height and raises the kill row to match. Every bubble whose row is at
	 * or past that row is then switched to DieState. Any other event keeps min at getMinRow.
	 */
	private IEventCallBack<Event>				ICOnSuperMan				= new IEventCallBack<Event>() {

		@Override
		public void onEventCallBack(Event e) {
			int min = PPMgr.getInstance().getMinRow();
			if(e.getType().equals("MC_PlayingEvent")){
				float ty;
				if(e.getData().equals("SuperMan1")){
					ty=100+380;
				}else if(e.getData().equals("SuperMan2")){
					ty=100+340;
				}else if(e.getData().equals("SuperMan3")){
					ty=100+300;
				}else if(e.getData().equals("SuperMan4")){
					ty=100+260;
				}else if(e.getData().equals("SuperMan5")){
					ty=100+200;
				}else if(e.getData().equals("SuperMan6")){
					ty=100+130;
				}else if(e.getData().equals("SuperMan7")){
					ty=100+30;
				}else{
					ty=100;
				}

				// Converts the screen height into the bubble layer's grid space. For example, with
				// layer Y 740 and ty 480: (740 - 960 + 480) * -1 = -260.
				ty=(_mPPLay.getY()-960+ty)*(-1);

				Vector2 temp = PPUtil.point2Grid(100, ty);
				// Taking the maximum keeps the kill row from ever moving below the current minimum
				// row.
				min = (int) Math.max(temp.y, min);

			}

			SnapshotArray<PP> ppArr = PPMgr.getInstance().getPPArr();
			// begin and end pin a snapshot, so setState changes made during the loop don't disturb
			// the iteration.
			PP[] arr = ppArr.begin();
			int l = ppArr.size;
			for (int i = 0; i < l; i++) {
				if(arr[i].getRow()>=min) {
					arr[i].setState(DieState.getInstance());

				}
			}
			ppArr.end();

		}
	};
	/**
	 * Target Y for every animated move of the bubble layer. Auto drop lowers it along with the
	 * layer, so later moves start from the drifted position.
	 */
	private float	 _mMoveToY = 0;

	public static GameWorldScene getInstance() {
		if (_mInstance == null) {
			_mInstance = new GameWorldScene();
		}
		return _mInstance;
	}

	/**
	 * Order matters here. dispose clears the limit flags and calls FightDataCfg.initData, so the
	 * limits have to be set after it, and PPlayInit must run last because it builds the layer and
	 * starts the intro timers.
	 */
	public void changeScene(int sceneID, boolean isEndless) {
		HttpSender.getInstance().sendFightLog(GuanDataMgr.getInstance().mCurrGuanId, 1);
		phoneGame.getInstance().fightLog(1, GuanDataMgr.getInstance().mCurrGuanId, 0, 0);
		_mEndless = isEndless;

		if(phoneGame.getInstance().getGameState() != GameingState.getInstance()){

			phoneGame.getInstance().setGameState(GameingState.getInstance());
		}

		AudioPlayer.getInstance().playFightBgMusic(1);

		mSceneID = sceneID;

		dispose();

		MuBiaoMgr.getInstance().initMuBiao();
		//读取比赛设置
		GuanData guan=GuanDataMgr.getInstance().getCurrGuanData();

		int lostTimes = GameValue.getSceneLostTimes(sceneID);
		// addMul is half the loss count, capped at 5. addMul2 is how far the player's recommended
		// fight value exceeds the level's, in steps of 300, with a floor of 0. For example, 7
		// losses and a gap of 650 give 3 and 2, so a step limit of 20 becomes 20 + 15 + 2 = 37.
		int addMul=lostTimes/2;
		if(addMul>5){
			addMul=5;
		}
		int addMul2 =(FightDataCfg.mRecomFight-guan.recomFight)/300;
		if(addMul2<0){
			addMul2=0;
		}
		if(guan.mLimitType==1){//步数限制
			_mIsLimitStep=true;
			FightDataCfg.mLeftStep=guan.mLimitVal+(addMul*5)+addMul2;
		}else if(guan.mLimitType==2){//时间限制
			_mIsLimitTime=true;
			// The time limit is stored in milliseconds.
			FightDataCfg.mLeftTime=(guan.mLimitVal+(addMul*5)+addMul2)*1000;
		}


		if(guan.mTimeDrop>0){
			_mAutoDown=true;
			int addFashion=LeadFashionDataMgr.getInstance().getArrt(4);
			if(addFashion<0){
				addFashion=0;
			}
			// Each boost slows the drop. For example, mTimeDrop 60 with addMul 3, addMul2 2 and
			// fashion 5 gives 60 - 27 - 2 - 5 = 26, which is 0.0026 per ms. The floor of 10 keeps
			// the speed at 0.001 or more.
			int speed=guan.mTimeDrop-(addMul*9)-(addMul2)-addFashion;
			if(speed<10){
				speed=10;
			}

			_mDownSpeed=_mDownSpeedInit=(float)speed/10000;
		}
		if(guan.mStepDrop>0){
			_mStepDown=true;
			// The charge needed for one step drop also grows with the same boosts.
			FightDataCfg.mMaxXuLi=guan.mStepDrop+(addMul*1)+addMul2;//1是系数
		}


		show();
		// The fight starts suspended and not ready. The intro timers and a later setSuspend(false)
		// open play.
		_mIsSuspend = true;
		_mIsSuspendDrop = false;
		_mIsQuickDrop = false;
		_mIsSuspendTime = false;
		_mIsHeroRage = false;
		_mSuspendTime = 0;
		_mSuspendDropTime = 0;
		_mQuickDropTime = 0;
		_mQuickDropMul = 0;
		DropStopMC.getInstance().remove();
		_mRageTime = 0;
		_mIsInit = false;
		_mIsEnd = false;
		_mBgLay.setBg(sceneID);
		_mBossLay.initScene(sceneID);

		PPlayInit();

	}

	private void PPlayInit() {
		SceneData data;
		if (_mEndless) {
			data = SceneDataMag.getInstance().getEndlessData();
		} else {
			data = SceneDataMag.getInstance().getSceneData(mSceneID);
		}

		if (data.mType == SceneData.SceneType.BOSS) {
			mIsBoos = true;
		} else {
			mIsBoos = false;
		}
		_mPPLay.sceneInit(data);
		// Starts low at Y 240, and the gameworldscenePPlayShow step then animates it to its
		// computed height.
		_mPPLay.setPosition(6, 240);

		TimerManager.getInstance().addTimer("gameworldscenePPlayShow",ICOnTimer, 1, 800);

		//红包
		if(PayMrg.getInstance().checkHBOut()){
			// The red packet goes to a random bubble in a random row from 10 to 20, with level 1
			// capped at row 10. The 1-based random index is shifted to a 0-based one, and nothing
			// happens if the row is empty.
			int row= MathUtils.random(10,20);
			if(GuanDataMgr.getInstance().mCurrGuanId==1 && row>10){
				row= 10;
			}
			ArrayList<PP> ppArr=PPMgr.getInstance().getRowPP(row);
			if(ppArr.size()>0){
				int index=MathUtils.random(1, ppArr.size());
				PP pp=ppArr.get(index-1);
				pp.setConfigID(PPType.hongbao.getIndex());
			}

		}
	}

	/**
	 * The child order here is the draw order: background, bubbles, boss, UI, then effects on top.
	 * The pan listener is added separately by show.
	 */
	private GameWorldScene() {
		_mBgLay = new GameBgLay();
		_mPPLay = PPScene.getInstance();
		_mBossLay = BossScene.getInstance();
		_mUILay = new Group();
		_mEffectLay=new GameEffectLay();
		_mPPLay.setPosition(0, 0);
		_mBossLay.setPosition(0, 0);

		this.addActor(_mBgLay);
		this.addActor(_mPPLay);
		this.addActor(_mBossLay);
		this.addActor(_mUILay);
		this.addActor(_mEffectLay);

		this.setDraggedStop(false);
		this.addEventListener("touchUp", ICOnTouchUp);
		this.addEventListener("TouchDown", ICOnTouchDown);
		this.addEventListener("TouchDown", onTouchScene);

	}

	public void update(int delta) {
		// Called every frame, even when the fight is not ready or has ended.
		PPMgr.getInstance().setVisible();
		updataActiveShake(delta);
		updateRageTime(delta);
		// Touch is enabled only between readiness and the end, and disabled otherwise.
		if(_mIsInit && !_mIsEnd) {
			setTouchable(Touchable.enabled);
			if (!_mIsSuspend) {
				if(_mMovePPlayHoldTime>0){
					_mMovePPlayHoldTime=_mMovePPlayHoldTime-delta;
					if(_mMovePPlayHoldTime<0){
						_mMovePPlayHoldTime=0;
					}
				}else {
					mShootHoldTime=mShootHoldTime+delta;
					if(!_mIsSuspendDrop) {
						if (_mAutoDown) {
							PPLayAutoUpdata(delta);
						}

						if (_mIsQuickDrop) {
							updateQuickDropTime(delta);
						}
						// The danger check runs only when the layer is not frozen, because only
						// then can it move.
						checkDangerLine();
					}else{

						// A freeze set with a time counts down here. A freeze set through
						// setSuspendDrop(true) has time 0 and stays on until it is switched off.
						if(_mSuspendDropTime>0){
							_mSuspendDropTime=_mSuspendDropTime-delta;
							DropStopMC.getInstance().update(_mSuspendDropTime);
							if(_mSuspendDropTime<=0){

								_mSuspendDropTime=0;
								_mIsSuspendDrop=false;
								DropStopMC.getInstance().endMC();
							}
						}

					}

					if(!_mIsSuspendTime){
						if (_mIsLimitTime) {

							// The countdown is clamped at 0 and pauses while setSuspendTime is
							// active.
							FightDataCfg.mLeftTime=FightDataCfg.mLeftTime-delta;

							if(FightDataCfg.mLeftTime<0){

								FightDataCfg.mLeftTime=0;
							}

							OverStepUI.getInstance().setTime(FightDataCfg.mLeftTime);
						}
					}else{
						if(_mSuspendTime>0){
							_mSuspendTime=_mSuspendTime-delta;
							if(_mSuspendTime<=0){
								_mSuspendTime=0;
								_mIsSuspendTime=false;
							}
						}
					}



					// Checked on every active frame. An auto revive may add time once. Otherwise
					// the fight ends with type 3.
					if(_mIsLimitTime && FightDataCfg.mLeftTime<=0){
						if(!checkAutoRevive(3)){
							setEnd(3);
						}
					}
				}

			}
		}else{
			setTouchable(Touchable.disabled);
		}
	}

	/**
	 * Ignored once the fight has ended. A win schedules sounds at 1.8 s and 3.8 s, the effect at
	 * 4.3 s and the window at 6 s.
	 */
	public void setEnd(int type) {
		if(!_mIsEnd) {
			if (type == 1) {// 正常过关
				TimerManager.getInstance().addTimer("FinishMBTimer", endResTimer, 1, 1800);
				TimerManager.getInstance().addTimer("FinishMBTimer2", endResTimer, 1, 3800);
				TimerManager.getInstance().addTimer("playFightWinTimer", endResTimer, 1, 4300);
				TimerManager.getInstance().addTimer("WinWndShowTimer", endResTimer, 1, 6000);
			} else if (type == 2||type == 3||type == 4) {// 步数用完,时间用完,泡泡到危险区域
				// If all goals are already finished, a loss is dropped without marking the end, so
				// a win can still be recorded.
				if(MuBiaoMgr.getInstance().mFinishAll){
					return;
				}
				TimerManager.getInstance().addTimer("playFightLostTimer", endResTimer, 1, 200);
				TimerManager.getInstance().addTimer("ReviveWndShowTimer", endResTimer, 1, 1900);
				AudioPlayer.getInstance().playSound("audio/oh.mp3");

			} else if (type == 5) {// 全部消失
				if(MuBiaoMgr.getInstance().mFinishAll){
					return;
				}

				TimerManager.getInstance().addTimer("playFightLostTimer", endResTimer, 1, 800);
				TimerManager.getInstance().addTimer("LostWndShowTimer", endResTimer, 1, 3000);
				AudioPlayer.getInstance().playSound("audio/oh.mp3");

			}

			// Any type that reaches this point, including unknown values, marks the end and stores
			// the type.
			_mIsEnd = true;
			_mEndType = type;
			GameFightWnd.getInstance().closeCaleLine();
		}
	}

	/**
	 * Ends with type 5 when the bubble count equals 1 in a boss fight or 0 otherwise, then checks
	 * the step limit. If the fight has already ended, setEnd ignores the second call.
	 */
	public void checkEnd() {

		int t = 0;
		if (GameWorldScene.getInstance().mIsBoos) {
			t = 1;
		}

		if (PPMgr.getInstance().getPPArr().size == t) {
			setEnd(5);
		}

		// 步数用完

		if (_mIsLimitStep && FightDataCfg.mLeftStep <= 0) {
			if(!checkAutoRevive(2)){
				setEnd(2);
			}
		}
	}

	/**
	 * Measures the bottom of the bubbles as layer Y minus maxRow * 40. For example, Y 600 with max
	 * row 8 gives 280, which is state 2: a red warning, half speed and player fear. Below 248 the
	 * fight is lost unless revived, below 388 a blue warning shows, and above that the warnings
	 * are cleared.
	 */
	private void checkDangerLine() {
		float mul;
		if(_mIsQuickDrop){
			mul=_mQuickDropMul;
		}else{
			mul=1;
		}

		int row = PPMgr.getInstance().getMaxRow();
		int state = 0;

		if (_mPPLay.getY()-row*40 < 248) {
			state = 1;
		} else if (_mPPLay.getY()-row*40 < 308) {
			state = 2;
		} else if (_mPPLay.getY()-row*40 < 388) {
			state = 3;
		}

		if (state == 1) {
			if (!checkAutoRevive(4)) {
				setEnd(4);
			}
		} else if (state == 2) {
			_mBgLay.playDangerRedMC();
			mul=mul*0.5f;
		} else if (state == 3) {
			_mBgLay.playDangerBlueMC();
		}else{
			_mBgLay.removeDangerMC();
		}

		if(state==1||state==2){
			MainPlayer.getInstance().setFear(true);
		}else{
			MainPlayer.getInstance().setFear(false);
		}

		// Recomputed every frame, so the multipliers combine. Quick drop with red danger gives 1.5
		// * 0.5 = 0.75 times the base speed.
		_mDownSpeed=_mDownSpeedInit*mul;


	}
	/**
	 * Applies fashion bonuses before a loss, using counters in FightDataCfg. Steps out adds the
	 * attribute 3 value in steps once, and time out adds the attribute 2 value in seconds once.
	 * The danger line uses attribute 3 as the number of allowed repositionings.
	 */
	private boolean checkAutoRevive(int type){
		if(type==2){//步数用完
			int att=LeadFashionDataMgr.getInstance().getArrt(3);
			if(att>0){
				if(FightDataCfg.useReviveStep<1){
					FightDataCfg.mLeftStep+=att;
					OverStepUI.getInstance().updateStep(FightDataCfg.mLeftStep);
					OverStepUI.getInstance().playAddEff();
					FightDataCfg.useReviveStep++;
					return true;
				}
			}

		}else if(type==3){//时间用完
			if(FightDataCfg.useReviveTime<1){
				int att=LeadFashionDataMgr.getInstance().getArrt(2);
				if(att>0){
					FightDataCfg.mLeftTime+=att*1000;
					OverStepUI.getInstance().updateTime(FightDataCfg.mLeftTime);
					OverStepUI.getInstance().playAddEff();
					FightDataCfg.useReviveTime++;
					return true;
				}
			}
		}else if(type==4){//泡泡到危险区域
			int att=LeadFashionDataMgr.getInstance().getArrt(3);
			if(att>0) {
				if(FightDataCfg.useReviveBoss<att){
					movePPlay();
					FightDataCfg.useReviveBoss++;
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * Shifts the whole scene by 1 to 4 units, with the same sign on both axes, and returns it to
	 * (0, 0) when time runs out.
	 */
	private void updataActiveShake(int delta){
		if(_mActiveShakeTime>0){
			_mActiveShakeTime-=delta;
			if(_mActiveShakeTime<=0){
				setPosition(0, 0);
			}else {
				int i;
				if(MathUtils.random()>0.5){
					i=1;
				}else{
					i=-1;
				}
				float tx=(3*MathUtils.random()+1)*i;
				float ty=(3*MathUtils.random()+1)*i;

				setPosition(tx,ty);
			}
		}
	}
	public void setActiveShake(){
		_mActiveShakeTime=300;
	}

	//英雄激怒时间刷新
	private void updateRageTime(int delta){
		if(_mIsHeroRage){
			if(_mRageTime<=0){
				_mRageTime=0;
				_mIsHeroRage=false;
				for(Hero hero:CharacterMgr.getInstance().getFightHeros().values()){
					hero.setRage(false);
				}
			}
			_mRageTime-=delta;
		}
	}
	//---暂停
	public void setSuspend(boolean isSuspend) {
		_mIsSuspend = isSuspend;
	}
	//---冰冻
	public void setSuspendDrop(boolean isSuspend) {
		_mIsSuspendDrop = isSuspend;
		_mSuspendDropTime=0;
	}
	//---冰冻
	public void setSuspendDrop(int time) {
		_mIsSuspendDrop = true;
		_mSuspendDropTime = time;
		DropStopMC.getInstance().showMC();
	}
	//---加速下降
	public void setQuickDrop(int time) {
		_mIsQuickDrop = true;
		_mQuickDropTime = time;
		_mQuickDropMul=1.5f;//加速系数
	}
	//---冰冻射击倒计时
	public void setSuspendTime(){
		_mIsSuspendTime=true;
		_mSuspendTime=8*1000;
	}
	//瞬间下降
	public void setSuddenDrop(int row){
		if(!_mIsSuspendDrop) {
			setActiveShake();
			_mMoveToY -= 40 * row;
			_mPPLay.clearActions();
			_mPPLay.addAction(Actions.moveTo(6, _mMoveToY, 1f, Interpolation.swingOut));
		}
	}
	//英雄激怒
	public void setHeroRage(int time){
		_mIsHeroRage=true;
		_mRageTime=time;
		for(Hero hero:CharacterMgr.getInstance().getFightHeros().values()){
			hero.setRage(true);
		}
	}

	// getter and Set
	public boolean isLimitStep() {
		return _mIsLimitStep;
	}

	public boolean isLimitTime() {
		return _mIsLimitTime;
	}

	public boolean isHeroRage() {
		return _mIsHeroRage;
	}

	//复活
	public void Revive(int type) {
		_mIsEnd = false;
		setSuspend(false);
		if (type == 1) {
			FightDataCfg.mLeftStep += 10;
			OverStepUI.getInstance().updateStep(FightDataCfg.mLeftStep);
			OverStepUI.getInstance().playAddEff();
		} else if (type == 2) {
			FightDataCfg.mLeftTime += 10000;
			OverStepUI.getInstance().updateTime(FightDataCfg.mLeftTime);
			OverStepUI.getInstance().playAddEff();
		} else if (type == 3) {
			movePPlay();
		}
		MuBiaoMgr.getInstance().checkFinish();
	}

	/**
	 * Added at index 0 so it draws behind the other UI children. Its frame events drive
	 * ICOnSuperMan.
	 */
	public void showSuperFlash() {
		MovieClip mc = MovieClipManager.getInstance().getMovieClip("PPFLash_Superman", false, ICOnSuperMan);
		_mUILay.addActorAt(0, mc);
		mc.setPosition(280, 350);
	}

	private void updateQuickDropTime(int delta) {
		if(_mQuickDropTime>0){
			_mQuickDropTime-=delta;
			if(_mQuickDropTime<=0){
				_mQuickDropTime=0;
				_mIsQuickDrop=false;
			}
		}
	}

	//时间下落
	private void PPLayAutoUpdata(int delta) {
		if(_mAutoDown){
			_mPPLay.setY(_mPPLay.getY()-_mDownSpeed*delta);
			_mMoveToY-=_mDownSpeed*delta;
		}
	}

	/**
	 * Only bubble fights move here, and only when minRow is above 0. If the rows span less than 3
	 * (auto drop) or 6, the layer is repositioned. Otherwise the charge is checked.
	 */
	public void dropPPlay() {
		if(!mIsBoos){
			int minRow = PPMgr.getInstance().getMinRow();
			int maxRow = PPMgr.getInstance().getMaxRow();
			int minShowRow;
			if(_mAutoDown){
				minShowRow=3;
			}else{
				minShowRow=6;
			}
			if(minRow>0){
				if(maxRow-minRow<minShowRow){
					movePPlay();
				}else{
					checkStep();
				}
			}
		}
	}

	//蓄力满时下降一行
	private void checkStep() {
		if(_mStepDown && !_mIsSuspendDrop){
			if(FightDataCfg.mXuLi>=FightDataCfg.mMaxXuLi){
				FightDataCfg.mXuLi=0;
				_mMoveToY-=40;
				_mPPLay.clearActions();
				_mPPLay.addAction(Actions.moveTo(6, _mMoveToY, 1.5f, Interpolation.swingOut));
			}
			FightButtomUI.getInstance().updateXuLiBar();
		}
	}

	//按最大行数重新定位泡泡层
	private void movePPlay() {
		_mMovePPlayHoldTime=300;
		int maxRow = PPMgr.getInstance().getMaxRow();
		int minShowRow;
		if(_mAutoDown){
			minShowRow=3;
		}else{
			minShowRow=6;
		}
		if(maxRow<=minShowRow){
			maxRow=1;
		}else{
			maxRow=maxRow+1-minShowRow;
		}
		_mMoveToY = 620 + maxRow * 0.5f * 80;
		_mPPLay.clearActions();
		_mPPLay.addAction(Actions.moveTo(6, _mMoveToY, 1.5f, Interpolation.swingOut));
	}

	/**
	 * Set when touch-down aims a skill bullet. The following touch-up only clears it and skips the
	 * normal aiming-release path.
	 */
	private boolean _mShootLD = false;// 发射按了长按

	/**
	 * A touch on the cannon rectangle calls FightManager.change. Otherwise, when no shot is in
	 * flight, a touch inside the 135 to 655 band aims. A skill bullet stores its end point and
	 * sets cannon state 3 right away, and other bubbles show the aiming line with state 2.
	 */
	private IEventCallBack<TouchEvent> ICOnTouchDown = new IEventCallBack<TouchEvent>() {

		@Override
		public void onEventCallBack(TouchEvent e) {
			if (_mIsInit && !_mIsSuspend && !_mIsEnd) {
				if (PaoTai.mRect.contains(e.getTouchX(),e.getTouchY())) {
					FightManager.getInstance().change();
				} else {
					if (!FightManager.getInstance().mIsShooting()) {// 没有正在发射泡泡
						if (e.getTouchY() < _mTouchRecTop && e.getTouchY() > _mTouchRecBottom) {// 不在上方或下方
							if (!GameWorldScene.getInstance().isEnd() && !MuBiaoMgr.getInstance().mFinishAll) {// 游戏结束
								if (FightManager.getInstance().getFirstPP()!=null&&FightManager.getInstance().getFirstPP().getType()==PPType.skillBullet) {
									GameFightWnd.getInstance().setAngle(e.getTouchX(), e.getTouchY());
									FightManager.getInstance().getFirstPP().mEndX=e.getTouchX();
									FightManager.getInstance().getFirstPP().mEndY=e.getTouchY();
									PaoTai.getInstance().setPaoRation(e.getTouchX(), e.getTouchY());
									PaoTai.getInstance().setPaoState(3);
									_mShootLD = true;
								}else{
									// 显示瞄准线
									GameFightWnd.getInstance().showCaleLine(e.getTouchX(), e.getTouchY());
									PaoTai.getInstance().setPaoState(2);
									PaoTai.getInstance().setPaoRation(e.getTouchX(), e.getTouchY());
								}
							}
						}
					}
				}
			}
		}
	};
	/**
	 * The vertical band where touches aim. The area below 135 is kept for skills.
	 */
	private final int			_mTouchRecTop			= 655;
	private final int			_mTouchRecBottom		= 135;																	// 以下是大招范围
	/**
	 * Always hides the aiming line first. A release inside the band while not changing bubbles
	 * sets cannon state 3 and advances guide steps for levels 1, 2, 3 and 8. A release outside the
	 * band sets state 1.
	 */
	private IEventCallBack<TouchEvent>	ICOnTouchUp				= new IEventCallBack<TouchEvent>() {

		@Override
		public void onEventCallBack(TouchEvent e) {
			// 隐藏瞄准线
			GameFightWnd.getInstance().closeCaleLine();
			if(GameValue.isGuide&&GuanDataMgr.getInstance().mCurrGuanId==13&&GuanDataMgr.getSceneStar(13)<=0
					&&!GuideData.getInstance().isFinish(GuideData.buyPro_guide)){
				GuideWnd.getInstance().prop();
			}


			if(_mShootLD){
				_mShootLD=false;
			}else {
				if (_mIsInit && !_mIsSuspend && !_mIsEnd) {
					if(!FightManager.getInstance().mIsShooting()){// 没有正在发射泡泡
						if (e.getTouchY() < _mTouchRecTop && e.getTouchY() > _mTouchRecBottom&&!FightManager.mIsChanging) {//不在上方或下方
							if (!GameWorldScene.getInstance().isEnd() && !MuBiaoMgr.getInstance().mFinishAll) {// 游戏结束

									PaoTai.getInstance().setPaoRation(e.getTouchX(), e.getTouchY());
									PaoTai.getInstance().setPaoState(3);

								if(GameValue.isGuide) {
									if (GuanDataMgr.getInstance().mCurrGuanId == 1) {
										GuideWnd.getInstance().launchPP();
									} else if (GuanDataMgr.getInstance().mCurrGuanId == 2) {
										GuideWnd.getInstance().changePP();
									} else if (GuanDataMgr.getInstance().mCurrGuanId == 3) {
										GuideWnd.getInstance().sidesPP();
									}else if(GuanDataMgr.getInstance().mCurrGuanId == 8 &&
											!GuideData.getInstance().isFinish(GuideData.skill_guide)){
										if(GameValue.maxScene==8) {
											GuideWnd.getInstance().skill();
										}
									}
								}
							}
						}else{
							PaoTai.getInstance().setPaoState(1);
						}
					}
				}
			}
		}
	};
	/**
	 * Reused for every pan event's screen-to-local conversion.
	 */
	private Vector2								_mPoint				= new Vector2(1, 1);
	private float								oldX							= 0;
	/**
	 * Dragging updates the aiming line and the cannon rotation in local coordinates. Leaving the
	 * band hides the line and sets state 1.
	 */
	private IEventCallBack<GestureEventPan>		ICOnPan					= new IEventCallBack<GestureEventPan>() {
		@Override
		public void onEventCallBack(GestureEventPan e) {
			if (_mIsInit && !_mIsSuspend && !_mIsEnd) {
				screenToLocalCoordinates(_mPoint.set(e.getX(), e.getY()));
				if(_mPoint.y<_mTouchRecBottom||_mPoint.y>_mTouchRecTop){
					GameFightWnd.getInstance().closeCaleLine();
					PaoTai.getInstance().setPaoState(1);
					return;
				}
				GameFightWnd.getInstance().showCaleLine(_mPoint.x, _mPoint.y);
				PaoTai.getInstance().setPaoRation(_mPoint.x, _mPoint.y);
				oldX = e.getX();
			}
		}
	};

	/**
	 * After readiness, any touch-down hides the target window if it is showing.
	 */
	private IEventCallBack<TouchEvent>			onTouchScene		= new IEventCallBack<TouchEvent>() {

		@Override
		public void onEventCallBack(TouchEvent e) {
			if (_mIsInit && TargetWnd.getInstance().getParent() != null) {
				TargetWnd.getInstance().playHide();
			}

		}
	};
	private GameBgLay							_mBgLay;
	private PPScene								_mPPLay;
	private BossScene							_mBossLay;
	private Group							_mUILay;
	private GameEffectLay								_mEffectLay;

	public Group getBgLay() {
		return _mBgLay;
	}

	public Group getUILay() {
		return _mUILay;
	}

	public PPScene getPPLay() {
		return _mPPLay;
	}

	public BossScene getBossLay() {
		return _mBossLay;
	}

	public GameEffectLay getEffectLay() {
		return _mEffectLay;
	}

	public Boolean isEndless() {
		return _mEndless;
	}

	public Boolean isEnd() {
		return _mIsEnd;
	}

	public int getEndType() {
		return _mEndType;
	}

	public Boolean isAutoDown() {
		return _mAutoDown;
	}

	/**
	 * True only in the gaming state after a win, before the win window is attached.
	 */
	public boolean isFightEndRes() {
		if (phoneGame.getInstance().getGameState() == GameingState.getInstance() && _mIsEnd
				&& _mEndType == 1 && ResWinWnd.getInstance().getParent() == null) {
			return true;
		}
		return false;
	}

	/**
	 * Attaches the scene to the UIManager background layer and adds the pan listener, which hide
	 * removes again.
	 */
	public void show() {
		addEventListener();
		UIManager.getInstance().getBgLay().addActor(this);
		SceneTopInfo.getInstance().hide();
	}

	/**
	 * Cancels every named intro and result timer, so none of them fires after the scene is gone.
	 */
	public void hide() {
		remove();
		removeEventListener();
		dispose();
		TimerManager.getInstance().removeTime("gameworldscenePPlayShow");
		TimerManager.getInstance().removeTime("sceneBossShow");
		TimerManager.getInstance().removeTime("scenePaoTaiShow");
		TimerManager.getInstance().removeTime("FinishMBTimer");
		TimerManager.getInstance().removeTime("FinishMBTimer2");
		TimerManager.getInstance().removeTime("playFightWinTimer");
		TimerManager.getInstance().removeTime("WinWndShowTimer");
		TimerManager.getInstance().removeTime("playFightLostTimer");
		TimerManager.getInstance().removeTime("LostWndShowTimer");
		TimerManager.getInstance().removeTime("ReviveWndShowTimer");

	}

	public void addEventListener() {
		addEventListener("GestureEventPan", ICOnPan);
	}

	public void removeEventListener() {
		removeEventListener("GestureEventPan", ICOnPan);
	}

	/**
	 * Resets flags and clears fight managers, boss, aiming lines and background. Both changeScene
	 * and hide call it.
	 */
	private void dispose() {
		_mIsLimitStep = false;
		_mIsLimitTime = false;
		_mAutoDown = false;
		_mStepDown=false;
		mIsDange = false;
		FightDataCfg.getInstance().initData();
		GameFightWnd.getInstance().hide();
		PPMgr.getInstance().reset();
		FightManager.getInstance().reset();
		HongBaoWnd.getInstance().hide();
		CharacterMgr.getInstance().removeAll();
		BossScene.getInstance().cleanScene();

		// 清除所有瞄准线
		CaleLineMgr.getInstance().closeCaleLine();
		_mBgLay.clean();

		GuideWnd.getInstance().hide();
	}

	// 返回背景图片
	public static String getBossBGImg(int sceneID) {
		return "global/zdcj_xue1.png";

	}

	public static String getPPBGImg(int sceneID) {
		return "global/zdcj_xue2.jpg";

	}

	/**
	 * Picks a prefix by blocks of 20 scene IDs. For example, 45 gives mcMG3_, and IDs outside 1 to
	 * 100 fall back to mcMG1_.
	 */
	public static String getMoGuMC(int sceneID) {
		String str;
		{
			str = "mcMG1_";
			if (1 <= sceneID && sceneID <= 20) {
				str = "mcMG1_";
			} else if (21 <= sceneID && sceneID <= 40) {
				str = "mcMG2_";
			} else if (41 <= sceneID && sceneID <= 60) {
				str = "mcMG3_";
			} else if (61 <= sceneID && sceneID <= 80) {
				str = "mcMG4_";
			} else if (81 <= sceneID && sceneID <= 100) {
				str = "mcMG5_";
			}
		}

		return str;
	}
}
