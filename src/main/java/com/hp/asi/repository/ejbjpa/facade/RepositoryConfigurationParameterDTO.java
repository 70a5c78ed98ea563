/*
 * Serializable data holder for one configuration parameter: its id, name, three flags, string
 * values, type id, linked entity ids, owner id and data type name. The two list setters copy their
 * argument into a new ArrayList, so later changes to the caller's list do not reach the DTO, but
 * the list getters hand out the held list itself. Equality and hashing use only the id, so the DTO
 * can serve as a set or map key keyed by its database identity.
 */
package com.hp.asi.repository.ejbjpa.facade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepositoryConfigurationParameterDTO implements Serializable
{
   private static final long serialVersionUID = 1L;

   private int id;

   private String name;

   private boolean isValueType;

   private boolean isEncrypted;

   private boolean isUserInput;

   private List<String> values;

   private int typeId;

   private List<Integer> entityIds;

   private int ownerId;

   private String dataType;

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

   public boolean isValueType()
   {
      return isValueType;
   }

   public void setValueType(boolean valueType)
   {
      this.isValueType = valueType;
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

   public List<String> getValues()
   {
      // Returns the held list, not a copy, so a caller's edits change this DTO; it is null until
      // setValues is called.
      return values;
   }

   public void setValues(List<String> values)
   {
      // The ArrayList copy constructor throws NullPointerException for a null argument, so null
      // cannot be stored here.
      this.values = new ArrayList<>(values);
   }

   /**
    * Returns the field typeId; the accessor pair is named getType/setType rather than after the
    * field.
    */
   public int getType()
   {
      return typeId;
   }

   public void setType(int type)
   {
      typeId = type;
   }

   public List<Integer> getEntityIds()
   {
      return entityIds;
   }

   public void setEntityIds(List<Integer> entityIds)
   {
      // Copied for the same reason as values; for example, clearing the caller's list afterwards
      // leaves this DTO's ids intact.
      this.entityIds = new ArrayList<>(entityIds);
   }

   public int getOwner()
   {
      return ownerId;
   }

   public void setOwner(int owner)
   {
      ownerId = owner;
   }

   public String getDataType()
   {
      return dataType;
   }

   public void setDataType(String dataType)
   {
      this.dataType = dataType;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj instanceof RepositoryConfigurationParameterDTO)
      {
         RepositoryConfigurationParameterDTO that = (RepositoryConfigurationParameterDTO)obj;
         // Only ids are compared: two DTOs with id 5 but different names or values are equal.
         return id == that.id;
      }
      return false;
   }

   @Override
   public int hashCode()
   {
      // The id itself is the hash, which keeps hashCode consistent with equals.
      return id;
   }

}
