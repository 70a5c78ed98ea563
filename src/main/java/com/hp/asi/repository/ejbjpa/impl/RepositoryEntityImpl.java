/*
 * Wraps a stored repository entity record, a RepositoryEntityDTO, behind the RepositoryEntity API,
 * with one shared wrapper per numeric id held in a static cache. Code in the package gets
 * instances through getInstance, which checks the cache first and fetches the DTO from the
 * persistence helper supplied by RepositoryFactoryImpl only on a miss. Read methods answer from
 * the held DTO. Parameter and type lookups go back to persistence and pass their results to the
 * caches of the parameter and type wrapper classes. Writes go through persistence and then reload
 * the DTO, so the cached wrapper shows the stored state.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityParameter;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityParameterDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RepositoryEntityImpl implements Serializable, RepositoryEntity
{
    private static final long serialVersionUID = 1;
    /**
     * Static, so every lookup in the package shares one cache keyed by id; its createObject
     * override below is the only place the private constructor is called.
     */
    private final static RepositoryEntityCache cache = new RepositoryEntityCache();
    private RepositoryEntityDTO dto;
    /**
     * Built once from the class's simple name and the DTO id, for example id 42 gives
     * "RepositoryEntityImpl_42"; RepositoryHelper.fromIdentifier parses the number after the last
     * underscore back out, so this format has to stay as it is.
     */
    private String identifier;

    /**
     * Returns null when the id is neither cached nor found by persistence, so callers such as
     * RepositoryEntityParameterImpl have to check the result for null.
     */
    final static RepositoryEntityImpl getInstance(int id)
    {
        RepositoryEntityImpl ret = cache.getObject(id);
        if (ret == null)
        {
            final RepositoryEntityDTO entityDTO = getPersistence().getEntity(id);
            if (entityDTO == null)
            {
                return null;
            }
            ret = getInstance(id, entityDTO);
        }

        return ret;
    }

    /**
     * Hands the freshly loaded DTO to the cache under its id; the cache builds the wrapper through
     * the createObject override.
     */
    private final static RepositoryEntityImpl getInstance(int id, RepositoryEntityDTO entity)
    {
        return cache.addObject(id, entity);
    }

    private RepositoryEntityImpl(RepositoryEntityDTO dto)
    {
        this.dto = dto;
        this.identifier = RepositoryHelper.toIdentifier(getClass().getSimpleName(), dto.getId());
    }

    RepositoryEntityDTO getDTO()
    {
        return dto;
    }

    /**
     * Replaces only the backing record and leaves the identifier as built in the constructor, so
     * the new DTO has to carry the same id.
     */
    void setDTO(RepositoryEntityDTO dto)
    {
        this.dto = dto;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntity#getDescription()
     */
    @Override
    public String getDescription()
    {
        return dto.getDescription();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntity#getId()
     */
    @Override
    public String getId()
    {
        return identifier;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntity#getName()
     */
    @Override
    public String getName()
    {
        return dto.getName();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntity#getParameter(com.hp.asi.core.api.repository.RepositoryEntityTypeParameter)
     */
    @Override
    public RepositoryEntityParameter getParameter(RepositoryEntityTypeParameter type)
    {
        // The argument has to be this package's RepositoryEntityTypeParameterImpl, because its DTO
        // is needed for the query; any other implementation of the interface throws
        // ClassCastException here.
        RepositoryEntityTypeParameterImpl typeParam = ((RepositoryEntityTypeParameterImpl) type);
        return getParameter(getPersistence().getEntityParameter(typeParam.getDTO(), dto));
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntity#getParameter(java.lang.String)
     */
    @Override
    public RepositoryEntityParameter getParameter(String type)
    {
        return getParameter(getPersistence().getEntityParameterByName(dto, type));
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntity#getParameters()
     */
    @Override
    public List<? extends RepositoryEntityParameter> getParameters()
    {
        // Each parameter DTO is wrapped through the parameter cache under its own id, together
        // with the DTO already fetched; an entity with no parameters yields an empty list.
        final List<RepositoryEntityParameterDTO> dtoList = getPersistence().getEntityParameters(dto);
        final List<RepositoryEntityParameter> list = new ArrayList<RepositoryEntityParameter>(dtoList.size());
        for (RepositoryEntityParameterDTO param : dtoList)
        {
            list.add(getParameter(param));
        }
        return list;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntity#getType()
     */
    @Override
    public RepositoryEntityType getType()
    {
        // Resolved on each call from the stored type id through RepositoryEntityTypeImpl's cache,
        // not held in a field.
        return RepositoryEntityTypeImpl.getInstance(dto.getTypeId());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntity#setInfo(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public void setInfo(String fieldName, String value)
    {
        // Persists first and then re-reads the whole record by id, so getName, getDescription and
        // getTimestamp see the stored change.
        getPersistence().updateEntityInfo(dto, fieldName, value);
        this.dto = getPersistence().getEntity(dto.getId());
    }

    /**
     * Shared by both getParameter overloads: a lookup that finds no parameter yields null instead
     * of a wrapper.
     */
    private static RepositoryEntityParameterImpl getParameter(RepositoryEntityParameterDTO dto)
    {
        if (dto == null)
        {
            return null;
        }
        return RepositoryEntityParameterImpl.getInstance(dto.getId(), dto);
    }

    private final static class RepositoryEntityCache
        extends WeakCache<Integer, RepositoryEntityImpl, RepositoryEntityDTO>
    {
        @Override
        protected RepositoryEntityImpl createObject(Integer key, RepositoryEntityDTO dto)
        {
            return new RepositoryEntityImpl(dto);
        }
    }

    /**
     * Looked up on each call instead of held in a field; the serializable instance holds only its
     * DTO and identifier.
     */
    private static RepositoryPersistenceHelper getPersistence()
    {
        return RepositoryFactoryImpl.getPersistence();
    }

	/* (non-Javadoc)
     * @see com.hp.asi.core.api.repository.RepositoryEntity#getTimestamp()
     */
    public Date getTimestamp()
    {
	    return dto.getTimestamp();
    }
}
