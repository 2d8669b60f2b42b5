package com.Velnenor.plugins.display;

/**
 * 状态数据
 */
class StateData {

	String[] _mFileNameArr;// 对应帧数对应图片路径
	int _mFrameNum;// 帧数
	int _mFrameSpeed;// 状态帧频

	/**
	 * 初始化数组长度
	 * 
	 * @param num
	 *            长度
	 */
	void initArr(int num) {
		// Resetting the length drops all earlier paths; indexes must stay within 0 to num minus 1.
		_mFrameNum = num;
		_mFileNameArr = new String[num];
	}

	/**
	 * 添加数据到数组中
	 * 
	 * @param fileName
	 *            路径
	 * @param index
	 *            位置
	 */
	void add2Arr(String fileName, int index) {
		_mFileNameArr[index] = fileName;
	}

	String getFromArr(int index) {
		// Returns null for any slot that add2Arr never filled.
		return _mFileNameArr[index];
	}
}
