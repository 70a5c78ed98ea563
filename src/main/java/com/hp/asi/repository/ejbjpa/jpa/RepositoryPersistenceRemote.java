package com.hp.asi.repository.ejbjpa.jpa;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.repository.ejbjpa.facade.FacadeAlreadyModifiedException;
import com.hp.asi.repository.ejbjpa.facade.FacadePersistenceFailedException;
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

import javax.ejb.Local;

/**
 * This is the interface of RepositoryPersistence, defines all the behavior
 * of the RepositoryPersistence
 * 
 */
@Local
public interface RepositoryPersistenceRemote {

	/***************************************************************************
	 * This is Job related methods
	 **************************************************************************/
	/**
	 * Adds the provided RespositoryJobs to the Repository. The provided
	 * RepositoryJobs object does not have a job identifier thus the
	 * getRepositoryJob method must be used to obtain the RepositoryJob
	 * (including id) after this operation is completed. If the providedSpec
	 * object is already in the repository an exception will be thrown. Adding
	 * these RepositoryJobs does not start the job sets execution.
	 * 
	 * @param job
	 *            RepositoryJobDTO containing information about job.
	 * @param jobTypeSteps
	 *            List of RepositoryJobTypeStepDTO (must be an immutable List).
	 *            Not null or empty.
	 * @return RepositoryJobDTO added with information such as Id.
	 * @throws FacadePersistenceFailedException
	 */
	RepositoryJobDTO addJob(
			RepositoryJobDTO job,
			List<RepositoryJobTypeStepDTO> jobTypeSteps)
			throws FacadePersistenceFailedException;

	/**
	 * Removes the provided RepositoryJobDTO and all its associated data. If the
	 * RepositoryJobDTO is not current in the Repository an exception will be
	 * thrown.
	 * 
	 * @param job
	 *            The RepositoryJobDTO to be removed. Removal based on Job's ID.
	 * @throws FacadePersistenceFailedException
	 */
	void removeJob(RepositoryJobDTO job)
			throws FacadePersistenceFailedException;

	/**
	 * Adds the provided jobDataName and jobDataValue to the provided
	 * RepositoryJobDTO's jobData collection. If the jobDataName already exists
	 * for that RepositoryJobDTO the value will be replaced.
	 * 
	 * @param job
	 *            The RepositoryJobDTO to have the job data added to. Not null.
	 * @param jobDataName
	 *            name of the job data. Not null or empty.
	 * @param jobDataValue
	 *            value of the job data. Not null or empty.
	 * @throws FacadePersistenceFailedException
	 */
	void addJobData(RepositoryJobDTO job, String jobDataName, String jobDataValue)
			throws FacadePersistenceFailedException;

	/**
	 * Adds the provided jobData to the provided RepositoryJobDTO's jobData
	 * collection. If any jobDataName in the provide job data map already exists
	 * in the RepositoryJobDTO's job data associated with the provide
	 * RepositoryJobDTO, that value will be replaced.
	 * 
	 * @param job
	 *            The RepositoryJobDTO to have the job data added to. Not null.
	 * @param jobData
	 *            Map containing job data name as key and job data value as
	 *            value. Not null or empty.
	 * @throws FacadePersistenceFailedException
	 */
	void addJobData(RepositoryJobDTO job, Map<String, String> jobData)
			throws FacadePersistenceFailedException;

	/**
	 * Removes the provided jobData names of the provided RepositoryJobDTO's
	 * jobData collection.
	 * 
	 * @param job
	 *            The RepositoryJobDTO to have the job data removed from. Not null.
	 * @param jobDataNames
	 *            The list of job data names to remove from the provided
	 *            RepositoryJobDTO's job data collect. Not null or empty
	 * @throws FacadePersistenceFailedException
	 */
	void removeJobData(RepositoryJobDTO job, Set<String> jobDataNames)
			throws FacadePersistenceFailedException;

	/**
	 * Updates the job name and description of the provided RepositoryJobDTO
	 * 
	 * @param job
	 *            The RepositoryJobDTO to be modified.
	 * @param jobName
	 *            The new String name value for the provided RepositoryJobDTO.
	 *            Not null or empty.
	 * @param jobDescription
	 *            The new String description of the provided
	 *            RepositoryJobDTO.Not null.
	 * @throws FacadePersistenceFailedException
	 */
	void setJobInfo(RepositoryJobDTO job, String jobName, String jobDescription)
			throws FacadePersistenceFailedException;

	/**
	 * Updates the RepositoryJobDTO's status, startTime, sand endTime
	 * properties.
	 * 
	 * @param job
	 *            The RepositoryJobDTO to be modified.
	 * @param status
	 *            The new status of the provided RepositoryJobDTO. Not null or
	 *            empty.
	 * @param startTime
	 *            The new startTime of the provided RepositoryJobDTO.
	 * @param endTime
	 *            The new endTime of the provided RepositoryJobDTO.
	 * @throws FacadePersistenceFailedException
	 */
	void setJobStatusInfo(
			RepositoryJobDTO job,
			String status,
			Date startTime,
			Date endTime) throws FacadePersistenceFailedException;

	/**
	 * This method is for setting the configuration for an existing Job
	 * 
	 * @param job
	 *            - the Job existing in the database
	 * @param configuration
	 *            - the configuration to be set to the Job
	 * @throws FacadePersistenceFailedException
	 */
	void setJobConfigurationInfo(
			RepositoryJobDTO job,
			RepositoryConfigurationDTO configuration)
			throws FacadePersistenceFailedException;

	/**
	 * Gets an unmodifiable collection of all the currently associated
	 * RepositoryJobDTOs in the Repository.
	 * 
	 * @return List of all RepositoryJobDTOs in the Repository. Returns null if
	 *         no Job.
	 */
	List<RepositoryJobDTO> getAllJobs();

