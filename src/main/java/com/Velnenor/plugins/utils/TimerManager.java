/*
 * Keeps named timed tasks in an ArrayMap and drives them from update(), which measures real
 * milliseconds since the previous call and passes that interval to every task. When a task's
 * onUpdate reports true, its onTimer is called, and a true result from onTimer removes the task
 * and hands it to the object pool. update() has to be called regularly, such as once per frame.
 */
package com.Velnenor.plugins.utils;

import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.utils.ArrayMap;

/**
 * 计时器管理
 *
 */
public class TimerManager {

    private static TimerManager _mInstance;
    private ArrayMap<String, TaskData> _mTaskMap;
    private long _mLastTime;
	private int _mInterval;

    public static TimerManager getInstance() {
        if (_mInstance == null) {
			_mInstance = new TimerManager();
		}
        return _mInstance;
    }

    private TimerManager() {
        _mTaskMap = new ArrayMap<String, TaskData>();
		_mLastTime = System.currentTimeMillis();
	}

	public void addTimer(String taskName, ITimerTaskHandle handle, int repeatTime, int ms) {
		addTimer(taskName, handle, repeatTime, ms, null);
	}

	public void addTimer(String taskName, ITimerTaskHandle handle, int repeatTime,
			int ms, Object data) {
        // Re-adding a name that already exists only calls reset on that task; the new handle,
        // repeat count, interval and data are ignored.
        TaskData task = _mTaskMap.get(taskName);
        if (task != null) {
            task.reset();
		} else {
			task = new TaskData();
			task.initData(ms, repeatTime, taskName, handle, data);
            _mTaskMap.put(taskName, task);
		}

	}

    public void removeTime(String taskName) {
        TaskData task = _mTaskMap.removeKey(taskName);
        ObjPool.getInstance().addPool(task);
    }

	public int update() {
        long nowTime = System.currentTimeMillis();
		// Real milliseconds since the previous update, or since construction on the first call;
		// the same value goes to every task this round.
		_mInterval = (int) (nowTime - _mLastTime);
		_mLastTime = nowTime;
        // A task that leaves the map here (it finished, or a handler removed it) moves the
        // following tasks down one place, so the place it held is visited again.
        for (int i = 0; i < _mTaskMap.size; i++) {
            TaskData next = _mTaskMap.getValueAt(i);
			if (next.onUpdate(_mInterval)) {
				if (next.onTimer()) {
                    removeTime(next.getName());
                }
                if (i >= _mTaskMap.size || _mTaskMap.getValueAt(i) != next) {
                    i--;
                }
            }
        }
        return _mInterval;
    }

    /**
     * 当前MS级时间
     */
	public long getCurrentMS() {
        // Returns the time stamped by the latest update, not a fresh clock read.
        return _mLastTime;
    }

}
