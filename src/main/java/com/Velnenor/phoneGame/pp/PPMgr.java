package com.Velnenor.phoneGame.pp;

import com.Velnenor.phoneGame.scene.PPScene;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 泡泡管理: every bubble of the board by grid cell. The bubbles hang from the top row of the board
 * (the roof row, the top row of the layout); a bubble with no chain of neighbours up to it falls.
 */
public class PPMgr {
	private static PPMgr _mInstance;
	/** Shown rows end a little above the band where the HUD starts; higher bubbles are hidden. */
	private static final float SHOW_TOP = 680;

	private final SnapshotArray<PP> _mPPArr = new SnapshotArray<PP>(PP.class);
	private final HashMap<Integer, PP> _mGrid = new HashMap<Integer, PP>();
	private int _mRoofRow = 0;

	public static PPMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new PPMgr();
		}
		return _mInstance;
	}

	private static int key(int col, int row) {
		// Keys stay unique only while col is within 0..99; e.g. col 3 row 12 gives 1203.
		return row * 100 + col;
	}

	/** All live bubbles (with the boss's hold in a boss fight). */
	public SnapshotArray<PP> getPPArr() {
		return _mPPArr;
	}

	public PP getPP(int col, int row) {
		return _mGrid.get(key(col, row));
	}

	/** Puts a bubble on the board at (col, row). */
	public void addPP(PP pp, int col, int row) {
		pp.setGrid(col, row);
		pp.setCenter(PPUtil.getGridX(col, row), PPUtil.getGridY(row));
		_mGrid.put(key(col, row), pp);
		// The list never holds the same bubble twice, even when it is placed again.
		if (!_mPPArr.contains(pp, true)) {
			_mPPArr.add(pp);
		}
	}

	/** The boss's hold: counted among the live bubbles, never on the grid (row -1). */
	public void addAnchor(PP pp) {
		pp.setGrid(-1, -1);
		pp.setVisible(false);
		// The hold is not put in _mGrid, so group, floating and hit searches never reach it.
		_mPPArr.add(pp);
	}

	public void removePP(PP pp) {
		_mPPArr.removeValue(pp, true);
		// The cell is cleared only if it still holds this bubble, so a newer bubble placed there
		// is kept. The hold has no cell entry.
		if (_mGrid.get(key(pp.getCol(), pp.getRow())) == pp) {
			_mGrid.remove(key(pp.getCol(), pp.getRow()));
		}
	}

	public int getRoofRow() {
		return _mRoofRow;
	}

	public void setRoofRow(int row) {
		_mRoofRow = row;
	}

	/** Largest row holding a bubble (the lowest on screen); 0 when the board is empty. */
	public int getMaxRow() {
		int max = -1;
		for (PP pp : _mGrid.values()) {
			max = Math.max(max, pp.getRow());
		}
		return max < 0 ? 0 : max;
	}

	/** Smallest row holding a bubble (the topmost); 0 when the board is empty. */
	public int getMinRow() {
		int min = Integer.MAX_VALUE;
		for (PP pp : _mGrid.values()) {
			min = Math.min(min, pp.getRow());
		}
		return min == Integer.MAX_VALUE ? 0 : min;
	}

	public ArrayList<PP> getRowPP(int row) {
		ArrayList<PP> arr = new ArrayList<PP>();
		// Cells past colNum for this row are never looked at.
		for (int col = 0; col < PPUtil.colNum(row); col++) {
			PP pp = getPP(col, row);
			if (pp != null) {
				arr.add(pp);
			}
		}
		return arr;
	}

	/** Every board bubble, top rows first. */
	public ArrayList<PP> getAllPP() {
		ArrayList<PP> arr = new ArrayList<PP>();
		int max = getMaxRow();
		for (int row = getMinRow(); row <= max; row++) {
			arr.addAll(getRowPP(row));
		}
		return arr;
	}

	/** The board bubble whose centre is nearer than dist to (x, y), layer-local. */
	public PP hitPP(float x, float y, float dist) {
		// The row is estimated from y, assuming row r lies near y = -r * ROW_H. Checking two rows
		// either side covers the rounding.
		int row = Math.round(-y / PPUtil.ROW_H);
		for (int r = row - 2; r <= row + 2; r++) {
			for (PP pp : getRowPP(r)) {
				float dx = PPUtil.getGridX(pp.getCol(), r) - x;
				float dy = PPUtil.getGridY(r) - y;
				// Returns the first hit in row order, not always the nearest, and the test is
				// strict (less than dist).
				if (dx * dx + dy * dy < dist * dist) {
					return pp;
				}
			}
		}
		return null;
	}

	/** Board bubbles whose centres lie within radius of (x, y), layer-local. */
	public ArrayList<PP> getInRange(float x, float y, float radius) {
		ArrayList<PP> arr = new ArrayList<PP>();
		for (PP pp : getAllPP()) {
			float dx = PPUtil.getGridX(pp.getCol(), pp.getRow()) - x;
			float dy = PPUtil.getGridY(pp.getRow()) - y;
			// The edge is inclusive here, unlike in hitPP.
			if (dx * dx + dy * dy <= radius * radius) {
				arr.add(pp);
			}
		}
		return arr;
	}

	public ArrayList<PP> getAround(PP pp) {
		ArrayList<PP> arr = new ArrayList<PP>();
		for (int[] c : PPUtil.getAround(pp.getCol(), pp.getRow())) {
			PP n = getPP(c[0], c[1]);
			if (n != null) {
				arr.add(n);
			}
		}
		return arr;
	}

	/** The bubbles of pp's colour joined to it through bubbles of that colour; pp alone if it has none. */
	public ArrayList<PP> getGroup(PP pp) {
		ArrayList<PP> group = new ArrayList<PP>();
		group.add(pp);
		// A colourless bubble never joins a group.
		if (pp.getPPColor() == 0) {
			return group;
		}
		// Breadth-first search: the list grows as it is walked, and contains keeps a bubble from
		// being added twice.
		for (int i = 0; i < group.size(); i++) {
			for (PP n : getAround(group.get(i))) {
				if (n.getPPColor() == pp.getPPColor() && !group.contains(n)) {
					group.add(n);
				}
			}
		}
		return group;
	}

	/** The board bubbles with no chain of neighbours up to the roof row. */
	public ArrayList<PP> getFloating() {
		HashMap<PP, Boolean> held = new HashMap<PP, Boolean>();
		// The search starts from every bubble in the roof row, and a neighbour of any colour
		// holds. With an empty roof row, every bubble floats.
		LinkedList<PP> open = new LinkedList<PP>(getRowPP(_mRoofRow));
		for (PP pp : open) {
			held.put(pp, true);
		}
		while (!open.isEmpty()) {
			for (PP n : getAround(open.removeFirst())) {
				if (!held.containsKey(n)) {
					held.put(n, true);
					open.add(n);
				}
			}
		}
		ArrayList<PP> arr = new ArrayList<PP>();
		for (PP pp : getAllPP()) {
			if (!held.containsKey(pp)) {
				arr.add(pp);
			}
		}
		return arr;
	}

	/** Hides the board bubbles that stand above the shown band, shows the others. */
	public void setVisible() {
		float layY = PPScene.getInstance().getY();
		for (PP pp : _mGrid.values()) {
			// Compares scene y (layer y plus cell y) with SHOW_TOP; e.g. a layer at 100 and a cell
			// at 600 give 700, which is hidden.
			pp.setVisible(layY + PPUtil.getGridY(pp.getRow()) <= SHOW_TOP);
		}
	}

	public void reset() {
		// Takes every live bubble off the stage, including the hold, then empties both indexes and
		// puts the roof back at row 0.
		for (PP pp : _mPPArr) {
			pp.remove();
		}
		_mPPArr.clear();
		_mGrid.clear();
		_mRoofRow = 0;
	}
}
