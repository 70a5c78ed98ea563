/*
 * Puts a read-through memo layer in front of another RepositoryPersistenceHelper held in the field
 * source. A read looks in a map first and calls source only on a miss, then stores what came back
 * under the same key. Per-instance results (configurations, entities, jobs, their parameters, job
 * data, removability, durations and storage pool access) live in a Cache object. Each write
 * forwards to source and then drops that whole object, and the next read builds a fresh one
 * lazily. Type-level lookups live in a KnowledgeCache that nothing here resets. Every public
 * method except equals, hashCode and toString is synchronized on the wrapper, and both caches'
 * plain HashMaps rely on that one lock.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.repository.PersistenceFailedException;
import com.hp.asi.core.api.repository.PersistenceNotInitializedException;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationTypeDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryConfigurationTypeParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityTypeDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryEntityTypeParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobStepDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobTypeDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryJobTypeStepDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryQueryDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryQueryParameterDTO;
import com.hp.asi.repository.ejbjpa.facade.RepositoryUserExitStepDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a {@code RepositoryPersistenceHelper} and caches the results of previously executed queries.
 * Instance data is cleared whenever it is modified through this helper; type knowledge is kept for the lifetime of the helper.
 */
public class RepositoryPersistenceHelperCached implements RepositoryPersistenceHelper {

    /**
     * Holds the per-instance memo data: three whole-table lists, the last duration, and one map
     * per kind of lookup. Each map stays null until its first put. Each getter returns null both
     * when its map does not exist yet and when the key is absent, and the outer class treats
     * either case as a miss. A setter that stores a null value therefore changes nothing visible,
     * so a key for which source returns null is fetched from source again on every call. The outer
     * class never removes single entries from this object except in the storage pool map; it
     * replaces the whole object instead.
     */
    private class Cache {

        /**
         * Boxed so that null can mean "not loaded yet". Both clearCache, by discarding the Cache,
         * and updateMostRecentDuration, by storing null here, force the next getMostRecentDuration
         * to ask source.
         */
        private Long mostRecentDuration = null;

        /**
         * Whole-table results of getAllEntities, getAllConfigurations and getAllJobs. Null means
         * not fetched since this Cache was created. The list stored is the same instance later
         * handed to every caller; this class makes no copy.
         */
        private List<RepositoryEntityDTO> allEntities = null;

        private List<RepositoryConfigurationDTO> allConfigurations = null;

        private List<RepositoryJobDTO> allJobs = null;

        /**
         * Configuration lookups by id, name, configuration type and job type. The two maps keyed
         * by type DTOs find entries through the DTO classes' own equals and hashCode, as HashMap
         * does for any key.
         */
        private Map<Integer, RepositoryConfigurationDTO> repositoryConfigurationsByID = null;
        private Map<String, RepositoryConfigurationDTO> repositoryConfigurationsByName = null;
        private Map<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationDTO>> repositoryConfigurationsByType = null;
        private Map<RepositoryJobTypeDTO, List<RepositoryConfigurationDTO>> repositoryConfigurationsByJobType = null;

        private Map<Integer, RepositoryConfigurationParameterDTO> repositoryConfigurationParametersByID = null;
        /**
         * Keyed by the text typeParameterId + "_" + configurationId, built in
         * getConfigurationParameter(typeParamater, parameterRepository). For example, type
         * parameter 4 and configuration 17 give the key 4_17.
         */
        private Map<String, RepositoryConfigurationParameterDTO> repositoryConfigurationParametersByDTOAndDTO = null;
        /**
         * Keyed by configurationId + "_" + name, built in getConfigurationParameterByName. For
         * example, configuration 17 and name size give 17_size, and a null name gives 17_null,
         * because string concatenation writes null as that text.
         */
        private Map<String, RepositoryConfigurationParameterDTO> repositoryConfigurationParametersByDTOAndName = null;
        private Map<RepositoryConfigurationDTO, List<RepositoryConfigurationParameterDTO>> repositoryConfigurationParametersByConfiguration = null;

        /**
         * Entity lookups. The id map uses the int id autoboxed to Integer, and Integer keys
         * compare by value, so boxing in different calls still finds the same entry.
         */
        private Map<Integer, RepositoryEntityDTO> repositoryEntityById = null;
        /**
         * Keyed by entityTypeId + "_" + name, built in getEntityByTypeAndName. For example, type 3
         * and name alpha give 3_alpha.
         */
        private Map<String, RepositoryEntityDTO> repositoryEntityByTypeAndName = null;
        /**
         * Keyed by the canonical string from generateQueryParametersKey rather than by the
         * caller's map. Two query maps with the same ids and values therefore share one entry,
         * whatever their iteration order or map class.
         */
        private Map<String, List<RepositoryEntityDTO>> repositoryEntitiesByQueryParameters = null;
        private Map<RepositoryEntityTypeDTO, List<RepositoryEntityDTO>> repositoryEntitiesByType = null;

        private Map<Integer, RepositoryEntityParameterDTO> repositoryEntityParametersByID = null;
        /**
         * Keyed by entityTypeParameterId + "_" + entityId from getEntityParameter(typeParamater,
         * parameterEntity). For example, type parameter 8 and entity 21 give 8_21.
         */
        private Map<String, RepositoryEntityParameterDTO> repositoryEntityParametersByDTOAndDTO = null;
        /**
         * Keyed by entityId + "_" + name from getEntityParameterByName. For example, entity 21 and
         * name size give 21_size.
         */
        private Map<String, RepositoryEntityParameterDTO> repositoryEntityParametersByDTOAndName = null;
        private Map<RepositoryEntityDTO, List<RepositoryEntityParameterDTO>> repositoryEntityParametersByEntity = null;

        private Map<Integer, RepositoryJobDTO> repositoryJobsByID = null;
        private Map<String, RepositoryJobDTO> repositoryJobsByName = null;
        /**
         * Per-job key/value data, keyed by the job DTO. Any addJobData or removeJobData call drops
         * the whole Cache, so a stale map is not served after a write made through this wrapper.
         */
        private Map<RepositoryJobDTO, Map<String, String>> repositoryJobData = null;
        private Map<RepositoryConfigurationDTO, List<RepositoryJobDTO>> repositoryJobsByConfiguration = null;
        private Map<RepositoryJobTypeDTO, List<RepositoryJobDTO>> repositoryJobsByType = null;

        private Map<Integer, RepositoryJobStepDTO> repositoryJobStepsByID = null;
        private Map<RepositoryJobDTO, List<RepositoryJobStepDTO>> repositoryJobStepsByJob = null;

        private Map<Integer, RepositoryUserExitStepDTO> repositoryUserExitStepsByID = null;

        /**
         * Parameter lists per query. These sit in the instance cache and are dropped on every
         * write, while the queries themselves (getQuery, getQueries) sit in KnowledgeCache and are
         * kept.
         */
        private Map<RepositoryQueryDTO, List<RepositoryQueryParameterDTO>> repositoryQueryParameters = null;

        /**
         * Boolean wrappers so null can mean "not asked yet". Source answers with a primitive
         * boolean, so once an answer is stored it is never null and later calls hit.
         */
        private Map<RepositoryConfigurationDTO, Boolean> isConfigurationRemovable = null;

        /**
         * Keyed by the int entity id boxed to Integer, not by the entity DTO as
         * isConfigurationRemovable is.
         */
        private Map<Integer, Boolean> isEntityRemovable = null;

        //This map will contain a key value pair relationship which will provide the storage pool names (values) belonging to an
        //entity (key). The value (second map) will contain the storage name (key) and access level (value).
        private Map<Integer, Map<String, ArrayPoolAccess>> arrayStoragePools = null;

        /**
         * Creates the outer map and then the per-entity inner map on demand, then records the
         * level for the pool. A second call for the same entity and pool overwrites the earlier
         * level. A null level is stored, but getStorageAuthorization reads it back as a miss.
         */
        public void setStorageAuthorization(int serverModelEntityId, String storagePoolName, ArrayPoolAccess level) {
            if (arrayStoragePools == null) {
                arrayStoragePools = new HashMap<Integer, Map<String, ArrayPoolAccess>>();
            }

            Map<String, ArrayPoolAccess> sPoolEntityMap = arrayStoragePools.get(serverModelEntityId);
            if (sPoolEntityMap == null) {
                sPoolEntityMap = new HashMap<String, ArrayPoolAccess>();
                arrayStoragePools.put(serverModelEntityId,sPoolEntityMap);
            }
            sPoolEntityMap.put(storagePoolName,level);
        }

        /**
         * Returns null in three cases that callers cannot tell apart: no storage map yet, no map
         * for this entity, or no entry for this pool.
         */
        public ArrayPoolAccess getStorageAuthorization(int serverModelEntityId, String storagePoolName) {
            if (arrayStoragePools != null) {
                Map<String, ArrayPoolAccess> sPoolEntityMap = arrayStoragePools.get(serverModelEntityId);
                if (sPoolEntityMap != null) {
                    return sPoolEntityMap.get(storagePoolName);
                }
            }
            return null;
        }

        /**
         * Returns the live inner map held by this cache, not a copy. The outer
         * getStorageArrayPoolAccess hands that map to its callers, so any change a caller makes to
         * it changes what later lookups see.
         */
        public Map<String, ArrayPoolAccess> getStorageAuthorization(int serverModelEntityId) {
            if (arrayStoragePools != null) {
                return arrayStoragePools.get(serverModelEntityId);
            }
            return null;
        }
        /**
         * Plain setter. Null is a valid argument and marks the duration as unloaded.
         */
        public void setMostRecentDuration(Long mostRecentDuration) {
            this.mostRecentDuration = mostRecentDuration;
        }

        public Long getMostRecentDuration() {
            return mostRecentDuration;
        }

        /**
         * Plain accessors for the three whole-table lists. Null means not loaded; an empty list
         * from source is a real hit.
         */
        public List<RepositoryEntityDTO> getAllEntities() {
            return allEntities;
        }

        public void setAllEntities(List<RepositoryEntityDTO> allEntities) {
            this.allEntities = allEntities;
        }

        public List<RepositoryConfigurationDTO> getAllConfigurations() {
            return allConfigurations;
        }

        public void setAllConfigurations(List<RepositoryConfigurationDTO> allConfigurations) {
            this.allConfigurations = allConfigurations;
        }

        public List<RepositoryJobDTO> getAllJobs() {
            return allJobs;
        }

        public void setAllJobs(List<RepositoryJobDTO> allJobs) {
            this.allJobs = allJobs;
        }

