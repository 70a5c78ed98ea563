package com.hp.asi.core.api.common;

/**
 * Severity of a logged message.
 */
public enum Severity
{
   DEBUG, INFORMATION, ERROR
}
