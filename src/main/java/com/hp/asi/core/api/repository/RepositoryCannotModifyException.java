package com.hp.asi.core.api.repository;

/**
 * The repository refuses to change an object in its present state, such as a running job.
 */
public class RepositoryCannotModifyException extends RepositoryException
{
   private static final long serialVersionUID = 1L;

   public RepositoryCannotModifyException(String message)
   {
      super(message);
   }

   public RepositoryCannotModifyException(Throwable cause)
   {
      super(cause);
   }

   public RepositoryCannotModifyException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