        /**
         * Pattern shared by every keyed getter/setter pair below. The getter returns null before
         * the map exists. The setter creates a HashMap on first use and then puts, replacing any
         * earlier value for the same key. HashMap accepts a null key and null values, so neither
         * call throws on null input.
         */
        public RepositoryConfigurationDTO getRepositoryConfigurationsByID(Integer key) {
            if (repositoryConfigurationsByID == null) {
                return null;
            }
            return repositoryConfigurationsByID.get(key);
        }

        /**
         * Integer keys arrive autoboxed from the int ids the outer methods take, for example
         * getConfiguration(17) stores under Integer 17.
         */
        public void setRepositoryConfigurationsByID(Integer key, RepositoryConfigurationDTO value) {
            if (repositoryConfigurationsByID == null) {
                repositoryConfigurationsByID = new HashMap<Integer, RepositoryConfigurationDTO>();
            }
            repositoryConfigurationsByID.put(key, value);
        }

        public RepositoryConfigurationDTO getRepositoryConfigurationsByName(String key) {
            if (repositoryConfigurationsByName == null) {
                return null;
            }
            return repositoryConfigurationsByName.get(key);
        }

        /**
         * Keyed by the name exactly as passed. No trimming or case folding is done, so names that
         * differ in case become separate entries.
         */
        public void setRepositoryConfigurationsByName(String key, RepositoryConfigurationDTO value) {
            if (repositoryConfigurationsByName == null) {
                repositoryConfigurationsByName = new HashMap<String, RepositoryConfigurationDTO>();
            }
            repositoryConfigurationsByName.put(key, value);
        }

        public List<RepositoryConfigurationDTO> getRepositoryConfigurationsByType(RepositoryConfigurationTypeDTO key) {
            if (repositoryConfigurationsByType == null) {
                return null;
            }
            return repositoryConfigurationsByType.get(key);
        }

        public void setRepositoryConfigurationsByType(RepositoryConfigurationTypeDTO key, List<RepositoryConfigurationDTO> value) {
            if (repositoryConfigurationsByType == null) {
                repositoryConfigurationsByType = new HashMap<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationDTO>>();
            }
            repositoryConfigurationsByType.put(key, value);
        }

        public List<RepositoryConfigurationDTO> getRepositoryConfigurationsByJobType(RepositoryJobTypeDTO key) {
            if (repositoryConfigurationsByJobType == null) {
                return null;
            }
            return repositoryConfigurationsByJobType.get(key);
        }

        public void setRepositoryConfigurationsByJobType(RepositoryJobTypeDTO key, List<RepositoryConfigurationDTO> value) {
            if (repositoryConfigurationsByJobType == null) {
                repositoryConfigurationsByJobType = new HashMap<RepositoryJobTypeDTO, List<RepositoryConfigurationDTO>>();
            }
            repositoryConfigurationsByJobType.put(key, value);
        }

        public RepositoryConfigurationParameterDTO getRepositoryConfigurationParametersByID(Integer key) {
            if (repositoryConfigurationParametersByID == null) {
                return null;
            }
            return repositoryConfigurationParametersByID.get(key);
        }

        public void setRepositoryConfigurationParametersByID(Integer key, RepositoryConfigurationParameterDTO value) {
            if (repositoryConfigurationParametersByID == null) {
                repositoryConfigurationParametersByID = new HashMap<Integer, RepositoryConfigurationParameterDTO>();
            }
            repositoryConfigurationParametersByID.put(key, value);
        }

        /**
         * The key must be the typeParameterId_configurationId text that the outer caller builds;
         * this class only stores and reads it.
         */
        public RepositoryConfigurationParameterDTO getRepositoryConfigurationParametersByDTOAndDTO(String key) {
            if (repositoryConfigurationParametersByDTOAndDTO == null) {
                return null;
            }
            return repositoryConfigurationParametersByDTOAndDTO.get(key);
        }

        public void setRepositoryConfigurationParametersByDTOAndDTO(String key, RepositoryConfigurationParameterDTO value) {
            if (repositoryConfigurationParametersByDTOAndDTO == null) {
                repositoryConfigurationParametersByDTOAndDTO = new HashMap<String, RepositoryConfigurationParameterDTO>();
            }
            repositoryConfigurationParametersByDTOAndDTO.put(key, value);
        }

        public RepositoryConfigurationParameterDTO getRepositoryConfigurationParametersByDTOAndName(String key) {
            if (repositoryConfigurationParametersByDTOAndName == null) {
                return null;
            }
            return repositoryConfigurationParametersByDTOAndName.get(key);
        }

        public void setRepositoryConfigurationParametersByDTOAndName(String key, RepositoryConfigurationParameterDTO value) {
            if (repositoryConfigurationParametersByDTOAndName == null) {
                repositoryConfigurationParametersByDTOAndName = new HashMap<String, RepositoryConfigurationParameterDTO>();
            }
            repositoryConfigurationParametersByDTOAndName.put(key, value);
        }

        public List<RepositoryConfigurationParameterDTO> getRepositoryConfigurationParametersByConfiguration(RepositoryConfigurationDTO key) {
            if (repositoryConfigurationParametersByConfiguration == null) {
                return null;
            }
            return repositoryConfigurationParametersByConfiguration.get(key);
        }

        public void setRepositoryConfigurationParametersByConfiguration(RepositoryConfigurationDTO key, List<RepositoryConfigurationParameterDTO> value) {
            if (repositoryConfigurationParametersByConfiguration == null) {
                repositoryConfigurationParametersByConfiguration = new HashMap<RepositoryConfigurationDTO, List<RepositoryConfigurationParameterDTO>>();
            }
            repositoryConfigurationParametersByConfiguration.put(key, value);
        }

        /**
         * Used by getEntity(int). The same entity reached through getEntityByTypeAndName is stored
         * separately under its text key, so the two paths fill their maps independently.
         */
        public RepositoryEntityDTO getRepositoryEntityById(Integer key) {
            if (repositoryEntityById == null) {
                return null;
            }
            return repositoryEntityById.get(key);
        }

        public void setRepositoryEntityById(Integer key, RepositoryEntityDTO value) {
            if (repositoryEntityById == null) {
                repositoryEntityById = new HashMap<Integer, RepositoryEntityDTO>();
            }
            repositoryEntityById.put(key, value);
        }

        /**
         * The key is the typeId_name text built by the outer getEntityByTypeAndName.
         */
        public RepositoryEntityDTO getRepositoryEntityByTypeAndName(String key) {
            if (repositoryEntityByTypeAndName == null) {
                return null;
            }
            return repositoryEntityByTypeAndName.get(key);
        }

        public void setRepositoryEntityByTypeAndName(String key, RepositoryEntityDTO value) {
            if (repositoryEntityByTypeAndName == null) {
                repositoryEntityByTypeAndName = new HashMap<String, RepositoryEntityDTO>();
            }
            repositoryEntityByTypeAndName.put(key, value);
        }

        public RepositoryEntityParameterDTO getRepositoryEntityParametersByID(Integer key) {
            if (repositoryEntityParametersByID == null) {
                return null;
            }
            return repositoryEntityParametersByID.get(key);
        }

        public void setRepositoryEntityParametersByID(Integer key, RepositoryEntityParameterDTO value) {
            if (repositoryEntityParametersByID == null) {
                repositoryEntityParametersByID = new HashMap<Integer, RepositoryEntityParameterDTO>();
            }
            repositoryEntityParametersByID.put(key, value);
        }

        public RepositoryEntityParameterDTO getRepositoryEntityParametersByDTOAndDTO(String key) {
            if (repositoryEntityParametersByDTOAndDTO == null) {
                return null;
            }
            return repositoryEntityParametersByDTOAndDTO.get(key);
        }

        public void setRepositoryEntityParametersByDTOAndDTO(String key, RepositoryEntityParameterDTO value) {
            if (repositoryEntityParametersByDTOAndDTO == null) {
                repositoryEntityParametersByDTOAndDTO = new HashMap<String, RepositoryEntityParameterDTO>();
            }
            repositoryEntityParametersByDTOAndDTO.put(key, value);
        }

        public RepositoryEntityParameterDTO getRepositoryEntityParametersByDTOAndName(String key) {
            if (repositoryEntityParametersByDTOAndName == null) {
                return null;
            }
            return repositoryEntityParametersByDTOAndName.get(key);
        }

        public void setRepositoryEntityParametersByDTOAndName(String key, RepositoryEntityParameterDTO value) {
            if (repositoryEntityParametersByDTOAndName == null) {
                repositoryEntityParametersByDTOAndName = new HashMap<String, RepositoryEntityParameterDTO>();
            }
            repositoryEntityParametersByDTOAndName.put(key, value);
        }

        public List<RepositoryEntityParameterDTO> getRepositoryEntityParametersByEntity(RepositoryEntityDTO key) {
            if (repositoryEntityParametersByEntity == null) {
                return null;
            }
            return repositoryEntityParametersByEntity.get(key);
        }

        public void setRepositoryEntityParametersByEntity(RepositoryEntityDTO key, List<RepositoryEntityParameterDTO> value) {
            if (repositoryEntityParametersByEntity == null) {
                repositoryEntityParametersByEntity = new HashMap<RepositoryEntityDTO, List<RepositoryEntityParameterDTO>>();
            }
            repositoryEntityParametersByEntity.put(key, value);
        }

        public RepositoryJobDTO getRepositoryJobsByID(Integer key) {
            if (repositoryJobsByID == null) {
                return null;
            }
            return repositoryJobsByID.get(key);
        }

        public void setRepositoryJobsByID(Integer key, RepositoryJobDTO value) {
            if (repositoryJobsByID == null) {
                repositoryJobsByID = new HashMap<Integer, RepositoryJobDTO>();
            }
            repositoryJobsByID.put(key, value);
        }

        public RepositoryJobDTO getRepositoryJobsByName(String key) {
            if (repositoryJobsByName == null) {
                return null;
            }
            return repositoryJobsByName.get(key);
        }

        public void setRepositoryJobsByName(String key, RepositoryJobDTO value) {
            if (repositoryJobsByName == null) {
                repositoryJobsByName = new HashMap<String, RepositoryJobDTO>();
            }
            repositoryJobsByName.put(key, value);
        }

        /**
         * The stored value is the map source returned, and later callers receive that same map
         * object.
         */
        public Map<String, String> getRepositoryJobData(RepositoryJobDTO key) {
            if (repositoryJobData == null) {
                return null;
            }
            return repositoryJobData.get(key);
        }

        public void setRepositoryJobData(RepositoryJobDTO key, Map<String, String> value) {
            if (repositoryJobData == null) {
                repositoryJobData = new HashMap<RepositoryJobDTO, Map<String, String>>();
            }
            repositoryJobData.put(key, value);
        }

        public List<RepositoryJobDTO> getRepositoryJobsByConfiguration(RepositoryConfigurationDTO key) {
            if (repositoryJobsByConfiguration == null) {
                return null;
            }
            return repositoryJobsByConfiguration.get(key);
        }

