/*
 * Routes in-app purchases to one of several carrier or payment backends, chosen by an integer
 * result code. initFromAppliction runs first: it reads feature flags from an asset config, copies
 * the SIM operator type from LSDKApplication and may create the MIGU payer. initFromActivity then
 * starts FusionSDK, whose callback picks resultCode, initializes the matching payer and may switch
 * to YYPayer by a configured probability. order builds a trade number and dispatches by resultCode
 * using the maps from setPayCodes. A Handler created in initFromActivity sends init, order-start
 * and order-result notices, and all of this state lives on one shared singleton.
 */
package com.ralsavex.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.ralsavex.interfaces.OnIapInitListener;
import com.ralsavex.interfaces.OnIapPurchaseListener;
import com.ralsavex.operatorsdk.AlipayPayer;
import com.ralsavex.operatorsdk.EgamePayer;
import com.ralsavex.operatorsdk.JDPayer;
import com.ralsavex.operatorsdk.MMPayer;
import com.ralsavex.operatorsdk.UnicomPayer;
import com.ralsavex.operatorsdk.YYPayer;
import com.ralsavex.util.AssetXmlReader;
import com.ralsavex.util.LogUtil;
import com.ralsavex.util.SdkInitializer;
import com.yydocfiap.Purchase;
import com.yydocfiap.interfaces.InitHttpInterface;
import com.prilarel.FusionSDK;
import com.prilarel.OnFusionInitListener;
import com.yydocfsdkmanager.sdk.Juhe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapSDkManager
{
  /**
   * Eagerly created single instance, so init and order state is shared by every caller.
   */
  private static IapSDkManager instance = new IapSDkManager();
  static String TAG = "IapSDkManager";
  Activity activity;
  AlipayPayer alipayPayer;
  private HashMap alipayPrimaryCodes;
  private HashMap alipaySecondaryCodes;
  String appId;
  String channelId;
  private HashMap cuPayCodes;
  /**
   * The enabled flags start true and are overwritten from the asset config in initFromAppliction.
   */
  boolean cuEnabled = true;
  private HashMap egPayCodes;
  boolean egEnabled = true;

  boolean fallbackEnabled;
  private JDPayer miguPayer;
  private boolean miguEnabled = true;
  private HashMap miguPayCodes;
  MMPayer mmPayer;
  private boolean mmEnabled = true;
  private HashMap mmPayCodes;
  /**
   * Read when the FusionSDK callback reaches case 4, so setMMAppid must run before that.
   */
  String mmAppId = "00000000";
  private boolean needLac = true;

  /**
   * Copied from LSDKApplication.operatorType in initFromAppliction; if that never ran it stays 0
   * and initFromActivity skips FusionSDK entirely.
   */
  private int operatorType;
  OnIapInitListener initListener;
  Handler mHandler;
  ArrayList orderedCodes;
  String orderId;
  String payCode;
  private HashMap productNames;
  String productId;
  boolean ready;
  boolean isPlatformFour;
  /**
   * Selects the payer in order and JDCancel; set by the FusionSDK callback or by initOprator.
   */
  int resultCode;
  String tradeNo;

  public static IapSDkManager getInstance()
  {
    return instance;
  }

  public void JDCancel(Activity activity, String productId, String orderId, OnIapPurchaseListener listener) {
    // Retries through the MIGU payer only when code 5 was selected; any other code reports failure
    // 2.
    if (this.resultCode == 5)
      this.miguPayer.pay(activity, productId, this.mHandler, listener);
    else
      listener.setOnListener(2, "");
  }

  public void OrderNotice(String payCode, String platformCode, String tradeNo, String result, String message)
  {
    Juhe.OrderNotice(this.activity, this.appId, this.channelId, payCode, platformCode, tradeNo, result, message);
  }

  public void initFromActivity(Activity activity, String appId, String appKey, OnIapInitListener ic)
  {
    try
    {
    	// The channel comes from the integer LY_CHANNEL manifest metadata; if the package lookup
    	// fails, the exception is swallowed and no init or listener callback happens.
    	ApplicationInfo appInfo= activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        int channelId=appInfo.metaData.getInt("LY_CHANNEL");
    	initFromActivity(activity, String.valueOf(channelId), appId, appKey, ic);
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
  }

  public void initFromActivity(Activity activity, String channelId, String appId, String appKey, OnIapInitListener ic)
  {
	  Log.i(TAG, ""+this.operatorType);
	  LogUtil.logInfo("cz", ""+this.operatorType);
    this.initListener = ic;
    // 10: report init, 11: order start notice, 12: order result notice
    this.mHandler = new Handler()
    {
      // Message 10 reads resultCode when it is handled, not when it is sent, so it sees the value
      // the FusionSDK callback stores after posting it when both run on the same looper thread.
      public void handleMessage(Message message)
      {
        super.handleMessage(message);
        switch (message.what)
        {
        case 10:
          LogUtil.logInfo("yy", new StringBuilder(String.valueOf(IapSDkManager.this.channelId)).append(",").append(IapSDkManager.this.appId).append(",").append(resultCode).toString());
          Purchase.getInstance().init(IapSDkManager.this.activity, IapSDkManager.this.channelId, IapSDkManager.this.appId, resultCode, new InitHttpInterface()
          {
            public void onInitCallBack(int code)
            {
            }
          });
          break;
        case 11:
          Purchase.getInstance().orderStartNotice(IapSDkManager.this.activity, productId, payCode, orderId, tradeNo);
          break;
        case 12:
          // arg1 carries the result and obj the detail text; payCode and tradeNo are whatever the
          // last order call stored.
          String result = "" + message.arg1;
          String detail = (String)message.obj;
          Juhe.OrderNotice(IapSDkManager.this.activity, IapSDkManager.this.appId, IapSDkManager.this.channelId, payCode, resultCode + "", tradeNo, result, detail);
          LogUtil.logError("yy", "ORDER_RESULT:");
        }
      }
    };
    this.activity = activity;
    this.channelId = channelId;
    this.appId = appId;

    LogUtil.logInfo("cz", "appid:" + appId);

    // FusionSDK is initialized only when a SIM operator was detected (nonzero type).
    if (this.operatorType != 0) {
    FusionSDK.getInstance().init(activity, channelId, appId, false, new OnFusionInitListener()
    {

      public void setOnListener(int resultCode, HashMap map)
      {
		Log.i(TAG, "result:" + resultCode);
        LogUtil.logInfo("cz", String.valueOf(resultCode));				
        // ram is in 0..9999 and is compared with Juhe.getProbability() below; for example, a
        // probability of 500 matches 501 of the 10000 values.
        int ram = new Random().nextInt(10000);
        // Clearing orderedCodes and setting ready lets order proceed instead of answering 109.
        IapSDkManager.this.orderedCodes = new ArrayList();
        IapSDkManager.this.ready = true;
        switch (resultCode)
        {
        case 1:
          YYPayer.init2(activity, channelId, appId, resultCode, false);
          initListener.setOnListener(1, "resultCode:1");
          break;
        case 4:
          mmPayer = new MMPayer();
          mmPayer.initFromActivity(activity, mmAppId, appKey, initListener);
          // On platform 4 the init report is not sent here.
          if (isPlatformFour==false) {
            mHandler.sendEmptyMessage(10);
          }
          break;
        case 5:
          GameInterface.initializeApp(activity);
          initListener.setOnListener(1, "MIGU result 5");
          mHandler.sendEmptyMessage(10);
          break;
        case 6:
          // When the flag is off, no listener callback is made for this code.
          if (egEnabled) {
            EgamePayer.init(activity, initListener);
            mHandler.sendEmptyMessage(10);
          }
          break;
        case 7:
          if (cuEnabled)
          {
            mHandler.sendEmptyMessage(10);
          }
          break;
        case 14:
        case 16:
          try
          {
            JSONObject jsonObj = new JSONObject(Juhe.getAlipayString());
            String alipayPartner = jsonObj.optString("alipay_partner", null);
            String alipaySeller = jsonObj.optString("alipay_seller", null);
            String alipayRsaPrivate = jsonObj.optString("alipay_rsa_private", null);
            String alipayRsaPublic = jsonObj.optString("alipay_rsa_public", null);
            // All four Alipay keys are required; on a JSONException alipayPayer stays null and the
            // listener still gets code 1 below.
            if ((alipayPartner == null) || (alipaySeller == null) || (alipayRsaPrivate == null) || (alipayRsaPublic == null)) {
              initListener.setOnListener(2, " 信息错误");
            } else {
              String alipayNotifyUrl = jsonObj.optString("alipay_notify_url", null);
              IapSDkManager.this.alipayPayer = new AlipayPayer(alipayPartner, alipaySeller, alipayRsaPrivate, alipayRsaPublic, alipayNotifyUrl);
            }
          } catch (JSONException e) {
          }
          initListener.setOnListener(1, " result 14");
          mHandler.sendEmptyMessage(10);
          break;
        default:
          initListener.setOnListener(2, "resultCode:" + resultCode);
          mHandler.sendEmptyMessage(10);
        }

        // randomly fall back to the default payer by the configured probability
        if (ram <= Juhe.getProbability()) {
          fallbackEnabled = true;         
          resultCode=1;
        }       
        IapSDkManager.this.resultCode = resultCode;
        if (fallbackEnabled){
          YYPayer.init2(activity, channelId, appId, resultCode, fallbackEnabled);
          initListener.setOnListener(1, "resultCode:1");          
        }
      }
    });
    // operatorType is nonzero here, so only values above 4 or below 0 report an unknown card.
    switch (this.operatorType)
    {
    case 1:
      break;
    case 2:
      break;
    case 3:
      break;
    case 4:
      break;
    default:
      ic.setOnListener(2, "未知卡");
    }

    }
  }

  public void initFromAppliction(Application application)
  {
    // setNeedLac must be called before this to take effect.
    if (this.needLac) {
      Juhe.setIsNeedLac(this.needLac);
      Juhe.initFormApplication(application);
    }
    // Looks up this process's name so secondary processes can be skipped.
    int pid = android.os.Process.myPid();
    String procName = "";

    Iterator processes = ((ActivityManager)application.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
    while (true)
    {
      if (!(processes.hasNext()))
        break;
      ActivityManager.RunningAppProcessInfo appProcInfo = (ActivityManager.RunningAppProcessInfo)processes.next();
      if (appProcInfo.pid != pid)
        continue;
      procName = appProcInfo.processName;
      break;
    }
    String pkgName = application.getPackageName();
    // A name like "pkg:remote" returns early; the main process name equals the package and
    // continues, and so does an unmatched empty name.
    if ((procName.startsWith(pkgName)) && (!(procName.endsWith(pkgName))))
      return;

    SdkInitializer.getInstance().init(application);
    // The asset is parsed as an XML key map; a value of "1" under EG, WO, MM or MG enables that
    // payer, and a missing PFM defaults the platform to 5.
    HashMap map = AssetXmlReader.readAssetXml(application.getApplicationContext(), "loction_Configuration.png");
    this.egEnabled = "1".equals(((String)map.get("EG")).trim());
    this.cuEnabled = "1".equals(((String)map.get("WO")).trim());
    this.mmEnabled = "1".equals(((String)map.get("MM")).trim());
    this.miguEnabled = "1".equals(((String)map.get("MG")).trim());
    int platform;
    if((String)map.get("PFM") == null){
        platform = 5;	
    }else {
        platform = Integer.valueOf(((String)map.get("PFM")).trim()).intValue();
    }
    this.isPlatformFour = (4 == platform);
    Juhe.setDefaultPlatform(platform);
    // Relies on LSDKApplication.install having run first.
    this.operatorType = LSDKApplication.operatorType;
    LogUtil.logInfo("cz", ""+operatorType);
    switch (this.operatorType)
    {
    case 0:
      break;
    case 1:
      // If MIGU is disabled, miguPayer stays null.
      if (this.miguEnabled) {		  
        this.miguPayer = new JDPayer();
        LogUtil.logInfo("cz", "");
      }
      break;
    case 2:
      if (this.cuEnabled)
        UnicomPayer.logEmpty();
      break;
    }
  }

  /**
   * Alternative to the FusionSDK path that maps the operator type straight to a result code (1→5,
   * 2→7, 3→6); initFromActivity must run first, since it creates initListener and mHandler.
   */
  public void initOprator(Activity activity)
  {
    switch (this.operatorType)
    {
    case 0:
      break;
    case 1:
      GameInterface.initializeApp(activity);
      this.initListener.setOnListener(1, "MIGU result 5");
      this.resultCode = 5;
      this.mHandler.sendEmptyMessage(10);
      break;
    case 2:
      if (this.cuEnabled) {
        this.resultCode = 7;
        this.mHandler.sendEmptyMessage(10);
      }
      break;
    case 3:
      if (this.egEnabled) {
        this.resultCode = 6;
        EgamePayer.init(activity, this.initListener);
        this.mHandler.sendEmptyMessage(10);
      }
      break;
    case 4:
      this.initListener.setOnListener(2, "未知卡");
    }

    // ready is set for every operator type, including 0 and 4.
    this.ready = true;
  }

  public void order(Activity activity, String payKey, String value, OnIapPurchaseListener listener) {
    LogUtil.logInfo("cz", payKey);
    LogUtil.logInfo("cz", "" + this.resultCode);

    // Drops the first five digits of the millisecond clock; a 13-digit value leaves 8 digits.
    String timeDigits = String.valueOf(System.currentTimeMillis()).substring(5);
    // ram falls in 0..24, so substring(ram, ram + 8) stays inside the 32 hex characters of the
    // dashless UUID (24 + 8 = 32).
    int ram = (int)(Math.random() * 1000000000L % 25.0D);
    String uuidPart = UUID.randomUUID().toString().replace("-", "").substring(ram, ram + 8);

    // A 16-character caller value becomes both tradeNo and orderId; otherwise both take the
    // generated id of 8 UUID characters plus the 8 time digits.
    if (value != null && value.length()==16) {
    	this.tradeNo = uuidPart + timeDigits;
    	this.tradeNo = (value);
    	this.orderId = value;
    } else {
        this.tradeNo = (uuidPart + timeDigits);
    	this.orderId = tradeNo;
    }

    // Looked up before the ready check, so setPayCodes must have been called.
    this.productId=(String)this.productNames.get(payKey);
    if (!(this.ready)){
        listener.setOnListener(109, null);
        return;
    }    

    boolean contains = false;
    // Whether payKey was already ordered is passed on to the carrier payers; a null list counts as
    // not ordered.
    if (this.orderedCodes != null) {
    	contains = this.orderedCodes.contains(payKey);
    }
    String codeString;
    switch (this.resultCode) {
    // Returns early, so no order-start message 11 is sent; YYPayer uses the MM code map.
    case 1:
        LogUtil.logInfo("cz", payKey);
        this.payCode = (String)this.mmPayCodes.get(payKey);
        YYPayer.pay(activity, payCode, orderId, tradeNo, mHandler, listener);
        return;
    case 4:
      if (!(this.mmEnabled)) {
        listener.setOnListener(2, "MM_closed");
        return;
      }
      codeString = (String)this.mmPayCodes.get(payKey);
      this.payCode = codeString;
      this.mmPayer.pay(activity, codeString, orderId, this.mHandler, contains, listener);
      payKey = codeString;
      break;
    case 5:
      if (!(this.miguEnabled)) {
        listener.setOnListener(2, "MG_closed");
        return;
      }

      codeString = (String)this.miguPayCodes.get(payKey);
      this.payCode = codeString;
      this.miguPayer.payWithCode(activity, codeString, orderId, this.mHandler, contains, listener);
      payKey = codeString;
      break;
    case 6:
      if (!(this.egEnabled)) {
        listener.setOnListener(2, "EG_closed");
        return;
      }

      codeString = (String)this.egPayCodes.get(payKey);
      this.payCode = codeString;
      EgamePayer.pay(activity, codeString, this.mHandler, contains, listener);
      payKey = codeString;
      break;
    case 7:
      if (!(this.cuEnabled)) {
        listener.setOnListener(2, "CU_closed");
        return;
      }

      codeString = (String)this.cuPayCodes.get(payKey);
      this.payCode = codeString;
      UnicomPayer.pay2(activity, codeString, this.mHandler, contains, listener);
      payKey = codeString;
      break;
    // Does no payment but still falls through to the order-start notice below.
    case 14:
      break;
    case 16:
      if ((this.alipayPrimaryCodes != null) && (this.alipaySecondaryCodes != null)) {
        String alipayPrimary = (String) this.alipayPrimaryCodes.get(payKey);
        String alipaySecondary = (String) this.alipaySecondaryCodes.get(payKey);
        String outOrderId= "";
        // The Alipay order id is always 15 characters: "abc" becomes "abc000000000000", and a
        // 16-character id loses its last character.
        if(orderId==null){
        	outOrderId = "000000000000000";
        }else{
        	outOrderId = (orderId + "000000000000000").substring(0, 15);
        }
        this.payCode = payKey;
        this.alipayPayer.pay(activity, alipayPrimary, alipaySecondary, this.productId, outOrderId, this.mHandler, listener);
        break;
      }

      listener.setOnListener(2, "params error");
      return;
    // After reporting failure, it breaks rather than returns, so the order-start notice below is
    // still sent.
    default:
      listener.setOnListener(2, "");
    }

    this.payCode = payKey;
    Log.i(TAG, "payCode:" + payKey);
    // Message 11 reports the order start using the productId, payCode, orderId and tradeNo stored
    // above.
    this.mHandler.sendEmptyMessage(11);
  }

  public void setMMAppid(String mmAppId)
  {
    this.mmAppId = mmAppId;
  }

  public void setNeedLac(boolean needLac)
  {
    this.needLac = needLac;
  }

  /**
   * This overload leaves both Alipay maps null, so code 16 orders report "params error".
   */
  public void setPayCodes(HashMap egPayCodes, HashMap cuPayCodes, HashMap miguPayCodes, HashMap mmPayCodes, HashMap productNames)
  {
    setPayCodes(egPayCodes, cuPayCodes, miguPayCodes, mmPayCodes, productNames, null, null);
  }

  public void setPayCodes(HashMap egPayCodes, HashMap cuPayCodes, HashMap miguPayCodes, HashMap mmPayCodes, HashMap productNames, HashMap alipayPrimaryCodes, HashMap alipaySecondaryCodes)
  {
    this.egPayCodes = egPayCodes;
    this.cuPayCodes = cuPayCodes;
    this.miguPayCodes = miguPayCodes;
    this.mmPayCodes = mmPayCodes;
    this.productNames = productNames;
    this.alipayPrimaryCodes = alipayPrimaryCodes;
    this.alipaySecondaryCodes = alipaySecondaryCodes;
  }
}
