/*
 * Adapts the repository API's domain objects to the DTO-based persistence helper and back. Most
 * methods turn string identifiers into ints with RepositoryHelper.fromIdentifier, load or store
 * DTOs through the helper returned by getPersistence, and wrap each resulting DTO id in an Impl
 * object from that type's getInstance. The helper is built lazily once, under the class lock, as a
 * synchronizing wrapper that is also wrapped in a caching layer unless configuration turns caching
 * off. Write methods first translate parameter maps and step lists into DTO form. Update methods
 * then hand freshly reloaded DTOs to the Impl instances for the affected ids.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.repository.AlreadyModifiedException;
import com.hp.asi.core.api.repository.NotRemovableException;
import com.hp.asi.core.api.repository.PersistenceFailedException;
import com.hp.asi.core.api.repository.PersistenceNotInitializedException;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationParameter;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityParameter;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobStep;
import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.core.api.repository.RepositoryJobTypeStep;
import com.hp.asi.core.api.repository.RepositoryQuery;
import com.hp.asi.core.api.repository.RepositoryQueryParameter;
import com.hp.asi.core.api.repository.RepositoryUserExitStep;
import com.hp.asi.core.api.repository.RepositoryUserExitType;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.util.LoggingHelper;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton factory, reached through getInstance. It holds no instance state, so each
 * method's result depends only on its arguments and on the shared static persistence helper.
 */
public class RepositoryFactoryImpl implements RepositoryFactory {

    /**
     * Value reported by getMaxDescriptionLength so callers can size or check descriptions; no
     * method in this class compares a description against it.
     */
    public static final int MAX_DESCRIPTON_LENGTH = 10000;

    public static final int MAX_JOB_STEP_MESSAGE_LENGTH = 10000;

    /**
     * Value reported by getMaxParameterValueLength, ten times larger than the description and
     * message limits; no method here compares parameter values against it.
     */
    public static final int MAX_PARAMETER_VALUE_LENGTH = 1000000;

    /**
     * Value reported by getMaxNameLength; it applies to names of configurations, entities and jobs
     * alike, since one getter serves all of them.
     */
    public static final int MAX_NAME_LENGTH = 255;

    /**
     * The three entity type names that getArrayCount looks up. Each name is matched exactly
     * against the names the helper stores for entity types.
     */
    private static final String EVA_ENTITY_TYPE_NAME = "EVA Storage Array";

    private static final String XP_ENTITY_TYPE_NAME = "HP XP Storage Array";

    private static final String P9000_ENTITY_TYPE_NAME = "HP P9000 Storage Array";

    /**
     * Indicates whether a {@link RepositoryPersistenceHelper} should be cached.
     */
    private static final String USE_CACHE_PROPERTY = "Initialization.CacheRepositoryFactories";

    /**
     * Set once by getInstance and never reset, so every caller in the process shares this
     * instance.
     */
    private static RepositoryFactoryImpl singleton = null;

    /**
     * Shared {@link RepositoryPersistenceHelper}, created on first use and
     * wrapped in a cache unless disabled in the configuration.
     */
    private static RepositoryPersistenceHelper persistenceHelper = null;

    /**
     * Locks on the class, the same monitor getPersistence uses. The first call runs the private
     * constructor, which calls getPersistence while the lock is still held. This is allowed
     * because Java monitors are reentrant, and it means the helper chain and the cache setting are
     * resolved before the first instance is handed out.
     */
    public static synchronized RepositoryFactoryImpl getInstance() {
        if (singleton == null) {
            singleton = new RepositoryFactoryImpl();
        }
        return singleton;
    }

    /**
     * Builds the helper chain on first use and returns that same chain on every later call.
     * PersistenceNotInitializedException must be unchecked, because callers such as
     * getAllConfigurationTypes and getArrayCount use this method without declaring it. If
     * RepositoryPersistenceHelperImpl.getInstance throws, the field stays null and the next call
     * tries again.
     */
    static synchronized RepositoryPersistenceHelper getPersistence()
            throws PersistenceNotInitializedException {

        if (persistenceHelper == null) {
            // The helper is assembled innermost first: the implementation, then the synchronizing
            // wrapper around it, then, when enabled, the caching wrapper around both. The cache
            // therefore sits outermost and is consulted before the synchronizing layer.
            final RepositoryPersistenceHelper persistence = RepositoryPersistenceHelperImpl
                    .getInstance();
            persistenceHelper = new RepositoryPersistenceHelperSynchronized(
                    persistence);

            // The property is read only once, while the chain is being built. Changing it
            // afterwards has no effect until the class is loaded again.
            String useCache =
                    ApplicationConfiguration.getProperty(USE_CACHE_PROPERTY);
            // A missing property counts as enabled. Otherwise Boolean.valueOf decides, and it is
            // true only for "true" in any letter case. For example "TRUE" keeps the cache, while
            // "false", "yes" or "1" all disable it.
            boolean shouldCacheFactories =
                    (useCache == null || Boolean.valueOf(useCache));

            if (shouldCacheFactories) {
                persistenceHelper =
                        new RepositoryPersistenceHelperCached(persistenceHelper);
            } else {
                // This information message is logged at most once per process, since the branch
                // runs only while the chain is first being built.
                final String summary = "Repository access will not be cached";
                final String message =
                        "As requested in configuration.xml, repository will be not be cached.";
                LoggingHelper.log(Severity.INFORMATION, summary, message, null);
            }
        }

        return persistenceHelper;
    }

    private RepositoryFactoryImpl() {
        // Initialize persistence so that the helper instance is created and cached.
        getPersistence();
    }

    /**
     * Fixed limit from the constant above, identical for every caller. The two getters below work
     * the same way.
     */
    public int getMaxParameterValueLength() {
        return MAX_PARAMETER_VALUE_LENGTH;
    }

    public int getMaxNameLength() {
        return MAX_NAME_LENGTH;
    }

    public int getMaxDescriptionLength() {
        return MAX_DESCRIPTON_LENGTH;
    }

    /**
     * Builds a new configuration DTO with its name, description and type id, and leaves the id for
     * the helper to assign. The caller's parameter map is translated into a map keyed by
     * type-parameter DTOs. For plain value parameters the value list is passed on as is. For
     * entity-reference parameters each element must be a RepositoryEntity and is replaced by its
     * entity DTO. A persistence failure is logged and the same exception is rethrown. A null map
     * or a null type fails with a NullPointerException before anything is stored.
     */
    public RepositoryConfiguration addConfiguration(String name,
            String description, RepositoryConfigurationType type,
            Map<RepositoryConfigurationTypeParameter, List<Object>> parameters)
            throws NotUniqueException, PersistenceFailedException,
            PersistenceNotInitializedException {

        RepositoryConfigurationDTO configurationDTO =
                new RepositoryConfigurationDTO();

        // Only the type's numeric id is stored on the DTO; the type object itself is not passed to
        // the helper.
        int typeId = RepositoryHelper.fromIdentifier(type.getId());

        // Changing property/value to property/List<ValuesDTO>. For management
        // property/entityDTO
        Map<RepositoryConfigurationTypeParameterDTO, List<Object>> newParameters =
                new HashMap<RepositoryConfigurationTypeParameterDTO, List<Object>>();

        // Each key is resolved again through the helper by id, so the DTO used as the new map key
        // is the helper's copy, not the caller's parameter object.
        for (Map.Entry<RepositoryConfigurationTypeParameter, List<Object>> entry : parameters
                .entrySet()) {
            int ctpId =
                    RepositoryHelper.fromIdentifier(entry.getKey().getId());
            RepositoryConfigurationTypeParameterDTO ctpDTO =
                    getPersistence().getConfigurationTypeParameter(ctpId);

            // isValue separates literal parameters from references. For example, a text parameter
            // with ["abc"] is passed through unchanged, while a reference parameter holding
            // entities with ids 4 and 9 becomes a list of the DTOs for 4 and 9.
            if (ctpDTO.isValue()) {
                newParameters.put(ctpDTO, entry.getValue());
            } else {
                List<Object> values = entry.getValue();
                List<RepositoryEntityDTO> eDTOs =
                        new ArrayList<RepositoryEntityDTO>();
                // The double cast through a raw List is needed because Java will not cast
                // List<Object> to List<RepositoryEntity> directly. The check is unchecked at
                // compile time, so an element that is not a RepositoryEntity surfaces as a
                // ClassCastException inside this loop.
                for (RepositoryEntity e : (List<RepositoryEntity>) (List) values) {
                    int entityId = RepositoryHelper.fromIdentifier(e.getId());
                    RepositoryEntityDTO entityDTO =
                            getPersistence().getEntity(entityId);
                    eDTOs.add(entityDTO);
                }
                // The raw cast lets a List<RepositoryEntityDTO> be stored under the map's
                // List<Object> value type. The helper is expected to tell the two kinds apart
                // through the key's isValue.
                newParameters.put(ctpDTO, (List) eDTOs);
            }
        }

        configurationDTO.setName(name);
        configurationDTO.setDescription(description);
        configurationDTO.setTypeId(typeId);

        RepositoryConfigurationDTO res;
        try {
            res = getPersistence().addConfiguration(configurationDTO,
                    newParameters);
        } catch (PersistenceFailedException e) {
            // The helper's message text is appended to the summary before logging; the original
            // exception object is rethrown unchanged afterwards.
            LoggingHelper.logException("Failed to persist configuration"
                    + e.getLocalizedMessage(), e);
            throw e;
        }

        // Only the id the helper assigned is used; the returned DTO is not handed to the Impl
        // here, unlike in updateConfiguration.
        return RepositoryConfigurationImpl.getInstance(res.getId());
    }