        public void setRepositoryJobsByConfiguration(RepositoryConfigurationDTO key, List<RepositoryJobDTO> value) {
            if (repositoryJobsByConfiguration == null) {
                repositoryJobsByConfiguration = new HashMap<RepositoryConfigurationDTO, List<RepositoryJobDTO>>();
            }
            repositoryJobsByConfiguration.put(key, value);
        }

        public List<RepositoryJobDTO> getRepositoryJobsByType(RepositoryJobTypeDTO key) {
            if (repositoryJobsByType == null) {
                return null;
            }
            return repositoryJobsByType.get(key);
        }

        public void setRepositoryJobsByType(RepositoryJobTypeDTO key, List<RepositoryJobDTO> value) {
            if (repositoryJobsByType == null) {
                repositoryJobsByType = new HashMap<RepositoryJobTypeDTO, List<RepositoryJobDTO>>();
            }
            repositoryJobsByType.put(key, value);
        }

        public RepositoryJobStepDTO getRepositoryJobStepsByID(Integer key) {
            if (repositoryJobStepsByID == null) {
                return null;
            }
            return repositoryJobStepsByID.get(key);
        }

        public void setRepositoryJobStepsByID(Integer key, RepositoryJobStepDTO value) {
            if (repositoryJobStepsByID == null) {
                repositoryJobStepsByID = new HashMap<Integer, RepositoryJobStepDTO>();
            }
            repositoryJobStepsByID.put(key, value);
        }

        public List<RepositoryJobStepDTO> getRepositoryJobStepsByJob(RepositoryJobDTO key) {
            if (repositoryJobStepsByJob == null) {
                return null;
            }
            return repositoryJobStepsByJob.get(key);
        }

        public void setRepositoryJobStepsByJob(RepositoryJobDTO key, List<RepositoryJobStepDTO> value) {
            if (repositoryJobStepsByJob == null) {
                repositoryJobStepsByJob = new HashMap<RepositoryJobDTO, List<RepositoryJobStepDTO>>();
            }
            repositoryJobStepsByJob.put(key, value);
        }

        /**
         * Keyed by entity type DTO. Separate from repositoryEntitiesByQueryParameters, so a type
         * query and a parameter query do not share results.
         */
        public void setRepositoryEntitiesByType(RepositoryEntityTypeDTO key, List<RepositoryEntityDTO> value) {
            if (repositoryEntitiesByType == null) {
                repositoryEntitiesByType = new HashMap<RepositoryEntityTypeDTO, List<RepositoryEntityDTO>>();
            }
            repositoryEntitiesByType.put(key, value);
        }

        public List<RepositoryEntityDTO> getRepositoryEntitiesByType(RepositoryEntityTypeDTO key) {
            if (repositoryEntitiesByType == null) {
                return null;
            }
            return repositoryEntitiesByType.get(key);
        }

        /**
         * Keyed by the user exit step id. modifyUserExits drops the whole Cache, so these entries
         * do not outlive a change made through this wrapper.
         */
        public void setRepositoryUserExitStepsByID(Integer key, RepositoryUserExitStepDTO value) {
            if (repositoryUserExitStepsByID == null) {
                repositoryUserExitStepsByID = new HashMap<Integer, RepositoryUserExitStepDTO>();
            }
            repositoryUserExitStepsByID.put(key, value);
        }

        public RepositoryUserExitStepDTO getRepositoryUserExitStepsByID(Integer key) {
            if (repositoryUserExitStepsByID == null) {
                return null;
            }
            return repositoryUserExitStepsByID.get(key);
        }

        public void setRepositoryQueryParameters(RepositoryQueryDTO key, List<RepositoryQueryParameterDTO> value) {
            if (repositoryQueryParameters == null) {
                repositoryQueryParameters = new HashMap<RepositoryQueryDTO, List<RepositoryQueryParameterDTO>>();
            }
            repositoryQueryParameters.put(key, value);
        }

        public List<RepositoryQueryParameterDTO> getRepositoryQueryParameters(RepositoryQueryDTO key) {
            if (repositoryQueryParameters == null) {
                return null;
            }
            return repositoryQueryParameters.get(key);
        }

        /**
         * Stores the answer per configuration DTO. Matching a later call relies on the DTO's
         * equals and hashCode.
         */
        public void setIsConfigurationRemovable(RepositoryConfigurationDTO key, Boolean value) {
            if (isConfigurationRemovable == null) {
                isConfigurationRemovable = new HashMap<RepositoryConfigurationDTO, Boolean>();
            }
            isConfigurationRemovable.put(key, value);
        }

        public Boolean getIsConfigurationRemovable(RepositoryConfigurationDTO key) {
            if (isConfigurationRemovable == null) {
                return null;
            }
            return isConfigurationRemovable.get(key);
        }

        public void setIsEntityRemovable(Integer key, Boolean value) {
            if (isEntityRemovable == null) {
                isEntityRemovable = new HashMap<Integer, Boolean>();
            }
            isEntityRemovable.put(key, value);
        }

        public Boolean getIsEntityRemovable(Integer key) {
            if (isEntityRemovable == null) {
                return null;
            }
            return isEntityRemovable.get(key);
        }

        /**
         * Builds the canonical text key first, so the stored entry can be found by any map with
         * the same ids and values.
         */
        public void setRepositoryEntitiesByQueryParameters(Map<RepositoryEntityTypeParameterDTO, Object> key, List<RepositoryEntityDTO> value) {

            String sortedKey = generateQueryParametersKey(key);

            if (repositoryEntitiesByQueryParameters == null) {
                repositoryEntitiesByQueryParameters = new HashMap<String, List<RepositoryEntityDTO>>();
            }
            repositoryEntitiesByQueryParameters.put(sortedKey, value);
        }

        /**
         * The key is built before the null check on the map. A null queryParameters map therefore
         * throws NullPointerException here in generateQueryParametersKey, before source is ever
         * called.
         */
        public List<RepositoryEntityDTO> getRepositoryEntitiesByQueryParameters(Map<RepositoryEntityTypeParameterDTO, Object> key) {

            String sortedKey = generateQueryParametersKey(key);

            if (repositoryEntitiesByQueryParameters == null) {
                return null;
            }
            return repositoryEntitiesByQueryParameters.get(sortedKey);
        }

        /**
         * Turns a parameter-to-value map into one order-independent string by collecting each type
         * parameter's id, writing its value as text, sorting the ids and joining them as id=value;
         * entries. For example, {param 12 -> "a", param 3 -> null} gives ids [12, 3], which sort
         * as strings to [12, 3], and the key 12=a;3=null;.
         */
        private String generateQueryParametersKey(Map<RepositoryEntityTypeParameterDTO, Object> key) {
            //sort key

            List<String> keyIds = new ArrayList<String>();
            Map<String, String> textValues = new HashMap<String, String>();
            String nullText = "null";
            for (Map.Entry<RepositoryEntityTypeParameterDTO, Object> entry : key.entrySet()) {
                // Only the type parameter's id goes into the key, so two different DTO objects
                // with the same id produce the same key. Calling getId on a null map key would
                // throw.
                String id = Integer.toString(entry.getKey().getId());
                Object value = entry.getValue();
                String textValue;
                // A null value is written as the literal text null, so the map's null entries take
                // part in the key like any other value.
                if (value == null) {
                    textValue = nullText;
                } else {
                    // Non-null values go through toString, so the key is only as distinct as the
                    // values' toString results. For example, Integer 5 and the String "5" both
                    // yield 5.
                    textValue = value.toString();
                }
                keyIds.add(id);
                textValues.put(id, textValue);
            }
            //sort the key ids
            Collections.sort(keyIds);


            // The ids were sorted as Strings, not numbers, which is lexicographic order: "12"
            // sorts before "3". Any fixed order works here, because only sameness of the key
            // matters.
            StringBuilder sb = new StringBuilder();
            for (String id : keyIds) {
                sb.append(id);
                sb.append("=");
                // Reads the value back by id. If two map entries shared an id, textValues keeps
                // the last one, and that id would appear twice in the key, both times with that
                // value.
                sb.append(textValues.get(id));
                sb.append(";");
            }
            String sortedKey = sb.toString();
            return sortedKey;
        }
    }

    /**
     * Holds type-level lookups for the wrapper's whole life; no method here discards it. Unlike
     * Cache, each getter creates its map on first access and returns the live map, so the outer
     * methods can call get on it directly without a null check. A missing key still reads as null.
     * The add methods do the writes and also create the map on demand.
     */
    private class KnowledgeCache {
        /**
         * Package-private field, unlike the Cache fields, so code in the same package could reach
         * it directly; the outer class goes through the accessors.
         */
        Map<String, RepositoryConfigurationTypeDTO> repositoryConfigurationTypesByName = null;

        public Map<String, RepositoryConfigurationTypeDTO> getRepositoryConfigurationTypesByName() {
            if (repositoryConfigurationTypesByName == null) {
                repositoryConfigurationTypesByName = new HashMap<String, RepositoryConfigurationTypeDTO>();
            }
            return repositoryConfigurationTypesByName;
        }

        public void addRepositoryConfigurationTypesByName(String key, RepositoryConfigurationTypeDTO value) {
            if (repositoryConfigurationTypesByName == null) {
                repositoryConfigurationTypesByName = new HashMap<String, RepositoryConfigurationTypeDTO>();
            }
            repositoryConfigurationTypesByName.put(key, value);
        }
        /**
         * Configuration types by id. It is filled independently of the by-name map, so one type
         * fetched both ways is stored twice.
         */
        Map<Integer, RepositoryConfigurationTypeDTO> repositoryConfigurationTypesByID = null;

        public Map<Integer, RepositoryConfigurationTypeDTO> getRepositoryConfigurationTypesByID() {
            if (repositoryConfigurationTypesByID == null) {
                repositoryConfigurationTypesByID = new HashMap<Integer, RepositoryConfigurationTypeDTO>();
            }
            return repositoryConfigurationTypesByID;
        }

        public void addRepositoryConfigurationTypesByID(Integer key, RepositoryConfigurationTypeDTO value) {
            if (repositoryConfigurationTypesByID == null) {
                repositoryConfigurationTypesByID = new HashMap<Integer, RepositoryConfigurationTypeDTO>();
            }
            repositoryConfigurationTypesByID.put(key, value);
        }
        /**
         * Keyed by configurationTypeId + "_" + name from getConfigurationTypeParameterByName. For
         * example, type 5 and name size give 5_size.
         */
        Map<String, RepositoryConfigurationTypeParameterDTO> repositoryConfigurationTypeParametersByName = null;

