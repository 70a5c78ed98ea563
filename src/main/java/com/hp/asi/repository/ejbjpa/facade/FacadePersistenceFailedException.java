package com.hp.asi.repository.ejbjpa.facade;

/**
 * Checked exception for a persistence step that failed. Callers must catch or declare it, so a
 * failed save cannot go unnoticed at compile time.
 */
public class FacadePersistenceFailedException extends Exception
{

   private static final long serialVersionUID = 1L;

   /**
    * Constructs a new <code>FacadePersistenceFailedException</code> instance with <code>null</code> as its detail message.
    * <p>
    */
   public FacadePersistenceFailedException()
   {
      // Leaves both the message and the cause null.
      super();
   }

   /**
    * Constructs a new <code>FacadePersistenceFailedException</code> instance with the specified detail message and cause.
    *
    * @param message
    *           The detail message (which is saved for later retrieval by the {@link Throwable#getMessage()} method).
    * @param cause
    *           The cause (which is saved for later retrieval by the {@link Throwable#getCause()} method). A <tt>null</tt> value indicates a nonexistent cause.
    *           <p>
    */
   public FacadePersistenceFailedException(String message, Throwable cause)
   {
      super(message, cause);
   }

   /**
    * Constructs a new <code>FacadePersistenceFailedException</code> instance with the specified detail message.
    *
    * @param message
    *           The detail message (which is saved for later retrieval by the {@link Throwable#getMessage()} method).
    *           <p>
    */
   public FacadePersistenceFailedException(String message)
   {
      super(message);
   }

   /**
    * Constructs a new <code>FacadePersistenceFailedException</code> instance with the specified cause.
    *
    * @param cause
    *           The cause (which is saved for later retrieval by the {@link Throwable#getCause()} method). A <tt>null</tt> value indicates a nonexistent cause.
    *           <p>
    */
   public FacadePersistenceFailedException(Throwable cause)
   {
      super(cause);
   }

}
