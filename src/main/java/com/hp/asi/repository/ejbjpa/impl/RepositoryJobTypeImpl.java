/*
 * Wraps a job type's stored record behind RepositoryJobType and uses the same static per-id cache:
 * a miss reads the DTO through the persistence helper and registers a new wrapper. Simple getters
 * read the held DTO. getInstances and getJobTypeSteps query persistence with the held DTO on each
 * call and turn each returned record into a cached wrapper by id. getConfigurationType does the
 * same for the linked configuration type.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.core.api.repository.RepositoryJobTypeStep;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobTypeDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobTypeStepDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepositoryJobTypeImpl implements Serializable, RepositoryJobType
{
   private static final long serialVersionUID = 1L;

   private RepositoryJobTypeDTO dto;
   private String identifier;

   /**
    * Factory method
    *
    * @param id the job type ID
    * @return the RepositoryJobTypeImpl instance
    */
   static final RepositoryJobTypeImpl getInstance(final int id)
   {
      RepositoryJobTypeImpl object = cache.getObject(id);
      if (object == null) {
         // Reached only on a cache miss, when the lookup returned null for this id.
         object = getInstance(id, getPersistence().getJobType(id));
      }
      return object;
   }

   /**
    * Factory method
    *
    * @param id the job type ID
    * @param dto the RepositoryJobTypeDTO instance
    * @return the RepositoryJobTypeImpl instance
    */
   private static final RepositoryJobTypeImpl getInstance(final int id,
         final RepositoryJobTypeDTO dto)
   {
      return cache.addObject(id, dto);
   }

   /**
    * Private constructor
    *
    * @param dto the RepositoryJobTypeDTO instance
    */
   private RepositoryJobTypeImpl(final RepositoryJobTypeDTO dto)
   {
      this.dto = dto;

      // getId returns this string, built once from the simple class name and the record id.
      identifier = RepositoryHelper.toIdentifier(getClass().getSimpleName(),
            this.dto.getId());
   }

   /**
    * Gets the RepositoryJobTypeDTO instance
    *
    * @return the RepositoryJobTypeDTO instance
    */
   RepositoryJobTypeDTO getDTO()
   {
      return dto;
   }

   /**
    * Gets the RepositoryPersistenceHelper instance
    *
    * @return the RepositoryPersistenceHelper instance
    */
   private static RepositoryPersistenceHelper getPersistence()
   {
      return RepositoryFactoryImpl.getPersistence();
   }

   /**
    * Local cache for the RepositoryJobTypeImpl instances.
    */
   @SuppressWarnings("serial")
   private static class RepositoryJobTypeCache extends
         WeakCache<Integer, RepositoryJobTypeImpl, RepositoryJobTypeDTO>
   {
      @Override
      protected RepositoryJobTypeImpl createObject(final Integer id,
            final RepositoryJobTypeDTO dto)
      {
         return new RepositoryJobTypeImpl(dto);
      }
   }

   /**
    * The local cache
    */
   private static final RepositoryJobTypeCache cache =
         new RepositoryJobTypeCache();

   @Override
   public RepositoryConfigurationType getConfigurationType()
   {
      // The stored configuration-type reference becomes a wrapper through that class's own
      // factory.
      return RepositoryConfigurationTypeImpl.getInstance(dto.getConfigurationType());
   }

   @Override
   public String getDescription()
   {
      return dto.getDescription();
   }

   @Override
   public String getId()
   {
      return identifier;
   }

   @Override
   public List<? extends RepositoryJob> getInstances()
   {
      // Queried again on each call and not kept; an empty result gives an empty list, and the
      // order is whatever persistence returns.
      List<RepositoryJobDTO> jobs = getPersistence().getJobs(dto);
      List<RepositoryJobImpl> list = new ArrayList<RepositoryJobImpl>();
      for (RepositoryJobDTO job : jobs) {
         // Only the id is passed on, so the wrapper comes from RepositoryJobImpl's own cache or
         // lookup, not from the DTO just fetched.
         list.add(RepositoryJobImpl.getInstance(job.getId()));
      }

      return list;
   }

   @Override
   public List<? extends RepositoryJobTypeStep> getJobTypeSteps()
   {
      List<RepositoryJobTypeStepDTO> steps = getPersistence().getJobTypeSteps(dto);

      List<RepositoryJobTypeStepImpl> list = new ArrayList<RepositoryJobTypeStepImpl>();
      for (RepositoryJobTypeStepDTO step : steps) {
         // RepositoryJobTypeStepImpl.getInstance returns the cached wrapper for this id or, on a
         // miss, reads the step from persistence again by id.
         list.add(RepositoryJobTypeStepImpl.getInstance(step.getId()));
      }

      return list;
   }

   @Override
   public String getName()
   {
      return dto.getName();
   }

   @Override
   public String getCancelWorkflowFactoryName()
   {
      return dto.getCancelWorkflowFactoryName();
   }

   @Override
   public String getCancelWorkflowName()
   {
      return dto.getCancelWorkflowName();
   }

}
