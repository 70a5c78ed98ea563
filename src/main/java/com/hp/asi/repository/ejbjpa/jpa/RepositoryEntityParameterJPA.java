package com.hp.asi.repository.ejbjpa.jpa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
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
 * Same storage rules as the configuration parameter: one value goes to value, several are encoded
 * into value_set, and entity-type parameters keep a set of entities instead.
 */
@Entity
@Table(name="ASI.entityparameter")
public class RepositoryEntityParameterJPA implements Serializable {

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
	
	@Lob
	@Column(length = 1000000)
	private String value_set;

    @ManyToOne
	private RepositoryEntityTypeParameterJPA type;

    @ManyToMany
    @JoinTable(
    		name = "entityParameter_entityObject", schema="ASI",
    		joinColumns = @JoinColumn(
    				name = "EntityParameter_id", unique = false), 
    		inverseJoinColumns = @JoinColumn(
    				name = "EntityObject_id", unique = false))
    private Set<RepositoryEntityJPA> entities;

    @ManyToOne
    @JoinColumn(name="owner_id", referencedColumnName = "id")
	private RepositoryEntityJPA owner;
 
	@Column(name="dataType")
	private String dataType;
	/** Generated serial version identifier */
	private static final long serialVersionUID = 0x01L;

	/**
	 * Default constructor
	 */
	public RepositoryEntityParameterJPA(){}

	/**
	 * type must not be null and, for value types, value_set needs at least one element. Elements
	 * must be String for value types and RepositoryEntityJPA otherwise.
	 */
	public RepositoryEntityParameterJPA(RepositoryEntityJPA owner,
			RepositoryEntityTypeParameterJPA type,
			List<Object> value_set) {
		this.name = type.getName();
		this.isValue = type.isValueType();
		this.isEncrypted = type.isEncrypted();
		this.isUserInput = type.isUserInput();

		this.owner = owner;
		this.type = type;
		this.value = null;
		
		this.entities = new HashSet<RepositoryEntityJPA>();
		
		this.dataType = type.getDataType();
		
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
				// Encodings longer than the 1000000-character column are cut to that length.
				if (escaped_value_set.length() > 1000000)
					escaped_value_set = escaped_value_set.substring(0, 1000000);
				this.value_set = escaped_value_set;
			} else {
				// A single element is stored unescaped; a single null leaves value null and reads
				// back as an empty list.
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
	
	public int getId(){
		return id;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isValueType() {
		return isValue;
	}

	public void setValueType(boolean isValue) {
		this.isValue = isValue;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public void setEncrypted(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public boolean isUserInput() {
		return isUserInput;
	}

	public void setUserInput(boolean isUserInput) {
		this.isUserInput = isUserInput;
	}

	public RepositoryEntityTypeParameterJPA getType() {
		return type;
	}

	public void setType(RepositoryEntityTypeParameterJPA type) {
		this.type = type;
	}

	public RepositoryEntityJPA getOwner() {
		return owner;
	}

	public void setOwner(RepositoryEntityJPA owner) {
		this.owner = owner;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * Returns a list of values, if this parameter is of a value type.
	 * 
	 */
	public List<String> getvalues()
	{
		/*
		 *  Copy from JPA collection to avoid "stackoverflow" problem.
		 */
		List<String> list = new ArrayList<String>();
		// Entity-type parameters yield an empty list; a non-null value takes precedence over
		// value_set.
		if (this.isValueType()){

			/*
			 * Unescape string extracted from value_set.
			 */
			if (this.value == null) {
				List<String> unescaped_str = Helper.toList(this.value_set);
				if (unescaped_str != null) {
					if (!unescaped_str.isEmpty())
						list.addAll(Helper.toList(this.value_set));
				}			
			} else {
				list.add(this.value);
			}

		}
		return list;
	}

	public void setValues(List<String> param_value_set)
	{
		// param_value_set must not be null; an empty list leaves both value and value_set
		// unchanged.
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
	 * Returns a copy of the related RepositoryEntity objects, if this
	 * parameter is of the entity type.
	 */
	public List<RepositoryEntityJPA> getEntities()
	{
		/*
		 *  Copy from JPA collection to avoid "stackoverflow" problem.
		 */
		List<RepositoryEntityJPA> list = new ArrayList<RepositoryEntityJPA>();
		// A new list in set order; changing it does not change this parameter.
		list.addAll(this.entities);
		return list;
	}

	public void setEntities(List<RepositoryEntityJPA> entities)
	{
		Set<RepositoryEntityJPA> set = new HashSet<RepositoryEntityJPA>();
		Iterator<RepositoryEntityJPA> i = entities.iterator();
		while (i.hasNext())
		{
			set.add(i.next());
		}
		// type must be set. The id is recorded in value only when the type allows at most one
		// entity and exactly one is given, otherwise value is cleared; the null check comes first
		// so a missing maximum is never unboxed.
		this.value = null;
		if ((type.getMaxQuantity()!=null) && (type.getMaxQuantity() == 1) && (entities.size() == 1))
		{
			this.value = ""+ entities.get(0).getId();
		}
		this.entities = set;
	}
	/**
	 * Two RepositoryEntityParameterJPA objects are equal if and only if
	 * they share the same id.
	 */
	public boolean equals(Object object)
	{
		if (object instanceof RepositoryEntityParameterJPA)
		{
			RepositoryEntityParameterJPA o = 
					(RepositoryEntityParameterJPA) object;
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
