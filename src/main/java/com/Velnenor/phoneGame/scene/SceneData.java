package com.Velnenor.phoneGame.scene;

/**
 * 泡泡布局: the bubble layout of one level.
 */
public class SceneData {
	public enum SceneType {
		PP, BOSS
	}

	public int mId;
	/**
	 * The parser gives the same default when "type" is missing.
	 */
	public SceneType mType = SceneType.PP;
	/** mRows[r][c] is the PPType index of the bubble at column c of row r, 0 for none. */
	public int[][] mRows;
}