    /**
     * Loads the stored configuration DTO and translates the parameter map exactly as
     * addConfiguration does. It then passes the DTO, the new values and lastModifiedDate to the
     * helper in a single call. No method of this class throws AlreadyModifiedException itself, so
     * that exception can only come from the helper calls. Afterwards the returned DTO and all of
     * the configuration's parameter DTOs are pushed into their Impl instances.
     */
    @Override
    public RepositoryConfiguration updateConfiguration(
            RepositoryConfiguration configuration, Date lastModifiedDate,
            String name, String description,
            Map<RepositoryConfigurationTypeParameter, List<Object>> parameters)
            throws PersistenceNotInitializedException, AlreadyModifiedException {

        int configurationId =
                RepositoryHelper.fromIdentifier(configuration.getId());
        // The current DTO is fetched before the parameters are translated; the helper receives it
        // together with the caller's new name and description rather than a modified copy.
        RepositoryConfigurationDTO configurationDTO =
                getPersistence().getConfiguration(configurationId);

        Map<RepositoryConfigurationTypeParameterDTO, List<Object>> newParameters =
                new HashMap<RepositoryConfigurationTypeParameterDTO, List<Object>>();

        // This translation duplicates the loop in addConfiguration, so a change to how entity
        // references are resolved must be made in both places.
        for (Map.Entry<RepositoryConfigurationTypeParameter, List<Object>> entry : parameters
                .entrySet()) {
            int ctpId =
                    RepositoryHelper.fromIdentifier(entry.getKey().getId());
            RepositoryConfigurationTypeParameterDTO ctpDTO =
                    getPersistence().getConfigurationTypeParameter(ctpId);

            if (ctpDTO.isValue()) {
                newParameters.put(ctpDTO, entry.getValue());
            } else {
                List<Object> values = entry.getValue();
                List<RepositoryEntityDTO> eDTOs =
                        new ArrayList<RepositoryEntityDTO>();
                for (RepositoryEntity e : (List<RepositoryEntity>) (List) values) {
                    int entityId = RepositoryHelper.fromIdentifier(e.getId());
                    RepositoryEntityDTO entityDTO =
                            getPersistence().getEntity(entityId);
                    eDTOs.add(entityDTO);
                }
                newParameters.put(ctpDTO, (List) eDTOs);
            }
        }

        RepositoryConfigurationDTO res =
                getPersistence().updateConfiguration(configurationDTO,
                        lastModifiedDate, name, description, newParameters);
        // setDTO replaces the data held by the instance that getInstance returns for this id, so
        // it matches what the helper returned from the update.
        RepositoryConfigurationImpl repositoryConfiguration =
                RepositoryConfigurationImpl.getInstance(res.getId());
        repositoryConfiguration.setDTO(res);
        // Parameter DTOs are reloaded from the updated configuration and each one is handed to its
        // own Impl instance. This covers every parameter of the configuration, including ones the
        // caller did not change.
        List<RepositoryConfigurationParameterDTO> concurrentParametersDTO =
                getPersistence().getConfigurationParameters(res);
        for (RepositoryConfigurationParameterDTO concurrentDTO : concurrentParametersDTO) {
            RepositoryConfigurationParameterImpl
                    .getInstance(concurrentDTO.getId())
                    .setDTO(concurrentDTO);
        }
        return repositoryConfiguration;
    }

    /**
     * Creates an entity the same way addConfiguration creates a configuration: it resolves the
     * type id and translates value and entity-reference parameters into DTO form. On failure it
     * logs at ERROR severity and throws a new PersistenceFailedException carrying the combined
     * message. The result wraps the id the helper assigned.
     */
    @SuppressWarnings("unchecked")
    public RepositoryEntity
            addEntity(String name,
                    String description,
                    RepositoryEntityType type,
                    Map<RepositoryEntityTypeParameter, List<Object>> parameters)
                    throws NotUniqueException, PersistenceFailedException,
                    PersistenceNotInitializedException {

        RepositoryEntityDTO entityDTO = new RepositoryEntityDTO();

        int typeId = RepositoryHelper.fromIdentifier(type.getId());

        // Changing property/value to property/List<ValuesDTO>. For management
        // property/entityDTO
        Map<RepositoryEntityTypeParameterDTO, List<Object>> newParameters =
                new HashMap<RepositoryEntityTypeParameterDTO, List<Object>>();

        for (Map.Entry<RepositoryEntityTypeParameter, List<Object>> entry : parameters
                .entrySet()) {
            int etpId =
                    RepositoryHelper.fromIdentifier(entry.getKey().getId());
            RepositoryEntityTypeParameterDTO etpDTO =
                    getPersistence().getEntityTypeParameter(etpId);

            if (etpDTO.isValue()) {
                newParameters.put(etpDTO, entry.getValue());
            } else {
                List<Object> values = entry.getValue();
                List<RepositoryEntityDTO> eDTOs =
                        new ArrayList<RepositoryEntityDTO>();
                // The same raw double cast as in addConfiguration, so any element that is not a
                // RepositoryEntity fails here with a ClassCastException.
                for (RepositoryEntity e : (List<RepositoryEntity>) (List) values) {
                    int entityId = RepositoryHelper.fromIdentifier(e.getId());
                    RepositoryEntityDTO eDTO =
                            getPersistence().getEntity(entityId);
                    eDTOs.add(eDTO);
                }
                newParameters.put(etpDTO, (List) eDTOs);
            }
        }

        entityDTO.setName(name);
        entityDTO.setDescription(description);
        entityDTO.setTypeId(typeId);

        RepositoryEntityDTO resultDTO;
        try {
            resultDTO = getPersistence().addEntity(entityDTO, newParameters);
        } catch (PersistenceFailedException e) {
            // The summary and the helper's message are joined without a separator, and the
            // resulting text is both logged and used as the new exception's message.
            String errMsg =
                    "Failed to persist entity" + e.getLocalizedMessage();
            LoggingHelper.log(Severity.ERROR,
                    "addEntity in RepositoryFactoryImpl Failed", errMsg, null);
            throw new PersistenceFailedException(errMsg);

        }
        return RepositoryEntityImpl.getInstance(resultDTO.getId());
    }

