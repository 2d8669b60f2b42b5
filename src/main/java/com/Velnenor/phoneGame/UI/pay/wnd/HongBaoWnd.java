/*
 * Runs the red-packet window as stages held in _mGetTime. Stages 0 and 1 let a tap open the packet
 * for 300 JINBI each, stage 2 offers pay id 2018, and stage 3 follows a successful purchase. show
 * resets the stage, rebuilds the open clip and attaches either PayTwoBtn or the close button. Taps
 * advance the stage through playOpen, which refreshes the text after its wobble. payGetBack flies
 * each 2018 reward on a timer, and the clip's end event hides the window once stage 3 is reached.
 */
package com.Velnenor.phoneGame.UI.pay.wnd;

import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.fight.FlyGoods;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.pay.PayPrice;
import com.Velnenor.phoneGame.UI.pay.PayTwoBtn;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.CoinData;
import com.Velnenor.phoneGame.data.CoinMag;
import com.Velnenor.phoneGame.gameState.GameingState;
import com.Velnenor.phoneGame.gameState.SceneChangeState;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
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

import java.util.ArrayList;

/**红包界面**/
public class HongBaoWnd extends UIWnd {
	
	private static HongBaoWnd _mInstance;
	public static HongBaoWnd getInstance(){
		if(_mInstance==null) _mInstance=new HongBaoWnd();
		return _mInstance;
	}
	private MovieClip _mMcOpen;
	private int _mGetTime=0;
	
	private final int outJinBi=300;
	public HongBaoWnd(){
		super(UIManager.getInstance().getCapLay(),"HongBaoWnd",UIShowType.SCALE,UILayFixType.Custom,true);
		_mTxtPay=Sprite_m.getSprite_m();
		addActor(_mTxtPay);
		_mTxtAward=Sprite_m.getSprite_m("wnd/ff_zt_hongbao.png");
		addActor(_mTxtAward);
		_mTxtAward.setPosition(85, 80);
		// _mOpen is never added as a child; reOpenTxt swaps it into the clip's "open" part.
		_mOpen=Sprite_m.getSprite_m();
		setPosition(32, 121);
		_mPayItemArr=new ArrayList<int[]>();
	}
  private boolean _mShowPay=false;
  /**
   * Makes the next show start at stage 2, skipping the free opens. show clears the flag again.
   */
  public void showPay(){
	  _mShowPay=true;
	  show();
  }
  private boolean _mIsInit=false;
  @Override
  public void show() {
	  super.show();
	  // Touches are ignored until onShow sets this flag.
	  _mIsInit=false;
	  AudioPlayer.getInstance().playSound("audio/click.mp3");
	  // Gestures on SceneChangeWnd and the game world are paused while the window is open. hide
	  // restores both under matching checks.
	  if(SceneChangeWnd.getInstance().getParent()!=null){
			SceneChangeWnd.getInstance().removeGestureEventLister();
		}
		if(phoneGame.getInstance().getGameState()==GameingState.getInstance()){
			GameWorldScene.getInstance().setSuspend(true);
		}
		if(_mShowPay) _mGetTime=2;//直接切换到付费状态
		else _mGetTime=0;
		_mShowPay=false;
		
		// A fresh clip is built on each show after the old one is deleted, then parked on frame 1.
		// The touch handler only accepts taps while the clip sits on that frame.
		delMc(_mMcOpen);
		_mMcOpen=MovieClipManager.getInstance().getMovieClip("mcHongBaoOpen", false, onPlay);
		addActor(_mMcOpen);
		_mMcOpen.setPosition(238, 264);
		_mMcOpen.setTouchable(Touchable.enabled);
		_mMcOpen.setIsAutoClean(false);
		_mMcOpen.goToAndPlay(1, 1, false);
		
		  getChildByName("btnClose").addEventListener("TouchDown", onTouchDown);
		 _mMcOpen.addEventListener("TouchDown", onTouchDown) ; 
		 reOpenTxt();
		 updateTxt();
		 
		 // With isShenHe set outside isSepTime, the window uses its own close button. Otherwise
		 // PayTwoBtn supplies both buttons and sets pay id 2018.
		 if(!PayMrg.getInstance().isSepTime&&PayMrg.getInstance().isShenHe){
			getChildByName("btnClose").setVisible(true);
			PayTwoBtn.getInstance().hide();
		 }else{
			getChildByName("btnClose").setVisible(false);
			PayTwoBtn.getInstance().show(this); 
		 }
  }
  
  private  Sprite_m _mOpen;
private void reOpenTxt(){
      if(_mGetTime>=2&&PayMrg.getInstance().isShenHe){
    	  _mOpen.setTexture("flash/flashRes_X3_2.png");
      }else{
    	  _mOpen.setTexture("flash/flashRes_X3.png");
      }
      _mMcOpen.swapMcByName("open", _mOpen);
  }
  
  @Override
  protected void onShow() {
	  super.onShow();
	  _mIsInit=true;
  }
  
  @Override  
  public void hide() {
	  super.hide();
	  if(SceneChangeWnd.getInstance().getParent()!=null&&phoneGame.getInstance().getGameState()==SceneChangeState.getInstance()){
	    	SceneChangeWnd.getInstance().addGestureEventLister();
	 }
	 if(phoneGame.getInstance().getGameState()==GameingState.getInstance()){
         GameWorldScene.getInstance().setSuspend(false);
	 }
	 delMc(_mMcOpen);
  }
  
