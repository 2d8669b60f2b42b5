/*
 * Callbacks mirroring scene2d key, touch, drag, mouse-move and scroll input; each gets the native
 * InputEvent plus its coordinates or key and returns a boolean.
 */
package com.Velnenor.plugins.eventHandle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * 输入抛出接口
 */
public interface IOnInputHandle {

	public boolean onKeyDown(InputEvent event, int keycode);
	
	public boolean onKeyUp(InputEvent event, int keycode);
	
	public boolean onKeyTyped(InputEvent event, char character);
	
	public boolean onTouchDown (InputEvent event, float x, float y, int pointer, int button);
	
	public boolean onTouchUp (InputEvent event, float x, float y, int pointer, int button);
	
	public boolean onTouchDragged (InputEvent event, float x, float y, int pointer);
	
	public boolean onMouseMoved (InputEvent event, float x, float y);
	
	public boolean onScrolled (InputEvent event, float amountX, float amountY, int amount);
}
