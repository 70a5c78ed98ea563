/*
 * Maps one row of ASI.cachingduration holding a long duration that callers read and replace
 * through its accessors.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The most recent caching duration; a single row.
 */
@Entity
@Table(name = "ASI.cachingduration")
public class CachingDurationJPA implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns it on insert (IDENTITY). With no setter, it reads 0 until the entity is
	 * persisted and flushed.
	 */
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	/**
	 * No unit is fixed here; the setter stores any long, including negatives.
	 */
	@Column(name = "mostRecentDuration")
	private long mostRecentDuration;

	public CachingDurationJPA() {
	}

	public int getId() {
		return id;
	}

	public long getMostRecentDuration() {
		return mostRecentDuration;
	}

	public void setMostRecentDuration(long mostRecentDuration) {
		this.mostRecentDuration = mostRecentDuration;
	}
}
