package com.hp.asi.core.api.repository;

import com.hp.asi.core.api.common.DataType;

/**
 * Repository view of one entity type parameter, as the repository hands it to callers.
 */
public interface RepositoryEntityTypeParameter
{
    DataType getDataType();
    String getDescription();
    RepositoryEntityType getEntityType();
    String getId();
    String getName();
    RepositoryEntityType getOwner();
    boolean isEncrypted();
    boolean isUserInput();
    boolean isValueType();
    Integer getMaxQuantity();
    Integer getMinQuantity();
}
