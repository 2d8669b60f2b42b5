package com.Velnenor.plugins.funInterface;

/**
 * 安卓游戏接口
 */
public interface IAndroidGame {

	/** 退出游戏 */
	public void exitGame();
}
