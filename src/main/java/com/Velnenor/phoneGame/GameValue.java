/*
 * Keeps the game-wide state in static fields, loaded from a libGDX Preferences store when the
 * singleton is first created and written back by savePreferencesData. The constructor opens the
 * store, loads everything and saves at once, then starts two timers that both call onTimerHandle.
 * The timer named tiliRecoverHandle counts down stamina recovery; the other one saves
 * periodically. The per-scene score and loss maps are keyed "sceneScore"+id and
 * "sceneLostTimes"+id and written to the store whole, so those key formats must match the reads in
 * getPreferencesData. Members that touch _mSaver need getInstance to have run first, because
 * _mSaver is set only in the constructor.
 */
package com.Velnenor.phoneGame;

import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.dialogCode.ActCenterWnd;
import com.Velnenor.phoneGame.UI.guide.GuideData;
import com.Velnenor.phoneGame.UI.guide.GuideMgr;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.LeadDataMgr;
import com.Velnenor.phoneGame.data.LeadFashionDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.net.HttpSender;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.Velnenor.plugins.utils.UtilDate;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;

public class GameValue implements ITimerTaskHandle {
    private static GameValue _mInstance;
    private static Preferences _mSaver;
    public static int wuJinMaxScore;
    public static String versionCode = "1.1.1";
    /**
     * Seconds left until the next stamina point. It is cut at load by the offline remainder,
     * counted down by the tiliRecoverHandle timer, and reset to 480.
     */
    public static int mTiliRecoverTime = 480;
    public static boolean mIsTakeLine = false;
    public static int maxScene = 1;
    private static HashMap<String, Integer> _mSceneMaxScore = new HashMap();
    private static HashMap<String, Integer> _mSceneLostTimes = new HashMap();


    public static long mFirstTime = 0L;
    public static int mRecentlyGameTime = 0;
    public static boolean mIsTheFirstGame = false;
    public static long mLastGameTime = 0L;
    public static boolean mTodayFirst = false;
    public static boolean isBuyFund = false;
    public static boolean isLingQu = false;
    public static boolean isLQXinShou = false;
    public static int lingQuCount = 0;
    public static long buyGuiZuTime = 0L;
    public static long lingQuGuiZuTime = 0L;
    public static boolean isBuyOne = false;

    public static int MallOne = 0;
    public static int MallTwo = 0;

    public static boolean isGQ2First = false;

    public static int leadTurn = 3;

    public static int tlCount = 0;

    public static int mTlPrice = 400;

    public static int mLeadId = 1;

    public static boolean isGuidePro = false;
    public static long mCurrServerTime = 0;
    public static long mLastUpdateTime = 0;

    public static int maxGQ = 100;
    public static boolean isOnceKey = false;


    public static int isBoot = 0;
    public static boolean isFirst = true;
    public static boolean quanXian = true;
    public static boolean isGuide = true;

    public static boolean mPrintProMsg = false;

    public static String mRankUserName = "";
    public static boolean isOpenLogin = false;
    public static boolean isON = false;
    public static boolean canBuy = false;
    public static boolean mIsTest = false;

    public static String mServerIP = "203.0.113.26";
    public static int mServerProt = 6666;
    public static String mUserName = "";
    public static String mChannelID = "";
    public static String mAppID = "1111";
    public static String mMobileType = "1111";

    /**
     * The first call does all the loading and starts the timers, so it must run where Gdx.app is
     * already set.
     */
    public static GameValue getInstance() {
        if (_mInstance == null) {
            _mInstance = new GameValue();
        }
        return _mInstance;
    }

    private int _mTiliRecovered;	// 离线期间恢复的体力点数

    private GameValue() {
        _mSaver = Gdx.app.getPreferences("1231232896");
        // Set before loading because resetGuiZuTime measures fund and claim days against it.
        mCurrServerTime = System.currentTimeMillis();
        getPreferencesData();

        // The tiliRecoverHandle name is what onTimerHandle tests; the 60000 timer saves and the
        // 1000 timer ticks stamina.
        TimerManager.getInstance().addTimer("saveDateTimeHandle", this, 99999999, 60000);
        TimerManager.getInstance().addTimer("tiliRecoverHandle", this, 99999999, 1000);
    }

    /**
     * A scene not seen before is inserted with 0, so each id queried gains a key that
     * savePreferencesData will store.
     */
    public static int getSceneMaxScore(int sceneId) {
        int score = 0;
        if (!_mSceneMaxScore.containsKey("sceneScore" + sceneId)) {
            _mSceneMaxScore.put("sceneScore" + sceneId, 0);
        } else {
            score = _mSceneMaxScore.get("sceneScore" + sceneId).intValue();
        }
        return score;
    }

    /**
     * Keeps the maximum only: with 120 stored, setting 100 leaves 120.
     */
    public static void setSceneMaxScore(int sceneId, int score) {
        if (getSceneMaxScore(sceneId) < score) {
            _mSceneMaxScore.put("sceneScore" + sceneId, score);
        }
    }