	/**
	 * Gets an unmodifiable collection of all the jobs associated with the
	 * provided RepositoryConfigurationDTO. If the provided
	 * RepositoryConfigurationDTO is not currently in the repository an
	 * exception is thrown.
	 * 
	 * @param configuration
	 *            The RepositoryConfigurationDTO to find associated jobs to. Not
	 *            null.
	 * @return List of the RepositoryJobDTOs in the Repository that belong to
	 *         the provided RepositoryConfigurationDTO. Returns null if there is
	 *         no jobs associated with the given configuration.
	 */
	List<RepositoryJobDTO> getJobs(RepositoryConfigurationDTO configuration);

	/**
	 * Gets an immutable list of RepositoryJobDTOs associated with the provided
	 * RepositoryJobTypeDTO. If the provided RepositoryJobTypeDTO is not
	 * currently in the repository an exception is thrown.
	 * 
	 * @param jobType
	 *            The RepositoryJobTypeDTO to find associated jobs to. Not null.
	 * @return List of RepositoryJobDTOs that belong to the provided
	 *         RepositoryJobTypeDTO. Return null if no job associated with the
	 *         given JobType
	 */
	List<RepositoryJobDTO> getJobs(RepositoryJobTypeDTO jobType);

	/**
	 * Gets the RepositoryJobDTO distinguished by the provided job id from the
	 * repository.
	 * 
	 * @param jobId
	 *            - jobId that corresponds to a RespositoryJobDTO.
	 * @return RepositoryJobDTO
	 */
	RepositoryJobDTO getJob(int jobId);

	/**
	 * Find Job by its name
	 * 
	 * @param jobName
	 * @return RespositoryJobDTO
	 */
	RepositoryJobDTO getJobByName(String jobName);

	/***************************************************************************
	 * This is JobType related methods
	 **************************************************************************/

	/**
	 * Gets an unmodifiable collection of all currently associated
	 * RepositoryJobTypeDTOS in the Repository
	 * 
	 * @return List of RepositoryJobTypeDTOs. Return null if no JobType
	 */
	List<RepositoryJobTypeDTO> getAllJobTypes();

	/**
	 * Gets the RepositoryJobTypeDTO distinguished by the provided jobTypeId.
	 * 
	 * @param jobTypeId
	 *            - jobTypeId that corresponds to a RepositoryJobTypeDTO.
	 * @return returns a RepositoryJobTypeDTO that corresponds to the
	 *         jobTypeId. If no such RepositoryJobTypeDTO exists, null is
	 *         returned.
	 */
	RepositoryJobTypeDTO getJobType(int jobTypeId);

	/**
	 * Gets the RepositoryJobTypeDTO distinguished by the provided name.
	 * Retrieve JobType by name
	 * 
	 * @param name
	 *            - The provided name to distinguished a RepositoryJobTypeDTO
	 * @return returns a RepositoryJobTypeDTO that corresponds to the name. If
	 *         no such RepositoryJobTypeDTO exists, null is returned.
	 */
	RepositoryJobTypeDTO getJobTypeByName(String name);

	/***************************************************************************
	 * This is JobStep related methods
	 **************************************************************************/

	/**
	 * Gets the RepositoryJobStepDTO distinguished by the provided id.
	 * 
	 * @param jobStepId
	 *            - jobStepId that corresponds to a RepositoryJobStepDTO.
	 * @return returns a RepositoryJobStepDTO that corresponds to the jobStepId.
	 *         If no such RepositoryJobStepDTO exists, null is returned.
	 */
	RepositoryJobStepDTO getJobStep(int jobStepId);

	/**
	 * Updates the status, startTime, endTime, and workflowInstanceController
	 * fields of the provided RepositoryJobStepDTO.
	 * 
	 * @param jobStep
	 *            the RepositoryJobStepDTO to be updated. Not null.
	 * @throws FacadePersistenceFailedException
	 */
	void updateJobStepInfo(RepositoryJobStepDTO jobStep)
			throws FacadePersistenceFailedException;

	/**
	 * Gets an immutable list of RepositoryJobStepDTO associated with the
	 * provided job id. Steps will be sorted based on the sequence number.
	 * 
	 * @param job
	 *            the RepositoryJobDTO find the associated steps. Not null.
	 * @return List of the RepositoryJobStepDTOs in the Repository that belong
	 *         to the provided RepositoryJobDTO. Returns null if no jobSteps
	 *         associated with the provided job ID.
	 */
	List<RepositoryJobStepDTO> getJobSteps(RepositoryJobDTO job);

	/***************************************************************************
	 * This is for JobData related methods
	 **************************************************************************/

	/**
	 * Gets the job data collection associated with the provided
	 * RepositoryJobDTO. Key is the job data name, value is the job data value.
	 * 
	 * @param job
	 *            RepositoryJobDTO to find job data object associated with it.
	 *            Not null.
	 * @return Returns unmodifiable map of the provided RepositoryJobDTO's job
	 *         data . Key is the job data name, value is the job data value.
	 *         Returns null if no jobdata found.
	 */
	Map<String, String> getJobData(RepositoryJobDTO job);

	/***************************************************************************
	 * This is for jobTypeStep related methods
	 **************************************************************************/
	/**
	 * Gets the RepositoryJobTypeStepDTO that distinguished by the provide
	 * jobTypeStepId.
	 * 
	 * @param jobTypeStepId
	 *            - jobTypeStepId that corresponds to a
	 *            RepositoryJobTypeStepDTO.
	 * @return returns a RepositoryJobTypeStepDTO that corresponds to the
	 *         jobTypeStepId. If no such RepositoryJobTypeStepDTO exists, null
	 *         is returned.
	 */
	RepositoryJobTypeStepDTO getJobTypeStep(int jobTypeStepId);

