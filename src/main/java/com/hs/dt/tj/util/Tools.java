/*
 * Collects device and app details for the stats requests and supplies an MD5 helper.
 * getHeadersByDefault packs model, SDK level, network, package name, IMSI and IMEI into six HTTP
 * headers. The single Get* methods return the same values one at a time. SIM-dependent values are
 * read only when SimState reports a SIM; otherwise they are empty strings or 0.
 */
package com.hs.dt.tj.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class Tools {

	public static Header[] getHeadersByDefault(Context context) {
		// The slots are fixed: 0 model, 1 SDK level, 2 network, 3 package, 4 IMSI, 5 IMEI.
		Header[] headers = new Header[6];
		
		headers[0] = new BasicHeader(IsyBean.MOBILE_MODEL, Build.MODEL);
		headers[1] = new BasicHeader(IsyBean.OS_VERSION,
				Build.VERSION.SDK_INT + "");
		headers[2] = new BasicHeader(IsyBean.NET_MODE, SystemInfo
				.getNetworkInfo(context));
		headers[3] = new BasicHeader(IsyBean.PACKAGE_NAME, SystemInfo
				.getPackageName(context));
		
		String IMSI = "";
		SimState current_simstate = SimState
				.getCurrentSimState(context);
		if (current_simstate.isSimState()==true) {
			// The header path reads the IMSI through getMTKDoubleSIMInfo, while GetImsi uses
			// getIMSI, so the two can give different strings.
			IMSI = SystemInfo.getMTKDoubleSIMInfo(context);
		}
		headers[4] = new BasicHeader(IsyBean.MOBILEIMSI, IMSI);
		headers[5] = new BasicHeader(IsyBean.MOBILEIMEI, SystemInfo
				.getIMEI(context));
		return headers;
	}

	public static String GetMobileModel() {
		return Build.MODEL;
	}
	
	public static String GetOsVersion() {
		return Build.VERSION.SDK_INT + "";
	}
	
	public static String GetNetwork(Context mContext) {
		return SystemInfo
				.getNetworkInfo(mContext);
	}
	
	public static String GetPackageName(Context mContext) {
		return SystemInfo
				.getPackageName(mContext);
	}
	
	public static String GetImei(Context mContext) {
		return SystemInfo.getIMEI(mContext);
	}
	
	public static String GetImsi(Context mContext){
		String IMSI = "";
		SimState current_simstate = SimState
				.getCurrentSimState(mContext);
		if (current_simstate.isSimState()==true) {
			IMSI = SystemInfo.getIMSI(mContext);
		}
		return IMSI;
	}

	/**
	 * Returns "versionName,versionCode", e.g. "1.2,5". It returns "" when the name is null or
	 * empty. If the lookup throws, it still falls through and returns ",0".
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		int versioncode = 0;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context
					.getPackageName(), 0);
			versionName = packInfo.versionName;
			versioncode = packInfo.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}
		return versionName + "," + versioncode;
	}
	
	public static String GetICCID(Context context) {

		return SystemInfo.getICCID(context);
	}
	
	/**
	 * Maps the IMSI prefix to 1, 2 or 3. It returns 0 when there is no SIM or no listed prefix
	 * matches.
	 */
	public static int GetOperators(Context mContext) {
		int Operators = 0;
		String IMSI = "";
		SimState current_simstate = SimState
				.getCurrentSimState(mContext);
		if (current_simstate.isSimState()==true) {
			IMSI = SystemInfo.getMTKDoubleSIMInfo(mContext);
		}
		if (IMSI != "") {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007") || IMSI.startsWith("46020")) {
				Operators = 1;

			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
				Operators = 2;

			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
					|| IMSI.startsWith("46011")) {
				Operators = 3;
			}
		}
		return Operators;
	}
	
	/**
	 * Returns a lowercase hex string of 32 characters.
	 */
	public static String md5(String in) {  
		MessageDigest digest;  
		try {  
			digest = MessageDigest.getInstance("MD5");  
			digest.reset();  
			digest.update(in.getBytes("UTF-8"));  
			byte[] hash = digest.digest();  
			int len = hash.length;  
			StringBuilder sb = new StringBuilder(len << 1);  
			for (int i = 0; i < len; i++) {  
				// Integer.toHexString drops the leading zero, so bytes below 0x10 are padded: 0x0a
				// becomes "0a", not "a".
				if ((hash[i] & 0xff) < 0x10)  
					sb.append("0");  
				sb.append(Integer.toHexString(hash[i] & 0xff));  
			}  
			return sb.toString();  
		} catch (NoSuchAlgorithmException e) {  
			throw new RuntimeException("Huh, MD5 should be supported?", e);  
		} catch (UnsupportedEncodingException e) {  
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);  
		}  
	}  
}
