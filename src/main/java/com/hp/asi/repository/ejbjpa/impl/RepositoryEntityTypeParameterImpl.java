/*
 * Presents one parameter definition of an entity type, a RepositoryEntityTypeParameterDTO, as a
 * RepositoryEntityTypeParameter, with one wrapper per definition id held in a static cache.
 * Instances are obtained by id, which loads the DTO on a cache miss, or with a DTO already
 * fetched, as RepositoryEntityTypeImpl does. Every getter reads the held DTO. The owning type and
 * the referenced entity type are resolved by id through RepositoryEntityTypeImpl's cache. Nothing
 * here writes to persistence.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.common.DataType;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityTypeParameterDTO;

import java.io.Serializable;

public class RepositoryEntityTypeParameterImpl implements Serializable, RepositoryEntityTypeParameter
{
    private static final long serialVersionUID = 1;
    private final static RepositoryEntityTypeParameterCache cache = new RepositoryEntityTypeParameterCache();
    private RepositoryEntityTypeParameterDTO dto;
    private String identifier;

    final static RepositoryEntityTypeParameterImpl getInstance(int id)
    {
        RepositoryEntityTypeParameterImpl ret = cache.getObject(id);
        if (ret == null)
        {
            ret = getInstance(id, getPersistence().getEntityTypeParameter(id));
        }
        return ret;
    }

    /**
     * Entry point for callers that already hold the DTO, such as
     * RepositoryEntityTypeImpl.getParameters and getParameter.
     */
    final static RepositoryEntityTypeParameterImpl getInstance(int id, RepositoryEntityTypeParameterDTO dto)
    {
        return cache.addObject(id, dto);
    }

    private RepositoryEntityTypeParameterImpl(RepositoryEntityTypeParameterDTO dto)
    {
        this.dto = dto;
        // For example id 12 gives "RepositoryEntityTypeParameterImpl_12".
        this.identifier = RepositoryHelper.toIdentifier(getClass().getSimpleName(), dto.getId());
    }

    /**
     * Read by RepositoryEntityImpl.getParameter, which needs this DTO to look up an entity's value
     * for this definition.
     */
    RepositoryEntityTypeParameterDTO getDTO()
    {
        return dto;
    }

    private final static class RepositoryEntityTypeParameterCache
        extends WeakCache<Integer, RepositoryEntityTypeParameterImpl, RepositoryEntityTypeParameterDTO>
    {
        @Override
        protected RepositoryEntityTypeParameterImpl createObject(Integer key, RepositoryEntityTypeParameterDTO dto)
        {
            return new RepositoryEntityTypeParameterImpl(dto);
        }
    }

    private static RepositoryPersistenceHelper getPersistence()
    {
        return RepositoryFactoryImpl.getPersistence();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#getDataType()
     */
    @Override
    public DataType getDataType()
    {
        return DataType.valueOf(dto.getDataType());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#getDescription()
     */
    @Override
    public String getDescription()
    {
        return dto.getDescription();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#getEntityType()
     */
    @Override
    public RepositoryEntityType getEntityType()
    {
        // Only exactly -1 is read as no referenced entity type and yields null; any other id,
        // including other negative values, goes to the type cache.
        if (dto.getEntityType() == -1)
            return null;
        return RepositoryEntityTypeImpl.getInstance(dto.getEntityType());
    }

    /**
     * @see com.hp.asi.core.api.common.Identifable#getId()
     */
    @Override
    public String getId()
    {
        return identifier;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#getName()
     */
    @Override
    public String getName()
    {
        return dto.getName();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#getOwner()
     */
    @Override
    public RepositoryEntityType getOwner()
    {
        // The DTO stores the owning type's numeric id, which is resolved on each call.
        return RepositoryEntityTypeImpl.getInstance(dto.getOwner());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#isEncrypted()
     */
    @Override
    public boolean isEncrypted()
    {
        return dto.isEncrypted();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#isUserInput()
     */
    @Override
    public boolean isUserInput()
    {
        return dto.isUserInput();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#isValueType()
     */
    @Override
    public boolean isValueType()
    {
        // The interface's isValueType is answered by the DTO flag named isValue.
        return dto.isValue();
    }

	/* (non-Javadoc)
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#getMaxQuantity()
     */
    @Override
    public Integer getMaxQuantity()
    {
	    return dto.getMaxQuantity();
    }

	/* (non-Javadoc)
     * @see com.hp.asi.core.api.repository.RepositoryEntityTypeParameter#getMinQuantity()
     */
    @Override
    public Integer getMinQuantity()
    {
	    return dto.getMinQuantity();
    }
}
