package com.hp.asi.core.api.repository;

/**
 * Unchecked: the repository's persistence could not be reached, even after looking it up again.
 */
public class PersistenceNotInitializedException extends RuntimeException
{
   private static final long serialVersionUID = 1L;

   public PersistenceNotInitializedException(String message)
   {
      super(message);
   }

   public PersistenceNotInitializedException(Throwable cause)
   {
      super(cause);
   }

   public PersistenceNotInitializedException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
