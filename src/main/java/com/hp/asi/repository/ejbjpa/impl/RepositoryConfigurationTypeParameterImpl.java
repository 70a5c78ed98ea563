/*
 * Presents a configuration type's parameter definition through the
 * RepositoryConfigurationTypeParameter API by wrapping its DTO, with instances shared through a
 * static weak cache keyed by id. The two-argument getInstance is package-visible so the owning
 * type can seed the cache with DTOs it already loaded. Getters read the DTO directly, while the
 * owner and entity type are resolved by id through their own caches.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.common.DataType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationTypeParameterDTO;

import java.io.Serializable;

public class RepositoryConfigurationTypeParameterImpl implements Serializable, RepositoryConfigurationTypeParameter
{
   private static final long serialVersionUID = 1L;

   private static final RepositoryConfigurationTypeParameterCache cache = new RepositoryConfigurationTypeParameterCache();

   /**
    * Checks the cache first and only loads the DTO from persistence when the cache has no entry
    * for this id.
    */
   static final RepositoryConfigurationTypeParameterImpl getInstance(int id)
   {
      RepositoryConfigurationTypeParameterImpl instance = cache.getObject(id);

      if (instance == null)
      {
         RepositoryConfigurationTypeParameterDTO dto = getPersistence().getConfigurationTypeParameter(id);
         instance = getInstance(id, dto);
      }

      return instance;
   }

   /**
    * Callers that already hold the DTO use this to avoid a second persistence load.
    */
   static final RepositoryConfigurationTypeParameterImpl getInstance(int id, RepositoryConfigurationTypeParameterDTO dto)
   {
      RepositoryConfigurationTypeParameterImpl instance = cache.addObject(id, dto);

      return instance;
   }

   private RepositoryConfigurationTypeParameterDTO dto;

   private String identifier;

   private RepositoryConfigurationTypeParameterImpl(RepositoryConfigurationTypeParameterDTO dto)
   {
      this.dto = dto;

      // Identifier fixed at construction from the simple class name and DTO id.
      identifier = RepositoryHelper.toIdentifier(this.getClass().getSimpleName(), dto.getId());
   }

   RepositoryConfigurationTypeParameterDTO getDTO()
   {
      return dto;
   }

   private static RepositoryPersistenceHelper getPersistence()
   {
      return RepositoryFactoryImpl.getPersistence();
   }

   private static class RepositoryConfigurationTypeParameterCache extends
               WeakCache<Integer, RepositoryConfigurationTypeParameterImpl, RepositoryConfigurationTypeParameterDTO>
   {

      @Override
      protected RepositoryConfigurationTypeParameterImpl createObject(Integer id, RepositoryConfigurationTypeParameterDTO dto)
      {
         return new RepositoryConfigurationTypeParameterImpl(dto);
      }

   }

   public DataType getDataType()
   {
      return DataType.valueOf(dto.getDataType());
   }

   @Override
   public String getId()
   {
      return identifier;
   }

   public String getName()
   {
      return dto.getName();
   }

   /**
    * Declared with the concrete class as return type, which a caller in this package can use
    * without casting.
    */
   @Override
   public RepositoryConfigurationTypeImpl getOwner()
   {
      return RepositoryConfigurationTypeImpl.getInstance(dto.getOwner());
   }

   public String getDescription()
   {
      return dto.getDescription();
   }

   /**
    * Only -1 is treated as no entity type and gives null; any other value is looked up through the
    * entity type cache.
    */
   public RepositoryEntityType getEntityType()
   {
      int repositoryEntityTypeId = dto.getEntityType();
      if (repositoryEntityTypeId == -1)
         return null;
      else
         return RepositoryEntityTypeImpl.getInstance(repositoryEntityTypeId);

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
      // The API name isValueType maps to the DTO's isValue.
      return dto.isValue();
   }

   /**
    * Both quantity bounds are passed straight from the DTO as boxed Integer values.
    */
   public Integer getMaxQuantity()
   {
      return dto.getMaxQuantity();
   }

   public Integer getMinQuantity()
   {
      return dto.getMinQuantity();
   }
}
