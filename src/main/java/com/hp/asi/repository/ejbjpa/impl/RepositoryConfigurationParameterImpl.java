/*
 * Presents a configuration parameter through the RepositoryConfigurationParameter API by wrapping
 * its DTO, with instances shared through a static weak cache keyed by id. Getters read the DTO,
 * and related objects (owner, type, entities) are resolved by id through the other wrapper
 * classes' caches. The two setters change the held DTO, make a persistence call to load the owning
 * configuration, then send the whole DTO to updateConfigurationParameter.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.common.DataType;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationParameter;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationParameterDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepositoryConfigurationParameterImpl implements Serializable, RepositoryConfigurationParameter
{

   private static final long serialVersionUID = 1L;

   private static final RepositoryConfigurationParameterCache cache = new RepositoryConfigurationParameterCache();

   /**
    * Cache lookup first; on a miss the DTO is loaded by id and added through the private overload.
    */
   static final RepositoryConfigurationParameterImpl getInstance(int id)
   {
      RepositoryConfigurationParameterImpl instance = cache.getObject(id);

      if (instance == null)
      {
         RepositoryConfigurationParameterDTO dto = getPersistence().getConfigurationParameter(id);
         instance = getInstance(id, dto);
      }

      return instance;
   }

   private static final RepositoryConfigurationParameterImpl getInstance(int id, RepositoryConfigurationParameterDTO dto)
   {
      RepositoryConfigurationParameterImpl instance = cache.addObject(id, dto);

      return instance;
   }

   private RepositoryConfigurationParameterDTO dto;

   private String identifier;

   private RepositoryConfigurationParameterImpl(RepositoryConfigurationParameterDTO dto)
   {
      this.dto = dto;

      // Fixed at construction; setDTO does not recompute it.
      identifier = RepositoryHelper.toIdentifier(this.getClass().getSimpleName(), dto.getId());
   }

   RepositoryConfigurationParameterDTO getDTO()
   {
      return dto;
   }

   private static RepositoryPersistenceHelper getPersistence()
   {
      return RepositoryFactoryImpl.getPersistence();
   }

   private static class RepositoryConfigurationParameterCache extends
               WeakCache<Integer, RepositoryConfigurationParameterImpl, RepositoryConfigurationParameterDTO>
   {

      @Override
      protected RepositoryConfigurationParameterImpl createObject(Integer id, RepositoryConfigurationParameterDTO dto)
      {
         return new RepositoryConfigurationParameterImpl(dto);
      }

   }

   public DataType getDataType()
   {
      // The stored string is converted by DataType.valueOf, so its value must be a name that
      // DataType accepts.
      return DataType.valueOf(dto.getDataType());
   }

   public String getId()
   {
      return identifier;
   }

   public String getName()
   {
      return dto.getName();
   }

   public RepositoryConfiguration getOwner()
   {
      // The owner id becomes a configuration wrapper through that class's cache.
      return RepositoryConfigurationImpl.getInstance(dto.getOwner());
   }

   public RepositoryConfigurationTypeParameter getType()
   {
      return RepositoryConfigurationTypeParameterImpl.getInstance(dto.getType());
   }

   public boolean isEncrypted()
   {
      return dto.isEncrypted();
   }

   public boolean isUserInput()
   {
      return dto.isUserInput();
   }

   public boolean isValueType()
   {
      return dto.isValueType();
   }

   /**
    * Each stored id becomes an entity wrapper in the same order; a null id list throws
    * NullPointerException in the loop.
    */
   public List<RepositoryEntity> getEntities()
   {
      List<RepositoryEntity> entities = new ArrayList<>();
      for (int entityID : dto.getEntityIds())
      {
         entities.add(RepositoryEntityImpl.getInstance(entityID));
      }

      return entities;

   }

   public List<String> getValues()
   {
      // Returns the DTO's own list; edits to it are not persisted unless setValues is later
      // called.
      return dto.getValues();
   }

   /**
    * Turns each entity's API identifier back into an int id, keeping order, before replacing the
    * DTO's id list.
    */
   public void setEntities(List<RepositoryEntity> entities)
   {
      List<Integer> entityIDs = new ArrayList<>();
      for (RepositoryEntity entity : entities)
      {
         entityIDs.add(RepositoryHelper.fromIdentifier(entity.getId()));
      }

      dto.setEntityIds(entityIDs);

      // Reload the owning configuration before updating the parameter.
      getPersistence().getConfiguration(dto.getOwner());

      // Sends the whole DTO, so any local changes to values are written as well.
      getPersistence().updateConfigurationParameter(dto);

   }

   public void setValues(List<String> values)
   {
      // The DTO copies the list, so later edits to the caller's list are not stored.
      dto.setValues(values);

      // Reload the owning configuration before updating the parameter.
      getPersistence().getConfiguration(dto.getOwner());

      getPersistence().updateConfigurationParameter(dto);
   }

   /**
    * Swaps the wrapped DTO in place; identifier still reflects the id of the first DTO.
    */
   public void setDTO(RepositoryConfigurationParameterDTO dto)
   {
      this.dto = dto;

   }

}
