/*
 * Builds a signed Alipay mobile.securitypay order string and runs the Alipay PayTask on a
 * background thread, then routes the raw result back through Handlers. pay stores the caller's
 * Handler, Activity and listener in fields that mHandler reads later, so a second pay call before
 * the first result arrives replaces them. The background thread posts a what=1 message to
 * mHandler, which parses the result status, tells the purchase listener and forwards a coded
 * message to the caller's Handler. If the partner, seller id or private key is missing, pay
 * reports a failure and stops before any order is built.
 */
package com.ralsavex.operatorsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ralsavex.interfaces.OnIapPurchaseListener;
import com.ralsavex.util.AlipayResult;
import com.ralsavex.util.LogUtil;
import com.ralsavex.util.RsaSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AlipayPayer {
    private  String partner;
    private  String sellerId;
    private  String privateKey;
    private  String extraInfo;
    private  String notifyUrl;
    Handler handler;
    OnIapPurchaseListener purchaseListener;
    Activity activity;
    
    public AlipayPayer( String partner, String sellerId, String privateKey,
			String extraInfo, String out_notify_url){
    	this.partner=partner;
    	this.sellerId=sellerId;
    	this.privateKey=privateKey;
    	this.extraInfo=extraInfo;
    	this.notifyUrl=out_notify_url;
    	
    }
    public final void pay(final Activity activity, String subject,String body,String total_fee,String out_trade_no,
			Handler handler,OnIapPurchaseListener listener) {
		// The fallback URL is written into the field, so it also applies to every later call on
		// this instance.
		if(notifyUrl==null) notifyUrl="http://203.0.113.10:17049/alippay/orderservlet";
		
		this.handler = handler;
		final String  out_notify_url=notifyUrl;
		final String paymentType="1";
		this.activity = activity;
		this.purchaseListener=listener;
		// 订单信息
		if (TextUtils.isEmpty(partner) || TextUtils.isEmpty(privateKey)
				|| TextUtils.isEmpty(sellerId)) {
			// This path reports failure with code 2 only to the listener; nothing is sent to the
			// caller's Handler.
			listener.setOnListener(2, "初始化异常");return;
		

		}

		// 价格单位由分转为元
		total_fee=String.valueOf(Float.valueOf(total_fee)/100);

		// The amount has already been changed from fen to yuan as a float string, so "150" becomes
		// "1.5" and "100" becomes "1.0"; a non-numeric total_fee throws NumberFormatException.
		// Each field is appended as key="value" in a fixed order, and the signature covers exactly
		// this string.
		String orderInfo = "partner=" + "\"" + partner + "\"";

		orderInfo += "&seller_id=" + "\"" + sellerId + "\"";

		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

		orderInfo += "&subject=" + "\"" + subject + "\"";

		orderInfo += "&body=" + "\"" + body + "\"";

		orderInfo += "&total_fee=" + "\"" + total_fee + "\"";

		orderInfo += "&notify_url=" + "\"" + out_notify_url + "\"";

		orderInfo += "&service=\"mobile.securitypay.pay\"";

		orderInfo += "&payment_type=" + "\"" + paymentType + "\"";

		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";
		
		LogUtil.logInfo("yy","orderInfo:"+orderInfo);

		 // The signature is computed over orderInfo as built above, so sign and sign_type must be
		 // appended after signing; changing any field after this line would invalidate it.
		 String sign=RsaSigner.sign(orderInfo, privateKey);
		 try {
				// The signature is URL-encoded with UTF-8 before it is quoted into the token.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// 编码失败时使用未编码的签名
			}
		 final String token=orderInfo+"&sign=\"" +sign+
		            "\"&sign_type=\"RSA\"";
		
		// 必须异步调用
		Thread payThread = new Thread(new Runnable() {
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(AlipayPayer.this.activity);
				// 调用支付接口
				String result = alipay.pay(token,true);
				// mHandler acts only on what=1; obj carries the raw string returned by
				// PayTask.pay.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				
				mHandler.sendMessage(msg);
				LogUtil.logInfo("yy","");
			}
		});
		payThread.start();

		
	}

	 
	 /**
	  * This is created on the thread that constructs AlipayPayer, so results are handled on that
	  * thread's looper. It reads handler and purchaseListener as set by the latest pay call.
	  */
	 Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
				// The forwarded message starts as what=12, which is kept only for message kinds
				// other than 1; a PayTask result overwrites it with 1 or 2.
				Message resultMsg = handler.obtainMessage();
				resultMsg.what=12;
        	 switch (msg.what) {
        	 case 1:{
        		 AlipayResult result=new AlipayResult((String)msg.obj);
        		 String resultStatus=result.getResultStatus();
        		 // Both 9000 and 8000 report code 1 to the listener and the caller; 8000 carries a
        		 // still-confirming message. Every other status maps to 2.
        		 if(TextUtils.equals(resultStatus, "9000")){
        			 purchaseListener.setOnListener(1, "支付成功");
        			 resultMsg.what=1;
        		 }else if(TextUtils.equals(resultStatus, "8000")){
        			 purchaseListener.setOnListener(1, "支付结果确认中");
        			 resultMsg.what=1;
        		 }else{
        			 purchaseListener.setOnListener(2, "支付失败");
        			 resultMsg.what=2;
        		 }
        		 
        		 break;
        	 }
             default:
                 break;
         }
         resultMsg.obj="支付宝支付";
 				resultMsg.sendToTarget();
         }
     };

 }
