/*
 * Maps a row of ASI.entitytype with an optional super type, its own parameters (linked by their
 * owner) and its queries (linked by their entityType). Both lists are inverse sides without
 * cascade, and only getters are public.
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
 * A type of entity, with its parameters and queries; a sub type names its super type.
 */
@Entity
@Table(name = "ASI.entitytype")
public class RepositoryEntityTypeJPA implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	/**
	 * Unique, non-null name of at most 255 characters in the generated schema.
	 */
	@Column(name = "name", unique = true, nullable = false, length = 255)
	private String name;
	@Column(name = "description", length = 10000)
	private String description;
	@Column(name = "isAbstract")
	private boolean isAbstract;
	/**
	 * Null at the root of a type hierarchy.
	 */
	@ManyToOne
	@JoinColumn(name = "superType_id")
	private RepositoryEntityTypeJPA superType;
	/**
	 * Holds parameters whose owner column names this type. Parameters that merely refer to this
	 * type through entityType are not included.
	 */
	@OneToMany(mappedBy = "owner")
	private List<RepositoryEntityTypeParameterJPA> parameters = new ArrayList<RepositoryEntityTypeParameterJPA>();
	/**
	 * Filled from the entityType column of the query rows; changing this list alone writes
	 * nothing.
	 */
	@OneToMany(mappedBy = "entityType")
	private List<RepositoryQueryJPA> queries = new ArrayList<RepositoryQueryJPA>();

	public RepositoryEntityTypeJPA() {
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

	public RepositoryEntityTypeJPA getSuperType() {
		return superType;
	}

	public List<RepositoryEntityTypeParameterJPA> getParameters() {
		return parameters;
	}

	public List<RepositoryQueryJPA> getQueries() {
		return queries;
	}

	/**
	 * Identity is the generated id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryEntityTypeJPA)) {
			return false;
		}
		// Relies on the database id, so new unsaved types (id 0) are all equal.
		return this.id == ((RepositoryEntityTypeJPA) o).id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
