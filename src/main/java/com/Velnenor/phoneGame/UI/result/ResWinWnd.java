/*
 * Runs the stage-victory result window as one shared instance. send() rates the finished fight
 * with one to three stars from score thresholds, adds the score bonus, and shows WinBG. show()
 * records the best score, stage progress and star totals, saves them, and starts the win
 * animation. Frame events from that animation then drive the rest in order: each star label plays
 * its star clip with a screen shake, and the matching end label starts the score count-up and the
 * timed reveal of up to three reward slots. The continue button fades in last. onHide stops the
 * showIcon timer, resets the counters and returns the pooled icons so the next show starts empty.
 */
package com.Velnenor.phoneGame.UI.result;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.Material.MaterialIcon;
import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.AwardFixeData;
import com.Velnenor.phoneGame.data.AwardFixedMag;
import com.Velnenor.phoneGame.data.ChestDataMgr;
import com.Velnenor.phoneGame.data.GuanData;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.LeadFashionDataMgr;
import com.Velnenor.phoneGame.net.HttpSender;
import com.Velnenor.phoneGame.phoneGame;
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
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.resource.ResourceManager;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements ITimerTaskHandle so the showIcon and dropTimer timers call back into onTimerHandle
 * below.
 */
public class ResWinWnd extends UIWnd implements ITimerTaskHandle {
	private static ResWinWnd _mInstance;

	private Button_m _mBtnContinue;
	
	private MovieClip _mMcStar1;
	private MovieClip _mMcStar2;
	private MovieClip _mMcStar3;
	private MovieClip _mMcTwinkle;
	private MovieClip _mMcWinBg;
	private MovieClip _mMcFlashFightWin;
	
    private DisplayObjectContainer _mColCon = new DisplayObjectContainer();
	private Group _mBg=new Group();
	
	private SeriesSprite _mFenNum;
	private Sprite_m _JBIcon;
	private Sprite_m _JBCh;
	private SeriesSprite _JBNum;
	private Sprite_m _ZSIcon;
	private Sprite_m _ZSCh;
	private SeriesSprite _ZSNum;
	/**
	 * Set when this win was on the furthest unlocked stage and opened the next one; nothing in
	 * this class clears it.
	 */
	public static boolean mIsTongG=false;//通关
	/**
	 * Cleared at every show, and set only when a replay of an earlier stage raised its star
	 * rating.
	 */
	public static boolean mIsOffTongG=false;//没通关评星
	/**
	 * Stars a replay added, e.g. old 1 and new 3 gives 2; left unchanged when the rating did not
	 * rise.
	 */
	public static int rePlayStar=0;
	public int mStar=3;
	/**
	 * Stars stored for this stage before this win, read in send() so that show() can add only the
	 * difference.
	 */
	public int mStarOld=1;
	public int mScore=0;
	
	public static ResWinWnd getInstance(){
		if(_mInstance==null){
			_mInstance = new ResWinWnd();
		}
		return _mInstance;
	}
	
	private ResWinWnd(){
		// Sits on the top UI layer with no show effect of its own; show() plays its own scale and
		// fade instead.
		super(UIManager.getInstance().getTopLay(),"",UIShowType.NONE,UILayFixType.Custom,false);		
		addActor(_mBg);
		addActor(_mColCon);
        
        // setY is declared further down, but Java runs field initialisers before the constructor
        // body, so it is already 420 here. The position 172, setY is the rest point that the shake
        // always returns to.
        setPosition(172, setY);
        
		_mBtnContinue = new Button_m("global/sl_jixu.png");
		addActor(_mBtnContinue);
        _mBtnContinue.setPosition(58, -190);
		_mBtnContinue.addEventListener("TouchDown", ICOnTouchDown);
		
		_mFenNum = SeriesSprite.getObj();
		addActor(_mFenNum);
		
		// The coin and diamond icons use a drop image that GuanDataMgr picks for each goods type;
		// show() fills the number sprites beside them from GuanDataMgr.jb and zs.
		_JBIcon = Sprite_m.getSprite_m(GuanDataMgr.getInstance().getRandomDropUrl(GoodsEnum.JINBI));
		_JBCh = Sprite_m.getSprite_m("global/xh.png");
		_JBNum = SeriesSprite.getObj();
		_ZSIcon = Sprite_m.getSprite_m(GuanDataMgr.getInstance().getRandomDropUrl(GoodsEnum.ZUANSHI));
		_ZSCh = Sprite_m.getSprite_m("global/xh.png");
		_ZSNum = SeriesSprite.getObj();
		
		_JBIcon.setPosition(-31, 5);
		_JBCh.setPosition(19, 20);
		_JBNum.setPosition(31, 18);
		_ZSIcon.setPosition(146, 5);
		_ZSCh.setPosition(196, 20);
	    _ZSNum.setPosition(208, 18);
    }
	
