/*
 * Wraps one stored parameter of a repository entity, a RepositoryEntityParameterDTO, as a
 * RepositoryEntityParameter, with one shared wrapper per parameter id held in a static cache.
 * Instances come from getInstance, either by id, which loads the DTO from persistence on a cache
 * miss, or with a DTO already in hand, as RepositoryEntityImpl does. A parameter carries plain
 * string values and references to other entities by numeric id. Its owner, its type and the
 * referenced entities are resolved through the caches of the other wrapper classes. Setters write
 * through persistence first and then update the held DTO in place, without reloading it.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.common.DataType;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityParameter;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityParameterDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepositoryEntityParameterImpl implements Serializable, RepositoryEntityParameter
{
    private static final long serialVersionUID = 1;
    private final static RepositoryEntityParameterCache cache = new RepositoryEntityParameterCache();
    private RepositoryEntityParameterDTO dto;
    private String identifier;

    final static RepositoryEntityParameterImpl getInstance(int id)
    {
        RepositoryEntityParameterImpl ret = cache.getObject(id);
        if (ret == null)
        {
            ret = getInstance(id, getPersistence().getEntityParameter(id));
        }
        return ret;
    }

    /**
     * Used by RepositoryEntityImpl with DTOs it has already fetched, so a cache miss needs no
     * second persistence lookup by id.
     */
    final static RepositoryEntityParameterImpl getInstance(int id, RepositoryEntityParameterDTO dto)
    {
        return cache.addObject(id, dto);
    }

    private RepositoryEntityParameterImpl(RepositoryEntityParameterDTO dto)
    {
        this.dto = dto;
        // For example id 5 gives "RepositoryEntityParameterImpl_5"; the number after the last
        // underscore is what fromIdentifier recovers.
        this.identifier = RepositoryHelper.toIdentifier(getClass().getSimpleName(), dto.getId());
    }

    RepositoryEntityParameterDTO getDTO()
    {
        return dto;
    }
    
    /**
     * Public, unlike the entity wrapper's setter; it swaps only the record, so the new DTO has to
     * keep the same id as the identifier.
     */
    public void setDTO(RepositoryEntityParameterDTO dto)
    {
        this.dto = dto;
    }

    private final static class RepositoryEntityParameterCache
        extends WeakCache<Integer, RepositoryEntityParameterImpl, RepositoryEntityParameterDTO>
    {
        @Override
        protected RepositoryEntityParameterImpl createObject(Integer key, RepositoryEntityParameterDTO dto)
        {
            return new RepositoryEntityParameterImpl(dto);
        }
    }

    private static RepositoryPersistenceHelper getPersistence()
    {
        return RepositoryFactoryImpl.getPersistence();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#getDataType()
     */
    @Override
    public DataType getDataType()
    {
        return DataType.valueOf(dto.getDataType());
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
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#getName()
     */
    @Override
    public String getName()
    {
        return dto.getName();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#getOwner()
     */
    @Override
    public RepositoryEntity getOwner()
    {
        // The DTO stores the owning entity's numeric id; the result is null when
        // RepositoryEntityImpl can no longer load that entity.
        return RepositoryEntityImpl.getInstance(dto.getOwner());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#getType()
     */
    @Override
    public RepositoryEntityTypeParameter getType()
    {
        // The DTO's type field is a type-parameter id and is resolved through
        // RepositoryEntityTypeParameterImpl's cache.
        return RepositoryEntityTypeParameterImpl.getInstance(dto.getType());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#isEncrypted()
     */
    @Override
    public boolean isEncrypted()
    {
        return dto.isEncrypted();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#isUserInput()
     */
    @Override
    public boolean isUserInput()
    {
        return dto.isUserInput();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#isValueType()
     */
    @Override
    public boolean isValueType()
    {
        return dto.isValueType();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#getEntities()
     */
    @Override
    public List<RepositoryEntity> getEntities()
    {
        final List<RepositoryEntity> ret = new ArrayList<RepositoryEntity>();
        // Ids whose entity no longer loads are skipped, so the result can be shorter than the
        // stored id list; an empty id list yields an empty list.
        for (Integer entityId : dto.getEntityIds())
        {
            RepositoryEntityImpl entity = RepositoryEntityImpl.getInstance(entityId);
            if (entity != null)
                ret.add(entity);
        }
        return ret;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#getValues()
     */
    @Override
    public List<String> getValues()
    {
        return dto.getValues();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#setEntities(java.util.List)
     */
    @Override
    public void setEntities(List<RepositoryEntity> entities)
    {
        final List<Integer> values = new ArrayList<Integer>();
        for (RepositoryEntity entity : entities)
        {
            // Each entity's string id has to end in an underscore and a number, for example
            // "RepositoryEntityImpl_42" becomes 42; otherwise Integer.parseInt throws before
            // anything is written.
            values.add(RepositoryHelper.fromIdentifier(entity.getId()));
        }
        // Copied into a List<Object> because updateEntityParameter takes untyped values; setValues
        // uses the same call with strings.
        ArrayList<Object> entityList = new ArrayList<Object>();
        entityList.addAll(values);
        // Persistence is written before the held DTO changes, so if the write throws, the wrapper
        // keeps its old entity ids.
        getPersistence().updateEntityParameter(dto, entityList);
        // Only the entity id list of the held DTO is updated; the rest of the record is not
        // reloaded.
        dto.setEntityIds(values);
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryEntityParameter#setValues(java.util.List)
     */
    @Override
    public void setValues(List<String> values)
    {
        final ArrayList<Object> valueList = new ArrayList<Object>();
        valueList.addAll(values);
        // The same order as setEntities: store the values first, then mirror them into the held
        // DTO.
        getPersistence().updateEntityParameter(dto, valueList);
        dto.setValues(values);
    }
}
