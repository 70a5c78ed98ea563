package com.hp.asi.core.api.repository;

import java.util.Map;

/**
 * Repository view of one user exit type, as the repository hands it to callers.
 */
public interface RepositoryUserExitType extends RepositoryJobTypeStep
{
    RepositoryUserExitType constructUserExitType(String identifier, String name, String description, String host, String command, String username, String password, boolean userIntervention, Map<String, byte[]> fileContent);
}