	/**
	 * Builds three reward slots, each an icon, an xh sprite and a number sprite, stored under keys
	 * 0 to 2 in the three maps. Slots sit 110 apart starting at x -40. New objects are made on
	 * every call, so onHide must clear the maps before the next show.
	 */
	public void createResult() {
		for (int i = 0; i < 3; i++) {
			MaterialIcon icom = MaterialIcon.getIcon();
			_mColCon.addActor(icom);
			icomMap.put(i, icom);
			Sprite_m icomCheng = Sprite_m.getSprite_m("global/xh.png");
			_mColCon.addActor(icomCheng);
			icomChengMap.put(i, icomCheng);
			SeriesSprite icomNum = SeriesSprite.getObj();
			_mColCon.addActor(icomNum);
			icomNumMap.put(i, icomNum);
			icom.setPosition(i * 110 - 40, 0);
			icomNum.setY(-24);
			icomChengMap.get(i).setY(-22);
		}
	}
	
    public void send() {		
		GuanData data = GuanDataMgr.getInstance().getCurrGuanData();
		// Stars come from the raw score before the bonus below: above m3XScore gives 3, above
		// m2XScore gives 2, and anything else gives 1, so a win never rates 0. Each test is
		// strict, so a score equal to a threshold falls into the lower band.
		if (FightDataCfg.mScoreTotal>data.m3XScore) {
			mStar=3;
		}else if(FightDataCfg.mScoreTotal>data.m2XScore) {
			mStar=2;
		}else if(FightDataCfg.mScoreTotal>data.m1XScore) {
			mStar=1;
		}else {	
			mStar=1;
		}
		
        int num=LeadFashionDataMgr.getInstance().getArrt(1);
        if (num>0) {
        	// num is a percentage bonus on the score
        	FightDataCfg.mScoreTotal+=FightDataCfg.mScoreTotal*num/100;
		}
        
        mScore=FightDataCfg.mScoreTotal;
        mStarOld = GuanDataMgr.getSceneStar(GuanDataMgr.getInstance().mCurrGuanId);
        
        WinBG.getInstance().show();
        FightDataCfg.getInstance().sendSaveFightItem();
	}
    
