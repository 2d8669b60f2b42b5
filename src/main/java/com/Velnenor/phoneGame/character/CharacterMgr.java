package com.Velnenor.phoneGame.character;

import com.Velnenor.phoneGame.data.MonsterData;
import com.Velnenor.phoneGame.data.RoleDataMgr;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 角色管理: the heroes of the fight, one per colour as the team was saved in BeginWnd, and the boss.
 */
public class CharacterMgr {
	/** Team slot keys of RoleDataMgr.getRoleSave(), in colour order 1 to 5. */
	public static final String[] COLOR_KEYS = { "huang", "hong", "lv", "lan", "zi" };
	private static CharacterMgr _mInstance;
	/**
	 * LinkedHashMap keeps the heroes in colour order 1 to 5.
	 */
	private final LinkedHashMap<Integer, Hero> _mHeros = new LinkedHashMap<Integer, Hero>();
	private Boss _mBoss;

	public static CharacterMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new CharacterMgr();
		}
		return _mInstance;
	}

	/** Heroes by colour (1 to 5); a colour without a hero in the team has no entry. */
	public Map<Integer, Hero> getFightHeros() {
		return _mHeros;
	}

	public Hero getHeroByColor(int color) {
		return _mHeros.get(color);
	}

	public Boss getBoss() {
		return _mBoss;
	}

	public void createHeros() {
		Map<String, Integer> save = RoleDataMgr.getInstance().getRoleSave();
		for (int i = 0; i < COLOR_KEYS.length; i++) {
			Integer roleId = save.get(COLOR_KEYS[i]);
			// Slots with no id, id 0 or an unknown role are skipped, so that colour has no hero.
			if (roleId != null && roleId > 0 && RoleDataMgr.getInstance().getRoleData(roleId) != null) {
				// Entries are only added or replaced. A colour left empty by this team keeps an
				// older hero unless removeAll ran first.
				_mHeros.put(i + 1, new Hero(roleId, i + 1));
			}
		}
	}

	public Boss createBoss(MonsterData data) {
		_mBoss = new Boss(data);
		return _mBoss;
	}

	public void removeAll() {
		for (Hero hero : _mHeros.values()) {
			hero.clean();
		}
		// Heroes are cleaned before the map is emptied, and the boss is taken off the stage.
		_mHeros.clear();
		if (_mBoss != null) {
			_mBoss.remove();
			_mBoss = null;
		}
	}
}
