/*
 * Holds one configuration's id, name, description, type id and timestamp in a plain serializable
 * object, set and read through bean accessors. equals and hashCode both use id only, so the object
 * works as a hash key that matches by id.
 */
package com.hp.asi.repository.ejbjpa.facade;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable carrier for one configuration. Equality and hash use only id, so DTOs with the
 * same id are equal regardless of their other fields.
 */
public class RepositoryConfigurationDTO implements Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * The id is a primitive int and stays 0 until setId is called, so two DTOs with no id set
    * compare equal.
    */
   private int id;

   private String name;

   private String description;

   private int typeId;

   private Date timestamp;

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

   public Date getTimestamp()
   {
      return timestamp;
   }

   /**
    * Stores the given Date itself rather than a copy, so later changes to that Date also show in
    * this DTO.
    */
   public void setTimestamp(Date timestamp)
   {
      this.timestamp = timestamp;
   }

   @Override
   public boolean equals(Object obj)
   {
      // instanceof yields false for null, so equals(null) is false; it also lets subclass
      // instances match by id.
      if (obj instanceof RepositoryConfigurationDTO)
      {
         RepositoryConfigurationDTO that = (RepositoryConfigurationDTO)obj;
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
