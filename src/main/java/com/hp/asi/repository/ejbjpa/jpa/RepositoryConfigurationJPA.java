/*
 * Maps a named configuration row, with its type and its parameter rows, to a JPA entity. The map
 * constructor turns each pair of type parameter and value list into a
 * RepositoryConfigurationParameterJPA that points back to this configuration as owner, the side
 * the parameter mapping joins on. Equality and hash code use only the id, so two unsaved instances
 * both holding 0 compare equal.
 */
package com.hp.asi.repository.ejbjpa.jpa;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name   = "ASI.configuration")
public class RepositoryConfigurationJPA
{
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id = 0;
	@Column(nullable = false, unique = true, length = 255, name = "name")
	private String name;
	@Column(length = 10000, name = "description")
	private String description;

	@ManyToOne
	private RepositoryConfigurationTypeJPA type;

	/**
	 * With mappedBy, the owner field of each parameter controls the join, so a parameter added
	 * here without that owner set is not linked when saved; the cascades carry persist, merge and
	 * remove from the configuration to its parameters.
	 */
	@OneToMany(mappedBy = "owner", cascade =
	{   CascadeType.PERSIST, CascadeType.REMOVE,
			CascadeType.MERGE, CascadeType.ALL   })
	private List<RepositoryConfigurationParameterJPA> parameters;
	private Date timestamp;

	/** Generated serial version identifier */
	private static final long serialVersionUID = 0x01L;

	/**
	 * Default constructor
	 */
	public RepositoryConfigurationJPA()
	{
	}

	/**
	 * Non-default constructor
	 */
	public RepositoryConfigurationJPA(String name, String description,
		RepositoryConfigurationTypeJPA type,
		Map<RepositoryConfigurationTypeParameterJPA,List<Object>> parameters)
	{
		this.name        = name;
		this.description = description;
		this.type        = type;

		/*
		 * Use the parameters map to construct the proper internal list.
		 * Remember to specify the owner relationship.
		 */
		this.parameters = new ArrayList<RepositoryConfigurationParameterJPA>();
		// List order follows the iteration order of the map the caller passes; a null map throws
		// here.
		Set<Map.Entry<RepositoryConfigurationTypeParameterJPA,List<Object>>> entries =
				parameters.entrySet();
		Iterator<Map.Entry<RepositoryConfigurationTypeParameterJPA,List<Object>>> i =
				entries.iterator();
		while (i.hasNext())
		{
			Map.Entry<RepositoryConfigurationTypeParameterJPA,List<Object>> entry =
					i.next();
			RepositoryConfigurationParameterJPA parameter =
					new RepositoryConfigurationParameterJPA(this, entry.getKey(), entry.getValue());
			this.parameters.add(parameter);
		}
	}

	public void setId(int id)
	{
		this.id = id;
	}
	public int getId()
	{
		return id;
	}
	public String getName()
	{
		return name;
	}
	public String getDescription()
	{
		return description;
	}
	public RepositoryConfigurationTypeJPA getType()
	{
		return type;
	}
	public List<RepositoryConfigurationParameterJPA> getConfigurationParameters()
	{
		return parameters;
	}
	/**
	 * Compares ids only, matching hashCode, which returns the id.
	 */
	public boolean equals(Object object)
	{
		if (object instanceof RepositoryConfigurationJPA)
		{
			RepositoryConfigurationJPA o = (RepositoryConfigurationJPA) object;
			return (this.id == o.id);
		}
		else
		{
			return false;
		}
	}	
	public int hashCode()
	{
		return this.id;
	}

	/**
	 * Set the other attributes
	 */
	public void setInfo( String name, String description)
	{
		this.name = name;
		this.description = description;
	}
	public void setType(RepositoryConfigurationTypeJPA type)
	{
		this.type = type;
	}
	public void setConfigurationParameters(
		List<RepositoryConfigurationParameterJPA> parameters)
	{
		// The list is stored as given; the owners of its parameters are not set here.
		this.parameters = parameters;
	}
	
	// Sets the configuration timestamp
	public void setTimestamp(Date timestamp)
	{
		this.timestamp = timestamp;
	}

	// Returns the configuration timestamp
	public Date getTimestamp()
	{
		return timestamp;
	}
}
