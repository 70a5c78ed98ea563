/*
 * Checks the read side of the repository factory against the seeded type catalogue. It covers
 * entity types with their parameters and sub-types, queries with their parameters, configuration
 * types, and job types with ordered steps, and it ends with lookups that must return null for
 * unknown names and ids. Each test takes the shared factory singleton and only reads, so the order
 * of the tests does not matter. Counts come both from the factory's list methods and from the type
 * objects' own getters, so the two paths must agree.
 */
package com.hp.asi.repository.ejbjpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.asi.core.api.common.DataType;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.core.api.repository.RepositoryJobTypeStep;
import com.hp.asi.core.api.repository.RepositoryQuery;
import com.hp.asi.core.api.repository.RepositoryQueryParameter;
import com.hp.asi.repository.ejbjpa.impl.RepositoryFactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.openejb.junit.ApplicationComposerRule;
import org.junit.ClassRule;
import org.junit.Test;

/** Jobs 2 and 3: the seeded type catalogue (import.sql) read through the factory. */
public class CatalogueTest
{
   /**
    * A class rule starts the application composer once for the whole class, so all five tests run
    * against the same container and seeded database.
    */
   @ClassRule
   public static final ApplicationComposerRule APPLICATION = new ApplicationComposerRule(new RepositoryApplication());

   /**
    * Calls getName by reflection, so one helper serves every API object kind; an object without a
    * public getName makes getMethod throw NoSuchMethodException, and a result that is not a String
    * causes a ClassCastException.
    */
   private static List<String> names(List<?> objects) throws Exception
   {
      final List<String> names = new ArrayList<String>();
      for (Object o : objects)
      {
         names.add((String) o.getClass().getMethod("getName").invoke(o));
      }
      // Sorting makes the comparison independent of the factory's return order, so the expected
      // lists are written sorted, for example Controllers before Managing Servers.
      Collections.sort(names);
      return names;
   }

   @Test
   public void entityTypesAnswerWithTheirParametersAndSubTypes() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      // Six types: the abstract root Managed Element, its two sub-types Server and Storage Array,
      // and the three array sub-types checked below, 1 + 2 + 3.
      assertEquals(6, factory.getAllEntityTypes().size());
      final RepositoryEntityType element = factory.getEntityTypeByName("Managed Element");
      assertTrue(element.isAbstract());
      assertNull(element.getSuperType());
      final RepositoryEntityType array = factory.getEntityTypeByName("Storage Array");
      assertFalse(array.isAbstract());
      assertEquals("Managed Element", array.getSuperType().getName());
      // Fetches the type again by id, so the by-id lookup is checked and not just the object
      // already in hand.
      assertEquals("A disk array", factory.getEntityType(array.getId()).getDescription());
      assertEquals(Arrays.asList("EVA Storage Array", "HP P9000 Storage Array", "HP XP Storage Array"),
         names(array.getSubTypes()));
      // Only direct sub-types are listed; the three array models do not appear among Managed
      // Element's sub-types.
      assertEquals(Arrays.asList("Server", "Storage Array"), names(element.getSubTypes()));

