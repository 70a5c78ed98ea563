/*
 * Exposes a stored query parameter DTO as a RepositoryQueryParameter and shares one instance per
 * parameter id through a static WeakCache. getInstance(id) returns the cached object or, on a
 * miss, loads the DTO through the persistence helper and has the cache build it with createObject.
 * Most accessors read fields of the held DTO directly. The entity type and the owning query are
 * stored as ids and resolved through the getInstance caches of RepositoryEntityTypeImpl and
 * RepositoryQueryImpl.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.common.DataType;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryQuery;
import com.hp.asi.core.api.repository.RepositoryQueryParameter;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryQueryParameterDTO;

import java.io.Serializable;

/**
 * Provides an implementation of a RepositoryQueryParameter
 */
public class RepositoryQueryParameterImpl implements Serializable,
        RepositoryQueryParameter
{

    private static final long serialVersionUID = 1L;

    private static final RepositoryQueryParameterCache cache =
            new RepositoryQueryParameterCache();

    /**
     * Follows the same cache-then-load sequence as RepositoryQueryImpl.getInstance: getObject
     * first, and only on null a persistence read followed by addObject.
     */
    static final RepositoryQueryParameterImpl getInstance(int id)
    {
        RepositoryQueryParameterImpl repositoryQueryParameterImpl =
                cache.getObject(id);

        if (repositoryQueryParameterImpl == null)
        {
            final RepositoryQueryParameterDTO repositoryQueryParameterDTO =
                    getPersistence().getQueryParameter(id);
            repositoryQueryParameterImpl = getInstance(id,
                    repositoryQueryParameterDTO);
        }

        return repositoryQueryParameterImpl;
    }

    private static final RepositoryQueryParameterImpl getInstance(int id,
            RepositoryQueryParameterDTO repositoryQueryParameterDTO)
    {
        return cache.addObject(id,
                repositoryQueryParameterDTO);
    }

    private RepositoryQueryParameterDTO dto;

    private String identifier;

    /**
     * The identifier is fixed at construction from the simple class name and the DTO id, so getId
     * never goes back to persistence.
     */
    private RepositoryQueryParameterImpl(
            RepositoryQueryParameterDTO repositoryQueryParameterDTO)
    {
        this.dto = repositoryQueryParameterDTO;
        this.identifier = RepositoryHelper.toIdentifier(this.getClass()
                .getSimpleName(), repositoryQueryParameterDTO.getId());
    }

    RepositoryQueryParameterDTO getDTO()
    {
        return this.dto;
    }

    private static RepositoryPersistenceHelper getPersistence()
    {
        return RepositoryFactoryImpl.getPersistence();
    }

    private static class RepositoryQueryParameterCache extends WeakCache<Integer,
        RepositoryQueryParameterImpl, RepositoryQueryParameterDTO>
    {
        @Override
        protected RepositoryQueryParameterImpl createObject(Integer key,
                RepositoryQueryParameterDTO object)
        {
            return new RepositoryQueryParameterImpl(object);
        }

    }

    /**
     * Converts the stored data type name with DataType.valueOf, so the DTO's string has to match a
     * DataType constant name exactly.
     */
    public DataType getDataType()
    {
        return DataType.valueOf(this.dto.getDataType());
    }

    public String getDescription()
    {
        return this.dto.getDescription();
    }

    /**
     * An id of -1 stands for no entity type and yields null; any other id is resolved through the
     * entity type's getInstance.
     */
    public RepositoryEntityType getEntityType()
    {
        final int id = this.dto.getEntityType();
        if (id == -1)
        {
            return null;
        }
        return RepositoryEntityTypeImpl.getInstance(id);
    }

    public String getId()
    {
        return this.identifier;
    }

    public String getName()
    {
        return this.dto.getName();
    }

    /**
     * The owner is held as a query id in the DTO and resolved through
     * RepositoryQueryImpl.getInstance, which loads the query on a cache miss.
     */
    public RepositoryQuery getOwner()
    {
        return RepositoryQueryImpl.getInstance(this.dto.getOwner());
    }

    public boolean isEncrypted()
    {
        return this.dto.isEncrypted();
    }

    /**
     * Reads the DTO's isValue flag under the interface name isValueType.
     */
    public boolean isValueType()
    {
        return this.dto.isValue();
    }

    /**
     * Returns Integer rather than int, so the DTO's value, including null, passes through without
     * unboxing; getMinQuantity does the same.
     */
    public Integer getMaxQuantity()
    {
        return this.dto.getMaxQuantity();
    }

    public Integer getMinQuantity()
    {
        return this.dto.getMinQuantity();
    }

    public boolean isUserInput()
    {
        return this.dto.isUserInput();
    }

    public boolean isOptional()
    {
        return this.dto.isOptional();
    }

}