        public Map<String, RepositoryConfigurationTypeParameterDTO> getRepositoryConfigurationTypeParametersByName() {
            if (repositoryConfigurationTypeParametersByName == null) {
                repositoryConfigurationTypeParametersByName = new HashMap<String, RepositoryConfigurationTypeParameterDTO>();
            }
            return repositoryConfigurationTypeParametersByName;
        }

        public void addRepositoryConfigurationTypeParametersByName(String key, RepositoryConfigurationTypeParameterDTO value) {
            if (repositoryConfigurationTypeParametersByName == null) {
                repositoryConfigurationTypeParametersByName = new HashMap<String, RepositoryConfigurationTypeParameterDTO>();
            }
            repositoryConfigurationTypeParametersByName.put(key, value);
        }
        Map<Integer, RepositoryConfigurationTypeParameterDTO> repositoryConfigurationTypeParametersByID = null;

        public Map<Integer, RepositoryConfigurationTypeParameterDTO> getRepositoryConfigurationTypeParametersByID() {
            if (repositoryConfigurationTypeParametersByID == null) {
                repositoryConfigurationTypeParametersByID = new HashMap<Integer, RepositoryConfigurationTypeParameterDTO>();
            }
            return repositoryConfigurationTypeParametersByID;
        }

        public void addRepositoryConfigurationTypeParametersByID(Integer key, RepositoryConfigurationTypeParameterDTO value) {
            if (repositoryConfigurationTypeParametersByID == null) {
                repositoryConfigurationTypeParametersByID = new HashMap<Integer, RepositoryConfigurationTypeParameterDTO>();
            }
            repositoryConfigurationTypeParametersByID.put(key, value);
        }
        /**
         * Parameter lists per configuration type DTO. The list stored is the one source returned
         * and is shared with every later caller.
         */
        Map<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationTypeParameterDTO>> repositoryConfigurationTypeParametersByType = null;

        public Map<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationTypeParameterDTO>> getRepositoryConfigurationTypeParametersByType() {
            if (repositoryConfigurationTypeParametersByType == null) {
                repositoryConfigurationTypeParametersByType = new HashMap<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationTypeParameterDTO>>();
            }
            return repositoryConfigurationTypeParametersByType;
        }

        public void addRepositoryConfigurationTypeParametersByType(RepositoryConfigurationTypeDTO key, List<RepositoryConfigurationTypeParameterDTO> value) {
            if (repositoryConfigurationTypeParametersByType == null) {
                repositoryConfigurationTypeParametersByType = new HashMap<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationTypeParameterDTO>>();
            }
            repositoryConfigurationTypeParametersByType.put(key, value);
        }
        /**
         * Entity types by name, keyed by the name string exactly as passed.
         */
        Map<String, RepositoryEntityTypeDTO> repositoryEntityTypesByName = null;

        public Map<String, RepositoryEntityTypeDTO> getRepositoryEntityTypesByName() {
            if (repositoryEntityTypesByName == null) {
                repositoryEntityTypesByName = new HashMap<String, RepositoryEntityTypeDTO>();
            }
            return repositoryEntityTypesByName;
        }

        public void addRepositoryEntityTypesByName(String key, RepositoryEntityTypeDTO value) {
            if (repositoryEntityTypesByName == null) {
                repositoryEntityTypesByName = new HashMap<String, RepositoryEntityTypeDTO>();
            }
            repositoryEntityTypesByName.put(key, value);
        }
        Map<Integer, RepositoryEntityTypeDTO> repositoryEntityTypesByID = null;

        public Map<Integer, RepositoryEntityTypeDTO> getRepositoryEntityTypesByID() {
            if (repositoryEntityTypesByID == null) {
                repositoryEntityTypesByID = new HashMap<Integer, RepositoryEntityTypeDTO>();
            }
            return repositoryEntityTypesByID;
        }

        public void addRepositoryEntityTypesByID(Integer key, RepositoryEntityTypeDTO value) {
            if (repositoryEntityTypesByID == null) {
                repositoryEntityTypesByID = new HashMap<Integer, RepositoryEntityTypeDTO>();
            }
            repositoryEntityTypesByID.put(key, value);
        }
        /**
         * Keyed by entityTypeId + "_" + name from getEntityTypeParameterByName. For example, type
         * 3 and name size give 3_size.
         */
        Map<String, RepositoryEntityTypeParameterDTO> repositoryEntityTypeParametersByName = null;

        public Map<String, RepositoryEntityTypeParameterDTO> getRepositoryEntityTypeParametersByName() {
            if (repositoryEntityTypeParametersByName == null) {
                repositoryEntityTypeParametersByName = new HashMap<String, RepositoryEntityTypeParameterDTO>();
            }
            return repositoryEntityTypeParametersByName;
        }

        public void addRepositoryEntityTypeParametersByName(String key, RepositoryEntityTypeParameterDTO value) {
            if (repositoryEntityTypeParametersByName == null) {
                repositoryEntityTypeParametersByName = new HashMap<String, RepositoryEntityTypeParameterDTO>();
            }
            repositoryEntityTypeParametersByName.put(key, value);
        }
        Map<Integer, RepositoryEntityTypeParameterDTO> repositoryEntityTypeParametersByID = null;

        public Map<Integer, RepositoryEntityTypeParameterDTO> getRepositoryEntityTypeParametersByID() {
            if (repositoryEntityTypeParametersByID == null) {
                repositoryEntityTypeParametersByID = new HashMap<Integer, RepositoryEntityTypeParameterDTO>();
            }
            return repositoryEntityTypeParametersByID;
        }

        public void addRepositoryEntityTypeParametersByID(Integer key, RepositoryEntityTypeParameterDTO value) {
            if (repositoryEntityTypeParametersByID == null) {
                repositoryEntityTypeParametersByID = new HashMap<Integer, RepositoryEntityTypeParameterDTO>();
            }
            repositoryEntityTypeParametersByID.put(key, value);
        }
        Map<RepositoryEntityTypeDTO, List<RepositoryEntityTypeParameterDTO>> repositoryEntityTypeParametersByType = null;

        public Map<RepositoryEntityTypeDTO, List<RepositoryEntityTypeParameterDTO>> getRepositoryEntityTypeParametersByType() {
            if (repositoryEntityTypeParametersByType == null) {
                repositoryEntityTypeParametersByType = new HashMap<RepositoryEntityTypeDTO, List<RepositoryEntityTypeParameterDTO>>();
            }
            return repositoryEntityTypeParametersByType;
        }

        public void addRepositoryEntityTypeParametersByType(RepositoryEntityTypeDTO key, List<RepositoryEntityTypeParameterDTO> value) {
            if (repositoryEntityTypeParametersByType == null) {
                repositoryEntityTypeParametersByType = new HashMap<RepositoryEntityTypeDTO, List<RepositoryEntityTypeParameterDTO>>();
            }
            repositoryEntityTypeParametersByType.put(key, value);
        }
        Map<String, RepositoryJobTypeDTO> repositoryJobTypesByName = null;

        public Map<String, RepositoryJobTypeDTO> getRepositoryJobTypesByName() {
            if (repositoryJobTypesByName == null) {
                repositoryJobTypesByName = new HashMap<String, RepositoryJobTypeDTO>();
            }
            return repositoryJobTypesByName;
        }

        public void addRepositoryJobTypesByName(String key, RepositoryJobTypeDTO value) {
            if (repositoryJobTypesByName == null) {
                repositoryJobTypesByName = new HashMap<String, RepositoryJobTypeDTO>();
            }
            repositoryJobTypesByName.put(key, value);
        }
        Map<Integer, RepositoryJobTypeDTO> repositoryJobTypesByID = null;

        public Map<Integer, RepositoryJobTypeDTO> getRepositoryJobTypesByID() {
            if (repositoryJobTypesByID == null) {
                repositoryJobTypesByID = new HashMap<Integer, RepositoryJobTypeDTO>();
            }
            return repositoryJobTypesByID;
        }

        public void addRepositoryJobTypesByID(Integer key, RepositoryJobTypeDTO value) {
            if (repositoryJobTypesByID == null) {
                repositoryJobTypesByID = new HashMap<Integer, RepositoryJobTypeDTO>();
            }
            repositoryJobTypesByID.put(key, value);
        }
        /**
         * Job type steps by step id. getJobTypeSteps fills its own per-type map separately, and
         * does not fill this one.
         */
        Map<Integer, RepositoryJobTypeStepDTO> repositoryJobTypeStepsByID = null;

        public Map<Integer, RepositoryJobTypeStepDTO> getRepositoryJobTypeStepsByID() {
            if (repositoryJobTypeStepsByID == null) {
                repositoryJobTypeStepsByID = new HashMap<Integer, RepositoryJobTypeStepDTO>();
            }
            return repositoryJobTypeStepsByID;
        }

        public void addRepositoryJobTypeStepsByID(Integer key, RepositoryJobTypeStepDTO value) {
            if (repositoryJobTypeStepsByID == null) {
                repositoryJobTypeStepsByID = new HashMap<Integer, RepositoryJobTypeStepDTO>();
            }
            repositoryJobTypeStepsByID.put(key, value);
        }
        Map<RepositoryJobTypeDTO, List<RepositoryJobTypeStepDTO>> repositoryJobTypeStepsByType = null;

        public Map<RepositoryJobTypeDTO, List<RepositoryJobTypeStepDTO>> getRepositoryJobTypeStepsByType() {
            if (repositoryJobTypeStepsByType == null) {
                repositoryJobTypeStepsByType = new HashMap<RepositoryJobTypeDTO, List<RepositoryJobTypeStepDTO>>();
            }
            return repositoryJobTypeStepsByType;
        }

        public void addRepositoryJobTypeStepsByType(RepositoryJobTypeDTO key, List<RepositoryJobTypeStepDTO> value) {
            if (repositoryJobTypeStepsByType == null) {
                repositoryJobTypeStepsByType = new HashMap<RepositoryJobTypeDTO, List<RepositoryJobTypeStepDTO>>();
            }
            repositoryJobTypeStepsByType.put(key, value);
        }
        /**
         * Queries per entity type. The parameter lists of those queries are kept in the instance
         * Cache instead, so they are refetched after any write.
         */
        Map<RepositoryEntityTypeDTO, List<RepositoryQueryDTO>> repositoryQuerysByType = null;

        public Map<RepositoryEntityTypeDTO, List<RepositoryQueryDTO>> getRepositoryQuerysByType() {
            if (repositoryQuerysByType == null) {
                repositoryQuerysByType = new HashMap<RepositoryEntityTypeDTO, List<RepositoryQueryDTO>>();
            }
            return repositoryQuerysByType;
        }

