/*
 * Presents a configuration type through the RepositoryConfigurationType API by wrapping its DTO,
 * with instances shared through a static weak cache keyed by id. Methods reach the type's
 * configurations, its parameter definitions, its sub-types and its super type by asking
 * persistence for DTOs and resolving them to cached wrappers. The type hierarchy is walked one
 * step at a time: getSuperType reads an id from this DTO, while getSubTypes queries persistence.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationTypeDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationTypeParameterDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepositoryConfigurationTypeImpl implements Serializable, RepositoryConfigurationType
{

   private static final long serialVersionUID = 1L;

   private static final RepositoryConfigurationTypeCache cache = new RepositoryConfigurationTypeCache();

   /**
    * Cache lookup first; a miss loads the type DTO by id and lets the cache build the wrapper.
    */
   static final RepositoryConfigurationTypeImpl getInstance(int id)
   {
      RepositoryConfigurationTypeImpl instance = cache.getObject(id);

      if (instance == null)
      {
         RepositoryConfigurationTypeDTO dto = getPersistence().getConfigurationType(id);
         instance = getInstance(id, dto);
      }

      return instance;
   }

   private static final RepositoryConfigurationTypeImpl getInstance(int id, RepositoryConfigurationTypeDTO dto)
   {
      RepositoryConfigurationTypeImpl instance = cache.addObject(id, dto);

      return instance;
   }

   private RepositoryConfigurationTypeDTO dto;

   private String identifier;

   private RepositoryConfigurationTypeImpl(RepositoryConfigurationTypeDTO dto)
   {
      this.dto = dto;

      // Identifier built once from the simple class name and DTO id.
      identifier = RepositoryHelper.toIdentifier(this.getClass().getSimpleName(), dto.getId());
   }

   RepositoryConfigurationTypeDTO getDTO()
   {
      return dto;
   }

   private static RepositoryPersistenceHelper getPersistence()
   {
      return RepositoryFactoryImpl.getPersistence();
   }

   private static class RepositoryConfigurationTypeCache extends
               WeakCache<Integer, RepositoryConfigurationTypeImpl, RepositoryConfigurationTypeDTO>
   {

      @Override
      protected RepositoryConfigurationTypeImpl createObject(Integer id, RepositoryConfigurationTypeDTO dto)
      {
         return new RepositoryConfigurationTypeImpl(dto);
      }

   }

   public String getDescription()
   {
      return dto.getDescription();
   }

   @Override
   public String getId()
   {
      return identifier;
   }

   /**
    * Persistence is queried with this type's DTO; each result's id then resolves through the
    * configuration cache.
    */
   public List<? extends RepositoryConfiguration> getInstances()
   {
      List<RepositoryConfigurationDTO> temp = getPersistence().getConfigurations(dto);

      List<RepositoryConfiguration> configurations = new ArrayList<>();
      // The loop variable shadows the field dto, so inside this loop dto is each configuration,
      // not this type.
      for (RepositoryConfigurationDTO dto : temp)
      {
         RepositoryConfiguration configuration = RepositoryConfigurationImpl.getInstance(dto.getId());
         configurations.add(configuration);
      }

      return configurations;
   }

   public String getName()
   {
      return dto.getName();
   }

   /**
    * Unlike the other lists here, wrappers are seeded with the DTOs just loaded, so a cache miss
    * needs no second load per parameter.
    */
   public List<? extends RepositoryConfigurationTypeParameter> getParameters()
   {
      List<RepositoryConfigurationTypeParameterDTO> temp = getPersistence().getConfigurationTypeParameters(dto);

      List<RepositoryConfigurationTypeParameter> parameters = new ArrayList<>(temp.size());
      for (RepositoryConfigurationTypeParameterDTO dto : temp)
      {
         parameters.add(getTypeParameter(dto));
      }

      return parameters;
   }

   private static RepositoryConfigurationTypeParameterImpl getTypeParameter(RepositoryConfigurationTypeParameterDTO dto)
   {
      // Uses the package-visible overload that adds the given DTO to the type-parameter cache.
      return RepositoryConfigurationTypeParameterImpl.getInstance(dto.getId(), dto);
   }

   public RepositoryConfigurationTypeParameter getParameter(String name)
   {
      // Null when this type has no parameter of that name; otherwise the wrapper is found by id.
      RepositoryConfigurationTypeParameterDTO parameterDTO = getPersistence().getConfigurationTypeParameterByName(dto, name);

      if (parameterDTO == null)
         return null;
      else
         return RepositoryConfigurationTypeParameterImpl.getInstance(parameterDTO.getId());
   }

   /**
    * Sub-types come from a persistence query, each resolved through this class's cache.
    */
   @Override
   public List<? extends RepositoryConfigurationType> getSubTypes()
   {
      List<RepositoryConfigurationTypeDTO> dtos = getPersistence().getSubTypes(dto);

      List<RepositoryConfigurationType> types = new ArrayList<>(dtos.size());
      for (RepositoryConfigurationTypeDTO dto : dtos)
      {
         types.add(RepositoryConfigurationTypeImpl.getInstance(dto.getId()));
      }

      return types;
   }

   /**
    * Any negative super-type id means there is none, so null is returned; for example -1 gives
    * null and 3 gives the cached type 3.
    */
   public RepositoryConfigurationType getSuperType()
   {
      int superTypeId = dto.getSuperTypeId();

      if (superTypeId < 0)
         return null;
      else
         return getInstance(superTypeId);
   }

   @Override
   public boolean isAbstract()
   {
      return dto.isAbstract();
   }
}
