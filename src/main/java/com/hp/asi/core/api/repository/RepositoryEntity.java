package com.hp.asi.core.api.repository;

import java.util.Date;
import java.util.List;

/**
 * Repository view of one entity, as the repository hands it to callers.
 */
public interface RepositoryEntity
{
    String getDescription();
    String getId();
    String getName();
    RepositoryEntityParameter getParameter(RepositoryEntityTypeParameter type);
    RepositoryEntityParameter getParameter(String type);
    List<? extends RepositoryEntityParameter> getParameters();
    RepositoryEntityType getType();
    void setInfo(String fieldName, String value);
    Date getTimestamp();
}
