package com.hp.asi.repository.ejbjpa.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The Entity class that stores the Repository JobTypeStep table data.
 */
@Entity
@Table(name = "ASI.jobtypestep")
@NamedQuery(name = "getJobTypeSteps", query = "select jts from RepositoryJobTypeStepJPA as jts where jts.owner =:givenJobType")
public class RepositoryJobTypeStepJPA {
    /** The serialversion UID value.*/
	private static final long serialVersionUID = 1L;
	/** The variable id of the JobTypeStep. */
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	/** The name of the JobTypeStep. */
	@Column(name = "name", nullable = false)
	private String name;
	/** The description of the JobTypeStep. */
	@Column(name = "description")
	private String description;
	/** The workflowName of the JobTypeStep. */
	@Column(nullable = false, name = "workflowName")
	private String workflowName;
	/** The workflowFactory of the JobTypeStep. */
	@Column(name = "workflowFactory")
	private String workflowFactory;
	/** The boolean value of userIntervention which indicates whether the step is for user intervention or not. */
	@Column(name = "userIntervention")
	private boolean isUserIntervention;
	/** The boolean value of isOptional which indicates whether the step is optional or not. */
	@Column(name = "isOptional")
	private boolean isOptional;
	/** The integer value of the sequenceNumber. */
	@Column(name = "sequenceNumber")
	private int sequenceNumber;
	/** The Repository JobType as the owner. */
	@ManyToOne
	@JoinColumn(name = "owner_id")
	private RepositoryJobTypeJPA owner;

	/**
	 * Getter method of name.
	 * @return the string value of the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Getter method of description.
	 * @return the string value of the description.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Getter method of workflowName.
	 * @return the string value of the workflowName.
	 */
	public String getWorkflowName() {
		return workflowName;
	}
	
	/**
	 * Getter method of sequenceNumber.
	 * @return the integer value of the sequenceNumber.
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	
	/**
	 * Getter method of owner.
	 * @return the RepositoryJobTypeJPA.
	 */
	public RepositoryJobTypeJPA getJobType() {
		// Returns the same owner as getOwner().
		return owner;
	}

	/**
	 * To identify whether the JobTypeStep is userIntervention or not.
	 * @return the boolean value of userIntervention.
	 */
	public boolean isUserIntervention() {
		return isUserIntervention;
	}

	/**
	 * To identify whether the JobTypeStep is optional or not.
	 * @return the boolean value of optional.
	 */
	public boolean isOptional() {
		return isOptional;
	}

	/**
	 * Getter method of workflowFactory.
	 * @return the string value of the workflowFactory.
	 */
	public String getWorkflowFactory() {
		return workflowFactory;
	}
	
	/**
	 * Getter method of owner.
	 * @return the RepositoryJobTypeJPA.
	 */
	public RepositoryJobTypeJPA getOwner() {
		return owner;
	}
	
	/**
	 * Getter method of id.
	 * @return the integer value of id.
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Setter method of id.
	 * @param id : This is a integer value, which is to be set to id.
	 */
	public void setId(int id) {
		// equals and hashCode use the id, so do not change it while the instance is held in a
		// hash-based collection.
		this.id = id;
	}
	/**
	 * Setter method of name.
	 * @param name : This is a String value, which is to be set to name.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Setter method of description.
	 * @param description : This is a String value, which is to be set to description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Setter method of workflowName.
	 * @param workflowName : This is a String value, which is to be set to workflowName.
	 */
	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}
	/**
	 * Setter method of workflowFactory.
	 * @param workflowFactory : This is a String value, which is to be set to workflowFactory.
	 */
	public void setWorkflowFactory(String workflowFactory) {
		this.workflowFactory = workflowFactory;
	}
	/**
	 * Setter method of isUserIntervention.
	 * @param isUserIntervention : This is a boolean value, which is to be set to isUserIntervention.
	 */
	public void setUserIntervention(boolean isUserIntervention) {
		this.isUserIntervention = isUserIntervention;
	}
	/**
	 * Setter method of isOptional.
	 * @param isOptional : This is a boolean value, which is to be set to isOptional.
	 */
	public void setOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}
	/**
	 * Setter method of sequenceNumber.
	 * @param sequenceNumber : This is an integer value, which is to be set to sequenceNumber.
	 */
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	/**
	 * Setter method of owner.
	 * @param owner : This is a RepositoryJobTypeJPA, which is to be set to owner.
	 */
	public void setOwner(RepositoryJobTypeJPA owner) {
		// This is the owner_id column that the getJobTypeSteps query filters on.
		this.owner = owner;
	}

	/**
	 * Compare the two objects for identity
	 * @param o the object to be compared wit the current object
	 * @return boolean value true if two objects are same
	 */
	public boolean equals(Object o){
		// Compares only the generated id. Any two unsaved steps both have id 0 and are equal.
		if(!(o instanceof RepositoryJobTypeStepJPA)) return false;
		RepositoryJobTypeStepJPA jStep = (RepositoryJobTypeStepJPA)o;
		return (this.id == jStep.id);
	}
	/**
	 * Overrides hashCode() of Object to satisfy the
	 * general contract
	 * @return int hashcode number
	 */
	public int hashCode(){
		// The hash is the id itself, which keeps it consistent with equals.
		return id;
	}
}
