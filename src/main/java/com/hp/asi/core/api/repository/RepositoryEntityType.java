package com.hp.asi.core.api.repository;

import java.util.List;

/**
 * Repository view of one entity type, as the repository hands it to callers.
 */
public interface RepositoryEntityType
{
    String getId();
    String getDescription();
    String getName();
    List<? extends RepositoryEntity> getInstances();
    RepositoryEntityTypeParameter getParameter(String name);
    List<? extends RepositoryEntityTypeParameter> getParameters();
    List<? extends RepositoryQuery> getQueries();
    List<? extends RepositoryEntityType> getSubTypes();
    RepositoryEntityType getSuperType();
    boolean isAbstract();
}
