/*
 * Signs a string with an RSA private key given as Base64 PKCS#8 bytes, applying SHA1withRSA to the
 * UTF-8 bytes of the data. It returns the signature as Base64 text, or null if any step throws.
 */
package com.ralsavex.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class RsaSigner
{
  public static String sign(String data, String priKey)
  {
    String mysign = null;
    try {
      byte[] keyBytes = Base64.decode(priKey, Base64.DEFAULT);
      PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(keyBytes);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      PrivateKey privateKey = keyFactory.generatePrivate(pkcs8);

      Signature signature = Signature.getInstance("SHA1WithRSA");

      signature.initSign(privateKey);
      signature.update(data.getBytes("UTF-8"));

      byte[] signed = signature.sign();
      // Base64.DEFAULT wraps long output into lines and ends it with a newline, so the returned
      // text contains line breaks.
      mysign = new String(Base64.encode(signed, Base64.DEFAULT));
    }
    catch (Exception e)
    {
    }

    return mysign;
  }
}