        public void addRepositoryQuerysByType(RepositoryEntityTypeDTO key, List<RepositoryQueryDTO> value) {
            if (repositoryQuerysByType == null) {
                repositoryQuerysByType = new HashMap<RepositoryEntityTypeDTO, List<RepositoryQueryDTO>>();
            }
            repositoryQuerysByType.put(key, value);
        }
        Map<Integer, RepositoryQueryDTO> repositoryQuerysByID = null;

        public Map<Integer, RepositoryQueryDTO> getRepositoryQuerysByID() {
            if (repositoryQuerysByID == null) {
                repositoryQuerysByID = new HashMap<Integer, RepositoryQueryDTO>();
            }
            return repositoryQuerysByID;
        }

        public void addRepositoryQuerysByID(Integer key, RepositoryQueryDTO value) {
            if (repositoryQuerysByID == null) {
                repositoryQuerysByID = new HashMap<Integer, RepositoryQueryDTO>();
            }
            repositoryQuerysByID.put(key, value);
        }
        /**
         * Keyed by queryId + "_" + name from getQueryParameter(query, name), although the field
         * name mentions type.
         */
        Map<String, RepositoryQueryParameterDTO> repositoryQueryParametersByTypeAndName = null;

        public Map<String, RepositoryQueryParameterDTO> getRepositoryQueryParametersByTypeAndName() {
            if (repositoryQueryParametersByTypeAndName == null) {
                repositoryQueryParametersByTypeAndName = new HashMap<String, RepositoryQueryParameterDTO>();
            }
            return repositoryQueryParametersByTypeAndName;
        }

        public void addRepositoryQueryParametersByTypeAndName(String key, RepositoryQueryParameterDTO value) {
            if (repositoryQueryParametersByTypeAndName == null) {
                repositoryQueryParametersByTypeAndName = new HashMap<String, RepositoryQueryParameterDTO>();
            }
            repositoryQueryParametersByTypeAndName.put(key, value);
        }
        Map<Integer, RepositoryQueryParameterDTO> repositoryQueryParametersByID = null;

        public Map<Integer, RepositoryQueryParameterDTO> getRepositoryQueryParametersByID() {
            if (repositoryQueryParametersByID == null) {
                repositoryQueryParametersByID = new HashMap<Integer, RepositoryQueryParameterDTO>();
            }
            return repositoryQueryParametersByID;
        }

        public void addRepositoryQueryParametersByID(Integer key, RepositoryQueryParameterDTO value) {
            if (repositoryQueryParametersByID == null) {
                repositoryQueryParametersByID = new HashMap<Integer, RepositoryQueryParameterDTO>();
            }
            repositoryQueryParametersByID.put(key, value);
        }
        /**
         * Subtype lists for configuration types. The entity-type subtype lists are kept in the
         * separate map below, because the two getSubTypes overloads take different key types.
         */
        Map<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationTypeDTO>> repositoryConfigurationTypeSubTypes = null;

        public Map<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationTypeDTO>> getRepositoryConfigurationTypeSubTypes() {
            if (repositoryConfigurationTypeSubTypes == null) {
                repositoryConfigurationTypeSubTypes = new HashMap<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationTypeDTO>>();
            }
            return repositoryConfigurationTypeSubTypes;
        }

        public void addRepositoryConfigurationTypeSubTypes(RepositoryConfigurationTypeDTO key, List<RepositoryConfigurationTypeDTO> value) {
            if (repositoryConfigurationTypeSubTypes == null) {
                repositoryConfigurationTypeSubTypes = new HashMap<RepositoryConfigurationTypeDTO, List<RepositoryConfigurationTypeDTO>>();
            }
            repositoryConfigurationTypeSubTypes.put(key, value);
        }
        Map<RepositoryEntityTypeDTO, List<RepositoryEntityTypeDTO>> repositoryEntityTypeSubTypes = null;

        public Map<RepositoryEntityTypeDTO, List<RepositoryEntityTypeDTO>> getRepositoryEntityTypeSubTypes() {
            if (repositoryEntityTypeSubTypes == null) {
                repositoryEntityTypeSubTypes = new HashMap<RepositoryEntityTypeDTO, List<RepositoryEntityTypeDTO>>();
            }
            return repositoryEntityTypeSubTypes;
        }

        public void addRepositoryEntityTypeSubTypes(RepositoryEntityTypeDTO key, List<RepositoryEntityTypeDTO> value) {
            if (repositoryEntityTypeSubTypes == null) {
                repositoryEntityTypeSubTypes = new HashMap<RepositoryEntityTypeDTO, List<RepositoryEntityTypeDTO>>();
            }
            repositoryEntityTypeSubTypes.put(key, value);
        }
        /**
         * Whole-table type lists. Null means not fetched yet; once set, the list is never replaced
         * by anything in this class.
         */
        private List<RepositoryConfigurationTypeDTO> allConfigurationTypes = null;

        public void setAllConfigurationTypes(List<RepositoryConfigurationTypeDTO> allConfigurationTypes) {
            this.allConfigurationTypes = allConfigurationTypes;
        }

        public List<RepositoryConfigurationTypeDTO> getAllConfigurationTypes() {
            return allConfigurationTypes;
        }
        private List<RepositoryEntityTypeDTO> allEntityTypes = null;

        public void setAllEntityTypes(List<RepositoryEntityTypeDTO> allEntityTypes) {
            this.allEntityTypes = allEntityTypes;
        }

        public List<RepositoryEntityTypeDTO> getAllEntityTypes() {
            return allEntityTypes;
        }
        private List<RepositoryJobTypeDTO> allJobTypes = null;

        public void setAllJobTypes(List<RepositoryJobTypeDTO> allJobTypes) {
            this.allJobTypes = allJobTypes;
        }

        public List<RepositoryJobTypeDTO> getAllJobTypes() {
            return allJobTypes;
        }
    }

    /**
     * The wrapped helper. Every cache miss and every write goes to it. Package-private and set
     * only in the constructor.
     */
    RepositoryPersistenceHelper source;
    /**
     * Null until the first read after construction or after clearCache. getCache then creates it
     * lazily, so an empty Cache is cheap to rebuild.
     */
    private Cache cache = null;
    /**
     * Created on first use by getKnowledgeCache and never reset, so type data fetched once is
     * reused until the wrapper is discarded.
     */
    private KnowledgeCache knowledgeCache = null;

    /**
     * Takes no data up front; each cache fills only as lookups miss. A null source is accepted
     * here and would fail on the first delegated call.
     */
    public RepositoryPersistenceHelperCached(RepositoryPersistenceHelper source) {
        this.source = source;
    }

    /**
     * Synchronized on the same wrapper lock as the public methods. Java monitors are reentrant, so
     * calling it from inside them does not block.
     */
    private synchronized Cache getCache() {
        if (cache == null) {
            cache = new Cache();
        }
        return cache;
    }

    /**
     * Drops the whole per-instance Cache: lookups, whole-table lists, removability answers, the
     * duration and the storage pool access map. KnowledgeCache is left alone. Each call writes a
     * debug log entry.
     */
    private synchronized void clearCache() {
        cache = null;
        LoggingHelper.log(Severity.DEBUG, "Repository cache has been cleared", "Repository cache has been cleared due to data changes.", null);
    }

    /**
     * Same lazy creation as getCache, but nothing ever sets this field back to null.
     */
    private synchronized KnowledgeCache getKnowledgeCache() {
        if (knowledgeCache == null) {
            knowledgeCache = new KnowledgeCache();
        }
        return knowledgeCache;
    }

    /**
     * Pattern for every write below: delegate first, then clear. If source throws, clearCache is
     * skipped and the previous cache stays in place. The returned DTO comes from source and is not
     * put into the fresh cache.
     */
    @Override
    public synchronized RepositoryConfigurationDTO addConfiguration(RepositoryConfigurationDTO configurationParameters, Map<RepositoryConfigurationTypeParameterDTO, List<Object>> parameterValues) throws PersistenceFailedException, PersistenceNotInitializedException {
        RepositoryConfigurationDTO config = source.addConfiguration(configurationParameters, parameterValues);
        clearCache();
        return config;
    }

    @Override
    public synchronized RepositoryEntityDTO addEntity(RepositoryEntityDTO entityParameters, Map<RepositoryEntityTypeParameterDTO, List<Object>> parameterValues) throws PersistenceFailedException, PersistenceNotInitializedException {
        RepositoryEntityDTO entity = source.addEntity(entityParameters, parameterValues);
        clearCache();
        return entity;
    }

    /**
     * Clears everything, not only job entries, because the cache offers no way to drop a single
     * entry or map.
     */
    @Override
    public synchronized RepositoryJobDTO addJob(RepositoryJobDTO job, List<RepositoryJobTypeStepDTO> steps) throws PersistenceFailedException, PersistenceNotInitializedException {
        RepositoryJobDTO newJob = source.addJob(job, steps);
        clearCache();
        return newJob;
    }

    /**
     * Even a data-only change to one job drops all cached configurations, entities and jobs.
     */
    @Override
    public synchronized void addJobData(RepositoryJobDTO job, Map<String, String> data) {
        source.addJobData(job, data);
        clearCache();
    }

    /**
     * The single key/value overload follows the same delegate-then-clear order as the map overload
     * above.
     */
    @Override
    public synchronized void addJobData(RepositoryJobDTO job, String key, String data) {
        source.addJobData(job, key, data);
        clearCache();
    }

    /**
     * Not synchronized, and forwards to source: wrapper.equals(x) gives whatever source.equals(x)
     * gives, regardless of this wrapper's cache contents.
     */
    @Override
    public boolean equals(Object o) {
        return source.equals(o);
    }

    /**
     * Read-through: the first call after a clear fetches from source and stores the list, and
     * later calls return that same instance. A null from source is stored but still reads as a
     * miss.
     */
    @Override
    public synchronized List<RepositoryConfigurationDTO> getAllConfigurations() throws PersistenceNotInitializedException {
        List<RepositoryConfigurationDTO> result = getCache().getAllConfigurations();
        if (result == null) {
            result = source.getAllConfigurations();
            getCache().setAllConfigurations(result);
        }
        return result;
    }

