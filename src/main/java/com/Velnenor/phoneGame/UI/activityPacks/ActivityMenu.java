/*
 * Shows a drop-down gift menu: one toggle button expands a background and a grid of ActBtn entries
 * for the gift ids PayMrg currently allows. show() must run first, because it attaches the menu to
 * PacksComposing and resets it to the closed, zero-scale state. One shared touch listener either
 * toggles between showMenu and hideMenu, or opens the tapped gift's window through PayMrg and
 * collapses the menu. The ActBtn pool and _mIsOpen persist across openings of the single instance.
 */
package com.Velnenor.phoneGame.UI.activityPacks;

import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityMenu extends DisplayObjectContainer
{
	private static ActivityMenu mInstance;
	/**
	 * Maps gift id to icon texture path; static, yet rebuilt by every constructor call.
	 */
	public static HashMap<Integer,String> mGiftMap;
	private boolean _mIsOpen;
	private Sprite_m _mBg;
	private Sprite_m _mBtn;
	/**
	 * Ids chosen by the last updateShowList call; index i here pairs with pool button i.
	 */
	private ArrayList<Integer> _mShowGiftArr;
	/**
	 * Pool of gift buttons that grows on demand and is reused, never shrunk.
	 */
	private ArrayList<ActBtn> _mBtnArr;
	
	public static ActivityMenu getInstance()
	{
		if (mInstance == null) {
			mInstance = new ActivityMenu();
		}
		return mInstance;
	}

	public ActivityMenu()
	{
		_mBg = Sprite_m.getSprite_m("global/db_zjmlb.png");
		addActor(_mBg);
		// Offsets are negative, so the background and button hang down and left of the container
		// position set in show().
		_mBg.setPosition(-_mBg.getWidth() - 5, -_mBg.getHeight());
		_mBtn = Sprite_m.getSprite_m("global/bt_libaoshangcheng.png");
		addActor(_mBtn);
		_mBtn.setPosition(-_mBtn.getWidth() - 14.0f, -_mBtn.getHeight() - 8.0f);
		_mBtn.addEventListener("TouchDown", onTouch);
		// Pivot sits 40 and 45 units in from the top-right corner, so scaleTo grows and shrinks
		// the background toward the toggle button.
		_mBg.setOrigin(_mBg.getWidth()-40,_mBg.getHeight()-45);
		_mBg.setVisible(false);
		
		mGiftMap = new HashMap<Integer,String>();
		
		mGiftMap.put(1013, "global/zjm_sc.png");
		mGiftMap.put(1014, "global/zjm_gzlb2.png");
		mGiftMap.put(2015, "global/zjm_chaoxlb.png");
		mGiftMap.put(2016, "global/zjm_chaoxhl.png");
		mGiftMap.put(2017, "global/xslb.png");
		mGiftMap.put(2018, "global/zjm_hongbaodali.png");
		mGiftMap.put(2019, "global/zjm_chaozhijj.png");
		mGiftMap.put(2022, "global/zjm_chaojijingli.png");
		mGiftMap.put(2023, "global/zjm_chaozhitl.png");
		mGiftMap.put(2024, "global/zjm_haohuajb.png");
		mGiftMap.put(2025, "global/zjm_zuanshiyh.png");
		
		_mShowGiftArr = new ArrayList<Integer>();
		_mBtnArr = new ArrayList<ActBtn>();
	}

	/**
	 * Keeps each id PayMrg.isShow accepts; ids 1013, 1014, 2022 and 2017 must also pass isLQLiBao.
	 * Order follows HashMap iteration, not the put order above.
	 */
	private void updateShowList()
	{
		_mShowGiftArr.clear();
		for (int payId :mGiftMap.keySet()){
			if(PayMrg.getInstance().isShow(payId)){
				if(payId!=1013&&payId!=1014&&payId!=2022&&payId!=2017)//这几个礼包还需判断是否可领取
				{
					_mShowGiftArr.add(payId);
				}else if(PayMrg.getInstance().isLQLiBao(payId)){
					_mShowGiftArr.add(payId);
				}
			}
		}
		
	}

	private void showMenu()
	{
		_mBg.addAction(Actions.scaleTo(1, 1, 0.1f));
		updateShowList();
		// Detaches every pooled button first so entries from a longer earlier list do not linger.
		for (ActBtn mBtn : _mBtnArr) {
			mBtn.remove();
		}
		for (int i=0;i<_mShowGiftArr.size();i++) {
			if (i>=_mBtnArr.size()) {
				ActBtn actBtn = new ActBtn();
				_mBtnArr.add(actBtn);
				actBtn.addEventListener("TouchDown", onTouch);
			}
			_mBtnArr.get(i).setBtn(_mShowGiftArr.get(i));
			// Five rows per column, columns moving left: i = 7 gives column 1, row 2, at (-109,
			// -307).
			_mBtnArr.get(i).setPosition(-10 - (i / 5) * 99, -97 - (i % 5) * 105);
			addActor(_mBtnArr.get(i));
		}
		_mIsOpen = true;
	}

	/**
	 * Collapses the background to scale 0 over 0.1 s; it stays visible but has no size.
	 */
	public void hideMenu()
	{
		_mBg.addAction(Actions.scaleTo(0, 0, 0.1f));
		for (ActBtn bTn : _mBtnArr) {
			bTn.remove();
		}
		_mIsOpen= false;
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>()
	{
		public void onEventCallBack(TouchEvent e)
		{
			// Stops the touch here so actors beneath the menu do not also react.
			e.stopImmediatePropagation();
			if (e.getListenerTarget() == _mBtn) {
				// Clearing pending actions keeps rapid taps from stacking bounce or scale
				// animations.
				_mBtn.clearActions();
				_mBg.clearActions();
				_mBtn.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.05f), Actions.scaleTo(1, 1, 0.05f)));
				_mBg.setVisible(true);
				if (_mIsOpen)
				{
					hideMenu();
				} else {
					showMenu();
				}
			} else if (e.getListenerTarget() instanceof ActBtn) {
				ActBtn _mB =(ActBtn) e.getListenerTarget();
				_mB.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.05f), Actions.scaleTo(1, 1, 0.05f)));
				// Opens the window for the tapped button's mId, then closes the menu.
				PayMrg.getInstance().popLiBaoWnd(_mB.mId, true);
				hideMenu();
			}

		}
	};
	/**
	 * Y is 1080 minus 237, i.e. 843; zero scale makes the first opening grow from nothing.
	 */
	public void show()
	{
		PacksComposing.getInstance().addActor(this);
		setPosition(540, 1080 - 237);
		
		_mIsOpen = false;
		_mBg.setVisible(false);
		_mBg.setScale(0);
	}

	public void hide()
	{
		remove();
		hideMenu();
	}

}
