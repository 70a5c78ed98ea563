package com.hp.asi.core.impl.operational;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The application's settings, read once from configuration.xml (java.util.Properties XML form) in
 * the working directory, or from the file the system property asi.configuration names.
 */
public class ApplicationConfiguration
{
   private static Properties properties;

   /**
    * Returns the setting's value, or null when it is unset or there is no configuration file.
    */
   public static synchronized String getProperty(String key)
   {
      if (properties == null)
      {
         properties = new Properties();
         try (InputStream in = new FileInputStream(System.getProperty("asi.configuration", "configuration.xml")))
         {
            properties.loadFromXML(in);
         }
         catch (IOException e)
         {
            // No configuration file: every setting is unset.
         }
      }
      return properties.getProperty(key);
   }
}
