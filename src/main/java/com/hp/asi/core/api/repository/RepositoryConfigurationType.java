package com.hp.asi.core.api.repository;

import java.util.List;

/**
 * Repository view of one configuration type, as the repository hands it to callers.
 */
public interface RepositoryConfigurationType
{
    String getDescription();
    String getId();
    List<? extends RepositoryConfiguration> getInstances();
    String getName();
    List<? extends RepositoryConfigurationTypeParameter> getParameters();
    RepositoryConfigurationTypeParameter getParameter(String name);
    List<? extends RepositoryConfigurationType> getSubTypes();
    RepositoryConfigurationType getSuperType();
    boolean isAbstract();
}
