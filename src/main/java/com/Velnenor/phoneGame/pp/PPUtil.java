package com.Velnenor.phoneGame.pp;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Grid geometry of the bubble layer (PPScene-local coordinates, y grows upward).
 * Bubbles are 48 wide; even rows hold 11 of them (centres 24..504), odd rows 10, shifted right by
 * half a bubble, so a row spans the 528 units of the layer. Row r lies 40 units below row r-1 and
 * its centres sit at y = -40 * r.
 */
public class PPUtil {
	public static final float SIZE = 48;
	public static final float RADIUS = 24;
	public static final float ROW_H = 40;
	public static final float WIDTH = 528;
	/** A flying bubble stops when its centre comes this close to a bubble on the board. */
	public static final float HIT_DIST = 40;
	/**
	 * The shot advances this far per step, so contact is found at most 4 units past the first
	 * point within HIT_DIST.
	 */
	private static final float STEP = 4;
	/** The shot always climbs: the sine of its angle to the horizontal is at least this. */
	private static final float MIN_DY = 0.17f;

	public static int colNum(int row) {
		return (row & 1) == 0 ? 11 : 10;
	}

	public static float getGridX(int col, int row) {
		return RADIUS + col * SIZE + ((row & 1) == 0 ? 0 : RADIUS);
	}

	public static float getGridY(int row) {
		return -row * ROW_H;
	}

	/** Layer-local point to (col, row) of the cell it lies in; y <= 0 goes down the rows. */
	public static Vector2 point2Grid(float x, float y) {
		// Rounds to the nearest row line. For example, y = -50 gives 1.25, which is row 1, and y =
		// -61 gives 1.525, which is row 2.
		int row = Math.round(-y / ROW_H);
		// Uses the shift of the row just found. A point beyond a wall is clamped to the edge cell:
		// x = 520 on an odd row gives 9.83, which rounds to 10 and is clamped to 9.
		int col = Math.round((x - RADIUS - ((row & 1) == 0 ? 0 : RADIUS)) / SIZE);
		if (col < 0) {
			col = 0;
		} else if (col >= colNum(row)) {
			col = colNum(row) - 1;
		}
		return new Vector2(col, row);
	}

	/** The six cells around (col, row); cells outside the row's width are left out. */
	public static ArrayList<int[]> getAround(int col, int row) {
		ArrayList<int[]> arr = new ArrayList<int[]>(6);
		// Odd rows are shifted right, so the cells above and below an even row are col-1 and col,
		// and those of an odd row are col and col+1.
		int k = (row & 1) == 0 ? -1 : 0;
		int[][] temp = { { col - 1, row }, { col + 1, row }, { col + k, row - 1 }, { col + k + 1, row - 1 },
				{ col + k, row + 1 }, { col + k + 1, row + 1 } };
		for (int[] c : temp) {
			// Only the column is checked. Rows below 0 or past the board are kept, and the caller
			// has to handle them.
			if (c[0] >= 0 && c[0] < colNum(c[1])) {
				arr.add(c);
			}
		}
		return arr;
	}

	/**
	 * Follows a shot from (sx, sy) in direction (dx, dy), banking off the side walls, until it
	 * touches a bubble, reaches the top row of the board or has run maxLen. Every bank point and the
	 * end point are appended to out. Returns the (col, row) of the free cell where the bubble
	 * sticks, or null when maxLen ran out first.
	 */
	public static Vector2 calcPath(float sx, float sy, float dx, float dy, float maxLen,
			ArrayList<Vector2> out) {
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		// A zero direction is treated as a shot straight up.
		if (len < 0.001f) {
			dx = 0;
			dy = 1;
		} else {
			dx /= len;
			dy /= len;
		}
		// Keeps the side of dx and flattens the shot to the lowest climb: dy 0.17 gives |dx|
		// 0.985, about 10 degrees above the horizontal. A dx of 0 counts as the right side.
		if (dy < MIN_DY) {
			dy = MIN_DY;
			dx = (dx < 0 ? -1 : 1) * (float) Math.sqrt(1 - dy * dy);
		}
		PPMgr mgr = PPMgr.getInstance();
		float roofY = getGridY(mgr.getRoofRow());
		float left = RADIUS;
		float right = WIDTH - RADIUS;
		float x = sx;
		float y = sy;
		float walked = 0;
		// Bounds the loop at 5000 passes, counting steps and banks together, whatever maxLen is.
		for (int i = 0; i < 5000; i++) {
			// The last point is placed exactly at maxLen along the path.
			if (walked + STEP >= maxLen) {
				float t = maxLen - walked;
				out.add(new Vector2(x + dx * t, y + dy * t));
				return null;
			}
			float nx = x + dx * STEP;
			float ny = y + dy * STEP;
			if (nx < left || nx > right) {
				// Bank: the exact point on the wall, then the mirrored direction.
				float wall = nx < left ? left : right;
				// Because the direction is a unit vector, t is the distance to the wall, so walked
				// stays the true path length.
				float t = (wall - x) / dx;
				x = wall;
				y = y + dy * t;
				walked += t;
				dx = -dx;
				out.add(new Vector2(x, y));
				continue;
			}
			walked += STEP;
			x = nx;
			y = ny;
			// A shot reaching the roof is snapped onto the roof line.
			if (y >= roofY) {
				y = roofY;
				break;
			}
			if (mgr.hitPP(x, y, HIT_DIST) != null) {
				break;
			}
		}
		out.add(new Vector2(x, y));
		// This can still be null when no free cell around the end point qualifies.
		return findLandCell(x, y);
	}

	/**
	 * The free cell nearest to (x, y) among the cell of the point and the cells around it, taking
	 * first the cells held by a neighbour or lying in the top row.
	 */
	public static Vector2 findLandCell(float x, float y) {
		PPMgr mgr = PPMgr.getInstance();
		Vector2 c = point2Grid(x, y);
		ArrayList<int[]> cand = getAround((int) c.x, (int) c.y);
		cand.add(new int[] { (int) c.x, (int) c.y });
		int[] best = null;
		float bestD = Float.MAX_VALUE;
		boolean bestHeld = false;
		for (int[] cell : cand) {
			// Cells above the roof and cells already holding a bubble are never chosen.
			if (cell[1] < mgr.getRoofRow() || mgr.getPP(cell[0], cell[1]) != null) {
				continue;
			}
			boolean held = cell[1] == mgr.getRoofRow();
			for (int[] n : getAround(cell[0], cell[1])) {
				if (mgr.getPP(n[0], n[1]) != null) {
					held = true;
				}
			}
			float ddx = getGridX(cell[0], cell[1]) - x;
			float ddy = getGridY(cell[1]) - y;
			float d = ddx * ddx + ddy * ddy;
			// A held cell always beats a loose one. Among cells of the same kind, the nearer one
			// wins.
			if ((held && !bestHeld) || (held == bestHeld && d < bestD)) {
				best = cell;
				bestD = d;
				bestHeld = held;
			}
		}
		return best == null ? null : new Vector2(best[0], best[1]);
	}
}