    /**
     * Builds a user exit type object from its parts in memory; no persistence helper call is made
     * here. The result is meant to be placed in the step lists given to addJob or modifyJob, which
     * take its DTO through getDto instead of looking it up by id.
     */
    public RepositoryUserExitType getUserExitType(String id,
            String eventName,
            String command,
            String arguments,
            String startDirectory,
            String perform,
            String environment,
            boolean blockJob, Map<String, byte[]> files) {

        RepositoryUserExitTypeImpl userExitTypeImpl =
                new RepositoryUserExitTypeImpl();
        return userExitTypeImpl.constructUserExitType(id, eventName, command,
                arguments, startDirectory, perform, environment, blockJob,
                files);

    }

    /**
     * Creates a job in four steps. It rejects a name the helper already knows, fills a DTO with
     * the type id, configuration id, not-started status and no start or end time, converts the
     * steps, and stores the DTO together with those steps. The step list keeps the caller's order.
     * If the helper returns null, null is returned instead of a job.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RepositoryJob addJob(String name,
            String description,
            RepositoryJobType type,
            RepositoryConfiguration configuration,
            List<RepositoryJobTypeStep> steps) throws NotUniqueException,
            PersistenceFailedException, PersistenceNotInitializedException {

        // Verify if there is no other job with the same name
        RepositoryJobDTO sameName = getPersistence().getJobByName(name);
        // The uniqueness check is a separate read before the insert; the method itself holds no
        // lock between the check and addJob.
        if (sameName != null) {
            throw new NotUniqueException("Job Name : " + name);
        }

        RepositoryJobDTO jobDTO = new RepositoryJobDTO();

        jobDTO.setName(name);
        jobDTO.setDescription(description);
        jobDTO.setTypeId(RepositoryHelper.fromIdentifier(type.getId()));
        jobDTO.setConfigurationId(RepositoryHelper.fromIdentifier(configuration
                .getId()));
        jobDTO.setStatus(Progress.NOT_STARTED.toString());
        jobDTO.setStartTime(null);
        jobDTO.setEndTime(null);

        List<RepositoryJobTypeStepDTO> newSteps =
                new ArrayList<RepositoryJobTypeStepDTO>();
        for (RepositoryJobTypeStep step : steps) {
            // The instanceof test is against the interface, but the cast is to
            // RepositoryUserExitTypeImpl. A user exit type from any other class therefore fails
            // with a ClassCastException. Objects built by getUserExitType pass this check.
            if (step instanceof RepositoryUserExitType) {
                RepositoryUserExitTypeImpl ueti =
                        (RepositoryUserExitTypeImpl) step;
                // User exit steps contribute the DTO they carry; every other step is looked up by
                // its id through the helper.
                newSteps.add(ueti.getDto());
            } else {
                int stepId = RepositoryHelper.fromIdentifier(step.getId());
                RepositoryJobTypeStepDTO jobTypeStepDTO =
                        getPersistence().getJobTypeStep(stepId);
                newSteps.add(jobTypeStepDTO);
            }

        }

        RepositoryJobDTO res;
        try {
            res = getPersistence().addJob(jobDTO, newSteps);
        } catch (PersistenceFailedException e) {
            String errorMsg =
                    "Unexpected problem occured while adding new job";
            LoggingHelper.logException(errorMsg, e);
            // Unlike addEntity, the original exception is kept as the cause of the new one, and it
            // is logged with its stack trace through logException.
            throw new PersistenceFailedException(errorMsg, e);
        }

        if (res == null) {
            return null;
        }

        return RepositoryJobImpl.getInstance(res.getId());
    }

    /**
     * Each getAll method below follows one pattern: load every DTO of a kind from the helper and
     * wrap each id with that kind's getInstance, keeping the helper's order. If the helper has
     * none, the result is an empty list.
     */
    public List<RepositoryConfigurationType> getAllConfigurationTypes() {
        List<RepositoryConfigurationTypeDTO> configurationTypes =
                getPersistence().getAllConfigurationTypes();

        List<RepositoryConfigurationType> result =
                new ArrayList<RepositoryConfigurationType>();

        for (RepositoryConfigurationTypeDTO configurationTypeDTO : configurationTypes) {
            int id = configurationTypeDTO.getId();
            RepositoryConfigurationTypeImpl configuration =
                    RepositoryConfigurationTypeImpl.getInstance(id);
            result.add(configuration);
        }

        return result;
    }

    public List<RepositoryConfiguration> getAllConfigurations()
            throws PersistenceNotInitializedException {
        List<RepositoryConfigurationDTO> configurations =
                getPersistence().getAllConfigurations();

        List<RepositoryConfiguration> result =
                new ArrayList<RepositoryConfiguration>();

        for (RepositoryConfigurationDTO configurationDTO : configurations) {
            int id = configurationDTO.getId();
            RepositoryConfigurationImpl configuration =
                    RepositoryConfigurationImpl.getInstance(id);
            result.add(configuration);
        }

        return result;
    }

    public List<RepositoryEntity> getAllEntities()
            throws PersistenceNotInitializedException {
        List<RepositoryEntityDTO> entities =
                getPersistence().getAllEntities();

        List<RepositoryEntity> result =
                new ArrayList<RepositoryEntity>();

        for (RepositoryEntityDTO entityDTO : entities) {
            int id = entityDTO.getId();
            RepositoryEntityImpl entity = RepositoryEntityImpl.getInstance(id);
            result.add(entity);
        }

        return result;
    }

    public List<RepositoryEntityType> getAllEntityTypes()
            throws PersistenceNotInitializedException {
        List<RepositoryEntityTypeDTO> entityTypes =
                getPersistence().getAllEntityTypes();

        List<RepositoryEntityType> result =
                new ArrayList<RepositoryEntityType>();

        for (RepositoryEntityTypeDTO entityTypeDTO : entityTypes) {
            int id = entityTypeDTO.getId();
            RepositoryEntityTypeImpl type =
                    RepositoryEntityTypeImpl.getInstance(id);
            result.add(type);
        }

        return result;
    }

    public List<RepositoryJobType> getAllJobTypes()
            throws PersistenceNotInitializedException {
        List<RepositoryJobTypeDTO> jobTypes =
                getPersistence().getAllJobTypes();

        List<RepositoryJobType> result =
                new ArrayList<RepositoryJobType>();

        // getAllJobTypes alone guards against a null list from the helper; the sibling methods
        // iterate the helper's list directly.
        if (jobTypes == null || jobTypes.isEmpty()) {
            // There are no jobTypes found, return empty result.
            return result;
        }

        for (RepositoryJobTypeDTO jobTypeDTO : jobTypes) {
            int id = jobTypeDTO.getId();
            RepositoryJobTypeImpl type = RepositoryJobTypeImpl.getInstance(id);
            result.add(type);
        }

        return result;
    }

    public List<RepositoryJob> getAllJobs()
            throws PersistenceNotInitializedException {
        List<RepositoryJobDTO> jobs = getPersistence().getAllJobs();

        List<RepositoryJob> result = new ArrayList<RepositoryJob>();

        for (RepositoryJobDTO jobDTO : jobs) {
            int id = jobDTO.getId();
            RepositoryJobImpl job = RepositoryJobImpl.getInstance(id);
            result.add(job);
        }

        return result;

    }

    /**
     * Single lookups such as this one return null when the helper finds nothing for the converted
     * id, instead of throwing.
     */
    public RepositoryConfiguration getConfiguration(String id)
            throws PersistenceNotInitializedException {
        RepositoryConfigurationDTO configuration =
                getPersistence().getConfiguration(
                        RepositoryHelper.fromIdentifier(id));

        if (configuration == null) {
            return null;
        }

        return RepositoryConfigurationImpl.getInstance(configuration.getId());
    }

    @Override
    public RepositoryConfiguration getConfigurationByName(String name)
            throws PersistenceNotInitializedException {
        RepositoryConfigurationDTO configuration =
                getPersistence().getConfigurationByName(name);

        if (configuration == null) {
            return null;
        }

        return RepositoryConfigurationImpl.getInstance(configuration.getId());
    }

    public RepositoryConfigurationParameter getConfigurationParameter(String id)
            throws PersistenceNotInitializedException {
        RepositoryConfigurationParameterDTO configurationParameterDTO =
                getPersistence().getConfigurationParameter(
                        RepositoryHelper.fromIdentifier(id));

        if (configurationParameterDTO == null) {
            return null;
        }

        return RepositoryConfigurationParameterImpl
                .getInstance(configurationParameterDTO.getId());
    }

