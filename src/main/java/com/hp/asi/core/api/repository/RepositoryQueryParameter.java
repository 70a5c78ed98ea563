package com.hp.asi.core.api.repository;

import com.hp.asi.core.api.common.DataType;

/**
 * Repository view of one query parameter, as the repository hands it to callers.
 */
public interface RepositoryQueryParameter
{
    DataType getDataType();
    String getDescription();
    RepositoryEntityType getEntityType();
    String getId();
    String getName();
    RepositoryQuery getOwner();
    boolean isEncrypted();
    boolean isValueType();
    Integer getMaxQuantity();
    Integer getMinQuantity();
    boolean isUserInput();
    boolean isOptional();
}
