/*
 * A checked exception for adding an object whose name is taken; callers must catch or declare it,
 * unlike the repository's unchecked failures.
 */
package com.hp.asi.core.api.common;

/**
 * An object of that name already exists.
 */
public class NotUniqueException extends Exception
{
   private static final long serialVersionUID = 1L;

   public NotUniqueException(String message)
   {
      super(message);
   }

   public NotUniqueException(Throwable cause)
   {
      super(cause);
   }

   public NotUniqueException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
