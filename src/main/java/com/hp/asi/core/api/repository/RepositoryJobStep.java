package com.hp.asi.core.api.repository;

import com.hp.asi.core.api.common.Progress;
import java.util.Date;

/**
 * Repository view of one job step, as the repository hands it to callers.
 */
public interface RepositoryJobStep
{
    String getDescription();
    Date getEndTime();
    String getFlowId();
    String getId();
    RepositoryJob getJob();
    String getMessage();
    String getName();
    int getSequenceNumber();
    Date getStartTime();
    Progress getStatus();
    RepositoryJobTypeStep getType();
    void setFlowId(String flowID);
    void setStatusInfo(Progress status, Date startTime, Date endTime, String message);
    RepositoryUserExitStep getUserExit();
    boolean isUserExit();
}
