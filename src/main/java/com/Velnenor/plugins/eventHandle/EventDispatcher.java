/*
 * Keeps per-type lists of IEventCallBack for one Actor and routes registrations two ways. Touch
 * and mouse types attach a shared InputListener to the actor, which wraps each scene2d callback in
 * a TouchEvent and dispatches it here. Gesture types are also registered with the
 * GestureMultiplexer singleton. Nothing is attached at construction; the InputListener is added on
 * the first touch or mouse registration. The result of dispatchEvent is also what touchDown
 * returns, so whether a TouchDown list exists decides whether the actor receives touchUp and
 * touchDragged for that press.
 */
package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.UI.GestureMultiplexer;
import com.Velnenor.plugins.display.DisplayObjectBase;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventDispatcher
{
	/**
	 * No-op callback filed under TouchDown when only TouchUp listeners exist, so touchDown still
	 * returns true.
	 */
	public final static IEventCallBack<TouchEvent> ICemptyFun = new IEventCallBack<TouchEvent>(){
	    public void onEventCallBack(TouchEvent e){};
	};

	private HashMap<String, ArrayList<IEventCallBack>> _mListenerMap;//监听列表
	
	private InputListener _mInputListener = new InputListener(){

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// A target that is off the stage declines the press; returning false means scene2d
			// sends no touchUp or touchDragged for that pointer.
			if(_mTarget != null && _mTarget.getStage() == null)
				return false;
			return dispatchEvent(TouchEvent.getObj(_mTarget, event, EventType.TouchDown, x, y));
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Dispatch is skipped when another listener already handled the event or the target
			// has left the stage; a null target still dispatches.
			if(!event.isHandled() && (_mTarget == null || _mTarget.getStage() != null)){
				//属于拖拽事件 ，不执行点击
				if(_mTarget instanceof DisplayObjectBase){
					DisplayObjectBase temp = (DisplayObjectBase)_mTarget;
					// The TouchUp is dropped only when both the GestrueDetector_Ext flag and the
					// target's isDraggedStop hold.
					if(GestrueDetector_Ext.mHasTouchUp && temp.isDraggedStop()){
						return;
					}
				}
				dispatchEvent(TouchEvent.getObj(_mTarget, event, EventType.TouchUp, x, y));
			}
				
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
			dispatchEvent(TouchEvent.getObj(_mTarget, event, EventType.TouchDrag, x, y));
		}

		@Override
		public boolean mouseMoved(InputEvent event, float x, float y) {
			return dispatchEvent(TouchEvent.getObj(_mTarget, event, EventType.MouseMoved, x, y));
		}

		@Override
		public void enter(InputEvent event, float x, float y, int pointer,
				Actor fromActor) {
			dispatchEvent(TouchEvent.getObj(_mTarget, event, EventType.MouseOver, x, y));
		}

		@Override
		public void exit(InputEvent event, float x, float y, int pointer,
				Actor toActor) {
			dispatchEvent(TouchEvent.getObj(_mTarget, event, EventType.MouseOut, x, y));
		}
		
	};
	
	private Actor _mTarget;
	
	public EventDispatcher(Actor target){
		_mTarget = target;
	}
	
	/**
	 * 添加事件侦听
	 * 需要事件类型,侦听的回调函数
	 */
    public void addEventListener(String type, IEventCallBack listener) {
    	if(listener == null) return;
    	addListener2Map(type, listener);
    	if(type.equals(EventType.TouchDown) || type.equals(EventType.TouchUp) || 
    			type.equals(EventType.TouchDrag) || type.equals(EventType.MouseMoved) || 
    			type.equals(EventType.MouseOver) || type.equals(EventType.MouseOut)){
    		_mTarget.addListener(_mInputListener);
    		// scene2d sends touchUp only after touchDown returned true, which needs a TouchDown
    		// list to exist. For example, registering only TouchUp files ICemptyFun under
    		// TouchDown, so touchDown returns true and the later touchUp reaches the callback.
    		if(type.equals(EventType.TouchUp) && !hasEventListener(EventType.TouchDown))
    			addListener2Map(EventType.TouchDown, ICemptyFun);
    		// A real TouchDown callback was just stored, so the placeholder is no longer needed to
    		// keep touchDown returning true.
    		if(type.equals(EventType.TouchDown))
    			removeEventListener(EventType.TouchDown,ICemptyFun);
    	}else if(type.equals(EventType.GestureLongPress) || type.equals(EventType.GesturePan) || type.equals(EventType.GesturePanStop) || type.equals(EventType.GestureTap) || type.equals(EventType.GestureFling) || type.equals(EventType.GestureTouchDown)){
    		// Gesture callbacks sit both in this map and in the multiplexer; removeEventListener
    		// and clean take them out of both.
    		GestureMultiplexer.getInstance().addListener(listener,type);
    	}
    }
    /**
     * 添加事件监听
     * 需要事件类型,侦听的回调函数
     */
    private void addListener2Map(String type, IEventCallBack listener) {
    	if(_mListenerMap == null) _mListenerMap = new HashMap<String, ArrayList<IEventCallBack>>();
    	ArrayList<IEventCallBack> arr = _mListenerMap.get(type);
    	if(arr == null){
    		arr = new ArrayList<IEventCallBack>();
    		_mListenerMap.put(type, arr);
    	}
    	if(!arr.contains(listener))
    		arr.add(listener);
    }
    /**
     * 侦听列表是不是存在type所指向的类型的事件
     * 是不是存在回调函数
     */
    public Boolean hasEventListener(String type){
    	if(_mListenerMap == null) return false;
    	if(_mListenerMap.containsKey(type))
    		return true;
    	return false;
    }
    /**
     * 删除侦听
     * type退点时间侦听类型
     * listener指向需要删除侦听的回调函数
     * 
     */
    public void removeEventListener(String type, IEventCallBack listener) {
        if ((listener == null) || (_mListenerMap == null)) return;
        if (_mListenerMap.containsKey(type)) {
            ArrayList<IEventCallBack> arr = _mListenerMap.get(type);
            // The list stays in the map even when it becomes empty, so hasEventListener still
            // reports the type and dispatchEvent still returns true for it.
            arr.remove(listener);
            if(type.equals(EventType.GestureLongPress) || type.equals(EventType.GesturePan) || type.equals(EventType.GesturePanStop) || type.equals(EventType.GestureTap) || type.equals(EventType.GestureFling) || type.equals(EventType.GestureTouchDown))
            	GestureMultiplexer.getInstance().removeListener(listener,type);
        }
    }
    /**
     * 分发事件
     * 如果抛出事件类型为空或者 回调函数列表为空
     * 则不去执行回调函数
     * 执行所有侦听回调函数
     * 事件含有停止冒泡功能
     */
    public boolean dispatchEvent(Event e) {
        if ((e == null) || (_mListenerMap == null)) return false;
        // Unlike EventCommon, the key comes from the event's own getType rather than from a
        // mapping of scene2d types.
        ArrayList<IEventCallBack> arr =  _mListenerMap.get(e.getType());
        if (arr != null) {
            // The callbacks are called over a copy of the list, so callbacks added or removed
            // during dispatch change only the next event.
            for (IEventCallBack fun : new ArrayList<IEventCallBack>(arr)) {
                fun.onEventCallBack(e);
                // A stopped event still returns true, because the type had callbacks.
                if (e.isStopPropagation()) return true;
            }
            return true;
        }
        // False means no list exists for this type, which makes touchDown and mouseMoved decline
        // the input.
        return false;
    }
    /**
     * 清空对象 本身可能还是存活
     */
    public void clean() {
		if(_mListenerMap == null) return;
		// Gesture listeners also leave the shared multiplexer.
		for (String type : _mListenerMap.keySet())
			for (IEventCallBack listener : _mListenerMap.get(type))
				GestureMultiplexer.getInstance().removeListener(listener, type);
		// The InputListener stays on the target, so later touch events meet the empty map and
		// dispatchEvent returns false.
		_mListenerMap.clear();
	}
}
