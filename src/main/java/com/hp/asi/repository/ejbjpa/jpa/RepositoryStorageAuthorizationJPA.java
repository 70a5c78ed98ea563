package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

/**
 * The Entity class that stores the RepositoryStorageAuthorizationJPA table data.
 */
@Entity
@Table(name = "ASI.StorageAuthorization")
@IdClass(RepositoryStorageAuthorizationJPAPK.class)
public class RepositoryStorageAuthorizationJPA implements Serializable {
	/** The serialversion UID value.*/
	private static final long serialVersionUID = 1L;
	/** storagePoolId of the RepositoryStorageAuthorizationJPA. */
	@Id
	private String storagePoolId;
	/** arrayEntityId of the RepositoryStorageAuthorizationJPA. */
	@Id
	private int arrayEntityId;
	/** accessLevel of the RepositoryStorageAuthorizationJPA */
	private String accessLevel;
	
/**
 * Getter method of arrayEntityId.
 * @return the integer value of arrayEntityId
 */
	public int getArrayEntityId() {
		// Together with storagePoolId this forms the composite key.
		// RepositoryStorageAuthorizationJPAPK must declare fields with the same names and types.
		return arrayEntityId;
	}
	
	/**
	 * Setter method of arrayEntityId.
	 * @param arrayEntityId: the integer value to be set to arrayEntityId.
	 */
	public void setArrayEntityId(int arrayEntityId) {
		// Part of the primary key. Do not change it on a persisted instance, because JPA does not
		// support changing a key in place.
		this.arrayEntityId = arrayEntityId;
	}
	
	/**
	 * Getter method of storagePoolId
	 * @return the string value of storagePoolId.
	 */
	public String getStoragePoolId() {
		return storagePoolId;
	}
	
	/**
	 * Setter method of storagePoolId
	 * @param storagePoolId: the string value to be set to storagePoolId.
	 */
	public void setStoragePoolId(String storagePoolId) {
		// Also a key field: a different pool id means a different row.
		this.storagePoolId = storagePoolId;
	}
	
	/**
	 * Getter method of accessLevel
	 * @return the string value of the accessLevel.
	 */
	public String getAccessLevel() {
		return accessLevel;
	}
	
	/**
	 * Setter method of accessLevel
	 * @param accessLevel : This is string value to be set to the accessLevel.
	 */
	public void setAccessLevel(String accessLevel) {
		// Stored as a plain String. Nothing in this class checks it against ArrayPoolAccess.
		this.accessLevel = accessLevel;
	}
}
