package com.hp.asi.core.api.repository;

import java.util.Map;

/**
 * Repository view of one user exit step, as the repository hands it to callers.
 */
public interface RepositoryUserExitStep
{
    String getId();
    String getName();
    String getDescription();
    RepositoryEntity getHost();
    String getUsername();
    String getPassword();
    String getCommand();
    Map<String, byte[]> getFileContent();
    boolean isUserIntervention();
}
