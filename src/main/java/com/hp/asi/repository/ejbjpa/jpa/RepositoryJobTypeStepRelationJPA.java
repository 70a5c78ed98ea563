package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * The Entity class that stores the RepositoryJobTypeStepRelationJPA table data.
 */
@Entity
@Table(name = "ASI.jobtypesteprelation")
public class RepositoryJobTypeStepRelationJPA implements Serializable {
	/** The serialversion UID value.*/
	private static final long serialVersionUID = 1L;
	/** Stores the Id*/
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	/** JobTypeStep*/
	@OneToOne
	private RepositoryJobTypeStepJPA jobTypeStep;
	/** Relationship*/
	private String Relationship;
	/** Target job type*/
	@OneToOne
	private RepositoryJobTypeStepJPA targetJobType;
	
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId() {
		// This class keeps Object's equals and hashCode, so instances compare by reference, unlike
		// the other entities here.
		return id;
	}
	
	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Gets the job type step.
	 *
	 * @return the job type step
	 */
	public RepositoryJobTypeStepJPA getJobTypeStep() {
		return jobTypeStep;
	}
	
	/**
	 * Sets the job type step.
	 *
	 * @param jobTypeStep the new job type step
	 */
	public void setJobTypeStep(RepositoryJobTypeStepJPA jobTypeStep) {
		this.jobTypeStep = jobTypeStep;
	}
	
	/**
	 * Gets the relationship.
	 *
	 * @return the relationship
	 */
	public String getRelationship() {
		// Backed by the field named Relationship. With field access, that capitalised name is the
		// persistent attribute name used in queries.
		return Relationship;
	}
	
	/**
	 * Sets the relationship.
	 *
	 * @param relationship the new relationship
	 */
	public void setRelationship(String relationship) {
		Relationship = relationship;
	}
	
	/**
	 * Gets the target job type.
	 *
	 * @return the target job type
	 */
	public RepositoryJobTypeStepJPA getTargetJobType() {
		// Refers to a RepositoryJobTypeStepJPA, the same entity type as jobTypeStep.
		return targetJobType;
	}
	
	/**
	 * Sets the target job type.
	 *
	 * @param targetJobType the new target job type
	 */
	public void setTargetJobType(RepositoryJobTypeStepJPA targetJobType) {
		this.targetJobType = targetJobType;
	}
}
