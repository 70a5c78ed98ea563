/*
 * Carries one job type: its name and description, the configuration type it uses as an int, and a
 * factory name plus a workflow name kept as two separate strings. The class only stores values;
 * nothing here resolves those names.
 */
package com.hp.asi.repository.ejbjpa.facade;

import java.io.Serializable;

/**
 * Serializable carrier for one job type. Equality and hash use only id, so DTOs with the
 * same id are equal regardless of their other fields.
 */
public class RepositoryJobTypeDTO implements Serializable
{
   /**
    * Explicit so Java serialization matches on this value rather than a computed one.
    */
   private static final long serialVersionUID = 1L;

   /**
    * The sole basis of equality; 0 until set.
    */
   private int id;

   private String name;

   private String description;

   /**
    * Held as an int, so no object graph is serialized with the DTO.
    */
   private int configurationType;

   private String cancelWorkflowFactoryName;

   private String cancelWorkflowName;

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

   public int getConfigurationType()
   {
      return configurationType;
   }

   public void setConfigurationType(int configurationType)
   {
      this.configurationType = configurationType;
   }

   public String getCancelWorkflowFactoryName()
   {
      return cancelWorkflowFactoryName;
   }

   public void setCancelWorkflowFactoryName(String cancelWorkflowFactoryName)
   {
      this.cancelWorkflowFactoryName = cancelWorkflowFactoryName;
   }

   public String getCancelWorkflowName()
   {
      return cancelWorkflowName;
   }

   public void setCancelWorkflowName(String cancelWorkflowName)
   {
      this.cancelWorkflowName = cancelWorkflowName;
   }

   @Override
   public boolean equals(Object obj)
   {
      // Anything that is not this type, including null, returns false.
      if (obj instanceof RepositoryJobTypeDTO)
      {
         RepositoryJobTypeDTO that = (RepositoryJobTypeDTO)obj;
         return id == that.id;
      }
      return false;
   }

   @Override
   public int hashCode()
   {
      // Uses id directly, matching equals.
      return id;
   }
}
