package com.hp.asi.repository.ejbjpa.impl;

import java.io.Serializable;

/**
 * A plain bean relating one job type step to another through a relationship string. It does no
 * caching and no persistence, and both ends are RepositoryJobTypeStepImpl instances.
 */
public class RepositoryJobTypeStepRelationImpl implements Serializable {
	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	private RepositoryJobTypeStepImpl jobTypeStep;
	private String Relationship;
	private RepositoryJobTypeStepImpl targetJobType;
	private static final long serialVersionUID = 1L;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the jobTypeStep
	 */
	public RepositoryJobTypeStepImpl getJobTypeStep() {
		return jobTypeStep;
	}
	/**
	 * @param jobTypeStep the jobTypeStep to set
	 */
	public void setJobTypeStep(RepositoryJobTypeStepImpl jobTypeStep) {
		this.jobTypeStep = jobTypeStep;
	}
	/**
	 * @return the relationship
	 */
	public String getRelationship() {
		return Relationship;
	}
	/**
	 * @param relationship the relationship to set
	 */
	public void setRelationship(String relationship) {
		Relationship = relationship;
	}
	/**
	 * @return the targetJobType
	 */
	public RepositoryJobTypeStepImpl getTargetJobType() {
		return targetJobType;
	}
	/**
	 * @param targetJobType the targetJobType to set
	 */
	public void setTargetJobType(RepositoryJobTypeStepImpl targetJobType) {
		this.targetJobType = targetJobType;
	}
}
