/*
 * Works out a subscriber id, a device id and an operator type for the phone. The constructor first
 * asks the default telephony service. When the subscriber id is blank or the device id is null, it
 * tries four reflection-based dual-SIM probes in a fixed order and stops at the first one that
 * finishes without an exception; that probe fills the per-slot fields. It then picks one slot's
 * ids and maps the first five characters of the chosen subscriber id to the number that
 * getOperatorType returns.
 */
package com.ralsavex.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SimInfo
{
  private String deviceId;
  private String subscriberId;
  /**
   * Per-slot values that only the probes fill; they are read only after a probe returns true.
   */
  private String deviceId1;
  private String subscriberId1;
  private String deviceId2;
  private String subscriberId2;
  private int operatorType;

  public SimInfo(Context context)
  {
    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    this.deviceId = tm.getDeviceId();

    this.subscriberId = tm.getSubscriberId();
    // If every probe fails, the ids from the default service are kept unchanged.
    if (((this.subscriberId == null) || (this.subscriberId.trim().equals("")) || (this.deviceId == null)) && 
      ((tryGeminiSimInfo(context)) || (tryDefaultSimInfo(context)) || (tryPhoneFactorySimInfo(context)) || (tryMSimInfo(context)))) {
      // Slot 1 wins unless its subscriber id is empty and slot 2's is not; when both are empty,
      // slot 1's values, possibly null, are still taken.
      if (TextUtils.isEmpty(this.subscriberId1)) {
        if (!TextUtils.isEmpty(this.subscriberId2)) {
          this.subscriberId = this.subscriberId2;
          this.deviceId = this.deviceId2;
        } else {
          this.deviceId = this.deviceId1;
          this.subscriberId = this.subscriberId1;
        }
      }
      else {
        this.deviceId = this.deviceId1;
        this.subscriberId = this.subscriberId1;
      }
    }

    String imsi = this.subscriberId;
    String operatorCode = null;
    // The length must exceed five, so an id of exactly five characters gives no code and type 0.
    if ((imsi != null) && (imsi.length() > 5)) {
      operatorCode = imsi.substring(0, 5);
    }

    // Example: "460021234567890" gives the code "46002" and type 1; any code outside the nine
    // listed gives 4, and no code gives 0.
    this.operatorType = (operatorCode == null ? 0 : (operatorCode
      .equals("46000")) || (operatorCode.equals("46002")) || 
      (operatorCode.equals("46007")) ? 1 : (operatorCode
      .equals("46001")) || (operatorCode.equals("46006")) || 
      (operatorCode.equals("46020")) ? 2 : (operatorCode
      .equals("46003")) || (operatorCode.equals("46005")) || 
      (operatorCode.equals("46011")) ? 3 : 4);
  }

  /**
   * Reads the static slot constants GEMINI_SIM_1 and GEMINI_SIM_2 from the internal Phone class
   * and passes them to hidden per-slot getters on TelephonyManager. A missing class, field or
   * method throws and yields false, possibly after some fields were already set; a later probe
   * that succeeds overwrites all four.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
private boolean tryGeminiSimInfo(Context context)
  {
    boolean result = false;
    try {
      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      Class c = Class.forName("com.android.internal.telephony.Phone");
      Field fields1 = c.getField("GEMINI_SIM_1");
      fields1.setAccessible(true);
      int gemini_sim_1 = ((Integer)fields1.get(null)).intValue();
      Field fields2 = c.getField("GEMINI_SIM_2");
      fields2.setAccessible(true);
      int gemini_sim_2 = ((Integer)fields2.get(null)).intValue();

      Method m = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", new Class[] { Integer.TYPE });
      this.subscriberId1 = ((String)m.invoke(tm, new Object[] { Integer.valueOf(gemini_sim_1) }));
      this.subscriberId2 = ((String)m.invoke(tm, new Object[] { Integer.valueOf(gemini_sim_2) }));

      m = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", new Class[] { Integer.TYPE });
      this.deviceId1 = ((String)m.invoke(tm, new Object[] { Integer.valueOf(gemini_sim_1) }));
      this.deviceId2 = ((String)m.invoke(tm, new Object[] { Integer.valueOf(gemini_sim_2) }));

      result = true;
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Uses the same slot constants, but asks getDefault for a separate TelephonyManager for each
   * slot and reads both ids from each one.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
private boolean tryDefaultSimInfo(Context context)
  {
    boolean result = false;
    try {
      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      Class c = Class.forName("com.android.internal.telephony.Phone");
      Field fields1 = c.getField("GEMINI_SIM_1");
      fields1.setAccessible(true);
      int gemini_sim_1 = ((Integer)fields1.get(null)).intValue();
      Field fields2 = c.getField("GEMINI_SIM_2");
      fields2.setAccessible(true);
      int gemini_sim_2 = ((Integer)fields2.get(null)).intValue();

      Method m = TelephonyManager.class.getMethod("getDefault", new Class[] { Integer.TYPE });
      TelephonyManager tm0 = (TelephonyManager)m.invoke(tm, new Object[] { Integer.valueOf(gemini_sim_1) });
      TelephonyManager tm1 = (TelephonyManager)m.invoke(tm, new Object[] { Integer.valueOf(gemini_sim_2) });

      this.subscriberId1 = tm0.getSubscriberId();
      this.subscriberId2 = tm1.getSubscriberId();

      this.deviceId1 = tm0.getDeviceId();
      this.deviceId2 = tm1.getDeviceId();

      result = true;
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Slot 1 comes from the default telephony service, and slot 2 from the service whose name
   * getServiceName builds from "phone" and index 1. If no service has that name, the null manager
   * throws and the probe returns false.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
private boolean tryPhoneFactorySimInfo(Context context)
  {
    boolean result = false;
    try {
      Class c = Class.forName("com.android.internal.telephony.PhoneFactory");
      Method m = c.getMethod("getServiceName", new Class[] { String.class, Integer.TYPE });
      String primarySim = (String)m.invoke(c, new Object[] { "phone", Integer.valueOf(1) });

      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      this.subscriberId1 = tm.getSubscriberId();
      this.deviceId1 = tm.getDeviceId();
      TelephonyManager tm1 = (TelephonyManager)context.getSystemService(primarySim);
      this.subscriberId2 = tm1.getSubscriberId();
      this.deviceId2 = tm1.getDeviceId();

      result = true;
    } catch (Exception e) {
    }
    return result;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
private boolean tryMSimInfo(Context context)
  {
    boolean result = false;
    try {
      context.getSystemService(Context.TELEPHONY_SERVICE);
      Class c = Class.forName("android.telephony.MSimTelephonyManager");
      Object mtm = context.getSystemService("phone_msim");
      // Looking up getDataState only checks that the class has this method; if it does not, the
      // exception ends the probe with false.
      c.getMethod("getDataState", new Class[0]);
      Method mDeviceId = c.getMethod("getDeviceId", new Class[] { Integer.TYPE });
      Method mSubscriberId = c.getMethod("getSubscriberId", new Class[] { Integer.TYPE });
      // This manager numbers its slots from 0, so index 0 fills the slot 1 fields and index 1
      // fills the slot 2 fields.
      this.deviceId1 = ((String)mDeviceId.invoke(mtm, new Object[] { Integer.valueOf(0) }));
      this.deviceId2 = ((String)mDeviceId.invoke(mtm, new Object[] { Integer.valueOf(1) }));

      this.subscriberId1 = ((String)mSubscriberId.invoke(mtm, new Object[] { Integer.valueOf(0) }));
      this.subscriberId2 = ((String)mSubscriberId.invoke(mtm, new Object[] { Integer.valueOf(1) }));

      result = true;
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Returns a value from 0 to 4, fixed once in the constructor.
   */
  public final int getOperatorType() {
    return this.operatorType;
  }
}
