package com.Velnenor.phoneGame.data;

/**
 * One monster row of config/monster.json: [id, type, hp]; type 2 is a boss.
 */
public class MonsterData {
	public int mId;
	public int mType;
	/**
	 * The hit points from column 2 of the row.
	 */
	public int mHp;
}
