package com.hp.asi.core.util;

import java.util.ResourceBundle;

/**
 * Looks up localized texts in the bundle "messages" of the given package.
 */
public class InternationalString
{
   public static String getString(String packageName, String key)
   {
      return ResourceBundle.getBundle(packageName + ".messages").getString(key);
   }
}