	private IEventCallBack<Event> onPlay=new IEventCallBack<Event>(){
		@Override
		public void onEventCallBack(Event e) {
			// Only an end away from frame 1, as after playOpen's 20–41 run, resets the clip and
			// its texture. At stage 3 that end closes the window.
			if(e.getType().equals("MC_Played")){
					MovieClip mc=(MovieClip)e.getTarget();
					if(mc.getCurrFrame()!=1){
						mc.goToAndPlay(1, 1, false);
						reOpenTxt();
						if(_mGetTime>=3) hide();
					}
				}
			}
	};
	
	
  private  IEventCallBack<TouchEvent> onTouchDown=new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			if(!_mIsInit) return;
			if(e.getListenerTarget()==_mMcOpen){
				if(_mMcOpen.getCurrFrame()==1){
					AudioPlayer.getInstance().playSound("audio/click.mp3");
					// Stage 2 requests the purchase instead of opening. Stages 0 and 1 advance and
					// fly 300 JINBI, so the third tap from stage 0 is the paid one.
					if(_mGetTime==2){
						phoneGame.getInstance().buyItem(2018); 
					}else{
						_mGetTime++;
						playOpen();
						FlyGoods.getObj().playFly(GoodsEnum.JINBI, outJinBi, UIManager.getInstance().getCapLay(), 215, 500);
						AudioPlayer.getInstance().playSound("audio/flower_arrive.mp3");
					}
				}
			}else if(e.getListenerTarget()==getChildByName("btnClose")){
				// Closing at stage 2 reports pay id 2018 through buyHandle, the same call
				// PayTwoBtn's gb button makes.
				if(_mGetTime==2){
			     	phoneGame.getInstance().buyHandle(2018, 1);
				}
				hide();
			}
		}
	};
	private ITimerTaskHandle hongBaoTipTimer=new ITimerTaskHandle() {
		@Override
		public void onTimerHandle(TaskData data) {
			// The index is the list size minus the timer's current count; for example, 3 items and
			// count 2 give index 1. playFly drops indices outside the list.
			int index=_mPayItemArr.size()-data.getCurrentCount();
			playFly(index);
		}
	};
	private Sprite_m _mTxtPay;
	private Sprite_m _mTxtAward;
	private void updateTxt(){
		// Stages 0 and 1 show the free text unless clearLV is 1. Later stages show the award text
		// and the price image for 2018.
		if(_mGetTime==0||_mGetTime==1){
			if(PayMrg.getInstance().clearLV!=1){
				_mTxtPay.setVisible(true);
				_mTxtPay.setTexture("wnd/ff_zt_bmh_mianfeilingqu.png");
			}else{
				_mTxtPay.setVisible(false);
			}
			_mTxtAward.setVisible(false);
		}else{
			_mTxtAward.setVisible(true);
			_mTxtPay.setVisible(true);
			_mTxtPay.setTexture(PayPrice.getInstance().getURL(2018));	
		}
		// Centres the text in a 476-wide area after the texture is set, so a 200-wide image lands
		// at x 138.
		_mTxtPay.setPosition((476-_mTxtPay.getWidth())*0.5f,115);
	}
	private void playOpen(){
		if(getParent()==null) return;
		if(_mMcOpen!=null){
			_mMcOpen.goToAndPlay(20, 41, false);
		}
		// clearActions and setScale(1) drop any wobble still running. The origin at x 238 on the
		// bottom edge anchors the squash, and the text updates only after the 0.366 s sequence.
		clearActions();
		setOrigin(238, 0);
		setScale(1);
		Runnable refreshText=new Runnable(){
			public void run() {
				updateTxt();
				}};
			addAction(Actions.sequence(
	        		Actions.scaleTo(1.008f, 0.953f, 0.1f),
	        		Actions.scaleTo(1f, 1.002f, 0.066f),
	        		Actions.scaleTo(1.013f, 0.989f, 0.1f),
	        		Actions.scaleTo(1f, 1f, 0.1f),
	        		Actions.run(refreshText)
				)); 
	}
	
	/**确认购买后的动画**/
	public void payGetBack(){
		_mGetTime=3;
		playOpen();
		// The reward list is built once from CoinMag's 2018 data and reused by later calls.
		if(_mPayItemArr.size()<=0){
			  CoinData coin=CoinMag.getInstance().getDataByID(2018);
				for (int id : coin.mJiangli.keySet()) {
					int[] item={id,coin.mJiangli.get(id)};
					_mPayItemArr.add(item);
				}
		}
		  if(_mPayItemArr.size()>0){
			  // The first item flies at once. The timer, given the list size as its count and 700
			  // ms, flies the rest through hongBaoTipTimer.
			  playFly(0);
		      TimerManager.getInstance().addTimer("hongBaoTipTimer", hongBaoTipTimer, _mPayItemArr.size(), 700);
		      AudioPlayer.getInstance().playSound("audio/flower_arrive.mp3");
		   }
	}
  private ArrayList<int[]> _mPayItemArr;
  private void playFly(int index){
	 if(index<0||index>=_mPayItemArr.size()) return;
	 int[] itemArr= _mPayItemArr.get(index);
	  FlyGoods.getObj().playFly(itemArr[0], itemArr[1], UIManager.getInstance().getCapLay(), 225, 500);
  }
  
}