      assertEquals(Arrays.asList("Controllers", "Managing Servers", "Primary Server", "Serial Number"),
         names(array.getParameters()));
      // The factory method and the type's own getParameters must report the same four parameters.
      assertEquals(4, factory.getEntityTypeParameters(array).size());
      final RepositoryEntityTypeParameter controllers = array.getParameter("Controllers");
      assertEquals(DataType.STRING, controllers.getDataType());
      assertTrue(controllers.isValueType());
      assertTrue(controllers.isUserInput());
      assertEquals(Integer.valueOf(1), controllers.getMinQuantity());
      assertEquals(Integer.valueOf(8), controllers.getMaxQuantity());
      assertEquals("Storage Array", controllers.getOwner().getName());
      // Value parameters name no entity type; only object parameters such as Managing Servers do.
      assertNull(controllers.getEntityType());
      final RepositoryEntityTypeParameter managing = factory.getEntityTypeParameterByName(array, "Managing Servers");
      assertEquals(DataType.OBJECT, managing.getDataType());
      assertFalse(managing.isValueType());
      assertEquals("Server", managing.getEntityType().getName());
      assertEquals(Integer.valueOf(0), managing.getMinQuantity());
      // With minimum 0, the test only pins that the maximum is absent, not any particular upper
      // limit.
      assertNull(managing.getMaxQuantity());
      // Reaches the parameter through Server's getParameter and then reads it again by id, which
      // covers the by-id lookup.
      final RepositoryEntityTypeParameter key = factory.getEntityTypeParameter(
         factory.getEntityTypeByName("Server").getParameter("Agent Key").getId());
      assertTrue(key.isEncrypted());
      assertFalse(key.isUserInput());
      assertEquals("Agent Key", key.getName());
   }

   @Test
   public void queriesAnswerWithTheirParameters() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      final RepositoryEntityType array = factory.getEntityTypeByName("Storage Array");
      final List<RepositoryQuery> queries = factory.getQueries(array);
      // Storage Array has exactly one query; the unknown-names test relies on get(0) of this same
      // list.
      assertEquals(1, queries.size());
      final RepositoryQuery query = factory.getQuery(queries.get(0).getId());
      assertEquals("Arrays Of Server", query.getName());
      assertEquals("com.hp.asi.query.ArraysOfServer", query.getQueryClass());
      assertEquals("Storage Array", query.getEntityType().getName());
      assertEquals(1, array.getQueries().size());
      // Two parameters: one object-typed (Server) and one value-typed and optional (Serial
      // Prefix).
      assertEquals(Arrays.asList("Serial Prefix", "Server"), names(factory.getQueryParameters(query)));
      assertEquals(2, query.getParameters().size());

      final RepositoryQueryParameter server = factory.getQueryParameterByName(query, "Server");
      assertEquals(DataType.OBJECT, server.getDataType());
      assertFalse(server.isValueType());
      assertTrue(server.isUserInput());
      assertFalse(server.isOptional());
      assertEquals("Server", server.getEntityType().getName());
      assertEquals(Integer.valueOf(1), server.getMinQuantity());
      assertEquals(Integer.valueOf(1), server.getMaxQuantity());
      assertEquals("Arrays Of Server", server.getOwner().getName());
      final RepositoryQueryParameter prefix = factory.getQueryParameter(query.getParameter("Serial Prefix").getId());
      assertEquals("Serial Prefix", prefix.getName());
      assertTrue(prefix.isOptional());
      assertTrue(prefix.isValueType());
      assertNull(prefix.getEntityType());
      assertEquals(Integer.valueOf(0), prefix.getMinQuantity());
   }

   @Test
   public void configurationTypesAnswerWithTheirParametersAndSubTypes() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      // Three types: the abstract Backup Configuration and its disk and tape sub-types.
      assertEquals(3, factory.getAllConfigurationTypes().size());
      final RepositoryConfigurationType backup = factory.getConfigurationTypeByName("Backup Configuration");
      assertTrue(backup.isAbstract());
      assertEquals(Arrays.asList("Disk Backup Configuration", "Tape Backup Configuration"),
         names(backup.getSubTypes()));
      final RepositoryConfigurationType disk = factory.getConfigurationType(
         factory.getConfigurationTypeByName("Disk Backup Configuration").getId());
      assertFalse(disk.isAbstract());
      assertEquals("Backup Configuration", disk.getSuperType().getName());
      // Four parameters, mixing one entity reference with value parameters of STRING and BOOLEAN
      // data types, as checked below.
      assertEquals(Arrays.asList("Compression", "Retention Days", "Schedule", "Source Array"),
         names(factory.getConfigurationTypeParameters(disk)));
      assertEquals(4, disk.getParameters().size());

      final RepositoryConfigurationTypeParameter source = factory.getConfigurationTypeParameterByName(disk, "Source Array");
      assertEquals(DataType.OBJECT, source.getDataType());
      assertFalse(source.isValueType());
      assertEquals("Storage Array", source.getEntityType().getName());
      assertEquals(Integer.valueOf(1), source.getMinQuantity());
      assertEquals(Integer.valueOf(1), source.getMaxQuantity());
      assertEquals("Disk Backup Configuration", source.getOwner().getName());
      final RepositoryConfigurationTypeParameter schedule = factory.getConfigurationTypeParameter(
         disk.getParameter("Schedule").getId());
      assertEquals("Schedule", schedule.getName());
      assertEquals(DataType.STRING, schedule.getDataType());
      assertFalse(schedule.isUserInput());
      assertEquals(Integer.valueOf(0), schedule.getMinQuantity());
      assertEquals(DataType.BOOLEAN, disk.getParameter("Compression").getDataType());
   }

   @Test
   public void jobTypesAnswerWithTheirStepsInSequenceOrder() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      // The count covers the whole seeded set, but only the Disk Backup job type is examined.
      assertEquals(2, factory.getAllJobTypes().size());
      final RepositoryJobType type = factory.getJobType(factory.getJobTypeByName("Disk Backup").getId());
      assertEquals("Disk Backup Configuration", type.getConfigurationType().getName());
      assertEquals("CancelDiskBackup", type.getCancelWorkflowName());
      assertEquals("BackupWorkflowFactory", type.getCancelWorkflowFactoryName());
      // The seeded type starts with no job instances, and no test in this class adds one.
      assertTrue(type.getInstances().isEmpty());

      final List<RepositoryJobTypeStep> steps = factory.getJobTypeSteps(type);
      assertEquals(3, steps.size());
      final String[] order = { "Prepare", "Copy", "Verify" };
      // Checks the factory's list and the type's own list at the same position, and checks that
      // the sequence numbers run 1, 2, 3 with no gap; for example, index 2 must be Verify with
      // number 3.
      for (int i = 0; i < order.length; i++)
      {
         assertEquals(order[i], steps.get(i).getName());
         assertEquals(i + 1, steps.get(i).getSequenceNumber());
         assertEquals(order[i], type.getJobTypeSteps().get(i).getName());
      }
      // Reads the third step again by id before checking its workflow fields and flags.
      final RepositoryJobTypeStep verify = factory.getJobTypeStep(steps.get(2).getId());
      assertEquals("VerifyCopy", verify.getWorkflowName());
      assertEquals("BackupWorkflowFactory", verify.getWorkflowFactory());
      assertTrue(verify.isOptional());
      assertTrue(verify.isUserIntervention());
      assertEquals("Disk Backup", verify.getOwner().getName());
      // The first step is the counter-case, with both flags false where Verify has both true.
      assertFalse(steps.get(0).isOptional());
      assertFalse(steps.get(0).isUserIntervention());
   }

   @Test
   public void unknownNamesAndIdsGiveNull() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      final RepositoryEntityType server = factory.getEntityTypeByName("Server");
      final RepositoryConfigurationType disk = factory.getConfigurationTypeByName("Disk Backup Configuration");
      // Takes the known query first, so the by-name lookup of its parameters can be tried with a
      // missing name.
      final RepositoryQuery query = factory.getQueries(factory.getEntityTypeByName("Storage Array")).get(0);
      assertNull(factory.getEntityTypeByName("No Such Type"));
      // Each id has the form the factory hands out, but with a number no seeded row has; each
      // by-id lookup must answer null rather than throw.
      assertNull(factory.getEntityType("RepositoryEntityTypeImpl_999"));
      assertNull(factory.getEntityTypeParameterByName(server, "No Such Parameter"));
      assertNull(factory.getEntityTypeParameter("RepositoryEntityTypeParameterImpl_999"));
      // Server has no queries, so the list call gives an empty list and not null.
      assertTrue(factory.getQueries(server).isEmpty());
      assertNull(factory.getQuery("RepositoryQueryImpl_999"));
      assertNull(factory.getQueryParameterByName(query, "No Such Parameter"));
      assertNull(factory.getQueryParameter("RepositoryQueryParameterImpl_999"));
      assertNull(factory.getConfigurationTypeByName("No Such Configuration Type"));
      assertNull(factory.getConfigurationType("RepositoryConfigurationTypeImpl_999"));
      assertNull(factory.getConfigurationTypeParameterByName(disk, "No Such Parameter"));
      assertNull(factory.getConfigurationTypeParameter("RepositoryConfigurationTypeParameterImpl_999"));
      assertNull(factory.getJobTypeByName("No Such Job Type"));
      assertNull(factory.getJobType("RepositoryJobTypeImpl_999"));
      assertNull(factory.getJobTypeStep("RepositoryJobTypeStepImpl_999"));
   }
}