    /**
     * Unlike getSceneMaxScore, a miss inserts nothing.
     */
    public static int getSceneLostTimes(int sceneId) {
        if (!_mSceneLostTimes.containsKey("sceneLostTimes" + sceneId)) {
            return 0;
        }
        return _mSceneLostTimes.get("sceneLostTimes" + sceneId).intValue();
    }


    public static void setSceneLostTimes(int sceneId, int times) {
        _mSceneLostTimes.put("sceneLostTimes" + sceneId, times);
    }

    /**
     * Does not flush and does not change the isBuyFund field. The next savePreferencesData writes
     * the field's value under the same key, replacing this one.
     */
    public static void saveBuyFund(boolean b) {
        _mSaver.putBoolean("isbuyFund", b);
    }

    public void getPreferencesData() {
        mFirstTime = _mSaver.getLong("mFirstTime", 0L);
        mIsTheFirstGame = _mSaver.getBoolean("mIsTheFirstGame");

        // A stored 0 means there is no save yet. The value from UtilDate.getTimesmorning() is
        // stored as the first time.
        if (mFirstTime == 0L) {
            mIsTheFirstGame = true;
            mFirstTime = UtilDate.getTimesmorning();
            _mSaver.putLong("mFirstTime", mFirstTime);
        }

        // Must run before the stamina recovery below, because it sets _mTiliRecovered.
        everyDayUndate();

        GameValue.maxScene = _mSaver.getInteger("maxScene", 1);

        GameValue.wuJinMaxScore = _mSaver.getInteger("wuJinMaxScore", 0);

        // A store without this key starts with 30.
        GameValue.lingQuCount = _mSaver.getInteger("lingQuCount", 30);
        GameValue.isBuyFund = _mSaver.getBoolean("isbuyFund");

        GameValue.MallOne = _mSaver.getInteger("MallOne");
        GameValue.MallTwo = _mSaver.getInteger("MallTwo");
        GameValue.mLeadId = _mSaver.getInteger("mLeadId", 1);
        GameValue.isLingQu = _mSaver.getBoolean("isLingQu");
        GameValue.isOnceKey = _mSaver.getBoolean("isOnceKey");

        GameValue.leadTurn = _mSaver.getInteger("leadTurn", 3);

        GameValue.isLQXinShou = _mSaver.getBoolean("isLQXinShou");
        GameValue.isGQ2First = _mSaver.getBoolean("isGQ2First");
        GameValue.isBuyOne = _mSaver.getBoolean("isBuyOne");

        GameValue.buyGuiZuTime = _mSaver.getLong("buyGuiZuTime");
        GameValue.lingQuGuiZuTime = _mSaver.getLong("lingQuGuiZuTime");

        int i = 1;
        // Loss counts are read for every scene up to GuanDataMgr's mMaxSceneId. Scores are read
        // only up to maxScene, which is why maxScene is loaded above first.
        for (int j = GuanDataMgr.getInstance().mMaxSceneId; i <= j; ++i) {
            _mSceneLostTimes.put("sceneLostTimes" + i, _mSaver.getInteger("sceneLostTimes" + i, 0));
        }

        i = 1;
        for (int j = maxScene; i <= j; ++i) {
            _mSceneMaxScore.put("sceneScore" + i, _mSaver.getInteger("sceneScore" + i, 0));
        }

        GoodsEnum.getInstance().getGoodsMap(_mSaver);
        // Must follow getGoodsMap, because recoverTili reads the stamina counts from the goods map
        // just loaded.
        recoverTili(_mTiliRecovered);
        RoleDataMgr.getInstance().getData(_mSaver);
        GuideMgr.getInstance().getLevelType(_mSaver);
        LeadFashionDataMgr.getInstance().getData(_mSaver);
        LeadDataMgr.getInstance().getData(_mSaver);
        GuanDataMgr.getInstance().getData(_mSaver);
        PayMrg.getInstance().getData(_mSaver);
        GuideData.getInstance().getData(_mSaver);

        ActCenterWnd.getData(_mSaver);

        HttpSender.paySepTimes = _mSaver.getString("paySepTimes");

        // Runs after the fund fields and mCurrServerTime are set, which it compares.
        resetGuiZuTime();

        // Saving at once stores the new mLastGameTime and the recovered stamina.
        savePreferencesData();
    }

    private void everyDayUndate() {

        mRecentlyGameTime = (int) UtilDate.timestampToTime(mFirstTime, 1);
        mLastGameTime = _mSaver.getLong("mLastGameTime");

        // mTodayFirst is true when the last saved play time is before today's getTimesmorning()
        // mark.
        if (mLastGameTime < UtilDate.getTimesmorning())
            mTodayFirst = true;
        else {
            mTodayFirst = false;
        }
        // intervalTime measures from the saved mLastGameTime, so it must run before the next line
        // overwrites it with now.
        intervalTime();
        mLastGameTime = System.currentTimeMillis();


    }

