/*
 * Detects the SIM operator once at application install and installs that operator's components,
 * storing the type statically for IapSDkManager.initFromAppliction to read. Type 1 installs Helper
 * and type 2 installs unipay and the Unicom payer; SdkManager is installed for every type.
 */
package com.ralsavex.api;

import android.app.Application;
import android.content.Context;

import com.secneo.mmb.Helper;
import com.unicom.shield.unipay;
import com.ralsavex.common.framework.api.SdkManager;
import com.ralsavex.operatorsdk.UnicomPayer;
import com.ralsavex.util.SimInfo;

public class LSDKApplication
{
  public static int operatorType;

  public static void install(Application application, Context base)
  {
    SdkManager.install(base);
    operatorType=new SimInfo(base).getOperatorType();
    switch (operatorType)
    {
    case 0:
      break;
    case 1:
      Helper.install(application);
      break;
    case 2:
      unipay.install(application, base);
      UnicomPayer.installFromApplication(base);
      break;
    case 3:
    case 4:
    }
  }

  /**
   * Uses the type stored by install, so install must run first; only type 2 does anything.
   */
  public static void onCreate(Context context)
  {
    switch (operatorType)
    {
    case 0:
      break;
    case 1:
      break;
    case 2:
      UnicomPayer.onCreateFromApplication();
      break;
    case 3:
    case 4:
    }
  }
}
