/*
 * Maps a row of ASI.configurationtype, linked to an optional super type through superType_id and
 * to its parameters through their owner field. Only getters are public, so an instance's state
 * comes from the database through the persistence provider.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A type of configuration with its parameters; a sub type names its super type.
 */
@Entity
@Table(name = "ASI.configurationtype")
public class RepositoryConfigurationTypeJPA implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	/**
	 * Generated schema makes name unique and non-null, at most 255 characters.
	 */
	@Column(name = "name", unique = true, nullable = false, length = 255)
	private String name;
	@Column(name = "description", length = 10000)
	private String description;
	@Column(name = "isAbstract")
	private boolean isAbstract;
	/**
	 * Null for a type with no super type; a chain of ancestors is walked one getSuperType call at
	 * a time.
	 */
	@ManyToOne
	@JoinColumn(name = "superType_id")
	private RepositoryConfigurationTypeJPA superType;
	/**
	 * Inverse side: the owner_id column in the parameter table holds the link, so adding to this
	 * list alone stores nothing.
	 */
	@OneToMany(mappedBy = "owner")
	private List<RepositoryConfigurationTypeParameterJPA> parameters = new ArrayList<RepositoryConfigurationTypeParameterJPA>();

	public RepositoryConfigurationTypeJPA() {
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

	public boolean isAbstract() {
		return isAbstract;
	}

	public RepositoryConfigurationTypeJPA getSuperType() {
		return superType;
	}

	public List<RepositoryConfigurationTypeParameterJPA> getParameters() {
		return parameters;
	}

	/**
	 * Identity is the generated id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryConfigurationTypeJPA)) {
			return false;
		}
		// Instances not yet saved all have id 0 and so compare equal.
		return this.id == ((RepositoryConfigurationTypeJPA) o).id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
