/*
 * Looks up localized strings under this package's name through InternationalString and, for the
 * variant taking arguments, fills the text's MessageFormat placeholders with those arguments.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.util.InternationalString;

import java.text.MessageFormat;

class InternationalHelper
{
   static String packageName = InternationalHelper.class.getPackage().getName();

   public static String getInternationalString(String key)
   {
      return InternationalString.getString(packageName, key);
   }

   public static String getInternationString(String key, Object... args)
   {
      MessageFormat format = new MessageFormat("");

      // The looked-up text becomes the pattern, so "{0}" in it is replaced by args[0].
      format.applyPattern(getInternationalString(key));

      return format.format(args);
   }
}
