/*
 * Presents a stored configuration through the RepositoryConfiguration API by wrapping its DTO.
 * Instances are shared through a static weak cache keyed by integer id; on a miss the DTO is
 * loaded from the persistence helper that RepositoryFactoryImpl supplies and the cache builds the
 * wrapper. Navigation methods ask persistence for related DTOs and turn each id into that class's
 * own cached wrapper. setInfo is the only writer: it updates the held DTO, persists it, then
 * reloads it.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationParameter;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationTypeParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RepositoryConfigurationImpl implements Serializable, RepositoryConfiguration
{

   private static final long serialVersionUID = 1L;

   private static final RepositoryConfigurationCache cache = new RepositoryConfigurationCache();

   /**
    * Cache first; only on a miss is the DTO fetched by id and handed to the cache, so repeated
    * calls for one id can return the same wrapper.
    */
   static final RepositoryConfigurationImpl getInstance(int id)
   {
      RepositoryConfigurationImpl instance = cache.getObject(id);

      if (instance == null)
      {
         RepositoryConfigurationDTO dto = getPersistence().getConfiguration(id);
         instance = getInstance(id, dto);
      }

      return instance;
   }

   private static final RepositoryConfigurationImpl getInstance(int id, RepositoryConfigurationDTO dto)
   {
      // The cache builds the wrapper through createObject with the given DTO.
      RepositoryConfigurationImpl instance = cache.addObject(id, dto);

      return instance;
   }

   /**
    * Replaced by setDTO and setInfo, while identifier keeps its first value.
    */
   private RepositoryConfigurationDTO dto;

   private String identifier;

   private RepositoryConfigurationImpl(RepositoryConfigurationDTO dto)
   {

      this.dto = dto;

      // The API identifier is computed once from the simple class name and the DTO id;
      // fromIdentifier turns such identifiers back into ints elsewhere.
      identifier = RepositoryHelper.toIdentifier(this.getClass().getSimpleName(), dto.getId());
   }

   RepositoryConfigurationDTO getDTO()
   {
      return dto;
   }

   void setDTO(RepositoryConfigurationDTO dto)
   {
      this.dto = dto;
   }

   private static RepositoryPersistenceHelper getPersistence()
   {
      return RepositoryFactoryImpl.getPersistence();
   }

   /**
    * Cache factory: the id argument is unused, since the DTO carries everything the constructor
    * needs.
    */
   private static class RepositoryConfigurationCache extends WeakCache<Integer, RepositoryConfigurationImpl, RepositoryConfigurationDTO>
   {

      @Override
      protected RepositoryConfigurationImpl createObject(Integer id, RepositoryConfigurationDTO dto)
      {
         return new RepositoryConfigurationImpl(dto);
      }
   }

   /**
    * Persistence DTOs supply only ids; each wrapper comes from the parameter cache, which may
    * reload the DTO by id on a miss. An empty persistence result gives an empty list.
    */
   public List<? extends RepositoryConfigurationParameter> getConfigurationParameters()
   {
      List<RepositoryConfigurationParameterDTO> temp = getPersistence().getConfigurationParameters(dto);

      List<RepositoryConfigurationParameter> parameters = new ArrayList<>();

      for (RepositoryConfigurationParameterDTO parameterDTO : temp)
      {
         RepositoryConfigurationParameterImpl instance = RepositoryConfigurationParameterImpl.getInstance(parameterDTO.getId());
         parameters.add(instance);
      }

      return parameters;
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
    * Built like getConfigurationParameters, but through the job cache.
    */
   public List<? extends RepositoryJob> getJobs()
   {
      List<RepositoryJobDTO> temp = getPersistence().getJobs(dto);

      List<RepositoryJob> jobs = new ArrayList<>();

      for (RepositoryJobDTO jobDTO : temp)
      {
         RepositoryJobImpl instance = RepositoryJobImpl.getInstance(jobDTO.getId());
         jobs.add(instance);
      }

      return jobs;
   }

   public String getName()
   {
      return dto.getName();
   }

   /**
    * Converts the type parameter's API identifier back to an int id, loads that type parameter,
    * then asks persistence for this configuration's parameter of that type; null means none
    * exists.
    */
   public RepositoryConfigurationParameter getParameter(RepositoryConfigurationTypeParameter identifier)
   {
      int typeParameterDTOID = RepositoryHelper.fromIdentifier(identifier.getId());

      RepositoryConfigurationTypeParameterDTO typeParameterDTO = getPersistence().getConfigurationTypeParameter(typeParameterDTOID);
      RepositoryConfigurationParameterDTO parameterDTO = getPersistence().getConfigurationParameter(typeParameterDTO, dto);

      if (parameterDTO == null)
         return null;
      else
         return RepositoryConfigurationParameterImpl.getInstance(parameterDTO.getId());

   }

   public RepositoryConfigurationParameter getParameter(String name)
   {
      // Returns null when this configuration has no parameter with that name.
      RepositoryConfigurationParameterDTO parameterDTO = getPersistence().getConfigurationParameterByName(dto, name);

      if (parameterDTO == null)
         return null;
      else
         return RepositoryConfigurationParameterImpl.getInstance(parameterDTO.getId());
   }

   public RepositoryConfigurationType getType()
   {
      // Resolved through the type cache by the DTO's type id.
      return RepositoryConfigurationTypeImpl.getInstance(dto.getTypeId());
   }

   public Date getTimestamp()
   {
      return dto.getTimestamp();
   }

   /**
    * The held DTO is changed before the update call, so if updateConfigurationInfo throws, this
    * wrapper still shows the new name and description.
    */
   public void setInfo(String name, String description)
   {
      dto.setName(name);
      dto.setDescription(description);

      getPersistence().updateConfigurationInfo(dto);

      // Reloading replaces the DTO with the stored state, so later getters read what persistence
      // now holds.
      dto = getPersistence().getConfiguration(dto.getId());
   }
}
