/*
 * Maps the application's Severity levels onto java.util.logging levels and writes through one
 * shared logger.
 */
package com.hp.asi.core.util;

import com.hp.asi.core.api.common.Severity;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the application's log messages through java.util.logging.
 */
public class LoggingHelper
{
   private static final Logger logger = Logger.getLogger("com.hp.asi");

   public static void log(Severity severity, String summary, String message, String details)
   {
      // ERROR becomes SEVERE, DEBUG becomes FINE and INFORMATION becomes INFO. Because FINE is
      // below the default INFO threshold, DEBUG messages are dropped unless logging is configured
      // lower.
      final Level level = severity == Severity.ERROR ? Level.SEVERE : severity == Severity.DEBUG ? Level.FINE : Level.INFO;
      // For example, "Saved", "job A" and a null details give "Saved job A"; a null summary or
      // message prints as "null".
      logger.log(level, details == null ? summary + " " + message : summary + " " + message + " " + details);
   }

   public static void logException(String message, Exception exception)
   {
      logThrowable(message, exception);
   }

   public static void logThrowable(String message, Throwable throwable)
   {
      logger.log(Level.SEVERE, message, throwable);
   }
}
