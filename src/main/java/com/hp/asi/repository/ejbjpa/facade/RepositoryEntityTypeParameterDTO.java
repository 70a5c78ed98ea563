/*
 * Holds one entity type parameter as plain properties so it can be serialized. Other records
 * appear only as int fields (owner, entityType), not as object references. The quantity bounds are
 * nullable Integer objects, while the flags and links are primitives that default to false and 0.
 * Nothing here checks any value.
 */
package com.hp.asi.repository.ejbjpa.facade;

import java.io.Serializable;

/**
 * Serializable carrier for one entity type parameter. Equality and hash use only id, so DTOs with the
 * same id are equal regardless of their other fields.
 */
public class RepositoryEntityTypeParameterDTO implements Serializable
{
   /**
    * Declared explicitly so Java serialization does not compute a value from the class shape; a
    * stream written with a different value is rejected on read.
    */
   private static final long serialVersionUID = 1L;

   /**
    * This is the only input to equals and hashCode. A DTO whose id was never set holds 0, so all
    * such DTOs compare equal to each other.
    */
   private int id;

   private String name;

   private String description;

   private boolean isValue;

   private boolean isEncrypted;

   private boolean isUserInput;

   private int owner;

   private int entityType;

   private String dataType;

   /**
    * Boxed so a bound can be absent as null; unboxing a null into an int throws
    * NullPointerException, so callers must check first.
    */
   private Integer minQuantity;

   private Integer maxQuantity;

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

   /**
    * The flag is exposed under the bean property name value (isValue/setValue), not under isValue.
    */
   public boolean isValue()
   {
      return isValue;
   }

   public void setValue(boolean value)
   {
      this.isValue = value;
   }

   public boolean isEncrypted()
   {
      return isEncrypted;
   }

   public void setEncrypted(boolean encrypted)
   {
      this.isEncrypted = encrypted;
   }

   public boolean isUserInput()
   {
      return isUserInput;
   }

   public void setUserInput(boolean userInput)
   {
      this.isUserInput = userInput;
   }

   public int getOwner()
   {
      return owner;
   }

   public void setOwner(int owner)
   {
      this.owner = owner;
   }

   public int getEntityType()
   {
      return entityType;
   }

   public void setEntityType(int entityType)
   {
      this.entityType = entityType;
   }

   public String getDataType()
   {
      return dataType;
   }

   public void setDataType(String dataType)
   {
      this.dataType = dataType;
   }

   public Integer getMinQuantity()
   {
      return minQuantity;
   }

   public void setMinQuantity(Integer minQuantity)
   {
      this.minQuantity = minQuantity;
   }

   public Integer getMaxQuantity()
   {
      return maxQuantity;
   }

   public void setMaxQuantity(Integer maxQuantity)
   {
      this.maxQuantity = maxQuantity;
   }

   @Override
   public boolean equals(Object obj)
   {
      // instanceof is false for null, so equals(null) returns false without a cast.
      if (obj instanceof RepositoryEntityTypeParameterDTO)
      {
         RepositoryEntityTypeParameterDTO that = (RepositoryEntityTypeParameterDTO)obj;
         return id == that.id;
      }
      return false;
   }

   @Override
   public int hashCode()
   {
      // Returning id keeps equal DTOs in the same bucket. Changing id while the DTO is a HashSet
      // element or HashMap key leaves it filed under the old hash.
      return id;
   }
}
