package com.hp.asi.core.api.repository;

import java.util.List;

/**
 * Repository view of one query, as the repository hands it to callers.
 */
public interface RepositoryQuery
{
    String getDescription();
    RepositoryEntityType getEntityType();
    String getId();
    String getName();
    RepositoryQueryParameter getParameter(String name);
    List<? extends RepositoryQueryParameter> getParameters();
    String getQueryClass();
}
