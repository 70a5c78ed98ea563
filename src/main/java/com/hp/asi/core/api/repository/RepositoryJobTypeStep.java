package com.hp.asi.core.api.repository;

/**
 * Repository view of one job type step, as the repository hands it to callers.
 */
public interface RepositoryJobTypeStep
{
    String getDescription();
    String getId();
    String getName();
    int getSequenceNumber();
    String getWorkflowFactory();
    String getWorkflowName();
    RepositoryJobType getOwner();
    boolean isOptional();
    boolean isUserIntervention();
}
