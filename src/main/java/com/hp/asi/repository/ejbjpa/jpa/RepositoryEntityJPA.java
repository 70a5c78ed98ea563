/*
 * Maps a row of ASI.entity that points at its type and owns a list of parameter rows, which follow
 * it through every persistence operation. Unlike the type classes, it is mutable: setInfo sets
 * name and description in one call, and separate setters cover each field, the type, the parameter
 * list and the timestamp.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A stored entity of a type, with its parameters.
 */
@Entity
@Table(name = "ASI.entity")
public class RepositoryEntityJPA implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	@Column(name = "name", nullable = false, length = 255)
	private String name;
	@Column(name = "description", length = 10000)
	private String description;
	@ManyToOne
	private RepositoryEntityTypeJPA type;
	/**
	 * CascadeType.ALL: persisting, merging or removing the entity does the same to each listed
	 * parameter. The link itself is still stored in each parameter's owner column.
	 */
	@OneToMany(mappedBy = "owner", cascade = CascadeType.ALL)
	private List<RepositoryEntityParameterJPA> parameters = new ArrayList<RepositoryEntityParameterJPA>();
	/**
	 * Stored as given; nothing in this class sets it automatically.
	 */
	@Column(name = "timestamp")
	private Date timestamp;

	public RepositoryEntityJPA() {
	}

	public void setInfo(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public RepositoryEntityTypeJPA getType() {
		return type;
	}

	public void setType(RepositoryEntityTypeJPA type) {
		this.type = type;
	}

	public List<RepositoryEntityParameterJPA> getParameters() {
		return parameters;
	}

	/**
	 * Replaces the list object. Without orphanRemoval, parameters dropped from the list are not
	 * deleted by the cascade.
	 */
	public void setParameters(List<RepositoryEntityParameterJPA> parameters) {
		this.parameters = parameters;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Identity is the generated id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryEntityJPA)) {
			return false;
		}
		// Identity holds only after the database has assigned ids; before that, every new entity
		// holds 0.
		return this.id == ((RepositoryEntityJPA) o).id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