    /**
     * The configuration is reloaded by id so that the name lookup runs against the helper's DTO
     * and not the caller's object. The name is compared only inside the helper.
     */
    public RepositoryConfigurationParameter getConfigurationParameterByName(
            RepositoryConfiguration configuration, String name)
            throws PersistenceNotInitializedException {
        RepositoryConfigurationDTO configurationDTO =
                getPersistence().getConfiguration(
                        RepositoryHelper.fromIdentifier(configuration.getId()));

        RepositoryConfigurationParameterDTO pDTO =
                getPersistence().getConfigurationParameterByName(
                        configurationDTO, name);

        if (pDTO == null) {
            return null;
        }

        return RepositoryConfigurationParameterImpl.getInstance(pDTO.getId());
    }

    /**
     * Returns the parameters in the helper's order, one Impl per parameter DTO; an empty list
     * means the configuration has none.
     */
    @SuppressWarnings("unchecked")
    public List<RepositoryConfigurationParameter>
            getConfigurationParameters(RepositoryConfiguration configuration)
                    throws PersistenceNotInitializedException {

        List<RepositoryConfigurationParameter> parameters =
                new ArrayList<RepositoryConfigurationParameter>();

        RepositoryConfigurationDTO configurationDTO =
                getPersistence().getConfiguration(
                        RepositoryHelper.fromIdentifier(configuration.getId()));

        List<RepositoryConfigurationParameterDTO> parametersDTO =
                getPersistence().getConfigurationParameters(configurationDTO);
        for (RepositoryConfigurationParameterDTO parameterDTO : parametersDTO) {
            parameters.add(RepositoryConfigurationParameterImpl
                    .getInstance(parameterDTO.getId()));
        }

        return parameters;
    }

    public RepositoryConfigurationType getConfigurationType(String id)
            throws PersistenceNotInitializedException {
        RepositoryConfigurationTypeDTO configurationTypeDTO =
                getPersistence().getConfigurationType(
                        RepositoryHelper.fromIdentifier(id));

        if (configurationTypeDTO == null) {
            return null;
        }

        return RepositoryConfigurationTypeImpl
                .getInstance(configurationTypeDTO.getId());
    }

    public RepositoryConfigurationTypeParameter getConfigurationTypeParameter(
            String id) throws PersistenceNotInitializedException {
        RepositoryConfigurationTypeParameterDTO ctpDTO =
                getPersistence().getConfigurationTypeParameter(
                        RepositoryHelper.fromIdentifier(id));

        if (ctpDTO == null) {
            return null;
        }

        return RepositoryConfigurationTypeParameterImpl.getInstance(ctpDTO.getId());
    }

    /**
     * Resolves the type DTO first and then searches by name within that type only; a null result
     * from the search gives null.
     */
    public RepositoryConfigurationTypeParameter getConfigurationTypeParameterByName(
            RepositoryConfigurationType configurationType, String name)
            throws PersistenceNotInitializedException {

        int id = RepositoryHelper.fromIdentifier(configurationType.getId());
        RepositoryConfigurationTypeDTO ctDTO =
                getPersistence().getConfigurationType(id);
        RepositoryConfigurationTypeParameterDTO ctpDTO =
                getPersistence().getConfigurationTypeParameterByName(ctDTO,
                        name);

        if (ctpDTO == null) {
            return null;
        }

        return RepositoryConfigurationTypeParameterImpl
                .getInstance(ctpDTO.getId());
    }

    @SuppressWarnings("unchecked")
    public List<RepositoryConfigurationTypeParameter>
            getConfigurationTypeParameters(RepositoryConfigurationType type)
                    throws PersistenceNotInitializedException {

        List<RepositoryConfigurationTypeParameter> parameters =
                new ArrayList<RepositoryConfigurationTypeParameter>();

        RepositoryConfigurationTypeDTO typeDTO =
                getPersistence().getConfigurationType(
                        RepositoryHelper.fromIdentifier(type.getId()));

        List<RepositoryConfigurationTypeParameterDTO> parametersDTO =
                getPersistence().getConfigurationTypeParameters(typeDTO);
        for (RepositoryConfigurationTypeParameterDTO parameterDTO : parametersDTO) {
            parameters.add(RepositoryConfigurationTypeParameterImpl
                    .getInstance(parameterDTO.getId()));
        }

        return parameters;
    }

    /**
     * Collects configurations from the given type and from all of its concrete sub types.
     * getSubConfigurationTypes supplies the types, each is reloaded as a DTO, and its
     * configurations are appended in turn. For example, an abstract type A with concrete sub types
     * B and C yields B's configurations followed by C's.
     */
    public List<RepositoryConfiguration> getConfigurations(
            RepositoryConfigurationType type)
            throws PersistenceNotInitializedException {
        List<? extends RepositoryConfigurationType> types =
                getSubConfigurationTypes(type);

        List<RepositoryConfigurationDTO> configurationsDTOs =
                new ArrayList<RepositoryConfigurationDTO>();
        for (RepositoryConfigurationType t : types) {

            RepositoryConfigurationTypeDTO tDTO =
                    getPersistence()
                            .getConfigurationType(
                                    RepositoryHelper.fromIdentifier(t.getId()));

            configurationsDTOs.addAll(getPersistence().getConfigurations(tDTO));
        }

        List<RepositoryConfiguration> result =
                new ArrayList<RepositoryConfiguration>();

        for (RepositoryConfigurationDTO configurationDTO : configurationsDTOs) {
            int id = configurationDTO.getId();
            RepositoryConfigurationImpl configuration =
                    RepositoryConfigurationImpl.getInstance(id);
            result.add(configuration);
        }

        return result;
    }

    // Collects the type itself (unless abstract) and all its sub types, recursively.
    private List<? extends RepositoryConfigurationType>
            getSubConfigurationTypes(RepositoryConfigurationType type) {
        // Types are listed depth first, each parent before its children; for a tree A→(B→D, C) the
        // order is A, B, D, C, with abstract ones left out. The walk keeps no record of visited
        // types, so a type reachable along two paths appears twice, and so do its configurations.
        List<RepositoryConfigurationType> types =
                new ArrayList<RepositoryConfigurationType>();

        if (!type.isAbstract()) {
            types.add(type);
        }

        List<? extends RepositoryConfigurationType> subTypes =
                type.getSubTypes();
        for (RepositoryConfigurationType repositoryConfigurationType : subTypes) {
            types.addAll(getSubConfigurationTypes(repositoryConfigurationType));
        }

        return types;
    }

    public RepositoryEntity getEntity(String id)
            throws PersistenceNotInitializedException {
        RepositoryEntityDTO entityDTO =
                getPersistence().getEntity(RepositoryHelper.fromIdentifier(id));
        if (entityDTO == null) {
            return null;
        }

        return RepositoryEntityImpl.getInstance(entityDTO.getId());
    }

    /**
     * Loads every entity of the type and its concrete sub types, then compares names in Java with
     * case-sensitive equals. The first match in depth-first type order wins. The cost grows with
     * the number of entities, because no name filter is passed to the helper.
     */
    public RepositoryEntity
            getEntityByTypeAndName(RepositoryEntityType type, String name)
                    throws PersistenceNotInitializedException {
        List<RepositoryEntity> entities = getEntities(type);

        for (RepositoryEntity entityImpl : entities) {
            if (entityImpl.getName().equals(name)) {
                return entityImpl;
            }
        }

        return null;
    }

    /**
     * Same depth-first walk as getSubConfigurationTypes but over entity types: the parent comes
     * first if it is concrete, followed by each sub tree in the order getSubTypes gives.
     */
    private List<RepositoryEntityType>
            getSubEntityTypes(RepositoryEntityType type) {
        List<RepositoryEntityType> types =
                new ArrayList<RepositoryEntityType>();

        if (!type.isAbstract()) {
            types.add(type);
        }

        List<? extends RepositoryEntityType> subTypes = type.getSubTypes();
        for (RepositoryEntityType repositoryEntityType : subTypes) {
            types.addAll(getSubEntityTypes(repositoryEntityType));
        }

        return types;
    }

