/*
 * Holds texture paths for three price tiers and a table of pay ids to "name&amount" text. The
 * constructor fills that table and then, through addMap, only the tier map matching PayMrg.clearLV
 * at that moment. getURL reads the map for the current clearLV, so a tier returns paths only if
 * addMap ran while clearLV had that value.
 */
package com.Velnenor.phoneGame.UI.pay;

import java.util.HashMap;
import java.util.Map;

public class PayPrice {
    private static PayPrice _mInstance;
    /**
     * Tier 1 paths; mPriceMap2 and mPriceMap3 hold tiers 2 and 3, all keyed by PayConstant id.
     */
    private Map<Integer, String> mPriceMap = new HashMap<Integer, String>();
    private Map<Integer, String> mPriceMap2 = new HashMap<Integer, String>();
    private Map<Integer, String> mPriceMap3 = new HashMap<Integer, String>();
    /**
     * Keys are id strings such as "1013" and values are a name and an amount joined by "&";
     * getInformationMap returns this same map.
     */
    Map<String, String> mInformationMap  = new HashMap<String, String>();
    /**
     * Created on the first call; its constructor also creates PayMrg if needed, since addMap reads
     * clearLV.
     */
    public static PayPrice getInstance() {
        if (_mInstance == null) {
            _mInstance = new PayPrice();
        }
        return _mInstance;
    }

    private PayPrice() {
        addInformation();
        addMap();
    }

    /**
     * Public, so it can run again after clearLV changes; put replaces entries with the same id. A
     * clearLV outside 1 to 3 fills nothing.
     */
    public void addMap() {
        if (PayMrg.getInstance().clearLV == 1) {
            mPriceMap.put(PayConstant.PAY_BUY_FIRST,"wnd/ff_zt_shouchong.png");
            mPriceMap.put(PayConstant.PAY_BUY_FUND,"wnd/ff_zt_guizulibao.png");
            // Only tier 1 has a channel-specific path, for ChaoXingJi.
            if(PayMrg.getInstance().isTianYi()){
                mPriceMap.put(PayConstant.PAY_BUY_ChaoXingJi, "wnd/ff_zt_jifei20_ty.png");
            }else{
                mPriceMap.put(PayConstant.PAY_BUY_ChaoXingJi, "wnd/ff_zt_jifei20.png");
            }
            mPriceMap.put(PayConstant.PAY_BUY_ChaoXingHao, "wnd/ff_zt_jifei25.png");
            mPriceMap.put(PayConstant.PAY_BUY_XinShou,"wnd/ff_zt_xinshoudali.png");
            mPriceMap.put(PayConstant.PAY_BUY_HaoBao,"wnd/ff_zt_hongbao1.png");
            mPriceMap.put(PayConstant.PAY_BUY_ChaoJiJinJie,"wnd/ff_zt_chaozhijinjie.png");
            mPriceMap.put(PayConstant.PAY_BUY_ChaoJiJingLing,"wnd/ff_zt_jifei29.png");
            mPriceMap.put(PayConstant.PAY_BUY_ChaoJiTiLi,"wnd/ff_zt_tililibao.png");
            mPriceMap.put(PayConstant.PAY_BUY_ChaoJiJinBi,"wnd/ff_zt_jinbilibao.png");
            mPriceMap.put(PayConstant.PAY_BUY_ChaoJiZuanShi,"wnd/ff_zt_suanslibao.png");
            // No tier holds XinShouTuiGuang or GhostWorld, so getURL returns null for those ids.
            mPriceMap.put(PayConstant.PAY_BUY_Revive,"wnd/ff_zt_fuhuo.png");
        } else if (PayMrg.getInstance().clearLV == 2) {
            mPriceMap2.put(PayConstant.PAY_BUY_FIRST,"wnd/ff_zt_bmh_shouchong.png");
            mPriceMap2.put(PayConstant.PAY_BUY_FUND,"wnd/zt_jinxu_mhb.png");
            mPriceMap2.put(PayConstant.PAY_BUY_ChaoXingJi, "wnd/ff_zt_bmh_chaoxingjiangli.png");
            mPriceMap2.put(PayConstant.PAY_BUY_ChaoXingHao, "wnd/ff_zt_bmh_chaoxinghaoli.png");
            mPriceMap2.put(PayConstant.PAY_BUY_XinShou,"wnd/ff_zt_bmh_huikuidali.png");
            mPriceMap2.put(PayConstant.PAY_BUY_HaoBao,"wnd/ff_zt_bmh_hongbao.png");
            mPriceMap2.put(PayConstant.PAY_BUY_ChaoJiJinJie,"wnd/ff_zt_bmh_jinjiedali.png");
            mPriceMap2.put(PayConstant.PAY_BUY_ChaoJiJingLing,"wnd/ff_zt_bmh_jinglilibao.png");
            mPriceMap2.put(PayConstant.PAY_BUY_ChaoJiTiLi,"wnd/ff_zt_bmh_tilidali.png");
            mPriceMap2.put(PayConstant.PAY_BUY_ChaoJiJinBi,"wnd/ff_zt_bmh_jinbidali.png");
            mPriceMap2.put(PayConstant.PAY_BUY_ChaoJiZuanShi,"wnd/ff_zt_bmh_zuanshidali.png");
            mPriceMap2.put(PayConstant.PAY_BUY_Revive,"wnd/ff_zt_bmh_fuhuo.png");
        } else if (PayMrg.getInstance().clearLV == 3) {
            mPriceMap3.put(PayConstant.PAY_BUY_FIRST,"wnd/ff_zt_mh_shouchong.png");
            mPriceMap3.put(PayConstant.PAY_BUY_FUND,"wnd/zt_jinxu_mh.png");
            mPriceMap3.put(PayConstant.PAY_BUY_ChaoXingJi, "wnd/ff_zt_mh_chaoxingjiangli.png");
            mPriceMap3.put(PayConstant.PAY_BUY_ChaoXingHao, "wnd/ff_zt_mh_chaoxinghaoli.png");
            mPriceMap3.put(PayConstant.PAY_BUY_XinShou,"wnd/ff_zt_mh_huikuidali.png");
            mPriceMap3.put(PayConstant.PAY_BUY_HaoBao,"wnd/ff_zt_mh_hongbao.png");
            mPriceMap3.put(PayConstant.PAY_BUY_ChaoJiJinJie,"wnd/ff_zt_mh_jinjiedali.png");
            mPriceMap3.put(PayConstant.PAY_BUY_ChaoJiJingLing,"wnd/ff_zt_mh_jinglilibao.png");
            mPriceMap3.put(PayConstant.PAY_BUY_ChaoJiTiLi,"wnd/ff_zt_mh_tilidali.png");
            mPriceMap3.put(PayConstant.PAY_BUY_ChaoJiJinBi,"wnd/ff_zt_mh_jinbidali.png");
            mPriceMap3.put(PayConstant.PAY_BUY_ChaoJiZuanShi,"wnd/ff_zt_mh_zuanshidali.png");
            mPriceMap3.put(PayConstant.PAY_BUY_Revive,"wnd/ff_zt_mh_fuhuo.png");
        }
    }

