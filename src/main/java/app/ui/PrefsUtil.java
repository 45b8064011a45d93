/*
 * Static SharedPreferences holder. putPref writes a string synchronously via commit and silently
 * does nothing until prefs is assigned.
 */
package app.ui;

import android.content.SharedPreferences;

/**
 * SharedPreferences存储工具
 */
public final class PrefsUtil {

  public static SharedPreferences prefs;
  
  public static void putPref(final String key, final String value) {
    final SharedPreferences prefs = PrefsUtil.prefs;
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      editor.commit();
    }
  }

}
