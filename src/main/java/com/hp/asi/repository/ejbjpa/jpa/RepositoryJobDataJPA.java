package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "ASI.jobdata")
@NamedQuery(name = "getRepositoryJobDataImpl", query = "select jd from RepositoryJobDataJPA as jd where jd.job = ?1")
public class RepositoryJobDataJPA implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	private String dataName;
	/**
	 * Stored as a large object with a declared length of 1,000,000 characters; setDataValue keeps
	 * values within that bound.
	 */
	@Lob
	@Column(length = 1 * 1000 * 1000)
	private String dataValue;
	@ManyToOne
	@JoinColumn(name = "job_id")
	private RepositoryJobJPA job;

	public RepositoryJobDataJPA() {
	}

	/**
	 * Assigns dataValue directly, so values set through this constructor skip the length cap that
	 * setDataValue applies.
	 */
	public RepositoryJobDataJPA(int id, String dataName, String dataValue) {
		this.id = id;
		this.dataName = dataName;
		this.dataValue = dataValue;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The name of the job data field
	 * 
	 * @return
	 */
	public String getDataName() {
		return this.dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	/**
	 * The value of the data field
	 * 
	 * @return
	 */
	public String getDataValue() {
		return this.dataValue;
	}

	public void setDataValue(String value) {
		// A null value throws NullPointerException here, so job data values may not be null.
		String truncatedValue = new String(value);
		if (value.length() > (1 * 1000 * 1000)) {
			// Values longer than the cap keep only their first 1,000,000 characters. For example, a
			// 1,200,000-character value is stored as 1,000,000 characters, as is a value of exactly
			// 1,000,000.
			truncatedValue = truncatedValue.substring(0, (1 * 1000 * 1000));
		}

		this.dataValue = truncatedValue;

	}

	/**
	 * The Repository Job the job data belongs to
	 * 
	 * @return
	 */
	public RepositoryJobJPA getJob() {
		return this.job;
	}

	public void setJob(RepositoryJobJPA job) {
		this.job = job;
	}

	/**
	 * Equality depends only on the generated id. Before insertion every instance has id 0, so all
	 * new instances are equal to one another.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryJobDataJPA)) {
			return false;
		}
		RepositoryJobDataJPA jd = (RepositoryJobDataJPA) o;

		return this.id == jd.id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}

}
