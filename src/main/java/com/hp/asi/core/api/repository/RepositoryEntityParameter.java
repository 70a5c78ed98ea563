package com.hp.asi.core.api.repository;

import com.hp.asi.core.api.common.DataType;
import java.util.List;

/**
 * Repository view of one entity parameter, as the repository hands it to callers.
 */
public interface RepositoryEntityParameter
{
    DataType getDataType();
    String getId();
    String getName();
    RepositoryEntity getOwner();
    RepositoryEntityTypeParameter getType();
    boolean isEncrypted();
    boolean isUserInput();
    boolean isValueType();
    List<RepositoryEntity> getEntities();
    List<String> getValues();
    void setEntities(List<RepositoryEntity> entities);
    void setValues(List<String> values);
}
