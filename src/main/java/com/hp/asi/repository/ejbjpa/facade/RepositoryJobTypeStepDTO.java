/*
 * Carries one step of a job type: its owner as an int, a sequence number, the workflow factory and
 * workflow name strings, and optional and user-intervention flags. RepositoryUserExitStepDTO
 * extends it and overrides neither equals nor hashCode, so both classes share the identity rules
 * defined here.
 */
package com.hp.asi.repository.ejbjpa.facade;

import java.io.Serializable;

/**
 * Serializable carrier for one job type step. Equality and hash use only id, so DTOs with the
 * same id are equal regardless of their other fields.
 */
public class RepositoryJobTypeStepDTO implements Serializable
{
   /**
    * Explicit version checked when a serialized step, or a subclass instance, is read back.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Also the identity of RepositoryUserExitStepDTO instances, whose extra fields play no part in
    * equality.
    */
   private int id;

   private String name;

   private String description;

   private int owner;

   private int sequenceNumber;

   private String workflowFactory;

   private String workflowName;

   /**
    * Bean property names are optional and userIntervention, following the isX/setX pattern.
    */
   private boolean isOptional;

   private boolean isUserIntervention;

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

   public int getOwner()
   {
      return owner;
   }

   public void setOwner(int owner)
   {
      this.owner = owner;
   }

   public int getSequenceNumber()
   {
      return sequenceNumber;
   }

   public void setSequenceNumber(int sequenceNumber)
   {
      this.sequenceNumber = sequenceNumber;
   }

   public String getWorkflowFactory()
   {
      return workflowFactory;
   }

   public void setWorkflowFactory(String workflowFactory)
   {
      this.workflowFactory = workflowFactory;
   }

   public String getWorkflowName()
   {
      return workflowName;
   }

   public void setWorkflowName(String workflowName)
   {
      this.workflowName = workflowName;
   }

   public boolean isOptional()
   {
      return isOptional;
   }

   public void setOptional(boolean optional)
   {
      this.isOptional = optional;
   }

   public boolean isUserIntervention()
   {
      return isUserIntervention;
   }

   public void setUserIntervention(boolean userIntervention)
   {
      this.isUserIntervention = userIntervention;
   }

   @Override
   public boolean equals(Object obj)
   {
      // A RepositoryUserExitStepDTO passes this test, so a plain step and a user-exit step with
      // the same id are equal in either direction.
      if (obj instanceof RepositoryJobTypeStepDTO)
      {
         RepositoryJobTypeStepDTO that = (RepositoryJobTypeStepDTO)obj;
         return id == that.id;
      }
      return false;
   }

   @Override
   public int hashCode()
   {
      // Subclass instances hash the same way, so a plain step and a user-exit step with equal ids
      // collide in hash sets.
      return id;
   }
}