    private void addInformation(){
        // Ids 1001 to 1012 share one name with rising amounts; later keys match PayConstant ids,
        // plus 2020 and 2021, which PayConstant lacks.
        mInformationMap.put("1001", "砖石&1");
        mInformationMap.put("1002", "砖石&10");
        mInformationMap.put("1003","砖石&100");
        mInformationMap.put("1004","砖石&200");
        mInformationMap.put("1005","砖石&500");
        mInformationMap.put("1006","砖石&600");
        mInformationMap.put("1007","砖石&800");
        mInformationMap.put("1008","砖石&1000");
        mInformationMap.put("1009","砖石&1500");
        mInformationMap.put("1010","砖石&2000");
        mInformationMap.put("1011","砖石&2500");
        mInformationMap.put("1012","砖石&3000");
        mInformationMap.put("1013","首充礼包&800");
        mInformationMap.put("1014","贵族礼包&2800");
        mInformationMap.put("2015","超星奖励&2000");
        mInformationMap.put("2016","超星豪礼&2500");
        mInformationMap.put("2017","新手礼包&10");
        mInformationMap.put("2018","红包球&2000");
        mInformationMap.put("2019","超值进阶礼包&1600");
        mInformationMap.put("2020","一键满级&1800");
        mInformationMap.put("2021","豪华角色礼包&2600");
        mInformationMap.put("2022","超级精灵大礼包&2900");
        mInformationMap.put("2023","超值体力大礼包&1500");
        mInformationMap.put("2024","豪华金币礼包&1500");
        mInformationMap.put("2025","钻石优惠礼包&2000");
        mInformationMap.put("2026","复活&400");
    }

    public Map<String,String> getInformationMap(){
        return mInformationMap;
    }

    /**
     * Looks the int up by its decimal string; returns null for ids with no entry, such as 2027.
     */
    public String getInformation(int id){
        if(mInformationMap.containsKey(String.valueOf(id))){
            return mInformationMap.get(String.valueOf(id));
        }
        return null;
    }


    /**
     * Picks the map for the current clearLV; returns null for a tier outside 1 to 3 or an id
     * missing from that map.
     */
    public String getURL(int payId) {
        Map<Integer, String>  mTem = null;
        if (PayMrg.getInstance().clearLV == 1) {
            mTem = mPriceMap;
        } else if (PayMrg.getInstance().clearLV == 2) {
            mTem = mPriceMap2;
        } else if (PayMrg.getInstance().clearLV == 3) {
            mTem = mPriceMap3;
        }
        if (mTem != null && mTem.containsKey(payId))
            return mTem.get(payId);

        return null;
    }

}
