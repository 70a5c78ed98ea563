/*
 * Holds one configuration type's id, name, description, super type id and abstract flag in a plain
 * serializable object, set and read through bean accessors. equals and hashCode both use id only,
 * so the object serves as a hash key that matches by id.
 */
package com.hp.asi.repository.ejbjpa.facade;

import java.io.Serializable;

/**
 * Serializable carrier for one configuration type. Equality and hash use only id, so DTOs with the
 * same id are equal regardless of their other fields.
 */
public class RepositoryConfigurationTypeDTO implements Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * The id is a primitive int and stays 0 until setId is called, so two unset DTOs compare equal.
    */
   private int id;

   private String name;

   private String description;

   /**
    * Refers to the super type by int id, not by object; being an int, it can never be null.
    */
   private int superTypeId;

   private boolean isAbstract;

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

   public int getSuperTypeId()
   {
      return superTypeId;
   }

   public void setSuperTypeId(int superTypeId)
   {
      this.superTypeId = superTypeId;
   }

   public boolean isAbstract()
   {
      return isAbstract;
   }

   /**
    * With isAbstract and setAbstract, bean tools see a boolean property named abstract.
    */
   public void setAbstract(boolean abstractType)
   {
      this.isAbstract = abstractType;
   }

   @Override
   public boolean equals(Object obj)
   {
      // instanceof is false for null, so equals(null) returns false.
      if (obj instanceof RepositoryConfigurationTypeDTO)
      {
         RepositoryConfigurationTypeDTO that = (RepositoryConfigurationTypeDTO)obj;
         return id == that.id;
      }
      return false;
   }

   @Override
   public int hashCode()
   {
      return id;
   }
}
