/*
 * Builds and runs one page of the level-select map. The constructor reads the page's inclusive
 * level and chest-box ranges from GuanDataMgr and replaces each layout placeholder with a
 * SceneGuanItem. show() then refreshes the level items, the current-level marker, the chest boxes
 * with their star counters and claim hints, and the two page doors. updateItemBtnByY hides actors
 * whose stage position leaves a visible band. Door taps switch pages through SceneChangeWnd, and a
 * box tap plays the box's opening frames, whose MC_Played event opens Chestwnd. onHide releases
 * the clips that show created, but the star counters persist between shows.
 */
package com.Velnenor.phoneGame.UI.xuanGuan;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.Chestwnd;
import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.guide.GuideData;
import com.Velnenor.phoneGame.UI.result.ResWinWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneChangeContent extends UIWnd implements IEventCallBack<Event>{
	
	// 需要水平翻转显示的宝箱编号
	public static List<Integer> isReversalList = new ArrayList<Integer>() 
	{  
		private  static  final  long  serialVersionUID  =  1L ;
		{  
			add(1);  
			add(2);  
			add(4);  
			add(5);
			add(8);  
			add(10);  
			add(12);  
			add(14);  
			add(15); 
			add(17); 
			add(20);  
		}  
	};
	
	/**
	 * Level number to map item, filled once in the constructor for pageBegin..pageEnd.
	 */
	private Map<Integer,SceneGuanItem> _mGuans = new HashMap<Integer, SceneGuanItem>();
	
	/**
	 * Box number to the box clip currently shown; isJump replaces entries when switching between
	 * the idle and jumping clips.
	 */
	private Map<Integer, MovieClip> _mBoxs = new HashMap<Integer, MovieClip>();
	private MovieClip _mClickBox;
	/**
	 * Star counters, created once per box and never cleared in onHide, so later shows reuse them
	 * from boxGroup.
	 */
	private Map<Integer, BoxTipStar> _mBoxTips = new HashMap<Integer, BoxTipStar>();
	
	/**
	 * Claim-hint clips; each clip's name ("first" or "second") also records which box clip isJump
	 * last installed.
	 */
	private Map<Integer, MovieClip> _mBoxTipClicks = new HashMap<Integer, MovieClip>();
	
	/**
	 * Desired visibility flags that updateItemBtnByY restores when a box scrolls back into view.
	 */
	private Map<Integer, Boolean> _mTipsIsShow = new HashMap<Integer, Boolean>();
	
	private Map<Integer, Boolean> _mTipClicksIsShow = new HashMap<Integer, Boolean>();
	
	private Map<Integer, MovieClip> _mPageMC = new HashMap<Integer, MovieClip>();
	
	/**
	 * Holds boxes and their tips; show adds it each time and onHide removes it.
	 */
	private Group boxGroup = new Group();
	private Group MCGroup = new Group();
	
	private int page = 1;
	
	private Sprite_m _mBg;
	private MovieClip _mGuideBox;
	
	protected SceneChangeContent(String name, int page) {
		super(SceneChangeWnd.getInstance(), name, UIShowType.NONE, UILayFixType.Custom, false);
					
		this.page = page;
		_mBg = Sprite_m.getSprite_m("wnd/dt_5.jpg");
		this.addActorAt(0, _mBg);
		_mBg.setName("page"+page);		
		// The value has the form "begin_end", and both ends are inclusive, so "1_10" yields levels
		// 1 through 10.
		String[] guanqiaNum = GuanDataMgr.getInstance().getGuanqiaNum(page).split("_");
		pageBegin = Integer.parseInt(guanqiaNum[0]);
		pageEnd = Integer.parseInt(guanqiaNum[1]);
		for (int i = pageBegin; i <= pageEnd; i++) {
			SceneGuanItem item = new SceneGuanItem(i);
			item.setName("name_"+i);
			this.addActor(item);
			_mGuans.put(i, item);
			// The layout must have a placeholder child "guan_i" for every level in range; it only
			// supplies the position and is removed afterwards.
			item.setPosition(this.getChildByName("guan_"+i).getX(), this.getChildByName("guan_"+i).getY());		
			this.getChildByName("guan_"+i).remove();
		}
		String[] boxNum = GuanDataMgr.getInstance().getBoxNum(page).split("_");
		boxBegin = Integer.parseInt(boxNum[0]);
		boxEnd = Integer.parseInt(boxNum[1]);
		
		this.addActor(MCGroup);
	}
	
	
	/**
	 * Offsets are negated so the background moves against the scroll; page 1 always pins the
	 * vertical offset to 600.
	 */
	public void setBGPosition(float x, float y){
		if(page == 1){
			y = 600;
		}
		_mBg.setPosition(-x, -y);
	}

	/**
	 * Returns a neighbouring item rather than the requested one. With pageBegin 1 and pageEnd 10:
	 * 5 gives item 6, 10 gives item 9, 12 gives item 1, and 0 (not on the page) gives item 1.
	 */
	public SceneGuanItem getItem(int guan){
		SceneGuanItem guanItem;
		if(guan == pageEnd){
			guanItem = _mGuans.get(guan-1);
		}else if(guan > pageEnd){
			guanItem = _mGuans.get(pageBegin);
		}else {
			if(!_mGuans.containsKey(guan)){
				guanItem = _mGuans.get(pageBegin);
				return guanItem;
			}
			guanItem = _mGuans.get(guan+1);
		}
		return guanItem;
	}
	
	public int getPageEnd(){
		return pageEnd;
	}
	
	public MovieClip getBoxPosition(int id){
		return _mBoxs.get(id);
	}
	
	/**
	 * True while the furthest unlocked level is still below this page's last level.
	 */
	public boolean isExitGuan(){
		if(GameValue.maxScene < pageEnd){
			return true;
		}else {
			return false;
		}
	}
	
	@Override
	public void show() {		
		super.show();		
		
		// Re-adding boxGroup undoes the removal done in onHide.
		this.addActor(boxGroup);
		updateContent();
		updateBox();
		// The hidden-box guide marker appears only on page 1, with the guide on, at level 4, and
		// before that guide step is finished.
		if(page == 1 && GameValue.isGuide && GameValue.maxScene == 4 && !GuideData.getInstance().isFinish(GuideData.hidBox_guide)){
			_mGuideBox = MovieClipManager.getInstance().getMovieClip("MCGuide", true);
			_mGuideBox.setScale(0.8f);
			_mGuideBox.setPosition(90, 75);
			this.addActor(_mGuideBox);
			if(ResWinWnd.mIsTongG)
				_mGuideBox.setVisible(false);
		}
		
		
		addDoor();
		
		
	}
	MovieClip _mLastPage;
	MovieClip _mNextPage;
	
	/**
	 * The next door shows only when progress is past this page. When the player has just cleared
	 * into the first level of the next page (mIsTongG), it stays hidden so playDoor can reveal it
	 * after the marker animation.
	 */
	public void addDoor(){	
		_mNextPage = addMC("Map_DoorMc", true);
		_mLastPage = addMC("Map_DoorMc", true);
		
		_mNextPage.addEventListener("TouchDown", ICOnTouchDown);
		_mLastPage.addEventListener("TouchDown", ICOnTouchDown);
		
		_mNextPage.setTouchable(Touchable.enabled);
		_mLastPage.setTouchable(Touchable.enabled);
		
		if(page == 1){
			_mLastPage.setVisible(false);			
			_mNextPage.setPosition(210, 2490);
		}else {
			_mLastPage.setVisible(true);	
			_mNextPage.setPosition(210, 2620);
			_mLastPage.setPosition(210, -230);
		}	
		
		if(GameValue.maxScene <= pageEnd){
			_mNextPage.setVisible(false);
		}else if(GameValue.maxScene == pageEnd + 1 && ResWinWnd.mIsTongG){
			_mNextPage.setVisible(false);
		}else {
			_mNextPage.setVisible(true);	
		}


	}
	
	public void playDoor(){
		_mNextPage.setVisible(true);
		
		// Snaps to 0.3 scale, overshoots to 1.2 in 0.15s, then settles at 1.0 in 0.1s.
		Action scaleA = Actions.sequence( 
				Actions.scaleTo(0.3f, 0.3f),
				Actions.scaleTo(1.2f, 1.2f, 0.15f),
				Actions.scaleTo(1.0f, 1.0f, 0.1f));
		_mNextPage.addAction(scaleA);
	}
	
	private MovieClip addMC(String name,boolean loop) {
		MovieClip mc = MovieClipManager.getInstance().getMovieClip(name, loop);
		MCGroup.addActor(mc);
		return mc;
	}
	
	@Override
	protected void onHide() {
		// Everything show and updateContent obtained is returned here, and the map entries are
		// cleared so the next show rebuilds them.
		delMc(_mMcCurrGuan1);
		delMc(_mGuideBox);
		
		delMc(_mNextPage);
		delMc(_mLastPage);
		
		boxGroup.remove();
		
		for (MovieClip obj : _mBoxs.values()) {
			delMc(obj);
		}
		
		for (MovieClip obj : _mPageMC.values()) {
			delMc(obj);
		}
		_mPageMC.clear();
		_mBoxs.clear();
		_mClickBox = null;
		// Star counters are only stopped, not removed; they stay in _mBoxTips for reuse.
		for (int i = boxBegin; i <= boxEnd; i++) {
			if(_mBoxTips.containsKey(i)){
				_mBoxTips.get(i).stopBobbing();
			}	
		}
		
		for (Map.Entry<Integer, MovieClip> tipClicks : _mBoxTipClicks.entrySet()) { 
			delMc(tipClicks.getValue());
		} 

		_mBoxTipClicks.clear();
	}
	
	/**
	 * Culls by stage y: items and boxes are visible only when their converted y lies strictly
	 * between -100 and 960, and page clips between 0 and 1920. The pooled Vector2 must be freed at
	 * the end.
	 */
	public void updateItemBtnByY(){
		Vector2 temp =  Pools.obtain(Vector2.class);
		for (int i = pageBegin; i <= pageEnd; i++) {
			if(_mGuans.containsKey(i)){
				SceneGuanItem item = _mGuans.get(i);	
								
				temp.set(item.getX(), item.getY());
				localToStageCoordinates(temp);

				if(temp.y > -100 && temp.y < 960){
					item.setVisible(true);
				}else {
					item.setVisible(false);
				}
				
			}	
		}
		
		for (int j = boxBegin; j <= boxEnd; j++) {
			if(_mBoxs.containsKey(j)){
				MovieClip box = _mBoxs.get(j);	
								
				temp.set(box.getX(), box.getY());
				localToStageCoordinates(temp);

				if(temp.y > -100 && temp.y < 960){
					box.setVisible(true);
					
					// A visible box shows its star counter or claim hint only if the matching flag
					// set by isShowTip is true.
					if(_mTipsIsShow.containsKey(j) && _mTipsIsShow.get(j)){
						_mBoxTips.get(j).setVisible(true);
					}else {
						if(_mBoxTips.containsKey(j))
							_mBoxTips.get(j).setVisible(false);
					}
					
					if(_mBoxTipClicks.containsKey(j)&& _mTipClicksIsShow.get(j)){
						_mBoxTipClicks.get(j).setVisible(true);
					}else {							
						if(_mBoxTipClicks.containsKey(j))
							_mBoxTipClicks.get(j).setVisible(false);
					}
					
				}else {
					box.setVisible(false);
					if(_mTipsIsShow.containsKey(j) && _mTipsIsShow.get(j) && _mBoxTips.containsKey(j)){
						_mBoxTips.get(j).setVisible(false);
						_mBoxTipClicks.get(j).setVisible(false);
					}					
				}		
			}	
		}	
		
		for (MovieClip obj : _mPageMC.values()) {
			
			temp.set(obj.getX(), obj.getY());
			localToStageCoordinates(temp);

			if(temp.y > 0 && temp.y < 1920){
				obj.setVisible(true);
			}else {
				obj.setVisible(false);
			}
			
		}
		
		Pools.free(temp);		
	}
	
	private MovieClip _mMcCurrGuan1;
	private int pageBegin = 1;
	
	private int pageEnd = 1;
	
	private int boxBegin = 1;
	
	private int boxEnd = 1;
	
	/**
	 * Calls updateItem on each level. The item equal to maxScene gets the current-level marker and
	 * is hidden beneath it. After a clear (mIsTongG or mIsOffTongG), the marker starts on the
	 * previous item instead, so it can later move to the new one.
	 */
	public void updateContent(){
		for (int i = pageBegin; i <= pageEnd; i++) {
			if(_mGuans.containsKey(i)){
				SceneGuanItem item = _mGuans.get(i);
				item.updateItem();
				item.setVisible(true);
				if(item.getGuan() == GameValue.maxScene){
					_mMcCurrGuan1 = MovieClipManager.getInstance().getMovieClip("mcCurrGuan1", true);
					this.addActor(_mMcCurrGuan1);
					_mMcCurrGuan1.setName("_mMcCurrGuan1");
					
					if(ResWinWnd.mIsTongG || ResWinWnd.mIsOffTongG){
						item = _mGuans.get(i-1);
					}
					
					// Passes action false, so the marker is placed at (x+1, y+150) without
					// animating.
					playTip(i+1, item.getX(), item.getY(), false);
					item.setVisible(false);
				}
			}	
		}
		
		updateItemBtnByY();
		
		// On the final level with no stars yet, the marker is hidden.
		if(GameValue.maxScene == GameValue.maxGQ &&_mMcCurrGuan1!=null&&GuanDataMgr.getSceneStar(GameValue.maxScene) <=0){
			_mMcCurrGuan1.setVisible(false);
		}
	}
	
	/**
	 * With action true, the marker slides over 0.6s and then either opens BeginWnd for the reached
	 * level or, when that level lies beyond this page, reveals the next door. Either way, the
	 * marker's visibility and leader sprite are updated at once.
	 */
	public void playTip(final int guan, float x, float y, boolean action){	
		if(_mMcCurrGuan1 != null){
			if(action){
				Action moveA = Actions.sequence(
						Actions.moveTo(1+x, 150+y, 0.6f, Interpolation.fade), 
						Actions.run(new Runnable() {
							
							@Override
							public void run() {
								if(getPageEnd() >= GameValue.maxScene){
									// Auto-open is skipped while the guide is on at level 3 or 4
									// and the hidden-box guide step is unfinished.
									if(!GameValue.isGuide || (GameValue.maxScene != 3 && GameValue.maxScene != 4) || GuideData.getInstance().isFinish(GuideData.hidBox_guide)){
										if(GameValue.maxScene <= 10){
											// By operator precedence, this reads as a non-empty
											// rank user name OR a level other than 6, so only
											// level 6 requires the name.
											if(GameValue.mRankUserName != null &&!"".equals(GameValue.mRankUserName) || GameValue.maxScene != 6){
												GuanDataMgr.getInstance().mCurrGuanId = GameValue.maxScene;
												if(!GameValue.isGQ2First)
													BeginWnd.getInstance().show();
											}
										}
									}
								}else {
									SceneChangeContent.this.playDoor();
								}
								
							}
						}));
				_mMcCurrGuan1.addAction(moveA);
			}else {
				_mMcCurrGuan1.setPosition(1+x, 150+y);
			}
			
			if(ResWinWnd.mIsTongG && guan == pageEnd){
				tipVisible(false);
			}else {
				tipVisible(true);
				// Puts the current leader's portrait into the marker's "lead" slot.
				_mMcCurrGuan1.swapMcByName("lead",Sprite_m.getSprite_m("global/zj"+GameValue.mLeadId + ".png"));
			}
		}	
	}
	

	public void tipVisible(boolean visible){
		if(_mMcCurrGuan1 != null){
			_mMcCurrGuan1.setVisible(visible);
		}
	}
	
	/**
	 * After a clear (mIsTongG) or a replay that earned stars (rePlayStar > 0), it finds the played
	 * level and its star count. That level's box then shows its total minus those stars, leaving
	 * the new stars to be added later.
	 */
	private void updateBox(){
		int hasStar = 0;
		int guan = 0;
		if(ResWinWnd.mIsTongG || ResWinWnd.rePlayStar > 0){
			if(ResWinWnd.mIsTongG){
				hasStar = GuanDataMgr.getSceneStar(GameValue.maxScene - 1);
				guan = GameValue.maxScene - 1;
			}else {
				hasStar = GuanDataMgr.getSceneStar(GuanDataMgr.getInstance().mCurrGuanId);
				guan = GuanDataMgr.getInstance().mCurrGuanId;
			}			
		}
		
		for (int i = boxBegin; i <= boxEnd; i++) {
			
			MovieClip obj = getBoxMC(i, "baoXiangMC");
			
			int starNum = GuanDataMgr.getTenStarNum(i);
			
			// A box with all 15 stars and no unclaimed tier is removed from display entirely.
			if(starNum == 15 && !boxTip(starNum, i)){
				_mTipsIsShow.put(i, false);
				_mTipClicksIsShow.put(i, false);

				obj.remove();
			}else {
				
				obj.goToAndPlay(1, 45, true);
				
				if(guan != 0){
					
					int boxId;
					// Five levels share one box, rounded up: level 10 gives 10/5 = box 2, and
					// level 11 gives 11/5+1 = box 3.
					if(guan % 5 == 0){
						boxId = guan / 5;
					}else {
						boxId = guan / 5 + 1;
					}
					
					if(i == boxId){
						playTip(i, starNum - hasStar);
					}else {
						playTip(i, starNum);
					}
				}else {
					playTip(i, starNum);
				}
				
				
			}
			// Hides the layout placeholder, which only serves as a position reference.
			this.getChildByName("treasureBox_"+i).setVisible(false);
		}
	}
	
	/**
	 * Creates a box's star counter and claim hint the first time they are needed; later calls
	 * reuse them. The hint starts fully transparent and named "first", which tells isJump the idle
	 * box clip is current.
	 */
	private void playTip(int boxId,int starNum){
		SeriesSprite Sernum = SeriesSprite.getObj();
		Sernum.setDisplay(GameUtils.getAssetUrl(13,0));
		
		if(!_mBoxTips.containsKey(boxId)){
			BoxTipStar tips = new BoxTipStar();
			boxGroup.addActor(tips);
			_mBoxTips.put(boxId, tips);
			
			tips.setTouchable(Touchable.disabled);
			tips.setScale(0.8f);
			tips.setName("tip"+boxId);
			if(isReversalList.contains(boxId)){
				tips.setPosition(this.getChildByName("treasureBox_"+boxId).getX() + 60, this.getChildByName("treasureBox_"+boxId).getY() + 60);
			}else {
				tips.setPosition(this.getChildByName("treasureBox_"+boxId).getX() - 20, this.getChildByName("treasureBox_"+boxId).getY()+60);
			}	
		}	
		
			
		
		if(!_mBoxTipClicks.containsKey(boxId)){
			
			MovieClip tipClick = MovieClipManager.getInstance().getMovieClip("BoxTipClickMC", true);
			boxGroup.addActor(tipClick);

			if(isReversalList.contains(boxId)){
				tipClick.setPosition(this.getChildByName("treasureBox_"+boxId).getX() + 100, this.getChildByName("treasureBox_"+boxId).getY() + 100);
			}else {
				tipClick.setPosition(this.getChildByName("treasureBox_"+boxId).getX() + 30, this.getChildByName("treasureBox_"+boxId).getY()+95);
			}	
			tipClick.setScale(0.8f);
			 Color color = tipClick.getColor();
			color.a = 0f;
			tipClick.setName("first");

			_mBoxTipClicks.put(boxId, tipClick);
		}else {
			_mBoxTipClicks.get(boxId).setName("second");
		}	
		
		isShowTip(boxId, starNum);
	}
	
	
	/**
	 * Counts of 0 or 15 hide the star counter; any other count shows it. If boxTip finds a
	 * claimable tier, the claim hint replaces the counter and the box switches to its jumping
	 * clip; otherwise it switches back to the idle clip.
	 */
	public void isShowTip(int i, int starNum){

		if(starNum == 0 ||  starNum == 15){
			// Only this branch tolerates a box without a counter.
			if(_mBoxTips.get(i) == null){
				return;
			}
			_mBoxTips.get(i).setVisible(false);
			_mTipsIsShow.put(i, false);
		}else {
			_mBoxTips.get(i).setStarNum(starNum);
			_mBoxTips.get(i).setVisible(true);
			_mTipsIsShow.put(i, true);

		}
	
		
		if(boxTip(starNum, i)){
			isJump(i, true);
			_mBoxTipClicks.get(i).setVisible(true);	
			_mBoxTips.get(i).setVisible(false);
			_mTipsIsShow.put(i, false);	
			_mTipClicksIsShow.put(i, true);
		}else {
			_mBoxTipClicks.get(i).setVisible(false);	
			_mTipClicksIsShow.put(i, false);
			isJump(i, false);
		}		
	}
	
	/**
	 * Swaps clips only on a state change: "first" plus isJump installs baoXiangMC_Jump and records
	 * "second", and the reverse installs baoXiangMC again.
	 */
	public void isJump(int boxId, boolean isJump){
		if( isJump && _mBoxTipClicks.get(boxId).getName().equals("first")){
			delMc(_mBoxs.get(boxId));		
			_mBoxs.remove(boxId);
			getBoxMC(boxId, "baoXiangMC_Jump");
			_mBoxTipClicks.get(boxId).setName("second");
		}else if(!isJump && _mBoxTipClicks.get(boxId).getName().equals("second")){
			delMc(_mBoxs.get(boxId));
			_mBoxs.remove(boxId);
			getBoxMC(boxId, "baoXiangMC");
			_mBoxTipClicks.get(boxId).setName("first");
		}		
	}
	
	/**
	 * This window is passed as the clip's event callback, which onEventCallBack uses to catch
	 * MC_Played. The clip goes behind the tips at index 0, loops frames 1 to 45, and is registered
	 * in _mBoxs under its number.
	 */
	private MovieClip getBoxMC(int boxId, String name){
		
		MovieClip MC = MovieClipManager.getInstance().getMovieClip(name, false,this);
		MC.setTouchable(Touchable.enabled);
		MC.setName("treasureBox_" + boxId);
		MC.setIsAutoClean(false);
		boxGroup.addActorAt(0, MC);
		
		MC.goToAndPlay(1, 45, true);
		
		MC.addEventListener("touchUp", ICOnTouchDown);
		
		
		
		// Offset (+70, +10) from the box's layout placeholder.
		MC.setPosition(this.getChildByName("treasureBox_"+boxId).getX() + 70, this.getChildByName("treasureBox_"+boxId).getY() + 10);

		
		_mBoxs.put(boxId, MC);		
		
		if(isReversalList.contains(boxId))
			MC.setScaleX(-1);
		
		return MC;
	}
	
	/**
	 * Tiers 1 to 3 need 5, 10 and 15 stars, and a tier counts when its stored state is 0. For
	 * example, 11 stars checks tiers 0 and 1 only, because 15 exceeds 11.
	 */
	public boolean boxTip(int starNum, int boxId){ 
		boolean isBoxTip = false;
		for (int row = 1; row < 4; row++) {
			int num = GuanDataMgr.getBoxState(boxId, row - 1);
			if(starNum >= row*5 && num == 0){
				isBoxTip = true;
				break;
			}	
		}	
	
		return isBoxTip;
	}
	
	
	public void addStarNum(int boxId,int num){
		// By precedence, the final && binds first, so the tip is refreshed when the counter is
		// hidden, or when the hint is hidden while a tier has become claimable.
		if(_mBoxTips == null || !_mBoxTips.get(boxId).isVisible() || _mBoxTipClicks == null || !_mBoxTipClicks.get(boxId).isVisible() && boxTip(num, boxId)){
			isShowTip(boxId, num);
		}
		AudioPlayer.getInstance().playSound("audio/Enter_BOX.mp3");
		_mBoxTips.get(boxId).setStarNum(num);
		
		// maxScene-1 == 3 means level 3 was just cleared; the guide box appears only once
		// TongGEffect has started finishing.
		if(GameValue.isGuide && GameValue.maxScene-1==3 && TongGEffect.isFinishStart && !GuideData.getInstance().isFinish(GuideData.hidBox_guide)){
			_mGuideBox.setVisible(true);
		}
		
	}
	
	public void boxVisible(boolean visible){
		boxGroup.setVisible(visible);
	}
	
	@Override
	public void onEventCallBack(Event obj) {
		// Reacts only to the end of the clicked box's non-looping open animation.
		if(obj.getType() == "MC_Played"){
			if(_mClickBox != null && obj.getTarget() == _mClickBox ){
				if(ResWinWnd.mIsTongG){
					TongGEffect.getInstance().finish();
				}
				// Strips every character except digits and parentheses, so "treasureBox_12" gives
				// 12.
				int number = Integer.parseInt(_mClickBox.getName().replaceAll("[^(0-9)]", ""));
				Chestwnd.getInstance().mBoxId = number;
				Chestwnd.getInstance().show();	
				
				if(_mBoxTips.containsKey(number)){
					_mBoxTips.get(number).setVisible(false);
				}
				if(_mBoxTipClicks.containsKey(number)){
					_mBoxTipClicks.get(number).setVisible(false);
				}
								
			}
		}
	}

	/**
	 * Re-evaluates the last clicked box: a full box with nothing left to claim is removed;
	 * otherwise it resumes idling and its tips are refreshed.
	 */
	public void hideClickBox(int boxId){
		int starNum = GuanDataMgr.getTenStarNum(boxId);
		
		// This null check guards the whole if/else that follows.
		if(_mClickBox != null)
		if(starNum == 15 && !boxTip(starNum, boxId)){
			_mClickBox.remove();
		}else {
			_mClickBox.goToAndPlay(1, 45, true);
			
			isShowTip(boxId, starNum);					
		}	
	}
	
	
	/**
	 * Press feedback: shrink to 0.8 and return to 1.0, 0.1s each.
	 */
	public void bntAction(Object object){
		Action scaleA = Actions.sequence( 
				Actions.scaleTo(0.8f, 0.8f,0.1f),
				Actions.scaleTo(1.0f, 1.0f, 0.1f));		
		((Actor) object).addAction(scaleA);
	}
	
	/**
	 * A 140 by 140 hit area centred on the door's local origin; it uses libGDX's shared
	 * Rectangle.tmp2 instance rather than a private one.
	 */
	Rectangle rec = Rectangle.tmp2.set(-70,-70,140,140);
	
	/**
	 * Handles door touch-downs and box touch-ups. Doors react only inside rec and disable
	 * themselves after starting a page change, which blocks repeated taps during loading.
	 */
	private IEventCallBack<TouchEvent> ICOnTouchDown = new IEventCallBack<TouchEvent>() {
		
		@Override
		public void onEventCallBack(TouchEvent e) {
			if(e.getTarget() == _mLastPage){
				if(rec.contains(e.getTouchX(), e.getTouchY())){
					
					bntAction(e.getTarget());
					
					AudioPlayer.getInstance().playSound("audio/click.mp3");
					SceneChangeWnd.getInstance().changePage(1);
					PagLadingWnd.getInstance().showWnd(1, 1);
					_mLastPage.setTouchable(Touchable.disabled);
				}
			}else if(e.getTarget() == _mNextPage){
				if(rec.contains(e.getTouchX(), e.getTouchY())){
					bntAction(e.getTarget());
					
					AudioPlayer.getInstance().playSound("audio/click.mp3");
					// The next door does nothing while progress has not passed this page.
					if(GameValue.maxScene <= pageEnd){
						
					}else {
						SceneChangeWnd.getInstance().changePage(2);
						PagLadingWnd.getInstance().showWnd(1, 1);
						_mNextPage.setTouchable(Touchable.disabled);
					}
				}
				
			} else if(e.getTarget() instanceof MovieClip && e.getListenerTargetName().substring(0, 12).equals("treasureBox_")){
				
				// Kept so the MC_Played handler and hideClickBox know which box was opened.
				_mClickBox = (MovieClip) e.getTarget();
				
				_mClickBox.pause();
				
				
						
				/**
				 * 先缩小再回弹，然后播放开箱动画
				 */
				float scaleX = _mClickBox.getScaleX();
				// The sign of scaleX is kept so mirrored boxes stay mirrored during the pulse.
				Action action = Actions.sequence(Actions.scaleTo(scaleX > 0 ? 0.9f:-0.9f, 0.9f, 0.1f),
				Actions.scaleTo(scaleX > 0 ? 1:-1, 1.0f, 0.1f),
				Actions.run(new Runnable() {	
					@Override
					public void run() {
						AudioPlayer.getInstance().playSound("audio/box_get.mp3");
						_mClickBox.setIsAutoClean(false);

						// Plays opening frames 46 to 53 once; the end of this run produces the
						// MC_Played that opens the chest window.
						_mClickBox.goToAndPlay(46, 53, false);
						
						// Opening any box marks the hidden-box guide step done and removes its
						// marker.
						GuideData.getInstance().putGuideData(GuideData.hidBox_guide,1);
						delMc(_mGuideBox);
					}
				})
				);
				
				_mClickBox.addAction(action);
			}			
		}
	};
}
