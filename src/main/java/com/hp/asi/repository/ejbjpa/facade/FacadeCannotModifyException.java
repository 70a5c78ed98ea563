package com.hp.asi.repository.ejbjpa.facade;

/**
 * <p>
 * Thrown when a modifiable method of a facade object is called when the object is not modifiable.
 */
public class FacadeCannotModifyException extends RuntimeException
{
   /**
    * Extends RuntimeException, so a modifiable method can throw it without declaring it. Callers
    * that do not catch it pass it up unchanged.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Constructs a new <code>FacadeCannotModifyException</code> instance with <code>null</code> as its detail message.
    * <p>
    */
   public FacadeCannotModifyException()
   {
      // Leaves both the message and the cause null.
      super();
   }

   /**
    * Constructs a new <code>FacadeCannotModifyException</code> instance with the specified detail message and cause.
    *
    * @param message
    *            The detail message (which is saved for later retrieval by the {@link Throwable#getMessage()} method).
    * @param cause
    *            The cause (which is saved for later retrieval by the {@link Throwable#getCause()} method). A <tt>null</tt> value indicates a nonexistent cause.
    *            <p>
    */
   public FacadeCannotModifyException(String message, Throwable cause)
   {
      super(message, cause);
   }

   /**
    * Constructs a new <code>FacadeCannotModifyException</code> instance with the specified detail message.
    *
    * @param message
    *            The detail message (which is saved for later retrieval by the {@link Throwable#getMessage()} method).
    *            <p>
    */
   public FacadeCannotModifyException(String message)
   {
      super(message);
   }

   /**
    * Constructs a new <code>FacadeCannotModifyException</code> instance with the specified cause.
    *
    * @param cause
    *            The cause (which is saved for later retrieval by the {@link Throwable#getCause()} method). A <tt>null</tt> value indicates a nonexistent cause.
    *            <p>
    */
   public FacadeCannotModifyException(Throwable cause)
   {
      // The detail message is taken from the cause when the cause is not null, as Throwable does.
      super(cause);
   }

}