	/**
	 * Gets a List of RepositoryJobTypeStepDTO that associated with the provided
	 * RepositoryJobTypeDTO.
	 * 
	 * @param jobType
	 *            - The provided RepositoryJobTypeDTO.
	 * @return returns a list of RepositoryJobTypeStepDTO that associated with
	 *         the jobType. If no such JobTypeStepDTO exists, null is returned.
	 */
	List<RepositoryJobTypeStepDTO> getJobTypeSteps(RepositoryJobTypeDTO jobType);

	/***************************************************************************
	 * This is for the configuration related methods
	 **************************************************************************/
	/**
	 * Retrieve all Configuration Retrieved via RepositoryConfigurationDTO. If
	 * jobType is null, no filtering is added and maps directly to
	 * getAllConfigurations()
	 * 
	 * @param jobType
	 *            the DTO type of jobs
	 * @return List<RepositoryConfigurationDTO> the list of DTOs containing the
	 *         jobType
	 */
	List<RepositoryConfigurationDTO> getConfigurations(
			RepositoryJobTypeDTO jobType);

	/**
	 * Retrieve all Configuration Retrieved via RepositoryConfigurationDTO. If
	 * configurationTypes is null, no filtering is added and maps directly to
	 * getAllConfigurations()
	 * 
	 * @param configurationType
	 *            the DTO type of configurationType
	 * @return List<RepositoryConfigurationDTO> the list of DTOs containing the
	 *         configurationType
	 */
	List<RepositoryConfigurationDTO> getConfigurations(
			RepositoryConfigurationTypeDTO configurationType);

	/**
	 * Adds the provided RepositoryConfigurationDTO to the Repository. The
	 * provided RepositoryConfigurationDTO object does not have a configuration
	 * identifier thus the getRepositoryConfiguration method must be used to
	 * obtain the RepositoryConfigurationDTO (including id) after this operation
	 * is completed. The provided Map<RepositoryConfigurationTypeParameterDTO,
	 * List<RepositoryConfigurationParameterDTO>> must map each
	 * RepositoryConfigurationTypeParameterDTO associated with the
	 * RepositoryConfigurationTypeDTO (not dependent configuration type
	 * parameters). Some of the values in the
	 * List<RepositoryConfigurationParameterDTO> could be null. If only one
	 * value is provided in the List<RepositoryConfigurationParameterDTO> for
	 * the RepositoryConfigurationTypeParameterDTO, the parameter value is the
	 * only value in the collection. If more than 1 value is provided in the
	 * Collection<RepositoryConfigurationParameterDTO>, the
	 * RepositoryConfigurationTypeParameterDTO has a dependent parameter and the
	 * specific dependent parameter instances required. The provided dependent
	 * parameters must contain a value for every dependent
	 * RepositoryConfigurationTypeParameterDTO. The name of the
	 * RepositoryConfigurationDTO must also be unique within all the
	 * RepositoryConfigurations in the Repository. If the providedSpec object is
	 * already in the repository an exception will be thrown.
	 * 
	 * @param configuration
	 *            The RepositoryConfigurationDTO to be added. Not null. Name
	 *            must be unique. Includes the RepositoryConfigurationType used
	 *            to define the configuration. Not null.
	 * @param configurationTypeParameters
	 *            The Map<RepositoryConfigurationTypeParameterDTO,
	 *            List<RepositoryConfigurationParameterDTO>> to associate the
	 *            RepositoryConfigurationParameterDTOs with the
	 *            RepositoryConfigurationTypeParameterDTOs on. Must contain a
	 *            value for every non-dependent
	 *            RepositoryConfigurationParameterDTO. Not null.
	 * @return The RepositoryConfigurationDTO added with information such as Id
	 *         (automatically generated).
	 * @throws FacadePersistenceFailedException
	 */
	RepositoryConfigurationDTO addConfiguration(
			RepositoryConfigurationDTO configuration,
			Map<RepositoryConfigurationTypeParameterDTO, List<Object>> configurationTypeParameters)
			throws FacadePersistenceFailedException;

	/**
	 * Updates the RepositoryConfigurationDTO information which consists of name
	 * and/or description. If other fields are updated an exception is thrown
	 * and the update is not preformed. The task of updating the rest of the
	 * configuration information belongs to the updateConfiguration method.
	 * 
	 * @param configuration
	 *            The RepositoryConfigurationDTO to be updated. Should be equal
	 *            in every field except for name and/or description from the
	 *            previous value of the configuration Not null.
	 * @throws FacadePersistenceFailedException
	 */
	void updateConfigurationInfo(RepositoryConfigurationDTO configuration)
			throws FacadePersistenceFailedException;