	@Override
	public void show() {
		super.show();
		// Stops the fight music and fetches each result sound up front, so the star and finish
		// callbacks can play them later.
		AudioPlayer.getInstance().stopFightBgMusic();
		AudioPlayer.getInstance().stopFightBlueLineMusic();
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
		ResourceManager.getAudioM().getSoundFromAssets("audio/star1.mp3");
		ResourceManager.getAudioM().getSoundFromAssets("audio/star2.mp3");
		ResourceManager.getAudioM().getSoundFromAssets("audio/star3.mp3");
		ResourceManager.getAudioM().getSoundFromAssets("audio/Success.mp3");
		ResourceManager.getAudioM().getSoundFromAssets("audio/box_get.mp3");
		
		int sceneId = GuanDataMgr.getInstance().mCurrGuanId;
		int maxScore =GameValue.getSceneMaxScore(sceneId);
		
		// A one-time guide reward applies only on the first win of stage 2, while the guide is on
		// and stage 2 is the furthest unlocked. isGQ2First stops it from paying twice.
		if (GameValue.isGuide&&sceneId==2&&GameValue.maxScene==2&&!GameValue.isGQ2First) {
			GameValue.isGQ2First=true;
			AwardFixeData data1=AwardFixedMag.getInstance().getAwardFixed(2, 1);
			AwardFixeData data2=AwardFixedMag.getInstance().getAwardFixed(2, 2);
			AwardFixeData data3=AwardFixedMag.getInstance().getAwardFixed(2, 3);
			GoodsEnum.getInstance().setGoodsId(data1.mProId, data1.mProNum);
			GoodsEnum.getInstance().setGoodsId(data2.mProId, data2.mProNum);
            GoodsEnum.getInstance().setGoodsId(data3.mProId, data3.mProNum);
		}
		
		HttpSender.getInstance().sendFightLog(sceneId,2);
		phoneGame.getInstance().fightLog(2, sceneId, 1, mStar);
		
		// With no pay prompt for 2015 or 2016, the reward slots are built and filled now. With
		// one, no slots are made, and the pay gift at the end shows the settlement instead.
		settlementMap = GuanDataMgr.getInstance().getSettlement();
		isPop=false;
		if (PayMrg.getInstance().isShow(2015)
				|| PayMrg.getInstance().isShow(2016)) {
			isPop=true;
		}else {
			createResult();
			setResult();
		}
		// goodsNum is the reveal count. The container shifts so the filled slots stay centred: 52
		// for two goods, -3 for three, and 107 for any other count.
		goodsNum = settlementMap.size();
		if (settlementMap.size() == 2) {
			_mColCon.setPosition(52, -37);
		} else if (settlementMap.size() == 3) {
			_mColCon.setPosition(-3, -37);
		} else {
			_mColCon.setPosition(107, -37);
		}
		_mCurrScore=0;
		
		//关卡蒙版
		DisplayObjectContainer GuanCon = new DisplayObjectContainer();
		SeriesSprite guan = SeriesSprite.getObj();
		guan.setDisplay(GameUtils.getAssetUrl(30,sceneId), 0);
		guan.setPosition(5 - guan.getWidth() * 0.5f, 0);
		GuanCon.addActor(guan);
		
		// This clip's frame events go to ICOnGameWinMCEvent, which runs the star sequence.
		// Auto-clean is off, so onHide removes the clip through delMc.
		_mMcFlashFightWin = MovieClipManager.getInstance().getMovieClip("uiFlashFightWin",
				false, ICOnGameWinMCEvent);
		_mMcFlashFightWin.setPosition(-170, 490);
		_mMcFlashFightWin.setIsAutoClean(false);
		_mMcFlashFightWin.swapMcByName("guan", GuanCon);
		_mBg.addActor(_mMcFlashFightWin);
		
		_JBNum.setDisplay(GameUtils.getAssetUrl(32,GuanDataMgr.jb));
		_ZSNum.setDisplay(GameUtils.getAssetUrl(32,GuanDataMgr.zs));
	
		// The continue button stays invisible until playXS fades it in at the end of the reveal.
		_mBtnContinue.getColor().a=0;
		
		// On a new best, the display starts at the old best and _maddScore holds the gain to count
		// up. For example, an old best of 500 and a score of 620 shows 500, then counts up 120 to
		// reach 620. A first-ever score hides the 0 until scoreRun shows it. Otherwise _maddScore
		// stays 0 and no count-up runs.
		if(FightDataCfg.mScoreTotal > maxScore){
				
			_maxScore=maxScore;
			if(maxScore!=0){
				_mFenNum.setDisplay(GameUtils.getAssetUrl(15, maxScore),-6);
		        _mFenNum.setPosition(_mFenNumX - _mFenNum.getWidth() * 0.5f,_mFenNumY);
			}else{
				_mFenNum.setVisible(false);
				_mFenNum.setDisplay(GameUtils.getAssetUrl(15, 0),-6);
		        _mFenNum.setPosition(_mFenNumX - _mFenNum.getWidth() * 0.5f,_mFenNumY);
		        _mfirst=true;
			}
			GameValue.setSceneMaxScore(sceneId, FightDataCfg.mScoreTotal);
			_maddScore=(FightDataCfg.mScoreTotal-maxScore);
			
	    }else{
	    	 _mFenNum.setDisplay(GameUtils.getAssetUrl(15, maxScore),-6);
		     _mFenNum.setPosition(_mFenNumX - _mFenNum.getWidth() * 0.5f,_mFenNumY);
	    }
		// Winning the furthest stage below maxGQ unlocks the next one and adds all its stars to
		// the page's chest count. A replay adds only the stars gained over mStarOld, and a replay
		// with no gain changes nothing.
		mIsOffTongG=false;
		if (GuanDataMgr.getInstance().mCurrGuanId==GameValue.maxScene
				&& GuanDataMgr.getInstance().mCurrGuanId < GameValue.maxGQ) {
			GameValue.maxScene++;
			ChestDataMgr.getInstance().putStar(GuanDataMgr.getInstance().getPage(GuanDataMgr.getInstance().mCurrGuanId), mStar);
			GuanDataMgr.setSceneStar(GuanDataMgr.getInstance().mCurrGuanId, mStar);
			mIsTongG=true;
		}else{
			if(mStarOld<mStar){	
				rePlayStar=mStar-mStarOld;
				ChestDataMgr.getInstance().putStar(GuanDataMgr.getInstance().getPage(GuanDataMgr.getInstance().mCurrGuanId), mStar-mStarOld);
				GuanDataMgr.setSceneStar(GuanDataMgr.getInstance().mCurrGuanId, mStar);
				mIsOffTongG=true;	
			}
		}
		// A win resets the stage's loss count, then every value changed above is saved together.
		GameValue.setSceneLostTimes(GuanDataMgr.getInstance().mCurrGuanId, 0);
		GameValue.getInstance().savePreferencesData();
		// The window starts invisible at scale 0, then over 0.3 s pops to full size with a swing
		// while fading in.
		getColor().a=0;
		setScale(0);
		setOrigin(getWidth()*0.2f, 180f);
		addAction(Actions.sequence(Actions.scaleTo(1f,1f,0.3f,Interpolation.swingOut)));
		addAction(Actions.alpha(1,0.3f));
	}
	
