package com.Velnenor.plugins.utils;

/**
 * 游戏错误: an unchecked error of the game's own rules or data.
 */
public class GameError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public GameError(String msg) {
		// Unchecked, so it passes through methods without throws clauses.
		super(msg);
	}
}
