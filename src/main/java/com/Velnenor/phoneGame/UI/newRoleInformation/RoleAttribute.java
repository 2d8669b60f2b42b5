package com.Velnenor.phoneGame.UI.newRoleInformation;

import com.Velnenor.phoneGame.data.RoleDataMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 角色排列: the order and the state of the role icons on the role page. roleIndex maps a place in
 * the strip (1..n) to the role id shown there; roleMap maps "role<id>" to its icon.
 */
public class RoleAttribute {
	private static final float ROLE_SPACE = 102;
	private static final float ROLE_X = 10;
	private static RoleAttribute _mInstance;

	public static RoleAttribute getInstance() {
		if (_mInstance == null) {
			_mInstance = new RoleAttribute();
		}
		return _mInstance;
	}

	private RoleAttribute() {
	}

	/**
	 * Unlocked roles first, in RoleDataMgr.petArray's order (by fight power), then the locked ones
	 * by id; each icon moves to its place.
	 */
	public void petArray(Map<String, NewRole> roleMap, Map<Integer, Integer> roleIndex) {
		List<Integer> order = new ArrayList<Integer>();
		List<Integer> unlocked = RoleDataMgr.getInstance().petArray();
		if (unlocked != null) {
			// Unlocked ids with no icon in roleMap are skipped.
			for (Integer id : unlocked) {
				if (roleMap.containsKey("role" + id)) {
					order.add(id);
				}
			}
		}
		// Only ids 1..roleMap.size() are checked, so icon ids are expected to run from 1 with no
		// gaps.
		for (int id = 1; id <= roleMap.size(); id++) {
			if (roleMap.containsKey("role" + id) && !order.contains(id)) {
				order.add(id);
			}
		}
		roleIndex.clear();
		for (int pos = 1; pos <= order.size(); pos++) {
			int id = order.get(pos - 1);
			roleIndex.put(pos, id);
			// Place 1 is at x 10, and place 3 is at 2 * 102 + 10 = 214.
			roleMap.get("role" + id).setX((pos - 1) * ROLE_SPACE + ROLE_X);
		}
	}

	/**
	 * Refreshes every icon (locked, level, upgrade mark); first also shrinks them all to the size of
	 * an icon that is not chosen.
	 */
	public void reIcon(Map<String, NewRole> roleMap, boolean first) {
		for (Map.Entry<String, NewRole> e : roleMap.entrySet()) {
			// Strips "role": "role12" gives 12. A key not in that form throws
			// NumberFormatException.
			int id = Integer.parseInt(e.getKey().substring(4));
			e.getValue().updateState(RoleDataMgr.getInstance().getroleLVMap(id), RoleDataMgr.getInstance().hasGoUp(id));
			if (first) {
				// 0.75 is the size of an icon that is not chosen; when first is false, the scale
				// is left as it is.
				e.getValue().setScale(0.75f);
			}
		}
	}

	/** The place of roleId in the strip (1 when it is not there). */
	public int getIndex(int roleId, Map<Integer, Integer> roleIndex) {
		for (Map.Entry<Integer, Integer> e : roleIndex.entrySet()) {
			// The Integer is unboxed, so ids are compared by value.
			if (e.getValue() == roleId) {
				return e.getKey();
			}
		}
		// An id not in the strip falls back to the first place.
		return 1;
	}
}
