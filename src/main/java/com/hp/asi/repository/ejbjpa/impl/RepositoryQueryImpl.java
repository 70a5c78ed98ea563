/*
 * Exposes a stored query DTO as a RepositoryQuery and shares one instance per query id through a
 * static WeakCache. getInstance(id) checks the cache first; on a miss it loads the DTO through the
 * persistence helper from RepositoryFactoryImpl and lets the cache build the object through
 * createObject. Name, description and query class are read from the held DTO. Parameters and the
 * entity type are resolved by id through their own classes' getInstance methods.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryQuery;
import com.hp.asi.core.api.repository.RepositoryQueryParameter;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryQueryDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryQueryParameterDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides an implementation of a RepositoryQuery.
 */
public class RepositoryQueryImpl implements Serializable, RepositoryQuery
{
    private static final long serialVersionUID = 1L;

    private static final RepositoryQueryCache cache =
            new RepositoryQueryCache();

    /**
     * On a miss the loaded DTO goes to addObject, and the object that call returns is what the
     * caller gets, so it comes from the cache rather than a direct constructor call.
     */
    static final RepositoryQueryImpl getInstance(int id)
    {
        RepositoryQueryImpl repositoryQueryImpl =
                cache.getObject(id);

        if (repositoryQueryImpl == null)
        {
            final RepositoryQueryDTO repositoryQueryDTO =
                    getPersistence().getQuery(id);
            repositoryQueryImpl = getInstance(id, repositoryQueryDTO);
        }

        return repositoryQueryImpl;
    }

    private static final RepositoryQueryImpl getInstance(int id,
            RepositoryQueryDTO repositoryQueryDTO)
    {
        return cache.addObject(id, repositoryQueryDTO);
    }

    private RepositoryQueryDTO dto;

    private String identifier;

    /**
     * Private; in this file only the cache's createObject calls it. The identifier is built once
     * from the simple class name and the DTO id.
     */
    private RepositoryQueryImpl(RepositoryQueryDTO repositoryQueryDTO)
    {
        this.dto = repositoryQueryDTO;
        this.identifier = RepositoryHelper.toIdentifier(this.getClass()
                .getSimpleName(), repositoryQueryDTO.getId());
    }

    RepositoryQueryDTO getDTO()
    {
        return this.dto;
    }

    private static RepositoryPersistenceHelper getPersistence()
    {
        return RepositoryFactoryImpl.getPersistence();
    }

    private static class RepositoryQueryCache extends WeakCache<Integer, 
        RepositoryQueryImpl, RepositoryQueryDTO>
    {
        @Override
        protected RepositoryQueryImpl createObject(Integer key,
                RepositoryQueryDTO object)
        {
            return new RepositoryQueryImpl(object);
        }

    }

    public String getDescription()
    {
        return this.dto.getDescription();
    }

    public RepositoryEntityType getEntityType()
    {
        return RepositoryEntityTypeImpl.getInstance(dto.getEntityType());
    }

    @Override
    public String getId()
    {
        return this.identifier;
    }

    public String getName()
    {
        return this.dto.getName();
    }

    /**
     * Works in two steps: a persistence lookup by name yields the parameter DTO, of which only the
     * id is kept. The cached parameter object for that id is then returned, which loads the DTO
     * again by id on a cache miss.
     */
    public RepositoryQueryParameter getParameter(String name)
    {
        final int id = getPersistence().getQueryParameter(this.dto, name).getId();
        return RepositoryQueryParameterImpl.getInstance(id);
    }

    /**
     * The loop variable dto shadows the field. Each listed DTO is resolved by id through the
     * parameter cache, so the result holds the shared cached instances in the order persistence
     * returned them.
     */
    public List<? extends RepositoryQueryParameter> getParameters()
    {
        List<RepositoryQueryParameterDTO> dtos = 
            getPersistence().getQueryParameters(this.dto);
        List<RepositoryQueryParameter> result = 
            new ArrayList<RepositoryQueryParameter>();
        for (RepositoryQueryParameterDTO dto : dtos)
        {
            RepositoryQueryParameter queryParameter = RepositoryQueryParameterImpl.getInstance(dto.getId());
            result.add(queryParameter);
        }
        return result;
    }

    public String getQueryClass()
    {
        return this.dto.getQueryClass();
    }

}
