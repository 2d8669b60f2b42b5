package com.Velnenor.phoneGame.UI.bgSelectRole;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;

/**
 * 角色选择背景: the panel behind the five colour columns of BeginWnd. Touching it marks the column
 * under the finger, so that BeginWnd's drag moves that column.
 */
public class RoleSelect extends DisplayObjectContainer {
	/** The columns in BeginWnd.boolMap's keys, left to right (colours 1..5). */
	private static final String[] COLUMN = { "huang", "hong", "lv", "lan", "zi" };
	/** Left edges of the columns in this panel (BeginWnd puts the panel at x 45). */
	private static final float[] COLUMN_X = { 0, 83, 169, 253, 336 };
	private static final float COLUMN_W = 84;

	public RoleSelect() {
		addActor(Sprite_m.getSprite_m("wnd/xz_jsdb.png"));
		addEventListener("TouchDown", onTouch);
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			float x = e.getTouchX();
			for (int i = 0; i < COLUMN.length; i++) {
				BeginWnd.boolMap.put(COLUMN[i], x >= COLUMN_X[i] && x < COLUMN_X[i] + COLUMN_W);
			}
		}
	};
}
