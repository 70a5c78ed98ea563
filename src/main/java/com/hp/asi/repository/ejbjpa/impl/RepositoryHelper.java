/*
 * Static helpers for the implementation classes. They convert between numeric DTO ids and the
 * string identifiers the wrappers expose, and they split and rejoin job data values longer than
 * RepositoryFactoryImpl.MAX_PARAMETER_VALUE_LENGTH.
 */
package com.hp.asi.repository.ejbjpa.impl;

import java.util.HashMap;
import java.util.Map;

public class RepositoryHelper
{
    /**
     * Parses the text after the last underscore, so "RepositoryJobImpl_7" gives 7; with no
     * underscore the whole string is parsed.
     */
    static int fromIdentifier(String id)
    {
        return Integer.parseInt(id.substring(id.lastIndexOf('_') + 1));
    }

    static String toIdentifier(String type, int id)
    {
        return type + '_' + id;
    }

    /**
     * Joins key-part1, key-part2 and so on until the first missing number; if nothing was joined,
     * it falls back to the plain key.
     */
    static String getJobData(Map<String, String> jobData, String key)
    {
        String retVal;
        String partKey = key + "-part";
        int partCount = 1;
        retVal = new String();
        String keyPart = jobData.get(partKey + String.valueOf(partCount));
        while (keyPart != null)
        {
            retVal = retVal + keyPart;
            partCount++;
            keyPart = jobData.get(partKey + String.valueOf(partCount));
        }

        if (retVal.length() > 0)
            return retVal;

        return jobData.get(key);
    }

    /**
     * With a limit of 4, "abcdefghij" gives key-part1 "abcd", key-part2 "efgh" and key-part3 "ij";
     * an empty string gives an empty map.
     */
    static Map<String, String> splitData(String key, String data)
    {
        int maxLength = RepositoryFactoryImpl.MAX_PARAMETER_VALUE_LENGTH;
        int partNum = 1;

        String partKey = key + "-part";
        Map<String, String> map = new HashMap<String, String>();
        String dataPart = data;

        while (dataPart.length() > maxLength)
        {
            String sbData = dataPart.substring(0, maxLength);
            dataPart = dataPart.substring(maxLength);
            map.put(partKey + partNum++, sbData);
        }

        if (dataPart.length() > 0)
        {
            map.put(partKey + partNum, dataPart);
        }
        return map;
    }
}
