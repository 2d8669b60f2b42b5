/*
 * Defines the string keys the dispatchers use to file and look up listeners, and turns native
 * scene2d events into those keys for EventCommon. Only touchDown, touchUp, touchDragged and
 * ChangeEvent are translated; every other event, including mouse moves, enter and exit, gets a
 * fallback string.
 */
package com.Velnenor.plugins.eventHandle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * 自定义类型 
 * 类推传递参数 
 * 改装 规范消息
 */
public class EventType {

	/**
	 * EventDispatcher sends these six types to GestureMultiplexer as well as to its own map.
	 */
	public static final String GestureLongPress = "GestureEventLongPress";
	public static final String GesturePan = "GestureEventPan";
	public static final String GesturePanStop = "GestureEventPanStop";
	public static final String GestureTap = "GestureEventTap";
	public static final String GestureFling = "GestureEventFling";
	public static final String GestureTouchDown = "GestureEventTouchDown";
	
	/**
	 * These values serve as map keys, so each must differ from every other constant here.
	 */
	public static final String TouchDown = "TouchDown";
	public static final String TouchUp = "touchUp";
	public static final String TouchDrag = "touchDrag";
	public static final String MouseMoved = "mouseMoved";
	public static final String MouseOver = "mouseOver";
	public static final String MouseOut = "mouseOut";
	public static final String HTTP_SC_OK = "http_sc_ok";
	public static final String HTTP_SC_ERROR = "http_sc_error";
	public static final String TextField_Change = "textField_text_change";
	public static final String MC_PlayingEvent = "MC_PlayingEvent";
	public static final String MC_Played = "MC_Played";
	
	/**
	 * 将原生事件映射为自定义事件类型
	 */
	public static String getType(com.badlogic.gdx.scenes.scene2d.Event event){
		if(event instanceof InputEvent){
			InputEvent eve = (InputEvent)event;
			InputEvent.Type type = eve.getType();
			if(type == InputEvent.Type.touchDown){
				return TouchDown;
			}else if(type == InputEvent.Type.touchUp){
				return TouchUp;
			}else if(type == InputEvent.Type.touchDragged){
				return TouchDrag;
			}
		}else if(event instanceof ChangeListener.ChangeEvent){
			return TextField_Change;
		}
		
		// Fallback for unmapped events; listeners see them only if they are filed under this exact
		// string.
		return "not type";
	}
	
}
