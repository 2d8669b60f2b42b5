/*
 * Loads each table under the assets config folder into its data manager once, before any test,
 * then checks the loaded data: playable levels, limit types, role upgrade costs, target counting,
 * shop lookups and fashion bonuses. The managers are singletons, so every test reads the same
 * loaded state. Tests that change a table parse a fresh copy, edit one field, load it, assert,
 * then reload the unedited file so later tests see the real data.
 */
package com.Velnenor.phoneGame.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The config tables under src/main/assets/config, read through the managers' own loaders.
 */
public class ConfigTablesTest {

	private static JsonValue table(String name) {
		// Each call parses a new tree, so editing one result leaves other parses untouched; the
		// relative path resolves from the working directory.
		return new JsonReader().parse(new FileHandle("src/main/assets/config/" + name));
	}

	@BeforeClass
	public static void load() {
		GuanDataMgr.getInstance().initConfigData(table("guan.json"));
		RoleDataMgr.getInstance().initRoleConfigData(table("role.json"));
		RoleDataMgr.getInstance().initRoleLVConfigData(table("rolelv.json"));
		LeadDataMgr.getInstance().initConfigData(table("lead.json"));
		MonsterDataMgr.getInstance().initConfigData(table("monster.json"));
		MuBiaoMgr.getInstance().initConfigData(table("mubiao.json"));
		CoinMag.getInstance().initConfigData(table("coin.json"));
		PropTipDataMgr.getInstance().initConfigData(table("proptip.json"));
		LeadFashionDataMgr.getInstance().initConfigData(table("fashion.json"));
		ChestDataMgr.getInstance().initConfigData(table("chest.json"));
	}

	@Test
	public void everyLevelOfBothMapPagesIsPlayable() {
		GuanDataMgr guan = GuanDataMgr.getInstance();
		assertEquals(40, guan.mMaxSceneId);
		int bosses = 0;
		for (int id = 1; id <= 40; id++) {
			GuanData data = guan.getGuanDataById(id);
			assertTrue(data.mLimitType == 1 || data.mLimitType == 2);
			// Set before initMuBiao so the targets built are those of this level.
			guan.mCurrGuanId = id;
			MuBiaoMgr.getInstance().initMuBiao();
			assertFalse(MuBiaoMgr.getInstance().getMuBiaoList().isEmpty());
			assertNotNull(guan.getSettlement());
			if (guan.getBossData(id) != null) {
				bosses++;
			}
		}
		assertEquals(4, bosses);
	}

	@Test
	public void aLevelWhoseLimitIsZeroHasNoLimit() {
		JsonValue rows = table("guan.json");
		// The first row's thirteenth field is the one that becomes the limit type; the level
		// checked is the id in that row's first field.
		rows.child.get(12).set("0");
		GuanDataMgr.getInstance().initConfigData(rows);
		assertEquals(0, GuanDataMgr.getInstance().getGuanDataById(rows.child.getInt(0)).mLimitType);
		// Restores the real table, since the other tests share this singleton.
		GuanDataMgr.getInstance().initConfigData(table("guan.json"));
	}

	@Test
	public void aLockedRoleWithoutAnUnlockPriceIsNotOfferedForUnlock() {
		JsonValue rows = table("rolelv.json");
		rows.child.get(5).set("");	// role 1, level 1
		RoleDataMgr.getInstance().initRoleLVConfigData(rows);
		// Role 1 at level 0 is the locked case, so hasGoUp has to consult the unlock price cleared
		// above.
		RoleDataMgr.roleLVMap.put("Role1", 0);
		assertFalse(RoleDataMgr.getInstance().hasGoUp(1));
		// roleLVMap is static, so the entry is removed and the real table reloaded before the next
		// test.
		RoleDataMgr.roleLVMap.remove("Role1");
		RoleDataMgr.getInstance().initRoleLVConfigData(table("rolelv.json"));
	}

	@Test
	public void everyRoleLevelCanBePaidAndItsMaterialsBought() {
		RoleDataMgr role = RoleDataMgr.getInstance();
		assertEquals(15, RoleDataMgr.roleAllNum);
		for (int id = 1; id <= 15; id++) {
			for (int lv = 2; lv <= role.getRoleData(id).mLvMax; lv++) {
				RoleLVData data = role.getRoleLVData(id, lv);
				assertNotNull(role.getPayCoin(data.mplan1));
				for (String cost : data.mplan1) {
					// A cost reads "goodsId,count"; ids other than gold and diamonds must have a
					// shop row so the player can buy them.
					int goods = Integer.parseInt(cost.split(",")[0]);
					if (goods != GoodsEnum.JINBI && goods != GoodsEnum.ZUANSHI) {
						assertNotNull(CoinMag.getInstance().getPropXH(goods));
					}
				}
			}
		}
	}

	@Test
	public void targetsCountTheirColourOrAnyColour() {
		GuanDataMgr.getInstance().mCurrGuanId = 6;	// pop 12 green, drop 8 of any colour
		MuBiaoMgr mb = MuBiaoMgr.getInstance();
		mb.initMuBiao();
		mb.addProgress(1, 2, 12);
		mb.addProgress(2, 4, 8);
		mb.addProgress(1, 3, 11);
		// After these calls the first target counts 11, one short of the 12 green bubbles level 6
		// asks for, so checkFinish leaves mFinishAll false.
		assertEquals(11, mb.getMuBiaoList().get(0)[3]);
		assertEquals(8, mb.getMuBiaoList().get(1)[3]);
		mb.checkFinish();
		assertFalse(mb.mFinishAll);
	}

	@Test
	public void shopLooksUpItemsOnlyAmongItemRows() {
		assertNull(CoinMag.getInstance().getPropXH(GoodsEnum.TILI));
		assertArrayEquals(new int[] { GoodsEnum.ZUANSHI, 5 }, CoinMag.getInstance().getItemPrice(GoodsEnum.LINESIGHT));
		assertTrue(CoinMag.getInstance().getItemListByType(2).isEmpty());
		assertTrue(ChestDataMgr.getInstance().getAward(20, 0).isEmpty());
	}

	@Test
	public void fashionCountsOnlyOnceOwned() {
		GameValue.mLeadId = 2;
		assertEquals(0, LeadFashionDataMgr.getInstance().getArrt(1));
		// A save that holds fashion 2 as owned.
		LeadFashionDataMgr.getInstance().getData((Preferences) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Preferences.class }, (save, method, args) -> "fashion2".equals(args[0])));
		assertEquals(10, LeadFashionDataMgr.getInstance().getArrt(1));
		// mLeadId is static; putting it back keeps other tests on the default lead.
		GameValue.mLeadId = 1;
	}
}
