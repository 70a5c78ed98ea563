/*
 * Exercises the write side of the repository factory for configurations. It adds a disk backup
 * configuration with two given parameters, reads it back by id, name and type, and changes its
 * name and values. It updates the configuration with a timestamp check and refuses its removal
 * while a job uses it. Helpers build a fresh storage array entity and the given-parameter map.
 * Each test uses its own name prefix, because the class rule shares one container and database
 * across tests and rows that one test adds stay there for the next.
 */
package com.hp.asi.repository.ejbjpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.asi.core.api.repository.AlreadyModifiedException;
import com.hp.asi.core.api.repository.NotRemovableException;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationParameter;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.repository.ejbjpa.impl.RepositoryFactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.openejb.junit.ApplicationComposerRule;
import org.junit.ClassRule;
import org.junit.Test;

public class ConfigurationTest
{
   @ClassRule
   public static final ApplicationComposerRule APPLICATION = new ApplicationComposerRule(new RepositoryApplication());

   /**
    * Every configuration these tests add is of this concrete type.
    */
   private static final String DISK = "Disk Backup Configuration";

   /**
    * Fills Serial Number with the name plus -sn and Controllers with two values, which fall within
    * the seeded range of 1 to 8; the other array parameters are left to the factory.
    */
   private static RepositoryEntity addArray(RepositoryFactory factory, String name) throws Exception
   {
      final RepositoryEntityType type = factory.getEntityTypeByName("Storage Array");
      final Map<RepositoryEntityTypeParameter, List<Object>> parameters = new HashMap<RepositoryEntityTypeParameter, List<Object>>();
      parameters.put(type.getParameter("Serial Number"), Collections.<Object>singletonList(name + "-sn"));
      parameters.put(type.getParameter("Controllers"), Arrays.<Object>asList("A", "B"));
      return factory.addEntity(name, "", type, parameters);
   }

   /**
    * Builds only the user-given parameters, with Retention Days as a string value and Source Array
    * as an entity; Compression and Schedule are left out, so the factory fills them.
    */
   private static Map<RepositoryConfigurationTypeParameter, List<Object>> given(RepositoryFactory factory, String days, RepositoryEntity array)
   {
      final RepositoryConfigurationType type = factory.getConfigurationTypeByName(DISK);
      final Map<RepositoryConfigurationTypeParameter, List<Object>> parameters = new HashMap<RepositoryConfigurationTypeParameter, List<Object>>();
      parameters.put(factory.getConfigurationTypeParameterByName(type, "Retention Days"), Collections.<Object>singletonList(days));
      parameters.put(factory.getConfigurationTypeParameterByName(type, "Source Array"), Collections.<Object>singletonList(array));
      return parameters;
   }

   private static RepositoryConfiguration add(RepositoryFactory factory, String name, String days, RepositoryEntity array) throws Exception
   {
      return factory.addConfiguration(name, "backup " + name, factory.getConfigurationTypeByName(DISK), given(factory, days, array));
   }

   /**
    * Accepts configurations or entities; anything else fails the cast to RepositoryEntity. The
    * order is kept, unlike the sorted names in the catalogue test.
    */
   private static List<String> ids(List<? extends Object> objects)
   {
      final List<String> ids = new ArrayList<String>();
      for (Object o : objects)
      {
         ids.add(o instanceof RepositoryConfiguration ? ((RepositoryConfiguration)o).getId() : ((RepositoryEntity)o).getId());
      }
      return ids;
   }

   @Test
   public void addedConfigurationReadsBackWithGivenAndFixedParameters() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      // A fresh array for each test keeps the Source Array reference unique to this configuration.
      final RepositoryEntity array = addArray(factory, "cfg-add-array");
      final RepositoryConfiguration added = add(factory, "cfg-add", "14", array);

      // Reads the configuration back by id, so the assertions check stored state rather than the
      // object that add returned.
      final RepositoryConfiguration byId = factory.getConfiguration(added.getId());
      assertEquals("cfg-add", byId.getName());
      assertEquals("backup cfg-add", byId.getDescription());
      assertEquals(DISK, byId.getType().getName());
      assertEquals(added.getId(), factory.getConfigurationByName("cfg-add").getId());
      assertTrue(ids(factory.getAllConfigurations()).contains(added.getId()));
      // A lookup by the abstract super-type includes configurations of its sub-types, while the
      // sibling tape type must not list this one.
      assertTrue(ids(factory.getConfigurations(factory.getConfigurationTypeByName("Backup Configuration"))).contains(added.getId()));
      assertFalse(ids(factory.getConfigurations(factory.getConfigurationTypeByName("Tape Backup Configuration"))).contains(added.getId()));

