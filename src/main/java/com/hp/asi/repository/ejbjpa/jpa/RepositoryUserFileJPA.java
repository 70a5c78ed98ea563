/*
 * Maps one row of ASI.userfile: a file name and its bytes, stored as a large object and linked by
 * owner_id to the user-exit step it belongs to. It overrides neither equals nor hashCode, so two
 * instances are equal only when they are the same object.
 */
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
import javax.persistence.Table;

/**
 * A file of a user-exit step, by name.
 */
@Entity
@Table(name = "ASI.userfile")
public class RepositoryUserFileJPA implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	@Column(name = "filename", nullable = false)
	private String filename;
	/**
	 * Lob marks a large-object column, and the length sizes it at up to 1000000 bytes when the
	 * schema is generated.
	 */
	@Lob
	@Column(name = "fileContent", length = 1000000)
	private byte[] fileContent;
	@ManyToOne
	@JoinColumn(name = "owner_id")
	private RepositoryUserExitStepJPA owner;

	public RepositoryUserFileJPA() {
	}

	public int getId() {
		return id;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	public RepositoryUserExitStepJPA getOwner() {
		return owner;
	}

	/**
	 * This setter is what writes owner_id; the step's files list does not.
	 */
	public void setOwner(RepositoryUserExitStepJPA owner) {
		this.owner = owner;
	}
}