	/**
	 * Updates the RepositoryConfigurationDTOs name, description, and configure
	 * its parameters. When modifying the parameters the
	 * RepositoryConfigurationDTO id and configuration time stamp is must
	 * represent the most recently modified RepositoryConfiguration known by the
	 * consumer. If the provided RepositoryConfigurationDTO id and configuration
	 * time stamp do not correlate with the RepositoryConfiguration in the
	 * Repository an exception is thrown that notifies the caller it has tried
	 * to modify an old configuration. This protects the Repository from
	 * potentially corrupting a previously modified configuration and allows the
	 * clients to be notified of the most recently modified parameter values.
	 * Possible the simultaneously modified parameter values can be combined to
	 * get desired values.
	 * 
	 * @param configuration
	 *            The new RepositoryConfigurationDTO to be replace the old
	 *            RepositoryConfigurationDTO in the Repository. Should be equal
	 *            in every field except for name and description from the
	 *            previous value of the configuration. Not null. Not null.
	 * @param configurationTypeParameters
	 *            The new Map<RepositoryConfigurationTypeParameterDTO,
	 *            List<RepositoryConfigurationParameterDTO>> to associate the
	 *            configuration parameters with the configuration type
	 *            parameters on. Must contain a value for every non-dependent
	 *            RepositoryConfigurationParameterDTO. Not null.
	 * @throws FacadePersistenceFailedException
	 * @throws FacadeAlreadyModifiedException
	 */
	public RepositoryConfigurationDTO updateConfiguration(
			RepositoryConfigurationDTO configuration,
			Date configurationTimestamp,
			String updatedby,
			String configurationDescription,
			Map<RepositoryConfigurationTypeParameterDTO, List<Object>> configurationTypeParameters)
			throws FacadePersistenceFailedException,
			FacadeAlreadyModifiedException;

	/**
	 * Finds all configurations in the Repository.
	 * 
	 * @return an unmodifiable collection of all RepositoryConfigurationDTOs
	 *         currently associated with the Repository. Never returns null. If
	 *         no configurations present returns an empty collection.
	 */
	List<RepositoryConfigurationDTO> getAllConfigurations();

	/**
	 * Find configuration with the matched Id
	 * 
	 * @param configId
	 *            the Id to distinguish a RepositoryConfiguration
	 * @return RepositoryConfigurationDTO
	 */
	RepositoryConfigurationDTO getConfiguration(int configId);

	/**
	 * Find configuration based on the provided configuration name.
	 * 
	 * @param configurationName
	 *            the name to distinguished a RepositoryConfigurationDTO
	 *            associated with the Repository
	 * @return RepositoryConfigurationDTO
	 */
	RepositoryConfigurationDTO getConfigurationByName(String configurationName);

	/**
	 * Check if the provided RepositoryConfigurationDTO is removable or not
	 * 
	 * @param configuration
	 *            The RepositoryConfigurationDTO to be investigated. Not null.
	 * @return true if the configuration has not been accessed by job or jobset.
	 *         False otherwise.
	 */
	boolean isConfigurationRemovable(RepositoryConfigurationDTO configuration);

	/**
	 * To remove the provided configuration from the Repository. The
	 * configuration instance must exist in the Repository and must not have any
	 * existing references.
	 * 
	 * @param configuration
	 *            The RepositoryConfigurationDTO to be removed. Should exist in
	 *            the Repository.
	 * @throws FacadePersistenceFailedException
	 */
	void removeConfiguraton(RepositoryConfigurationDTO configuration)
			throws FacadePersistenceFailedException;

	/***************************************************************************
	 * This is for the configurationType related methods
	 **************************************************************************/
	/**
	 * Return the configurationtype with configtypeId
	 * 
	 * @param configTypeId
	 *            find the configuration type with config type id
	 * @return RepositoryConfigurationTypeDTO found
	 */
	RepositoryConfigurationTypeDTO getConfigurationType(int configTypeId);

	/**
	 * Find configuration types based on the provided configuration type name.
	 * 
	 * @param configTypeName
	 *            the name to distinguished a RepositoryConfigurationTypeDTO
	 *            associated with the Repository
	 * @return returns the first RepositoryConfigurationTypeDTO in the List of
	 *         RepositoryConfigurationTypeDTOs.
	 */
	RepositoryConfigurationTypeDTO getConfigurationTypeByName(
			String configTypeName);

	/**
	 * Retrieve all configuration types from repository. This method will return
	 * top level Configuration type N.B. To get all Configuration Type, using
	 * traversal on each configuration type
	 * 
	 * @return List<RepositoryConfigurationTypeDTO> the list of DTOs containing
	 *         the Configuration type DTOs
	 */
	List<RepositoryConfigurationTypeDTO> getAllConfigurationTypes();

	/***************************************************************************
	 * This is for configurationTypeParameter related methods
	 **************************************************************************/
	/**
	 * Retrieve a list of ConfigurationTypeParameterDTO defined in repository by
	 * ConfigurationTypeDTO
	 * 
	 * @param configurationType
	 *            the configuration Type from which we want to obtain
	 *            ConfigurationTypeParameterDTO List
	 * @return List<RepositoryConfigurationTypeParameterDTO> containing the list
	 *         of DTOs configuration type parameter
	 */
	List<RepositoryConfigurationTypeParameterDTO> getConfigurationTypeParameters(
			RepositoryConfigurationTypeDTO configurationType);

	/**
	 * Get the parameter defined in configurationTypeParameter with the given id
	 * 
	 * @param parameterId
	 *            the id of the configuration type parameter
	 * @return RepositoryConfigurationTypeParameterDTO the DTO object containing
	 *         the configuration type parameter required
	 */
	RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameter(
			int parameterId);

	/**
	 * Get the configuration type parameter by providing the name, since the
	 * ConfigurationTypeParameter is identified by name
	 * 
	 * @param configurationType
	 *            the configuration type the parameter belongs to
	 * @param name
	 *            parameter name of the configurationTypeParameter
	 * @return RepositoryConfigurationTypeParameterDTO the DTO containing the
	 *         configuration Type parameter
	 */
	RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameterByName(
			RepositoryConfigurationTypeDTO configurationType, String name);

	/***************************************************************************
	 * This is for the configuration parameter related methods
	 **************************************************************************/
	/**
	 * Get the configuration parameter by providing the configParameterId
	 * 
	 * @param configParameterId
	 *            the Id distinguished a RepositoryConfigurationParameterDTO
	 * @return RepositoryConfigurationParameterDTO the DTO containing the
	 *         configuration parameter required
	 */
	RepositoryConfigurationParameterDTO getConfigurationParameter(
			int configParameterId);

