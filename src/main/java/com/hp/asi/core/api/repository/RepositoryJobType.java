package com.hp.asi.core.api.repository;

import java.util.List;

/**
 * Repository view of one job type, as the repository hands it to callers.
 */
public interface RepositoryJobType
{
    RepositoryConfigurationType getConfigurationType();
    String getDescription();
    String getId();
    List<? extends RepositoryJob> getInstances();
    List<? extends RepositoryJobTypeStep> getJobTypeSteps();
    String getName();
    String getCancelWorkflowFactoryName();
    String getCancelWorkflowName();
}
