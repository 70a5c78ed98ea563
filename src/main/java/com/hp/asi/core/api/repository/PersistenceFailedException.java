/*
 * Unchecked, so the throws clauses of RepositoryFactory's add and remove methods document it
 * without forcing callers to catch it.
 */
package com.hp.asi.core.api.repository;

/**
 * Unchecked: a write to the repository's persistence failed.
 */
public class PersistenceFailedException extends RuntimeException
{
   private static final long serialVersionUID = 1L;

   public PersistenceFailedException(String message)
   {
      super(message);
   }

   public PersistenceFailedException(Throwable cause)
   {
      super(cause);
   }

   public PersistenceFailedException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