	/**
	 * Retrieve the list of ConfigurationParameter with respect to
	 * RepositoryConfigurationDTO
	 * 
	 * @param configuration
	 *            the configuration RepositoryConfigurationDTO, which is a
	 *            parameter to obtain the list of RepositoryConfigurationParameterDTO
	 * @return List<RepositoryConfigurationParameterDTO> the list of DTOs
	 *         consisting of configuration parameters associated with the
	 *         configuration
	 */
	List<RepositoryConfigurationParameterDTO> getConfigurationParameters(
			RepositoryConfigurationDTO configuration);

	/**
	 * Retrieve the ConfigParameter based on the configParamType and the
	 * configuration provided
	 * 
	 * @param configParamType
	 *            one of RepositoryConfigurationTypeParameterDTO or its derived
	 *            classes
	 * @param configuration
	 *            the corresponding configuration of the configParamType
	 * @return RepositoryConfigurationParameterDTO the DTO containing the
	 *         configuration parameter found using the configuration and
	 *         configParamType
	 */
	RepositoryConfigurationParameterDTO getConfigurationParameter(
			RepositoryConfigurationTypeParameterDTO configParamType,
			RepositoryConfigurationDTO configuration);

	/**
	 * Finds the parameter with the given name within the provided RepositoryConfigurationDTO.
	 */
	RepositoryConfigurationParameterDTO getConfigurationParameterByName(
			RepositoryConfigurationDTO configuration,
			String name);

	/**
	 * Updates the provided RepositoryConfigurationParameterDTO with its new
	 * configuration parameter value(s).
	 * 
	 * @param configurationParameter
	 *            The RepositoryConfigurationParameterDTO to be updated. Must
	 *            exist in the database.
	 * @throws FacadePersistenceFailedException
	 */
	void updateConfigurationParameter(
			RepositoryConfigurationParameterDTO configurationParameter)
			throws FacadePersistenceFailedException;

	/***************************************************************************
	 * This is for entity related methods
	 **************************************************************************/
	/**
	 * Adds a fully described RepositoryEntityDTO to the
	 * Repository. The provided RepositoryEntityDTO will be referenced to during
	 * the duration of the Entities existence and cannot be used when added to
	 * another Entity. The set of RepositoryEntityParameterDT's that accompany
	 * the RepositoryEntityDTO include a parent point to the RepositoryEntityDTO
	 * and each dependent RepositoryEntityParameterDTO. If any of the
	 * RepositoryEntityDTO's parameters are a relationship parameter, the
	 * relationship value must be added with full reference to the
	 * RepositoryEntityDTO and its parameters (thus the
	 * RepositoryEntityTypeJPA). As one of the parameters, the name of the
	 * RepositoryEntityDTO must be unique within the RepositoryEntityDTOs known
	 * to Repository. The Entity in Repository gets a reference to an existing
	 * RepositoryEntityTypeJPA in the Repository which is used to manufacture
	 * the DTO. If the provided RepositoryEntityDTO already exists in Repository,
	 * an exception will be thrown.
	 * 
	 * @param entity
	 *            The RepositoryEntityDTO to add to the Repository. Not null.
	 *            Name must be unique. Includes the EntityTypeDTO to define the
	 *            entity. Not null. Has a reference but is not part of the JPA
	 *            object.
	 * @param entityTypeParameters
	 *            The Map<RepositoryEntityTypeParameterDTO, List<Object>> to
	 *            associate the parameter values with the
	 *            RepositoryEntityTypeParameterDTOs on. Not null.
	 * @return The RepositoryEntityDTO added with information such as Id
	 *         (automatically generated).
	 * @throws FacadePersistenceFailedException
	 */
	RepositoryEntityDTO addEntity(
			RepositoryEntityDTO entity,
			Map<RepositoryEntityTypeParameterDTO, List<Object>> entityTypeParameters)
			throws FacadePersistenceFailedException;

	/**
	 * Allow to directly modify the entity info which
	 * include name and description
	 * 
	 * @param entity
	 *            the entity to be modified
	 * @param name
	 *            the new name
	 * @param description
	 *            the new description
	 * @throws FacadePersistenceFailedException
	 *             if fails to modify the entity
	 */
	void updateEntityInfo(RepositoryEntityDTO entity, String name,
			String description) throws FacadePersistenceFailedException;

	/**
	 * Finds the RepositoryEntityDTO if exists in
	 * Repository.
	 * 
	 * @param entityId
	 *            -Entity id that corresponds to a RepositoryEntityDTO
	 * @return returns RepositoryEntityDTO that corresponds to the entityId.
	 */
	RepositoryEntityDTO getEntity(int entityId);

	/**
	 * Finds all the RepositoryEntities (NOTE: derived
	 * types) in the Repository associated with the provided
	 * RepositoryEntityTypeDTO. If none are present returns an empty
	 * collection, never null.If the RepositoryEntityTypeDTO is not a part of
	 * the Repository an exception is thrown.
	 * 
	 * @param entityType
	 *            the entity type
	 * @return an unmodifiable List of the RepositoryEntityDTOs associated with
	 *         the Repository that contains the provided
	 *         RepositoryEntityTypeDTO.
	 */
	List<RepositoryEntityDTO> getEntities(
			RepositoryEntityTypeDTO entityType);

	/**
	 * Finds all the RepositoryEntities in the Repository
	 * 
	 * @return a List of RepositoryEntityDTOs. Without Parameters as we don't
	 *         need that in the return DTO
	 */
	List<RepositoryEntityDTO> getAllEntities();

