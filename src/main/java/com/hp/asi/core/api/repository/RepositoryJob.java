/*
 * Exposes one job: its configuration, steps, status with start and end times, and a
 * string-to-string job data map that either addJobData overload adds to.
 */
package com.hp.asi.core.api.repository;

import com.hp.asi.core.api.common.Progress;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Repository view of one job, as the repository hands it to callers.
 */
public interface RepositoryJob
{
    void addJobData(Map<String, String> jobData);
    void addJobData(String key, String data);
    RepositoryConfiguration getConfiguration();
    String getDescription();
    Date getEndTime();
    String getId();
    Map<String, String> getJobData();
    String getJobData(String key);
    List<? extends RepositoryJobStep> getJobSteps();
    String getName();
    Date getStartTime();
    Progress getStatus();
    RepositoryJobType getType();
    void setInfo(String fieldName, String value);
    /**
     * Sets the status and both times in a single call, so a caller cannot set one of them without
     * the others.
     */
    void setStatusInfo(Progress status, Date startTime, Date endTime);
    void setConfiguration(RepositoryConfiguration configuration);
    Date getTimestamp();
}
