package com.hp.asi.core.api.common;

/**
 * Data type of a parameter's values; the repository stores its name.
 */
public enum DataType
{
   BOOLEAN, INTEGER, FLOAT, DOUBLE, LONG, STRING, OBJECT, SHORT
}
