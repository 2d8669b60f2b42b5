/*
 * Reads an XML asset into a flat map from each element name to its trimmed text, using a pull
 * parser over the asset stream. A parse or read error ends the scan early and returns whatever
 * entries were already collected.
 */
package com.ralsavex.util;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AssetXmlReader
{
  public static HashMap readAssetXml(Context context, String fileName)
  {
    XmlPullParser parser;
    HashMap attrs = new HashMap();
    InputStream is = null;
    try
    {
      is = context.getAssets().open(fileName);
      if (is == null)
        return null;
      parser = Xml.newPullParser();
      parser.setInput(is, "UTF-8");
      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT)
      {
        switch (eventType)
        {
        case XmlPullParser.START_TAG:
          // nextText needs a text-only element, so nested children make it throw and the partial
          // map is returned; a repeated tag name keeps its last value.
          attrs.put(parser.getName(), parser.nextText().trim());
        }
        try
        {
          eventType = parser.next();
        }
        catch (IOException e)
        {
        }
      }
    }
    catch (XmlPullParserException e)
    {
      return attrs;
    } catch (IOException e) {
      return attrs;
    } finally {
      // The asset stream is closed whether parsing succeeds or fails.
      if (is != null)
        try { is.close(); } catch (IOException e) {}
    }
    return attrs;
  }
}
