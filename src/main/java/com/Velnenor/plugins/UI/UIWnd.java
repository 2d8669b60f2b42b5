package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.display.Button_m;
import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.JsonValue;

/**
 * UI窗口
 *
 */
public class UIWnd extends UISprite {
	public static final String BTN_CLOSE = "btnClose";

	public static String mUIImageBasePath = "";

	private UIWndBGMask _mMaskBg;// 窗口背景遮罩

	// 事件，关闭UI
	private IEventCallBack<TouchEvent> ICOnClickClose = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			hide();
		}
	};
	private boolean _mIsShowMask;// 是否显示遮罩

	public UIWnd(Group pLay, String wndName) {
		this(pLay, wndName, true);
	}

	public UIWnd(Group pLay, String wndName, boolean isShowMask) {
		this(pLay, wndName, UIShowType.DROP, UILayFixType.CenterMiddle,
				isShowMask);
	}

	public UIWnd(Group pLay, String wndName, UILayFixType fixType) {
		this(pLay, wndName, UIShowType.DROP, fixType, true);
	}

	public UIWnd(Group pLay, String wndName, UIShowType showType) {
		this(pLay, wndName, showType, UILayFixType.CenterMiddle, true);
	}

	/**
	 * Full constructor; the shorter overloads default to UIShowType.DROP,
	 * UILayFixType.CenterMiddle and a shown mask.
	 */
	public UIWnd(Group pLay, String wndName, UIShowType showType,
			UILayFixType fixType, boolean isShowMask) {
		super(pLay, fixType, showType);
		_mIsShowMask = isShowMask;
		// The superclass constructor runs before this body, so _mIsShowMask is set only now; init
		// and initMaskBg must come after this assignment to see the requested mask flag.
		init(wndName);
		// The mask is built after init(wndName), so the window content already exists when the
		// mask background is set up.
		initMaskBg();
	}

	/**
	 * 初始化遮罩
	 */
	private void init_MaskBgPlaceholder() {
	}
}
