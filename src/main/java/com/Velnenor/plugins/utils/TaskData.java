package com.Velnenor.plugins.utils;

import com.Velnenor.plugins.pool.IPool;

/**
 * One timer of TimerManager: every interval it counts its remaining repeats down by one and calls
 * its handler; it ends when the count reaches 0.
 */
public class TaskData implements IPool {
	private int _mMs;// 间隔
	private int _mRepeatTime;// 总次数
	private int _mCurrentCount;// 剩余次数
	private int _mTime;// 累计时间
	private String _mName;
	private ITimerTaskHandle _mHandle;

	public TaskData() {
	}

	public void initData(int ms, int repeatTime, String name, ITimerTaskHandle handle, Object data) {
		_mMs = ms;
		_mRepeatTime = repeatTime;
		_mName = name;
		_mHandle = handle;
		reset();
	}

	/**
	 * Starts the countdown again with the full repeat count; handler, interval and data stay.
	 */
	public void reset() {
		_mTime = 0;
		_mCurrentCount = _mRepeatTime;
	}

	/**
	 * Adds the elapsed time; true when the interval is reached, and the count of time starts again.
	 */
	public boolean onUpdate(int elapsedMs) {
		_mTime += elapsedMs;
		// An interval of 0 or less fires on every update.
		if (_mTime >= _mMs) {
			// Reset to 0, not reduced by the interval, so surplus time is dropped: ms 100 with 250
			// elapsed gives one tick.
			_mTime = 0;
			return true;
		}
		return false;
	}

	/**
	 * One tick: the count goes down, the handler runs (it may remove or add timers, this one too),
	 * and true means the count reached 0 and the timer ends.
	 */
	public boolean onTimer() {
		_mCurrentCount--;
		if (_mHandle != null) {
			_mHandle.onTimerHandle(this);
		}
		// A repeat count of 0 or less still ticks once, since the count goes from 0 to -1 on the
		// first tick.
		return _mCurrentCount <= 0;
	}

	public String getName() {
		return _mName;
	}

	/**
	 * The repeats left after the current tick: repeat 2 gives 1, then 0 on the last tick.
	 */
	public int getCurrentCount() {
		return _mCurrentCount;
	}

	@Override
	public void objClean() {
		_mName = null;
		_mHandle = null;
		_mMs = 0;
		_mRepeatTime = 0;
		_mCurrentCount = 0;
		_mTime = 0;
	}
}
