/*
 * Gives read access to one stored configuration, meaning its parameters, jobs and type, and lets
 * callers rename and redescribe it through setInfo.
 */
package com.hp.asi.core.api.repository;

import java.util.Date;
import java.util.List;

/**
 * Repository view of one configuration, as the repository hands it to callers.
 */
public interface RepositoryConfiguration
{
    List<? extends RepositoryConfigurationParameter> getConfigurationParameters();
    String getDescription();
    String getId();
    List<? extends RepositoryJob> getJobs();
    String getName();
    RepositoryConfigurationParameter getParameter(RepositoryConfigurationTypeParameter identifier);
    RepositoryConfigurationParameter getParameter(String name);
    RepositoryConfigurationType getType();
    /**
     * Pass this value as lastModifiedDate to RepositoryFactory.updateConfiguration, which declares
     * AlreadyModifiedException for stale changes.
     */
    Date getTimestamp();
    void setInfo(String name, String description);
}
