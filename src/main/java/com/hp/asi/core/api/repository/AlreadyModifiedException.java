package com.hp.asi.core.api.repository;

/**
 * The stored object was changed after the time the caller's change is based on.
 */
public class AlreadyModifiedException extends RepositoryException
{
   private static final long serialVersionUID = 1L;

   public AlreadyModifiedException(String message)
   {
      super(message);
   }

   public AlreadyModifiedException(Throwable cause)
   {
      super(cause);
   }

   public AlreadyModifiedException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