	/**
	 * Finds the RepositoryEntityDTO of the given type that associated with
	 * the name. If the RepositoryEntity does not exist returns null.
	 * 
	 * @param dtoFromCaller
	 *            - The entity type of the entity to find
	 * @param name
	 *            - The name used as the parameter to find
	 * @return RepositoryEntityDTO
	 */
	RepositoryEntityDTO getEntityByTypeAndName(
			RepositoryEntityTypeDTO dtoFromCaller, String name);

	/**
	 * Finds all the RepositoryEntities (NOTE: derived
	 * types) in the Repository that have the specific parameters
	 * 
	 * @param parameterMap
	 *            The provided immutable Map of parameters and values to search
	 *            for. Not null.
	 * @return a Collection of RepositoryEntityDTOs. Return null if none match
	 *         all the parameters provided.
	 */
	List<RepositoryEntityDTO> getEntities(
			Map<RepositoryEntityTypeParameterDTO, Object> parameterMap);

	/**
	 * Verified whether the entity is removable or not
	 * Finds out if the provided RepositoryEntityDTO is removable from
	 * Repository, that is there are no jobs or JobSets associated with the
	 * RepositoryEntityDTO configuration.
	 * 
	 * @param entityId
	 *            The id of the RepositoryEntityDTO to be checked. Must exist
	 *            in the Repository.
	 * @return true if could be removed from Repository, false otherwise.
	 */
	boolean isEntityRemovable(int entityId);

	/**
	 * Removes the provided RepositoryEntityDTO from the
	 * Repository. The configuration id is used to distinguish the
	 * RepositoryEntityDTO in Repository, but not to search. The configuration
	 * id is used as an assertion mechanism to distinguish the configuration
	 * instance. If the configuration id's equal then the delete is allowed to
	 * occur. If not an exception is thrown to notify the consumer that the
	 * RepositoryEntityDTO with the same id in Repository does not have the same
	 * values as the one the consumer has requested be deleted. This is because
	 * the RepositoryEntityDTO is caching outdated information stored in the
	 * database by Repository. If the entity RepositoryEntityDTO has not been
	 * accessed this is allowed to occur freely.
	 * 
	 * @param entity
	 *            The RepositoryEntityDTO that is to be removed.
	 * @return Returns true if was successfully removed, false otherwise.
	 * @throws FacadePersistenceFailedException
	 */
	boolean removeEntity(RepositoryEntityDTO entity)
			throws FacadePersistenceFailedException;

	/**
	 * Removes the provided
	 * RepositoryEntityDTO from the Repository. The configuration id is used to
	 * distinguish the RepositoryEntityDTO in Repository, but not to search. The
	 * configuration id is used as an assertion mechanism to distinguish the
	 * configuration instance. If the configuration id's equal then the delete
	 * is allowed to occur. If not an exception is thrown to notify the consumer
	 * that the RepositoryEntityDTO with the same id in Repository does not have
	 * the same values as the one the consumer has requested be deleted. This is
	 * because the RepositoryEntityDTO is caching outdated information stored in
	 * the database by Repository. If the entity RepositoryEntityDTO has not
	 * been accessed this is allowed to occur freely.
	 * 
	 * @param entity
	 *            The RepositoryEntityDTO that is to be removed.
	 * @return Returns true if was successfully removed, false otherwise.
	 * @throws FacadePersistenceFailedException
	 */
	boolean removeCVServerEntity(RepositoryEntityDTO entity)
			throws FacadePersistenceFailedException;

	/***************************************************************************
	 * This is for entityType related methods
	 **************************************************************************/
	/**
	 * Get all Entity Type
	 * 
	 * @return List<RepositoryEntityTypeDTO> containing the list of
	 *         RepositoryEntityTypeDTO
	 */
	List<RepositoryEntityTypeDTO> getAllEntityTypes();

	/**
	 * Finds the Subtypes of the provided
	 * RepositoryEntityTypeDTO if exists in the Repository.
	 * 
	 * @param entityType
	 *            RepositoryEntityTypeDTO to find the associated subtypes for.
	 * @return Unmodifiable List of the RepositoryEntityTypeDTO's subtypes. Null
	 *         if no subtype.
	 */
	List<RepositoryEntityTypeDTO> getSubTypes(
			RepositoryEntityTypeDTO entityType);

	/**
	 * Get the Entity Type based on the provided single entityTypeId
	 * 
	 * @param entityTypeId
	 *            an int value for a single EntityType
	 * @return RepositoryEntityTypeDTO the DTO object
	 */
	RepositoryEntityTypeDTO getEntityType(int entityTypeId);

	/**
	 * Find the single EntityType given the name as a parameter
	 * 
	 * @param entityTypeName
	 *            the string for the entityType name
	 * @return RepositoryEntityTypeDTO the EntityTypeDTO object
	 */
	RepositoryEntityTypeDTO getEntityTypeByName(String entityTypeName);

	/***************************************************************************
	 * This is for entityTypeParameter related methods
	 **************************************************************************/

	/**
	 * Retrieve the EntityTypeParameter by providing one EntityTypeParameterId
	 * 
	 * @param entityTypeParameterId
	 *            the entityTypeParameterId can be derived either
	 *            RepositoryConfigurationParameterTypeDTO or
	 *            RepositoryGenericArrayTypeParameterDTO
	 * @return RepositoryEntityTypeParameterDTO the DTO object
	 */
	RepositoryEntityTypeParameterDTO getEntityTypeParameter(
			int entityTypeParameterId);

