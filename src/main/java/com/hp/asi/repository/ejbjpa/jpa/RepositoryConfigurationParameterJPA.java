package com.hp.asi.repository.ejbjpa.jpa;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A parameter is either a value type, holding strings, or an entity type, holding a set of
 * entities. A single value is kept as-is in value; several are encoded by Helper.fromList into
 * value_set, leaving value null.
 */
@Entity
@Table(name="ASI.configurationparameter")
public class RepositoryConfigurationParameterJPA
{
	/**
	 * Zero until the database assigns an identity; equals and hashCode compare only this id.
	 */
	@Id
    @Column(name="id")
    @GeneratedValue(strategy=GenerationType.IDENTITY)
	private int id;
    @Column(name="name",nullable=false)
	private String  name;
	@Column(name="isValue",nullable=false)
	private boolean isValue;
	@Column(name="isEncrypted",nullable=false)
	private boolean isEncrypted;
	@Column(name="isUserInput",nullable=false)
	private boolean isUserInput;
	
	@Column(name="value")
	private String value;
	
	/**
	 * The 1000000 length matches the limit applied when encoding in the constructor.
	 */
	@Lob
	@Column(length = 1000000)
	private String value_set;

    @ManyToOne
    @JoinColumn(name="type_id",referencedColumnName="id")
	private RepositoryConfigurationTypeParameterJPA type;
    
    /**
     * RepositoryConfigurationParameterJPA is the owner of the relationship.
     * The entities collection maps to the Configuration Parameter value set.
     */
    @ManyToMany
    @JoinTable(
    		name = "configurationparameter_entityobject",
    		schema="ASI",
    		joinColumns = @JoinColumn(
    				name = "ConfigurationParameter_id",
    				referencedColumnName= "id", 
    				unique = false),
    		inverseJoinColumns = @JoinColumn(
    				name = "EntityObject_id", 
    				referencedColumnName = "id",
    				unique = false) )
    private Set<RepositoryEntityJPA> entities;
   
    /**
     * Bi-directional relationship: RepositoryConfigurationParameterJPA is 
     * the owner of the relationship.  The owner maps to its 
     * configuration.
     */
    @ManyToOne
    @JoinColumn(name="owner_id", referencedColumnName = "id")
	private RepositoryConfigurationJPA owner;
    
    /**
     * Data type of the parameter values.
     */
    @Column(name="dataType")
    private String dataType;

 
	/** Generated serial version identifier */
	private static final long serialVersionUID = 0x01L;

	/**
	 * Default constructor
	 */
	public RepositoryConfigurationParameterJPA()
	{
	}

	/**
	 * Non-default constructor assigns name, isValue flag and owner.  It
	 * also constructs the value string or relationship collection, depending
	 * of the isValue flag.  List must not be empty or contain null string.
	 */
	public RepositoryConfigurationParameterJPA(
			RepositoryConfigurationJPA owner,
			RepositoryConfigurationTypeParameterJPA type,
			List<Object> value_set)
	{
		// Name and flags are copied from type once; later changes to type are not reflected. type
		// must not be null.
		this.name = type.getName();
		this.isValue = type.isValueType();
		this.isEncrypted = type.isEncrypted();
		this.isUserInput = type.isUserInput();

		this.owner = owner;
		this.type = type;
		this.value = null;
		
		this.entities = new HashSet<RepositoryEntityJPA>();
		
		this.dataType = type.getDataType();
		
		// Elements must be String for value types and RepositoryEntityJPA otherwise, or the casts
		// below throw ClassCastException. A value type needs at least one element, since get(0)
		// throws on an empty list.
		if (type.isValueType())
		{
			if (value_set.size() > 1) {
				/*
				 * Escape string inserted into value_set.
				 */
				List<String> orig_value_set = new ArrayList<String>();
				for (Object obj:value_set) {
					orig_value_set.add((String)obj);
				}
				String escaped_value_set = Helper.fromList(orig_value_set);
				
				// Longer encodings are cut to the 1000000-character column length.
				if (escaped_value_set.length() > 1000000)
					escaped_value_set = escaped_value_set.substring(0, 1000000);
					// Runs whether or not the text was cut; only the substring line belongs to the
					// if.
					this.value_set = escaped_value_set;
			} else {
				// A single null element leaves value null, which getValues reads as "use
				// value_set" and so returns an empty list.
				this.value = (String)value_set.get(0);
			}

		}
		else
		{	//Entity type Parameter
			Iterator<Object> i = value_set.iterator();
			while (i.hasNext())
			{
				RepositoryEntityJPA entity = (RepositoryEntityJPA) i.next();
				this.entities.add(entity);
			}
		}
	}

