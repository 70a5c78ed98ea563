/*
 * Maps a job row with its name, description, status, start and end times, links to a configuration
 * and a job type, an ordered list of steps and a map of named data values. The full constructor
 * makes one step per given type step, each pointing back to this job. Data values live in child
 * entities keyed by their name: addJobData creates or updates them, and getJobData reads them back
 * as plain strings. equals and hashCode use only the generated id, which stays 0 until the
 * provider assigns it.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

@Entity
@Table(name = "ASI.job")
public class RepositoryJobJPA {
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	@Column(name = "name", unique = true, nullable = false, length = 255)
	private String name;
	@Column(name = "description", length = 10000)
	private String description;
	@Column(name = "status")
	private String status;
	@Column(name = "startTime")
	private Date startTime;
	@Column(name = "endTime")
	private Date endTime;
	@ManyToOne(cascade = { CascadeType.REFRESH, CascadeType.MERGE })
	private RepositoryConfigurationJPA configuration;
	@ManyToOne
	private RepositoryJobTypeJPA type;
	/**
	 * Steps load lazily and come back ordered by their sequenceNumber; every cascade type applies,
	 * so persisting or removing the job carries its steps along.
	 */
	@OneToMany(mappedBy = "job", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@OrderBy("sequenceNumber")
	private List<RepositoryJobStepJPA> jobSteps = new ArrayList<RepositoryJobStepJPA>();
	/**
	 * Each map key is the dataName of the child data entity, so a key must match the name stored
	 * in the entity it points to.
	 */
	@OneToMany(mappedBy = "job", cascade = CascadeType.ALL)
	@MapKey(name = "dataName")
	private Map<String, RepositoryJobDataJPA> jobData = new HashMap<String, RepositoryJobDataJPA>();

	private Date timestamp;

	public RepositoryJobJPA() {

	}

	public RepositoryJobJPA(
			String name,
			String description,
			RepositoryConfigurationJPA configuration,
			RepositoryJobTypeJPA type,
			List<RepositoryJobTypeStepJPA> typeSteps,
			String status,
			Date startTime,
			Date endTime) {
		this.name = name;
		this.description = description;
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
		this.configuration = configuration;
		this.type = type;
		// typeSteps must not be null; the list keeps the order of typeSteps, so three type steps
		// yield three job steps in that same order.
		this.jobSteps = new ArrayList<RepositoryJobStepJPA>(typeSteps.size());
		for (RepositoryJobTypeStepJPA step : typeSteps) {
			RepositoryJobStepJPA jobStep = new RepositoryJobStepJPA(this, step);
			this.jobSteps.add(jobStep);
		}
		this.jobData = new HashMap<String, RepositoryJobDataJPA>();

	}

	public int getId() {
		return id;
	}

	/**
	 * The name of the Repository Job
	 * 
	 * @return
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * The user provided description of the job
	 * 
	 * @return
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * The time the Repository Job started
	 * 
	 * @return
	 */
	public Date getStartTime() {
		return this.startTime;
	}

	/**
	 * The time the Repository Job ended
	 * 
	 * @return
	 */
	public Date getEndTime() {
		return this.endTime;
	}

	/**
	 * The RepositoryConfiguration associated with the Repository Job
	 * 
	 * @return
	 */
	public RepositoryConfigurationJPA getConfiguration() {
		return this.configuration;
	}

	public void setConfiguration(RepositoryConfigurationJPA configuration) {
		this.configuration = configuration;
	}

	/**
	 * The status of the Repository Job
	 * 
	 * @return
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * The collection of job steps, one for each RepositoryJobTypeStep of the
	 * RepositoryJobType
	 * 
	 * @return
	 */
	public List<RepositoryJobStepJPA> getJobSteps() {
		return this.jobSteps;
	}

	/**
	 * Get the value of a job data field
	 * 
	 * @param key
	 * @return
	 */
	public String getJobData(String key) {

		// A key with no entry makes get return null, and the call then throws
		// NullPointerException.
		return this.jobData.get(key).getDataValue();

	}

	public RepositoryJobTypeJPA getType() {
		return type;
	}

	public void setType(RepositoryJobTypeJPA type) {
		this.type = type;
	}

	/**
	 * Builds a new map on each call, so edits to the returned map never reach the stored data
	 * entities.
	 */
	public Map<String, String> getJobData() {

		Map<String, String> data = new HashMap<String, String>();
		for (Map.Entry<String, RepositoryJobDataJPA> entry : jobData.entrySet()) {
			data.put(entry.getKey(), entry.getValue().getDataValue());
		}
		return data;
	}

	public void setInfo(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public void setStatusInfo(String status, Date startTime, Date endTime) {
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public void addJobData(Map<String, String> jobData) {
		for (Map.Entry<String, String> entry : jobData.entrySet()) {
			addJobData(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * A new key gets an entity linked back through setJob so its job_id column is filled. For an
	 * existing key, the value is set only when it differs; setDataValue keeps at most the first
	 * 1,000,000 characters.
	 */
	public void addJobData(String key, String value) {
		RepositoryJobDataJPA jd = jobData.get(key);
		if (jd == null) {
			jd = new RepositoryJobDataJPA();
			jd.setDataName(key);
			jd.setDataValue(value);
			jd.setJob(this);
		} else {
			if (!jd.getDataValue().equals(value)) {
				jd.setDataValue(value);
			}
		}

		jobData.put(key, jd);

	}

	public void removeJobData(String key) {
		// Drops only the map entry; the data entity itself still holds its job reference.
		this.jobData.remove(key);
	}

	public void removeJobData() {
		this.jobData.clear();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryJobJPA)) {
			return false;
		}
		RepositoryJobJPA rj = (RepositoryJobJPA) o;

		return this.id == rj.id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}

	/**
	 * Replaces the whole map, so entries added earlier are no longer reachable from this job.
	 */
	public void setJobData(HashMap<String, RepositoryJobDataJPA> jobData) {
		this.jobData = jobData;
	}

	public void setJobSteps(List<RepositoryJobStepJPA> jobSteps) {
		// Appends instead of replacing: a job holding 2 steps that is given 3 ends up with 5.
		this.jobSteps.addAll(jobSteps);
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;

	}

	public Date getTimestamp() {
		return this.timestamp;

	}

}
