/*
 * Wraps a job step's stored record (a RepositoryJobStepDTO) behind the RepositoryJobStep interface
 * and hands out instances through a static cache keyed by step id. On a cache miss the step is
 * read from persistence and registered. Most getters read straight from the held DTO. getJob,
 * getType and getUserExit turn stored ids into wrappers through the other classes' own cached
 * factories. The two setters change the DTO first and then write the whole DTO back with one
 * updateJobStepInfo call.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobStep;
import com.hp.asi.core.api.repository.RepositoryJobTypeStep;
import com.hp.asi.core.api.repository.RepositoryUserExitStep;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobStepDTO;

import java.io.Serializable;
import java.util.Date;

public class RepositoryJobStepImpl implements Serializable,
      RepositoryJobStep
{
   private static final long serialVersionUID = 1L;

   private RepositoryJobStepDTO dto;
   /**
    * Built once in the constructor from the simple class name and the DTO id; getId returns it,
    * and setDTO does not rebuild it.
    */
   private String identifier;

   /**
    * Factory method
    *
    * @param id the job step ID
    * @return the RepositoryJobStepImpl instance
    */
   static final RepositoryJobStepImpl getInstance(final int id)
   {
      // A null from the cache is a miss; only then is the step read from persistence and
      // registered under the same id.
      RepositoryJobStepImpl object = cache.getObject(id);
      if (object == null) {
         object = getInstance(id, getPersistence().getJobStep(id));
      }

      return object;
   }

   /**
    * Factory method
    *
    * @param id the job step ID
    * @param dto the RepositoryJobStepDTO instance
    * @return the RepositoryJobStepImpl instance
    */
   private static final RepositoryJobStepImpl getInstance(final int id,
         final RepositoryJobStepDTO dto)
   {
      // The cache's createObject override below is where the DTO gets wrapped in a new instance.
      return cache.addObject(id, dto);
   }

   /**
    * Private constructor
    *
    * @param dto the RepositoryJobStepDTO instance
    */
   private RepositoryJobStepImpl(final RepositoryJobStepDTO dto)
   {
      this.dto = dto;

      // Must follow the dto assignment because the id is read from it; a null DTO fails here.
      identifier = RepositoryHelper.toIdentifier(getClass().getSimpleName(),
            this.dto.getId());
   }

   /**
    * Gets the RepositoryJobStepDTO instance
    *
    * @return the RepositoryJobStepDTO instance
    */
   RepositoryJobStepDTO getDTO()
   {
      return dto;
   }

   /**
    * Replaces the RepositoryJobStepDTO instance
    *
    * @param dto the RepositoryJobStepDTO instance
    */
   public void setDTO(RepositoryJobStepDTO dto) {
	   // Only the data getters see the new DTO; getId still reports the identifier derived from
	   // the DTO given to the constructor.
	   this.dto = dto;   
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
    * Local cache for the RepositoryJobStepImpl instances.
    */
   @SuppressWarnings("serial")
   private static class RepositoryJobStepCache extends
         WeakCache<Integer, RepositoryJobStepImpl, RepositoryJobStepDTO>
   {
      @Override
      protected RepositoryJobStepImpl createObject(final Integer id,
            final RepositoryJobStepDTO dto)
      {
         // The constructor is private, so the cache is the only place outside the class body that
         // creates instances.
         return new RepositoryJobStepImpl(dto);
      }
   }

   /**
    * The local cache
    */
   private static final RepositoryJobStepCache cache =
         new RepositoryJobStepCache();

   @Override
   public String getDescription()
   {
      return dto.getDescription();
   }

   @Override
   public Date getEndTime()
   {
      return dto.getEndTime();
   }

   @Override
   public String getFlowId()
   {
      return dto.getFlowId();
   }

   @Override
   public String getId()
   {
      return identifier;
   }

   @Override
   public RepositoryJob getJob()
   {
      return RepositoryJobImpl.getInstance(dto.getJob());
   }

   @Override
   public String getMessage()
   {
      return dto.getMessage();
   }

   @Override
   public String getName()
   {
      return dto.getName();
   }

   @Override
   public int getSequenceNumber()
   {
      return dto.getSequenceNumber();
   }

   @Override
   public Date getStartTime()
   {
      return dto.getStartTime();
   }

   @Override
   public Progress getStatus()
   {
      // setStatusInfo stores status.toString() and this parses that string back, so the two forms
      // must match for valueOf to accept it.
      return Progress.valueOf(dto.getStatus());
   }

   @Override
   public RepositoryJobTypeStep getType()
   {
      final int typeId =  dto.getTypeId();
      //-1 means the step has no job type step
      if (typeId == -1) {
    	  return null;
      }
      return RepositoryJobTypeStepImpl.getInstance(typeId);
   }

   @Override
   public void setFlowId(final String flowID)
   {
      dto.setFlowId(flowID);
      // The DTO is changed before the write, so if updateJobStepInfo throws, this instance already
      // holds the new flow id.
      getPersistence().updateJobStepInfo(dto);
   }

   @Override
   public void setStatusInfo(final Progress status, final Date startTime,
         final Date endTime, final String message)
   {
      dto.setStatus(status.toString());
      dto.setStartTime(startTime);
      dto.setEndTime(endTime);
      dto.setMessage(message);

      // All four fields are set on the DTO before this single write, so they are persisted
      // together; a null status fails at toString before any field changes.
      getPersistence().updateJobStepInfo(dto);
   }

   @Override
   public RepositoryUserExitStep getUserExit() {
	   int userExitId = dto.getUserExitId();
	   // Any negative id, not only the -1 that getType checks, means the step has no user exit.
	   if(userExitId < 0){
		   return null;
	   }
	   return RepositoryUserExitStepImpl.getInstance(userExitId);
   }
   
   @Override
   public boolean isUserExit()
   {
      return dto.isUserExit();
   }
   
}
