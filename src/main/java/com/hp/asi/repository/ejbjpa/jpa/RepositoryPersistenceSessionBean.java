package com.hp.asi.repository.ejbjpa.jpa;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.DataType;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.repository.ejbjpa.facade.FacadeAlreadyModifiedException;
import com.hp.asi.repository.ejbjpa.facade.FacadeCannotModifyException;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

/**
 * RepositoryPersistenceSessionBean provides repository management services to
 * clients: it adds, updates, deletes, and queries entities in the repository.
 */
@Stateless
public class RepositoryPersistenceSessionBean implements
        RepositoryPersistenceRemote {

    @PersistenceContext(unitName = "repository_ejbjpa")
    private EntityManager em;

    /**
     * Constructs a RepositoryJobDTO from the given RepositoryJobJPA.
     * 
     * @param job
     *            the RepositoryJobJPA to reference.
     * @return RepositoryJobDTO corresponding to the input, or null.
     */
    private RepositoryJobDTO makeRepositoryJobDTO(RepositoryJobJPA job) {
        // Null in gives null out. Any other job must have a type and a configuration, because both
        // ids are read below.
        if (job == null) {
            return null;
        }

        RepositoryJobDTO result = new RepositoryJobDTO();
        result.setId(job.getId());
        result.setName(job.getName());
        result.setDescription(job.getDescription());
        result.setTypeId(job.getType().getId());
        result.setStartTime(job.getStartTime());
        result.setEndTime(job.getEndTime());
        result.setStatus(job.getStatus());
        result.setTimestamp(job.getTimestamp());
        result.setConfigurationId(job.getConfiguration().getId());
        return result;
    }

    /**
     * Constructs a RepositoryJobTypeDTO from the given RepositoryJobTypeJPA.
     * 
     * @param jobType
     *            the RepositoryJobTypeJPA to reference.
     * @return RepositoryJobTypeDTO corresponding to the input.
     */
    private RepositoryJobTypeDTO makeRepositoryJobTypeDTO(
        RepositoryJobTypeJPA jobType) {
        RepositoryJobTypeDTO result = new RepositoryJobTypeDTO();
        result.setId(jobType.getId());
        result.setName(jobType.getName());
        result.setDescription(jobType.getDescription());
        result.setConfigurationType(jobType.getConfigurationType().getId());
        result.setCancelWorkflowFactoryName(jobType
            .getCancelWorkflowFactoryName());
        result.setCancelWorkflowName(jobType.getCancelWorkflowName());
        return result;
    }

    /**
     * Constructs a RepositoryJobStepDTO from the given RepositoryJobStepJPA.
     * 
     * @param step
     *            the RepositoryStepJPA to reference.
     * @return RepositoryJobStepDTO corresponding to the input.
     */
    private RepositoryJobStepDTO makeRepositoryJobStepDTO(
        RepositoryJobStepJPA step) {
        RepositoryJobStepDTO result = new RepositoryJobStepDTO();
        result.setId(step.getId());
        result.setName(step.getName());
        result.setDescription(step.getDescription());
        // -1 stands for "no type step" on a user-exit step, and the -1 below stands for "no user
        // exit" on a regular step. Callers tell the two apart with isUserExit.
        if (step.isUserExit()) {
            result.setTypeId(-1);
        }
        else {
            result.setTypeId(step.getType().getId());
        }
        result.setStartTime(step.getStartTime());
        result.setEndTime(step.getEndTime());
        result.setStatus(step.getStatus());
        result.setFlowId(step.getFlowId());
        result.setJob(step.getJob().getId());
        result.setSequenceNumber(step.getSequenceNumber());
        result.setMessage(step.getMessage());
        result.setUserExit(step.isUserExit());
        if (step.isUserExit()) {
            result.setUserExitId(step.getUserExit().getId());
        }
        else {
            result.setUserExitId(-1);
        }
        return result;
    }

    /**
     * This method constructs a RepositoryJobTypeStepDTO from the given
     * JobTypeStep. It converts a JPA object to a value object (Data Transfer
     * Object).
     * 
     * @param step
     *            the JobTypeStep to reference.
     * @return A RepositoryJobTypeStepDTO representing the data contained in the
     *         given JobTypeStep.
     */
    private RepositoryJobTypeStepDTO makeRepositoryJobTypeStepDTO(
        RepositoryJobTypeStepJPA step) {
        RepositoryJobTypeStepDTO result = new RepositoryJobTypeStepDTO();
        result.setId(step.getId());
        result.setName(step.getName());
        result.setDescription(step.getDescription());
        result.setOptional(step.isOptional());
        result.setOwner(step.getOwner().getId());
        result.setSequenceNumber(step.getSequenceNumber());
        result.setUserIntervention(step.isUserIntervention());
        result.setWorkflowFactory(step.getWorkflowFactory());
        result.setWorkflowName(step.getWorkflowName());
        return result;
    }

    /**
     * This method constructs a RepositoryConfigurationDTO from the given
     * ConfigurationJPA. It converts a JPA object to a value object (Data
     * Transfer Object).
     * 
     * @param config
     *            the ConfigurationJPA to reference.
     * @return A ConfigurationDTO representing the data contained in the given
     *         ConfigurationJPA.
     */
    private RepositoryConfigurationDTO makeRepositoryConfigurationDTO(
        RepositoryConfigurationJPA config) {
        RepositoryConfigurationDTO result = new RepositoryConfigurationDTO();
        result.setId(config.getId());
        result.setName(config.getName());
        result.setDescription(config.getDescription());
        result.setTypeId(config.getType().getId());
        result.setTimestamp(config.getTimestamp());
        return result;
    }

    /**
     * This method constructs a RepositoryConfigurationTypeDTO from the given
     * ConfigurationTypeJPA. It converts a JPA object to a value object (Data
     * Transfer Object).
     * 
     * @param configType
     *            the ConfigurationTypeJPA to reference.
     * @return A ConfigurationTypeDTO representing the data contained in the
     *         given ConfigurationTypeJPA.
     */
    private RepositoryConfigurationTypeDTO makeRepositoryConfigurationTypeDTO(
        RepositoryConfigurationTypeJPA configType) {
        RepositoryConfigurationTypeDTO result =
            new RepositoryConfigurationTypeDTO();
        result.setId(configType.getId());
        result.setName(configType.getName());
        result.setDescription(configType.getDescription());
        // -1 marks a configuration type without a super type.
        if (configType.getSuperType() == null) {
            result.setSuperTypeId(-1);
        }
        else {
            result.setSuperTypeId(configType.getSuperType().getId());
        }
        result.setAbstract(configType.isAbstract());
        return result;
    }

    /**
     * This method constructs a RepositoryConfigurationParameterDTO from the
     * given ConfigurationParameterJPA. It converts a JPA object to a value
     * object (Data Transfer Object).
     * 
     * @param configParam
     *            the ConfigurationParameterJPA to reference.
     * @return A RepositoryConfigurationParameterDTO representing the data
     *         contained in the given ConfigurationParameterJPA.
     */
    private RepositoryConfigurationParameterDTO makeRepositoryConfigurationParameterDTO(
        RepositoryConfigurationParameterJPA configParam) {
        List<Integer> entityIds = new ArrayList<Integer>();
        RepositoryConfigurationParameterDTO result =
            new RepositoryConfigurationParameterDTO();
        result.setId(configParam.getId());
        result.setName(configParam.getName());
        result.setOwner(configParam.getOwner().getId());
        result.setEncrypted(configParam.isEncrypted());
        result.setValueType(configParam.isValueType());
        result.setUserInput(configParam.isUserInput());
        // Entities are reduced to their ids. An entity-typed parameter with no entities gives an
        // empty list.
        for (RepositoryEntityJPA repoEntityJPA : configParam.getEntities()) {
            entityIds.add(repoEntityJPA.getId());
        }
        result.setEntityIds(entityIds);
        result.setType(configParam.getType().getId());
        result.setValues(configParam.getValues());
        result.setDataType(configParam.getDataType());
        return result;
    }

    /**
     * This method constructs a RepositoryConfigurationTypeParameterDTO from the
     * given ConfigurationTypeParameterJPA. It converts a JPA object to a value
     * object (Data Transfer Object).
     * 
     * @param configTypeParam
     *            the ConfigurationTypeParameterJPA to reference.
     * @return A RepositoryConfigurationTypeParameterDTO representing the data
     *         contained in the given ConfigurationTypeParameterJPA.
     */
    private RepositoryConfigurationTypeParameterDTO makeRepositoryConfigurationTypeParameterDTO(
        RepositoryConfigurationTypeParameterJPA configTypeParam) {
        RepositoryConfigurationTypeParameterDTO result =
            new RepositoryConfigurationTypeParameterDTO();
        result.setId(configTypeParam.getId());
        result.setName(configTypeParam.getName());
        result.setDescription(configTypeParam.getDescription());
        result.setEncrypted(configTypeParam.isEncrypted());
        result.setValue(configTypeParam.isValueType());
        result.setUserInput(configTypeParam.isUserInput());
        result.setMinQuantity(configTypeParam.getMinQuantity());
        result.setMaxQuantity(configTypeParam.getMaxQuantity());
        result.setOwner(configTypeParam.getOwner().getId());
        RepositoryEntityTypeJPA entityTypeJPA = configTypeParam.getEntityType();
        // -1 means the parameter is not tied to an entity type.
        if (entityTypeJPA == null) {
            result.setEntityType(-1);
        }
        else {
            result.setEntityType(entityTypeJPA.getId());
        }
        result.setDataType(configTypeParam.getDataType());
        return result;
    }

    /**
     * This method constructs a RepositoryEntityDTO from the given
     * RepositoryEntityJPA. It converts a JPA object to a value object (Data
     * Transfer Object).
     * 
     * @param repositoryEntityJPA
     *            the RepositoryEntityJPA to reference.
     * @return A RepositoryEntityDTO representing the data contained in the
     *         given RepositoryEntityJPA.
     */
    private RepositoryEntityDTO makeRepositoryEntityDTO(
        RepositoryEntityJPA repositoryEntityJPA) {
        RepositoryEntityDTO result = new RepositoryEntityDTO();
        result.setId(repositoryEntityJPA.getId());
        result.setName(repositoryEntityJPA.getName());
        result.setDescription(repositoryEntityJPA.getDescription());
        result.setTypeId(repositoryEntityJPA.getType().getId());
        result.setTimestamp(repositoryEntityJPA.getTimestamp());
        return result;
    }

    /**
     * This method constructs a RepositoryEntityTypeDTO from the given
     * RepositoryEntityTypeJPA. It converts a JPA object to a value object (Data
     * Transfer Object).
     * 
     * @param repositoryEntityTypeJPA
     *            the RepositoryEntityTypeJPA to reference.
     * @return A RepositoryEntityTypeDTO representing the data contained in the
     *         given RepositoryEntityTypeJPA.
     */
    private RepositoryEntityTypeDTO makeRepositoryEntityTypeDTO(
        RepositoryEntityTypeJPA repositoryEntityTypeJPA) {
        RepositoryEntityTypeDTO result = new RepositoryEntityTypeDTO();
        result.setId(repositoryEntityTypeJPA.getId());
        result.setName(repositoryEntityTypeJPA.getName());
        result.setDescription(repositoryEntityTypeJPA.getDescription());
        // -1 marks an entity type without a super type.
        if (repositoryEntityTypeJPA.getSuperType() == null) {
            result.setSuperTypeId(-1);
        }
        else {
            result
                .setSuperTypeId(repositoryEntityTypeJPA.getSuperType().getId());
        }
        result.setAbstract(repositoryEntityTypeJPA.isAbstract());
        return result;
    }

    /**
     * This method constructs a RepositoryEntityParameterDTO from the given
     * RepositoryEntityParameterJPA. It converts a JPA object to a value object
     * (Data Transfer Object).
     * 
     * @param entityParamJPA
     *            the RepositoryEntityParameterJPA to reference.
     * @return A RepositoryEntityParameterDTO representing the data contained in
     *         the given RepositoryEntityParameterJPA.
     */
    private RepositoryEntityParameterDTO makeRepositoryEntityParameterDTO(
        RepositoryEntityParameterJPA entityParamJPA) {
        List<Integer> entityIds = new ArrayList<Integer>();
        RepositoryEntityParameterDTO result =
            new RepositoryEntityParameterDTO();
        result.setId(entityParamJPA.getId());
        result.setDataType(entityParamJPA.getDataType());
        result.setEncrypted(entityParamJPA.isEncrypted());
        // Entities are reduced to their ids, in the order the parameter holds them.
        for (RepositoryEntityJPA repoEntityJPA : entityParamJPA.getEntities()) {
            entityIds.add(repoEntityJPA.getId());
        }
        result.setEntityIds(entityIds);
        result.setName(entityParamJPA.getName());
        result.setOwner(entityParamJPA.getOwner().getId());
        result.setType(entityParamJPA.getType().getId());
        result.setUserInput(entityParamJPA.isUserInput());
        result.setValueType(entityParamJPA.isValueType());
        result.setValues(entityParamJPA.getvalues());
        return result;
    }

    /**
     * This method constructs a RepositoryEntityTypeParameterDTO from the given
     * RepositoryEntityTypeParameterJPA. It converts a JPA object to a value
     * object (Data Transfer Object).
     * 
     * @param entityTypeParamJPA
     *            the RepositoryEntityTypeParameterJPA to reference.
     * @return A RepositoryEntityTypeParameterDTO representing the data
     *         contained in the given RepositoryEntityTypeParameterJPA.
     */
    private RepositoryEntityTypeParameterDTO makeRepositoryEntityTypeParameterDTO(
        RepositoryEntityTypeParameterJPA entityTypeParamJPA) {

        RepositoryEntityTypeParameterDTO result =
            new RepositoryEntityTypeParameterDTO();
        result.setDataType(entityTypeParamJPA.getDataType());
        result.setDescription(entityTypeParamJPA.getDescription());
        result.setEncrypted(entityTypeParamJPA.isEncrypted());
        RepositoryEntityTypeJPA entityTypeJPA =
            entityTypeParamJPA.getEntityType();
        // -1 means the parameter is not tied to an entity type.
        if (entityTypeJPA == null) {
            result.setEntityType(-1);
        }
        else {
            result.setEntityType(entityTypeJPA.getId());
        }

        result.setId(entityTypeParamJPA.getId());
        result.setName(entityTypeParamJPA.getName());
        result.setOwner(entityTypeParamJPA.getOwner().getId());
        result.setUserInput(entityTypeParamJPA.isUserInput());
        result.setMinQuantity(entityTypeParamJPA.getMinQuantity());
        result.setMaxQuantity(entityTypeParamJPA.getMaxQuantity());
        result.setValue(entityTypeParamJPA.isValueType());
        return result;
    }

    /**
     * This method constructs a RepositoryQueryDTO from the given
     * RepositoryQueryJPA. It converts a JPA object to a value object (Data
     * Transfer Object).
     * 
     * @param queryJPA
     *            the RepositoryQueryJPA to reference.
     * @return A RepositoryQueryDTO representing the data contained in the given
     *         RepositoryQueryJPA.
     */
    private RepositoryQueryDTO makeRepositoryQueryDTO(RepositoryQueryJPA queryJPA) {
        RepositoryQueryDTO result = new RepositoryQueryDTO();

        result.setId(queryJPA.getId());
        result.setName(queryJPA.getName());
        result.setDescription(queryJPA.getDescription());

        RepositoryEntityTypeJPA entityTypeJPA = queryJPA.getEntityType();
        // There is no -1 fallback here, unlike in the parameter mappings, so a query must have an
        // entity type.
        result.setEntityType(entityTypeJPA.getId());

        result.setQueryClass(queryJPA.getQueryClass());
        return result;
    }

    /**
     * This method constructs a RepositoryQueryParameterDTO from the given
     * RepositoryQueryParameterJPA. It converts a JPA object to a value object
     * (Data Transfer Object).
     * 
     * @param queryParamJPA
     *            the RepositoryQueryParameterJPA to reference.
     * @return A RepositoryQueryParameterDTO representing the data
     *         contained in the given RepositoryQueryParameterJPA.
     */
    private RepositoryQueryParameterDTO makeRepositoryQueryParameterDTO(
        RepositoryQueryParameterJPA queryParamJPA) {
        RepositoryQueryParameterDTO result =
            new RepositoryQueryParameterDTO();
        result.setDataType(queryParamJPA.getDataType());
        result.setDescription(queryParamJPA.getDescription());
        result.setEncrypted(queryParamJPA.isEncrypted());
        RepositoryEntityTypeJPA entityTypeJPA =
            queryParamJPA.getEntityType();
        // -1 means the parameter is not tied to an entity type.
        if (entityTypeJPA == null) {
            result.setEntityType(-1);
        }
        else {
            result.setEntityType(entityTypeJPA.getId());
        }

        result.setId(queryParamJPA.getId());
        result.setName(queryParamJPA.getName());
        result.setOptional(queryParamJPA.isOptional());
        result.setOwner(queryParamJPA.getOwner().getId());
        result.setUserInput(queryParamJPA.isUserInput());
        result.setMinQuantity(queryParamJPA.getMinQuantity());
        result.setMaxQuantity(queryParamJPA.getMaxQuantity());
        result.setValue(queryParamJPA.isValueType());
        return result;
    }

    /**
     * This method constructs a RepositoryUserExitStepDTO from the given
     * RepositoryUserExitStepJPA. It converts a JPA object to a value object
     * (Data Transfer Object).
     * 
     * @param repositoryUserExitStepJPA
     *            the RepositoryUserExitStepJPA to reference.
     * @return A RepositoryUserExitStepDTO representing the data contained in
     *         the given RepositoryUserExitStepJPA.
     */
    private RepositoryUserExitStepDTO makeRepositoryUserExitStepDTO(
        RepositoryUserExitStepJPA repositoryUserExitStepJPA) {
        RepositoryUserExitStepDTO result = new RepositoryUserExitStepDTO();
        result.setId(repositoryUserExitStepJPA.getId());
        result.setName(repositoryUserExitStepJPA.getName());
        result.setDescription(repositoryUserExitStepJPA.getDescription());
        result.setHostId(repositoryUserExitStepJPA.getHost().getId());
        result.setUsername(repositoryUserExitStepJPA.getUsername());
        result.setPassword(repositoryUserExitStepJPA.getPassword());
        result.setCommand(repositoryUserExitStepJPA.getCommand());
        result.setUserIntervention(repositoryUserExitStepJPA
            .isUserIntervention());
        Map<String, byte[]> filesMap = new HashMap<String, byte[]>();
        for (RepositoryUserFileJPA repoFileJPA : repositoryUserExitStepJPA
            .getFiles()) {
            // Files are keyed by filename. Two stored files with the same name collapse to one
            // entry, and the later one wins.
            filesMap.put(repoFileJPA.getFilename(), repoFileJPA
                .getFileContent());
        }
        result.setFileContent(filesMap);
        return result;
    }

    /**
     * This method truncate input string to length 10000
     */
    private String truncate(String input) {
        // Null passes through unchanged. Longer strings keep their first 10,000 characters, so a
        // 12,000-character description comes back with 10,000.
        String truncate = input;
        if ((truncate != null) && (truncate.length() > 10000)) {
            truncate = truncate.substring(0, 10000);
        }
        return truncate;
    }

    /**
     * This method truncate input string to length 255
     */
    private String truncateName(String input) {
        // There is no null check, unlike truncate, so a null name throws NullPointerException.
        // Longer names keep their first 255 characters.
        String truncate = input;
        if ((truncate.length() > 255)) {
            truncate = truncate.substring(0, 255);
        }
        return truncate;
    }

    /**
     * This method truncate input string to length 10^6
     */
    private String truncateValue(String input) {
        String truncate = input;

        // Null and empty strings pass through unchanged. Values over 1,000,000 characters keep
        // their first 1,000,000.
        if (truncate != null && !truncate.isEmpty()) {
            if (truncate.length() > 1000000) {
                truncate = truncate.substring(0, 1000000);
            }
        }
        return truncate;
    }

    /**
     * This method is used to persist the given given Job and JobTypeSteps to
     * database.
     * 
     * @param jobDTO
     *            The RepositoryJobDTO to persist.
     * @param jobTypeStepDTOs
     *            The List of RepositoryJobTypeStepDTO to associate with
     *            RepositoryJobDTO.
     * @return RepositoryJobDTO
     * @throws Error
     * @throws FacadePersistenceFailedException
     */
    @Override
    public RepositoryJobDTO addJob(RepositoryJobDTO jobDTO,
        List<RepositoryJobTypeStepDTO> jobTypeStepDTOs)
        throws FacadePersistenceFailedException {
        // Every new step starts in this status.
        String notStarted = "NOT_STARTED";
        RepositoryJobJPA jobJPA = new RepositoryJobJPA();
        // The name is cut to 255 characters and the description to 10,000. The name must not be
        // null, because truncateName reads its length without a check.
        jobJPA.setInfo(truncateName(jobDTO.getName()), truncate(jobDTO
            .getDescription()));

        jobJPA.setStatusInfo(jobDTO.getStatus(), jobDTO.getStartTime(), jobDTO
            .getEndTime());
        // The configuration and the type are looked up by id. makeRepositoryJobDTO later reads
        // both of their ids, so both must exist.
        jobJPA.setConfiguration(this.getConfigurationJpa(jobDTO
            .getConfigurationId()));
        jobJPA.setType(getJobTypeJpa(jobDTO.getTypeId()));
        jobJPA.setTimestamp(new Date());

        // Sized to the DTO list, since every type step DTO becomes exactly one job step.
        List<RepositoryJobStepJPA> jobSteps =
            new ArrayList<RepositoryJobStepJPA>(jobTypeStepDTOs.size());
        for (int i = 0; i < jobTypeStepDTOs.size(); i++) {
            RepositoryJobTypeStepDTO stepDTO = jobTypeStepDTOs.get(i);
            RepositoryJobStepJPA jstepJPA = new RepositoryJobStepJPA();
            // Tested first because a user-exit DTO is also a RepositoryJobTypeStepDTO. A user exit
            // gets a new RepositoryUserExitStepJPA built from the DTO, while a regular step points
            // at the stored type step.
            if (stepDTO instanceof RepositoryUserExitStepDTO) {
                RepositoryUserExitStepDTO userExitDTO =
                    (RepositoryUserExitStepDTO) stepDTO;
                jstepJPA.setInfo(userExitDTO.getName(), userExitDTO
                    .getDescription());
                RepositoryUserExitStepJPA repoUserExitStepJPA =
                    new RepositoryUserExitStepJPA();
                repoUserExitStepJPA.setName(userExitDTO.getName());
                repoUserExitStepJPA.setDescription(userExitDTO.getDescription());
                repoUserExitStepJPA.setCommand(userExitDTO.getCommand());
                repoUserExitStepJPA.setHost(this.getEntityJpa(userExitDTO
                    .getHostId()));
                repoUserExitStepJPA.setUsername(userExitDTO.getUsername());
                repoUserExitStepJPA.setPassword(userExitDTO.getPassword());
                repoUserExitStepJPA.setUserIntervention(userExitDTO
                    .isUserIntervention());
                Map<String, byte[]> filecontentMap =
                    userExitDTO.getFileContent();
                List<RepositoryUserFileJPA> files =
                    new ArrayList<RepositoryUserFileJPA>();
                for (Map.Entry<String, byte[]> entry : filecontentMap
                    .entrySet()) {
                    RepositoryUserFileJPA file = new RepositoryUserFileJPA();
                    file.setFilename(entry.getKey());
                    file.setFileContent(entry.getValue());
                    // Each file points back at its user exit; getRepositoryFileJpa later searches
                    // files by this owner.
                    file.setOwner(repoUserExitStepJPA);
                    files.add(file);
                }
                repoUserExitStepJPA.setFiles(files);
                // The flag and the user-exit object are set together. The DTO mapping reads the
                // flag to decide which id to report.
                jstepJPA.setUserExit(true);
                jstepJPA.setUserExit(repoUserExitStepJPA);

            }

            else {
                // The DTO id must name a stored job type step; the new step copies its name and
                // description from it.
                RepositoryJobTypeStepJPA stepTypeJPA =
                    this.getJobTypeStepJpa(stepDTO.getId());
                jstepJPA.setInfo(stepTypeJPA.getName(), stepTypeJPA
                    .getDescription());

                jstepJPA.setType(stepTypeJPA);
                // A regular step has no user exit.
                jstepJPA.setUserExit(false);
                jstepJPA.setUserExit(null);
            }
            // Set the sequence number as the index in the list, but count
            // from 1 rather than from 0.
            jstepJPA.setSequenceNumber(i + 1);

            // A new step starts without status times.
            jstepJPA.setStatus(notStarted);
            jstepJPA.setStartTime(null);
            jstepJPA.setEndTime(null);

            // Link the step back to the job it belongs to.
            jstepJPA.setJob(jobJPA);

            jstepJPA.setMessage(null);

            jobSteps.add(jstepJPA);
        }
        jobJPA.setJobSteps(jobSteps);

        // Job data starts empty. addJobData and removeJobData edit it later.
        jobJPA.setJobData(new HashMap<String, RepositoryJobDataJPA>());

        try {
            em.persist(jobJPA);
        }
        catch (Exception exception) {
            String message =
                "Failed to persist job" + exception.getLocalizedMessage();
            LoggingHelper.logException(message, exception);

            // PersistenceException and the listed illegal-state, illegal-argument and transaction
            // exceptions become the checked facade exception. Anything else is rethrown as Error.
            if ((exception instanceof PersistenceException)
                || (exception instanceof IllegalStateException)
                || (exception instanceof IllegalArgumentException)
                || (exception instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }

        // flush writes the new rows and refresh reloads them, so the returned DTO carries the
        // generated id and the stored values.
        em.flush();
        em.refresh(jobJPA);
        return makeRepositoryJobDTO(jobJPA);
    }

    /**
     * This method is used to set jobData.
     * 
     * @param jobDTO
     * @param key
     * @param value
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void addJobData(RepositoryJobDTO jobDTO, String key, String value)
        throws FacadePersistenceFailedException {
        RepositoryJobJPA jobJPA = getJobJpa(jobDTO.getId());
        if (jobJPA == null) {
            throw new IllegalArgumentException("Illegal jobDTO object");
        }
        // Only the value is cut, to 1,000,000 characters; the key is stored as given.
        jobJPA.addJobData(key, truncateValue(value));
        try {
            // Flushing inside the try makes database errors appear here as the mapped exceptions
            // instead of at commit.
            em.merge(jobJPA);
            em.flush();
        }
        catch (Throwable bean) {
            String message =
                "Failed to merge job" + bean.getLocalizedMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
    }

    /**
     * This method is used to set jobData.
     * 
     * @param jobDTO
     * @param jobDataMap
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void addJobData(RepositoryJobDTO jobDTO,
        Map<String, String> jobDataMap) throws FacadePersistenceFailedException {
        RepositoryJobJPA jobJPA = getJobJpa(jobDTO.getId());
        if (jobJPA == null) {
            throw new IllegalArgumentException("Illegal jobDTO object");
        }
        try {
            jobJPA.addJobData(jobDataMap);
            em.merge(jobJPA);
            em.flush();
        }
        catch (Throwable bean) {
            String message =
                "Failed to merge job" + bean.getLocalizedMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
    }

    /**
     * This method is used to remove jobData.
     * 
     * @param jobDTO
     * @param keySet
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void removeJobData(RepositoryJobDTO jobDTO, Set<String> keySet)
        throws FacadePersistenceFailedException {
        RepositoryJobJPA jobJPA = getJobJpa(jobDTO.getId());
        if (jobJPA == null) {
            throw new IllegalArgumentException("Illegal jobDTO object");
        }

        try {
            for (String key : keySet) {
                jobJPA.removeJobData(key);
            }
            em.merge(jobJPA);
            em.flush();
        }
        catch (Throwable bean) {
            String message =
                "Failed to merge job" + bean.getLocalizedMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
        }
    }

    /**
     * This method is used to set jobinfo.
     * 
     * @param jobDTO
     * @param name
     * @param description
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void setJobInfo(RepositoryJobDTO jobDTO, String name,
        String description) throws FacadePersistenceFailedException {
        RepositoryJobJPA jobJPA = getJobJpa(jobDTO.getId());
        if (jobJPA == null) {
            throw new IllegalArgumentException("Illegal jobDTO object");
        }
        // Same limits as addJob: 255 characters for the name and 10,000 for the description.
        jobJPA.setInfo(truncateName(name), truncate(description));
        try {
            em.merge(jobJPA);
            em.flush();
        }
        catch (Throwable bean) {
            String message =
                "Failed to merge job" + bean.getLocalizedMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
    }

    /**
     * This method is used to set job status.
     * 
     * @param jobDTO
     * @param status
     * @param startTime
     * @param endTime
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void setJobStatusInfo(RepositoryJobDTO jobDTO, String status,
        Date startTime, Date endTime) throws FacadePersistenceFailedException {
        RepositoryJobJPA jobJPA = getJobJpa(jobDTO.getId());
        if (jobJPA == null) {
            throw new IllegalArgumentException("Illegal jobDTO object");
        }
        jobJPA.setStatusInfo(status, startTime, endTime);
        try {
            em.merge(jobJPA);
            em.flush();
        }
        catch (Throwable bean) {
            String message =
                "Failed to merge job" + bean.getLocalizedMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
    }

    /**
     * This method is used to set job configuration details.
     * 
     * @param jobDTO
     * @param configuration
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void setJobConfigurationInfo(RepositoryJobDTO jobDTO,
        RepositoryConfigurationDTO configuration)
        throws FacadePersistenceFailedException {
        RepositoryJobJPA jobJPA = getJobJpa(jobDTO.getId());
        jobJPA.setConfiguration(this.getConfigurationJpa(configuration.getId()));
        try {
            em.merge(jobJPA);
            em.flush();
        }
        catch (Throwable bean) {
            String message =
                "Failed to merge configuration" + bean.getLocalizedMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
    }

    /**
     * This method retrieves all jobs from database.
     * 
     * @return List of RepositoryJobDTO
     */
    @Override
    public List<RepositoryJobDTO> getAllJobs() {

        List<RepositoryJobDTO> jobs = new ArrayList<RepositoryJobDTO>();
        Query query = em.createQuery("from RepositoryJobJPA j");
        List<RepositoryJobJPA> jobList = query.getResultList();
        if (!jobList.isEmpty()) {
            for (RepositoryJobJPA orgJob : jobList) {
                RepositoryJobDTO clonedJob = makeRepositoryJobDTO(orgJob);
                jobs.add(clonedJob);
            }
        }
        return jobs;

    }

    /**
     * 
     * This method retrieves all jobs tied to a configuration DTO from database.
     * 
     * @param configDTO
     *            The RepositoryConfigurationDTO to reference in search of jobs.
     * @return List of RepositoryJobDTO
     */
    @Override
    public List<RepositoryJobDTO> getJobs(RepositoryConfigurationDTO configDTO) {
        List<RepositoryJobDTO> jobs = new ArrayList<RepositoryJobDTO>();
        RepositoryConfigurationJPA configJPA =
            this.getConfigurationJpa(configDTO.getId());
        if (configJPA == null) {
            throw new IllegalArgumentException("Illegal configDTO object");
        }
        Query query =
            em
                .createQuery("select j from RepositoryJobJPA as j where j.configuration =?1");
        query.setParameter(1, configJPA);

        List<RepositoryJobJPA> jobList = query.getResultList();
        if (!jobList.isEmpty()) {
            for (RepositoryJobJPA orgJob : jobList) {
                RepositoryJobDTO clonedJob = makeRepositoryJobDTO(orgJob);
                jobs.add(clonedJob);
            }
        }

        return jobs;
    }

    /**
     * This method retrieves a particular job from database reference by a
     * given name.
     * 
     * @param jobName
     *            The name paramater to reference in search of a particular
     *            job.
     * @return RepositoryJobDTO
     */
    @Override
    public RepositoryJobDTO getJobByName(String jobName) {
        Query query =
            em.createQuery("select j from RepositoryJobJPA as j where j.name=?1 ");
        query.setParameter(1, jobName);
        RepositoryJobDTO jobDTO = null;
        RepositoryJobJPA job = null;
        try {
            job = (RepositoryJobJPA) query.getSingleResult();
        }
        catch (NoResultException noJob) {
            String message =
                "Job with the specified name " + jobName
                    + " does not exist";
            LoggingHelper.logException(message, noJob);
            return null;
        }
        catch (NonUniqueResultException multipleJobs) {
            String message2 =
                "Multiple Jobs exist with the same name";
            LoggingHelper.logException(message2, multipleJobs);

            // A duplicate name does not fail. The first row of the result list is used, and the
            // query has no ORDER BY.
            job = (RepositoryJobJPA) query.getResultList().get(0);
            jobDTO = makeRepositoryJobDTO(job);

            return jobDTO;

        }

        if (job == null) {
            return null;
        }

        jobDTO = makeRepositoryJobDTO(job);

        return jobDTO;
    }

    /**
     * This method retrieves all jobs tied to particular job type DTO from
     * database.
     * 
     * @param jobTypeDTO
     *            The RepositoryJobTypeDTO to reference in search of jobs.
     * @return List of RepositoryJobDTO
     */
    @Override
    public List<RepositoryJobDTO> getJobs(RepositoryJobTypeDTO jobTypeDTO) {
        RepositoryJobTypeJPA jobTypeJPA =
            getJobTypeJpa(jobTypeDTO.getId());
        if (jobTypeJPA == null) {
            String message = jobTypeDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid jobtypeDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal jobTypeDTO object");
        }
        Query query =
            em
                .createQuery("select j from RepositoryJobJPA as j where j.type =?1");
        query.setParameter(1, jobTypeJPA);
        List<RepositoryJobJPA> jobList = query.getResultList();
        List<RepositoryJobDTO> jobs = new ArrayList<RepositoryJobDTO>();
        if (!jobList.isEmpty()) {
            for (RepositoryJobJPA orgJob : jobList) {
                RepositoryJobDTO clonedJob = makeRepositoryJobDTO(orgJob);
                jobs.add(clonedJob);
            }
        }
        return jobs;
    }

    /**
     * This method retrieves particular job from db
     * 
     * @param jobID
     *            the index to reference in search of a job.
     * @return RepositoryJobDTO
     */
    @Override
    public RepositoryJobDTO getJob(int jobID) {

        RepositoryJobJPA verifjob = getJobJpa(jobID);
        RepositoryJobDTO jobDTO = null;
        // Job might be null if db is cleared while session is running
        if (verifjob != null) {
            // Reloads the row, so the DTO shows changes saved by other transactions since the job
            // entered this persistence context.
            em.refresh(verifjob);
            jobDTO = makeRepositoryJobDTO(verifjob);
        }

        return jobDTO;
    }

    /**
     * This method retrieves particular job based on JOb id
     * 
     * @param jobID
     *            the index to reference in search of a job.
     * @return RepositoryJobJPA
     */
    private RepositoryJobJPA getJobJpa(int jobID) {
        // em.find returns null for an unknown id. The public methods rely on this to throw
        // IllegalArgumentException or return null.
        RepositoryJobJPA verifjob =
            em.find(RepositoryJobJPA.class, jobID);

        return verifjob;
    }

    /**
     * This method removes particular job from db
     * 
     * @param jobDTO
     *            the RepositoryJobDTO to reference in search of a job.
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void removeJob(RepositoryJobDTO jobDTO)
        throws FacadePersistenceFailedException {
        RepositoryJobJPA removeJob = getJobJpa(jobDTO.getId());
        if (removeJob == null) {
            String message = jobDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid jobDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal jobDTO object");
        }
        try {
            // em.remove only schedules the delete. The row is deleted at flush or commit, so
            // constraint errors may appear after this method returns.
            em.remove(removeJob);
        }

        catch (Throwable error) {
            String message2 =
                "Failed to remove job" + error.getLocalizedMessage();
            LoggingHelper.logThrowable(message2, error);
            if ((error instanceof IllegalStateException)
                || (error instanceof IllegalArgumentException)
                || (error instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message2);
            }
            else {
                throw new Error(message2);
            }
        }
    }

    /**
     * This method retrieves complete list of jobTypes
     * 
     * @return List of RepositoryJobTypeDTO
     */
    @Override
    public List<RepositoryJobTypeDTO> getAllJobTypes() {

        Query query =
            em.createQuery("select jt from RepositoryJobTypeJPA as jt");

        List<RepositoryJobTypeJPA> jobTypeObj = query.getResultList();
        List<RepositoryJobTypeDTO> jobTypeObjDTO =
            new ArrayList<RepositoryJobTypeDTO>();
        if (!jobTypeObj.isEmpty()) {
            for (RepositoryJobTypeJPA jType : jobTypeObj) {

                RepositoryJobTypeDTO jdto = makeRepositoryJobTypeDTO(jType);
                jobTypeObjDTO.add(jdto);
            }
        }
        return jobTypeObjDTO;
    }

    /**
     * This method retrieves a jobType using name
     * 
     * @param jobTypeName
     *            the name of type to reference in search of a jobType
     * @return RepositoryJobTypeDTO
     */

    @Override
    public RepositoryJobTypeDTO getJobTypeByName(String jobTypeName) {
        Query query =
            em
                .createQuery("select jt from RepositoryJobTypeJPA as jt where jt.name=?1 ");
        query.setParameter(1, jobTypeName);
        RepositoryJobTypeJPA jType = null;
        RepositoryJobTypeDTO jobTypeDto = null;
        try {
            jType = (RepositoryJobTypeJPA) query.getSingleResult();
        }
        catch (NoResultException noJob) {
            String message =
                "JobType  " + jobTypeName + " does not exist";
            LoggingHelper.logException(message, noJob);
            return null;
        }
        catch (NonUniqueResultException multipleJobTypes) {
            String message2 =
                "Multiple JobTypes exist with the same name";
            LoggingHelper.logException(message2, multipleJobTypes);

            // Duplicate job type names are logged, and the first row returned is used.
            jType = (RepositoryJobTypeJPA) query.getResultList().get(0);
            jobTypeDto = makeRepositoryJobTypeDTO(jType);
            return jobTypeDto;
        }

        if (jType == null) {
            return null;
        }

        jobTypeDto = makeRepositoryJobTypeDTO(jType);
        return jobTypeDto;

    }

    /**
     * This method retrieves particular jobType using id
     * 
     * @param jobTypeID
     *            the id of jobType to retreieve
     * @return RepositoryJobTypeDTO
     */

    @Override
    public RepositoryJobTypeDTO getJobType(int jobTypeID) {

        RepositoryJobTypeJPA jobTypeObj =
            getJobTypeJpa(jobTypeID);
        if (jobTypeObj == null) {
            return null;
        }

        RepositoryJobTypeDTO jobTypeDTO =
            makeRepositoryJobTypeDTO(jobTypeObj);

        return jobTypeDTO;
    }

    private RepositoryJobTypeJPA getJobTypeJpa(int jobTypeID) {
        RepositoryJobTypeJPA jType =
            em.find(RepositoryJobTypeJPA.class, jobTypeID);
        return jType;
    }

    /**
     * This method is used to update job step info
     * 
     * @param stepDTO
     *            The RepositoryJobStepDTO to be updated in db
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void updateJobStepInfo(RepositoryJobStepDTO stepDTO)
        throws FacadePersistenceFailedException {

        RepositoryJobStepJPA jstep = getJobStepJpa(stepDTO.getId());
        if (jstep == null) {
            String message = stepDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid stepDtO: ",
                message, null);
            throw new IllegalArgumentException("Illegal stepDtO object");
        }
        // Only status, times, message and flow id come from the DTO. Name, sequence number and
        // type stay as stored.
        jstep.setStatus(stepDTO.getStatus());
        jstep.setStartTime(stepDTO.getStartTime());
        jstep.setEndTime(stepDTO.getEndTime());
        jstep.setMessage(stepDTO.getMessage());
        jstep.setFlowId(stepDTO.getFlowId());
        RepositoryJobJPA stepJob = jstep.getJob();

        try {
            // The step came from em.find, so it is managed. Merging and flushing its job writes
            // the step changes within this call.
            em.merge(stepJob);
            em.flush();
        }
        catch (Throwable bean) {
            String message =
                "Failed to update job step and merge job"
                    + bean.getLocalizedMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
        // Reloads the job after the flush.
        em.refresh(stepJob);
    }

    /**
     * This method is used to retrieve particular step of a job
     * 
     * @param stepID
     *            the id of job step
     * @return RepositoryJobStepDTO
     */

    @Override
    public RepositoryJobStepDTO getJobStep(int stepID) {

        RepositoryJobStepJPA jStep = getJobStepJpa(stepID);
        // Job step might be null if db is cleared while session is running
        RepositoryJobStepDTO stepDTO = null;
        if (jStep != null) {
            stepDTO = makeRepositoryJobStepDTO(jStep);
        }
        return stepDTO;

    }

    /**
     * This method retrieves all job steps for a RepositoryJobDTO
     * 
     * @param jobDTO
     *            The RepositoryJobDTO to reference in search of JobSteps
     * @return List of RepositoryJobStepDTO
     */
    @Override
    public List<RepositoryJobStepDTO> getJobSteps(RepositoryJobDTO jobDTO) {

        RepositoryJobJPA repositoryJob =
            getJobJpa(jobDTO.getId());
        if (repositoryJob == null) {
            String message = jobDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid jobDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal jobDTO object");

        }
        // Reloads the job so its step list reflects changes saved elsewhere.
        em.refresh(repositoryJob);
        // Get the List of Job steps from the JobJPA object

        List<RepositoryJobStepJPA> stepsFromJob =
            repositoryJob.getJobSteps();
        List<RepositoryJobStepDTO> stepDTO =
            new ArrayList<RepositoryJobStepDTO>();

        if (!stepsFromJob.isEmpty() && stepsFromJob != null) {
            for (RepositoryJobStepJPA stp : stepsFromJob) {
                RepositoryJobStepDTO stepDtO = this.makeRepositoryJobStepDTO(stp);
                stepDTO.add(stepDtO);
            }
        }
        return stepDTO;
    }

    /**
     * This method retrieves all user exit steps for a RepositoryJobDTO
     * 
     * @param jobDTO
     *            The RepositoryJobDTO to reference in search of user exit steps
     * @return List of RepositoryUserExitStepDTO
     */
    public List<RepositoryUserExitStepDTO> getUserExitSteps(
        RepositoryJobDTO jobDTO) {
        RepositoryJobJPA repositoryJob = getJobJpa(jobDTO.getId());
        if (repositoryJob == null) {
            String message = jobDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid jobDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal jobDTO object");
        }
        // this is important to tell jpa to get data from db
        // without this, for new data (manipulated outside this thread),
        // we get old data
        em.refresh(repositoryJob);
        Query query =
            em
                .createQuery("select ue from RepositoryUserExitStepJPA"
                    + " as ue where ue.job = ?1");
        query.setParameter(1, repositoryJob);
        List<RepositoryUserExitStepJPA> userExitStepsFromJob =
            query.getResultList();
        List<RepositoryUserExitStepDTO> userExitStepDTO =
            new ArrayList<RepositoryUserExitStepDTO>();
        if (!userExitStepsFromJob.isEmpty()) {
            for (RepositoryUserExitStepJPA userExitStep : userExitStepsFromJob) {
                RepositoryUserExitStepDTO userExitStepDtO =
                    this.makeRepositoryUserExitStepDTO(userExitStep);
                userExitStepDTO.add(userExitStepDtO);
            }
        }
        return userExitStepDTO;
    }

    private RepositoryJobStepJPA getJobStepJpa(int stepID) {

        RepositoryJobStepJPA jStep =
            em.find(RepositoryJobStepJPA.class, stepID);
        return jStep;
    }

    /**
     * This method is used to get job data for a particular job
     * 
     * @param jobData
     *            The RepositoryJobDTO to reference in search of JobData
     * @return Map<String, String> stringMap
     */
    @Override
    public Map<String, String> getJobData(RepositoryJobDTO jobData) {

        RepositoryJobJPA repositoryJob =
            getJobJpa(jobData.getId());
        if (repositoryJob == null) {
            String message = jobData.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid jobDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal jobDTO object");
        }
        Map<String, String> stringMap = repositoryJob.getJobData();

        return stringMap;
    }

    /**
     * This method retrieves job type step of a particular jobtypestep
     * 
     * @param typeStepId
     *            the id of steptype to be searched
     * @return RepositoryJobTypeStepDTO
     */

    @Override
    public RepositoryJobTypeStepDTO getJobTypeStep(int typeStepId) {

        RepositoryJobTypeStepJPA typeStep =
            getJobTypeStepJpa(typeStepId);
        // Job type step might be null if db is cleared while session is
        // running
        RepositoryJobTypeStepDTO typeStepDTO = null;
        if (typeStep != null) {
            typeStepDTO = makeRepositoryJobTypeStepDTO(typeStep);
        }
        return typeStepDTO;

    }

    private RepositoryJobTypeStepJPA getJobTypeStepJpa(int typeStepId) {

        RepositoryJobTypeStepJPA jTypeStep =
            em.find(RepositoryJobTypeStepJPA.class, typeStepId);
        return jTypeStep;
    }

    /**
     * This method retrieves all job type steps of a particular job type
     * 
     * @param configDTO
     *            The RepositoryJobTypeDTO to reference in search of JobTypeSteps
     * @return List of RepositoryJobTypeStepDTO
     */
    @Override
    public List<RepositoryJobTypeStepDTO> getJobTypeSteps(
        RepositoryJobTypeDTO configDTO) {

        RepositoryJobTypeJPA jobTypeJpa =
            getJobTypeJpa(configDTO.getId());
        if (jobTypeJpa == null) {
            String message = configDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid jobTypeDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal jobTypeDTO object");
        }
        // Get the List of Job type steps from the JobTypeJPA object
        List<RepositoryJobTypeStepJPA> typeStepsFromJob =
            jobTypeJpa.getJobTypeSteps();
        List<RepositoryJobTypeStepDTO> typeStepDTO =
            new ArrayList<RepositoryJobTypeStepDTO>();

        if (!typeStepsFromJob.isEmpty()) {
            for (RepositoryJobTypeStepJPA typestp : typeStepsFromJob) {
                RepositoryJobTypeStepDTO typestepDtO = makeRepositoryJobTypeStepDTO(typestp);
                typeStepDTO.add(typestepDtO);
            }
        }
        return typeStepDTO;
    }

    /**
     * This method is used to persist the given given configuration and
     * ConfigurationParameter to database.
     * 
     * @param configDTO
     *            The RepositoryConfigurationDTO to persist.
     * @param configParamDTOs
     *            mapping of Objects to List of Objects
     * @return RepositoryConfigurationDTO
     * @throws Error
     * @throws FacadePersistenceFailedException
     */

    @Override
    public RepositoryConfigurationDTO addConfiguration(
        RepositoryConfigurationDTO configDTO,
        Map<RepositoryConfigurationTypeParameterDTO, List<Object>> configParamDTOs)
        throws FacadePersistenceFailedException {

        RepositoryConfigurationJPA configJPA =
            new RepositoryConfigurationJPA();
        configJPA.setInfo(truncateName(configDTO.getName()), truncate(configDTO
            .getDescription()));

        RepositoryConfigurationTypeJPA configurationTypeJPA =
            getConfigurationTypeJpa(configDTO.getTypeId());
        configJPA.setType(configurationTypeJPA);

        configJPA.setTimestamp(new Date());

        List<RepositoryConfigurationParameterJPA> configParamJPAs =
            new ArrayList<RepositoryConfigurationParameterJPA>();

        // Each entry is one parameter the caller supplied: the key names the type parameter and
        // the value holds its values.
        for (Map.Entry<RepositoryConfigurationTypeParameterDTO, List<Object>> mapEntry : configParamDTOs
            .entrySet()) {
            RepositoryConfigurationTypeParameterJPA param =
                getConfigurationTypeParameterJpa((mapEntry.getKey())
                    .getId());

            RepositoryConfigurationParameterJPA configurationParameterJPA =
                new RepositoryConfigurationParameterJPA();
            configurationParameterJPA.setName(truncate(param.getName()));
            configurationParameterJPA.setType(param);
            configurationParameterJPA.setValueType(param.isValueType());
            configurationParameterJPA.setEncrypted(param.isEncrypted());
            configurationParameterJPA.setUserInput(param.isUserInput());
            configurationParameterJPA.setDataType(param.getDataType());

            if (configurationParameterJPA.isValueType()) {
                List<String> configParamValues = new ArrayList<String>();
                // The raw List cast is unchecked. Value-typed parameters must carry Strings, each
                // cut to 1,000,000 characters. Entity-typed parameters must carry
                // RepositoryEntityDTO objects, which are resolved by id.
                for (String value : (List<String>) (List) mapEntry.getValue()) {
                    configParamValues.add(truncateValue(value));
                }
                configurationParameterJPA.setValues(configParamValues);
            }
            else {
                List<RepositoryEntityJPA> entitiesList =
                    new ArrayList<RepositoryEntityJPA>();
                for (RepositoryEntityDTO entityDTO : (List<RepositoryEntityDTO>) (List) mapEntry
                    .getValue()) {
                    RepositoryEntityJPA entityJPA =
                        getEntityJpa((entityDTO).getId());
                    entitiesList.add(entityJPA);
                }
                configurationParameterJPA.setEntities(entitiesList);
            }
            configurationParameterJPA.setOwner(configJPA);
            configParamJPAs.add(configurationParameterJPA);
        }

        // Add the parameters to this configuration if they are fixed types (non
        // user input, contained in config type) and have no user-provided
        // value.
        // Make sure the fixed parameters are added to the configuration.
        for (RepositoryConfigurationTypeParameterJPA configParamType : configurationTypeJPA
            .getParameters()) {
            // Every non-user-input parameter of the type is added here, so each new configuration
            // carries all of its type's fixed parameters.
            if (configParamType.isUserInput() == false) {
                RepositoryConfigurationParameterJPA configurationParameterJPA =
                    new RepositoryConfigurationParameterJPA();
                configurationParameterJPA.setName(truncate(configParamType
                    .getName()));
                configurationParameterJPA.setType(configParamType);
                configurationParameterJPA.setValueType(configParamType
                    .isValueType());
                configurationParameterJPA.setEncrypted(configParamType
                    .isEncrypted());
                configurationParameterJPA.setUserInput(configParamType
                    .isUserInput());
                configurationParameterJPA.setDataType(configParamType
                    .getDataType());

                List<String> values = new ArrayList<String>();

                // A default value is added only when the minimum quantity is 1.
                if (configParamType.getMinQuantity() == 1) {

                    // The type parameter's data type string must name a DataType constant; valueOf
                    // throws IllegalArgumentException otherwise.
                    DataType dataType =
                        DataType.valueOf(configParamType.getDataType());

                    // Placeholder defaults: "false" for BOOLEAN, "-1" for INTEGER, LONG and SHORT,
                    // "-1.0" for FLOAT and DOUBLE, "" for STRING, and a single null element for
                    // OBJECT. A data type not listed leaves the list empty.
                    switch (dataType) {
                    case BOOLEAN:
                        values.add(Boolean.valueOf("false").toString());
                        break;
                    case INTEGER:
                        values.add(Integer.toString(-1));
                        break;
                    case FLOAT:
                        values.add(Float.toString(-1));
                        break;
                    case DOUBLE:
                        values.add(Double.toString(-1));
                        break;
                    case LONG:
                        values.add(Long.toString(-1));
                        break;
                    case STRING:
                        values.add("");
                        break;
                    case OBJECT:
                        values.add(null);
                        break;
                    case SHORT:
                        values.add(Short.toString((short) -1));
                        break;
                    }

                }

                // The default list is used only for value-typed parameters. Entity-typed fixed
                // parameters get no entities.
                if (configParamType.isValueType()) {
                    configurationParameterJPA.setValues(values);
                }
                else {
                    // Collections.emptyList() is immutable, so later code that changes these
                    // entities must replace the list rather than add to it.
                    List<RepositoryEntityJPA> entitiesList =
                        Collections.emptyList();
                    configurationParameterJPA.setEntities(entitiesList);
                }
                configurationParameterJPA.setOwner(configJPA);
                configParamJPAs.add(configurationParameterJPA);
            }
        }

        // Supplied and fixed parameters both belong to this configuration, and each already names
        // it as owner.
        configJPA.setConfigurationParameters(configParamJPAs);

        try {
            em.persist(configJPA);
        }
        catch (Exception exception) {
            String message =
                "Failed to persist configuration"
                    + exception.getLocalizedMessage();
            LoggingHelper.logThrowable(message, exception);

            if ((exception instanceof IllegalStateException)
                || (exception instanceof IllegalArgumentException)
                || (exception instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
        // The result is read back by the caller's name, not built from configJPA. With duplicate
        // names, getConfigurationByName returns the first row found.
        return this.getConfigurationByName(configDTO.getName());
    }

    /**
     * This method is used to update configuration info
     * 
     * @param configDTO
     *            The configDtO to be updated in db
     * @throws FacadePersistenceFailedException
     */

    @Override
    public void updateConfigurationInfo(RepositoryConfigurationDTO configDTO)
        throws FacadePersistenceFailedException {
        RepositoryConfigurationJPA configObj =
            getConfigurationJpa(configDTO.getId());
        if (configObj == null) {
            String message = configDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid configDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal configDTO object");
        }
        // Only name and description change, cut to 255 and 10,000 characters. The timestamp stays
        // as stored.
        configObj.setInfo(truncateName(configDTO.getName()), truncate(configDTO
            .getDescription()));

        try {
            em.merge(configObj);
            em.flush();
        }
        catch (Throwable bean) {
            String message =
                "Failed to merge configuration" + bean.getMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
        em.refresh(configObj);

    }

    /**
     * This method is used to update configuration parameter
     * 
     * @param configParamDTO
     *            The configParamDTO to be updated in db
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void updateConfigurationParameter(
        RepositoryConfigurationParameterDTO configParamDTO)
        throws FacadePersistenceFailedException {
        RepositoryConfigurationParameterJPA configParamObj =
            getConfigurationParameterJpa(configParamDTO.getId());
        if (configParamObj == null) {
            String message = configParamDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in updateEntityParameter method");
        }
        // Value-typed parameters take the DTO values as given. Entity-typed parameters are rebuilt
        // from the DTO's entity ids.
        if (configParamObj.isValueType()) {
            configParamObj.setValues(configParamDTO.getValues());
        }
        else {
            List<Integer> entityIds = configParamDTO.getEntityIds();
            List<RepositoryEntityJPA> entityList =
                new ArrayList<RepositoryEntityJPA>();
            for (Integer i : entityIds) {
                entityList.add(getEntityJpa(i));
            }
            configParamObj.setEntities(entityList);
        }
        // The owning configuration is merged and flushed. The parameter came from em.find, so it
        // is managed and the flush writes it too.
        RepositoryConfigurationJPA configObj = configParamObj.getOwner();
        try {
            em.merge(configObj);
            em.flush();
        }
        catch (Throwable bean) {
            String message =
                "Failed to merge configuration" + bean.getMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
        em.refresh(configObj);
    }


    /**
     * Lock object held for the whole of updateConfiguration.
     */
    Object updateConfigurationLock = new Object();
    /**
     * This method is used to update configuration object
     * 
     * @param configDTO
     * @param timeStamp
     * @param name
     * @param description
     * @param configParamDTOMap
     * @return the updated configuration
     * @throws FacadePersistenceFailedException
     */

    @Override
    public RepositoryConfigurationDTO updateConfiguration(
        RepositoryConfigurationDTO configDTO, Date timeStamp, String name,
        String description,
        Map<RepositoryConfigurationTypeParameterDTO, List<Object>> configParamDTOMap)
        throws FacadePersistenceFailedException, FacadeAlreadyModifiedException {
    	
    	// Calls on the same bean instance run the timestamp check and write the new timestamp one
    	// at a time.
    	synchronized( updateConfigurationLock){
    		
    		RepositoryConfigurationJPA configObj = getConfigurationJpa(configDTO.getId());
    		if (configObj == null) {
    			String message = configDTO.getName();
    			LoggingHelper.log(Severity.ERROR, "Invalid configDTO: ",
    					message, null);
    			throw new IllegalArgumentException("Illegal configDTO object");
    		}
    		// Optimistic check: the caller passes the timestamp it last read. A newer stored
    		// timestamp means someone saved in between and the caller must reload. An equal
    		// timestamp passes.
    		if (configObj.getTimestamp().after(timeStamp)) {
    			throw new FacadeAlreadyModifiedException("The configuration you are trying to "
    					+ "modify is inconsistent with the one in repository. "
    					+ "Please update before modifying again.");
    		}
    		configObj.setInfo(truncateName(name), truncate(description));
    		RepositoryConfigurationTypeJPA configType = getConfigurationTypeJpa(configDTO.getTypeId());
    		configObj.setType(configType);
    		// A fresh timestamp makes every other caller still holding the old one fail the check
    		// above.
    		configObj.setTimestamp(new Date()); // set the time stamp
    		for (RepositoryConfigurationParameterJPA configParamJPA : configObj.getConfigurationParameters()) {
    			RepositoryConfigurationTypeParameterDTO configTypeParamDTO =
    					makeRepositoryConfigurationTypeParameterDTO(configParamJPA.getType());
    			// Only user-input parameters take new values. Fixed parameters keep what
    			// addConfiguration stored for them.
    			if (configTypeParamDTO.isUserInput()) {
    				// The map is keyed by DTO, and this key is built fresh from the stored type.
    				// The lookup therefore depends on the DTO's equals and hashCode matching the
    				// caller's key, not on identity.
    				List<Object> configParamValues = configParamDTOMap.get(configTypeParamDTO);
    				if (configParamJPA.isValueType()) {
    					List<String> configParamStrValues = new ArrayList<String>();
    					// The raw List cast is unchecked. Value-typed parameters must carry
    					// Strings, each cut to 1,000,000 characters. Entity-typed parameters must
    					// carry RepositoryEntityDTO objects, which are resolved by id. Any other
    					// element type throws ClassCastException inside the loop.
    					for (String value : (List<String>) (List) configParamValues) {
    						configParamStrValues.add(truncateValue(value));
    					}
    					configParamJPA.setValues(configParamStrValues);
    				}
    				else {
    					List<RepositoryEntityJPA> entitiesList = new ArrayList<RepositoryEntityJPA>();
    					for (RepositoryEntityDTO entityDTO : (List<RepositoryEntityDTO>) (List) configParamValues) {
    						RepositoryEntityJPA entityJPA = getEntityJpa(entityDTO.getId());
    						entitiesList.add(entityJPA);
    					}
    					configParamJPA.setEntities(entitiesList);
    				}
    			}
    		}

    		try {
    			em.merge(configObj);
    			em.flush();
    		}
    		catch (Throwable bean) {
    			String message = "Failed to merge configuration" + bean.getMessage();
    			LoggingHelper.logThrowable(message, bean);
    			if ((bean instanceof IllegalStateException)
    					|| (bean instanceof IllegalArgumentException)
    					|| (bean instanceof TransactionRequiredException)) {
    				throw new FacadePersistenceFailedException(message);
    			}
    			else {
    				throw new Error(message);
    			}
    		}
    		// Reloads the configuration after the flush, so the returned DTO shows the stored
    		// name, description, type and new timestamp.
    		em.refresh(configObj);
    		RepositoryConfigurationDTO resultDTO = makeRepositoryConfigurationDTO(configObj);

    		return resultDTO;
    	}
    }

    /**
     * This method retrieves complete list of configuration
     * 
     * @return List of Configurations
     */

    @Override
    public List<RepositoryConfigurationDTO> getAllConfigurations() {

        List<RepositoryConfigurationDTO> listOfConfigs =
            new ArrayList<RepositoryConfigurationDTO>();

        try {
            Query query =
                em.createQuery("select c from RepositoryConfigurationJPA as c");

            List<RepositoryConfigurationJPA> config =
                query.getResultList();

            if (!config.isEmpty()) {
                for (RepositoryConfigurationJPA configuration : config) {
                    RepositoryConfigurationDTO configDTO = makeRepositoryConfigurationDTO(configuration);
                    listOfConfigs.add(configDTO);
                }
            }
            return listOfConfigs;

        }
        catch (Throwable bean) {
            // Any failure, checked or not, is logged and rethrown as Error.
            String message =
                "Unexpected error retrieving configurations" + bean.getMessage();
            LoggingHelper.logThrowable(message, bean);
            throw new Error(message);
        }

    }

    /**
     * This method retrieves particular configuration from db using id
     * 
     * @return the configuration, or null if there is none
     */
    @Override
    public RepositoryConfigurationDTO getConfiguration(int configID) {

        RepositoryConfigurationJPA config =
            getConfigurationJpa(configID);
        if (config == null) {
            return null;
        }
        RepositoryConfigurationDTO configDTO =
            makeRepositoryConfigurationDTO(config);
        return configDTO;
    }

    private RepositoryConfigurationJPA getConfigurationJpa(int configID) {
        RepositoryConfigurationJPA config =
            em.find(RepositoryConfigurationJPA.class, configID);
        return config;
    }

    /**
     * This method is used to get config using config name
     * 
     * @param configName
     *            the configuration to search in DB
     * @return Configuration
     */
    @Override
    public RepositoryConfigurationDTO getConfigurationByName(String configName) {
        RepositoryConfigurationJPA config = null;
        Query query =
            em
                .createQuery("select c from RepositoryConfigurationJPA as c where c.name = ?1");
        query.setParameter(1, configName);
        RepositoryConfigurationDTO configDTO = null;
        try {
            config =
                (RepositoryConfigurationJPA) query.getSingleResult();
        }
        catch (NoResultException noConfiguration) {
            String message =
                "Configuration with the specified name " + configName
                    + " does not exist";
            LoggingHelper.logException(message, noConfiguration);
            return null;
        }
        catch (NonUniqueResultException multipleconfigs) {
            String message =
                "Multiple Configurations exist with the same name";
            LoggingHelper.logException(message, multipleconfigs);
            // Duplicate configuration names are logged, and the first row returned is used.
            config =
                (RepositoryConfigurationJPA) query.getResultList().get(0);
            configDTO = makeRepositoryConfigurationDTO(config);
            return configDTO;

        }

        if (config == null) {
            return null;
        }

        configDTO = makeRepositoryConfigurationDTO(config);
        return configDTO;
    }

    /**
     * This method retrieves all configurations of the configuration type of
     * the given job type from database.
     * 
     * @param jobTypeDTO
     *            The RepositoryJobTypeDTO to reference in search of confs
     * @return List of RepositoryConfDTO
     */

    @Override
    public List<RepositoryConfigurationDTO> getConfigurations(
        RepositoryJobTypeDTO jobTypeDTO) {
        RepositoryJobTypeJPA jobTypeJPA =
            this.getJobTypeJpa(jobTypeDTO.getId());
        if (jobTypeJPA == null) {
            String message = jobTypeDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid jobTypeDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal jobTypeDTO object");
        }
        // Configurations are matched on exactly the job type's configuration type. Configurations
        // of its subtypes are not included.
        RepositoryConfigurationTypeJPA configType =
            jobTypeJPA.getConfigurationType();

        Query query =
            em
                .createQuery("select c from RepositoryConfigurationJPA as c where c.type = ?1");

        query.setParameter(1, configType);
        List<RepositoryConfigurationJPA> config =
            query.getResultList();
        List<RepositoryConfigurationDTO> listOfConfigs =
            new ArrayList<RepositoryConfigurationDTO>();
        if (!config.isEmpty()) {
            for (RepositoryConfigurationJPA configuration : config) {
                RepositoryConfigurationDTO configDTO = makeRepositoryConfigurationDTO(configuration);
                listOfConfigs.add(configDTO);
            }
        }
        return listOfConfigs;
    }

    /**
     * This method retrieves all configurations of a particular configuration
     * type from database.
     * 
     * @param configTypeDTO
     *            The RepositoryConfigurationTypeDTO to reference in search of confs
     * @return List of RepositoryConfDTO
     */

    @Override
    public List<RepositoryConfigurationDTO> getConfigurations(
        RepositoryConfigurationTypeDTO configTypeDTO) {
        RepositoryConfigurationTypeJPA configurationTypeJPA =
            this.getConfigurationTypeJpa(configTypeDTO.getId());
        if (configurationTypeJPA == null) {
            String message = configTypeDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid configTypeDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal configTypeDTO object");
        }
        Query query =
            em
                .createQuery("select c from RepositoryConfigurationJPA as c where c.type = ?1");

        query.setParameter(1, configurationTypeJPA);
        List<RepositoryConfigurationJPA> config =
            query.getResultList();
        List<RepositoryConfigurationDTO> listOfConfigs =
            new ArrayList<RepositoryConfigurationDTO>();
        if (!config.isEmpty()) {
            for (RepositoryConfigurationJPA configuration : config) {
                RepositoryConfigurationDTO configDTO = makeRepositoryConfigurationDTO(configuration);
                listOfConfigs.add(configDTO);
            }
        }
        return listOfConfigs;
    }

    /**
     * This method returns true if a configuration is removable
     * 
     * @param configDTO
     *            the configuration to be checked for removal
     * @returns True or False based on removal status
     */

    @Override
    public boolean isConfigurationRemovable(RepositoryConfigurationDTO configDTO) {

        // A configuration is removable only when no job uses it.
        List<RepositoryJobDTO> jobsAssociatedWithConfigDTO =
            getJobs(configDTO);
        // getJobs throws IllegalArgumentException for an unknown configuration, so this only
        // answers for stored configurations.
        if (jobsAssociatedWithConfigDTO.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * This method is used to remove a configuration from db
     * 
     * @param configDTO
     *            the configuration to be removed
     * @throws FacadePersistenceFailedException
     *            if the removal fails.
     */
    @Override
    public void removeConfiguraton(RepositoryConfigurationDTO configDTO)
        throws FacadePersistenceFailedException {

        RepositoryConfigurationJPA removeConfigObj =
            getConfigurationJpa(configDTO.getId());
        if (removeConfigObj == null) {
            String message = configDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid configDTO: ",
                message, null);
            throw new IllegalArgumentException("Illegal configDTO object");
        }
        try {
            // em.remove only schedules the delete. The row is deleted at flush or commit.
            em.remove(removeConfigObj);
        }

        catch (Exception error) {
            String message2 =
                "Failed to remove configuraton"
                    + error.getLocalizedMessage();
            LoggingHelper.logThrowable(message2, error);
            if ((error instanceof IllegalStateException)
                || (error instanceof IllegalArgumentException)
                || (error instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message2);
            }
            else {
                throw new Error(message2);
            }
        }
    }

    /**
     * This method is used to retrieve config parameter of a particular
     * configuration
     * 
     * @param paramID
     *            the parameter ID of the configuration
     * @return RepositoryConfigurationParameterDTO
     */
    @Override
    public RepositoryConfigurationParameterDTO getConfigurationParameter(
        int paramID) {

        RepositoryConfigurationParameterJPA param =
            getConfigurationParameterJpa(paramID);
        if (param == null) {
            return null;
        }
        RepositoryConfigurationParameterDTO paramDTO =
            makeRepositoryConfigurationParameterDTO(param);

        return paramDTO;
    }

    private RepositoryConfigurationParameterJPA getConfigurationParameterJpa(
        int paramID) {
        RepositoryConfigurationParameterJPA param =
            em.find(RepositoryConfigurationParameterJPA.class,
                paramID);
        return param;
    }

    /**
     * This method is used to retrieve config parameter of a particular
     * configuration
     * 
     * @param configTypeParamDTO
     *            the parameter of the configuration
     * @param configDTO
     *            the configuration
     * @return RepositoryConfigurationParameterDTO
     */

    @Override
    public RepositoryConfigurationParameterDTO getConfigurationParameter(
        RepositoryConfigurationTypeParameterDTO configTypeParamDTO,
        RepositoryConfigurationDTO configDTO) {
        RepositoryConfigurationParameterJPA configParam = null;
        RepositoryConfigurationTypeParameterJPA orgConfigTypeParam =
            getConfigurationTypeParameterJpa(configTypeParamDTO.getId());
        RepositoryConfigurationJPA orgConfig =
            getConfigurationJpa(configDTO.getId());

        if (orgConfigTypeParam == null || orgConfig == null) {
            String message =
                configTypeParamDTO.getName() + " " + configDTO.getName();
            LoggingHelper.log(Severity.ERROR, "One or more Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getConfigurationParameter method");
        }
        Query query = null;
        RepositoryConfigurationParameterDTO configParamDTO =
            null;
        try {
            // One parameter per configuration and type parameter is expected. Duplicates are
            // logged, and the first row is used.
            query =
                em
                    .createQuery("select cp from RepositoryConfigurationParameterJPA as cp where cp.owner = ?1 AND cp.type = ?2");
            query.setParameter(1, orgConfig);
            query.setParameter(2, orgConfigTypeParam);
            configParam =
                (RepositoryConfigurationParameterJPA) query
                    .getSingleResult();
        }
        catch (NoResultException entityname) {
            String message = "Configuration parameter not Found";
            LoggingHelper.logException(message, entityname);
            return null;
        }
        catch (NonUniqueResultException multiplenames) {
            String message2 =
                "Duplicate Configuration parameters exist";
            LoggingHelper.logException(message2, multiplenames);
            configParam =
                (RepositoryConfigurationParameterJPA) query
                    .getResultList().get(0);
            configParamDTO =
                makeRepositoryConfigurationParameterDTO(configParam);
            return configParamDTO;
        }

        configParamDTO =
            makeRepositoryConfigurationParameterDTO(configParam);
        return configParamDTO;
    }

    /**
     * This method is used to retrieve config parameter by name for to a given
     * configuration
     * 
     * @param configDTO
     *            The RepositoryConfigurationDTO of parameter
     * @param paramNameString
     *            the param name to be searched
     * @return RepositoryConfigurationParameterDTO
     */
    @Override
    public RepositoryConfigurationParameterDTO getConfigurationParameterByName(
        RepositoryConfigurationDTO configDTO, String paramNameString) {

        RepositoryConfigurationJPA configParamJPA =
            getConfigurationJpa(configDTO.getId());
        if (configParamJPA == null) {
            String message = configDTO.getName();
            LoggingHelper.log(Severity.ERROR,
                "One or more Invalid arguments: ", message, null);
            throw new IllegalArgumentException("Illegal arguments in getConfigurationParameterByName method");
        }
        Query query =
            em
                .createQuery("select cp from RepositoryConfigurationParameterJPA as cp where cp.name=?1 and cp.owner=?2");
        query.setParameter(1, paramNameString);
        query.setParameter(2, configParamJPA);
        RepositoryConfigurationParameterDTO configParamDTO =
            null;
        RepositoryConfigurationParameterJPA configParam = null;
        try {
            configParam =
                (RepositoryConfigurationParameterJPA) query
                    .getSingleResult();
        }
        catch (NoResultException paramjob) {
            String message =
                "Configuration parameter "
                    + paramNameString
                    + " does not exist on configuration "
                    + configDTO.getName();
            LoggingHelper.logException(message, paramjob);
            return null;
        }
        catch (NonUniqueResultException multipleParams) {
            String message2 =
                "Multiple Configuration parameters exist with the same name";
            LoggingHelper.logException(message2, multipleParams);
            configParam =
                (RepositoryConfigurationParameterJPA) query
                    .getResultList().get(0);
            configParamDTO =
                makeRepositoryConfigurationParameterDTO(configParam);
            return configParamDTO;

        }

        configParamDTO =
            makeRepositoryConfigurationParameterDTO(configParam);
        return configParamDTO;
    }

    /**
     * This method retrieves complete list of configuration parameters
     * associated with a particular configuration
     * 
     * @param configDTO
     *            the configuration to reference
     * @return List of configuration parameters
     */

    @Override
    public List<RepositoryConfigurationParameterDTO> getConfigurationParameters(
        RepositoryConfigurationDTO configDTO) {

        RepositoryConfigurationJPA config =
            getConfigurationJpa(configDTO.getId());
        if (config == null) {
            String message = configDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getConfigurationParameters method");
        }
        List<RepositoryConfigurationParameterJPA> configParam =
            config.getConfigurationParameters();
        List<RepositoryConfigurationParameterDTO> configParamsList =
            new ArrayList<RepositoryConfigurationParameterDTO>();
        if (!configParam.isEmpty()) {
            for (RepositoryConfigurationParameterJPA configParamJPA : configParam) {
                RepositoryConfigurationParameterDTO configParamDTO = makeRepositoryConfigurationParameterDTO(configParamJPA);
                configParamsList.add(configParamDTO);
            }
        }
        return configParamsList;
    }

    /**
     * This method retrieves complete list of configuration types
     * 
     * @return List of RepositoryConfigurationTypeDTO
     */

    @Override
    public List<RepositoryConfigurationTypeDTO> getAllConfigurationTypes() {
        Query query =
            em
                .createQuery("select ct from RepositoryConfigurationTypeJPA as ct");
        List<RepositoryConfigurationTypeJPA> configType =
            query.getResultList();
        List<RepositoryConfigurationTypeDTO> configTypeList =
            new ArrayList<RepositoryConfigurationTypeDTO>();
        if (!configType.isEmpty()) {
            for (RepositoryConfigurationTypeJPA config : configType) {
                RepositoryConfigurationTypeDTO configTypeDTO = makeRepositoryConfigurationTypeDTO(config);
                configTypeList.add(configTypeDTO);
            }
        }
        return configTypeList;
    }

    /**
     * This method is used to retrieve configuration type from it's id
     * 
     * @param configTypeID
     *            the ID of configuration type
     * @return RepositoryConfigurationTypeDTO
     */

    @Override
    public RepositoryConfigurationTypeDTO getConfigurationType(
        int configTypeID) {

        RepositoryConfigurationTypeJPA configType =
            getConfigurationTypeJpa(configTypeID);
        if (configType == null) {
            return null;
        }
        RepositoryConfigurationTypeDTO configTypeDTO =
            makeRepositoryConfigurationTypeDTO(configType);
        return configTypeDTO;
    }

    /**
     * This method is used to retrieve config type using config type name
     * 
     * @param configTypeName
     *            the name tag of config type
     * @return RepositoryConfigurationTypeDTO
     */

    @Override
    public RepositoryConfigurationTypeDTO getConfigurationTypeByName(
        String configTypeName) {
        RepositoryConfigurationTypeJPA configurationTypeJPA = null;

        Query query =
            em.createQuery("select ct from RepositoryConfigurationTypeJPA as ct where ct.name=?1 ");
        query.setParameter(1, configTypeName);
        RepositoryConfigurationTypeDTO configTypeDTO =
            null;

        try {
            configurationTypeJPA =
                (RepositoryConfigurationTypeJPA) query
                    .getSingleResult();
        }
        catch (NoResultException configType) {
            String message =
                "Configuration Type " + configTypeName
                    + " does not exist";
            LoggingHelper.logException(message, configType);
            return null;
        }
        catch (NonUniqueResultException multipleConfigTypes) {
            String message2 =
                "Duplicate Configuration Types exist";
            LoggingHelper.logException(message2, multipleConfigTypes);
            // Unlike the other lookups by name, duplicate configuration types give null here.
            return null;

        }

        configTypeDTO =
            makeRepositoryConfigurationTypeDTO(configurationTypeJPA);
        return configTypeDTO;
    }

    private RepositoryConfigurationTypeJPA getConfigurationTypeJpa(
        int configTypeID) {

        RepositoryConfigurationTypeJPA configTypeJpa =
            em.find(RepositoryConfigurationTypeJPA.class,
                configTypeID);
        return configTypeJpa;
    }

    /**
     * This method is used to retrieve config type parameter using it's ID
     * 
     * @param configParamTypeID
     *            the ID param on a configuration type
     * @return RepositoryConfigurationTypeParameterDTO
     */

    @Override
    public RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameter(
        int configParamTypeID) {

        RepositoryConfigurationTypeParameterJPA configParamType =
            getConfigurationTypeParameterJpa(configParamTypeID);
        if (configParamType == null) {
            return null;
        }
        RepositoryConfigurationTypeParameterDTO configParamTypeDTO =
            makeRepositoryConfigurationTypeParameterDTO(configParamType);
        return configParamTypeDTO;
    }

    private RepositoryConfigurationTypeParameterJPA getConfigurationTypeParameterJpa(
        int configParamTypeID) {

        RepositoryConfigurationTypeParameterJPA configParamTypeJpa =
            em.find(
                RepositoryConfigurationTypeParameterJPA.class,
                configParamTypeID);
        return configParamTypeJpa;
    }

    /**
     * This method is used to retrieve config type parameter using it's name
     * 
     * @param configTypeDTO
     *            the parent configuration type
     * @param paramName
     *            the parameter name
     * @return RepositoryConfigurationTypeParameterDTO
     */
    @Override
    public RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameterByName(
        RepositoryConfigurationTypeDTO configTypeDTO, String paramName) {
        RepositoryConfigurationTypeJPA configurationTypeJPA =
            getConfigurationTypeJpa(configTypeDTO.getId());
        if (configurationTypeJPA == null) {
            String message = configTypeDTO.getName();
            LoggingHelper.log(Severity.ERROR,
                "One or more Invalid arguments: ", message, null);
            throw new IllegalArgumentException("Illegal arguments in getConfigurationTypeParameterByName method");
        }
        Query query =
            em
                .createQuery("select ctp from RepositoryConfigurationTypeParameterJPA as ctp where ctp.name=?1 and ctp.owner=?2");
        query.setParameter(1, paramName);
        query.setParameter(2, configurationTypeJPA);
        RepositoryConfigurationTypeParameterDTO configTypeParamDTO =
            null;
        RepositoryConfigurationTypeParameterJPA configTypeParam = null;
        try {
            configTypeParam =
                (RepositoryConfigurationTypeParameterJPA) query
                    .getSingleResult();

        }
        catch (NoResultException typeParam) {
            String message =
                "Configuration Type parameter " + paramName
                    + " does not exist on configuration type "
                    + configTypeDTO.getName();
            LoggingHelper.logException(message, typeParam);
            return null;
        }
        catch (NonUniqueResultException multipleTypeParams) {
            String message2 =
                "Multiple Configuration Type parameters with same name exist";
            LoggingHelper.logException(message2, multipleTypeParams);
            configTypeParam =
                (RepositoryConfigurationTypeParameterJPA) query
                    .getResultList().get(0);
            configTypeParamDTO =
                makeRepositoryConfigurationTypeParameterDTO(configTypeParam);

            return configTypeParamDTO;

        }
        configTypeParamDTO =
            makeRepositoryConfigurationTypeParameterDTO(configTypeParam);
        return configTypeParamDTO;
    }

    /**
     * This method is used to retrieve all config type parameters of a
     * configuration type
     * 
     * @param configTypeDTO
     *            the parent configuration type
     * @return List<RepositoryConfigurationTypeParameterDTO>
     */
    @Override
    public List<RepositoryConfigurationTypeParameterDTO> getConfigurationTypeParameters(
        RepositoryConfigurationTypeDTO configTypeDTO) {

        RepositoryConfigurationTypeJPA configType =
            getConfigurationTypeJpa(configTypeDTO.getId());
        if (configType == null) {
            String message = configTypeDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getConfigurationTypeParameters method");
        }

        List<RepositoryConfigurationTypeParameterJPA> configTypeParams =
            configType.getParameters();

        List<RepositoryConfigurationTypeParameterDTO> configTypeParamsList =
            new ArrayList<RepositoryConfigurationTypeParameterDTO>();

        for (RepositoryConfigurationTypeParameterJPA configTypeOrgParam : configTypeParams) {
            RepositoryConfigurationTypeParameterDTO configTypeParamDTO =
                makeRepositoryConfigurationTypeParameterDTO(configTypeOrgParam);
            configTypeParamsList.add(configTypeParamDTO);
        }
        return configTypeParamsList;
    }

    /**
     * This method is used to persist the given entity and entityParamters to
     * database.
     * 
     * @param entityDTO
     *            The RepositoryEntityDTO to persist.
     * @param entityTypeParamDTOVsValues
     * @return RepositoryEntityDTO
     * @throws Error
     * @throws FacadePersistenceFailedException
     */
    @Override
    public RepositoryEntityDTO addEntity(
        RepositoryEntityDTO entityDTO,
        Map<RepositoryEntityTypeParameterDTO, List<Object>> entityTypeParamDTOVsValues)
        throws FacadePersistenceFailedException {
        RepositoryEntityJPA entityJPA = new RepositoryEntityJPA();
        // Same limits as the other add methods: 255 characters for the name and 10,000 for the
        // description.
        entityJPA.setInfo(truncateName(entityDTO.getName()), truncate(entityDTO
            .getDescription()));
        entityJPA.setType(this.getEntityTypeJpa(entityDTO.getTypeId()));
        entityJPA.setTimestamp(new Date());
        List<RepositoryEntityParameterJPA> entityParameterJPAs =
            new ArrayList<RepositoryEntityParameterJPA>();
        // Each entry creates one parameter of the entity. Only supplied parameters are created;
        // unlike addConfiguration, no fixed parameters are added from the type.
        for (Map.Entry<RepositoryEntityTypeParameterDTO, List<Object>> mapEntry : entityTypeParamDTOVsValues
            .entrySet()) {
            RepositoryEntityTypeParameterJPA type =
                getEntityTypeParameterJpa((mapEntry.getKey()).getId());
            RepositoryEntityParameterJPA epJPA =
                new RepositoryEntityParameterJPA();

            epJPA.setType(type);
            epJPA.setValueType(type.isValueType());
            epJPA.setEncrypted(type.isEncrypted());
            epJPA.setUserInput(type.isUserInput());
            if (epJPA.isValueType()) {
                List<String> entityParamValues = new ArrayList<String>();
                // The raw List cast is unchecked. Value-typed parameters must carry Strings, each
                // cut to 1,000,000 characters. Entity-typed parameters must carry
                // RepositoryEntityDTO objects.
                for (String value : (List<String>) (List) mapEntry.getValue()) {
                    entityParamValues.add(truncateValue(value));
                }
                epJPA.setValues(entityParamValues);
            }
            else {
                List<RepositoryEntityJPA> entitiesList =
                    new ArrayList<RepositoryEntityJPA>();

                for (RepositoryEntityDTO entityParamDTO : (List<RepositoryEntityDTO>) (List) mapEntry
                    .getValue()) {
                    RepositoryEntityJPA entityJPAPairing =
                        getEntityJpa((entityParamDTO).getId());
                    entitiesList.add(entityJPAPairing);
                }
                epJPA.setEntities(entitiesList);
            }
            epJPA.setDataType(type.getDataType());
            epJPA.setName(type.getName());
            epJPA.setOwner(entityJPA);
            entityParameterJPAs.add(epJPA);
        }
        entityJPA.setParameters(entityParameterJPAs);

        try {
            em.persist(entityJPA);
        }
        catch (Exception exception) {
            String message =
                "Failed to persist entity"
                    + exception.getLocalizedMessage();
            LoggingHelper.logThrowable(message, exception);

            if ((exception instanceof IllegalStateException)
                || (exception instanceof IllegalArgumentException)
                || (exception instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
        // The DTO is built from the in-memory entity. Unlike addJob, there is no flush or refresh
        // first.
        RepositoryEntityDTO resultDTO =
            makeRepositoryEntityDTO(entityJPA);

        return resultDTO;
    }

    /**
     * This method retrieves the first entity of the given type with the given
     * name.
     * 
     * @param entityTypeDTO
     * @param nameString
     * @return RepositoryEntityDTO, or null if none is found
     * @throws IllegalArgumentException
     */

    @Override
    public RepositoryEntityDTO getEntityByTypeAndName(
        RepositoryEntityTypeDTO entityTypeDTO, String nameString) {
        RepositoryEntityTypeJPA type =
            getEntityTypeJpa(entityTypeDTO.getId());
        if (type == null) {
            String message = entityTypeDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getEntityByTypeAndName method");
        }
        Query query =
            em
                .createQuery("select e from RepositoryEntityJPA as e where e.name=?1 and e.type=?2");
        query.setParameter(1, nameString);
        query.setParameter(2, type);
        RepositoryEntityDTO entity = null;
        List<RepositoryEntityJPA> entityList = null;
        try {
            // getResultList is used instead of getSingleResult, so duplicate names give the first
            // row rather than an exception. Any query failure is logged and returns null.
            entityList = query.getResultList();
        }
        catch (Exception exception) {
            String message =
                "Failed to get entity with name " + nameString
                    + " that is of entity type " + entityTypeDTO.getName();
            LoggingHelper.logException(message, exception);
            return null;
        }
        if ((entityList == null) || (entityList.isEmpty())) {
            return null;
        }
        else {
            entity = makeRepositoryEntityDTO(entityList.get(0));
        }
        return entity;
    }

    /**
     * This method is used to update the entity info.
     * 
     * @param entityDTO
     * @param name
     * @param description
     * @throws FacadePersistenceFailedException
     */
    @Override
    public void updateEntityInfo(RepositoryEntityDTO entityDTO, String name,
        String description) throws FacadePersistenceFailedException {
        RepositoryEntityJPA entityJPA =
            getEntityJpa(entityDTO.getId());
        if (entityJPA == null) {
            String message = entityDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in updateEntityInfo method");

        }
        // Name and description are stored as given, without truncation, and the timestamp moves to
        // now.
        entityJPA.setName(name);
        entityJPA.setDescription(description);
        entityJPA.setTimestamp(new Date());
        try {
            em.merge(entityJPA);
            em.flush();
        }
        catch (Throwable bean) {
            String message = "Failed to merge entity" + bean.getMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
        em.refresh(entityJPA);

    }

    /**
     * This method updates the values of an entity parameter in db.
     * 
     * @param entityParameterDTO
     *            The entity parameter to update
     * @param valuesList
     *            the values to be associated with the parameter
     * @throws FacadePersistenceFailedException
     */

    @Override
    public void updateEntityParameter(
        RepositoryEntityParameterDTO entityParameterDTO,
        List<Object> valuesList) throws FacadePersistenceFailedException {
        RepositoryEntityParameterJPA param =
            getEntityParameterJpa(entityParameterDTO.getId());
        if (param == null) {
            String message = entityParameterDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in updateEntityParameter method");

        }
        // The owner is looked up from the DTO's owner id, not from the stored parameter.
        RepositoryEntityJPA orgEntity =
            getEntityJpa(entityParameterDTO.getOwner());
        if (param.isValueType()) {
            List<String> values = new ArrayList<String>();
            // For value-typed parameters the list must hold Strings. For entity-typed parameters
            // it must hold Integer entity ids, not DTOs as in addEntity. Other element types throw
            // ClassCastException.
            for (String value : (List<String>) (List) valuesList) {
                values.add(value);
            }
            param.setValues(values);
        }
        else {
            List<RepositoryEntityJPA> entitiesList =
                new ArrayList<RepositoryEntityJPA>();

            for (Integer value : (List<Integer>) (List) valuesList) {
                RepositoryEntityJPA entityJPAPairing =
                    getEntityJpa(value);
                entitiesList.add(entityJPAPairing);
            }
            param.setEntities(entitiesList);
        }

        // A change to a parameter counts as a change to its entity, so the entity timestamp moves
        // to now as well.
        orgEntity.setTimestamp(new Date());
        try {
            em.merge(orgEntity);
            em.flush();
        }
        catch (Throwable bean) {
            String message = "Failed to merge entity" + bean.getMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                || (bean instanceof IllegalArgumentException)
                || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            }
            else {
                throw new Error(message);
            }
        }
        // Reloads the entity after the flush.
        em.refresh(orgEntity);

    }


    /**
     * This method is used to retrieve all entities
     * 
     * @return List of RepositoryEntityDTO
     */
    @Override
    public List<RepositoryEntityDTO> getAllEntities() {
        Query query = em.createQuery("select e from RepositoryEntityJPA as e");
        List<RepositoryEntityJPA> entityList = query.getResultList();
        List<RepositoryEntityDTO> result =
            new ArrayList<RepositoryEntityDTO>();
        if (!entityList.isEmpty()) {
            for (RepositoryEntityJPA entityJPA : entityList) {
                RepositoryEntityDTO entityDTO = makeRepositoryEntityDTO(entityJPA);
                result.add(entityDTO);
            }
        }
        return result;
    }

    /**
     * This method is used to retrieve all entities corresponding to a entity
     * type
     * 
     * @param entityTypeDTO
     *            entityType to be searched
     * @return List of RepositoryEntityDTO
     * @throws IllegalArgumentException
     */
    @Override
    public List<RepositoryEntityDTO> getEntities(
        RepositoryEntityTypeDTO entityTypeDTO) {
        RepositoryEntityTypeJPA type =
            getEntityTypeJpa(entityTypeDTO.getId());
        if (type == null) {
            String message = entityTypeDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in updateEntityParameter method");
        }
        Query query =
            em.createQuery("select e from RepositoryEntityJPA as e where e.type = ?1");
        query.setParameter(1, type);
        List<RepositoryEntityJPA> entityList = query.getResultList();
        List<RepositoryEntityDTO> result =
            new ArrayList<RepositoryEntityDTO>();
        if (!entityList.isEmpty()) {
            for (RepositoryEntityJPA entityJPA : entityList) {
                RepositoryEntityDTO entityDTO = makeRepositoryEntityDTO(entityJPA);
                result.add(entityDTO);
            }
        }
        return result;
    }

    /**
     * This method is used to retrieve entity using the entity id
     * 
     * @param entityID
     *            Entity to be retrieved
     * @return RepositoryEntityDTO
     */

    @Override
    public RepositoryEntityDTO getEntity(int entityID) {

        RepositoryEntityJPA entityJPA = getEntityJpa(entityID);

        RepositoryEntityDTO entityDTO;
        if (entityJPA == null) {
            return null;
        }
        else {

            entityDTO = makeRepositoryEntityDTO(entityJPA);
        }
        return entityDTO;

    }

    private RepositoryEntityJPA getEntityJpa(int entityID) {
        RepositoryEntityJPA entityJPA =
            em.find(RepositoryEntityJPA.class, entityID);
        return entityJPA;
    }

    /**
     * This method retrieves the entity which is having the provided parameter
     * type and value.
     * 
     * @param paramValues
     *            the parameter values using which the entities are searched
     * @return List<RepositoryEntityDTO> The List of RepositoryEntityDTO that
     *         corresponds to the parameters
     */
    @Override
    public List<RepositoryEntityDTO> getEntities(
        Map<RepositoryEntityTypeParameterDTO, Object> paramValues) {

        // The query selects the owners of matching parameter rows. An owner appears once for each
        // of its parameter rows that matches a clause.
        String query = "select ep.owner from RepositoryEntityParameterJPA as ep where";
        // count decides below how the rows are read. One parameter returns every owner found. Two
        // or more return at most one owner.
        int count = paramValues.size();
        int i = 0;
        // Parameter values are bound as query parameters, in order.
        List<Object> values = new ArrayList<Object>();
        for (Map.Entry<RepositoryEntityTypeParameterDTO, Object> paramType : paramValues
            .entrySet()) {
            RepositoryEntityTypeParameterJPA parameterJPA =
                getEntityTypeParameterJpa((paramType.getKey()).getId());
            values.add(paramType.getValue());
            // Each entry adds one clause and numbers its placeholder by the current size of
            // values, so ?n always pairs with values.get(n - 1), whatever order the map yields.
            // With type ids 7 and 9 the text becomes "select ep.owner from
            // RepositoryEntityParameterJPA as ep where ep.type.id = 7 AND ep.value=?1 OR
            // ep.type.id = 9 AND ep.value=?2". AND binds tighter than OR, so each clause keeps its
            // own type and value together.
            query =
                query + " ep.type.id = " + parameterJPA.getId()
                    + " AND ep.value=?" + values.size();

            // " OR" goes only between clauses. Three entries give two ORs and one entry gives
            // none, because the counter only advances here and the last entry never reaches this
            // branch.
            if (i < (count - 1)) {
                query = query + " OR";
                i++;
            }
        }

        Query q = em.createQuery(query);
        for (int v = 0; v < values.size(); v++) {
            // Every value is bound as its String.valueOf form, because the value column is
            // compared as text. The integer 3 is bound as "3", and a null value as the string
            // "null".
            q.setParameter(v + 1, String.valueOf(values.get(v)));
        }

        List<RepositoryEntityJPA> entityList = q.getResultList();

        List<RepositoryEntityDTO> resultList =
            new ArrayList<RepositoryEntityDTO>();

        if (count >= 2) { // need entity that satisfies both the given params
            int size = entityList.size(); // get the query result set size
            if (size > 1) { // fewer than two results cannot hold a match
                for (int p = 0; p < size - 1; p++) {
                    // An owner counts as a match only when it appears in two adjacent rows, one
                    // per satisfied clause. The first such owner is returned alone and the scan
                    // stops; if none is found the list stays empty.
                    if (entityList.get(p).equals(entityList.get(p + 1))) {
                        RepositoryEntityDTO entityDTO =
                            this.makeRepositoryEntityDTO(entityList.get(p));
                        resultList.add(entityDTO);
                        return resultList;
                    }
                }
            }
        }
        else {
            // that means, we search only by one parameter condition

            if (!entityList.isEmpty()) {

                for (RepositoryEntityJPA entityJPA : entityList) {
                    RepositoryEntityDTO entityDTO =
                        makeRepositoryEntityDTO(entityJPA);
                    resultList.add(entityDTO);
                }
            }
            return resultList;
        }
        return resultList;
    }

    /**
     * This method returns true if a entity is removable
     * 
     * @param entityID
     *            the entity to be checked for removal
     * @returns True or False based on removal status
     */
    @Override
    public boolean isEntityRemovable(int entityID) {
        RepositoryEntityJPA entityJPA = getEntityJpa(entityID);
        if (entityJPA == null) {
            String message =
                "There is no entity " + "with the specified Id " + entityID;
            LoggingHelper.log(Severity.ERROR, "Invalid identifier", message,
                null);
            // An unknown id throws instead of returning false.
            throw new IllegalArgumentException();
        }
        // References held in parameter values are found by text: the id is written in decimal, so
        // entity 42 is matched against the value "42".
        String str = entityID + "";
        Query query =
            em
                .createQuery("select ep.owner from RepositoryEntityParameterJPA as ep where ep.value = ?1");
        query.setParameter(1, str);

        List<RepositoryEntityJPA> entityList =
            query.getResultList();

        Query queryExistingParams =
            em
                .createQuery("select cp.owner from RepositoryConfigurationParameterJPA as cp where cp.value = ?1");
        queryExistingParams.setParameter(1, str);
        List<RepositoryConfigurationJPA> confList =
            queryExistingParams.getResultList();

        Query linkedUserExits =
            em
                .createQuery("select ue from RepositoryUserExitStepJPA as ue where ue.host = ?1");
        linkedUserExits.setParameter(1, entityJPA);
        List<RepositoryUserExitStepJPA> userExitList =
            linkedUserExits.getResultList();

        // Removable only when no entity parameter, no configuration parameter and no user-exit
        // host refers to the entity.
        if (entityList.isEmpty() && confList.isEmpty()
            && userExitList.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * This method is used to removed an entity with given ID.
     * 
     * @param entityDTO
     *            Entity to be removed
     * @returns True or False based on removal status
     * @throws FacadePersistenceFailedException
     */
    @Override
    public boolean removeEntity(RepositoryEntityDTO entityDTO)
        throws FacadePersistenceFailedException {
    	RepositoryEntityTypeDTO typeDTO = this.getEntityType( entityDTO.getTypeId() );
        if (isEntityRemovable(entityDTO.getId())) {
    	// Matching is by substring, so any type name containing "Storage Array" counts. For such
    	// entities the pool authorization rows are deleted only when the entity is removable.
    	if( typeDTO.getName().contains("Storage Array") )
    	{
    		removeStorageArrayPools( entityDTO.getId());
    	}
            try {
                // The entity is fetched again by id for removal. When something still refers to
                // it, the method returns false without an exception.
                em.remove(getEntityJpa(entityDTO.getId()));
                return true;
            }

            catch (Exception error) {
                String message =
                    "Failed to remove entity"
                        + error.getLocalizedMessage();
                LoggingHelper.logThrowable(message, error);
                if ((error instanceof IllegalStateException)
                    || (error instanceof IllegalArgumentException)
                    || (error instanceof TransactionRequiredException)) {
                    throw new FacadePersistenceFailedException(message);
                }
                else {
                    throw new Error(message);
                }
            }
        }
        return false;
    }

    /**
     * This method returns all the storage array entities that have the
     * specified CVServer as one of their managing servers.
     * 
     * @param serverId
     *            The specified CVServer
     * @return List of RepositoryEntityDTO objects, where the specified
     *         CVEntity is one of the managing servers.
     */
    private List<RepositoryEntityDTO> getArraysOfCVServer(
        int serverId) {

        List<RepositoryEntityDTO> arraysForCom =
            new ArrayList<RepositoryEntityDTO>();

        // Relies on an entity type named "Storage Array" and a parameter named "Managing Servers".
        // Arrays without that parameter are skipped.
        List<RepositoryEntityDTO> arrayList =
            this.getEntities(this
                .getEntityTypeByName("Storage Array"));
        for (RepositoryEntityDTO array : arrayList) {
            RepositoryEntityParameterDTO managingServers =
                this.getEntityParameterByName(array,
                    "Managing Servers");
            if (managingServers != null) {
                List<Integer> cvServers =
                    managingServers.getEntityIds();
                // serverId is boxed to Integer, so contains compares values.
                if (cvServers.contains(serverId)) {
                    arraysForCom.add(array);
                }
            }
        }
        return arraysForCom;
    }

    /**
     * This method removes the specified CVServer entity. The CVServer is
     * removed from the Managing Servers parameter of all the arrays that have
     * it, and then its entity is removed.
     * 
     * @param cvServer
     *            The host entity DTO corresponding to the specified CVServer.
     * @throws FacadePersistenceFailedException
     * 
     */
    @Override
    public boolean removeCVServerEntity(RepositoryEntityDTO cvServer)
        throws FacadePersistenceFailedException {
        // Boxed as Integer so that the remove call below resolves to List.remove(Object) rather
        // than remove(int).
        Integer serverID = cvServer.getId();
        List<RepositoryEntityDTO> allArrays =
            new ArrayList<RepositoryEntityDTO>();
        // The arrays are collected before any change, so the catch block restores exactly the
        // arrays that the loop may have edited.
        try {
            allArrays.addAll(getArraysOfCVServer(serverID));

            // Remove this CV from the managing servers of all its related
            // arrays.
            for (RepositoryEntityDTO array : allArrays) {
                RepositoryEntityParameterDTO managingServers =
                    this.getEntityParameterByName(array,
                        "Managing Servers");

                List<Integer> managingServersIntegers =
                    new ArrayList<Integer>(managingServers.getEntityIds());
                if (managingServersIntegers.contains(serverID)) {
                    // serverID is an Integer, so this removes the value, not the element at that
                    // index. For [5, 12] and server 12 the list becomes [5]; with an int argument
                    // it would try to remove index 12 and throw IndexOutOfBoundsException.
                    managingServersIntegers.remove(serverID);
                    // For entity-typed parameters updateEntityParameter expects Integer entity
                    // ids, so the remaining ids are passed on as plain Objects rather than as
                    // DTOs.
                    this.updateEntityParameter(managingServers,
                        new ArrayList<Object>(managingServersIntegers));
                }
            }

            // Then remove the CVServer from repository.
            boolean removalResult = removeEntity(cvServer);
            if (!removalResult) {
                String message =
                    "Unexpected problem in removing the entity.";
                throw new Error(message);
            }
            return removalResult;
        }
        catch (Throwable t) {
            // Restore the original state of all the arrays
            for (RepositoryEntityDTO array : allArrays) {
                RepositoryEntityParameterDTO managingServers =
                    this.getEntityParameterByName(array,
                        "Managing Servers");

                List<Integer> managingServersIntegers =
                    new ArrayList<Integer>(managingServers.getEntityIds());
                // The server id is added back only where it is missing. Arrays the try block never
                // reached keep their list unchanged, and no array gets the id twice.
                if (!managingServersIntegers.contains(serverID)) {
                    managingServersIntegers.add(serverID);
                    this.updateEntityParameter(managingServers,
                        new ArrayList<Object>(managingServersIntegers));
                }
            }
            // Once the arrays are restored, every failure leaves as an Error carrying only the
            // message. This includes the facade exception from updateEntityParameter or
            // removeEntity and the Error raised when removeEntity returns false.
            throw new Error(t.getMessage());
        }
    }

    /**
     * This method is used to retrieve list of all entity types.
     * 
     * @return Listof RepositoryEntityTypeDTO
     */
    @Override
    public List<RepositoryEntityTypeDTO> getAllEntityTypes() {
        Query query =
            em.createQuery("select et from RepositoryEntityTypeJPA as et");
        List<RepositoryEntityTypeJPA> list = query.getResultList();
        List<RepositoryEntityTypeDTO> typeList =
            new ArrayList<RepositoryEntityTypeDTO>();
        for (RepositoryEntityTypeJPA typeJPA : list) {
            RepositoryEntityTypeDTO typeDTO = makeRepositoryEntityTypeDTO(typeJPA);
            typeList.add(typeDTO);
        }
        return typeList;
    }

    /**
     * This method is used to list all subtypes of particular type.
     * 
     * @param entityTypeDTO
     * @return List of RepositoryEntityTypeDTO
     */

    @Override
    public List<RepositoryEntityTypeDTO> getSubTypes(
        RepositoryEntityTypeDTO entityTypeDTO) {
        RepositoryEntityTypeJPA entityTypeJPA =
            getEntityTypeJpa(entityTypeDTO.getId());
        // Only direct subtypes are returned: superType must equal this type, one level down.
        Query query =
            em
                .createQuery("select et from RepositoryEntityTypeJPA as et where et.superType = ?1");
        query.setParameter(1, entityTypeJPA);
        List<RepositoryEntityTypeJPA> subList = query.getResultList();
        List<RepositoryEntityTypeDTO> subTypeList =
            new ArrayList<RepositoryEntityTypeDTO>();
        for (RepositoryEntityTypeJPA subType : subList) {
            RepositoryEntityTypeDTO subTypeDTO = makeRepositoryEntityTypeDTO(subType);
            subTypeList.add(subTypeDTO);
        }
        return subTypeList;
    }

    /**
     * This method is used to retrieve entity type using entity type Id
     * 
     * @param entityTypeId
     * @return RepositoryEntityTypeDTO
     */

    @Override
    public RepositoryEntityTypeDTO getEntityType(int entityTypeId) {

        RepositoryEntityTypeJPA entityTypeJPA =
            getEntityTypeJpa(entityTypeId);
        RepositoryEntityTypeDTO entityTypeDTO;
        if (entityTypeJPA == null) {
            return null;
        }
        entityTypeDTO = makeRepositoryEntityTypeDTO(entityTypeJPA);
        return entityTypeDTO;
    }

    private RepositoryEntityTypeJPA getEntityTypeJpa(int entityTypeId) {
        RepositoryEntityTypeJPA entityTypeJPA =
            em.find(RepositoryEntityTypeJPA.class, entityTypeId);

        return entityTypeJPA;
    }

    /**
     * This method is used to search entity type with the given name.
     * 
     * @param name
     * @return RepositoryEntityTypeJPA
     */
    private RepositoryEntityTypeJPA getEntityTypeByNameJpa(String name) {

        RepositoryEntityTypeJPA entityType = null;
        Query query = null;
        try {
            query =
                em
                    .createQuery("select et from RepositoryEntityTypeJPA as et where et.name = ?1");
            query.setParameter(1, name);
            entityType =
                (RepositoryEntityTypeJPA) query.getSingleResult();
            return entityType;
        }
        catch (NoResultException noEntityType) {
            String message =
                "EntityType  with the specified name " + name
                    + " does not exist.";

            LoggingHelper.logException(message, noEntityType);
            return null;

        }
        catch (NonUniqueResultException multipleEntityTypes) {
            String message =
                "Duplicate EntityTypes exist";

            LoggingHelper.logException(message, multipleEntityTypes);
            // Duplicate entity type names are logged, and the first row returned is used.
            entityType =
                (RepositoryEntityTypeJPA) query.getResultList()
                    .get(0);
            return entityType;

        }
    }

    /**
     * This method is used to search entity type with the given name.
     * 
     * @param name
     * @return RepositoryEntityTypeDTO
     */

    @Override
    public RepositoryEntityTypeDTO getEntityTypeByName(String name) {

        RepositoryEntityTypeJPA entityType =
            getEntityTypeByNameJpa(name);
        if (entityType == null) {
            return null;
        }
        RepositoryEntityTypeDTO entityTypeDTO = makeRepositoryEntityTypeDTO(entityType);
        return entityTypeDTO;
    }

    /**
     * This method is used to retrieve entity parameter using id.
     * 
     * @param parameterId
     *            of Parameter
     * @return RepositoryEntityParameterDTO
     */

    @Override
    public RepositoryEntityParameterDTO getEntityParameter(int parameterId) {
        RepositoryEntityParameterJPA parameter =
            getEntityParameterJpa(parameterId);
        RepositoryEntityParameterDTO parameterDTO;
        if (parameter == null) {
            return null;
        }
        parameterDTO = makeRepositoryEntityParameterDTO(parameter);
        return parameterDTO;
    }

    private RepositoryEntityParameterJPA getEntityParameterJpa(
        int parameterId) {
        RepositoryEntityParameterJPA entityParameterJPA =
            em.find(RepositoryEntityParameterJPA.class,
                parameterId);
        return entityParameterJPA;
    }

    /**
     * This method is used to retrieve list of parameters of applicable to
     * entity.
     * 
     * @param entityDTO
     * @return List of RepositoryEntityParameterDTO
     */

    @Override
    public List<RepositoryEntityParameterDTO> getEntityParameters(
        RepositoryEntityDTO entityDTO) {

        RepositoryEntityJPA orgEntity =
            getEntityJpa(entityDTO.getId());
        if (orgEntity == null) {
            String message = entityDTO.getName();
            LoggingHelper.log(Severity.ERROR, "Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getEntityParameters method");
        }
        List<RepositoryEntityParameterJPA> entityParameterList =
            orgEntity.getParameters();
        List<RepositoryEntityParameterDTO> entityParameterDTOList =
            new ArrayList<RepositoryEntityParameterDTO>();
        if (!entityParameterList.isEmpty()) {
            for (RepositoryEntityParameterJPA entityParameterJPA : entityParameterList) {
                RepositoryEntityParameterDTO parameterDTO = makeRepositoryEntityParameterDTO(entityParameterJPA);
                entityParameterDTOList.add(parameterDTO);
            }
        }
        return entityParameterDTOList;
    }

    /**
     * This method is used to retrieve entity parameter using parameter type
     * and entity.
     * 
     * @param entityParameterType
     * @param entityDTO
     * @return RepositoryEntityParameterDTO
     */

    @Override
    public RepositoryEntityParameterDTO getEntityParameter(
        RepositoryEntityTypeParameterDTO entityParameterType,
        RepositoryEntityDTO entityDTO) {
        RepositoryEntityParameterJPA entityParameterJPA = null;
        RepositoryEntityTypeParameterJPA entityParamType =
            getEntityTypeParameterJpa(entityParameterType.getId());
        RepositoryEntityJPA repositoryEntityJPA =
            getEntityJpa(entityDTO.getId());
        if (entityParamType == null || repositoryEntityJPA == null) {
            String message =
                entityParameterType.getName() + " " + entityDTO.getName();
            LoggingHelper.log(Severity.ERROR, "One or more Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getEntityParameter method");

        }

        Query query = null;
        RepositoryEntityParameterDTO entityParameterDTO = null;
        try {
            query =
                em
                    .createQuery("select ep from RepositoryEntityParameterJPA as ep where ep.owner = ?1 AND ep.type = ?2");
            query.setParameter(1, repositoryEntityJPA);
            query.setParameter(2, entityParamType);
            entityParameterJPA =
                (RepositoryEntityParameterJPA) query.getSingleResult();
        }
        catch (NoResultException noJob) {

            String message =
                "Entity parameter with the specified type does not exist";
            LoggingHelper.logException(message, noJob);
            return null;
        }
        catch (NonUniqueResultException multipleJobs) {

            String message2 = "Duplicate Entity parameters exist";
            LoggingHelper.logException(message2, multipleJobs);
            entityParameterJPA =
                (RepositoryEntityParameterJPA) query
                    .getResultList().get(0);
            entityParameterDTO =
                makeRepositoryEntityParameterDTO(entityParameterJPA);
            return entityParameterDTO;
        }
        entityParameterDTO =
            makeRepositoryEntityParameterDTO(entityParameterJPA);
        return entityParameterDTO;
    }

    /**
     * This method is used to retrieve entity parameter using parameter name
     * and entity.
     * 
     * @param entityDTO
     * @param parameterName
     * @return RepositoryEntityParameterDTO
     */
    @Override
    public RepositoryEntityParameterDTO getEntityParameterByName(
        RepositoryEntityDTO entityDTO, String parameterName) {
        RepositoryEntityJPA entityJPA = getEntityJpa(entityDTO.getId());
        if (entityJPA == null) {
            String message = entityDTO.getName();
            LoggingHelper.log(Severity.ERROR,
                "One or more Invalid arguments: ", message, null);
            throw new IllegalArgumentException("Illegal arguments in getEntityParameter method");
        }
        Query query =
            em
                .createQuery("select ep from RepositoryEntityParameterJPA as ep where ep.name=?1 and ep.owner=?2");
        query.setParameter(1, parameterName);
        query.setParameter(2, entityJPA);
        RepositoryEntityParameterDTO entityParameterDTO =
            null;
        RepositoryEntityParameterJPA entityParameterJPA = null;
        try {
            entityParameterJPA =
                (RepositoryEntityParameterJPA) query
                    .getSingleResult();
        }
        catch (NoResultException noParams) {
            String message =
                "Entity parameter with the specified name "
                    + parameterName + " does not exist on entity "
                    + entityJPA.getName();

            LoggingHelper.logException(message, noParams);
            return null;
        }
        catch (NonUniqueResultException multipleParams) {

            String message2 = "Duplicate Entity parameters exist";
            LoggingHelper.logException(message2, multipleParams);
            entityParameterJPA =
                (RepositoryEntityParameterJPA) query
                    .getResultList().get(0);
            entityParameterDTO =
                makeRepositoryEntityParameterDTO(entityParameterJPA);
            return entityParameterDTO;
        }
        entityParameterDTO =
            makeRepositoryEntityParameterDTO(entityParameterJPA);
        return entityParameterDTO;
    }

    /**
     * This method is used to retrieve entity Type parameter using id.
     * 
     * @param parameterId
     * @return RepositoryEntityTypeParameterDTO
     */

    @Override
    public RepositoryEntityTypeParameterDTO getEntityTypeParameter(
        int parameterId) {
        RepositoryEntityTypeParameterJPA parameter =
            getEntityTypeParameterJpa(parameterId);
        RepositoryEntityTypeParameterDTO parameterDTO;
        if (parameter == null) {
            return null;
        }
        parameterDTO = makeRepositoryEntityTypeParameterDTO(parameter);
        return parameterDTO;
    }

    private RepositoryEntityTypeParameterJPA getEntityTypeParameterJpa(
        int parameterId) {
        RepositoryEntityTypeParameterJPA parameterJPA =
            em.find(
                RepositoryEntityTypeParameterJPA.class,
                parameterId);
        return parameterJPA;
    }

    /**
     * This method is used to retrieve all parameters associated with entity
     * type.
     * 
     * @param typeDTO
     * @return List<RepositoryEntityTypeParameterDTO>
     */
    @Override
    public List<RepositoryEntityTypeParameterDTO> getEntityTypeParameters(
        RepositoryEntityTypeDTO typeDTO) {

        RepositoryEntityTypeJPA entityTypeJPA =
            getEntityTypeJpa(typeDTO.getId());
        if (entityTypeJPA == null) {
            String message = typeDTO.getName();
            LoggingHelper.log(Severity.ERROR, "One or more Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getEntityTypeParameters method");
        }
        List<RepositoryEntityTypeParameterJPA> parameterTypeList =
            entityTypeJPA.getParameters();
        List<RepositoryEntityTypeParameterDTO> parameterDTOList =
            new ArrayList<RepositoryEntityTypeParameterDTO>();
        if (!parameterTypeList.isEmpty()) {
            for (RepositoryEntityTypeParameterJPA entityTypeParam : parameterTypeList) {
                RepositoryEntityTypeParameterDTO typeParameterDTO = makeRepositoryEntityTypeParameterDTO(entityTypeParam);
                parameterDTOList.add(typeParameterDTO);
            }
        }
        return parameterDTOList;
    }

    /**
     * This method is used to retrieve an entity type parameter by name.
     * 
     * @param typeDTO
     * @param parameterName
     * @return RepositoryEntityTypeParameterDTO
     */

    @Override
    public RepositoryEntityTypeParameterDTO getEntityTypeParameterByName(
        RepositoryEntityTypeDTO typeDTO, String parameterName) {

        RepositoryEntityTypeJPA entityTypeJPA =
            getEntityTypeJpa(typeDTO.getId());
        if (entityTypeJPA == null) {
            String message = typeDTO.getName();
            LoggingHelper.log(Severity.ERROR, "One or more Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getEntityTypeParameterByName method");
        }
        Query query =
            em
                .createQuery("select etp from RepositoryEntityTypeParameterJPA as etp where etp.name=?1 and etp.owner=?2");
        query.setParameter(1, parameterName);
        query.setParameter(2, entityTypeJPA);
        RepositoryEntityTypeParameterDTO entityTypeParamDTO =
            null;
        RepositoryEntityTypeParameterJPA entityParameterOrg = null;
        try {
            entityParameterOrg =
                (RepositoryEntityTypeParameterJPA) query
                    .getSingleResult();
        }
        catch (NoResultException noEntityParams) {
            String message =
                "Entity type parameter "
                    + parameterName
                    + " does not exist for entity type "
                    + typeDTO.getName();
            LoggingHelper.logException(message, noEntityParams);
            return null;
        }
        catch (NonUniqueResultException multipleEntityParams) {
            String message2 = "Duplicate Entity type parameters exist";
            LoggingHelper.logException(message2, multipleEntityParams);
            entityParameterOrg =
                (RepositoryEntityTypeParameterJPA) query
                    .getResultList().get(0);
            entityTypeParamDTO =
                makeRepositoryEntityTypeParameterDTO(entityParameterOrg);
            return entityTypeParamDTO;

        }
        entityTypeParamDTO =
            makeRepositoryEntityTypeParameterDTO(entityParameterOrg);
        return entityTypeParamDTO;
    }

    /**
     * This method is used to retrieve all queries associated with entity
     * type.
     * 
     * @param entityTypeDTO
     * @return List of RepositoryQueryDTO
     */
    @Override
    public List<RepositoryQueryDTO> getQueries(
        RepositoryEntityTypeDTO entityTypeDTO) {

        RepositoryEntityTypeJPA entityTypeJPA =
            getEntityTypeJpa(entityTypeDTO.getId());
        if (entityTypeJPA == null) {
            String message = entityTypeDTO.getName();
            LoggingHelper.log(Severity.ERROR, "One or more Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getEntityTypeParameters method");
        }
        List<RepositoryQueryJPA> queryTypeList = entityTypeJPA.getQueries();
        List<RepositoryQueryDTO> queryDTOList =
            new ArrayList<RepositoryQueryDTO>();
        if (!queryTypeList.isEmpty()) {
            for (RepositoryQueryJPA queryType : queryTypeList) {
                RepositoryQueryDTO queryDTO = makeRepositoryQueryDTO(queryType);
                queryDTOList.add(queryDTO);
            }
        }
        return queryDTOList;
    }

    /**
     * This method is used to retrieve all parameters associated with a Query.
     * 
     * @param queryDTO
     * @return List<RepositoryQueryParameterDTO>
     */

    @Override
    public List<RepositoryQueryParameterDTO> getQueryParameters(
        RepositoryQueryDTO queryDTO) {

        RepositoryQueryJPA queryExistingJPA =
            getQueryJpa(queryDTO.getId());
        if (queryExistingJPA == null) {
            String message = queryDTO.getName();
            LoggingHelper.log(Severity.ERROR, "One or more Invalid arguments: ",
                message, null);
            throw new IllegalArgumentException("Illegal arguments in getEntityTypeParameters method");
        }
        List<RepositoryQueryParameterJPA> queryExistingParamList =
            queryExistingJPA.getParameters();
        List<RepositoryQueryParameterDTO> queryParameterDTOList =
            new ArrayList<RepositoryQueryParameterDTO>();
        if (!queryExistingParamList.isEmpty()) {
            for (RepositoryQueryParameterJPA queryParam : queryExistingParamList) {
                RepositoryQueryParameterDTO queryParameterDTO =
                    this.makeRepositoryQueryParameterDTO(queryParam);
                queryParameterDTOList.add(queryParameterDTO);
            }
        }
        return queryParameterDTOList;
    }

    private RepositoryQueryJPA getQueryJpa(int queryId) {
        RepositoryQueryJPA repositoryQueryJPA =
            em.find(RepositoryQueryJPA.class, queryId);
        return repositoryQueryJPA;
    }

    /**
     * This method is used to retrieve Query using Query id.
     * 
     * @param queryId
     * @return RepositoryQueryDTO
     */

    @Override
    public RepositoryQueryDTO getQuery(int queryId) {
        RepositoryQueryJPA query = getQueryJpa(queryId);
        if (query == null) {
            return null;
        }
        RepositoryQueryDTO queryDTO = makeRepositoryQueryDTO(query);
        return queryDTO;
    }

    private RepositoryQueryParameterJPA getQueryParameterJpa(
        int queryParameterId) {
        RepositoryQueryParameterJPA parameterJPA =
            em.find(RepositoryQueryParameterJPA.class,
                queryParameterId);
        return parameterJPA;
    }

    /**
     * This method is used to retrieve Query parameter using parameter id.
     * 
     * @param queryParamId
     * @return RepositoryQueryParameterDTO
     */

    @Override
    public RepositoryQueryParameterDTO getQueryParameter(int queryParamId) {
        RepositoryQueryParameterJPA parameterJPA =
            getQueryParameterJpa(queryParamId);
        if (parameterJPA == null) {
            return null;
        }
        RepositoryQueryParameterDTO parameterDTO =
            makeRepositoryQueryParameterDTO(parameterJPA);
        return parameterDTO;
    }

    /**
     * This method is used to retrieve Query parameter using Query and
     * parameter name.
     * 
     * @param queryDTO
     * @param queryParameterName
     * @return RepositoryQueryParameterDTO
     */

    @Override
    public RepositoryQueryParameterDTO getQueryParameter(
        RepositoryQueryDTO queryDTO, String queryParameterName) {

        RepositoryQueryParameterJPA parameterJPA = null;
        Query query = null;
        RepositoryQueryParameterDTO parameterDTO = null;
        try {
            RepositoryQueryJPA queryExistingJPA =
                getQueryJpa(queryDTO.getId());
            if (queryExistingJPA == null) {
                String message = queryDTO.getName();
                LoggingHelper.log(Severity.ERROR, "One or more Invalid arguments: ",
                    message, null);
                // Thrown inside the try, so the Throwable catch below turns it into an Error.
                throw new IllegalArgumentException("Illegal arguments in getQueryParameter method");

            }
            query =
                em
                    .createQuery("select qp from RepositoryQueryParameterJPA as qp where qp.name=?1 and qp.owner=?2");
            query.setParameter(1, queryParameterName);
            query.setParameter(2, queryExistingJPA);
            parameterJPA =
                (RepositoryQueryParameterJPA) query
                    .getSingleResult();
        }
        catch (NoResultException noJob) {

            String message =
                "Query parameter with the specified name does not exist";
            LoggingHelper.logException(message, noJob);
            return null;
        }
        catch (NonUniqueResultException multipleJobs) {

            String message2 = "Duplicate Query parameters exist";
            LoggingHelper.logException(message2, multipleJobs);
            parameterJPA =
                (RepositoryQueryParameterJPA) query
                    .getResultList().get(0);
            parameterDTO = makeRepositoryQueryParameterDTO(parameterJPA);
            return parameterDTO;
        }
        catch (Throwable bean) {
            // Anything other than no result or a non-unique result is logged and rethrown as
            // Error.
            String message = "Unexpected JPA error";
            LoggingHelper.logThrowable(message, bean);
            throw new Error(bean.getLocalizedMessage());
        }
        parameterDTO = makeRepositoryQueryParameterDTO(parameterJPA);
        return parameterDTO;
    }

    /**
     * This method is used to retrieve a user exit step using its id.
     * 
     * @param userExitStepId
     * @return RepositoryUserExitStepDTO
     */

    @Override
    public RepositoryUserExitStepDTO getUserExitStep(int userExitStepId) {
        RepositoryUserExitStepJPA userExitStepJPA =
            getUserExitStepJpa(userExitStepId);
        if (userExitStepJPA == null) {
            return null;
        }
        RepositoryUserExitStepDTO userExitStepDTO =
            makeRepositoryUserExitStepDTO(userExitStepJPA);
        return userExitStepDTO;
    }

    private RepositoryUserExitStepJPA getUserExitStepJpa(
        int userExitStepId) {
        RepositoryUserExitStepJPA userExitStepJPA =
            em.find(RepositoryUserExitStepJPA.class,
                userExitStepId);
        return userExitStepJPA;
    }

    /**
     * This method retrieves all subtypes of provided configurationtype.
     * 
     * @param configurationTypeDTO
     * @return List<RepositoryConfigurationTypeDTO> subTypeList
     */

    @Override
    public List<RepositoryConfigurationTypeDTO> getSubTypes(
        RepositoryConfigurationTypeDTO configurationTypeDTO) {
        RepositoryConfigurationTypeJPA configTypeParamOrgJPA =
            getConfigurationTypeJpa(configurationTypeDTO.getId());
        // Only direct subtypes are returned: superType must equal this type, one level down.
        Query query =
            em
                .createQuery("select ct from RepositoryConfigurationTypeJPA as ct where ct.superType = ?1");
        query.setParameter(1, configTypeParamOrgJPA);
        List<RepositoryConfigurationTypeJPA> subList =
            query.getResultList();
        List<RepositoryConfigurationTypeDTO> subTypeList =
            new ArrayList<RepositoryConfigurationTypeDTO>();
        for (RepositoryConfigurationTypeJPA subType : subList) {
            RepositoryConfigurationTypeDTO subTypeDTO = makeRepositoryConfigurationTypeDTO(subType);
            subTypeList.add(subTypeDTO);
        }
        return subTypeList;
    }

    /**
     * This method retrieves the particular file for a given userExitStepJPA
     * 
     * @param orgUserExitStep
     *            the user exit step owning the file
     * @param filename
     *            the name of the file
     * @return RepositoryUserFileJPA, or null if there is none
     */
    private RepositoryUserFileJPA getRepositoryFileJpa(
        RepositoryUserExitStepJPA orgUserExitStep, String filename) {
        RepositoryUserFileJPA userFile = null;
        Query query = null;
        try {
            query =
                em
                    .createQuery("select uf from RepositoryUserFileJPA as uf where uf.filename=?1 and uf.owner=?2");
            query.setParameter(1, filename);
            query.setParameter(2, orgUserExitStep);
            userFile =
                (RepositoryUserFileJPA) query.getSingleResult();
        }
        catch (NoResultException noJob) {
            // no such file is stored yet
            return null;
        }
        catch (NonUniqueResultException multipleJobs) {
            String message = "Duplicate user file exist";
            LoggingHelper.logException(message, multipleJobs);
            // Duplicate filenames for one user exit are logged, and the first row is used.
            userFile =
                (RepositoryUserFileJPA) query.getResultList().get(0);
        }
        catch (Throwable bean) {
            String message = "Unexpected JPA error";
            LoggingHelper.logThrowable(message, bean);
            throw new Error(bean.getLocalizedMessage());
        }

        return userFile;
    }

    /**
     * Lock shared by modifyUserExits and modifyJob.
     */
    Object updateJobLock = new Object();
    /**
     * This method modifies the user exit steps of the given job.
     * 
     * @param jobId
     *            The identifier of the job for which changes have been made.
     * @param jobName
     *            new name of the job
     * @param jobDescription
     *            new description of job
     * @param userExitStepsMap
     *            map of user exit step ids and Userexit step DTO objects.
     * @param timeStamp
     *            the timestamp to check for job modification
     * @return True if the job was successfully updated
     */
    @Override
    public boolean modifyUserExits(int jobId, String jobName,
        String jobDescription,
        Map<Integer, RepositoryUserExitStepDTO> userExitStepsMap,
        Date timeStamp) throws Exception {
    	
    	// Holding the shared lock keeps modifyUserExits and modifyJob on one bean instance from
    	// running between each other's timestamp check and merge.
    	synchronized (updateJobLock) {    		
    		try {
    			// this is job which has to be updated
    			RepositoryJobJPA jobJPA = getJobJpa(jobId);

    			if (jobJPA == null) {
    				return false;
    			}
    			// check time stamp
    			if (jobJPA.getTimestamp().after(timeStamp)) {
    				// Thrown when the stored job is newer than the caller's copy. Only
    				// FacadeCannotModifyException is rethrown at the end of this method, so the
    				// catch there turns this into a false return.
    				throw new FacadeAlreadyModifiedException("The job you are trying to "
    						+ "modify is inconsistent with the one in repository. "
    						+ "Please update before modifying again.");
    			}
    			for (RepositoryJobStepJPA jobStep : jobJPA.getJobSteps()) {
    				if (jobStep.isUserExit()) {
    					RepositoryUserExitStepJPA orgUserExitJPA = jobStep.getUserExit();
    					// Steps are matched by the id of their user exit. A user exit that is
    					// missing from the map is left untouched.
    					RepositoryUserExitStepDTO userExitStepDTO =
    							userExitStepsMap.get(orgUserExitJPA.getId());
    					if (userExitStepDTO == null) {
    						continue;
    					}
    					String name = userExitStepDTO.getName();
    					String description = userExitStepDTO.getDescription();
    					jobStep.setInfo(name, description);
    					orgUserExitJPA.setName(name);
    					orgUserExitJPA.setDescription(description);
    					orgUserExitJPA.setCommand(userExitStepDTO.getCommand());
    					RepositoryEntityJPA hostJPA = getEntityJpa(userExitStepDTO.getHostId());
    					orgUserExitJPA.setHost(hostJPA);
    					orgUserExitJPA.setUserIntervention(userExitStepDTO.isUserIntervention());
    					orgUserExitJPA.setUsername(userExitStepDTO.getUsername());
    					orgUserExitJPA.setPassword(userExitStepDTO.getPassword());
    					List<RepositoryUserFileJPA> userFIlesList =
    							new ArrayList<RepositoryUserFileJPA>();

    					Map<String, byte[]> modNameToModContentMap = new HashMap<String, byte[]>();
    					// The entries are copied into a local HashMap before iterating. The byte
    					// arrays themselves are not copied.
    					modNameToModContentMap.putAll(userExitStepDTO.getFileContent());
    					for (Map.Entry<String, byte[]> entry : modNameToModContentMap
    							.entrySet()) {
    						String userFileNameString = entry.getKey();
    						byte[] finalValueToBePersisted = entry.getValue();

    						// An existing row with the same filename is reused and overwritten, so
    						// the file keeps its row instead of being deleted and inserted again.
    						RepositoryUserFileJPA oldFileJPA =
    								getRepositoryFileJpa(orgUserExitJPA, userFileNameString);
    						if (oldFileJPA == null) {
    							// the file is not stored yet, create a new one
    							oldFileJPA = new RepositoryUserFileJPA();
    						}
    						oldFileJPA.setFilename(userFileNameString);
    						oldFileJPA.setFileContent(finalValueToBePersisted);
    						oldFileJPA.setOwner(orgUserExitJPA);
    						userFIlesList.add(oldFileJPA);
    					}
    					// get the list of old modules (needed to be removed or
    					// deleted)
    					List<RepositoryUserFileJPA> oldFlesToBeAdded =
    							new ArrayList<RepositoryUserFileJPA>(userFIlesList);
    					oldFlesToBeAdded.removeAll(orgUserExitJPA.getFiles());
    					List<RepositoryUserFileJPA> oldFilesNeedsToBeDeleted =
    							new ArrayList<RepositoryUserFileJPA>(orgUserExitJPA.getFiles());
    					// A persistence context holds one instance per row, so reused rows are the
    					// same instances that getFiles() returns and removeAll drops them. What
    					// remains are stored files whose names the DTO no longer lists.
    					oldFilesNeedsToBeDeleted.removeAll(userFIlesList);
    					List<RepositoryUserFileJPA> oldFilesWhichExistsAlready =
    							new ArrayList<RepositoryUserFileJPA>(userFIlesList);
    					oldFilesWhichExistsAlready.removeAll(oldFlesToBeAdded);
    					// now remove the files from the owner for deleted files
    					for (RepositoryUserFileJPA removeUserFiles : oldFilesNeedsToBeDeleted) {
    						// Each dropped file row is deleted here before the step's file list is
    						// replaced with the new one.
    						em.remove(removeUserFiles);
    					}
    					orgUserExitJPA.setFiles(userFIlesList);
    				}

    			}
    			jobJPA.setInfo(jobName, jobDescription);
    			String status = jobJPA.getStatus();
    			// Jobs that are running, completed or in any cancel state cannot be modified. The
    			// check comes before em.merge, so a refused job is never merged by this method.
    			if (status.equals("COMPLETED") || status.equals("IN_PROGRESS")
    					|| status.equals("CANCELLING") || status.equals("CANCELLED")
    					|| status.equals("CANCEL_FAILED") || status.equals("CANCEL_SCHEDULED")) {
    				String message = "Cannot modify job in status " + status;
    				throw new FacadeCannotModifyException(message);
    			}
    			// flush makes database errors appear inside the try. refresh then reloads the
    			// stored job state.
    			em.merge(jobJPA);
    			em.flush();
    			em.refresh(jobJPA);
    			return true;
    		}
    		catch (Exception npe) {
    			// FacadeCannotModifyException is the only exception that leaves this method. Every
    			// other one, including a stale timestamp, is logged and reported as false.
    			if ( npe instanceof FacadeCannotModifyException) {
    				throw npe;
    			}
    			LoggingHelper.logException("Error occurred while modifying user exits", npe);
    			return false;
    		}

    	}
    }

    /**
     * This is a helper method to verify if a job step corresponding to a
     * given job type step object already exists.
     * 
     * @param jobSteps
     *            This is the list of existing job steps associated with a
     *            job.
     * @param typeStepTypeId
     *            This is the id of the type step object or user exit for
     *            which we wish to find the corresponding job step object.
     * @param isUserExit
     *            flag denoting whether we are verifying for a user exit step
     *            or a regular workflow step.
     * @return the corresponding job step object, or null if it is not found
     */
    private RepositoryJobStepJPA checkJobStepExists(
        List<RepositoryJobStepJPA> jobSteps, int typeStepTypeId,
        boolean isUserExit) {
        // Returns the first step of the requested kind whose id equals typeStepTypeId. User-exit
        // steps compare the id of their user exit, and regular steps compare the id of their type
        // step. Steps of the other kind are skipped, so a user exit and a type step with the same
        // number never match each other.
        for (RepositoryJobStepJPA jStep : jobSteps) {

            int typeid = 0;
            if (jStep.isUserExit()) {
                if (isUserExit == false) {
                    continue;
                }
                typeid = jStep.getUserExit().getId();
            }
            else {
                if (isUserExit == true) {
                    continue;
                }
                RepositoryJobTypeStepJPA orgJobStepObj = jStep.getType();
                // The type step is reloaded from the database before its id is read.
                em.refresh(orgJobStepObj);
                typeid = orgJobStepObj.getId();
            }

            if (typeid == typeStepTypeId) {
                return jStep;
            }
        }
        // corresponding job step object is not found
        return null;
    }

    /**
     * Maps each type step DTO to its stored job step, or to null when the step is new. Keys are
     * DTOs, so two DTOs that are equal share one entry, and the later one wins.
     */
    private Map<RepositoryJobTypeStepDTO, RepositoryJobStepJPA> mapJobtypeStepToJobStep(
        List<RepositoryJobTypeStepDTO> typeSteps,
        List<RepositoryJobStepJPA> jobSteps) {

        Map<RepositoryJobTypeStepDTO, RepositoryJobStepJPA> map = new HashMap<RepositoryJobTypeStepDTO, RepositoryJobStepJPA>();
        // for all steps in the type steps list...
        for (RepositoryJobTypeStepDTO tStep : typeSteps) {
            // a variable which specifies whether we are dealing with regular
            // workflow steps or user exit steps.
            boolean isUserExit = false;
            // A user-exit DTO is also a type step DTO. This flag decides whether the id is matched
            // against user-exit ids or against type step ids.
            if (tStep instanceof RepositoryUserExitStepDTO) {
                isUserExit = true;
            }

            int typeId = tStep.getId();
            // An id of -1 marks a new step that has no job step yet.
            if (typeId == -1) {
                map.put(tStep, null);
                continue;
            }
            // Otherwise look up the job step that belongs to this type step;
            // if there is none, the step is added, else it is updated.
            RepositoryJobStepJPA repositoryJobStepJPA =
                this.checkJobStepExists(jobSteps, typeId, isUserExit);
            // null means no stored step matched the id, and modifyJob then creates a new step.
            map.put(tStep, repositoryJobStepJPA);
        }
        return map;

    }

    /**
     * This method is used to modify a job and update the required attributes
     * used by the workflow.
     * 
     * @param jobId
     *            The identifier of the job for which changes have been made.
     * @param jobName
     *            new name of the job
     * @param jobDescription
     *            new description of job
     * @param jobTypeSteps
     *            The jobtype step dtos that've been fetched in original state
     *            and associated with the job object
     * @param origModTime
     *            the timestamp to check for job modification
     * @return True if the job was successfully updated
     */
    @Override
    public boolean modifyJob(int jobId, String jobName,
        String jobDescription, List<RepositoryJobTypeStepDTO> jobTypeSteps,
        Date origModTime) throws Exception {
        // Same lock as modifyUserExits, so the timestamp check and merge here never interleave
        // with that method on one bean instance.
        synchronized (updateJobLock) {
            try {
                // this is job which has to be updated
                RepositoryJobJPA jobJPA = getJobJpa(jobId);

                if (jobJPA == null) {
                    return false;
                }
                // check time stamp
                if (jobJPA.getTimestamp().after(origModTime)) {
                    throw new FacadeAlreadyModifiedException(
                        "The job you are trying to "
                            + "modify is inconsistent with the one in repository. "
                            + "Please update before modifying again.");
                }
                List<RepositoryJobStepJPA> newJobSteps =
                    new ArrayList<RepositoryJobStepJPA>();
                List<RepositoryJobStepJPA> originalJobSteps =
                    jobJPA.getJobSteps();
                // Pairs each type step DTO with its stored job step, or with null when the step
                // has to be created.
                Map<RepositoryJobTypeStepDTO, RepositoryJobStepJPA> typeStepJobStepMap =
                    mapJobtypeStepToJobStep(jobTypeSteps, originalJobSteps);
                // loop through typesteps dtos
                for (int i = 0; i < jobTypeSteps.size(); i++) {

                    RepositoryJobTypeStepDTO tStep = jobTypeSteps.get(i);
                    RepositoryUserExitStepJPA userExitJPA = null;
                    RepositoryJobStepJPA orgJobStep =
                        typeStepJobStepMap.get(tStep);
                    // add
                    if (orgJobStep == null) {

                        // A step without a match is created as a user-exit step with its own new
                        // user exit. It starts like the steps made in addJob: NOT_STARTED, with no
                        // times and no message.
                        orgJobStep = new RepositoryJobStepJPA();
                        userExitJPA = new RepositoryUserExitStepJPA();
                        orgJobStep.setStatus("NOT_STARTED");
                        orgJobStep.setStartTime(null);
                        orgJobStep.setEndTime(null);
                        orgJobStep.setJob(jobJPA);
                        orgJobStep.setMessage(null);
                        orgJobStep.setUserExit(true);
                        orgJobStep.setUserExit(userExitJPA);
                    }
                    // update
                    else {
                        if (orgJobStep.isUserExit()) {
                            // For a stored regular step, userExitJPA stays null.
                            userExitJPA = orgJobStep.getUserExit();
                        }
                    }
                    // Sequence numbers follow the new list order, counted from 1, so reordering
                    // the DTO list renumbers every step.
                    orgJobStep.setSequenceNumber(i + 1);
                    if (tStep instanceof RepositoryUserExitStepDTO) {
                        RepositoryUserExitStepDTO userExitStepDTO =
                            (RepositoryUserExitStepDTO) tStep;
                        String name = userExitStepDTO.getName();
                        String description =
                            userExitStepDTO.getDescription();
                        orgJobStep.setInfo(name, description);
                        userExitJPA.setName(name);
                        userExitJPA.setDescription(description);
                        userExitJPA.setCommand(userExitStepDTO.getCommand());
                        RepositoryEntityJPA hostJPA =
                            getEntityJpa(userExitStepDTO.getHostId());
                        userExitJPA.setHost(hostJPA);
                        userExitJPA.setUserIntervention(userExitStepDTO
                            .isUserIntervention());
                        userExitJPA.setUsername(userExitStepDTO.getUsername());
                        userExitJPA.setPassword(userExitStepDTO.getPassword());
                        List<RepositoryUserFileJPA> userFIlesList =
                            new ArrayList<RepositoryUserFileJPA>();

                        Map<String, byte[]> modNameToModContentMap =
                            new HashMap<String, byte[]>();
                        modNameToModContentMap.putAll(userExitStepDTO
                            .getFileContent());
                        for (Map.Entry<String, byte[]> entry : modNameToModContentMap
                            .entrySet()) {
                            String userFileNameString = entry.getKey();
                            byte[] finalValueToBePersisted = entry.getValue();

                            // An id of 0 marks a user exit that has not been stored yet. Such a
                            // user exit has no stored files to look up or delete.
                            RepositoryUserFileJPA oldFileJPA =
                                null;
                            // this is update step where user exit object
                            // already has id
                            if (userExitJPA.getId() != 0) {
                                oldFileJPA =
                                    getRepositoryFileJpa(userExitJPA,
                                        userFileNameString);
                            }
                            if (oldFileJPA == null) {
                                // the file is not stored yet, create a new one
                                oldFileJPA = new RepositoryUserFileJPA();
                            }
                            oldFileJPA.setFilename(userFileNameString);
                            oldFileJPA.setFileContent(finalValueToBePersisted);
                            oldFileJPA.setOwner(userExitJPA);
                            userFIlesList.add(oldFileJPA);
                        }
                        // Only a stored user exit can have old files to
                        // remove.
                        if (userExitJPA.getId() != 0) {
                            List<RepositoryUserFileJPA> oldFlesToBeAdded =
                                new ArrayList<RepositoryUserFileJPA>(
                                    userFIlesList);
                            oldFlesToBeAdded.removeAll(userExitJPA.getFiles());
                            List<RepositoryUserFileJPA> oldFilesNeedsToBeDeleted =
                                new ArrayList<RepositoryUserFileJPA>(
                                    userExitJPA.getFiles());
                            // Left with the stored files whose names the DTO no longer lists.
                            // Reused rows are the same managed instances, so removeAll drops them.
                            oldFilesNeedsToBeDeleted.removeAll(userFIlesList);
                            List<RepositoryUserFileJPA> oldFilesWhichExistsAlready =
                                new ArrayList<RepositoryUserFileJPA>(
                                    userFIlesList);
                            oldFilesWhichExistsAlready
                                .removeAll(oldFlesToBeAdded);
                            // now remove the files from the owner for deleted
                            // files
                            for (RepositoryUserFileJPA removeUserFiles : oldFilesNeedsToBeDeleted) {

                                em.remove(removeUserFiles);
                            }
                        }
                        userExitJPA.setFiles(userFIlesList);
                    }

                    newJobSteps.add(orgJobStep);
                }
                List<RepositoryJobStepJPA> copyJobSteps =
                    new ArrayList<RepositoryJobStepJPA>(originalJobSteps);
                // Steps that were in the original list but not in the new one are the steps the
                // caller dropped. They are deleted after the merge.
                copyJobSteps.removeAll(newJobSteps);
                jobJPA.setInfo(jobName, jobDescription);
                jobJPA.setJobSteps(newJobSteps);
                String status = jobJPA.getStatus();
                if (status.equals("COMPLETED")
                    || status.equals("IN_PROGRESS")
                    || status.equals("CANCELLING")
                    || status.equals("CANCELLED")
                    || status.equals("CANCEL_FAILED")
                    || status.equals("CANCEL_SCHEDULED")) {
                    // Jobs in these statuses cannot be modified.
                    String message =
                        "Cannot modify job in status " + status;
                    throw new FacadeCannotModifyException(message);
                }
                else {
                    // The job is merged and flushed with its new step list before the dropped
                    // steps are deleted. It is refreshed again afterwards so it no longer holds
                    // them.
                    em.merge(jobJPA);
                    em.flush();
                    em.refresh(jobJPA);
                    if (!copyJobSteps.isEmpty()) {
                        // remove the job steps that are no longer used
                        for (RepositoryJobStepJPA removeStep : copyJobSteps) {
                            em.remove(removeStep);
                        }
                        em.refresh(jobJPA);
                    }

                    return true;
                }
            }
            catch (Exception npe) {
                // As in modifyUserExits, only FacadeCannotModifyException leaves the method. A
                // stale timestamp or any other failure is logged and returns false.
                if (npe instanceof FacadeCannotModifyException) {
                    throw npe;
                }
                LoggingHelper.logException(
                    "Error occurred while modifying user exits", npe);
                return false;
            }
        }

    }
    @Override
    public long getMostRecentDuration() {
        System.out.println("Get Most Recent Duration called");
        try {
            
            Query query =
                em.createQuery("select d from CachingDurationJPA as d");
            List<CachingDurationJPA> list = query.getResultList();
            // -1 means no duration has been stored yet.
            if (list.isEmpty()) {
                return -1;
            }
            else {
                // Only the first row counts. updateMostRecentDuration keeps a single row by
                // updating it instead of adding another.
                return list.get(0).getMostRecentDuration();
            }
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
            throw ex;
        }
        catch (Error e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void updateMostRecentDuration(long mostRecentDuration)
            throws FacadePersistenceFailedException {
        try {
            Query query = em.createQuery("select d from CachingDurationJPA as d");
            List<CachingDurationJPA> list = query.getResultList();
            // The first row is updated if one exists; otherwise the first duration row is created.
            if (!list.isEmpty()) {
                CachingDurationJPA durationObj = list.get(0);
                durationObj.setMostRecentDuration(mostRecentDuration);
                em.merge(durationObj);
                em.flush();
            }
            else {
                CachingDurationJPA durationObj = new CachingDurationJPA();
                durationObj.setMostRecentDuration(mostRecentDuration);
                em.persist(durationObj);
            }
        }
        catch (Throwable bean) {
            String message = "Failed to add/update caching duration"
                    + bean.getMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                    || (bean instanceof IllegalArgumentException)
                    || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            } else {
                throw new Error(message);
            }
        }
    }

    @Override
    public ArrayPoolAccess getStorageAuthorization(int arrayEntityId,
            String storagePoolId) {
        // Get the existing storage authorization for the array and pool,
        // if it exists. Otherwise return the default.
        Query query = em
        .createQuery("select auth from RepositoryStorageAuthorizationJPA"
                + " as auth where auth.arrayEntityId=?1 and auth.storagePoolId=?2");
        query.setParameter(1, arrayEntityId);
        query.setParameter(2, storagePoolId);
        List<RepositoryStorageAuthorizationJPA> resultList =
                query.getResultList();
        if (!resultList.isEmpty()) {
            RepositoryStorageAuthorizationJPA auth = resultList.get(0);
            String accessString = auth.getAccessLevel();
            // The stored text must name an ArrayPoolAccess constant; valueOf throws
            // IllegalArgumentException otherwise.
            return ArrayPoolAccess.valueOf(accessString);
        } else {
            return ArrayPoolAccess.READ_ONLY;
        }
    }

    @Override
    public void setStorageAuthorization(int arrayEntityId,
            String storagePoolId, String accessLevel)
                    throws FacadePersistenceFailedException {
        // Update the existing storage authorization for the array and pool,
        // if it exists.
        try {
            Query query = em.createQuery("select auth from "
            + "RepositoryStorageAuthorizationJPA"
                    + " as auth where auth.arrayEntityId=?1 and auth.storagePoolId=?2");
            query.setParameter(1, arrayEntityId);
            query.setParameter(2, storagePoolId);
            List<RepositoryStorageAuthorizationJPA> resultList =
                    query.getResultList();
            // A row for this array and pool is updated if one exists, the first one if there are
            // several; otherwise one is created. accessLevel is stored as given, and reading it
            // back later goes through ArrayPoolAccess.valueOf.
            if (!resultList.isEmpty()) {
                RepositoryStorageAuthorizationJPA auth = resultList.get(0);
                auth.setAccessLevel(accessLevel);
                em.merge(auth);
                em.flush();
            } else {
                // If not existing, create a new one.
                RepositoryStorageAuthorizationJPA auth =
                        new RepositoryStorageAuthorizationJPA();
                auth.setArrayEntityId(arrayEntityId);
                auth.setStoragePoolId(storagePoolId);
                auth.setAccessLevel(accessLevel);
                em.persist(auth);
            }
        }
        catch (Throwable bean) {
            String message =
                    "Failed to add/update storage authorization levels: "
                            + bean.getMessage();
            LoggingHelper.logThrowable(message, bean);
            if ((bean instanceof IllegalStateException)
                    || (bean instanceof IllegalArgumentException)
                    || (bean instanceof TransactionRequiredException)) {
                throw new FacadePersistenceFailedException(message);
            } else {
                throw new Error(message);
            }
        }
    }

    @Override
    public Map<String, ArrayPoolAccess> getStorageArrayPoolAccess(
            int arrayEntityId) {
        Query query = em
                .createQuery("select auth from RepositoryStorageAuthorizationJPA as auth"
                        + " where auth.arrayEntityId=?1");
        query.setParameter(1, arrayEntityId);
        Map<String, ArrayPoolAccess> resultMap =
                new HashMap<String, ArrayPoolAccess>();
        List<RepositoryStorageAuthorizationJPA> resultList =
                query.getResultList();
        for (int i = 0; i < resultList.size(); i++) {
            // Each pool id maps to its access level. If one pool has several rows, the last one
            // read wins.
            resultMap.put(resultList.get(i).getStoragePoolId(),
                    ArrayPoolAccess.valueOf(resultList.get(i)
                            .getAccessLevel()));
        }
        return resultMap;
    }
    
    /**
     * This method removes the authorized storage pools for the array.
     * @param arrayEntityId - The arrayId for which the storage authorization 
     * has to be removed.
     */
    public void removeStorageArrayPools( int arrayEntityId )
    {
        Query query = em
                .createQuery("select auth from RepositoryStorageAuthorizationJPA as auth"
                        + " where auth.arrayEntityId=?1");
        query.setParameter(1, arrayEntityId);
        
        List<RepositoryStorageAuthorizationJPA> resultList =
                query.getResultList();
        // Deletes every authorization row of the array. removeEntity calls this for storage array
        // entities, and the rows are deleted at flush or commit.
        for ( RepositoryStorageAuthorizationJPA removeAuth : resultList )
        {
            em.remove( removeAuth );
        }
    }
}
