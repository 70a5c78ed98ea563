package com.hp.asi.core.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * A generic, object cache that supports weak references.  It supports the
 * following operations:	
 * 
 *  getObject 	(key) Retrieve object from cache
 *  addObject 	(key, extra initialization data) Add object to cache
 *  deleteObject(key) Delete an object from the cache
 *  
 * S is the primary key type of key for the objects in the cache
 * T is the class of the object to be cached
 * U is the class of extra data used to initialize the new object when added
 * to the cache.
 *
 */
public abstract class WeakCache<S,T,U>
{
	/**
	 * Map of weak references (held in a Map, indexed by the key object of 
	 * primary key type
	 **/
	private final Map<S,IdentifiedWeakReference> cachedObjectReferences =
		Collections.synchronizedMap(new HashMap<S,IdentifiedWeakReference>());

	/**
	 * Reference queue which accumulates weak references that have been
	 * garbage collected
	 */
	private final ReferenceQueue<T> dereferencedObjectReferences =
		new ReferenceQueue<T>();

	/**
	 * Returns the instance of Object that corresponds to the ids parameter
	 * value.  If the Object's pool does not contain the Object, then it is 
	 * constructed, added to the pool and returned to the caller.
	 * 
	 * @param ids the Object ids
	 * @param arg additional argument
	 * 
	 * @return the instance of T
	 */
	public final synchronized T addObject( S ids,  U arg )
	{
		// All methods lock the cache itself, so lookup, creation and insertion here happen as one
		// step for concurrent callers. Both lookups drain the reference queue first, so entries
		// for collected objects are removed only when the cache is next used.
		T t = null;

		// Remove references to unused objects
		cleanupDereferencedObjects();

		// Find weak reference in the pool by its id.
		Reference<T> objectReference = 
				(Reference<T>) cachedObjectReferences.get( ids );

		// An entry can still be present after its object was collected if its reference has not
		// yet been polled; get() then returns null and the key is treated as absent.
		if ( objectReference != null ) {

			// Extract the Object
			t = objectReference.get();
		}

		if ( t == null ) {

			// Construct the Object using the additional argument
			t = createObject(ids, arg);

			// When createObject returns null nothing is stored and null is returned, so the next
			// call tries to create again.
			if ( t != null )
			{
				// Create a new weak reference with this ID
				IdentifiedWeakReference reference = 
						new IdentifiedWeakReference(
								ids, t, dereferencedObjectReferences);

				// Add reference to pool
				cachedObjectReferences.put( ids, reference  );
			}
		}

		// Return Object
		return t;
	}

	/**
	 * This method is called by the addObject method to construct and cache a 
	 * new object of class T.  The implementation of this method is supplied
	 * by the concrete implementation of WeakCache.  The first parameter is
	 * the cache key.  The second parameter is additional data or null.
	 * 
	 * @param ids
	 * @param arg
	 * @return the new object
	 */
	protected abstract T createObject(S ids, U arg );

	/**
	 * This method gets the object cache using the primary key of the 
	 * object (type is S)
	 * 
	 * @param ids the object id(s) (primary key)
	 * 
	 * @return the object
	 */
	public final synchronized T getObject( S ids )
	{
		// Unlike addObject this never creates an object: null means absent or already collected.
		T t = null;

		// Remove references to unused objects
		cleanupDereferencedObjects();

		Reference<T> objectReference = 
				(Reference<T>) cachedObjectReferences.get( ids );

		if (objectReference != null)
		{
			// Extract the object
			t = objectReference.get();
		}

		return t;
	}

	/**
	 * Deletes the object from the cache using the 
	 * primary key of the object (S ids)
	 * 
	 * @param ids the object id(s) (primary key)
	 */
	public final synchronized void deleteObject( S ids )
	{
		// Only the mapping is dropped; holders of the object keep using it, and a later addObject
		// for the same key builds a new instance.
		cachedObjectReferences.remove( ids );
	}

	/**
	 * This method checks for dereferenced objects in the cache.  If found,
	 * it removes them
	 * from the indexed pool.
	 */
	private final synchronized void cleanupDereferencedObjects()
	{
		// poll does not block; the loop drains every reference the collector has queued so far.
		Reference<? extends T> rm = dereferencedObjectReferences.poll();
		// Only IdentifiedWeakReference objects are registered with this queue, so each polled
		// reference carries its key.
		while ( rm != null )
		{
			// Retrieve the identifier associated with this reference object
			S id = ((IdentifiedWeakReference) rm).getIdentifier();
			// Remove from indexed pool by identifier, only while the key still maps to this
			// reference: a newer entry for the same key stays.
			cachedObjectReferences.remove( id, rm );
			rm = dereferencedObjectReferences.poll();
		}
	}

	/**
	 * Inner class to support the generic identification of the cached object
	 * relative to the generic reference object.  This class remembers the
	 * identifier (key/type S) when a weak reference is created.
	 * 
	 */
	private class IdentifiedWeakReference
		extends WeakReference<T>
	{
		/**
		 * The identifier of the cached object
		 */
		private S identifier;   

		/**
		 * Constructor for IdentifiedWeakReference, used to set
		 * the primary key 'identifier' for the object inside the weak cache.
		 * 
		 * Parameters: identifer, object, reference queue
		 */
		IdentifiedWeakReference(S id, T o, ReferenceQueue<T> q)
		{
			// Registering with the queue makes the collector enqueue this reference once the
			// object is cleared, which is what feeds cleanupDereferencedObjects.
			super(o, q);
			// The key is kept here because the referent is gone by the time the reference is
			// polled.
			identifier = id;
		}

		/**
		 * Returns the identifier of the cached object.
		 * 
		 * @return the identifier (S)
		 */
		S getIdentifier()
		{
			return identifier;
		}
	}
}
