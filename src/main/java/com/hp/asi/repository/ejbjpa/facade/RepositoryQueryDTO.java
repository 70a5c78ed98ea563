/*
 * Carries one query: name, description, the entity type it belongs to as an int, and queryClass as
 * a string. Only accessors and id-based identity exist here.
 */
package com.hp.asi.repository.ejbjpa.facade;

import java.io.Serializable;

/**
 * Serializable carrier for one query. Equality and hash use only id, so DTOs with the
 * same id are equal regardless of their other fields.
 */
public class RepositoryQueryDTO implements Serializable
{
   /**
    * Explicit version checked on deserialization.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Equality and hash read only this; 0 until set.
    */
   private int id;

   private String name;

   private String description;

   private int entityType;

   /**
    * Stored as text; nothing here loads or checks it.
    */
   private String queryClass;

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

   public int getEntityType()
   {
      return entityType;
   }

   public void setEntityType(int entityType)
   {
      this.entityType = entityType;
   }

   public String getQueryClass()
   {
      return queryClass;
   }

   public void setQueryClass(String queryClass)
   {
      this.queryClass = queryClass;
   }

   @Override
   public boolean equals(Object obj)
   {
      // Null or another type gives false.
      if (obj instanceof RepositoryQueryDTO)
      {
         RepositoryQueryDTO that = (RepositoryQueryDTO)obj;
         return id == that.id;
      }
      return false;
   }

   @Override
   public int hashCode()
   {
      // Same field as equals, so equal DTOs hash alike.
      return id;
   }
}
