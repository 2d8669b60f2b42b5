package com.Velnenor.plugins.module;

/**
 * 模块管理: starts the game's modules and gives them their share of each frame.
 */
public class ModuleMag {
	private static ModuleMag _mInstance;
	private AsynTaskModule _mAsynTaskModule;

	/**
	 * Lazy and unsynchronized, so call it from the game's thread only.
	 */
	public static ModuleMag getInstance() {
		if (_mInstance == null) {
			_mInstance = new ModuleMag();
		}
		return _mInstance;
	}

	private ModuleMag() {
	}

	/**
	 * 初始化游戏模块: with isAsyn the task module starts on its own daemon thread. The game has no
	 * socket module, so isSocket starts nothing.
	 */
	public void init(boolean isAsyn, boolean isSocket) {
		// The null check keeps a second init from starting a second thread.
		if (isAsyn && _mAsynTaskModule == null) {
			_mAsynTaskModule = new AsynTaskModule();
			Thread t = new Thread(_mAsynTaskModule, "AsynTaskModule");
			// A daemon thread, so the task thread does not keep the process alive at exit.
			t.setDaemon(true);
			t.start();
		}
	}

	/**
	 * Once a frame, on the game's thread: hands one finished task to its callBack.
	 */
	public void updata() {
		if (_mAsynTaskModule != null) {
			_mAsynTaskModule.update();
		}
	}

	/**
	 * Reconnects the socket module; the game has none, so this does nothing.
	 */
	public void connectSocket() {
	}
}