    /**
     * Like getConfigurations: the helper is queried once per concrete type in the hierarchy and
     * the results are concatenated before being wrapped.
     */
    public List<RepositoryEntity> getEntities(RepositoryEntityType type)
            throws PersistenceNotInitializedException {
        List<? extends RepositoryEntityType> types =
                getSubEntityTypes(type);

        List<RepositoryEntityDTO> entitiesDTOs =
                new ArrayList<RepositoryEntityDTO>();
        for (RepositoryEntityType t : types) {
            RepositoryEntityTypeDTO tDTO =
                    getPersistence().getEntityType(
                            RepositoryHelper.fromIdentifier(t.getId()));
            entitiesDTOs.addAll(getPersistence().getEntities(tDTO));
        }

        List<RepositoryEntity> result = new ArrayList<RepositoryEntity>();

        for (RepositoryEntityDTO entityDTO : entitiesDTOs) {
            int id = entityDTO.getId();
            RepositoryEntityImpl entity = RepositoryEntityImpl.getInstance(id);
            result.add(entity);
        }

        return result;
    }

    /**
     * Looks up the type by name and returns an empty list when it is unknown. For each concrete
     * type in its hierarchy, every parameter name is mapped to that type's own parameter object.
     * The per-type map is then run through the parameter query below. An empty parameter map
     * therefore produces an empty criteria map for each type.
     */
    public List<RepositoryEntity> getEntities(String typeName,
            Map<String, Object> parameters)
            throws PersistenceNotInitializedException {
        RepositoryEntityType type = getEntityTypeByName(typeName);
        if (type == null) {
            return new ArrayList<RepositoryEntity>();
        }
        List<RepositoryEntityType> types =
                getSubEntityTypes(type);

        List<RepositoryEntity> entitiesDTOs =
                new ArrayList<RepositoryEntity>();
        for (RepositoryEntityType t : types) {

            Map<RepositoryEntityTypeParameter, Object> params =
                    new HashMap<RepositoryEntityTypeParameter, Object>();

            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                String parameterName = entry.getKey();
                Object parameterValue = entry.getValue();
                // The name is resolved on t rather than on the requested type, so each sub type
                // supplies its own parameter object for the same name.
                RepositoryEntityTypeParameter etp =
                        t.getParameter(parameterName);
                params.put(etp, parameterValue);
            }

            // Results for the separate types are concatenated in type order; no step removes
            // duplicates between them.
            entitiesDTOs.addAll(getEntities(params));
        }