	/**
	 * Get the parameter defined in EntityTypeParameter by providing one id
	 * 
	 * @param entityTypeParameterId
	 *            - the id that distinguished a RepositoryEntityParameterDTO of
	 *            the repository
	 * @return RepositoryEntityParameterDTO the required DTOs object
	 */
	RepositoryEntityParameterDTO getEntityParameter(int entityTypeParameterId);

	/**
	 * Retrieve a list of EntityParameters from repository provided the
	 * EntityDTO
	 * 
	 * @param entity
	 *            the Entity DTO whose parameters are retrieved
	 * @return List<RepositoryEntityParameterDTO> the list of required DTOs
	 */
	List<RepositoryEntityParameterDTO> getEntityParameters(
			RepositoryEntityDTO entity);

	/**
	 * Retrieve one entity parameter in EntityDTO by the provide
	 * RepositoryEntityTypeParameterDTO
	 * 
	 * @param entityParameterType
	 *            one of RepositoryEntityTypeParameterDTO derived classes
	 * @param entity
	 *            the Entity DTO that we want to look for the RepositoryEntityParameterDTO
	 * @return RepositoryEntityParameterDTO the DTO object
	 */
	RepositoryEntityParameterDTO getEntityParameter(
			RepositoryEntityTypeParameterDTO entityParameterType,
			RepositoryEntityDTO entity);

	/**
	 * Retrieve entity parameter by providing the entity parameter name
	 * 
	 * @param entity
	 *            the Entity DTO
	 * @param parameterName
	 *            the parameter name associated with the entity parameter
	 * @return RepositoryEntityParameterDTO the EntityParameterDTO object found
	 *         by parameterName and entity
	 */
	RepositoryEntityParameterDTO getEntityParameterByName(
			RepositoryEntityDTO entity,
			String parameterName);

	/**
	 * Retrieve list of EntityTypeParameter provided the
	 * EntityType.
	 * 
	 * @param entityType
	 *            RepositoryEntityTypeDTO to have its RepositoryEntityTypeParameterDTO
	 *            found.
	 * @return returns Collection of RepositoryEntityTypeParameterDTOs associated
	 *         with RepositoryEntityTypeDTO
	 */
	List<RepositoryEntityTypeParameterDTO> getEntityTypeParameters(
			RepositoryEntityTypeDTO entityType);

	/**
	 * Retrieve the EntityTypeParameter based on the entityType and parameter
	 * name provided
	 * 
	 * @param entityType
	 *            The RepositoryEntityTypeDTO to have its RepositoryEntityTypeDTO
	 *            found from
	 * @param parameterName
	 *            The name to distinguish the RepositoryEntityTypeParameterDTO
	 *            associated with RepositoryEntityTypeDTO
	 * 
	 * @return RepositoryEntityTypeParameterDTO from the repository that
	 *         correspond to the provided cases
	 */
	RepositoryEntityTypeParameterDTO getEntityTypeParameterByName(
			RepositoryEntityTypeDTO entityType, String parameterName);

	/**
	 * Updates the provided RepositoryEntityParameterDTO with the new
	 * entity parameter value(s).
	 * 
	 * @param entityParameter
	 *            The RepositoryEntityParameterDTO to be updated. Must exist in
	 *            the database.
	 * @param values
	 *            The new value(s) of the entity parameter.
	 * @throws FacadePersistenceFailedException
	 */
	void updateEntityParameter(
			RepositoryEntityParameterDTO entityParameter,
			List<Object> values)
			throws FacadePersistenceFailedException;

	/***************************************************************************
	 * This is for query related methods
	 **************************************************************************/

	/**
	 * Finds the Query associated with the provided
	 * RepositoryEntityTypeDTO if exists in the Repository.
	 * 
	 * @param entityType
	 *            The RepositoryEntityTypeDTO to find its RepositoryQueryDTO
	 *            list. Not null and must exist in the Repository.
	 * @return List of the RepositoryQueryDTO associated with the provided
	 *         RepositoryEntityTypeDTO. Return null if no RepositoryQueryDTO is
	 *         found with the given EntityType.
	 */
	List<RepositoryQueryDTO> getQueries(RepositoryEntityTypeDTO entityType);

	/**
	 * Finds the QueryParameter associated with the provided
	 * RepositoryQueryDTO if the query exists in the Repository.
	 * 
	 * @param query
	 *            The RepositoryQueryDTO to find its
	 *            RepositoryQueryParameterDTO list. Not null and must exist in
	 *            the Repository.
	 * @return List of the RepositoryQueryParameterDTO associated with the
	 *         provided RepositoryQueryDTO. Return null if no
	 *         RepositoryQueryParameterDTO is found for the provide
	 *         RepositoryQueryDTO.
	 */
	List<RepositoryQueryParameterDTO> getQueryParameters(
			RepositoryQueryDTO query);

	/**
	 * Find the single Query based on the provided id
	 * 
	 * @param queryId
	 *            -- the parameter queryId that can be used to distinguished a
	 *            RepositoryQueryDTO associated with repository
	 * @return RepositoryQueryDTO from repository that is identified by provided
	 *         param queryId. Returns null if no Query is found with the provide
	 *         queryId.
	 */
	RepositoryQueryDTO getQuery(int queryId);

	/**
	 * Retrieve a single QueryParameter based on the id criteria
	 * 
	 * @param queryParameterId
	 *            the derived class can be one of RepositoryQueryParameterDTO
	 * @return RepositoryQueryParameterDTO from repository that correspond to the
	 *         queryParameterId. Never null.
	 */
	RepositoryQueryParameterDTO getQueryParameter(int queryParameterId);

