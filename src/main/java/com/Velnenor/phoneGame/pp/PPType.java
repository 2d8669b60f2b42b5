package com.Velnenor.phoneGame.pp;

/**
 * 泡泡种类. The index is the config id used by the bubble layouts and by PP.setConfigID; ids 1 to 5
 * are the colours of the heroes (1 yellow, 2 red, 3 green, 4 blue, 5 purple).
 */
public enum PPType {
	/**
	 * Coloured bubbles must keep indexes 1 to 5, because getColor treats every index of 5 or less
	 * as a colour.
	 */
	yellow(1), red(2), green(3), blue(4), purple(5),
	// 红包: no colour; it pops with a neighbouring group or falls, and then opens HongBaoWnd
	hongbao(6),
	// 火球: shot like a bubble, burns every bubble near the point where it stops
	fireBall(7),
	// 技能子弹: flies straight to the touched point and bursts there
	skillBullet(8),
	// the boss's hold in PPMgr during a boss fight; never on the grid
	boss(9);

	private final int _mIndex;

	PPType(int index) {
		_mIndex = index;
	}

	public int getIndex() {
		return _mIndex;
	}

	/** 1 to 5 for coloured bubbles, 0 for every other kind. */
	public int getColor() {
		return _mIndex <= 5 ? _mIndex : 0;
	}

	/**
	 * Returns null for an index no kind has, such as 0 for an empty cell.
	 */
	public static PPType getType(int index) {
		for (PPType t : values()) {
			if (t._mIndex == index) {
				return t;
			}
		}
		return null;
	}
}
