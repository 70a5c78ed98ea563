/*
 * Wraps another RepositoryPersistenceHelper and forwards each interface call to it unchanged while
 * holding this wrapper's own monitor. Callers that share one wrapper instance therefore run their
 * repository operations one at a time. No method adds logic, caching or checks: arguments, return
 * values and exceptions pass straight through, and the lock is released when the forwarded call
 * returns or throws. Only calls routed through the same wrapper object exclude each other; code
 * that calls the wrapped helper directly, or through a second wrapper around it, is not serialized
 * against this one. A sequence of calls is atomic only if the caller holds synchronized on this
 * wrapper around the whole sequence, which Java's reentrant monitors allow.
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

/*
 * Thread safe version of RepositoryPersistenceHelper
 */
public class RepositoryPersistenceHelperSynchronized implements
    RepositoryPersistenceHelper
{
    /**
     * Delegate that receives every call, read by each synchronized method while the monitor is
     * held. It is not final and has package visibility, so code in this package can reassign it.
     * If it is null, every forwarded call throws NullPointerException.
     */
    RepositoryPersistenceHelper source;

    /**
     * Constructs the object with a given source.
     * 
     * @param source
     */
    public RepositoryPersistenceHelperSynchronized(
        RepositoryPersistenceHelper source)
    {
        // No null check is made here; the wrapper keeps a reference to the given helper, so all
        // state it exposes is that helper's state.
        this.source = source;
    }

    /**
     * Creates a configuration under the given parent in one locked call. The lock is held for the
     * whole persistence write, so any other call through this wrapper waits until the insert
     * returns or throws PersistenceFailedException or PersistenceNotInitializedException.
     */
    @Override
    public synchronized RepositoryConfigurationDTO addConfiguration(
        RepositoryConfigurationDTO parentDto,
        Map<RepositoryConfigurationTypeParameterDTO, List<Object>> parameters)
        throws PersistenceFailedException, PersistenceNotInitializedException
    {
        return source.addConfiguration(parentDto, parameters);
    }

    /**
     * Locks like addConfiguration: the entity and its map of parameter values, a list of values
     * per type parameter, go to the delegate in a single call. Whatever entity DTO the delegate
     * returns is handed back unchanged.
     */
    @Override
    public synchronized RepositoryEntityDTO addEntity(
        RepositoryEntityDTO entityDto,
        Map<RepositoryEntityTypeParameterDTO, List<Object>> parameters)
        throws PersistenceFailedException, PersistenceNotInitializedException
    {
        return source.addEntity(entityDto, parameters);
    }

    /**
     * Adds the job together with its job type steps under one lock acquisition. The step list is
     * passed by reference, so changes another thread makes to that list while this runs are not
     * covered by this lock.
     */
    @Override
    public synchronized RepositoryJobDTO addJob(RepositoryJobDTO jobDto,
        List<RepositoryJobTypeStepDTO> jobTypeSteps)
        throws PersistenceFailedException, PersistenceNotInitializedException
    {
        return source.addJob(jobDto, jobTypeSteps);
    }

    /**
     * Two overloads add job data: this one takes a whole map, the next a single key and value.
     * Adding several pairs through the single-pair form takes the lock once per pair, so other
     * callers can run between them; the map form passes all pairs in one locked call.
     */
    @Override
    public synchronized void addJobData(
        RepositoryJobDTO jobDto, Map<String, String> data)
    {
        source.addJobData(jobDto, data);
    }

    @Override
    public synchronized void addJobData(
        RepositoryJobDTO jobDto, String key, String value)
    {
        source.addJobData(jobDto, key, value);
    }

    /**
     * Also locked, but only on this wrapper, not on obj; the other wrapper's source field is read
     * without holding its monitor. A wrapper never equals its bare delegate, because obj must
     * itself be a RepositoryPersistenceHelperSynchronized.
     */
    @Override
    public synchronized boolean equals(Object obj)
    {
        // Two wrappers are equal when their wrapped helpers are, so a wrapper equals itself.
        return obj instanceof RepositoryPersistenceHelperSynchronized
                && source.equals(((RepositoryPersistenceHelperSynchronized) obj).source);
    }

    /**
     * The getAll methods return the delegate's list as is. The lock is released on return, so
     * iterating over or changing that list later happens outside this wrapper's lock.
     */
    @Override
    public synchronized List<RepositoryConfigurationDTO> getAllConfigurations()
        throws PersistenceNotInitializedException
    {
        return source.getAllConfigurations();
    }

    @Override
    public synchronized List<RepositoryConfigurationTypeDTO> 
        getAllConfigurationTypes() throws PersistenceNotInitializedException
    {
        return source.getAllConfigurationTypes();
    }

    @Override
    public synchronized List<RepositoryEntityDTO> getAllEntities()
        throws PersistenceNotInitializedException
    {
        return source.getAllEntities();
    }

    @Override
    public synchronized List<RepositoryEntityTypeDTO> getAllEntityTypes()
        throws PersistenceNotInitializedException
    {
        return source.getAllEntityTypes();
    }

    @Override
    public synchronized List<RepositoryJobDTO> getAllJobs()
        throws PersistenceNotInitializedException
    {
        return source.getAllJobs();
    }

    @Override
    public synchronized List<RepositoryJobTypeDTO> getAllJobTypes()
        throws PersistenceNotInitializedException
    {
        return source.getAllJobTypes();
    }

    /**
     * Lookups by numeric id and by name are separate locked calls. Resolving a configuration by
     * name and then reading it again by id takes the lock twice, and another caller's change can
     * land in between.
     */
    @Override
    public synchronized RepositoryConfigurationDTO getConfiguration(int id)
        throws PersistenceNotInitializedException
    {
        return source.getConfiguration(id);
    }

    @Override
    public synchronized RepositoryConfigurationDTO getConfigurationByName(
        String name) throws PersistenceNotInitializedException
    {
        return source.getConfigurationByName(name);
    }

    /**
     * A configuration parameter can be fetched either by its own id or, in the next overload, by
     * the pair of type parameter and configuration; both forward
     * PersistenceNotInitializedException unchanged.
     */
    @Override
    public synchronized RepositoryConfigurationParameterDTO
        getConfigurationParameter(int parameterId)
            throws PersistenceNotInitializedException
    {
        return source.getConfigurationParameter(parameterId);
    }

    @Override
    public synchronized RepositoryConfigurationParameterDTO
        getConfigurationParameter(
            RepositoryConfigurationTypeParameterDTO typeParameterDto,
            RepositoryConfigurationDTO configurationDto)
                throws PersistenceNotInitializedException
    {
        return source.getConfigurationParameter(typeParameterDto, 
            configurationDto);
    }

    @Override
    public synchronized RepositoryConfigurationParameterDTO
        getConfigurationParameterByName(
            RepositoryConfigurationDTO configurationDto, String name)
                throws PersistenceNotInitializedException
    {
        return source.getConfigurationParameterByName(configurationDto, name);
    }

    @Override
    public synchronized List<RepositoryConfigurationParameterDTO> 
        getConfigurationParameters(RepositoryConfigurationDTO dto)
            throws PersistenceNotInitializedException
    {
        return source.getConfigurationParameters(dto);
    }

    /**
     * This method and the next share one name, and Java picks between them by the static argument
     * type. Here it is a configuration type; below it is a job type, and each forwards to the
     * matching delegate overload.
     */
    @Override
    public synchronized List<RepositoryConfigurationDTO> getConfigurations(
        RepositoryConfigurationTypeDTO dto)
            throws PersistenceNotInitializedException
    {
        return source.getConfigurations(dto);
    }

    @Override
    public synchronized List<RepositoryConfigurationDTO> getConfigurations(
        RepositoryJobTypeDTO dto) throws PersistenceNotInitializedException
    {
        return source.getConfigurations(dto);
    }

    @Override
    public synchronized RepositoryConfigurationTypeDTO getConfigurationType(int id)
        throws PersistenceNotInitializedException
    {
        return source.getConfigurationType(id);
    }

    @Override
    public synchronized RepositoryConfigurationTypeDTO getConfigurationTypeByName(
        String name) throws PersistenceNotInitializedException
    {
        return source.getConfigurationTypeByName(name);
    }

    @Override
    public synchronized RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameter(
        int parameterId) throws PersistenceNotInitializedException
    {
        return source.getConfigurationTypeParameter(parameterId);
    }

    @Override
    public synchronized RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameterByName(
        RepositoryConfigurationTypeDTO dto, String name)
            throws PersistenceNotInitializedException
    {
        return source.getConfigurationTypeParameterByName(dto, name);
    }

    @Override
    public synchronized List<RepositoryConfigurationTypeParameterDTO> 
        getConfigurationTypeParameters(RepositoryConfigurationTypeDTO dto)
            throws PersistenceNotInitializedException
    {
        return source.getConfigurationTypeParameters(dto);
    }

    /**
     * Queries entities by a map holding one Object per type parameter, unlike the List<Object> per
     * parameter that addEntity takes. The next overload asks by entity type instead.
     */
    @Override
    public synchronized List<RepositoryEntityDTO> getEntities(
        Map<RepositoryEntityTypeParameterDTO, Object> coreAttributes)
            throws PersistenceNotInitializedException
    {
        return source.getEntities(coreAttributes);
    }

    @Override
    public synchronized List<RepositoryEntityDTO> getEntities(
        RepositoryEntityTypeDTO type)
            throws PersistenceNotInitializedException
    {
        return source.getEntities(type);
    }

    @Override
    public synchronized RepositoryEntityDTO getEntity(int id)
        throws PersistenceNotInitializedException
    {
        return source.getEntity(id);
    }

    /**
     * The type and name are passed together in one locked call, so the pair is resolved against
     * one consistent view of the delegate.
     */
    @Override
    public synchronized RepositoryEntityDTO getEntityByTypeAndName(
        RepositoryEntityTypeDTO typeDTO, String name)
            throws PersistenceNotInitializedException
    {
        return source.getEntityByTypeAndName(typeDTO, name);
    }

    @Override
    public synchronized RepositoryEntityParameterDTO getEntityParameter(
        int parameterId) throws PersistenceNotInitializedException
    {
        return source.getEntityParameter(parameterId);
    }

    @Override
    public synchronized RepositoryEntityParameterDTO getEntityParameter(
        RepositoryEntityTypeParameterDTO typeParameterDto,
        RepositoryEntityDTO entityDto) throws PersistenceNotInitializedException
    {
        return source.getEntityParameter(typeParameterDto, entityDto);
    }

    @Override
    public synchronized RepositoryEntityParameterDTO getEntityParameterByName(
        RepositoryEntityDTO dto, String name)
            throws PersistenceNotInitializedException
    {
        return source.getEntityParameterByName(dto, name);
    }

    @Override
    public synchronized List<RepositoryEntityParameterDTO>
        getEntityParameters(RepositoryEntityDTO dto)
            throws PersistenceNotInitializedException
    {
        return source.getEntityParameters(dto);
    }

    @Override
    public synchronized RepositoryEntityTypeDTO getEntityType(int typeId)
        throws PersistenceNotInitializedException
    {
        return source.getEntityType(typeId);
    }

    @Override
    public synchronized RepositoryEntityTypeDTO getEntityTypeByName(String name)
        throws PersistenceNotInitializedException
    {
        return source.getEntityTypeByName(name);
    }

    @Override
    public synchronized RepositoryEntityTypeParameterDTO getEntityTypeParameter(
        int parameterId) throws PersistenceNotInitializedException
    {
        return source.getEntityTypeParameter(parameterId);
    }

    @Override
    public synchronized RepositoryEntityTypeParameterDTO
        getEntityTypeParameterByName(RepositoryEntityTypeDTO dto, String name)
            throws PersistenceNotInitializedException
    {
        return source.getEntityTypeParameterByName(dto, name);
    }

    @Override
    public synchronized List<RepositoryEntityTypeParameterDTO>
        getEntityTypeParameters(RepositoryEntityTypeDTO dto)
            throws PersistenceNotInitializedException
    {
        return source.getEntityTypeParameters(dto);
    }

    /**
     * Job reads by id and by name follow the same pattern as the configuration reads; a caller
     * reading a job and then its steps makes two lock acquisitions.
     */
    @Override
    public synchronized RepositoryJobDTO getJob(int id)
        throws PersistenceNotInitializedException
    {
        return source.getJob(id);
    }

    @Override
    public synchronized RepositoryJobDTO getJobByName(String jobName)
        throws PersistenceNotInitializedException
    {
        return source.getJobByName(jobName);
    }

    /**
     * getJobData declares no checked exceptions, and neither do the addJobData overloads, unlike
     * most reads here. The returned map is used outside the lock once the call ends.
     */
    @Override
    public synchronized Map<String, String> getJobData(RepositoryJobDTO dto)
    {
        return source.getJobData(dto);
    }

    @Override
    public synchronized List<RepositoryJobDTO> getJobs(
        RepositoryConfigurationDTO configurationDto)
            throws PersistenceNotInitializedException
    {
        return source.getJobs(configurationDto);
    }

    @Override
    public synchronized List<RepositoryJobDTO> getJobs(
        RepositoryJobTypeDTO dto) throws PersistenceNotInitializedException
    {
        return source.getJobs(dto);
    }

    @Override
    public synchronized RepositoryJobStepDTO getJobStep(int jobStepId)
        throws PersistenceNotInitializedException
    {
        return source.getJobStep(jobStepId);
    }

    @Override
    public synchronized List<RepositoryJobStepDTO> getJobSteps(
        RepositoryJobDTO dto) throws PersistenceNotInitializedException
    {
        return source.getJobSteps(dto);
    }

    @Override
    public synchronized RepositoryJobTypeDTO getJobType(int jobTypeId)
        throws PersistenceNotInitializedException
    {
        return source.getJobType(jobTypeId);
    }

    @Override
    public synchronized RepositoryJobTypeDTO getJobTypeByName(String name)
        throws PersistenceNotInitializedException
    {
        return source.getJobTypeByName(name);
    }

    @Override
    public synchronized RepositoryJobTypeStepDTO getJobTypeStep(
        int jobTypeStepId) throws PersistenceNotInitializedException
    {
        return source.getJobTypeStep(jobTypeStepId);
    }

    @Override
    public synchronized List<RepositoryJobTypeStepDTO> getJobTypeSteps(
        RepositoryJobTypeDTO dto) throws PersistenceNotInitializedException
    {
        return source.getJobTypeSteps(dto);
    }

    @Override
    public synchronized List<RepositoryQueryDTO> getQueries(
        RepositoryEntityTypeDTO dto) throws PersistenceNotInitializedException
    {
        return source.getQueries(dto);
    }

    @Override
    public synchronized RepositoryQueryDTO getQuery(int id)
        throws PersistenceNotInitializedException
    {
        return source.getQuery(id);
    }

    @Override
    public synchronized RepositoryQueryParameterDTO getQueryParameter(
        int id) throws PersistenceNotInitializedException
    {
        return source.getQueryParameter(id);
    }

    @Override
    public synchronized RepositoryQueryParameterDTO getQueryParameter(
        RepositoryQueryDTO queryDto, String name)
            throws PersistenceNotInitializedException
    {
        return source.getQueryParameter(queryDto, name);
    }

    @Override
    public synchronized List<RepositoryQueryParameterDTO> getQueryParameters(
        RepositoryQueryDTO dto) throws PersistenceNotInitializedException
    {
        return source.getQueryParameters(dto);
    }

    /**
     * getSubTypes is overloaded for configuration types and entity types, and each overload
     * returns the delegate's list for the given parent type.
     */
    @Override
    public synchronized List<RepositoryConfigurationTypeDTO> getSubTypes(
        RepositoryConfigurationTypeDTO dto)
            throws PersistenceNotInitializedException
    {
        return source.getSubTypes(dto);
    }

    @Override
    public synchronized List<RepositoryEntityTypeDTO> getSubTypes(
        RepositoryEntityTypeDTO dto)
            throws PersistenceNotInitializedException
    {
        return source.getSubTypes(dto);
    }

    /**
     * Unlike the other single-id lookups such as getJobStep or getQuery, this one declares no
     * checked exception.
     */
    @Override
    public synchronized RepositoryUserExitStepDTO getUserExitStep(int id)
    {
        return source.getUserExitStep(id);
    }

    /**
     * Delegates just as equals does: two wrappers over equal helpers give the same hash, as the
     * equals and hashCode contract needs. A wrapper also hashes like its bare delegate, even
     * though equals rejects the bare delegate.
     */
    @Override
    public synchronized int hashCode()
    {
        return source.hashCode();
    }

    /**
     * Checking and then calling removeConfiguraton are two separate locked calls. To keep the
     * answer valid until the removal runs, hold synchronized on this wrapper around both calls;
     * otherwise another caller can change the configuration in between.
     */
    @Override
    public synchronized boolean isConfigurationRemovable(
        RepositoryConfigurationDTO dto)
            throws PersistenceNotInitializedException
    {
        return source.isConfigurationRemovable(dto);
    }

    /**
     * Takes an id, while removeEntity takes a DTO; the same check-then-act gap as
     * isConfigurationRemovable applies between the two calls.
     */
    @Override
    public synchronized boolean isEntityRemovable(int id)
        throws PersistenceNotInitializedException
    {
        return source.isEntityRemovable(id);
    }

    /**
     * modifyJob and modifyUserExits return the delegate's boolean unchanged and declare no checked
     * exceptions. Their list and map arguments are passed by reference into the locked call.
     */
    @Override
    public synchronized boolean modifyJob(int jobId, String name,
        String description, List<RepositoryJobTypeStepDTO> steps,
        Date jobStatusDate)
    {
        return source.modifyJob(jobId, name, description, steps, jobStatusDate);
    }

    @Override
    public synchronized boolean modifyUserExits(int jobTypeStepId,
        String name, String description,
        Map<Integer, RepositoryUserExitStepDTO> userExitSteps, Date date)
    {
        return source.modifyUserExits(jobTypeStepId, name, description, 
            userExitSteps, date);
    }

    /**
     * The misspelled name removeConfiguraton is the interface method's name and must be kept for
     * the override to compile.
     */
    @Override
    public synchronized void removeConfiguraton(RepositoryConfigurationDTO dto)
            throws PersistenceFailedException, PersistenceNotInitializedException
    {
        source.removeConfiguraton(dto);
    }

    /**
     * removeCVServerEntity and removeEntity both take an entity DTO, return the delegate's boolean
     * and declare the same two exceptions. Each forwards to its own delegate method.
     */
    @Override
    public synchronized boolean removeCVServerEntity(RepositoryEntityDTO dto)
        throws PersistenceFailedException, PersistenceNotInitializedException
    {
        return source.removeCVServerEntity(dto);
    }

    @Override
    public synchronized boolean removeEntity(RepositoryEntityDTO dto)
        throws PersistenceFailedException, PersistenceNotInitializedException
    {
        return source.removeEntity(dto);
    }

    @Override
    public synchronized void removeJob(RepositoryJobDTO dto)
            throws PersistenceFailedException, PersistenceNotInitializedException
    {
        source.removeJob(dto);
    }

    /**
     * The only job-data method that declares a checked exception, PersistenceFailedException.
     */
    @Override
    public synchronized void removeJobData(RepositoryJobDTO jobDto,
        Set<String> keys) throws PersistenceFailedException
    {
        source.removeJobData(jobDto, keys);
    }

    /**
     * The three setJob setters each update part of a job in their own locked call. Changing a
     * job's name and then its status therefore takes two lock acquisitions, which other callers
     * can interleave with.
     */
    @Override
    public synchronized void setJobConfigurationInfo(RepositoryJobDTO jobDto,
        RepositoryConfigurationDTO configDto)
            throws PersistenceNotInitializedException
    {
        source.setJobConfigurationInfo(jobDto, configDto);
    }

    @Override
    public synchronized void setJobInfo(RepositoryJobDTO jobDto, String name,
        String description) throws PersistenceNotInitializedException
    {
        source.setJobInfo(jobDto, name, description);
    }

    @Override
    public synchronized void setJobStatusInfo(RepositoryJobDTO jobDto,
        String jobStatusString, Date jobStartDate, Date jobStatusDate)
            throws PersistenceNotInitializedException
    {
        source.setJobStatusInfo(jobDto, jobStatusString, jobStartDate, jobStatusDate);
    }

    /**
     * Delegates, so the text shows only the wrapped helper and nothing about this wrapper.
     */
    @Override
    public synchronized String toString()
    {
        return source.toString();
    }

    /**
     * The parent's last update date, new description, log level and parameter map all go to the
     * delegate in one locked call, and its returned configuration DTO is handed back.
     */
    @Override
    public synchronized RepositoryConfigurationDTO updateConfiguration(
        RepositoryConfigurationDTO dto, Date parentLastUpdateDate,
        String description, String logLevel,
        Map<RepositoryConfigurationTypeParameterDTO, List<Object>> parameters)
            throws PersistenceNotInitializedException
    {
        return source.updateConfiguration(dto, parentLastUpdateDate, 
            description, logLevel, parameters);
    }

    @Override
    public synchronized void updateConfigurationInfo(
        RepositoryConfigurationDTO dto)
            throws PersistenceNotInitializedException
    {
        source.updateConfigurationInfo(dto);
    }

    @Override
    public synchronized void updateConfigurationParameter(
        RepositoryConfigurationParameterDTO dto)
            throws PersistenceNotInitializedException
    {
        source.updateConfigurationParameter(dto);
    }

    @Override
    public synchronized void updateEntityInfo(RepositoryEntityDTO entityDto,
        String name, String description)
            throws PersistenceNotInitializedException
    {
        source.updateEntityInfo(entityDto, name, description);
    }

    @Override
    public synchronized void updateEntityParameter(
        RepositoryEntityParameterDTO parameterDto, List<Object> values)
            throws PersistenceNotInitializedException
    {
        source.updateEntityParameter(parameterDto, values);
    }

    @Override
    public synchronized void updateJobStepInfo(
        RepositoryJobStepDTO jobStepDto)
            throws PersistenceNotInitializedException
    {
        source.updateJobStepInfo(jobStepDto);
    }

    /**
     * getMostRecentDuration and updateMostRecentDuration are separate locked calls, so read,
     * compute, then store is not atomic unless the caller synchronizes on this wrapper around both
     * calls. For example, if two threads both read 100 and then store 150 and 120 in turn, 150 is
     * lost.
     */
    @Override
    public synchronized long getMostRecentDuration()
    {
        return source.getMostRecentDuration();
    }

    @Override
    public synchronized void updateMostRecentDuration(long duration)
    {
        source.updateMostRecentDuration(duration);
    }

    /**
     * Storage authorization is read and written by the pair of id and array type name. Of the
     * three storage methods, only setStorageAuthorization declares
     * PersistenceNotInitializedException. getStorageArrayPoolAccess returns the delegate's whole
     * map of String to ArrayPoolAccess for one id.
     */
    @Override
    public synchronized ArrayPoolAccess getStorageAuthorization(
        int id, String arrayTypeName)
    {
        return source.getStorageAuthorization(id, arrayTypeName);
    }

    @Override
    public synchronized void setStorageAuthorization(int id,
        String arrayTypeName, ArrayPoolAccess access)
            throws PersistenceNotInitializedException
    {
        source.setStorageAuthorization(id, arrayTypeName, access);
    }

    @Override
    public synchronized Map<String, ArrayPoolAccess> getStorageArrayPoolAccess(
        int id)
    {
        return source.getStorageArrayPoolAccess(id);
    }
}