	/**
	 * Retrieve a QueryParameter based on a Query object, and the name criteria
	 * 
	 * @param queryDto
	 *            - the Query object deem for finding the query parameter that
	 *            associated to that Query object
	 * @param name
	 *            - the query parameter name that identified the
	 *            RepositoryQueryParameter object
	 * @return RepositoryQueryParameterDTO from repository that match the Query
	 *         dto and the provided name. Never null.
	 */
	RepositoryQueryParameterDTO getQueryParameter(
			RepositoryQueryDTO queryDto,
			String name);

	/***************************************************************************
	 * This is for configurationType related methods
	 **************************************************************************/

	/**
	 * Get the list of Direct Child (including grandChild) configuration type
	 * from the given Configuration Type
	 * 
	 * @param configType
	 *            the RepositoryConfigurationTypeDTO to traverse
	 * @return List<RepositoryConfigurationTypeDTO> the list of child
	 *         configuration type containing the Direct Child Configuration type
	 *         DTOs
	 */

	List<RepositoryConfigurationTypeDTO> getSubTypes(
			RepositoryConfigurationTypeDTO configType);

	/***************************************************************************
	 * This is for jobUserExitSteps related methods
	 **************************************************************************/
	/**
	 * To get RepositoryUserExitStepDTO with given user exit step id from the
	 * repository.
	 * 
	 * @param userExitStepId
	 *            an integer contains the user exit step id
	 * @return RepositoryUserExitStepDTO the RepositoryUserExitStepDTO with
	 *         matching id
	 */
	RepositoryUserExitStepDTO getUserExitStep(int userExitStepId);

	/***************************************************************************
	 * This is for user exit related methods
	 **************************************************************************/
	/**
	 * To modify the existing UserExit from
	 * Repository. The provided Map<Integer, RepositoryUserExitStep> maps the
	 * Integer key represent the step number newly assigned to the specified
	 * RepositoryUserExitStepJPA. The key is chosen as such because the
	 * sequence of steps, which is used to represent the step number, is
	 * unmodifiable.
	 * 
	 * @param userExitId
	 *            The corresponding userExitId to be added. Not null.
	 * @param name
	 *            The corresponding name to be added. Not null.
	 * @param description
	 *            The corresponding description to be added. Not null.
	 * @param newSteps
	 *            The corresponding newSteps to be modified. Not null.
	 * @param latestModifiedTimeStamp
	 *            The latestModifiedTimeStamp for optmistic locking, which is to
	 *            ensure to prevent the concurrent modifications.
	 * @throws Exception
	 */
	boolean modifyUserExits(int userExitId, String name, String description,
			Map<Integer, RepositoryUserExitStepDTO> newSteps,
			Date latestModifiedTimeStamp) throws Exception;

	/***************************************************************************
	 * This is for Job related methods
	 **************************************************************************/
	/**
	 * Updates the provided RepositoryJobDTO with in the Repository. The
	 * provided RepositoryJobDTO must exist in the Repository or an exception is
	 * thrown. Does not need to use the specialized methods to update the jobs
	 * values if the generic modifyJob method is used. If sequence of steps are
	 * modified an exception will be thrown computes what changes are required
	 * to update the job steps.
	 * 
	 * @param jobId
	 *            The corresponding Id to be added. Not null.
	 * @param name
	 *            The corresponding name to be added. Not null.
	 * @param description
	 *            The corresponding description to be added. Not null.
	 * @param newSteps
	 *            List of RepositoryJobTypeStepDTO. Not null or empty.
	 * @param latestModifiedTimeStamp
	 *            The latestModifiedTimeStamp for optmistic locking, which is to
	 *            ensure to prevent the concurrent modifications.
	 * @return boolean to notify whether the modifying process is executed as
	 *         expected or not
	 * @throws Exception
	 */
	boolean modifyJob(
			int jobId,
			String name,
			String description,
			List<RepositoryJobTypeStepDTO> newSteps,
			Date latestModifiedTimeStamp)
			throws Exception;

	/***************************************************************************
	 * This is for getting most recent duration related methods
	 **************************************************************************/
	/**
	 * Get the duration from the latest RepositoryJobStatObjectDTO order by
	 * timestamp
	 * 
	 * @return long value of the duration
	 */
	long getMostRecentDuration();

	/**
	 * Update the most recent duration
	 * 
	 * @param newDuration
	 * @throws FacadePersistenceFailedException
	 */
	void updateMostRecentDuration(long newDuration)
			throws FacadePersistenceFailedException;

	/***************************************************************************
	 * This is for update StorageAuthorizationJPA
	 **************************************************************************/
	/**
	 * To Set the access right of a particular
	 * StoragePool for a given Array. If there is no record found in the 
	 * persistence model, then a new one is created and persisted. Other-wise,
	 * the existing record will be updated with the provided accessLevel.
	 * 
	 * @param arrayEntityId
	 *            The array entity id.
	 * @param storagePoolId
	 *            The storage pool id.
	 * @param accessLevel
	 *            The array pool access level.
	 * @throws FacadePersistenceFailedException
	 */
	void setStorageAuthorization(int arrayEntityId, String storagePoolId,
			String accessLevel) throws FacadePersistenceFailedException;

	/**
	 * To get the access right of a particular
	 * StoragePool for a given Array.
	 * 
	 * @param arrayEntityId
	 *            The array entity id.
	 * @param storagePoolId
	 *            The storage pool id.
	 * @return The access level of the storage pool of a particular array.
	 */
	ArrayPoolAccess getStorageAuthorization(int arrayEntityId,
			String storagePoolId);

	/**
	 * To get the access right of all StoragePool
	 * capacities for a given Array.
	 * 
	 * @param arrayEntityId
	 * @return The access level of each storage pool capacity of a
	 *         particular array, keyed by storage pool.
	 */
	Map<String, ArrayPoolAccess> getStorageArrayPoolAccess(int arrayEntityId);
}
