package com.hp.asi.core.api.common;

/**
 * Status of a job or job step; the repository stores its name.
 */
public enum Progress
{
   NOT_STARTED, IN_PROGRESS, COMPLETED, CANCELLING, CANCELLED, CANCEL_FAILED, CANCEL_SCHEDULED
}
