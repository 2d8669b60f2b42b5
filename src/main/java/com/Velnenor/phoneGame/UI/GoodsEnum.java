/*
 * Keeps a count for each item id in a shared static map whose keys are "goods" followed by the id.
 * getGoodsMap fills the map from libGDX Preferences, and saveGoodsMap or saveData write the whole
 * map back. setGoodsId adds a delta to an existing entry and then calls refreshWnd. refreshWnd
 * updates the SceneTopInfo bar for a few ids and always asks GameValue to save. The map is empty
 * until getGoodsMap runs, so reads before that return 0 and writes are ignored.
 */
package com.Velnenor.phoneGame.UI;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneTopInfo;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 物品管理类
 */
public class GoodsEnum {
    /**
     * Each id becomes a map key by string concatenation; for example, JINBI 12 is stored under
     * "goods12".
     */
    public static int GUTOU = 1; //古头
    public static int NIANYE = 2; //年夜
    public static int TILI = 3; //体力
    public static int TILISX = 4; //体上限
    public static int SHIJIAN = 5; //时间加长
    public static int HUOQIU = 6; //发射火球
    public static int ZUANSHI = 7; //钻石
    public static int YaoShi = 9;
    public static int BuShu = 13; //步数
    public static int JINBI = 12; //金币
    public static int JUJIQIANG = 14; //巨击枪
    public static int DIANCHI = 15; //电池
    public static int DIJI_YAO = 16; //低级药
    public static int ZHONGJI_YAO = 17; //中机药
    public static int GAOJI_YAO = 18; //高级药
    public static int B_JISUI = 19; //B机碎
    public static int A_JISUI = 20; //A机碎
    public static int S_JISUI = 21; //S机碎
    public static int LINESIGHT = 22;//视线减小
    public static int REVIVE = 23;//复活次数
    public static int ZHONGJI_GUTOU = 53;// 中级古头
    public static int ZHONGJI_NIANYE = 54;// 中级年夜
    public static int GAOJI_GUTOU = 55;// 高级古头
    public static int GAOJI_NIANYE = 56;// 高级年夜
    public static int HuaFeiJuan = 400;

    /**
     * Only keys created in getGoodsMap can later be changed through setGoodsId.
     */
    public static Map<String, Integer> _mGoodsMap = new HashMap<String, Integer>();
    private static GoodsEnum _mInstance;

    /**
     * Lazily creates the single instance on first call; all item state lives in the static map,
     * not in the instance.
     */
    public static GoodsEnum getInstance() {
        if (_mInstance == null) {
            _mInstance = new GoodsEnum();
        }
        return _mInstance;
    }

    /**
     * Picks which SceneTopInfo refresh to run from propId; ids not listed here skip the UI part.
     * Each UI call is skipped while SceneTopInfo has no parent, so an item change made off-screen
     * only saves.
     */
    public void refreshWnd(int propId) {
        if (propId == GUTOU) {
            if (SceneTopInfo.getInstance().getParent() != null) {
                SceneTopInfo.getInstance().changeGT();
            }
        } else if (propId == NIANYE) {
            if (SceneTopInfo.getInstance().getParent() != null) {
                SceneTopInfo.getInstance().changeNY();
            }
        } else if (propId == TILI) {
            if (SceneTopInfo.getInstance().getParent() != null) {
                SceneTopInfo.getInstance().updateText();
                SceneTopInfo.getInstance().doudongTL();
            }
        } else if (propId == TILISX) {
            if (SceneTopInfo.getInstance().getParent() != null) {
                SceneTopInfo.getInstance().updateText();
                SceneTopInfo.getInstance().doudongTL();
            }
        } else if ((propId == ZUANSHI)) {
            if (SceneTopInfo.getInstance().getParent() != null) {
                SceneTopInfo.getInstance().updateText();
                SceneTopInfo.getInstance().doudongZS();
            }
        } else if (propId == JINBI) {
            if (SceneTopInfo.getInstance().getParent() != null) {
                SceneTopInfo.getInstance().updateText();
                SceneTopInfo.getInstance().doudongJb();
            }
        }


        // Runs for every propId, so each successful setGoodsId call triggers a save.
        GameValue.getInstance().savePreferencesData();
    }

    /**
     * Writes every map entry, including the ids that getGoodsMap resets to 0; libGDX Preferences
     * only persist after a flush, which is not done here.
     */
    public void saveGoodsMap(Preferences _mSaver) {
        _mSaver.put(_mGoodsMap);
    }

    /**
     * Loads ids 1 to 23, up to REVIVE. TILI, TILISX and ZUANSHI default to 15 when absent and
     * every other id defaults to 0, so a fresh install starts with "goods3" = 15 and "goods12" =
     * 0.
     */
    public void getGoodsMap(Preferences _mSaver) {
        for (int i = 1; i < 24; i++) {
            if (i == TILI) {
                _mGoodsMap.put("goods" + i, _mSaver.getInteger("goods" + i, 15));
            } else if (i == TILISX) {
                _mGoodsMap.put("goods" + i, _mSaver.getInteger("goods" + i, 15));
            } else if (i == ZUANSHI) {
                _mGoodsMap.put("goods" + i, _mSaver.getInteger("goods" + i, 15));
            } else if (i == JINBI) {
                _mGoodsMap.put("goods" + i, _mSaver.getInteger("goods" + i, 0));
            } else if (i == LINESIGHT) {
                _mGoodsMap.put("goods" + i, _mSaver.getInteger("goods" + i, 0));
            } else {
                _mGoodsMap.put("goods" + i, _mSaver.getInteger("goods" + i, 0));
            }
        }
        // Ids 53 to 56 and HuaFeiJuan are never read back; they are set to 0 on every load, even
        // though the save methods write them out.
        for (int i = ZHONGJI_GUTOU; i <= GAOJI_NIANYE; i++) {
            _mGoodsMap.put("goods" + i, 0);
        }
        _mGoodsMap.put("goods" + HuaFeiJuan, 0);
    }

    /**
     * Returns the stored count for propId, or 0 when the key is absent, so unknown and unloaded
     * ids both read as 0.
     */
    public static int getGoodsId(int propId) {
        if (_mGoodsMap.containsKey("goods" + propId)) {
            return _mGoodsMap.get("goods" + propId);
        }
        return 0;
    }

    /**
     * num is added, so a negative num subtracts: 15 ZUANSHI plus -5 stores 10, then refreshWnd
     * updates the text and calls doudongZS. Ids without a key are ignored, and no refresh or save
     * happens for them.
     */
    public void setGoodsId(int propId, int num) {
        if (_mGoodsMap.containsKey("goods" + propId)) {
            _mGoodsMap.put("goods" + propId, _mGoodsMap.get("goods" + propId) + num);
            refreshWnd(propId);
        }
    }

    /**
     * Same write as saveGoodsMap.
     */
    public void saveData(Preferences _mSaver) {
        _mSaver.put(_mGoodsMap);
    }

}
