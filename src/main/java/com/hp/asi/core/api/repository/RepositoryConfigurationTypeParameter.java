package com.hp.asi.core.api.repository;

import com.hp.asi.core.api.common.DataType;

/**
 * Repository view of one configuration type parameter, as the repository hands it to callers.
 */
public interface RepositoryConfigurationTypeParameter
{
    DataType getDataType();
    String getId();
    String getName();
    RepositoryConfigurationType getOwner();
    String getDescription();
    RepositoryEntityType getEntityType();
    boolean isEncrypted();
    boolean isUserInput();
    boolean isValueType();
    Integer getMaxQuantity();
    Integer getMinQuantity();
}
