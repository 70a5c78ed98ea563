/*
 * Carries one job step: where it sits in a job (job and sequenceNumber as ints), its type, its run
 * status with start and end times, a flow id and message text, and whether it is a user-exit step
 * together with that step's id. Every field is a plain property with no checks, so related records
 * are linked only by int values.
 */
package com.hp.asi.repository.ejbjpa.facade;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable carrier for one job step. Equality and hash use only id, so DTOs with the
 * same id are equal regardless of their other fields.
 */
public class RepositoryJobStepDTO implements Serializable
{
   /**
    * Explicit so serialized forms are matched by this value rather than by a computed one.
    */
   private static final long serialVersionUID = 1L;

   /**
    * The only field that equals and hashCode read; 0 until set, shared by every unset DTO.
    */
   private int id;

   private String name;

   private String description;

   private int typeId;

   private int job;

   /**
    * Only stored here; nothing in this class orders steps by it or checks it for duplicates.
    */
   private int sequenceNumber;

   private String status;

   private Date startTime;

   private Date endTime;

   private String flowId;

   private String message;

   /**
    * The flag and userExitId are set separately. userExitId stays 0 unless set, even when the flag
    * is true.
    */
   private boolean isUserExit;

   private int userExitId;

   public int getId()
   {
      return id;
   }

   public void setId(int id)
   {
      this.id = id;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public String getDescription()
   {
      return description;
   }

   public void setDescription(String description)
   {
      this.description = description;
   }

   public int getTypeId()
   {
      return typeId;
   }

   public void setTypeId(int typeId)
   {
      this.typeId = typeId;
   }

   public int getJob()
   {
      return job;
   }

   public void setJob(int job)
   {
      this.job = job;
   }

   public int getSequenceNumber()
   {
      return sequenceNumber;
   }

   public void setSequenceNumber(int sequenceNumber)
   {
      this.sequenceNumber = sequenceNumber;
   }

   public String getStatus()
   {
      return status;
   }

   public void setStatus(String status)
   {
      this.status = status;
   }

   /**
    * Date values are stored and returned as the same object, so later mutation by the caller shows
    * through.
    */
   public Date getStartTime()
   {
      return startTime;
   }

   public void setStartTime(Date startTime)
   {
      this.startTime = startTime;
   }

   public Date getEndTime()
   {
      return endTime;
   }

   public void setEndTime(Date endTime)
   {
      this.endTime = endTime;
   }

   public String getFlowId()
   {
      return flowId;
   }

   public void setFlowId(String flowId)
   {
      this.flowId = flowId;
   }

   public String getMessage()
   {
      return message;
   }

   public void setMessage(String message)
   {
      this.message = message;
   }

   public boolean isUserExit()
   {
      return isUserExit;
   }

   public void setUserExit(boolean userExit)
   {
      this.isUserExit = userExit;
   }

   public int getUserExitId()
   {
      return userExitId;
   }

   public void setUserExitId(int userExitId)
   {
      this.userExitId = userExitId;
   }

   @Override
   public boolean equals(Object obj)
   {
      // A null argument fails instanceof and yields false.
      if (obj instanceof RepositoryJobStepDTO)
      {
         RepositoryJobStepDTO that = (RepositoryJobStepDTO)obj;
         return id == that.id;
      }
      return false;
   }

   @Override
   public int hashCode()
   {
      // Consistent with equals because both use id only.
      return id;
   }
}
