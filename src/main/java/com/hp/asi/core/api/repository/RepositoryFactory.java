/*
 * Provides the repository's single entry point for creating, reading, changing and removing types,
 * configurations, entities, jobs, queries and user exits, and for reading and setting storage
 * access. Lookups go by id, by name or by an owning object. The add and update methods take maps
 * from a type parameter to a list of values. updateConfiguration and modifyJob take the timestamp
 * the caller's change is based on. Most methods declare the unchecked persistence exceptions,
 * which callers may let propagate without catching.
 */
package com.hp.asi.core.api.repository;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.NotUniqueException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the repository: finds, adds, changes and removes the repository's types and instances.
 */
public interface RepositoryFactory
{
    /**
     * These are length limits the repository reports for parameter values, names and descriptions,
     * so callers can check input against them before an add or update.
     */
    int getMaxParameterValueLength();
    int getMaxNameLength();
    int getMaxDescriptionLength();
    /**
     * Each type parameter maps to a list because a parameter can hold several values, as the
     * parameter views' getValues and getEntities lists show. NotUniqueException means the name is
     * already in use.
     */
    RepositoryConfiguration addConfiguration(String name, String description, RepositoryConfigurationType type, Map<RepositoryConfigurationTypeParameter, List<Object>> parameters) throws NotUniqueException, PersistenceFailedException, PersistenceNotInitializedException;
    /**
     * Pass the configuration's getTimestamp from when it was read as lastModifiedDate.
     * AlreadyModifiedException means the stored configuration changed after that time.
     */
    RepositoryConfiguration updateConfiguration(RepositoryConfiguration configuration, Date lastModifiedDate, String name, String description, Map<RepositoryConfigurationTypeParameter, List<Object>> parameters) throws PersistenceNotInitializedException, AlreadyModifiedException;
    RepositoryEntity addEntity(String name, String description, RepositoryEntityType type, Map<RepositoryEntityTypeParameter, List<Object>> parameters) throws NotUniqueException, PersistenceFailedException, PersistenceNotInitializedException;
    RepositoryUserExitType getUserExitType(String id, String eventName, String command, String arguments, String startDirectory, String perform, String environment, boolean blockJob, Map<String, byte[]> files);
    RepositoryJob addJob(String name, String description, RepositoryJobType type, RepositoryConfiguration configuration, List<RepositoryJobTypeStep> steps) throws NotUniqueException, PersistenceFailedException, PersistenceNotInitializedException;
    List<RepositoryConfigurationType> getAllConfigurationTypes();
    /**
     * Returns every configuration; getConfigurations(type) narrows the result to one configuration
     * type.
     */
    List<RepositoryConfiguration> getAllConfigurations() throws PersistenceNotInitializedException;
    List<RepositoryEntity> getAllEntities() throws PersistenceNotInitializedException;
    List<RepositoryEntityType> getAllEntityTypes() throws PersistenceNotInitializedException;
    List<RepositoryJobType> getAllJobTypes() throws PersistenceNotInitializedException;
    List<RepositoryJob> getAllJobs() throws PersistenceNotInitializedException;
    /**
     * By-id lookups take the id as a String, matching the views' getId, while the facade DTOs
     * carry int ids.
     */
    RepositoryConfiguration getConfiguration(String id) throws PersistenceNotInitializedException;
    RepositoryConfiguration getConfigurationByName(String name) throws PersistenceNotInitializedException;
    RepositoryConfigurationParameter getConfigurationParameter(String id) throws PersistenceNotInitializedException;
    RepositoryConfigurationParameter getConfigurationParameterByName(RepositoryConfiguration configuration, String name) throws PersistenceNotInitializedException;
    List<RepositoryConfigurationParameter> getConfigurationParameters(RepositoryConfiguration configuration) throws PersistenceNotInitializedException;
    RepositoryConfigurationType getConfigurationType(String id) throws PersistenceNotInitializedException;
    RepositoryConfigurationTypeParameter getConfigurationTypeParameter(String id) throws PersistenceNotInitializedException;
    RepositoryConfigurationTypeParameter getConfigurationTypeParameterByName(RepositoryConfigurationType configurationType, String name) throws PersistenceNotInitializedException;
    List<RepositoryConfigurationTypeParameter> getConfigurationTypeParameters(RepositoryConfigurationType type) throws PersistenceNotInitializedException;
    List<RepositoryConfiguration> getConfigurations(RepositoryConfigurationType type) throws PersistenceNotInitializedException;
    RepositoryEntity getEntity(String id) throws PersistenceNotInitializedException;
    RepositoryEntity getEntityByTypeAndName(RepositoryEntityType type, String name) throws PersistenceNotInitializedException;
    List<RepositoryEntity> getEntities(RepositoryEntityType type) throws PersistenceNotInitializedException;
    /**
     * Filters entities by type name with parameters keyed by parameter name; the next overload
     * filters by type parameter objects instead of names.
     */
    List<RepositoryEntity> getEntities(String typeName, Map<String, Object> parameters) throws PersistenceNotInitializedException;
    List<RepositoryEntity> getEntities(Map<RepositoryEntityTypeParameter, Object> parameters) throws PersistenceNotInitializedException;
    /**
     * Takes a name and a name-keyed parameter map like the overload above, but returns a single
     * entity rather than a list.
     */
    RepositoryEntity getEntity(String name, Map<String, Object> parameters) throws PersistenceNotInitializedException;
    RepositoryEntityParameter getEntityParameter(String id) throws PersistenceNotInitializedException;
    /**
     * Locates the parameter by its entity and its type parameter instead of by id;
     * getEntityParameterByName does the same by name.
     */
    RepositoryEntityParameter getEntityParameter(RepositoryEntityTypeParameter type, RepositoryEntity entity) throws PersistenceNotInitializedException;
    RepositoryEntityParameter getEntityParameterByName(RepositoryEntity entity, String name) throws PersistenceNotInitializedException;
    List<RepositoryEntityParameter> getEntityParameters(RepositoryEntity entity) throws PersistenceNotInitializedException;
    RepositoryEntityType getEntityType(String id) throws PersistenceNotInitializedException;
    RepositoryEntityType getEntityTypeByName(String name) throws PersistenceNotInitializedException;
    RepositoryEntityTypeParameter getEntityTypeParameter(String id) throws PersistenceNotInitializedException;
    RepositoryEntityTypeParameter getEntityTypeParameterByName(RepositoryEntityType type, String name) throws PersistenceNotInitializedException;
    List<RepositoryEntityTypeParameter> getEntityTypeParameters(RepositoryEntityType type) throws PersistenceNotInitializedException;
    RepositoryJob getJob(String id) throws PersistenceNotInitializedException;
    RepositoryJob getJobByName(String name) throws PersistenceNotInitializedException;
    RepositoryJobStep getJobStep(String id) throws PersistenceNotInitializedException;
    List<RepositoryJobStep> getJobSteps(RepositoryJob job) throws PersistenceNotInitializedException;
    RepositoryJobType getJobType(String id) throws PersistenceNotInitializedException;
    RepositoryJobType getJobTypeByName(String name) throws PersistenceNotInitializedException;
    RepositoryJobTypeStep getJobTypeStep(String id) throws PersistenceNotInitializedException;
    List<RepositoryJobTypeStep> getJobTypeSteps(RepositoryJobType jobType) throws PersistenceNotInitializedException;
    List<RepositoryJob> getJobs(RepositoryConfiguration configuration) throws PersistenceNotInitializedException;
    List<RepositoryQuery> getQueries(RepositoryEntityType type) throws PersistenceNotInitializedException;
    RepositoryQuery getQuery(String id) throws PersistenceNotInitializedException;
    RepositoryQueryParameter getQueryParameter(String id) throws PersistenceNotInitializedException;
    RepositoryQueryParameter getQueryParameterByName(RepositoryQuery query, String name) throws PersistenceNotInitializedException;
    List<RepositoryQueryParameter> getQueryParameters(RepositoryQuery query) throws PersistenceNotInitializedException;
    /**
     * The remove methods throw NotRemovableException while the object is still in use;
     * isEntityRemovable answers that question for an entity without throwing.
     */
    void removeConfiguraton(RepositoryConfiguration configuration) throws PersistenceFailedException, NotRemovableException, PersistenceNotInitializedException;
    boolean isEntityRemovable(RepositoryEntity entity) throws PersistenceNotInitializedException;
    /**
     * This is a separate removal path next to removeEntity and declares the same three exceptions.
     */
    void removeCVServerEntity(RepositoryEntity entity) throws PersistenceFailedException, NotRemovableException, PersistenceNotInitializedException;
    void removeEntity(RepositoryEntity entity) throws PersistenceFailedException, NotRemovableException, PersistenceNotInitializedException;
    void removeJob(RepositoryJob job) throws PersistenceFailedException, NotRemovableException, PersistenceNotInitializedException;
    RepositoryConfigurationType getConfigurationTypeByName(String name) throws PersistenceNotInitializedException;
    /**
     * Overloads getConfigurationParameter(String) so that the parameter is found from its
     * configuration and type parameter rather than from its id.
     */
    RepositoryConfigurationParameter getConfigurationParameter(RepositoryConfiguration configuration, RepositoryConfigurationTypeParameter parameter) throws PersistenceNotInitializedException;
    RepositoryUserExitStep getUserExit(String id) throws PersistenceNotInitializedException;
    /**
     * Returns a boolean instead of declaring AlreadyModifiedException as updateConfiguration does,
     * so the result must be checked. lastModifiedTime is the job timestamp the change is based on.
     */
    boolean modifyJob(String jobId, String jobName, String jobDesc, List<RepositoryJobTypeStep> jobTypeSteps, Date lastModifiedTime) throws PersistenceNotInitializedException;
    /**
     * Has the same shape as modifyJob, with user exit types in a string-keyed map, but declares no
     * exceptions at all.
     */
    boolean modifyUserExits(String jobId, String jobName, String jobDesc, Map<String, RepositoryUserExitType> jobTypeUserExits, Date lastModifiedTime);
    int getArrayCount();
    long getMostRecentDuration();
    void updateMostRecentDuration(long mostRecentDuration);
    /**
     * Access is addressed by an int agent id plus a String storage id; setStorageAuthorization
     * takes the same pair plus the new ArrayPoolAccess.
     */
    ArrayPoolAccess getStorageAuthorization(int agentId, String storageId);
    void setStorageAuthorization(int agentId, String storageId, ArrayPoolAccess poolAccess) throws PersistenceNotInitializedException;
    /**
     * Takes the storage id as an int, while the two methods above take it as a String, and returns
     * access levels keyed by string.
     */
    Map<String, ArrayPoolAccess> getStorageArrayPoolAccess(int storageId);
}
