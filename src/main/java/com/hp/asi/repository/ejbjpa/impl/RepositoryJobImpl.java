/*
 * Wraps a stored job record, a RepositoryJobDTO, as a RepositoryJob, with one wrapper per job id
 * held in a static cache. Plain fields are answered from the held DTO, while job data, steps,
 * configuration and type are fetched or resolved through persistence and the other wrapper caches
 * on each call. Writes go through the persistence helper and then reload the DTO; setConfiguration
 * is the exception and copies back only the configuration id. Job data values longer than
 * RepositoryFactoryImpl.MAX_PARAMETER_VALUE_LENGTH are stored under numbered part keys by
 * RepositoryHelper.splitData and rejoined by getJobData(String).
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobStep;
import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.core.util.WeakCache;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobStepDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepositoryJobImpl implements Serializable, RepositoryJob
{
    private static final long serialVersionUID = 1;
    private final static RepositoryJobCache cache = new RepositoryJobCache();
    private RepositoryJobDTO dto = null;
    private String identifier;

    final static RepositoryJobImpl getInstance(int id)
    {
        RepositoryJobImpl ret = cache.getObject(id);
        if (ret == null)
            ret = getInstance(id, getPersistence().getJob(id));
        return ret;
    }

    private final static RepositoryJobImpl getInstance(int id, RepositoryJobDTO job)
    {
        return cache.addObject(id, job);
    }

    private RepositoryJobImpl(RepositoryJobDTO dto)
    {
        this.dto = dto;
        // For example id 7 gives "RepositoryJobImpl_7".
        this.identifier = RepositoryHelper.toIdentifier(getClass().getSimpleName(), dto.getId());
    }

    RepositoryJobDTO getDTO()
    {
        return dto;
    }

    public void setDTO(RepositoryJobDTO dto)
    {
       this.dto = dto;
    }

    private final static class RepositoryJobCache
        extends WeakCache<Integer, RepositoryJobImpl, RepositoryJobDTO>
    {
        @Override
        protected RepositoryJobImpl createObject(Integer key, RepositoryJobDTO dto)
        {
            return new RepositoryJobImpl(dto);
        }
    }

    private static RepositoryPersistenceHelper getPersistence()
    {
        return RepositoryFactoryImpl.getPersistence();
    }

    /**
     * Entries with a null or empty key or a null value are dropped silently, so {"a":"x", "":"y",
     * "b":null} stores only a=x; everything kept goes to persistence in one call, and then the DTO
     * is reloaded.
     */
    public void addJobData(Map<String, String> jobData)
    {
        Map<String,String> filteredData = new HashMap<String,String>();
        for (Map.Entry<String,String> entry : jobData.entrySet())
        {
	        String  value = entry.getValue();
            String  key = entry.getKey();
            if( key != null && key.length() >= 1 && value != null)
            {
                // A long value is not stored under its own key, only as key-part1, key-part2 and
                // so on, which getJobData(String) joins back together.
                if (value.length() > RepositoryFactoryImpl.MAX_PARAMETER_VALUE_LENGTH)
                    filteredData.putAll(RepositoryHelper.splitData(key, value));
                else
                    filteredData.put(key, value);
            }
        }
        getPersistence().addJobData(dto, filteredData);
        this.dto = getPersistence().getJob(dto.getId());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#addJobData(java.lang.String,
     *      java.lang.String)
     */
    public void addJobData(String key, String data)
    {
        // Applies the same filtering as the map variant, but an invalid entry returns before any
        // persistence call or reload.
        if( key == null || key.length() < 1 || data == null)
        {
            return;
        }
        if (data.length() > RepositoryFactoryImpl.MAX_PARAMETER_VALUE_LENGTH)
            getPersistence().addJobData(dto, RepositoryHelper.splitData(key, data));
        else
            getPersistence().addJobData(dto, key, data);
        this.dto = getPersistence().getJob(dto.getId());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getConfiguration()
     */
    public RepositoryConfigurationImpl getConfiguration()
    {
        // Declared with the implementation type as its return type, which Java allows as a
        // covariant override.
        return RepositoryConfigurationImpl.getInstance(dto.getConfigurationId());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getDescription()
     */
    public String getDescription()
    {
        return dto.getDescription();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getEndTime()
     */
    public Date getEndTime()
    {
        return dto.getEndTime();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getId()
     */
    public String getId()
    {
        return identifier;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getJobData()
     */
    public Map<String, String> getJobData()
    {
        // The raw stored map: a split value shows up here as its separate part keys, not under its
        // original key.
        return getPersistence().getJobData(dto);
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getJobData(java.lang.String)
     */
    public String getJobData(String key)
    {
        // Tries the part keys first and then the plain key, so callers get a split value back
        // whole.
        Map<String, String> jobData = getPersistence().getJobData(dto);
        return RepositoryHelper.getJobData(jobData, key);
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getJobSteps()
     */
    public List<? extends RepositoryJobStep> getJobSteps()
    {
        List<RepositoryJobStepDTO> dtoList = getPersistence().getJobSteps(dto);
        List<RepositoryJobStep> list = new ArrayList<RepositoryJobStep>();
        for (RepositoryJobStepDTO job : dtoList)
        {
            // Only the step DTO ids are used; each step is resolved through
            // RepositoryJobStepImpl's cache.
            list.add(RepositoryJobStepImpl.getInstance(job.getId()));
        }
        return list;
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getName()
     */
    public String getName()
    {
        return dto.getName();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getStartTime()
     */
    public Date getStartTime()
    {
        return dto.getStartTime();
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getStatus()
     */
    public Progress getStatus()
    {
        // setStatusInfo writes the status text with status.toString(), and this method reads it
        // back with Progress.valueOf.
        return Progress.valueOf(dto.getStatus());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#getType()
     */
    public RepositoryJobType getType()
    {
        return RepositoryJobTypeImpl.getInstance(dto.getTypeId());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#setInfo(java.lang.String,
     *      java.lang.String)
     */
    public void setInfo(String fieldName, String value)
    {
        getPersistence().setJobInfo(dto, fieldName, value);
        this.dto = getPersistence().getJob(dto.getId());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#setStatusInfo(com.hp.asi.core.api.common.Progress,
     *      java.util.Date, java.util.Date)
     */
    public void setStatusInfo(Progress status, Date startTime, Date endTime)
    {
        // status has to be non-null, since toString is called on it before anything is written.
        getPersistence().setJobStatusInfo(dto, status.toString(), startTime, endTime);
        this.dto = getPersistence().getJob(dto.getId());
    }

    /**
     * @see com.hp.asi.core.api.repository.RepositoryJob#setConfiguration(com.hp.asi.core.api.repository.RepositoryConfiguration)
     */
    public void setConfiguration(RepositoryConfiguration configuration)
    {
        // The configuration's string id has to end in an underscore and a number, for example
        // "..._9" gives 9; the configuration DTO is then loaded by that id.
        int id = RepositoryHelper.fromIdentifier(configuration.getId());
        RepositoryConfigurationDTO configDTO = getPersistence().getConfiguration(id);
        getPersistence().setJobConfigurationInfo(dto, configDTO);
        // Unlike the other setters, the reloaded record only supplies its configuration id to the
        // held DTO; the other fields stay as they were loaded before.
        RepositoryJobDTO newdto = getPersistence().getJob(dto.getId());
        dto.setConfigurationId(newdto.getConfigurationId());
    }

	/* (non-Javadoc)
     * @see com.hp.asi.core.api.repository.RepositoryJob#getTimestamp()
     */
    public Date getTimestamp()
    {
	    return dto.getTimestamp();
    }
}
