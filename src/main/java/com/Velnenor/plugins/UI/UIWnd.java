package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.display.Button_m;
import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.GameError;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SnapshotArray;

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
	/** Folder of the window layout files under the assets. */
	private static final String LAYOUT_PATH = "layout/";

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
	 * Builds the window's children from its layout file, {@code layout/<wndName>.json} (read through
	 * UtilRes); an empty name means a window without a layout.
	 * <p>
	 * The file is a JSON array with one entry per child, drawn in file order (first at the bottom):
	 *
	 * <pre>
	 * [ { "kind": "image",  "name": "MallBg",   "image": "ff_db_shangcheng.png", "x": 0,   "y": 0 },
	 *   { "kind": "button", "name": "btnClose", "image": "ff_an_guanbi.png",     "x": 350, "y": 755 } ]
	 * </pre>
	 *
	 * kind is "image" (a Sprite_m, the default) or "button" (a Button_m). image is a path under
	 * mUIImageBasePath ("wnd/"); an image entry without one is an empty placeholder whose place the
	 * window reads. name is optional. x and y place the child's lower left corner in the window, y
	 * up. The window's size is the union of its children. A button named btnClose hides the window
	 * when touched.
	 */
	public void init(String wndName) {
		if (wndName.length() == 0) {
			return;
		}
		JsonValue layout = UtilRes.loadJsonFile(LAYOUT_PATH + wndName + ".json");
		if (layout == null) {
			throw new GameError("window layout missing: " + LAYOUT_PATH + wndName + ".json");
		}
		for (JsonValue item = layout.child; item != null; item = item.next) {
			String kind = item.getString("kind", "image");
			String image = item.getString("image", "");
			DisplayObject child;
			if ("button".equals(kind)) {
				child = new Button_m(mUIImageBasePath + image);
			} else {
				child = image.length() == 0 ? Sprite_m.getSprite_m() : Sprite_m.getSprite_m(mUIImageBasePath + image);
			}
			String name = item.getString("name", "");
			if (name.length() > 0) {
				child.setName(name);
			}
			child.setPosition(item.getFloat("x", 0), item.getFloat("y", 0));
			addActor(child);
			if (BTN_CLOSE.equals(name)) {
				child.addEventListener("TouchDown", ICOnClickClose);
			}
		}
	}

	/**
	 * 初始化遮罩
	 */
	private void initMaskBg() {
		if (_mIsShowMask) {
			_mMaskBg = new UIWndBGMask();
		}
	}

	/** Alpha of the mask behind the window; 0.01 makes an invisible input blocker. */
	public void setMaskAlpha(float a) {
		_mMaskBg.getColor().a = a;
	}

	/**
	 * The first direct child of that name that is a DisplayObject (an image or button of the
	 * layout, or one the window added); null when there is none.
	 */
	public DisplayObject getChildByName(String name) {
		SnapshotArray<Actor> children = getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor a = children.get(i);
			if (a instanceof DisplayObject && name.equals(a.getName())) {
				return (DisplayObject) a;
			}
		}
		return null;
	}

	/** Shows the window with its mask just behind it, over the whole layer. */
	@Override
	public void show() {
		super.show();
		Group lay = getParent();
		if (_mMaskBg != null && lay != null) {
			_mMaskBg.setBounds(0, 0, UIManager.UILayWidth, UIManager.UILayHeight);
			lay.addActorBefore(this, _mMaskBg);
		}
	}

	@Override
	public void hide() {
		if (_mMaskBg != null) {
			_mMaskBg.remove();
		}
		super.hide();
	}
}