    // Shortens the recovery interval by the seconds already elapsed since the last session.
    private void intervalTime() {
        // With 480 and 1000 s offline: 2 points go to _mTiliRecovered, the remainder is 40, and
        // the countdown becomes 440. Without a save mLastGameTime is 0, so the count is huge and
        // recoverTili caps it.
        long intervalTime = System.currentTimeMillis() - mLastGameTime;
        int i = (int) (intervalTime / 1000) / mTiliRecoverTime;
        _mTiliRecovered = i;
        int time = (int) (intervalTime / 1000) % mTiliRecoverTime;

        mTiliRecoverTime -= time;
    }

    // Adds the points recovered while the game was closed, up to the stamina cap. The save is
    // still loading, so the count is put straight into the goods map.
    private void recoverTili(int num) {
        // With stamina 3, cap 10 and num 20, the stored value becomes 10; at or above the cap
        // nothing changes.
        int tili = GoodsEnum.getGoodsId(GoodsEnum.TILI);
        int max = GoodsEnum.getGoodsId(GoodsEnum.TILISX);
        if (tili < max) {
            GoodsEnum._mGoodsMap.put("goods" + GoodsEnum.TILI, Math.min(max, tili + num));
        }
    }

    private void resetGuiZuTime() {
        if (isBuyFund) {
            // Days are whole 86400000 ms periods of epoch time, minus 1. A purchase on day N seen
            // on day N+31 gives 30, which ends the fund and restores 30 claims.
            int day = (int) (mCurrServerTime / 86400000L - buyGuiZuTime / 86400000L) - 1;
            if (day == 30) {
                isBuyFund = false;
                isLingQu = false;
                lingQuCount = 30;
            } else if (lingQuGuiZuTime > 0L) {
                // isLingQu clears only when the claim is at least two day periods old: a claim on
                // day N seen on day N+2 gives 1.
                int dayLingqu = (int) (mCurrServerTime / 86400000L - lingQuGuiZuTime / 86400000L) - 1;
                if (dayLingqu > 0)
                    isLingQu = false;
            }
        }
    }

    public void savePreferencesData() {
        _mSaver.putInteger("maxScene", maxScene);
        // put writes each map entry under its own key.
        _mSaver.put(_mSceneMaxScore);

        _mSaver.putInteger("wuJinMaxScore", wuJinMaxScore);
        _mSaver.putInteger("mRecentlyGameTime", mRecentlyGameTime);
        _mSaver.putLong("mLastGameTime", mLastGameTime);
        _mSaver.putInteger("MallOne", MallOne);
        _mSaver.putInteger("MallTwo", MallTwo);
        _mSaver.putBoolean("isbuyFund", GameValue.isBuyFund);
        _mSaver.putInteger("lingQuCount", GameValue.lingQuCount);
        _mSaver.put(_mSceneLostTimes);
        _mSaver.putBoolean("isLingQu", GameValue.isLingQu);
        _mSaver.putInteger("mLeadId", GameValue.mLeadId);
        _mSaver.putBoolean("mIsTheFirstGame", GameValue.mIsTheFirstGame);
        _mSaver.putBoolean("isOnceKey", GameValue.isOnceKey);
        _mSaver.putInteger("leadTurn", GameValue.leadTurn);
        _mSaver.putBoolean("isLQXinShou", GameValue.isLQXinShou);
        _mSaver.putBoolean("isGQ2First", GameValue.isGQ2First);
        _mSaver.putBoolean("isBuyOne", GameValue.isBuyOne);
        _mSaver.putLong("buyGuiZuTime", GameValue.buyGuiZuTime);
        _mSaver.putLong("lingQuGuiZuTime", GameValue.lingQuGuiZuTime);

        RoleDataMgr.getInstance().saveData(_mSaver);
        GuideMgr.getInstance().saveLevelType(_mSaver);
        LeadFashionDataMgr.getInstance().saveData(_mSaver);
        LeadDataMgr.getInstance().saveData(_mSaver);
        GuanDataMgr.getInstance().saveData(_mSaver);
        GoodsEnum.getInstance().saveData(_mSaver);
        PayMrg.getInstance().saveData(_mSaver);
        GuideData.getInstance().saveData(_mSaver);

        ActCenterWnd.saveData(_mSaver);
        _mSaver.putString("paySepTimes", HttpSender.paySepTimes);

        // One flush commits every put made since the last one, including the managers' writes and
        // any made by saveBuyFund.
        _mSaver.flush();
    }

    @Override
    public void onTimerHandle(TaskData handleTask) {
        // Any other timer name falls through to the save below.
        if (handleTask.getName().equals("tiliRecoverHandle")) {
            // One stamina point every mTiliRecoverTime seconds while below the cap; a full bar
            // starts the next 480 s interval afresh.
            if (GoodsEnum.getGoodsId(GoodsEnum.TILI) >= GoodsEnum.getGoodsId(GoodsEnum.TILISX)) {
                mTiliRecoverTime = 480;
            } else if (--mTiliRecoverTime <= 0) {
                mTiliRecoverTime = 480;
                GoodsEnum.getInstance().setGoodsId(GoodsEnum.TILI, 1);
            }
            return;
        }

        savePreferencesData();
    }


}
