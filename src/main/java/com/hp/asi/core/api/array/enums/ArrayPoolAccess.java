package com.hp.asi.core.api.array.enums;

/**
 * Access level granted to a storage array's pool.
 */
public enum ArrayPoolAccess
{
   READ_ONLY, READ_WRITE
}
