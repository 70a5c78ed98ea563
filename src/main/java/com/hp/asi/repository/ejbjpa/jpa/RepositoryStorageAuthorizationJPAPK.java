/*
 * Composite key pairing an integer array entity id with a string storage pool id; equals compares
 * both fields and hashCode mixes the same two, so equal keys hash alike in hash-based collections.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;

public class RepositoryStorageAuthorizationJPAPK implements Serializable
{
  private static final long serialVersionUID = 1L;

  // Fields
  private int arrayEntityId = 0;
  private String storagePoolId;

  /** @return the arrayEntityId */
  public int getArrayEntityId()
  {
    return arrayEntityId;
  }

  /**
   * @param arrayEntityId
   *          the arrayEntityId to set
   */
  public void setArrayEntityId(int arrayEntityId)
  {
    this.arrayEntityId = arrayEntityId;
  }

  /** @return the storagePoolId */
  public String getStoragePoolId()
  {
    return storagePoolId;
  }

  /**
   * @param storagePoolId
   *          the storagePoolId to set
   */
  public void setStoragePoolId(String storagePoolId)
  {
    this.storagePoolId = storagePoolId;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    if (!(o instanceof RepositoryStorageAuthorizationJPAPK))
      return false;
    RepositoryStorageAuthorizationJPAPK jpapk = (RepositoryStorageAuthorizationJPAPK) o;
    // Both ids must match; a null storagePoolId equals only another null, avoiding a
    // NullPointerException.
    return getArrayEntityId() == jpapk.getArrayEntityId()
      && (getStoragePoolId() == null ? jpapk.getStoragePoolId() == null
        : getStoragePoolId().equals(jpapk.getStoragePoolId()));
  }

  @Override
  public int hashCode()
  {
    int hashCode = 1;
    hashCode = 31 * hashCode + getArrayEntityId();
    // Example: id 5 with a null pool gives 31*(31*1+5)+0 = 1116.
    hashCode = 31 * hashCode + (getStoragePoolId() == null ? 0 : getStoragePoolId().hashCode());
    return hashCode;
  }
}