      // Four values in all: the two given plus the two fixed ones that the factory filled.
      assertEquals(4, factory.getConfigurationParameters(byId).size());
      assertEquals(Arrays.asList("14"), factory.getConfigurationParameterByName(byId, "Retention Days").getValues());
      assertEquals(Arrays.asList(array.getId()), ids(byId.getParameter("Source Array").getEntities()));
      // Fixed parameters get placeholder defaults: minimum 1 gives one value, minimum 0 none.
      final RepositoryConfigurationType type = factory.getConfigurationTypeByName(DISK);
      final RepositoryConfigurationParameter compression =
         factory.getConfigurationParameter(byId, factory.getConfigurationTypeParameterByName(type, "Compression"));
      assertEquals("Compression", compression.getName());
      // Compression is BOOLEAN, so its single placeholder value is the string false.
      assertEquals(Arrays.asList("false"), compression.getValues());
      assertEquals(Collections.emptyList(), byId.getParameter("Schedule").getValues());
   }

   @Test
   public void infoAndParameterChangesAreStored() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      final RepositoryEntity first = addArray(factory, "cfg-set-array-1");
      final RepositoryEntity second = addArray(factory, "cfg-set-array-2");
      final RepositoryConfiguration configuration = add(factory, "cfg-set", "365", first);

      // setInfo takes effect at once: the old name no longer resolves, and the new name carries
      // the new description.
      configuration.setInfo("cfg-set-renamed", "renamed");
      assertNull(factory.getConfigurationByName("cfg-set"));
      assertEquals("renamed", factory.getConfigurationByName("cfg-set-renamed").getDescription());

      final RepositoryConfigurationParameter schedule = configuration.getParameter("Schedule");
      schedule.setValues(Arrays.asList("daily"));
      // From one value to several: the single value must not shadow them.
      schedule.setValues(Arrays.asList("monday", "friday"));
      // A configuration parameter holding one entity refers to it by id, which keeps it from removal.
      configuration.getParameter("Source Array").setEntities(Arrays.<RepositoryEntity>asList(second));
      // After the replace, second is referenced and first is not, so first becomes removable
      // again.
      assertFalse(factory.isEntityRemovable(second));
      assertTrue(factory.isEntityRemovable(first));

      // updateConfiguration hands every parameter wrapper its stored state; fixed ones keep their values.
      final RepositoryConfiguration updated =
         factory.updateConfiguration(configuration, configuration.getTimestamp(), "cfg-set-renamed", "renamed", given(factory, "365", second));
      // Schedule was not in the given map, so the update leaves the monday and friday values set
      // above.
      assertEquals(Arrays.asList("monday", "friday"), updated.getParameter("Schedule").getValues());
   }

   @Test
   public void updateStoresNewValuesAndRefusesAStaleDate() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      final RepositoryEntity first = addArray(factory, "cfg-upd-array-1");
      final RepositoryEntity second = addArray(factory, "cfg-upd-array-2");
      final RepositoryConfiguration configuration = add(factory, "cfg-upd", "14", first);
      // The timestamp read right after adding is the version the update must present.
      final Date read = configuration.getTimestamp();

      final RepositoryConfiguration updated = factory.updateConfiguration(configuration, read, "cfg-upd-2", "changed", given(factory, "30", second));
      assertEquals("cfg-upd-2", updated.getName());
      // The update also renames the object passed in, not only the one returned.
      assertEquals("cfg-upd-2", configuration.getName());
      assertNull(factory.getConfigurationByName("cfg-upd"));
      final RepositoryConfiguration stored = factory.getConfigurationByName("cfg-upd-2");
      assertEquals("changed", stored.getDescription());
      assertEquals(Arrays.asList("30"), factory.getConfigurationParameterByName(stored, "Retention Days").getValues());
      // Source Array now points at second only; first was replaced, not added to.
      assertEquals(Arrays.asList(second.getId()), ids(factory.getConfigurationParameterByName(stored, "Source Array").getEntities()));

      try
      {
         // Presents a date one millisecond older than the one read, so the stored version looks
         // newer and the update is refused.
         factory.updateConfiguration(configuration, new Date(read.getTime() - 1), "cfg-upd-3", "stale", given(factory, "60", first));
         fail("a stale date must be refused");
      }
      catch (AlreadyModifiedException expected)
      {
         // Nothing of the refused update is applied, so the new name is absent.
         assertNull(factory.getConfigurationByName("cfg-upd-3"));
      }
   }

   @Test
   public void removalIsRefusedWhileAJobUsesTheConfiguration() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      final RepositoryConfiguration configuration = add(factory, "cfg-remove", "14", addArray(factory, "cfg-remove-array"));
      final RepositoryJobType jobType = factory.getJobTypeByName("Disk Backup");
      // Starts a job of the seeded Disk Backup type with all its steps, which ties the
      // configuration to that job.
      final RepositoryJob job = factory.addJob("cfg-remove-job", "", jobType, configuration, factory.getJobTypeSteps(jobType));

      try
      {
         factory.removeConfiguraton(configuration);
         fail("a configuration in use must not be removed");
      }
      catch (NotRemovableException expected)
      {
         // The refused removal leaves the configuration findable under the same id.
         assertEquals(configuration.getId(), factory.getConfigurationByName("cfg-remove").getId());
      }

      // The job must go first; once it is removed, the same removal call succeeds.
      factory.removeJob(job);
      factory.removeConfiguraton(configuration);
      // After removal, the id, name and full-list lookups all miss it.
      assertNull(factory.getConfiguration(configuration.getId()));
      assertNull(factory.getConfigurationByName("cfg-remove"));
      assertFalse(ids(factory.getAllConfigurations()).contains(configuration.getId()));
   }
}