    /**
     * Served from KnowledgeCache, so after the first fetch no write through this wrapper causes a
     * refetch.
     */
    @Override
    public synchronized List<RepositoryConfigurationTypeDTO> getAllConfigurationTypes() throws PersistenceNotInitializedException {
        List<RepositoryConfigurationTypeDTO> result = getKnowledgeCache().getAllConfigurationTypes();
        if (result == null) {
            result = source.getAllConfigurationTypes();
            getKnowledgeCache().setAllConfigurationTypes(result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryEntityDTO> getAllEntities() throws PersistenceNotInitializedException {
        List<RepositoryEntityDTO> result = getCache().getAllEntities();
        if (result == null) {
            result = source.getAllEntities();
            getCache().setAllEntities(result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryEntityTypeDTO> getAllEntityTypes() throws PersistenceNotInitializedException {
        List<RepositoryEntityTypeDTO> result = getKnowledgeCache().getAllEntityTypes();
        if (result == null) {
            result = source.getAllEntityTypes();
            getKnowledgeCache().setAllEntityTypes(result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryJobDTO> getAllJobs() throws PersistenceNotInitializedException {
        List<RepositoryJobDTO> result = getCache().getAllJobs();
        if (result == null) {
            result = source.getAllJobs();
            getCache().setAllJobs(result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryJobTypeDTO> getAllJobTypes() throws PersistenceNotInitializedException {
        List<RepositoryJobTypeDTO> result = getKnowledgeCache().getAllJobTypes();
        if (result == null) {
            result = source.getAllJobTypes();
            getKnowledgeCache().setAllJobTypes(result);
        }
        return result;
    }

    /**
     * The int id autoboxes to Integer for the map key. A configuration for which source returns
     * null is requested from source again on every call.
     */
    @Override
    public synchronized RepositoryConfigurationDTO getConfiguration(int configurationId) throws PersistenceNotInitializedException {
        RepositoryConfigurationDTO result = getCache().getRepositoryConfigurationsByID(configurationId);
        if (result == null) {
            result = source.getConfiguration(configurationId);
            getCache().setRepositoryConfigurationsByID(configurationId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryConfigurationTypeDTO getConfigurationType(int configurationTypeId) throws PersistenceNotInitializedException {
        // getRepositoryConfigurationTypesByID creates the map on demand, so get never faces a null
        // map; only an absent key yields null.
        RepositoryConfigurationTypeDTO result = getKnowledgeCache().getRepositoryConfigurationTypesByID().get(configurationTypeId);
        if (result == null) {
            result = source.getConfigurationType(configurationTypeId);
            getKnowledgeCache().addRepositoryConfigurationTypesByID(configurationTypeId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryConfigurationTypeDTO getConfigurationTypeByName(String configurationTypeName) throws PersistenceNotInitializedException {
        // The name is used as the key exactly as passed, so a null name is looked up and stored
        // under the null key.
        RepositoryConfigurationTypeDTO result = getKnowledgeCache().getRepositoryConfigurationTypesByName().get(configurationTypeName);
        if (result == null) {
            result = source.getConfigurationTypeByName(configurationTypeName);
            getKnowledgeCache().addRepositoryConfigurationTypesByName(configurationTypeName, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameter(int configurationTypeParameterId) throws PersistenceNotInitializedException {
        // A missing type parameter makes source be called again each time, because the stored null
        // reads as a miss.
        RepositoryConfigurationTypeParameterDTO result = getKnowledgeCache().getRepositoryConfigurationTypeParametersByID().get(configurationTypeParameterId);
        if (result == null) {
            result = source.getConfigurationTypeParameter(configurationTypeParameterId);
            getKnowledgeCache().addRepositoryConfigurationTypeParametersByID(configurationTypeParameterId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryConfigurationTypeParameterDTO getConfigurationTypeParameterByName(RepositoryConfigurationTypeDTO configurationTypeParameter, String name) throws PersistenceNotInitializedException {
        // The key combines the type's id with the name, for example type 5 and name size give
        // 5_size. A null type throws NullPointerException here, before any lookup.
        String key = configurationTypeParameter.getId() + "_" + name;
        RepositoryConfigurationTypeParameterDTO result = getKnowledgeCache().getRepositoryConfigurationTypeParametersByName().get(key);
        if (result == null) {
            result = source.getConfigurationTypeParameterByName(configurationTypeParameter, name);
            getKnowledgeCache().addRepositoryConfigurationTypeParametersByName(key, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryConfigurationTypeParameterDTO> getConfigurationTypeParameters(RepositoryConfigurationTypeDTO configurationType) throws PersistenceNotInitializedException {
        // Keyed by the type DTO itself, so a hit needs a DTO that is equal, under its equals and
        // hashCode, to the one first passed.
        List<RepositoryConfigurationTypeParameterDTO> result = getKnowledgeCache().getRepositoryConfigurationTypeParametersByType().get(configurationType);
        if (result == null) {
            result = source.getConfigurationTypeParameters(configurationType);
            getKnowledgeCache().addRepositoryConfigurationTypeParametersByType(configurationType, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryEntityTypeDTO getEntityType(int entityTypeId) throws PersistenceNotInitializedException {
        // Same read-through as getConfigurationType, against the entity type id map.
        RepositoryEntityTypeDTO result = getKnowledgeCache().getRepositoryEntityTypesByID().get(entityTypeId);
        if (result == null) {
            result = source.getEntityType(entityTypeId);
            getKnowledgeCache().addRepositoryEntityTypesByID(entityTypeId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryEntityTypeDTO getEntityTypeByName(String entityTypeName) throws PersistenceNotInitializedException {
        // Keyed by the name exactly as passed, with no case folding.
        RepositoryEntityTypeDTO result = getKnowledgeCache().getRepositoryEntityTypesByName().get(entityTypeName);
        if (result == null) {
            result = source.getEntityTypeByName(entityTypeName);
            getKnowledgeCache().addRepositoryEntityTypesByName(entityTypeName, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryEntityTypeParameterDTO getEntityTypeParameter(int entityTypeParameterId) throws PersistenceNotInitializedException {
        RepositoryEntityTypeParameterDTO result = getKnowledgeCache().getRepositoryEntityTypeParametersByID().get(entityTypeParameterId);
        if (result == null) {
            result = source.getEntityTypeParameter(entityTypeParameterId);
            getKnowledgeCache().addRepositoryEntityTypeParametersByID(entityTypeParameterId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryEntityTypeParameterDTO getEntityTypeParameterByName(RepositoryEntityTypeDTO entityTypeParameter, String name) throws PersistenceNotInitializedException {
        // The key is the entity type's id plus the name, for example type 3 and name size give
        // 3_size.
        String key = entityTypeParameter.getId() + "_" + name;
        RepositoryEntityTypeParameterDTO result = getKnowledgeCache().getRepositoryEntityTypeParametersByName().get(key);
        if (result == null) {
            result = source.getEntityTypeParameterByName(entityTypeParameter, name);
            getKnowledgeCache().addRepositoryEntityTypeParametersByName(key, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryEntityTypeParameterDTO> getEntityTypeParameters(RepositoryEntityTypeDTO entityType) throws PersistenceNotInitializedException {
        // Read-through per entity type. The returned list is the instance stored in
        // KnowledgeCache.
        List<RepositoryEntityTypeParameterDTO> result = getKnowledgeCache().getRepositoryEntityTypeParametersByType().get(entityType);
        if (result == null) {
            result = source.getEntityTypeParameters(entityType);
            getKnowledgeCache().addRepositoryEntityTypeParametersByType(entityType, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryJobTypeDTO getJobType(int jobTypeId) throws PersistenceNotInitializedException {
        // Job types by int id, autoboxed to Integer for the map.
        RepositoryJobTypeDTO result = getKnowledgeCache().getRepositoryJobTypesByID().get(jobTypeId);
        if (result == null) {
            result = source.getJobType(jobTypeId);
            getKnowledgeCache().addRepositoryJobTypesByID(jobTypeId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryJobTypeDTO getJobTypeByName(String jobTypeName) throws PersistenceNotInitializedException {
        RepositoryJobTypeDTO result = getKnowledgeCache().getRepositoryJobTypesByName().get(jobTypeName);
        if (result == null) {
            result = source.getJobTypeByName(jobTypeName);
            getKnowledgeCache().addRepositoryJobTypesByName(jobTypeName, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryJobTypeStepDTO getJobTypeStep(int jobTypeStepId) throws PersistenceNotInitializedException {
        // Individual job type steps are memoized by id, independently of the per-type lists in
        // getJobTypeSteps.
        RepositoryJobTypeStepDTO result = getKnowledgeCache().getRepositoryJobTypeStepsByID().get(jobTypeStepId);
        if (result == null) {
            result = source.getJobTypeStep(jobTypeStepId);
            getKnowledgeCache().addRepositoryJobTypeStepsByID(jobTypeStepId, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryJobTypeStepDTO> getJobTypeSteps(RepositoryJobTypeDTO jobType) throws PersistenceNotInitializedException {
        // The list source returned for this job type is kept and handed to every later caller.
        List<RepositoryJobTypeStepDTO> result = getKnowledgeCache().getRepositoryJobTypeStepsByType().get(jobType);
        if (result == null) {
            result = source.getJobTypeSteps(jobType);
            getKnowledgeCache().addRepositoryJobTypeStepsByType(jobType, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryQueryDTO> getQueries(RepositoryEntityTypeDTO entityType) throws PersistenceNotInitializedException {
        // Queries per entity type, kept for the wrapper's life. getQueryParameters for these
        // queries uses the instance Cache instead.
        List<RepositoryQueryDTO> result = getKnowledgeCache().getRepositoryQuerysByType().get(entityType);
        if (result == null) {
            result = source.getQueries(entityType);
            getKnowledgeCache().addRepositoryQuerysByType(entityType, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryQueryDTO getQuery(int queryId) throws PersistenceNotInitializedException {
        // Query by id, read-through into KnowledgeCache.
        RepositoryQueryDTO result = getKnowledgeCache().getRepositoryQuerysByID().get(queryId);
        if (result == null) {
            result = source.getQuery(queryId);
            getKnowledgeCache().addRepositoryQuerysByID(queryId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryQueryParameterDTO getQueryParameter(int queryParameterId) throws PersistenceNotInitializedException {
        RepositoryQueryParameterDTO result = getKnowledgeCache().getRepositoryQueryParametersByID().get(queryParameterId);
        if (result == null) {
            result = source.getQueryParameter(queryParameterId);
            getKnowledgeCache().addRepositoryQueryParametersByID(queryParameterId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryQueryParameterDTO getQueryParameter(RepositoryQueryDTO query, String name) throws PersistenceNotInitializedException {
        // The key is queryId + "_" + name, for example query 9 and name size give 9_size. A null
        // query throws NullPointerException before the lookup.
        String key = query.getId() + "_" + name;
        RepositoryQueryParameterDTO result = getKnowledgeCache().getRepositoryQueryParametersByTypeAndName().get(key);
        if (result == null) {
            result = source.getQueryParameter(query, name);
            getKnowledgeCache().addRepositoryQueryParametersByTypeAndName(key, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryConfigurationTypeDTO> getSubTypes(RepositoryConfigurationTypeDTO type) throws PersistenceNotInitializedException {
        // Configuration-type overload; its results go to a different map than the entity-type
        // overload below, so the two cannot collide.
        List<RepositoryConfigurationTypeDTO> result = getKnowledgeCache().getRepositoryConfigurationTypeSubTypes().get(type);
        if (result == null) {
            result = source.getSubTypes(type);
            getKnowledgeCache().addRepositoryConfigurationTypeSubTypes(type, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryEntityTypeDTO> getSubTypes(RepositoryEntityTypeDTO type) throws PersistenceNotInitializedException {
        List<RepositoryEntityTypeDTO> result = getKnowledgeCache().getRepositoryEntityTypeSubTypes().get(type);
        if (result == null) {
            result = source.getSubTypes(type);
            getKnowledgeCache().addRepositoryEntityTypeSubTypes(type, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryConfigurationDTO getConfigurationByName(String name) {
        // Unlike the type lookups, configurations by name are in the instance Cache, so any write
        // through this wrapper forces a fresh fetch.
        RepositoryConfigurationDTO result = getCache().getRepositoryConfigurationsByName(name);
        if (result == null) {
            result = source.getConfigurationByName(name);
            getCache().setRepositoryConfigurationsByName(name, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryConfigurationParameterDTO getConfigurationParameter(int configurationParameterId) {
        // Id-keyed parameter lookup, filled independently of the composite-key maps used by the
        // overloads below.
        RepositoryConfigurationParameterDTO result = getCache().getRepositoryConfigurationParametersByID(configurationParameterId);
        if (result == null) {
            result = source.getConfigurationParameter(configurationParameterId);
            getCache().setRepositoryConfigurationParametersByID(configurationParameterId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryConfigurationParameterDTO getConfigurationParameter(RepositoryConfigurationTypeParameterDTO typeParamater, RepositoryConfigurationDTO parameterRepository) {
        // The key joins the type parameter id and the configuration id, for example 4 and 17 give
        // 4_17. Either argument being null throws NullPointerException before source is asked.
        String key = typeParamater.getId() + "_" + parameterRepository.getId();
        RepositoryConfigurationParameterDTO result = getCache().getRepositoryConfigurationParametersByDTOAndDTO(key);
        if (result == null) {
            result = source.getConfigurationParameter(typeParamater, parameterRepository);
            getCache().setRepositoryConfigurationParametersByDTOAndDTO(key, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryConfigurationParameterDTO getConfigurationParameterByName(RepositoryConfigurationDTO parameterRepository, String name) {
        // The key joins the configuration id and the name, for example 17 and size give 17_size.
        String key = parameterRepository.getId() + "_" + name;
        RepositoryConfigurationParameterDTO result = getCache().getRepositoryConfigurationParametersByDTOAndName(key);
        if (result == null) {
            result = source.getConfigurationParameterByName(parameterRepository, name);
            getCache().setRepositoryConfigurationParametersByDTOAndName(key, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryConfigurationParameterDTO> getConfigurationParameters(RepositoryConfigurationDTO parameterRepository) {
        // Keyed by the configuration DTO, so a hit depends on the DTO's equals and hashCode
        // matching the one first passed.
        List<RepositoryConfigurationParameterDTO> result = getCache().getRepositoryConfigurationParametersByConfiguration(parameterRepository);
        if (result == null) {
            result = source.getConfigurationParameters(parameterRepository);
            getCache().setRepositoryConfigurationParametersByConfiguration(parameterRepository, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryConfigurationDTO> getConfigurations(RepositoryConfigurationTypeDTO configurationType) {
        // Configurations per configuration type. Dropped on any write, unlike the type data
        // itself.
        List<RepositoryConfigurationDTO> result = getCache().getRepositoryConfigurationsByType(configurationType);
        if (result == null) {
            result = source.getConfigurations(configurationType);
            getCache().setRepositoryConfigurationsByType(configurationType, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryConfigurationDTO> getConfigurations(RepositoryJobTypeDTO jobType) {
        // Configurations per job type, kept in a separate map from the configuration-type
        // overload.
        List<RepositoryConfigurationDTO> result = getCache().getRepositoryConfigurationsByJobType(jobType);
        if (result == null) {
            result = source.getConfigurations(jobType);
            getCache().setRepositoryConfigurationsByJobType(jobType, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryEntityDTO> getEntities(Map<RepositoryEntityTypeParameterDTO, Object> queryParameters) {
        // The query map is reduced to a sorted id=value text key, so callers may pass the same
        // criteria in any map order and still hit. Changing the map after the call does not change
        // what was stored under the earlier key.
        List<RepositoryEntityDTO> result = getCache().getRepositoryEntitiesByQueryParameters(queryParameters);
        if (result == null) {
            result = source.getEntities(queryParameters);
            getCache().setRepositoryEntitiesByQueryParameters(queryParameters, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryEntityDTO> getEntities(RepositoryEntityTypeDTO entityType) {
        // Per-type entity list. It is not filled from or shared with the query-parameter cache
        // above.
        List<RepositoryEntityDTO> result = getCache().getRepositoryEntitiesByType(entityType);
        if (result == null) {
            result = source.getEntities(entityType);
            getCache().setRepositoryEntitiesByType(entityType, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryEntityDTO getEntity(int entityId) {
        // Entity by id. A nonexistent id returns null from source and is asked for again on each
        // call.
        RepositoryEntityDTO result = getCache().getRepositoryEntityById(entityId);
        if (result == null) {
            result = source.getEntity(entityId);
            getCache().setRepositoryEntityById(entityId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryEntityDTO getEntityByTypeAndName(RepositoryEntityTypeDTO type, String name) {
        // The key is the type's id plus the name, for example type 3 and name alpha give 3_alpha.
        String key = type.getId() + "_" + name;
        RepositoryEntityDTO result = getCache().getRepositoryEntityByTypeAndName(key);
        if (result == null) {
            result = source.getEntityByTypeAndName(type, name);
            getCache().setRepositoryEntityByTypeAndName(key, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryEntityParameterDTO getEntityParameter(int entityParameterId) {
        // Entity parameter by its own id, read-through into the instance Cache.
        RepositoryEntityParameterDTO result = getCache().getRepositoryEntityParametersByID(entityParameterId);
        if (result == null) {
            result = source.getEntityParameter(entityParameterId);
            getCache().setRepositoryEntityParametersByID(entityParameterId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryEntityParameterDTO getEntityParameter(RepositoryEntityTypeParameterDTO typeParamater, RepositoryEntityDTO parameterEntity) {
        // The key joins the type parameter id and the entity id, for example 8 and 21 give 8_21.
        String key = typeParamater.getId() + "_" + parameterEntity.getId();
        RepositoryEntityParameterDTO result = getCache().getRepositoryEntityParametersByDTOAndDTO(key);
        if (result == null) {
            result = source.getEntityParameter(typeParamater, parameterEntity);
            getCache().setRepositoryEntityParametersByDTOAndDTO(key, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryEntityParameterDTO getEntityParameterByName(RepositoryEntityDTO parameterEntity, String name) {
        // The key joins the entity id and the name, for example 21 and size give 21_size.
        String key = parameterEntity.getId() + "_" + name;
        RepositoryEntityParameterDTO result = getCache().getRepositoryEntityParametersByDTOAndName(key);
        if (result == null) {
            result = source.getEntityParameterByName(parameterEntity, name);
            getCache().setRepositoryEntityParametersByDTOAndName(key, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryEntityParameterDTO> getEntityParameters(RepositoryEntityDTO parameterEntity) {
        // Parameter list per entity DTO. updateEntityParameter and updateEntityInfo clear it along
        // with everything else.
        List<RepositoryEntityParameterDTO> result = getCache().getRepositoryEntityParametersByEntity(parameterEntity);
        if (result == null) {
            result = source.getEntityParameters(parameterEntity);
            getCache().setRepositoryEntityParametersByEntity(parameterEntity, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryJobDTO getJob(int jobId) {
        // Job by id. Job status and info setters drop the cache, so the next call sees source's
        // current job.
        RepositoryJobDTO result = getCache().getRepositoryJobsByID(jobId);
        if (result == null) {
            result = source.getJob(jobId);
            getCache().setRepositoryJobsByID(jobId, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryJobDTO getJobByName(String jobIdentifier) {
        // Keyed by the identifier string exactly as passed.
        RepositoryJobDTO result = getCache().getRepositoryJobsByName(jobIdentifier);
        if (result == null) {
            result = source.getJobByName(jobIdentifier);
            getCache().setRepositoryJobsByName(jobIdentifier, result);
        }
        return result;
    }

    @Override
    public synchronized Map<String, String> getJobData(RepositoryJobDTO job) {
        // Returns the same map object that is stored. addJobData and removeJobData both clear the
        // cache, so the next call fetches fresh data.
        Map<String, String> result = getCache().getRepositoryJobData(job);
        if (result == null) {
            result = source.getJobData(job);
            getCache().setRepositoryJobData(job, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryJobDTO> getJobs(RepositoryConfigurationDTO configuration) {
        // Jobs per configuration DTO, read-through.
        List<RepositoryJobDTO> result = getCache().getRepositoryJobsByConfiguration(configuration);
        if (result == null) {
            result = source.getJobs(configuration);
            getCache().setRepositoryJobsByConfiguration(configuration, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryJobDTO> getJobs(RepositoryJobTypeDTO jobType) {
        // Jobs per job type DTO, stored in a map separate from the per-configuration lists.
        List<RepositoryJobDTO> result = getCache().getRepositoryJobsByType(jobType);
        if (result == null) {
            result = source.getJobs(jobType);
            getCache().setRepositoryJobsByType(jobType, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryJobStepDTO getJobStep(int jobStepId) {
        // Job step by id. updateJobStepInfo clears the cache, so the next call refetches.
        RepositoryJobStepDTO result = getCache().getRepositoryJobStepsByID(jobStepId);
        if (result == null) {
            result = source.getJobStep(jobStepId);
            getCache().setRepositoryJobStepsByID(jobStepId, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryJobStepDTO> getJobSteps(RepositoryJobDTO job) {
        // Step list per job. Any write, even one to an unrelated configuration, drops it.
        List<RepositoryJobStepDTO> result = getCache().getRepositoryJobStepsByJob(job);
        if (result == null) {
            result = source.getJobSteps(job);
            getCache().setRepositoryJobStepsByJob(job, result);
        }
        return result;
    }

    @Override
    public synchronized List<RepositoryQueryParameterDTO> getQueryParameters(RepositoryQueryDTO queryDetails) {
        // Parameter list per query, in the instance Cache, so writes drop it even though the query
        // itself stays in KnowledgeCache.
        List<RepositoryQueryParameterDTO> result = getCache().getRepositoryQueryParameters(queryDetails);
        if (result == null) {
            result = source.getQueryParameters(queryDetails);
            getCache().setRepositoryQueryParameters(queryDetails, result);
        }
        return result;
    }

    @Override
    public synchronized RepositoryUserExitStepDTO getUserExitStep(int userExitStepId) {
        // User exit step by id. modifyUserExits clears the cache afterwards, so changed steps are
        // refetched.
        RepositoryUserExitStepDTO result = getCache().getRepositoryUserExitStepsByID(userExitStepId);
        if (result == null) {
            result = source.getUserExitStep(userExitStepId);
            getCache().setRepositoryUserExitStepsByID(userExitStepId, result);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public synchronized boolean isConfigurationRemovable(RepositoryConfigurationDTO config) throws PersistenceNotInitializedException {
        // Source returns a primitive boolean, which autoboxes to a non-null Boolean when stored.
        // After the first call per configuration, this method never reaches source again until the
        // cache is cleared. The return statement unboxes the stored value.
        Boolean result = getCache().getIsConfigurationRemovable(config);
        if (result == null) {
            result = source.isConfigurationRemovable(config);
            getCache().setIsConfigurationRemovable(config, result);
        }
        return result;
    }

    @Override
    public synchronized boolean isEntityRemovable(int entityId) throws PersistenceNotInitializedException {
        // Keyed by the int id rather than the entity DTO. Removing an entity through this wrapper
        // clears the cache, so the answer is re-asked afterwards.
        Boolean result = getCache().getIsEntityRemovable(entityId);
        if (result == null) {
            result = source.isEntityRemovable(entityId);
            getCache().setIsEntityRemovable(entityId, result);
        }
        return result;
    }

    @Override
    public synchronized boolean modifyJob(int jobId, String jobName, String jobParams, List<RepositoryJobTypeStepDTO> jobSteps, Date timeStamp) {
        // Clears the cache whatever boolean source returns, so a false result still forces every
        // later read back to source.
        boolean result = source.modifyJob(jobId, jobName, jobParams, jobSteps, timeStamp);
        clearCache();
        return result;
    }

    @Override
    public synchronized boolean modifyUserExits(int configurationId, String script, String failureRequest, Map<Integer, RepositoryUserExitStepDTO> userExitSteps, Date timeStamp) {
        // Clears after delegating, including the cached user exit steps by id, whatever result
        // comes back.
        boolean result = source.modifyUserExits(configurationId, script, failureRequest, userExitSteps, timeStamp);
        clearCache();
        return result;
    }

    @Override
    public synchronized void removeConfiguraton(RepositoryConfigurationDTO configurationToRemove) throws PersistenceFailedException, PersistenceNotInitializedException {
        // The method name is the interface's spelling and must stay as it is for the override to
        // match.
        source.removeConfiguraton(configurationToRemove);
        clearCache();
    }

    @Override
    public synchronized boolean removeCVServerEntity(RepositoryEntityDTO cvServer) throws PersistenceFailedException, PersistenceNotInitializedException {
        // Delegates, clears on return, and passes source's boolean through unchanged.
        boolean result = source.removeCVServerEntity(cvServer);
        clearCache();
        return result;
    }

    @Override
    public synchronized boolean removeEntity(RepositoryEntityDTO entityToRemove) throws PersistenceFailedException, PersistenceNotInitializedException {
        // If source throws PersistenceFailedException, the cache is not cleared and still holds
        // the entity.
        boolean result = source.removeEntity(entityToRemove);
        clearCache();
        return result;
    }

    @Override
    public synchronized void removeJob(RepositoryJobDTO jobToDelete) throws PersistenceFailedException, PersistenceNotInitializedException {
        // Void write; the cache is cleared after source returns normally.
        source.removeJob(jobToDelete);
        clearCache();
    }

    @Override
    public synchronized void removeJobData(RepositoryJobDTO job, Set<String> keys) throws PersistenceFailedException {
        // Clears the whole cache, including the job data map for this job, after source removes
        // the keys.
        source.removeJobData(job, keys);
        clearCache();
    }

    @Override
    public synchronized void setJobConfigurationInfo(RepositoryJobDTO job, RepositoryConfigurationDTO configuration) throws PersistenceNotInitializedException {
        // Linking a job to a configuration changes both per-configuration job lists and job data,
        // so the whole cache is dropped.
        source.setJobConfigurationInfo(job, configuration);
        clearCache();
    }

    @Override
    public synchronized void setJobInfo(RepositoryJobDTO job, String category, String info) throws PersistenceNotInitializedException {
        // Category/info change on a job; same delegate-then-clear order.
        source.setJobInfo(job, category, info);
        clearCache();
    }

    @Override
    public synchronized void setJobStatusInfo(RepositoryJobDTO job, String status, Date startTime, Date endTime) throws PersistenceNotInitializedException {
        // Status and time change on a job; cached jobs by id and name are dropped with everything
        // else.
        source.setJobStatusInfo(job, status, startTime, endTime);
        clearCache();
    }

    @Override
    public String toString() {
        // Not synchronized; forwards to source, so the wrapper prints like the helper it wraps.
        return source.toString();
    }

    @Override
    public synchronized RepositoryConfigurationDTO updateConfiguration(RepositoryConfigurationDTO configurationParameters, Date versionTimeStamp, String identifier, String description, Map<RepositoryConfigurationTypeParameterDTO, List<Object>> parameterValues) throws PersistenceNotInitializedException {
        // Returns source's updated DTO directly, and does not seed it into the fresh cache.
        RepositoryConfigurationDTO config = source.updateConfiguration(configurationParameters, versionTimeStamp, identifier, description, parameterValues);
        clearCache();
        return config;
    }

    @Override
    public synchronized void updateConfigurationInfo(RepositoryConfigurationDTO config) throws PersistenceNotInitializedException {
        // Info-only update, still followed by a full clear.
        source.updateConfigurationInfo(config);
        clearCache();
    }

    @Override
    public synchronized void updateConfigurationParameter(RepositoryConfigurationParameterDTO newParameterValue) throws PersistenceNotInitializedException {
        // A single parameter update drops every cached configuration and entity result too.
        source.updateConfigurationParameter(newParameterValue);
        clearCache();
    }

    @Override
    public synchronized void updateEntityInfo(RepositoryEntityDTO entityParameters, String displayName, String guid) throws PersistenceNotInitializedException {
        // Entity display name or guid change; same delegate-then-clear order.
        source.updateEntityInfo(entityParameters, displayName, guid);
        clearCache();
    }

    @Override
    public synchronized void updateEntityParameter(RepositoryEntityParameterDTO parameter, List<Object> values) throws PersistenceNotInitializedException {
        // Parameter values change on the entity; dropping the cache removes stale per-entity
        // parameter lists and lookups.
        source.updateEntityParameter(parameter, values);
        clearCache();
    }

    @Override
    public synchronized void updateJobStepInfo(RepositoryJobStepDTO jobStep) throws PersistenceNotInitializedException {
        // Job step update; clears so getJobStep and getJobSteps refetch.
        source.updateJobStepInfo(jobStep);
        clearCache();
    }

    @Override
    public synchronized long getMostRecentDuration() {
        // Source returns a primitive long, boxed when stored, so after the first call the value is
        // served from cache until a clear or updateMostRecentDuration. The return statement
        // unboxes it.
        Long duration = getCache().getMostRecentDuration();
        if (duration == null) {
            duration = source.getMostRecentDuration();
            getCache().setMostRecentDuration(duration);
        }
        return duration;
    }

    @Override
    public synchronized void updateMostRecentDuration(long phaseMillis) {
        // Unlike the other writes, this one resets only the duration slot and keeps all other
        // cached data. If no Cache exists yet, getCache creates an empty one just to hold the
        // null.
        source.updateMostRecentDuration(phaseMillis);
        getCache().setMostRecentDuration(null);
    }

    /**
     * A pool for which the source has no level is not in the entity's map, which reads as a miss,
     * so such lookups reach the source on every call. A miss reloads all of the entity's pools, as
     * setStorageAuthorization does, so the map stays whole.
     */
    @Override
    public synchronized ArrayPoolAccess getStorageAuthorization(int entityId, String sPoolName) {
        // The lookup returns null when the pool is absent, when the entity map is absent, or when
        // the stored level is null; all three go to source.
        ArrayPoolAccess storageAccess = getCache().getStorageAuthorization(entityId, sPoolName);
        if (storageAccess == null) {
            // The caller gets this single-pool answer from source, not the entry that
            // loadStoragePools reloads, so each miss makes two source calls.
            storageAccess = source.getStorageAuthorization(entityId, sPoolName);
            loadStoragePools(entityId);
        }
        return storageAccess;
    }

    @Override
    public synchronized void setStorageAuthorization(int entityId, String sPoolName, ArrayPoolAccess level)
            throws PersistenceNotInitializedException {
        // Delegates first. Unlike the other writes, it does not call clearCache and changes only
        // this entity's storage pool entries.
        source.setStorageAuthorization(entityId, sPoolName, level);

        //If the entity id was stored in the cache, then we should clear out that entry and retrieve the new Array Pool access
        if (getCache().arrayStoragePools != null) {
            // Removing the entity's map before reloading means pools that source no longer lists
            // disappear; loadStoragePools only adds entries and never removes them. The outer
            // class reads the inner class's private field directly, which Java allows.
            getCache().arrayStoragePools.remove(entityId);
        }

        //load the cache with all the pools an entity belongs to
        loadStoragePools(entityId);
    }

    /**
     * Fills the cache with every pool level source reports for the entity. It is not synchronized
     * itself but is only called from synchronized methods, so it runs under the wrapper lock. A
     * null map from source would throw NullPointerException at entrySet. An empty map adds
     * nothing, so the entity stays absent and later lookups go back to source.
     */
    private void loadStoragePools(int entityId) {
        for (Map.Entry<String, ArrayPoolAccess> entry : source.getStorageArrayPoolAccess(entityId)
                .entrySet()) {
            getCache().setStorageAuthorization(entityId, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public synchronized Map<String, ArrayPoolAccess> getStorageArrayPoolAccess(int serverEntityId) {
        // On a hit it returns the cache's own live inner map. On a miss it returns source's map
        // and copies its entries into a new cache map, so the first caller and later callers
        // receive different map objects with the same contents.
        Map<String, ArrayPoolAccess> authorizations = getCache().getStorageAuthorization(serverEntityId);
        if (authorizations == null) {
            // An empty result from source stores nothing, so the next call for this entity finds
            // no map and asks source again.
            authorizations = source.getStorageArrayPoolAccess(serverEntityId);
            //Load the cache with the return value
            for (Map.Entry<String, ArrayPoolAccess> entry : authorizations.entrySet()) {
                getCache().setStorageAuthorization(serverEntityId,entry.getKey(), entry.getValue());
            }
        }
        return authorizations;
    }
}
