package com.hp.asi.core.api.repository;

/**
 * The object is still in use and cannot be removed.
 */
public class NotRemovableException extends Exception
{
   private static final long serialVersionUID = 1L;

   public NotRemovableException(String message)
   {
      super(message);
   }

   public NotRemovableException(Throwable cause)
   {
      super(cause);
   }

   public NotRemovableException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
