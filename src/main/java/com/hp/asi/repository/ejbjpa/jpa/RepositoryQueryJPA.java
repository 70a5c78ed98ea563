/*
 * Maps one row of ASI.query: a named query tied to one entity type through entityType_id, the name
 * of the class that runs it, and its parameters. It exposes getters only, and equality and hashing
 * use the generated id alone.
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
 * A query over the entities of one entity type, with its parameters.
 */
@Entity
@Table(name = "ASI.query")
public class RepositoryQueryJPA implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	@Column(name = "name", nullable = false, length = 255)
	private String name;
	@Column(name = "description", length = 10000)
	private String description;
	/**
	 * Holds a class name as text, such as com.hp.asi.query.ArraysOfServer in the seeded data.
	 */
	@Column(name = "queryClass")
	private String queryClass;
	@ManyToOne
	@JoinColumn(name = "entityType_id")
	private RepositoryEntityTypeJPA entityType;
	/**
	 * Filled from parameter rows whose owner_id refers to this query; no OrderBy is given, so the
	 * list comes in whatever order the load returns.
	 */
	@OneToMany(mappedBy = "owner")
	private List<RepositoryQueryParameterJPA> parameters = new ArrayList<RepositoryQueryParameterJPA>();

	public RepositoryQueryJPA() {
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

	public String getQueryClass() {
		return queryClass;
	}

	public RepositoryEntityTypeJPA getEntityType() {
		return entityType;
	}

	public List<RepositoryQueryParameterJPA> getParameters() {
		return parameters;
	}

	/**
	 * Identity is the generated id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryQueryJPA)) {
			return false;
		}
		// Unsaved instances all carry id 0, so they compare equal to one another.
		return this.id == ((RepositoryQueryJPA) o).id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
