/*
 * Keeps per-type lists of scene2d EventListeners for one Actor and passes every native event that
 * the actor receives on to the list filed under the string EventType.getType maps it to. The
 * constructor attaches one bridging listener to the actor, so events flow from the actor through
 * onEvent and dispatchEvent to the registered listeners. The map is created on the first
 * registration, and a listener is stored at most once per type.
 */
package com.Velnenor.plugins.eventHandle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件处理类
 * 原生事件分发
 */
public final class EventCommon
{
    /**
     * Keyed by the EventType string; it stays null until the first addEventListener, which is why
     * every reader checks for null first.
     */
    private HashMap<String, ArrayList<EventListener>> _mListenerMap;//监听列表

    private EventListener onEvent = new EventListener() {
        @Override
        public boolean handle(com.badlogic.gdx.scenes.scene2d.Event event) {
            dispatchEvent(event);
            // Returning false tells the actor this bridge did not handle the event.
            return false;
        }
    };

    private Actor _mTarget;

    public EventCommon(Actor target) {
        _mTarget = target;
        _mTarget.addListener(onEvent);
    }
    /**
     * 添加事件侦听
     * 需要事件类型,侦听的回调函数
     */
    public void addEventListener(String type, EventListener listener) {
        if (listener == null) return;
        addListener2Map(type, listener);
    }
    /**
     * 添加事件监听
     * 需要事件类型,侦听的回调函数
     */
    private void addListener2Map(String type, EventListener listener) {
        if (_mListenerMap == null)
            _mListenerMap = new HashMap<String, ArrayList<EventListener>>();
        ArrayList<EventListener> arr = _mListenerMap.get(type);
        if (arr == null) {
            arr = new ArrayList<EventListener>();
            _mListenerMap.put(type, arr);
        }
        // Duplicates are ignored, so adding the same listener twice still calls it once per event.
        if (!arr.contains(listener))
            arr.add(listener);
    }
    /**
     * 侦听列表是不是存在type所指向的类型的事件
     * 是不是存在回调函数
     */
    public Boolean hasEventListener(String type) {
        if (_mListenerMap == null) return false;
        // Removing the last listener of a type deletes its key.
        if (_mListenerMap.containsKey(type))
            return true;
        else
            return false;
    }
    /**
     * 删除侦听
     * type退点时间侦听类型
     * listener指向需要删除侦听的回调函数
     *
     */
    public void removeEventListener(String type, EventListener listener) {
        if ((listener == null) || (_mListenerMap == null)) return;
        if (_mListenerMap.containsKey(type)) {
            ArrayList<EventListener> arr = _mListenerMap.get(type);
            arr.remove(listener);
            if (arr.isEmpty())
                _mListenerMap.remove(type);
        }
    }
    /**
     * 分发事件
     * 如果抛出事件类型为空或者 回调函数列表为空
     * 则不去执行回调函数
     * 执行所有侦听回调函数
     * 事件含有停止冒泡功能
     */
    public void dispatchEvent(com.badlogic.gdx.scenes.scene2d.Event e) {
        if ((e == null) || (_mListenerMap == null)) return;
        // An event with no mapping gets getType's fallback string and is looked up under that key
        // like any other.
        String type = EventType.getType(e);
        ArrayList<EventListener> arr =  _mListenerMap.get(type);
        if (arr != null) {
            // The listeners are called over a copy of the list, so listeners added or removed
            // during dispatch change only the next round.
            for (EventListener listener : new ArrayList<EventListener>(arr)) {
                listener.handle(e);
                // Once a listener stops the event, the rest of the list is skipped.
                if (e.isStopped()) return;
            }
        }
    }
    
    /**
     * 清空对象 本身可能还是存活
     */
    public void clean() {
        if (_mListenerMap == null) return;
        // Only the map is emptied; onEvent stays attached to the target, so listeners added later
        // are dispatched again without building a new object.
        _mListenerMap.clear();
    }
}
