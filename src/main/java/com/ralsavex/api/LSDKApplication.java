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

  public static void install(Application paramApplication, Context paramContext)
  {
    SdkManager.install(paramContext);
    operatorType=new SimInfo(paramContext).getOperatorType();
    switch (operatorType)
    {
    case 0:
      break;
    case 1:
      Helper.install(paramApplication);
      break;
    case 2:
      unipay.install(paramApplication, paramContext);
      UnicomPayer.installFromApplication(paramContext);
      break;
    case 3:
    case 4:
    }
  }

  public static void onCreate(Context paramContext)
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
