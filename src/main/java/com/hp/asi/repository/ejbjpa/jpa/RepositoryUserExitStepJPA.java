/*
 * Maps one row of ASI.userexitstep as a mutable JPA entity: a named step with a command, the host
 * entity it runs on, a username and password, a user-intervention flag and attached user files.
 * Unlike the catalogue entities, it has a setter for every field except the id. Files are
 * cascaded, so persisting, merging or removing the step carries the same operation to its files.
 * Equality and hashing use the generated id.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;
import java.util.ArrayList;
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
 * A user-exit step of a job: a command run on a host entity with the given credentials and files.
 */
@Entity
@Table(name = "ASI.userexitstep")
public class RepositoryUserExitStepJPA implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	@Column(name = "name", nullable = false, length = 255)
	private String name;
	@Column(name = "description", length = 10000)
	private String description;
	/**
	 * No join column is named, so the foreign key takes the JPA default name, host_id.
	 */
	@ManyToOne
	private RepositoryEntityJPA host;
	@Column(name = "username")
	private String username;
	@Column(name = "password")
	private String password;
	@Column(name = "command", length = 10000)
	private String command;
	/**
	 * The column is userIntervention while the field keeps an is prefix; JPQL queries must use the
	 * field name.
	 */
	@Column(name = "userIntervention")
	private boolean isUserIntervention;
	/**
	 * Cascade reaches every file in this list, but each file must also get setOwner, because the
	 * file side owns owner_id; a file placed only in this list is stored with a null owner.
	 */
	@OneToMany(mappedBy = "owner", cascade = CascadeType.ALL)
	private List<RepositoryUserFileJPA> files = new ArrayList<RepositoryUserFileJPA>();

	public RepositoryUserExitStepJPA() {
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

	public RepositoryEntityJPA getHost() {
		return host;
	}

	public void setHost(RepositoryEntityJPA host) {
		this.host = host;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public boolean isUserIntervention() {
		return isUserIntervention;
	}

	public void setUserIntervention(boolean userIntervention) {
		this.isUserIntervention = userIntervention;
	}

	public List<RepositoryUserFileJPA> getFiles() {
		return files;
	}

	/**
	 * Replaces the list reference itself; no orphan removal is declared, so files left out of the
	 * new list keep their rows.
	 */
	public void setFiles(List<RepositoryUserFileJPA> files) {
		this.files = files;
	}

	/**
	 * Identity is the generated id alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RepositoryUserExitStepJPA)) {
			return false;
		}
		return this.id == ((RepositoryUserExitStepJPA) o).id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