    /**
     * Remaining shake time; 0 means no shake.
     */
    private int _mActiveShakeTime = 0;
    /**
     * Takes the elapsed time of each tick. While time remains, the window and WinBG jump by 1 to
     * under 4 units on each axis. Both axes share one sign, so they move diagonally together. When
     * time runs out, both snap back to rest.
     */
    public void updataActiveShake(int it){
    	if(_mActiveShakeTime > 0){
    		_mActiveShakeTime -= it;
    		if(_mActiveShakeTime <= 0){
    			setPosition(172, setY);
    			WinBG.getInstance().setPosition(0,0);
    		}else{
    			float tx,ty;
    			int i;
    			if(MathUtils.random() > 0.5){
    				i = 1; 
    			}else{
    				i = -1; 
    			}
    			tx = (MathUtils.random() * 3 + 1) * i;
    			ty = (MathUtils.random() * 3 + 1) * i;
    			setPosition(172 + tx, setY + ty);
    			WinBG.getInstance().setPosition(tx, ty);
    		}
    	}
    }
    
    /**
     * Restarts a 300-unit shake from the rest position; each star that lands calls this.
     */
    public void setActiveShake(){
		setPosition(172, setY);
		WinBG.getInstance().setPosition(0,0);
    	_mActiveShakeTime = 300;
    }
    
