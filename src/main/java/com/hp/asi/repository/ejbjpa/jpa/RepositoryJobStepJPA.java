/*
 * Maps a row of ASI.jobstep that belongs to a job through job_id and to a job type step through
 * type. The two-argument constructor copies the type step's name, description and sequence number
 * once, so later edits to the type step do not reach existing steps. After that, setters record
 * run status, times, flow id and message. A user-exit step is marked by the isUserExit flag, and
 * its details live in the cascaded userExit row.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * One step of a job: made from a job type step, or a user-exit step of its own.
 */
@Entity
@Table(name = "ASI.jobstep")
public class RepositoryJobStepJPA implements Serializable {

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
	@JoinColumn(name = "job_id")
	private RepositoryJobJPA job;
	@ManyToOne
	private RepositoryJobTypeStepJPA type;
	@Column(name = "sequenceNumber")
	private int sequenceNumber;
	/**
	 * Free text; the two-argument constructor starts it at NOT_STARTED, and nothing here restricts
	 * later values.
	 */
	@Column(name = "status")
	private String status;
	@Column(name = "startTime")
	private Date startTime;
	@Column(name = "endTime")
	private Date endTime;
	@Column(name = "flowId")
	private String flowId;
	@Column(name = "message", length = 10000)
	private String message;
	@Column(name = "isUserExit")
	private boolean isUserExit;
	/**
	 * Cascade ALL: persisting or removing the step does the same to its user-exit row. The default
	 * join column is userExit_id.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	private RepositoryUserExitStepJPA userExit;

	/**
	 * No-argument constructor that JPA needs. It leaves status null, unlike the two-argument
	 * constructor.
	 */
	public RepositoryJobStepJPA() {
	}

	/**
	 * A regular step of job, made from the type step: it takes the type step's name, description
	 * and sequence number, and starts NOT_STARTED.
	 */
	public RepositoryJobStepJPA(RepositoryJobJPA job, RepositoryJobTypeStepJPA type) {
		// type must not be null, because its getters are called below and a null throws
		// NullPointerException; job is stored unchecked.
		this.job = job;
		this.type = type;
		this.name = type.getName();
		this.description = type.getDescription();
		this.sequenceNumber = type.getSequenceNumber();
		// startTime, endTime, flowId, message and userExit stay null, and isUserExit stays false,
		// until they are set.
		this.status = "NOT_STARTED";
	}

	/**
	 * Overwrites both values copied from the type step.
	 */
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

	public String getDescription() {
		return description;
	}

	public RepositoryJobJPA getJob() {
		return job;
	}

	public void setJob(RepositoryJobJPA job) {
		this.job = job;
	}

	public RepositoryJobTypeStepJPA getType() {
		return type;
	}

	public void setType(RepositoryJobTypeStepJPA type) {
		this.type = type;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isUserExit() {
		return isUserExit;
	}

	/**
	 * Sets only the flag. The userExit reference is untouched, and
	 * setUserExit(RepositoryUserExitStepJPA) likewise leaves the flag alone, so the two agree only
	 * if both are set.
	 */
	public void setUserExit(boolean userExit) {
		this.isUserExit = userExit;
	}

	public RepositoryUserExitStepJPA getUserExit() {
		return userExit;
	}

	public void setUserExit(RepositoryUserExitStepJPA userExit) {
		this.userExit = userExit;
	}

	/**
	 * Identity is the generated id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryJobStepJPA)) {
			return false;
		}
		// Only the database-assigned id counts; new steps all hold 0 until inserted.
		return this.id == ((RepositoryJobStepJPA) o).id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
