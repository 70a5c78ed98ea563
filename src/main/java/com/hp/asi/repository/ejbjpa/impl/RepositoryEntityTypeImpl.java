/*
 * Presents a stored entity type definition, a RepositoryEntityTypeDTO, as a RepositoryEntityType,
 * with one wrapper per type id held in a static cache. A type has parameter definitions, queries,
 * instances, and a place in a super and sub type hierarchy. Each of these is fetched from the
 * persistence helper on every call instead of being held. Returned items are wrapped through the
 * caches of RepositoryEntityImpl, RepositoryEntityTypeParameterImpl, RepositoryQueryImpl and this
 * class, so repeated calls go through the same per-id caches. The type is read-only here: none of
 * its methods writes back to persistence.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryQuery;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityTypeDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityTypeParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryQueryDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepositoryEntityTypeImpl implements Serializable, RepositoryEntityType
{
    private static final long serialVersionUID = 1;
    private final static RepositoryEntityTypeCache cache = new RepositoryEntityTypeCache();
    private RepositoryEntityTypeDTO dto;
    private String identifier;

    /**
     * On a miss the type DTO is fetched by id and handed to the cache; the other wrappers call
     * this to turn type ids stored in their DTOs into objects.
     */
    final static RepositoryEntityTypeImpl getInstance(int id)
    {
        RepositoryEntityTypeImpl ret = cache.getObject(id);
        if (ret == null)
        {
            ret = getInstance(id, getPersistence().getEntityType(id));
        }
        return ret;
    }

    private final static RepositoryEntityTypeImpl getInstance(int id, RepositoryEntityTypeDTO entityType)
    {
        return cache.addObject(id, entityType);
    }

    private RepositoryEntityTypeImpl(RepositoryEntityTypeDTO dto)
    {
        this.dto = dto;
        // For example id 3 gives "RepositoryEntityTypeImpl_3".
        this.identifier = RepositoryHelper.toIdentifier(getClass().getSimpleName(), dto.getId());
    }

    RepositoryEntityTypeDTO getDTO()
    {
        return dto;
    }

    private final static class RepositoryEntityTypeCache
        extends WeakCache<Integer, RepositoryEntityTypeImpl, RepositoryEntityTypeDTO>
    {
        @Override
        protected RepositoryEntityTypeImpl createObject(Integer key, RepositoryEntityTypeDTO dto)
        {
            return new RepositoryEntityTypeImpl(dto);
        }
    }

    private static RepositoryPersistenceHelper getPersistence()
    {
        return RepositoryFactoryImpl.getPersistence();
    }

    // ---------------------------------------
    // Interface Identifiable
    // ---------------------------------------
    /**
     * @see com.hp.asi.core.api.common.Identifable#getId()
     */
    @Override
    public String getId()
    {
        return identifier;
    }

    // ---------------------------------------
    // Interface NamedEntity
    // ---------------------------------------
    /**
     * @see com.hp.asi.core.api.common.NamedEntity#getDescription()
     */
    @Override
    public String getDescription()
    {
        return dto.getDescription();
    }

    /**
     * @see com.hp.asi.core.api.common.NamedEntity#getName()
     */
    @Override
    public String getName()
    {
        return dto.getName();
    }

    // ---------------------------------------
    // Interface RepositoryEntityType
    // ---------------------------------------
    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityType#getInstances()
     */
    @Override
    public List<? extends RepositoryEntity> getInstances()
    {
        final List<RepositoryEntity> list;
        // Only the ids of the loaded DTOs are used: each instance is resolved through
        // RepositoryEntityImpl.getInstance, which returns the cached wrapper or loads the record
        // again by id.
        final List<RepositoryEntityDTO> entities = getPersistence().getEntities(dto);
        list = new ArrayList<RepositoryEntity>(entities.size());
        for (RepositoryEntityDTO entityDTO : entities)
        {
            final RepositoryEntityImpl entity;
            entity = RepositoryEntityImpl.getInstance(entityDTO.getId());
            list.add(entity);
        }
        return list;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityType#getParameter(java.lang.String)
     */
    @Override
    public RepositoryEntityTypeParameter getParameter(String name)
    {
        final RepositoryEntityTypeParameterDTO paramDTO;
        // The named parameter has to exist for this type, because the returned DTO is dereferenced
        // directly; its id is then resolved through the type-parameter cache.
        paramDTO = getPersistence().getEntityTypeParameterByName(dto, name);
        return RepositoryEntityTypeParameterImpl.getInstance(paramDTO.getId());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityType#getParameters()
     */
    @Override
    public List<? extends RepositoryEntityTypeParameter> getParameters()
    {
        final List<RepositoryEntityTypeParameter> list;
        final List<RepositoryEntityTypeParameterDTO> parameters = getPersistence().getEntityTypeParameters(dto);
        list = new ArrayList<RepositoryEntityTypeParameter>(parameters.size());
        for (RepositoryEntityTypeParameterDTO paramDTO : parameters)
        {
            final RepositoryEntityTypeParameterImpl param;
            // Unlike getInstances, the already loaded DTO is passed along, so a cache miss needs
            // no second fetch.
            param = getTypeParameter(paramDTO);
            list.add(param);
        }
        return list;
    }

    /**
     * Registers the DTO under its own id in RepositoryEntityTypeParameterImpl's cache and returns
     * the wrapper for that id.
     */
    private static RepositoryEntityTypeParameterImpl getTypeParameter(RepositoryEntityTypeParameterDTO paramDTO)
    {
        return RepositoryEntityTypeParameterImpl.getInstance(paramDTO.getId(), paramDTO);
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityType#getQueries()
     */
    @Override
    public List<? extends RepositoryQuery> getQueries()
    {
        final List<RepositoryQuery> list;
        // Each query DTO contributes only its id, which RepositoryQueryImpl.getInstance turns into
        // a wrapper; a type without queries yields an empty list.
        final List<RepositoryQueryDTO> queries = getPersistence().getQueries(dto);
        list = new ArrayList<RepositoryQuery>(queries.size());
        for (RepositoryQueryDTO queryDTO : queries)
        {
            final RepositoryQueryImpl query;
            query = RepositoryQueryImpl.getInstance(queryDTO.getId());
            list.add(query);
        }
        return list;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityType#getSubTypes()
     */
    @Override
    public List<? extends RepositoryEntityType> getSubTypes()
    {
        final List<RepositoryEntityType> list;
        // Sub types as reported by persistence, each turned back into a wrapper of this class
        // through getInstance by its id.
        final List<RepositoryEntityTypeDTO> subTypes = getPersistence().getSubTypes(dto);
        list = new ArrayList<RepositoryEntityType>(subTypes.size());
        for (RepositoryEntityTypeDTO typeDTO : subTypes)
        {
            final RepositoryEntityTypeImpl type;
            type = RepositoryEntityTypeImpl.getInstance(typeDTO.getId());
            list.add(type);
        }
        return list;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityType#getSuperType()
     */
    @Override
    public RepositoryEntityType getSuperType()
    {
        // A negative super type id means the type has no parent: -1 returns null, while 7 returns
        // the wrapper for type 7.
        final int superTypeId = dto.getSuperTypeId();
        if (superTypeId < 0)
        {
            return null;
        }
        return RepositoryEntityTypeImpl.getInstance(superTypeId);
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityType#isAbstract()
     */
    @Override
    public boolean isAbstract()
    {
        return dto.isAbstract();
    }
}
