package com.Velnenor.phoneGame.UI.bgSelectRole;

import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;

/**
 * 角色选择背景: the panel behind the five colour columns of BeginWnd. Touching it marks the column
 * under the finger, so that BeginWnd's drag moves that column.
 */
public class RoleSelect extends DisplayObjectContainer {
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
			// BeginWnd.boolMap's keys are the colour keys, left to right (colours 1..5).
			for (int i = 0; i < CharacterMgr.COLOR_KEYS.length; i++) {
				// Every touch rewrites all five entries, so only columns under this touch stay
				// marked. A touch outside every column clears them all.
				BeginWnd.boolMap.put(CharacterMgr.COLOR_KEYS[i], x >= COLUMN_X[i] && x < COLUMN_X[i] + COLUMN_W);
			}
		}
	};
}
