/*
 * Builds the singleton pack-icon bar: a right column of one-buy, fund and feedback icons plus an
 * activity-center icon in a left column. show() refreshes visibility from PayMrg and GameValue,
 * swaps the fund texture, restarts pulse animations and, when PayMrg.isShenHe holds and the pay
 * list is nonempty, attaches ActivityMenu. Taps route to LiBaoWnd.showData with gift ids 1013,
 * 1014 or 2017, or open ActCenterWnd. disPlayList stacks left-column actors top-down and is
 * emptied by hide(), so each show rebuilds it.
 */
package com.Velnenor.phoneGame.UI.activityPacks;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.dialogCode.ActCenterWnd;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.UI.pay.wnd.LiBaoWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.net.HttpSender;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UISprite;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

public class PacksComposing extends UISprite
{
	private static PacksComposing mInstance;
	private Sprite_m _mFundIcon;
	private Sprite_m _mOneBuyIcon;
	private Sprite_m _mFeedback;
	private Sprite_m _mActCenterIcon;
	/**
	 * Written by setOpenState from state == 1.
	 */
	public static boolean mOpenOne = false;
	public static Sprite_m mZhZHao;
	public static boolean mOpenGuiZu = false;
	/**
	 * Left-column actors in insertion order; arrayList derives each one's y from its index.
	 */
	private List<Actor> disPlayList = new ArrayList<Actor>();
	
	public static DisplayObjectContainer mStarIcon;
	
	/**
	 * 单例模式
	 */
	public static PacksComposing getInstance()
	{
		if (mInstance == null) {
			mInstance = new PacksComposing();
		}
		return mInstance;
	}

	public PacksComposing()
	{
		// Static container on the tip layer, reassigned whenever a new instance is constructed.
		mStarIcon =new DisplayObjectContainer();
		UIManager.getInstance().getTipLay().addActor(mStarIcon);
		
		_mFundIcon = Sprite_m.getSprite_m("global/zjm_gzlb2.png");
		_mOneBuyIcon = Sprite_m.getSprite_m("global/zjm_sc.png");
		_mFeedback = Sprite_m.getSprite_m("global/xslb.png");
		addActor(_mFundIcon);
		addActor(_mOneBuyIcon);
		addActor(_mFeedback);
		// Y values count down from 1080: one-buy at 755, fund at 650, feedback at 550.
		_mFundIcon.setPosition(445, 1080 - 430);
		_mOneBuyIcon.setPosition(445, 1080 - 325);
		_mFeedback.setPosition(445, 1080 - 530);
		_mActCenterIcon =Sprite_m.getSprite_m("global/zjm_duanhuanjiangli.png");
		addActor(_mActCenterIcon);
		// Starting spot only; arrayList overwrites it once the icon is added to disPlayList.
		_mActCenterIcon.setPosition(15, 1080 - 650);
		
		_mActCenterIcon.addEventListener("TouchDown", onTouchDown);
		_mFundIcon.addEventListener("TouchDown", onTouchDown);
		_mOneBuyIcon.addEventListener("TouchDown", onTouchDown);
		_mFeedback.addEventListener("TouchDown", onTouchDown);
	}

	public void barDisplay()
	{
		if (GameValue.isBuyFund) {
			_mFundIcon.setTexture("global/zjm_gzlb1.png");
		}else{
			_mFundIcon.setTexture("global/zjm_gzlb2.png");
		}
		udataNum();
	}
	
	//更新按钮显示与位置
	private void udataNum()
	{
		// Feedback icon is hidden if any of isShenHe, isLQXinShou or a false isShow(2017) holds.
		if (PayMrg.getInstance().isShenHe||GameValue.isLQXinShou || !PayMrg.getInstance().isShow(2017)) {
			_mFeedback.setVisible(false);
		}else{
			_mFeedback.setVisible(true);
		}
		// When exchangeLiBao is 1 the activity icon joins the left column; as the first entry it
		// lands at (15, 760).
		if (HttpSender.exchangeLiBao == 1) {
			_mActCenterIcon.setVisible(true);
			addDisplayList(_mActCenterIcon);
		}else{
			_mActCenterIcon.setVisible(false);
		}
		// With isBuyOne the fund icon takes the one-buy slot (755) and feedback moves up to 650;
		// the one-buy pulse is only started otherwise.
		if (GameValue.isBuyOne) {
			_mFundIcon.setPosition(445, 1080 - 325);
			_mFeedback.setPosition(445, 1080 - 430);
		}else{
			setAction(1);
		}
		setAction(2);
		setAction(6);
	}
	
//自动排列显示
	public void addDisplayList(Actor _mAct){
		// The contains check makes repeated calls from udataNum harmless: no duplicates, no
		// re-layout.
		if (!disPlayList.contains(_mAct)) {
		disPlayList.add(_mAct);
		arrayList();
		}
	};
	