        return entitiesDTOs;
    }

    /**
     * Queries entities by parameter criteria. Literal parameters keep their value. An
     * entity-valued parameter must hold a single RepositoryEntity, not a list, and is replaced by
     * the numeric id of that entity's DTO. For example, {owner → entity "12"} becomes {ownerDTO →
     * 12}, while {size → "5"} stays {sizeDTO → "5"}. This differs from addEntity, which passes DTO
     * lists for references.
     */
    @SuppressWarnings("unchecked")
    public List<RepositoryEntity> getEntities(
            Map<RepositoryEntityTypeParameter, Object> parameters)
                    throws PersistenceNotInitializedException {

        // Converting parameters to their DTO form; entity values are replaced
        // by the id of the entity
        Map<RepositoryEntityTypeParameterDTO, Object> newParameters =
                new HashMap<RepositoryEntityTypeParameterDTO, Object>();

        for (Map.Entry<RepositoryEntityTypeParameter, Object> entry : parameters
                .entrySet()) {
            int etpId =
                    RepositoryHelper.fromIdentifier(entry.getKey().getId());
            RepositoryEntityTypeParameterDTO etpDTO =
                    getPersistence().getEntityTypeParameter(etpId);

            if (etpDTO.isValue()) {
                newParameters.put(etpDTO, entry.getValue());
            } else {

                Object value = entry.getValue();
                // A value that is not a RepositoryEntity fails here with a ClassCastException.
                RepositoryEntity e = (RepositoryEntity) value;

                int entityId = RepositoryHelper.fromIdentifier(e.getId());
                RepositoryEntityDTO eDTO =
                        getPersistence().getEntity(entityId);
                // The id taken from the reloaded DTO is the helper's numeric id for that entity.
                newParameters.put(etpDTO, eDTO.getId());
            }
        }

        List<RepositoryEntityDTO> entitiesDTOs =
                getPersistence().getEntities(newParameters);

        List<RepositoryEntity> result = new ArrayList<RepositoryEntity>();

        for (RepositoryEntityDTO entityDTO : entitiesDTOs) {
            int id = entityDTO.getId();
            RepositoryEntityImpl entity = RepositoryEntityImpl.getInstance(id);
            result.add(entity);
        }

        return result;
    }

    /**
     * The name given here is an entity type name, not an entity name. The method returns the first
     * entity matched by getEntities(name, parameters), which follows depth-first type order, or
     * null when nothing matches.
     */
    public RepositoryEntity getEntity(String name,
            Map<String, Object> parameters)
            throws PersistenceNotInitializedException {

        List<RepositoryEntity> entities = getEntities(name, parameters);

        if (entities.size() > 0) {
            return entities.get(0);
        } else {
            return null;
        }
    }

    public RepositoryEntityParameter getEntityParameter(String id)
            throws PersistenceNotInitializedException {
        RepositoryEntityParameterDTO entityParameterDTO =
                getPersistence().getEntityParameter(
                        RepositoryHelper.fromIdentifier(id));

        if (entityParameterDTO == null) {
            return null;
        }

        return RepositoryEntityParameterImpl.getInstance(entityParameterDTO.getId());
    }

    /**
     * Both the type parameter and the entity are reloaded as DTOs by id before the pair is looked
     * up; null means the entity has no value for that parameter.
     */
    public RepositoryEntityParameter
            getEntityParameter(RepositoryEntityTypeParameter type,
                    RepositoryEntity entity)
                    throws PersistenceNotInitializedException {
        RepositoryEntityTypeParameterDTO etpDTO =
                getPersistence().getEntityTypeParameter(
                        RepositoryHelper.fromIdentifier(type.getId()));

        RepositoryEntityDTO eDTO =
                getPersistence().getEntity(
                        RepositoryHelper.fromIdentifier(entity.getId()));

        RepositoryEntityParameterDTO parameterDTO =
                getPersistence().getEntityParameter(etpDTO, eDTO);

        if (parameterDTO == null) {
            return null;
        }

        return RepositoryEntityParameterImpl.getInstance(parameterDTO.getId());
    }

    /**
     * The name search is scoped to one entity; the entity is reloaded through the helper so the
     * search uses its stored DTO.
     */
    public RepositoryEntityParameter
            getEntityParameterByName(RepositoryEntity entity,
                    String name)
                    throws PersistenceNotInitializedException {

        RepositoryEntityDTO entityDTO = getPersistence().getEntity(
                RepositoryHelper.fromIdentifier(entity.getId()));

        RepositoryEntityParameterDTO pDTO =
                getPersistence().getEntityParameterByName(
                        entityDTO, name);

        if (pDTO == null) {
            return null;
        }

        return RepositoryEntityParameterImpl.getInstance(pDTO.getId());
    }

    /**
     * Every stored parameter of the entity is wrapped, in the helper's order.
     */
    @SuppressWarnings("unchecked")
    public List<RepositoryEntityParameter>
            getEntityParameters(RepositoryEntity entity)
                    throws PersistenceNotInitializedException {

        RepositoryEntityDTO entityDTO = getPersistence().getEntity(
                RepositoryHelper.fromIdentifier(entity.getId()));

        List<RepositoryEntityParameter> parameters =
                new ArrayList<RepositoryEntityParameter>();

        List<RepositoryEntityParameterDTO> parametersDTO =
                getPersistence().getEntityParameters(entityDTO);

        for (RepositoryEntityParameterDTO parameterDTO : parametersDTO) {
            parameters.add(RepositoryEntityParameterImpl.getInstance(parameterDTO.getId()));
        }

        return parameters;
    }

    public RepositoryEntityType getEntityType(String id)
            throws PersistenceNotInitializedException {
        RepositoryEntityTypeDTO entityTypeDTO =
                getPersistence().getEntityType(
                        RepositoryHelper.fromIdentifier(id));

        if (entityTypeDTO == null) {
            return null;
        }

        return RepositoryEntityTypeImpl.getInstance(entityTypeDTO.getId());
    }

    /**
     * The type name is matched inside the helper; null means no entity type has that name.
     */
    public RepositoryEntityType getEntityTypeByName(String name)
            throws PersistenceNotInitializedException {
        RepositoryEntityTypeDTO configurationTypeDTO =
                getPersistence().getEntityTypeByName(name);

        if (configurationTypeDTO == null) {
            return null;
        }

        return RepositoryEntityTypeImpl.getInstance(configurationTypeDTO.getId());
    }

    public RepositoryEntityTypeParameter getEntityTypeParameter(String id)
            throws PersistenceNotInitializedException {
        RepositoryEntityTypeParameterDTO parameterDTO =
                getPersistence().getEntityTypeParameter(
                        RepositoryHelper.fromIdentifier(id));

        if (parameterDTO == null) {
            return null;
        }

        return RepositoryEntityTypeParameterImpl.getInstance(parameterDTO.getId());
    }

    public RepositoryEntityTypeParameter getEntityTypeParameterByName(
            RepositoryEntityType type, String name)
            throws PersistenceNotInitializedException {

        RepositoryEntityTypeDTO typeDTO =
                getPersistence().getEntityType(
                        RepositoryHelper.fromIdentifier(type.getId()));

        RepositoryEntityTypeParameterDTO pDTO =
                getPersistence().getEntityTypeParameterByName(
                        typeDTO, name);

        if (pDTO == null) {
            return null;
        }

        return RepositoryEntityTypeParameterImpl.getInstance(pDTO.getId());
    }

    /**
     * Lists the parameters defined on this type's DTO. Unlike getEntities, no sub types are
     * visited.
     */
    public List<RepositoryEntityTypeParameter>
            getEntityTypeParameters(RepositoryEntityType type)
                    throws PersistenceNotInitializedException {

        RepositoryEntityTypeDTO typeDTO =
                getPersistence().getEntityType(
                        RepositoryHelper.fromIdentifier(type.getId()));

        List<RepositoryEntityTypeParameterDTO> parametersDTO =
                getPersistence().getEntityTypeParameters(typeDTO);

        List<RepositoryEntityTypeParameter> parameters =
                new ArrayList<RepositoryEntityTypeParameter>();

        for (RepositoryEntityTypeParameterDTO parameterDTO : parametersDTO) {
            parameters.add(RepositoryEntityTypeParameterImpl.getInstance(parameterDTO.getId()));
        }

        return parameters;
    }

    public RepositoryJob getJob(String id)
            throws PersistenceNotInitializedException {
        RepositoryJobDTO jobDTO =
                getPersistence().getJob(RepositoryHelper.fromIdentifier(id));

        if (jobDTO == null) {
            return null;
        }

        return RepositoryJobImpl.getInstance(jobDTO.getId());
    }

    @Override
    public RepositoryJob getJobByName(String name)
            throws PersistenceNotInitializedException {
        RepositoryJobDTO jobDTO =
                getPersistence().getJobByName(name);

        if (jobDTO == null) {
            return null;
        }

        return RepositoryJobImpl.getInstance(jobDTO.getId());
    }

    public RepositoryJobStep getJobStep(String id)
            throws PersistenceNotInitializedException {
        RepositoryJobStepDTO jobTypeDTO = getPersistence().getJobStep(
                RepositoryHelper.fromIdentifier(id));
        if (jobTypeDTO == null) {
            return null;
        }
        return RepositoryJobStepImpl.getInstance(jobTypeDTO.getId());
    }

    /**
     * The job is reloaded by id and its step DTOs are wrapped in the helper's order, so the steps
     * come back in the sequence the helper stores them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<RepositoryJobStep> getJobSteps(RepositoryJob job)
            throws PersistenceNotInitializedException {
        RepositoryJobDTO jobDto =
                getPersistence().getJob(RepositoryHelper.fromIdentifier(job.getId()));

        List<RepositoryJobStepDTO> stepsDto = getPersistence().getJobSteps(jobDto);
        List<RepositoryJobStep> steps = new ArrayList<RepositoryJobStep>();
        for (RepositoryJobStepDTO stepDto : stepsDto) {
            RepositoryJobStep jobStep = RepositoryJobStepImpl.getInstance(stepDto.getId());
            steps.add(jobStep);
        }
        return steps;
    }

    public RepositoryJobType getJobType(String id)
            throws PersistenceNotInitializedException {
        RepositoryJobTypeDTO jobTypeDTO =
                getPersistence().getJobType(RepositoryHelper.fromIdentifier(id));

        if (jobTypeDTO == null) {
            return null;
        }

        return RepositoryJobTypeImpl.getInstance(jobTypeDTO.getId());
    }

    @Override
    public RepositoryJobType getJobTypeByName(String name)
            throws PersistenceNotInitializedException {
        RepositoryJobTypeDTO jobTypeDTO = getPersistence().getJobTypeByName(name);
        if (jobTypeDTO == null) {
            return null;
        }
        return RepositoryJobTypeImpl.getInstance(jobTypeDTO.getId());

    }

    @Override
    public RepositoryJobTypeStep getJobTypeStep(String id)
            throws PersistenceNotInitializedException {
        RepositoryJobTypeStepDTO jobTypeStepDTO =
                getPersistence().getJobTypeStep(RepositoryHelper.fromIdentifier(id));
        if (jobTypeStepDTO == null) {
            return null;
        }
        return RepositoryJobTypeStepImpl.getInstance(jobTypeStepDTO.getId());
    }

    /**
     * Returns the template steps of a job type, as opposed to getJobSteps, which returns the steps
     * of a concrete job.
     */
    @Override
    public List<RepositoryJobTypeStep> getJobTypeSteps(RepositoryJobType jobType)
            throws PersistenceNotInitializedException {
        RepositoryJobTypeDTO jobTypeDto =
                getPersistence().getJobType(RepositoryHelper.fromIdentifier(jobType.getId()));

        List<RepositoryJobTypeStepDTO> jobTypeStepsDto =
                getPersistence().getJobTypeSteps(jobTypeDto);
        List<RepositoryJobTypeStep> steps = new ArrayList<RepositoryJobTypeStep>();
        for (RepositoryJobTypeStepDTO jobTypeStepDto : jobTypeStepsDto) {
            RepositoryJobTypeStep step =
                    RepositoryJobTypeStepImpl.getInstance(jobTypeStepDto.getId());
            steps.add(step);
        }
        return steps;
    }

    /**
     * Lists the jobs that refer to the configuration, found through the reloaded configuration
     * DTO.
     */
    public List<RepositoryJob>
            getJobs(RepositoryConfiguration configuration)
                    throws PersistenceNotInitializedException {
        RepositoryConfigurationDTO configurationDTO =
                getPersistence().getConfiguration(
                        RepositoryHelper.fromIdentifier(configuration.getId()));

        List<RepositoryJobDTO> jobsDTO =
                getPersistence().getJobs(configurationDTO);

        List<RepositoryJob> result = new ArrayList<RepositoryJob>();
        for (RepositoryJobDTO jobDTO : jobsDTO) {
            result.add(RepositoryJobImpl.getInstance(jobDTO.getId()));
        }
        return result;
    }

    /**
     * Only queries attached to this exact entity type are returned; sub types are not visited,
     * unlike getEntities.
     */
    public List<RepositoryQuery> getQueries(RepositoryEntityType type)
            throws PersistenceNotInitializedException {

        RepositoryEntityTypeDTO typeDTO =
                getPersistence().getEntityType(
                        RepositoryHelper.fromIdentifier(type.getId()));

        List<RepositoryQueryDTO> queriesDTO =
                getPersistence().getQueries(typeDTO);

        List<RepositoryQuery> result = new ArrayList<RepositoryQuery>();
        for (RepositoryQueryDTO rDTO : queriesDTO) {
            result.add(RepositoryQueryImpl.getInstance(rDTO.getId()));
        }
        return result;
    }

    public RepositoryQuery getQuery(String id)
            throws PersistenceNotInitializedException {
        RepositoryQueryDTO queryDTO =
                getPersistence().getQuery(RepositoryHelper.fromIdentifier(id));

        if (queryDTO == null) {
            return null;
        }

        return RepositoryQueryImpl.getInstance(queryDTO.getId());
    }

    public RepositoryQueryParameter getQueryParameter(String id)
            throws PersistenceNotInitializedException {
        RepositoryQueryParameterDTO queryParameterDTO =
                getPersistence().getQueryParameter(
                        RepositoryHelper.fromIdentifier(id));

        if (queryParameterDTO == null) {
            return null;
        }

        return RepositoryQueryParameterImpl.getInstance(queryParameterDTO.getId());
    }

    /**
     * The parameter name is resolved within one query, whose DTO is reloaded by id first.
     */
    public RepositoryQueryParameter
            getQueryParameterByName(RepositoryQuery query, String name)
                    throws PersistenceNotInitializedException {
        RepositoryQueryDTO queryDTO =
                getPersistence().getQuery(RepositoryHelper.fromIdentifier(query.getId()));

        RepositoryQueryParameterDTO pDTO =
                getPersistence().getQueryParameter(queryDTO, name);

        if (pDTO == null) {
            return null;
        }

        return RepositoryQueryParameterImpl.getInstance(pDTO.getId());
    }

    public List<RepositoryQueryParameter>
            getQueryParameters(RepositoryQuery query)
                    throws PersistenceNotInitializedException {

        RepositoryQueryDTO queryDTO =
                getPersistence().getQuery(RepositoryHelper.fromIdentifier(query.getId()));

        List<RepositoryQueryParameterDTO> queryParametersDTO =
                getPersistence().getQueryParameters(queryDTO);

        List<RepositoryQueryParameter> result =
                new ArrayList<RepositoryQueryParameter>();

        for (RepositoryQueryParameterDTO queryParameterDTO : queryParametersDTO) {
            result.add(RepositoryQueryParameterImpl.getInstance(queryParameterDTO.getId()));
        }

        return result;
    }

    /**
     * Removes a configuration only if the helper reports it removable; otherwise
     * NotRemovableException is thrown and nothing is deleted. A helper failure during deletion is
     * rethrown wrapped in a new PersistenceFailedException. The check and the removal are two
     * separate helper calls.
     */
    @Override
    public void removeConfiguraton(
            RepositoryConfiguration configuration)
            throws PersistenceFailedException, NotRemovableException,
            PersistenceNotInitializedException {

        RepositoryConfigurationDTO configurationDTO =
                getPersistence().getConfiguration(
                        RepositoryHelper.fromIdentifier(configuration.getId()));

        // Verify if there are no joined entity before removing the
        // configuration

        boolean configurationRemovable =
                getPersistence().isConfigurationRemovable(configurationDTO);

        if (!configurationRemovable) {
            throw new NotRemovableException("Configuration cannot be removed");
        }

        // Delete the configuration

        try {
            getPersistence().removeConfiguraton(configurationDTO);
        } catch (PersistenceFailedException e) {
            throw new PersistenceFailedException(e);
        }
    }

    /**
     * Passes the numeric id straight to the helper without loading the entity DTO first.
     */
    @Override
    public boolean isEntityRemovable(RepositoryEntity entity)
            throws PersistenceNotInitializedException {
        int eId = RepositoryHelper.fromIdentifier(entity.getId());
        boolean removable = getPersistence().isEntityRemovable(eId);
        return removable;
    }

    /**
     * Deletes through the helper's separate removeCVServerEntity path. The helper reports refusal
     * by returning false, which is turned into NotRemovableException; a helper exception is
     * wrapped in a new PersistenceFailedException.
     */
    @Override
    public void removeCVServerEntity(RepositoryEntity entity)
        throws PersistenceFailedException, NotRemovableException,
        PersistenceNotInitializedException {
        RepositoryEntityDTO entityDTO =
                getPersistence().getEntity(
                        RepositoryHelper.fromIdentifier(entity.getId()));
        boolean removed;
        try {
            removed = getPersistence().removeCVServerEntity(entityDTO);
        } catch (PersistenceFailedException e) {
            throw new PersistenceFailedException(e);
        }
        if (!removed) {
            throw new NotRemovableException(
                    "Entity is being used by another entity or configuration");
        }
    }

    /**
     * Same flow as removeCVServerEntity, but through the helper's general removeEntity. The helper
     * decides whether the entity is still referenced and returns false when it refuses.
     */
    @Override
    public void removeEntity(RepositoryEntity entity)
            throws PersistenceFailedException, NotRemovableException,
            PersistenceNotInitializedException {
        RepositoryEntityDTO entityDTO = getPersistence().getEntity(
                RepositoryHelper.fromIdentifier(entity.getId()));

        boolean removed;
        try {
            removed = getPersistence().removeEntity(entityDTO);
        } catch (PersistenceFailedException e) {
            throw new PersistenceFailedException(e);
        }

        if (!removed) {
            throw new NotRemovableException(
                    "Entity is being used by another entity or configuration");
        }
    }

    /**
     * Deletes a job only in one of four states, compared ignoring case. For example "COMPLETED" or
     * "not_started" is deleted, while "Running" throws NotRemovableException with the status in
     * the message. The check uses the status stored in the reloaded DTO, not the caller's job
     * object.
     */
    @Override
    public void removeJob(RepositoryJob job) throws PersistenceFailedException,
            NotRemovableException, PersistenceNotInitializedException {

        RepositoryJobDTO jobDTO =
                getPersistence().getJob(RepositoryHelper.fromIdentifier(job.getId()));

        String status = jobDTO.getStatus();

        if (status.equalsIgnoreCase("completed")
                || status.equalsIgnoreCase("cancelled")
                || status.equalsIgnoreCase("Cancel_Failed")
                || status.equalsIgnoreCase("Not_started")) {

            try {
                getPersistence().removeJob(jobDTO);
            } catch (PersistenceFailedException e) {
                throw new PersistenceFailedException(e);
            }

        } else {
            throw new NotRemovableException(
                    "Job cannot be removed when it is in status : " + status);

        }
    }

    @Override
    public RepositoryConfigurationType getConfigurationTypeByName(String name)
            throws PersistenceNotInitializedException {
        RepositoryConfigurationTypeDTO configurationTypeDTO =
                getPersistence().getConfigurationTypeByName(name);

        if (configurationTypeDTO == null) {
            return null;
        }

        return RepositoryConfigurationTypeImpl
                .getInstance(configurationTypeDTO.getId());
    }

    /**
     * Resolves the configuration and the type parameter to DTOs by id, then looks up the value
     * pair; null means no stored parameter for that combination.
     */
    public RepositoryConfigurationParameter getConfigurationParameter(
            RepositoryConfiguration configuration,
            RepositoryConfigurationTypeParameter parameter)
            throws PersistenceNotInitializedException {

        RepositoryConfigurationDTO configDTO =
                getPersistence().getConfiguration(
                        RepositoryHelper.fromIdentifier(configuration.getId()));

        RepositoryConfigurationTypeParameterDTO ptDTO =
                getPersistence().getConfigurationTypeParameter(
                        RepositoryHelper.fromIdentifier(parameter.getId()));

        RepositoryConfigurationParameterDTO cpDTO =
                getPersistence().getConfigurationParameter(
                        ptDTO, configDTO);

        if (cpDTO == null) {
            return null;
        }

        return RepositoryConfigurationParameterImpl
                .getInstance(cpDTO.getId());
    }

    /**
     * Wraps the user exit step found for the converted id, or returns null when the helper has
     * none.
     */
    @Override
    public RepositoryUserExitStep getUserExit(String id)
            throws PersistenceNotInitializedException {

        RepositoryUserExitStepDTO jobTypeDTO =
                getPersistence().getUserExitStep(RepositoryHelper.fromIdentifier(id));

        if (jobTypeDTO == null) {
            return null;
        }

        return RepositoryUserExitStepImpl.getInstance(jobTypeDTO.getId());
    }

    /**
     * Converts the step list the same way addJob does and asks the helper to apply the name,
     * description, steps and lastModifiedTime in one call. Only when the helper returns true are
     * the job DTO, every step DTO and the DTO of every user exit step reloaded and pushed into
     * their Impl instances. On false nothing is refreshed and false is returned.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean modifyJob(String jobId, String jobName, String jobDesc,
            List<RepositoryJobTypeStep> jobTypeSteps, Date lastModifiedTime) throws PersistenceNotInitializedException {
        List<RepositoryJobTypeStepDTO> newJobTypeSteps =
                new ArrayList<RepositoryJobTypeStepDTO>();

        for (RepositoryJobTypeStep jobTypeStep : jobTypeSteps) {
            if (jobTypeStep instanceof RepositoryUserExitType) {
                RepositoryUserExitTypeImpl ueti =
                        (RepositoryUserExitTypeImpl) jobTypeStep;
                newJobTypeSteps.add(ueti.getDto());
            } else {
                int stepId =
                        RepositoryHelper.fromIdentifier(jobTypeStep.getId());
                RepositoryJobTypeStepDTO jobTypeStepDTO =
                        getPersistence().getJobTypeStep(stepId);
                newJobTypeSteps.add(jobTypeStepDTO);
            }
        }

        int id = RepositoryHelper.fromIdentifier(jobId);
        boolean result = getPersistence().modifyJob(id, jobName, jobDesc, newJobTypeSteps, lastModifiedTime);
        if (result) {
            // The job is read back after the change so the Impl receives the stored values rather
            // than the caller's inputs.
            RepositoryJobDTO jobDTO = getPersistence().getJob(id);
            if (jobDTO != null) {
                RepositoryJobImpl.getInstance(id).setDTO(jobDTO);
                List<RepositoryJobStepDTO> jobStepsDTO = getPersistence().getJobSteps(jobDTO);
                for (RepositoryJobStepDTO jobStepDTO : jobStepsDTO) {
                    RepositoryJobStepImpl.getInstance(jobStepDTO.getId()).setDTO(jobStepDTO);
                    // User exit steps refer to a separate user exit record by id, so that record
                    // is refreshed as well; a missing record is skipped.
                    if (jobStepDTO.isUserExit()) {
                        int userExitId = jobStepDTO.getUserExitId();
                        RepositoryUserExitStepDTO userExitDTO = getPersistence().getUserExitStep(userExitId);
                        if (userExitDTO != null) {
                            RepositoryUserExitStepImpl.getInstance(userExitId).setDTO(userExitDTO);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Map keys are user exit identifiers and values must be RepositoryUserExitTypeImpl objects,
     * whose DTOs are sent to the helper keyed by the converted id. After a successful update only
     * the job and the steps whose user exit id was in the map are refreshed. For example, keys for
     * 5 and 7 on a job whose user exits are 5, 7 and 9 refresh 5 and 7 and leave 9 and
     * non-user-exit steps as they were.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean modifyUserExits(String jobId, String jobName, String jobDesc,
            Map<String, RepositoryUserExitType> jobTypeUserExits,
            Date lastModifiedTime) {
        Map<Integer, RepositoryUserExitStepDTO> jobTypeUserExitsDTO =
                new HashMap<Integer, RepositoryUserExitStepDTO>();

        // Keeps the converted ids so the refresh loop below can skip steps the caller did not
        // touch.
        List<Integer> userExitIdsDto = new ArrayList<Integer>();
        for (Map.Entry<String, RepositoryUserExitType> entry : jobTypeUserExits
                .entrySet()) {
            Integer id = RepositoryHelper.fromIdentifier(entry.getKey());
            RepositoryUserExitTypeImpl value =
                    (RepositoryUserExitTypeImpl) entry.getValue();
            jobTypeUserExitsDTO.put(id, value.getDto());
            userExitIdsDto.add(id);
        }

        int id = RepositoryHelper.fromIdentifier(jobId);
        boolean result = getPersistence().modifyUserExits(
                id,
                jobName,
                jobDesc,
                jobTypeUserExitsDTO,
                lastModifiedTime);
        if (result) {
            RepositoryJobDTO jobDTO = getPersistence().getJob(id);
            if (jobDTO != null) {
                RepositoryJobImpl.getInstance(id).setDTO(jobDTO);
                List<RepositoryJobStepDTO> jobStepsDTO = getPersistence().getJobSteps(jobDTO);
                for (RepositoryJobStepDTO jobStepDTO : jobStepsDTO) {
                    if (jobStepDTO.isUserExit()) {
                        int userExitId = jobStepDTO.getUserExitId();
                        // userExitId is autoboxed to Integer, so contains compares by value
                        // against the stored ids.
                        if (!userExitIdsDto.contains(userExitId)) {
                            continue;
                        }
                        RepositoryUserExitStepDTO userExitDTO = getPersistence().getUserExitStep(userExitId);
                        if (userExitDTO != null) {
                            RepositoryUserExitStepImpl.getInstance(userExitId).setDTO(userExitDTO);
                        }
                        // The step is refreshed only after its user exit record, and only for user
                        // exit steps in the caller's map.
                        RepositoryJobStepImpl.getInstance(jobStepDTO.getId()).setDTO(jobStepDTO);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts the entities of exactly three named entity types and adds the three totals. For
     * example 2, 0 and 3 stored entities give 5. Each type's entities come straight from the
     * helper, without the sub type walk that getEntities(type) performs.
     */
    @Override
    public int getArrayCount() {
        try {
            RepositoryEntityTypeDTO caExDTOEva =
                    getPersistence().getEntityTypeByName(EVA_ENTITY_TYPE_NAME);
            RepositoryEntityTypeDTO caExDTORmds =
                    getPersistence().getEntityTypeByName(XP_ENTITY_TYPE_NAME);
            RepositoryEntityTypeDTO caExDTOHds =
                    getPersistence().getEntityTypeByName(P9000_ENTITY_TYPE_NAME);
            List<RepositoryEntityDTO> evaDtos =
                    getPersistence().getEntities(caExDTOEva);
            List<RepositoryEntityDTO> rmdsDtos =
                    getPersistence().getEntities(caExDTORmds);
            List<RepositoryEntityDTO> hdsDtos =
                    getPersistence().getEntities(caExDTOHds);
            return evaDtos.size() + rmdsDtos.size() + hdsDtos.size();
        } catch (PersistenceNotInitializedException e) {
            throw e;
        }
    }

    /**
     * The helper stores this duration, so the value read here is whatever updateMostRecentDuration
     * last wrote through the same helper chain.
     */
    @Override
    public long getMostRecentDuration() {
        return getPersistence().getMostRecentDuration();
    }

    @Override
    public void updateMostRecentDuration(long mostRecentDuration) {
        getPersistence().updateMostRecentDuration(mostRecentDuration);
    }

    /**
     * Authorization is keyed by the pair of agent id and storage id; this method only delegates
     * and adds no logic.
     */
    @Override
    public ArrayPoolAccess
            getStorageAuthorization(int agentId, String storageId) {
        return getPersistence().getStorageAuthorization(agentId, storageId);
    }

    /**
     * Writes the pool access for the agent and storage pair; it is read back through
     * getStorageAuthorization with the same pair.
     */
    @Override
    public void setStorageAuthorization(int agentId, String storageId,
            ArrayPoolAccess poolAccess) throws PersistenceNotInitializedException {
        getPersistence().setStorageAuthorization(agentId, storageId, poolAccess);
    }

    /**
     * Note that the storage id is an int here but a String in the two methods above; the map comes
     * straight from the helper.
     */
    @Override
    public Map<String, ArrayPoolAccess>
            getStorageArrayPoolAccess(int storageId) {
        return getPersistence().getStorageArrayPoolAccess(storageId);
    }

}
