/*
 * Declares the database operations behind the repository wrapper classes. They fall into
 * configuration, entity, query, job, user exit and duration/storage-authorization groups. Reads
 * take an id, a name or a parent DTO and return a DTO or a DTO list. The wrappers call the by-id
 * reads on a cache miss, and info-update methods such as updateJobStepInfo receive a DTO the
 * caller has already changed and write it back. PersistenceNotInitializedException cannot be a
 * checked exception: the wrappers call these methods without catching or declaring it.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.repository.PersistenceFailedException;
import com.hp.asi.core.api.repository.PersistenceNotInitializedException;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationTypeDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationTypeParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityTypeDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityTypeParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobStepDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobTypeDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobTypeStepDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryQueryDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryQueryParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryUserExitStepDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The persistence interface that the Repository implementation uses for database interaction.
 */
public interface RepositoryPersistenceHelper
{
	/* Configuration operations */
	RepositoryConfigurationDTO addConfiguration(final RepositoryConfigurationDTO conf,
			final Map<RepositoryConfigurationTypeParameterDTO, List<Object>> confParams) throws PersistenceFailedException,
			PersistenceNotInitializedException;

	/**
	 * The getAll reads in each group take no argument and return all records of one kind.
	 */
	List<RepositoryConfigurationTypeDTO> getAllConfigurationTypes() throws PersistenceNotInitializedException;
	List<RepositoryConfigurationDTO> getAllConfigurations() throws PersistenceNotInitializedException;
	RepositoryConfigurationDTO getConfiguration(final int id) throws PersistenceNotInitializedException;
	RepositoryConfigurationDTO getConfigurationByName(final String name) throws PersistenceNotInitializedException;
	RepositoryConfigurationParameterDTO getConfigurationParameter(final int id) throws PersistenceNotInitializedException;
	/**
	 * The two-argument form finds the parameter joining one type-parameter definition to one
	 * configuration; the overload above fetches a parameter directly by id.
	 */
	RepositoryConfigurationParameterDTO getConfigurationParameter(
			final RepositoryConfigurationTypeParameterDTO confTypeParam, final RepositoryConfigurationDTO conf)
			throws PersistenceNotInitializedException;
	/**
	 * Looks up a parameter inside one configuration by the name of its type parameter.
	 */
	RepositoryConfigurationParameterDTO getConfigurationParameterByName(final RepositoryConfigurationDTO conf, final String confTypeParamName)
			throws PersistenceNotInitializedException;
	List<RepositoryConfigurationParameterDTO> getConfigurationParameters(final RepositoryConfigurationDTO conf)
			throws PersistenceNotInitializedException;
	RepositoryConfigurationTypeDTO getConfigurationType(final int id) throws PersistenceNotInitializedException;
	/**
	 * getSubTypes is overloaded; this form takes a configuration type, and the one in the entity
	 * group takes an entity type, so the argument's static type picks the method.
	 */
	List<RepositoryConfigurationTypeDTO> getSubTypes(final RepositoryConfigurationTypeDTO confType) throws PersistenceNotInitializedException;
	RepositoryConfigurationTypeDTO getConfigurationTypeByName(final String name) throws PersistenceNotInitializedException;
	RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameter(final int id) throws PersistenceNotInitializedException;
	RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameterByName(final RepositoryConfigurationTypeDTO confType,
			final String confTypeParamName) throws PersistenceNotInitializedException;
	List<RepositoryConfigurationTypeParameterDTO> getConfigurationTypeParameters(final RepositoryConfigurationTypeDTO confType)
			throws PersistenceNotInitializedException;
	/**
	 * getConfigurations is overloaded by the filter: this form takes a job type, the next a
	 * configuration type.
	 */
	List<RepositoryConfigurationDTO> getConfigurations(final RepositoryJobTypeDTO jobType) throws PersistenceNotInitializedException;
	List<RepositoryConfigurationDTO> getConfigurations(final RepositoryConfigurationTypeDTO confType)
			throws PersistenceNotInitializedException;
	boolean isConfigurationRemovable(final RepositoryConfigurationDTO conf) throws PersistenceNotInitializedException;
	/**
	 * Declares PersistenceFailedException as well as the not-initialized exception, like the other
	 * add and remove operations.
	 */
	void removeConfiguraton(final RepositoryConfigurationDTO conf) throws PersistenceFailedException, PersistenceNotInitializedException;
	/**
	 * Changes modification time, name, description and parameter values in one call and returns a
	 * DTO; the map holds a list of values per type parameter, the same shape addConfiguration
	 * takes.
	 */
	RepositoryConfigurationDTO updateConfiguration(final RepositoryConfigurationDTO conf, final Date modTime, final String name,
			final String desc, final Map<RepositoryConfigurationTypeParameterDTO, List<Object>> confParams)
			throws PersistenceNotInitializedException;
	/**
	 * Takes only the DTO, so whatever the caller has set on it is what gets written.
	 */
	void updateConfigurationInfo(final RepositoryConfigurationDTO conf) throws PersistenceNotInitializedException;
	void updateConfigurationParameter(final RepositoryConfigurationParameterDTO confParam) throws PersistenceNotInitializedException;
	/* Entity operations */
	RepositoryEntityDTO addEntity(final RepositoryEntityDTO entity, final Map<RepositoryEntityTypeParameterDTO, List<Object>> entityParams)
			throws PersistenceFailedException, PersistenceNotInitializedException;
	List<RepositoryEntityTypeDTO> getAllEntityTypes() throws PersistenceNotInitializedException;
	List<RepositoryEntityDTO> getAllEntities() throws PersistenceNotInitializedException;
	List<RepositoryEntityDTO> getEntities(final RepositoryEntityTypeDTO entityType) throws PersistenceNotInitializedException;
	/**
	 * Filters by a map holding a single value per type parameter, unlike addEntity, whose map
	 * holds a list per parameter.
	 */
	List<RepositoryEntityDTO> getEntities(final Map<RepositoryEntityTypeParameterDTO, Object> entityParams)
			throws PersistenceNotInitializedException;
	RepositoryEntityDTO getEntity(final int id) throws PersistenceNotInitializedException;
    RepositoryEntityDTO getEntityByTypeAndName(final RepositoryEntityTypeDTO entityType, final String name) throws PersistenceNotInitializedException;
	RepositoryEntityParameterDTO getEntityParameter(final int id) throws PersistenceNotInitializedException;
	RepositoryEntityParameterDTO getEntityParameter(final RepositoryEntityTypeParameterDTO entityTypeParam, final RepositoryEntityDTO entity)
			throws PersistenceNotInitializedException;
	RepositoryEntityParameterDTO getEntityParameterByName(final RepositoryEntityDTO entity, final String entityTypeParamName)
			throws PersistenceNotInitializedException;
	List<RepositoryEntityParameterDTO> getEntityParameters(final RepositoryEntityDTO entity) throws PersistenceNotInitializedException;
	RepositoryEntityTypeDTO getEntityType(final int id) throws PersistenceNotInitializedException;
	RepositoryEntityTypeDTO getEntityTypeByName(final String name) throws PersistenceNotInitializedException;
	RepositoryEntityTypeParameterDTO getEntityTypeParameter(final int id) throws PersistenceNotInitializedException;
	RepositoryEntityTypeParameterDTO getEntityTypeParameterByName(final RepositoryEntityTypeDTO entityType, final String entityTypeParamName)
			throws PersistenceNotInitializedException;
	List<RepositoryEntityTypeParameterDTO> getEntityTypeParameters(final RepositoryEntityTypeDTO entityType)
			throws PersistenceNotInitializedException;
	List<RepositoryEntityTypeDTO> getSubTypes(final RepositoryEntityTypeDTO entityType) throws PersistenceNotInitializedException;
	/**
	 * Takes a bare id, while isConfigurationRemovable takes the whole DTO.
	 */
	boolean isEntityRemovable(final int id) throws PersistenceNotInitializedException;
	/**
	 * Both entity removals return a boolean and declare PersistenceFailedException.
	 */
	boolean removeCVServerEntity(final RepositoryEntityDTO entity) throws PersistenceFailedException, PersistenceNotInitializedException;
	boolean removeEntity(final RepositoryEntityDTO entity) throws PersistenceFailedException, PersistenceNotInitializedException;
	void updateEntityInfo(final RepositoryEntityDTO entity, final String name, final String description) throws PersistenceNotInitializedException;
	/**
	 * Passes the parameter's full new value list in one call.
	 */
	void updateEntityParameter(final RepositoryEntityParameterDTO entityParam, final List<Object> values) throws PersistenceNotInitializedException;
	/* Query operations */
	List<RepositoryQueryDTO> getQueries(final RepositoryEntityTypeDTO entityType) throws PersistenceNotInitializedException;
	RepositoryQueryDTO getQuery(final int id) throws PersistenceNotInitializedException;
	RepositoryQueryParameterDTO getQueryParameter(final int id) throws PersistenceNotInitializedException;
	RepositoryQueryParameterDTO getQueryParameter(final RepositoryQueryDTO query, final String name)
			throws PersistenceNotInitializedException;
	List<RepositoryQueryParameterDTO> getQueryParameters(final RepositoryQueryDTO query)
			throws PersistenceNotInitializedException;
	/* Job operations */
	RepositoryJobDTO addJob(final RepositoryJobDTO job, final List<RepositoryJobTypeStepDTO> steps) throws PersistenceFailedException,
			PersistenceNotInitializedException;
	List<RepositoryJobTypeDTO> getAllJobTypes() throws PersistenceNotInitializedException;
	List<RepositoryJobDTO> getAllJobs() throws PersistenceNotInitializedException;
	RepositoryJobDTO getJob(final int id) throws PersistenceNotInitializedException;
	RepositoryJobDTO getJobByName(final String name) throws PersistenceNotInitializedException;
	/**
	 * RepositoryJobStepImpl.getInstance calls this on a cache miss with the step id.
	 */
	RepositoryJobStepDTO getJobStep(final int id) throws PersistenceNotInitializedException;
	List<RepositoryJobStepDTO> getJobSteps(final RepositoryJobDTO job) throws PersistenceNotInitializedException;
	/**
	 * RepositoryJobTypeImpl.getInstance calls this on a cache miss with the job type id.
	 */
	RepositoryJobTypeDTO getJobType(final int id) throws PersistenceNotInitializedException;
	RepositoryJobTypeDTO getJobTypeByName(final String name) throws PersistenceNotInitializedException;
	/**
	 * RepositoryJobTypeStepImpl.getInstance calls this on a cache miss with the job type step id.
	 */
	RepositoryJobTypeStepDTO getJobTypeStep(final int id) throws PersistenceNotInitializedException;
	/**
	 * Each call of RepositoryJobTypeImpl.getJobTypeSteps runs this with that wrapper's DTO and
	 * uses each result only for its id.
	 */
	List<RepositoryJobTypeStepDTO> getJobTypeSteps(final RepositoryJobTypeDTO jobType) throws PersistenceNotInitializedException;
	List<RepositoryJobDTO> getJobs(final RepositoryConfigurationDTO conf) throws PersistenceNotInitializedException;
	/**
	 * RepositoryJobTypeImpl.getInstances runs this form; the overload above filters by
	 * configuration instead.
	 */
	List<RepositoryJobDTO> getJobs(final RepositoryJobTypeDTO jobType) throws PersistenceNotInitializedException;
	void removeJob(final RepositoryJobDTO job) throws PersistenceFailedException, PersistenceNotInitializedException;
	void setJobConfigurationInfo(final RepositoryJobDTO job, final RepositoryConfigurationDTO conf) throws PersistenceNotInitializedException;
	void setJobInfo(final RepositoryJobDTO job, final String name, final String description) throws PersistenceNotInitializedException;
	/**
	 * Takes the job status as a string with both times, while a job step's status reaches storage
	 * inside its DTO through updateJobStepInfo.
	 */
	void setJobStatusInfo(final RepositoryJobDTO job, final String status, final Date startTime, final Date endTime)
			throws PersistenceNotInitializedException;
	/**
	 * RepositoryJobStepImpl.setFlowId and setStatusInfo call this after changing the DTO, so it
	 * must write the fields those setters touch.
	 */
	void updateJobStepInfo(final RepositoryJobStepDTO jobStep) throws PersistenceNotInitializedException;
	/**
	 * One overload adds a whole map of string pairs, the next a single key and value; neither
	 * declares an exception, while removeJobData declares PersistenceFailedException.
	 */
	void addJobData(RepositoryJobDTO job, Map<String, String> data);
	void addJobData(RepositoryJobDTO job, String key, String value);
	void removeJobData(RepositoryJobDTO job, Set<String> keys) throws PersistenceFailedException;
	/**
	 * Returns the job's data as string keys to string values.
	 */
	Map<String,String> getJobData(RepositoryJobDTO job);
	/* User exit operations */
	RepositoryUserExitStepDTO getUserExitStep(int userExitStepId);
	/**
	 * Takes the record id, key, description, a map from integer to user exit step DTO and a time,
	 * and returns a boolean.
	 */
	boolean modifyUserExits(final int id, final String key, final String description, 
			final Map<Integer, RepositoryUserExitStepDTO> toBeUserExits, Date time);
	/**
	 * Same shape as modifyUserExits, but takes the list of job type step DTOs that addJob also
	 * takes.
	 */
	boolean modifyJob(final int id, final String key, final String description, 
			final List<RepositoryJobTypeStepDTO> steps, Date time);
	// duration and storage authorization persistence
	long getMostRecentDuration();
	/**
	 * Stores the long that getMostRecentDuration reads back; neither declares an exception.
	 */
	void updateMostRecentDuration(final long duration);
	/**
	 * Writes the access for one tenant domain id and psNodeId pair; getStorageAuthorization reads
	 * that pair back.
	 */
	void setStorageAuthorization(final int tenantDomainId, final String psNodeId, final ArrayPoolAccess access) throws PersistenceNotInitializedException;
	ArrayPoolAccess getStorageAuthorization(final int tenantDomainId, final String psNodeId);
	/**
	 * Returns all access values for one tenant domain as a map keyed by string.
	 */
	Map<String, ArrayPoolAccess> getStorageArrayPoolAccess(final int tenantDomainId);
	
}