	/**
	 * param_value_set must not be null. An empty list leaves both value and value_set unchanged.
	 */
	public void setValues(List<String> param_value_set)
	{
		int num_values = param_value_set.size();
		if (num_values > 1) {
			this.value_set = Helper.fromList(param_value_set);
			this.value = null;
		}
		else if (num_values == 1)
		{
			this.value = param_value_set.get(0);
		}
	}
	
	/**
	 * Entity-type parameters always yield an empty list. A non-null value takes precedence over
	 * value_set.
	 */
	public List<String> getValues()
	{
		/*
		 *  Copy from JPA collection to avoid "stackoverflow" problem.
		 */
		List<String> list = new ArrayList<String>();
		if (this.isValueType()){			
			/*
			 * Unescape string extracted from value_set.
			 */
			if (this.value == null) {
				// toList gives null when value_set was never set; that case also yields an empty
				// list.
				List<String> unescaped_str = Helper.toList(this.value_set);
				if (unescaped_str != null) {
					list.addAll(unescaped_str);
				}
			} else {
				list.add(this.value);
			}

		}
		return list;
	}

	/**
	 * Returns flag indicating of the value type or an entity type.  Is one of:
	 * 
	 * <ul>
	 * <li>true, the value type </li>
	 * <li>false, the entity relationship type</li>
	 * </ul>
	 */
	public boolean isValueType()
	{
		return isValue;
	}

	/**
	 * Sets flag indicating of the value type or an entity type.  Is one of:
	 * 
	 * <ul>
	 * <li>true, the value type </li>
	 * <li>false, the entity relationship type</li>
	 * </ul>
	 */
	public void setValueType(boolean isValue)
	{
		this.isValue = isValue;
	}

	/**
	 * Returns the type of this parameter instance.
	 */
	public RepositoryConfigurationTypeParameterJPA getType()
	{
		return type;
	}

	public void setType(RepositoryConfigurationTypeParameterJPA type)
	{
		this.type =type;
	}

        /**
	 * Returns a copy of the related RepositoryEntity objects, if this
	 * parameter is of the entity type.
	 */
	public List<RepositoryEntityJPA> getEntities()
	{
		/*
		 *  Copy from JPA collection to avoid "stackoverflow" problem.
		 */
		List<RepositoryEntityJPA> list = new ArrayList<RepositoryEntityJPA>();
		// The returned list is a new list in set order; changing it does not change this
		// parameter.
		list.addAll(this.entities);
		return list;
	}

	public void setEntities(List<RepositoryEntityJPA> entities)
	{
		// Duplicate entities collapse into one set element. entities must not be null.
		Set<RepositoryEntityJPA> set = new HashSet<RepositoryEntityJPA>();
		Iterator<RepositoryEntityJPA> i = entities.iterator();
		while (i.hasNext())
		{
			set.add(i.next());
		}
		// With exactly one entity its id is also stored as text in value; otherwise value is
		// cleared.
		this.value = null;
		if (entities.size() == 1)
		{
			this.value = ""+ entities.get(0).getId();
		}
		this.entities = set;
	}
	
	public RepositoryConfigurationJPA getOwner() {
		return owner;
	}

	public void setOwner(RepositoryConfigurationJPA owner) {
		this.owner = owner;
	}
	
    public void setId(int id)
    {
        this.id  = id;
    }

    public int getId()
    {
        return this.id;
    }
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataType() {
		return dataType;
	}

	public void setEncrypted(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public void setUserInput(boolean isUserInput) {
		this.isUserInput = isUserInput;
	}

	public boolean isUserInput() {
		return isUserInput;
	}

	public boolean equals(Object object)
	{
		if (object instanceof RepositoryConfigurationParameterJPA)
		{	
			RepositoryConfigurationParameterJPA o = 
					(RepositoryConfigurationParameterJPA) object;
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
}