    int setY=420;
    
    private Map<Integer, MaterialIcon> icomMap = new HashMap<Integer, MaterialIcon>();
    private Map<Integer, Sprite_m> icomChengMap = new HashMap<Integer, Sprite_m>();
    private Map<Integer, SeriesSprite> icomNumMap = new HashMap<Integer, SeriesSprite>();
    /**
     * Maps goods id to count from GuanDataMgr, replaced at each show.
     */
    private Map<Integer, Integer> settlementMap;
    
    /**
     * YaoShi goods always take slot 0, and the other goods follow in map order at 110-unit steps,
     * with the xh and number centred under each icon. The map must hold at most three goods, since
     * only keys 0 to 2 exist. All slots end hidden so showIcon can reveal them one at a time.
     */
    public void setResult() {
		int i = 0;
		if (settlementMap.containsKey(GoodsEnum.YaoShi)) {
			icomMap.get(i).getIconCon(GoodsEnum.YaoShi,1);
			icomNumMap.get(i).setDisplay(GameUtils.getAssetUrl(32,settlementMap.get(GoodsEnum.YaoShi)), 0);
			icomChengMap.get(i).setX(-13 - icomNumMap.get(i).getWidth() * 0.5f);
			icomNumMap.get(i).setX(-1 - icomNumMap.get(i).getWidth() * 0.5f);
			i++;
		}
		for (final Map.Entry<Integer, Integer> goods : settlementMap.entrySet()) {
			if (goods.getKey() != GoodsEnum.YaoShi) {
				icomMap.get(i).getIconCon(goods.getKey(),1);
				icomNumMap.get(i).setDisplay(GameUtils.getAssetUrl(32,goods.getValue()), 0);
				icomChengMap.get(i).setX(i * 110 - 13 - icomNumMap.get(i).getWidth() * 0.5f);
				icomNumMap.get(i).setX(i * 110 - 1 - icomNumMap.get(i).getWidth() * 0.5f);
				i++;
			}
		}
		for (int j = 0; j < 3; j++) {
			icomMap.get(j).setVisible(false);
			icomNumMap.get(j).setVisible(false);
			icomChengMap.get(j).setVisible(false);
		}
	}
   
	/**
	 * The number is re-centred on x 94 after every change, because its width varies with the
	 * digits.
	 */
	private int _mFenNumY=159;
	private float _mFenNumX=94;
	private int _mCurrScore=0;
	/**
	 * _maddScore is the gain to count up, _mCurrScore is how much of it is shown so far, and
	 * _maxScore is the old best it is added to. _mfirst marks a first score whose display starts
	 * hidden.
	 */
	private int _maddScore=0;
	private int _maxScore=0;
	private boolean _mfirst=false;
	
	/**
	 * Starts the count-up only on a new best. Any running addScoreLength timer is removed first so
	 * two never run at once.
	 */
	private void scoreRun(){
		if(_maddScore>0){
			TimerManager.getInstance().removeTime("addScoreLength");
			if(_mfirst)
        	_mFenNum.setVisible(true);
			if(FightDataCfg.mScoreTotal != _mCurrScore){
				AudioPlayer.getInstance().playSound("audio/jifen.mp3");
        		TimerManager.getInstance().addTimer("addScoreLength", iItemHandle, 9999, 1);
        	}
		}
	}
	private ITimerTaskHandle iItemHandle=new ITimerTaskHandle() {	
		public void onTimerHandle(TaskData data) {
			if(_maddScore!=_mCurrScore&&_maddScore!=0){
				// Each tick adds 8% of what is left, rounded up, so the count slows near the end
				// but still moves at least 1. A gain of 100 goes 0, 8, 16, 23 and so on, with the
				// last steps adding 1 each, and it never passes the gain.
				int add = (int) Math.ceil((_maddScore - _mCurrScore) * 0.08f);
				if(add == 0)
					_mCurrScore = _maddScore;
				_mCurrScore += add;
				setScore();	
			    }else{
			    	// When the count is done or there was nothing to add, this stops the timer and
			    	// the counting sound.
			    	TimerManager.getInstance().removeTime("addScoreLength");
			    	ResourceManager.getAudioM().getSoundFromAssets("audio/jifen.mp3").stop();
			    	}
			}
	};

