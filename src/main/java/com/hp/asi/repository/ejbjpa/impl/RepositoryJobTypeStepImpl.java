package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.repository.RepositoryJobTypeStep;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobTypeStepDTO;

import java.io.Serializable;

/**
 * Wraps a RepositoryJobTypeStepDTO as a RepositoryJobTypeStep, with one shared instance per ID
 * handed out through the private cache.
 */
public class RepositoryJobTypeStepImpl implements Serializable,
      RepositoryJobTypeStep
{
   private static final long serialVersionUID = 1L;

   private RepositoryJobTypeStepDTO dto;
   private String identifier;

   /**
    * Factory method
    *
    * @param id the job type step ID
    * @return the RepositoryJobTypeStepImpl instance
    */
   static final RepositoryJobTypeStepImpl getInstance(final int id)
   {
      // Only a cache miss reaches persistence. The loaded DTO is passed to addObject, which
      // creates the wrapper through createObject.
      RepositoryJobTypeStepImpl object = cache.getObject(id);
      if (object == null) {
         object = getInstance(id, getPersistence().getJobTypeStep(id));
      }
      return object;
   }

   /**
    * Factory method
    *
    * @param id the job type step ID
    * @param dto the RepositoryJobTypeStepDTO instance
    * @return the RepositoryJobTypeStepImpl instance
    */
   private static final RepositoryJobTypeStepImpl getInstance(final int id,
         final RepositoryJobTypeStepDTO dto)
   {
      return cache.addObject(id, dto);
   }

   /**
    * Private constructor
    *
    * @param dto the RepositoryJobTypeStepDTO instance
    */
   private RepositoryJobTypeStepImpl(final RepositoryJobTypeStepDTO dto)
   {
      this.dto = dto;

      // Built once from the DTO's ID. There is no setter for the DTO, so the identifier and the
      // data cannot drift apart.
      identifier = RepositoryHelper.toIdentifier(getClass().getSimpleName(),
            this.dto.getId());
   }

   /**
    * Gets the RepositoryJobTypeStepDTO instance
    *
    * @return the RepositoryJobTypeStepDTO instance
    */
   RepositoryJobTypeStepDTO getDTO()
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
    * Local cache for the RepositoryJobTypeStepImpl instances.
    */
   @SuppressWarnings("serial")
   private static class RepositoryJobTypeStepCache extends
         WeakCache<Integer, RepositoryJobTypeStepImpl, RepositoryJobTypeStepDTO>
   {
      @Override
      protected RepositoryJobTypeStepImpl createObject(final Integer id,
            final RepositoryJobTypeStepDTO dto)
      {
         return new RepositoryJobTypeStepImpl(dto);
      }
   }

   /**
    * The local cache
    */
   private static final RepositoryJobTypeStepCache cache =
         new RepositoryJobTypeStepCache();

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
   public String getName() {
      return dto.getName();
   }

   @Override
   public int getSequenceNumber()
   {
      return dto.getSequenceNumber();
   }

   @Override
   public String getWorkflowFactory()
   {
      return dto.getWorkflowFactory();
   }

   @Override
   public String getWorkflowName()
   {
      return dto.getWorkflowName();
   }

   @Override
   public RepositoryJobTypeImpl getOwner()
   {
      // The owner is stored as an ID and resolved on each call through RepositoryJobTypeImpl's
      // cache. It is returned as the concrete type, not the interface.
      return RepositoryJobTypeImpl.getInstance(dto.getOwner());
   }

   @Override
   public boolean isOptional()
   {
      return dto.isOptional();
   }

   @Override
   public boolean isUserIntervention()
   {
      return dto.isUserIntervention();
   }

}
