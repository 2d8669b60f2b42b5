/*
 * Integer ids for the purchasable packs. PayMrg switches on them to pick windows, PayPrice keys
 * its texture maps by them, and its information table uses their decimal strings. The ids run
 * 1013, 1014, then 2015 to 2028 with 2020 and 2021 not defined here.
 */
package com.Velnenor.phoneGame.UI.pay;

public class PayConstant {
    public static final int PAY_BUY_FIRST = 1013;		//首充礼包
    public static final int PAY_BUY_FUND = 1014;		//贵族礼包
    public static final int PAY_BUY_ChaoXingJi = 2015;	//超星激励
    public static final int PAY_BUY_ChaoXingHao = 2016;	//超星豪礼
    public static final int PAY_BUY_XinShou = 2017;		//新手礼包
    public static final int PAY_BUY_HaoBao = 2018;		//豪包活动
    public static final int PAY_BUY_ChaoJiJinJie = 2019;		//超级进阶礼包
    public static final int PAY_BUY_ChaoJiJingLing = 2022;	//超级精灵大礼包
    public static final int PAY_BUY_ChaoJiTiLi = 2023;		//超级体力大礼包
    public static final int PAY_BUY_ChaoJiJinBi = 2024;		//超级金币礼包
    public static final int PAY_BUY_ChaoJiZuanShi = 2025;	//超级钻石礼包
    public static final int PAY_BUY_Revive = 2026;	//复活
    public static final int PAY_BUY_XinShouTuiGuang = 2027;	//新手推广礼包
    public static final int PAY_BUY_GhostWorld = 2028;	//鬼灵界

}