	/**
	 * True when a 2015 or 2016 pay prompt is due; the reward slots are then skipped, and the pay
	 * gift opens after the stars.
	 */
	boolean isPop=false;
	/**
	 * Handles frame labels from clips registered with this callback. A starN label plays star N's
	 * clip with a sound and a shake only if the rating reaches N; star 1 always plays, and also
	 * adds the twinkle and the win background behind everything at index 0. A starNEnd label
	 * finishes only for the star matching the rating, so a 2-star win ends on star2End.
	 */
	private IEventCallBack<Event> ICOnGameWinMCEvent = new IEventCallBack<Event>() {
		public void onEventCallBack(Event e) {
			if(e.getType().equals("MC_PlayingEvent")){
				if(e.getData().equals("star3")&&mStar>=3){
					setActiveShake();
					AudioPlayer.getInstance().playSound("audio/star3.mp3");
					_mMcStar3 = MovieClipManager.getInstance().getMovieClip("McStar3",false, ICOnGameWinMCEvent);
					_mMcStar3.setPosition(100, 318);
					_mMcStar3.setIsAutoClean(false);
					_mBg.addActor(_mMcStar3);
				}else if(e.getData().equals("star2")&&mStar>=2){
					AudioPlayer.getInstance().playSound("audio/star2.mp3");
					setActiveShake();
					_mMcStar2 = MovieClipManager.getInstance().getMovieClip("McStar2",false, ICOnGameWinMCEvent);
					_mMcStar2.setPosition(100, 318);
					_mMcStar2.setIsAutoClean(false);
					_mBg.addActor(_mMcStar2);
				}else if(e.getData().equals("star1")){
					AudioPlayer.getInstance().playSound("audio/star1.mp3");
					setActiveShake();
					_mMcStar1 = MovieClipManager.getInstance().getMovieClip("McStar1",false, ICOnGameWinMCEvent);
					_mMcStar1.setPosition(100, 318);
					_mMcStar1.setIsAutoClean(false);
					_mBg.addActor(_mMcStar1);
					
					_mMcTwinkle = MovieClipManager.getInstance().getMovieClip("McTwinkle",true);
					_mMcTwinkle.setPosition(-30, 200);
					_mMcTwinkle.setIsAutoClean(false);
					_mBg.addActor(_mMcTwinkle);
					
					_mMcWinBg = MovieClipManager.getInstance().getMovieClip("McWinBg",true);
					_mMcWinBg.setPosition(50, 100);
					_mMcWinBg.setIsAutoClean(false);
					_mBg.addActorAt(0,_mMcWinBg);
				}else if(e.getData().equals("star1End")&&mStar==1){
					isFinishPlay();
				}else if(e.getData().equals("star2End")&&mStar==2){
					isFinishPlay();
				}else if(e.getData().equals("star3End")&&mStar==3){
					isFinishPlay();
				}
			}
		}
	};
	
    /**
     * Shows the old best plus the counted gain, so the number ends at the new best.
     */
    private void setScore(){
		_mFenNum.setDisplay(GameUtils.getAssetUrl(15, _maxScore+_mCurrScore),-6);
		_mFenNum.setPosition(_mFenNumX - _mFenNum.getWidth() * 0.5f,_mFenNumY);
    }
    
    /**
     * Runs once the last earned star lands: it starts the count-up and the reward reveal, then
     * opens the pay gift when isPop is set.
     */
    private void isFinishPlay(){
    	AudioPlayer.getInstance().playSound("audio/Success.mp3");
    	scoreRun();
    	showCollcetItem();
    	if (isPop) {
			PayMrg.getInstance().showStarLiBao(settlementMap);
		}
    }