	/**
	 * Entry n sits at y = 1080 - n*110 - 320: n 0 gives 760, n 1 gives 650, n 2 gives 540.
	 */
	private void arrayList(){
		int num =0;
		for(Actor listPar : disPlayList)
		{
			listPar.setPosition(15, 1080-num*110 - 320);
			num++;
		}
	}
	
	@Override
	public void show()
	{
		super.show();
		updateOneBuyBtn();
		updateFundBuyBtn();
		barDisplay();
		// The activity menu is attached only under this condition.
		if (PayMrg.getInstance().isShenHe&&PayMrg.getInstance().mPayLiBaoList.size()>0)
		{
			ActivityMenu.getInstance().show();
		}
	}

	/**
	 * btn 1 is the one-buy icon and btn 2 the fund icon; any state other than 1 gives false, and
	 * other btn values do nothing. Visibility is then recomputed from PayMrg, not from the flag.
	 */
	public void setOpenState(int btn, int state)
	{
		if (btn == 1) {
			mOpenOne = state == 1 ? true : false;
			updateOneBuyBtn();
		}
		if (btn == 2) {
			mOpenGuiZu = state == 1 ? true : false;
			updateFundBuyBtn();
		}
	}

	public void updateOneBuyBtn()
	{
		if (_mOneBuyIcon != null) {
			// Visible only when isShenHe is false and isLQLiBao(1013) holds.
			_mOneBuyIcon.setVisible(!PayMrg.getInstance().isShenHe&&PayMrg.getInstance().isLQLiBao(1013));
		}
	}

	public void updateFundBuyBtn()
	{
		if (_mFundIcon != null) {
			_mFundIcon.setVisible(!PayMrg.getInstance().isShenHe&&PayMrg.getInstance().isLQLiBao(1014));
		}
	}

	/**
	 * 为按钮添加缩放动画
	 * 
	 * @param a
	 */
	public void setAction(int a)
	{
		// Only codes 1, 2 and 6 act; other values are ignored. Origin (40, 30) is the pulse pivot.
		if (a == 1) {
			_mOneBuyIcon.clearActions();
			_mOneBuyIcon.setOrigin(40, 30);
			mAddAction(_mOneBuyIcon);
		} else if (a == 2) {
			_mFundIcon.clearActions();
			_mFundIcon.setOrigin(40, 30);
			mAddAction(_mFundIcon);
		}else if (a == 6) {
			_mFeedback.clearActions();
			_mFeedback.setOrigin(40, 30);
			mAddAction(_mFeedback);
		}
	}

	private void mAddAction(Actor act)
	{
		act.clearActions();
		// One cycle lasts 1.6 s (shrink to 0.9 over 1 s with sine easing, back over 0.6 s); 99999
		// cycles run about 160000 s.
		act.addAction(Actions
				.repeat(99999, Actions.sequence(
						Actions.scaleTo(0.9f, 0.9f, 1.0f,Interpolation.sine),Actions.scaleTo(1f, 1f, 0.6f))));
	}

	/**
	 * 点击监听事件
	 */
	private IEventCallBack<TouchEvent> onTouchDown = new IEventCallBack<TouchEvent>()
	{
		public void onEventCallBack(TouchEvent e)
		{
			// The click sound plays for every touch, even one matching no icon.
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			if (e.getTarget() == _mFundIcon) {
				// Tapping stops the idle pulse; it returns only when setAction runs again through
				// barDisplay.
				_mFundIcon.clearActions();
				bntAction(e.getTarget());
				LiBaoWnd.getInstance().showData(1014);
			}else if (e.getTarget() == _mOneBuyIcon) {
				_mOneBuyIcon.clearActions();
				bntAction(e.getTarget());
				LiBaoWnd.getInstance().showData(1013);
			} else if (e.getTarget() == _mFeedback) {
				_mFeedback.clearActions();
				// Clears PayMrg.isPitXinShou before opening gift 2017.
				PayMrg.isPitXinShou = false;
				LiBaoWnd.getInstance().showData(2017);
			} else if (e.getTarget() == _mActCenterIcon) {
				ActCenterWnd.getInstance().show();
			}
		}
	};
	
	/**
	 * Casts to Actor, so a non-Actor argument throws ClassCastException; the bounce takes 0.2 s.
	 */
	public void bntAction(Object bnt){
		((Actor)bnt).addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
	}
	
	@Override
	public void hide()
	{
		super.hide();
		_mOneBuyIcon.clearActions();
		_mFundIcon.clearActions();
		_mFeedback.clearActions();
		// Emptying the list lets the next show() re-add and re-lay out the activity icon.
		disPlayList.clear();
	}

}
