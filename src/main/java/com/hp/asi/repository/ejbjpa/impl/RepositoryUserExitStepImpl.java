package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryUserExitStep;
import com.hp.asi.repository.ejbjpa.facade.RepositoryUserExitStepDTO;

import java.io.Serializable;
import java.util.Map;

/**
 * Read-only view of one user exit step, backed by a RepositoryUserExitStepDTO. Instances come from
 * getInstance and a weakly referencing cache keyed by the numeric id, so callers asking for the
 * same id share one object while it is reachable.
 */
public class RepositoryUserExitStepImpl
	implements Serializable, RepositoryUserExitStep
{

	private static final long serialVersionUID = 0x01L;

	/** The cache of RepositoryUserExitStepImpl objects, indexed by Id */
	private static final RepositoryUserExitStepCache cache = 
			new RepositoryUserExitStepCache();


	/** The lowest level data transfer object for this class 
	 * @serial
	 */
	private RepositoryUserExitStepDTO dto;

	/**
	 * Returns an instance of this class for the Id of the 
	 * RepositoryUserExitStep specified.
	 */
	static final RepositoryUserExitStepImpl getInstance(
		int id )
	{
		// A null result means no reachable instance is cached for this id; only then is the DTO
		// read from persistence.
		RepositoryUserExitStepImpl object = 
				cache.getObject( id );
		if ( object == null )
		{
			RepositoryUserExitStepDTO  dto = getPersistence().
					getUserExitStep( id );
			object = getInstance( id, dto );
		}
		return object;
	}

	/**
	 * Returns an instance of this class for the Id and data transfer object 
	 * of the object specified.
	 */
	private static final RepositoryUserExitStepImpl getInstance(
		int id, RepositoryUserExitStepDTO dto )
	{
		return cache.addObject( id, dto );
	}

	/**
	 * The globally unique identifier for this RepositoryUserExitStep.
	 */
	private String identifier;

	/**
	 * @see com.hp.asi.core.api.repository.RepositoryUserExitStep#getId()
	 */
	public String getId()
	{
		return identifier;
	}

	/**
	 * Constructor (private because instances are obtained through
	 * getInstance and the cache).
	 * 
	 * @param dto, the RepositoryUserExitStepDTO for this instance
	 */
	private RepositoryUserExitStepImpl(RepositoryUserExitStepDTO dto)
	{
		this.dto    = dto;
		// The identifier is computed once from the simple class name and the DTO id; setDTO does
		// not recompute it.
		this.identifier = RepositoryHelper.toIdentifier(getClass().getSimpleName(), dto.getId());
	}

	/**
	 * Returns the data transfer object
	 * 
	 * @return dto, the data transfer object
	 */
	RepositoryUserExitStepDTO getDTO()
	{
		return dto;
	}

	/**
	 * Sets the data transfer object
	 * 
	 * @param dto, the data transfer object
	 */
	void setDTO(RepositoryUserExitStepDTO dto)
	{
		this.dto = dto;
	}


	/**
	 * Returns the RepositoryPersistenceHelper for this class
	 */
	private static RepositoryPersistenceHelper getPersistence()
	{
		return RepositoryFactoryImpl.getPersistence();
	}



	// #############################################################
	//
	// RepositoryUserExitStepCache
	//
	// #############################################################

	/**
	 * This is a concrete implementation of the weak cache class for the 
	 * RepositoryUserExitStepImpl object.
	 */
	private static class RepositoryUserExitStepCache
				extends com.hp.asi.core.util.WeakCache<Integer, RepositoryUserExitStepImpl, 
						RepositoryUserExitStepDTO>
	{
		/**
		 * Creates an instance of RepositoryUserExitStepImpl using the 
		 * RepositoryUserExitStepDTO
		 * 
		 * @param key The Id of the RepositoryUserExitStep
		 * @param dto The RepositoryUserExitStepDTO
		 */
		@Override
		protected RepositoryUserExitStepImpl createObject(
				Integer key, RepositoryUserExitStepDTO dto)
		{
			// The key is not used; the identifier comes from dto.getId(), so callers must pass a
			// key equal to that id.
			return new RepositoryUserExitStepImpl(dto);
		}
	}

	/**
	 * @see com.hp.asi.core.api.repository.RepositoryUserExitStep#getName()
	 */
	public String getName()
	{
		return dto.getName();
	}

	/**
	 * @see com.hp.asi.core.api.repository.RepositoryUserExitStep#getDescription()
	 */
	public String getDescription()
	{
		return dto.getDescription();
	}

	/**
	 * @see com.hp.asi.core.api.repository.RepositoryUserExitStep#getHost()
	 */
	public RepositoryEntity getHost()
	{
		// The host is looked up by id on every call rather than held by this object.
		return RepositoryEntityImpl.getInstance(dto.getHostId());
	}

	/**
	 * @see com.hp.asi.core.api.repository.RepositoryUserExitStep#getUsername()
	 */
	public String getUsername()
	{
		return dto.getUsername();
	}

	/**
	 * @see com.hp.asi.core.api.repository.RepositoryUserExitStep#getPassword()
	 */
	public String getPassword()
	{
		return dto.getPassword();
	}

	/**
	 * @see com.hp.asi.core.api.repository.RepositoryUserExitStep#getCommand()
	 */
	public String getCommand()
	{
		return dto.getCommand();
	}

	/**
	 * @see com.hp.asi.core.api.repository.RepositoryUserExitStep#getFileContent()
	 */
	public Map<String, byte[]> getFileContent()
	{
		return dto.getFileContent();
	}

	/**
	 * @see com.hp.asi.core.api.repository.RepositoryUserExitStep#isUserIntervention()
	 */
	public boolean isUserIntervention()
	{
		return dto.isUserIntervention();
	}
}
