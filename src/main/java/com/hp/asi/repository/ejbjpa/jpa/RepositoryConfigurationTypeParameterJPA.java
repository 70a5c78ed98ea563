/*
 * Holds the columns of one parameter row and two foreign keys. owner_id places the parameter in
 * RepositoryConfigurationTypeJPA.getParameters(), and entityType_id names the entity type it
 * refers to. Only getters exist, so rows are read-only from Java.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A parameter of a configuration type: a value of a data type, or references to entities of entityType.
 */
@Entity
@Table(name = "ASI.configurationtypeparameter")
public class RepositoryConfigurationTypeParameterJPA implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	@Column(name = "name", nullable = false)
	private String name;
	@Column(name = "description", length = 10000)
	private String description;
	/**
	 * nullable=false makes the schema reject nulls; the Java primitive fields can never be null
	 * anyway.
	 */
	@Column(name = "isValue", nullable = false)
	private boolean isValue;
	@Column(name = "isEncrypted", nullable = false)
	private boolean isEncrypted;
	@Column(name = "isUserInput", nullable = false)
	private boolean isUserInput;
	@Column(name = "dataType")
	private String dataType;
	/**
	 * Integer so a missing bound reads as null; check for null before unboxing.
	 */
	@Column(name = "minQuantity")
	private Integer minQuantity;
	@Column(name = "maxQuantity")
	private Integer maxQuantity;
	@ManyToOne
	@JoinColumn(name = "entityType_id")
	private RepositoryEntityTypeJPA entityType;
	/**
	 * Owning side of RepositoryConfigurationTypeJPA.parameters: this join column is what the
	 * database actually stores.
	 */
	@ManyToOne
	@JoinColumn(name = "owner_id")
	private RepositoryConfigurationTypeJPA owner;

	public RepositoryConfigurationTypeParameterJPA() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The getter is named isValueType, although the field and the column are both isValue.
	 */
	public boolean isValueType() {
		return isValue;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public boolean isUserInput() {
		return isUserInput;
	}

	public String getDataType() {
		return dataType;
	}

	public Integer getMinQuantity() {
		return minQuantity;
	}

	public Integer getMaxQuantity() {
		return maxQuantity;
	}

	public RepositoryEntityTypeJPA getEntityType() {
		return entityType;
	}

	public RepositoryConfigurationTypeJPA getOwner() {
		return owner;
	}

	/**
	 * Identity is the generated id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryConfigurationTypeParameterJPA)) {
			return false;
		}
		// Compares the generated ids only, so two unsaved parameters (id 0) are equal.
		return this.id == ((RepositoryConfigurationTypeParameterJPA) o).id;
	}

	@Override
	public int hashCode() {
		// Equal ids give equal hashes, as equals requires.
		return this.id;
	}
}
