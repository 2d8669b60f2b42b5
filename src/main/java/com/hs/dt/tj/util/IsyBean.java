/*
 * Holds the stats server addresses and the parameter key names used by the reporting code. Every
 * endpoint is built from SERVER_HOST, which the system property ppl.stats.server overrides when it
 * is set. The data endpoints each add a one-letter path under SERVER_URL; for a host value H,
 * INIT_URL is H + "/data/a/". The two outbound links sit under H + "/api/other/". The other
 * constants are the key strings sent with each kind of report: device info, payments, exchange
 * codes, levels, bug reports and the new-player guide.
 */
package com.hs.dt.tj.util;

public class IsyBean {

	//各种URL地址	
	//服务器地址：系统属性 ppl.stats.server（如 http://127.0.0.1:8080）可改指他处
	public final static String SERVER_HOST = System.getProperty("ppl.stats.server", "http://sw.api.stats.example");
	/**
	 * Read once, when the class loads, so changing the property later has no effect.
	 */
	public final static String SERVER_URL = SERVER_HOST + "/data";
	
	public final static String INIT_URL = SERVER_URL + "/a/";
	public final static String PAYCALLBACK_URL  =SERVER_URL + "/e/";
	public final static String PACKAGE_URL  =SERVER_URL + "/d/";
	public final static String OUT_URL = SERVER_URL + "/b/";//外部链接点击
	public final static String JOINPASS_URL = SERVER_URL + "/c/";//进入关卡
	public final static String CREATEORDER_URL = SERVER_URL + "/f/" ;//获取透传
	public final static String GUIDEDTATUS_URL = SERVER_URL + "/g/";//新手引导步骤记录
	
	//外链地址
	public final static String TOEXCHANGE = SERVER_HOST + "/api/other/code/";
	public final static String TOBUG = SERVER_HOST + "/api/other/customer/";
	
	//对应的实体数据ID
	//初始化参数
	public final static String APPID = "appId";
	public final static String APPCHANNELID = "channelId";
	public final static String MOBILEIMSI = "imsi";
	public final static String MOBILEIMEI = "imei";
	public final static String ICCID = "iccid";

	public final static String MOBILE_MODEL = "mobileModel";
	public final static String OS_VERSION = "osVersion";
	public final static String NET_MODE = "netMode";	
	public final static String PACKAGE_NAME = "package";
	public final static String SDKID = "sdkid";
	public final static String GAMEVERSIIN = "gameVersion";
	
	
	//充值参数
	public final static String USERLEVEL = "userlevel";
	public final static String PAYSTATUS = "status";
	/**
	 * The trade id is sent under the key "ext", not under a name like its own.
	 */
	public final static String TRADEID = "ext";
	public final static String PAYCODE = "feecode";
	public final static String ORDERID = "orderid";
	
	//兑换码参数
	public final static String EXCHANGECODE = "code";
	
	//关卡参数
	public final static String STARTGAMETIME = "starttime";
	public final static String ENDGAMETIME = "endtime";
	public final static String GAMEPASS = "passid";
	public final static String GAMEPASSNAME = "passname";
	public final static String GAMEPASSSTATUS = "passstatus";
	
	//bug参数
	public final static String BUGQQ = "qq";
	public final static String BUGCONTENT = "content";
	
	//新手引导参数
	public final static String GUIDEDTATUS = "guidestatus";
}
