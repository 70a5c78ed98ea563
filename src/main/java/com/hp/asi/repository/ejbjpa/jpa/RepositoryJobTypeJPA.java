/*
 * Maps one row of the ASI.jobtype table to a read-only JPA entity: the job type's unique name and
 * description, the configuration type it runs on, the names of a cancel workflow and its factory,
 * and its steps. The steps list is filled from the step rows whose owner points here, sorted by
 * sequence number when loaded. Equality and hashing both use the database-generated id and nothing
 * else.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * A type of job: the configuration type it runs on and its ordered steps.
 */
@Entity
@Table(name = "ASI.jobtype")
public class RepositoryJobTypeJPA implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the id on insert (IDENTITY), so it stays 0 until the row has been
	 * inserted.
	 */
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	@Column(name = "name", unique = true, nullable = false, length = 255)
	private String name;
	@Column(name = "description", length = 10000)
	private String description;
	/**
	 * No join column is named, so the foreign key takes the JPA default name,
	 * configurationType_id.
	 */
	@ManyToOne
	private RepositoryConfigurationTypeJPA configurationType;
	@Column(name = "cancelWorkflowFactoryName")
	private String cancelWorkflowFactoryName;
	@Column(name = "cancelWorkflowName")
	private String cancelWorkflowName;
	/**
	 * The step side owns the link through its owner field, so adding to this list alone stores
	 * nothing; sequence numbers 1, 2, 3 load as Prepare, Copy, Verify in the seeded data.
	 */
	@OneToMany(mappedBy = "owner")
	@OrderBy("sequenceNumber")
	private List<RepositoryJobTypeStepJPA> jobTypeSteps = new ArrayList<RepositoryJobTypeStepJPA>();

	public RepositoryJobTypeJPA() {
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

	public RepositoryConfigurationTypeJPA getConfigurationType() {
		return configurationType;
	}

	public String getCancelWorkflowFactoryName() {
		return cancelWorkflowFactoryName;
	}

	public String getCancelWorkflowName() {
		return cancelWorkflowName;
	}

	public List<RepositoryJobTypeStepJPA> getJobTypeSteps() {
		return jobTypeSteps;
	}

	/**
	 * Identity is the generated id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryJobTypeJPA)) {
			return false;
		}
		// Two instances with the same id are equal whatever their other fields hold; two unsaved
		// instances both have id 0 and so compare equal.
		return this.id == ((RepositoryJobTypeJPA) o).id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