    /**
     * Number of settlement goods, set in show even when isPop skips building the slots.
     */
    int goodsNum;
    /**
     * With no goods, the continue button appears after a single 200-unit timer; otherwise the
     * showIcon timer runs goodsNum times at 110.
     */
    private void showCollcetItem() {
    	if (goodsNum==0) {
    		TimerManager.getInstance().addTimer("dropTimer", ResWinWnd.this, 1, 200);
		}else {
			TimerManager.getInstance().addTimer("showIcon", ResWinWnd.this, goodsNum, 110);
		}
	}
    
    /**
     * Any touch plays the click and stops the success sound, but only the continue button opens
     * the loading window.
     */
    private IEventCallBack<TouchEvent> ICOnTouchDown = new IEventCallBack<TouchEvent>() {
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			AudioPlayer.getInstance().StopSound("audio/Success.mp3");
			if (e.getTarget() == _mBtnContinue) {
				PagLadingWnd.getInstance().showWnd(4,1);
			}
		}
	};
	
	@Override
	protected void onHide() {
		super.onHide();
		setPosition(172, setY);
		delMc(_mMcStar1);
		delMc(_mMcStar2);
		delMc(_mMcStar3);
		delMc(_mMcTwinkle);
		delMc(_mMcWinBg);
		delMc(_mMcFlashFightWin);
		TimerManager.getInstance().removeTime("showIcon");
		_maxScore=0;
		_maddScore=0;
		_mCurrScore=0;
		_mfirst=false;
		GuanDataMgr.getInstance().cleanProMap();
		WinBG.getInstance().hide();
		for (MaterialIcon icon: icomMap.values()) {
			icon.cleanObj();
			icon.remove();
			ObjPool.getInstance().addPool(icon);
		}
		icomMap.clear();
		for (Sprite_m obj: icomChengMap.values()) {
			obj.remove();
			ObjPool.getInstance().addPool(obj);
		}
		icomChengMap.clear();
		for (SeriesSprite obj: icomNumMap.values()) {
			obj.remove();
		}
		icomNumMap.clear();
	}
	
	/**
	 * Fades in the continue button without starting the reveal.
	 */
	public void click() {
		playXS(_mBtnContinue,false);
	}
	/**
	 * The actor fades in and pops to 1.1 scale, then settles to 1. When showItems is true, the item
	 * reveal starts after the pop ends.
	 */
	public void playXS(Actor actor,final boolean showItems) {
		actor.addAction(Actions.sequence(
				Actions.parallel(
						Actions.alpha(1, 0.1f),
						Actions.scaleTo(1.1f, 1.1f, 0.1f)),
				Actions.scaleTo(1f, 1f, 0.1f),
				Actions.run(new Runnable() {		
				public void run() {
					if (showItems) {
						showCollcetItem();
					}
				}
			})
		));
	}
	
	/**
	 * showIcon reveals slot goodsNum-1-count. With goodsNum 3, a count of 2 shows slot 0 and a
	 * count of 0 shows slot 2; the count-0 tick also schedules dropTimer 300 units later. The null
	 * check skips ticks when no slots were built.
	 */
	public void onTimerHandle(TaskData data) {
		if (data.getName().equals("showIcon")) {
			if (icomMap.get(goodsNum - 1 - data.getCurrentCount())!=null) {
				icomMap.get(goodsNum - 1 - data.getCurrentCount()).setVisible(true);
				icomNumMap.get(goodsNum - 1 - data.getCurrentCount()).setVisible(true);
				icomChengMap.get(goodsNum - 1 - data.getCurrentCount()).setVisible(true);
				if (data.getCurrentCount()==0) {
					TimerManager.getInstance().addTimer("dropTimer", ResWinWnd.this, 1, 300);
				}
			}
		}else if (data.getName().equals("dropTimer")) {
			playXS(_mBtnContinue,false);
		}
	}
}
