package com.hp.asi.repository.ejbjpa.facade;

/**
 * <p>
 * Thrown to indicate that a facade object has already been modified.
 */
public class FacadeAlreadyModifiedException extends Exception
{
   /**
    * Checked, so callers must catch or declare it, unlike FacadeCannotModifyException, which is
    * unchecked. The serial version is fixed so serialized instances stay compatible while the
    * fields are unchanged.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Constructs a new <code>FacadeAlreadyModifiedException</code> instance with <code>null</code> as its detail message.
    * <p>
    */
   public FacadeAlreadyModifiedException()
   {
      // Leaves both the message and the cause null.
      super();
   }

   /**
    * Constructs a new <code>FacadeAlreadyModifiedException</code> instance with the specified detail message and cause.
    *
    * @param message
    *            The detail message (which is saved for later retrieval by the {@link Throwable#getMessage()} method).
    * @param cause
    *            The cause (which is saved for later retrieval by the {@link Throwable#getCause()} method). A <tt>null</tt> value indicates a nonexistent cause.
    *            <p>
    */
   public FacadeAlreadyModifiedException(String message, Throwable cause)
   {
      super(message, cause);
   }

   /**
    * Constructs a new <code>FacadeAlreadyModifiedException</code> instance with the specified detail message.
    *
    * @param message
    *            The detail message (which is saved for later retrieval by the {@link Throwable#getMessage()} method).
    *            <p>
    */
   public FacadeAlreadyModifiedException(String message)
   {
      super(message);
   }

   /**
    * Constructs a new <code>FacadeAlreadyModifiedException</code> instance with the specified cause.
    *
    * @param cause
    *            The cause (which is saved for later retrieval by the {@link Throwable#getCause()} method). A <tt>null</tt> value indicates a nonexistent cause.
    *            <p>
    */
   public FacadeAlreadyModifiedException(Throwable cause)
   {
      // The detail message is taken from the cause when the cause is not null, as Throwable does.
      super(cause);
   }

}
