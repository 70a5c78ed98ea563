/*
 * Exercises the repository factory's entity operations against a deployment of the repository
 * module that the class rule starts once for the whole class. Test entities are built through
 * addServer and the parameters helper, which map parameter names to the Server or Storage Array
 * type parameters read when each test instance is created. Every test shares one deployed
 * database, so each uses its own name prefix and its own addresses or serial numbers; lookups by
 * name or parameter value then match only that test's rows. The removal tests rely on the factory
 * refusing to delete an entity while another entity or a configuration still refers to it.
 */
package com.hp.asi.repository.ejbjpa;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.repository.NotRemovableException;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.repository.ejbjpa.impl.RepositoryFactoryImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.openejb.junit.ApplicationComposerRule;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Jobs 4 and 5: entities added, found, updated and removed through the factory.
 */
public class EntityTest
{
   /**
    * Deploys the module before any test instance exists; the instance fields below call the
    * factory, so they depend on this rule having run first.
    */
   @ClassRule
   public static final ApplicationComposerRule APPLICATION = new ApplicationComposerRule(new RepositoryApplication());

   private final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();

   /**
    * Read once per test instance; parameters() resolves Address and Port against this type.
    */
   private final RepositoryEntityType serverType = factory.getEntityTypeByName("Server");

   /**
    * Used as the type of the plain arrays added here, and as the type whose listing is expected to
    * include arrays of a concrete subtype too.
    */
   private final RepositoryEntityType arrayType = factory.getEntityTypeByName("Storage Array");

   @Test
   public void addsAndFindsEntities() throws Exception
   {
      final RepositoryEntity first = addServer("find-server-1", "10.0.0.1");
      final RepositoryEntity second = addServer("find-server-2", "10.0.0.2");
      final RepositoryEntityType evaType = factory.getEntityTypeByName("EVA Storage Array");
      // The concrete array type has its own Serial Number parameter object, so this map is built
      // from evaType rather than through parameters(), which only knows Server and Storage Array.
      final RepositoryEntity eva = factory.addEntity("find-eva", "An EVA", evaType,
         Collections.<RepositoryEntityTypeParameter, List<Object>>singletonMap(evaType.getParameter("Serial Number"), asList((Object) "SN-FIND")));
      // Entity-valued parameters take the entity objects themselves: Managing Servers holds both
      // servers and Primary Server only the first.
      final RepositoryEntity array = factory.addEntity("find-array", "An array", arrayType,
         parameters("Serial Number", asList("SN-ARRAY"), "Managing Servers", asList(first, second), "Primary Server", asList(first)));

      assertEquals("find-server-1", factory.getEntity(first.getId()).getName());
      // assertSame expects the factory to hand back the same object addEntity returned, not an
      // equal copy.
      assertSame(second, factory.getEntityByTypeAndName(serverType, "find-server-2"));
      // Listing by the Storage Array type is expected to include the entity of the concrete
      // subtype as well as the plain array.
      assertTrue(factory.getEntities(arrayType).containsAll(asList(eva, array)));
      assertTrue(factory.getAllEntities().containsAll(asList(first, second, eva, array)));
      // Lookup by type name and parameter name: only the second server has this address, so it is
      // the single match.
      assertEquals(singletonList(second), factory.getEntities("Server", Collections.<String, Object>singletonMap("Address", "10.0.0.2")));
      // By a parameter name across the concrete types of Storage Array.
      assertEquals(singletonList(eva), factory.getEntities("Storage Array", Collections.<String, Object>singletonMap("Serial Number", "SN-FIND")));
      // Both servers have port 5988: only the one that also has the address matches.
      final Map<String, Object> both = new HashMap<String, Object>();
      both.put("Address", "10.0.0.2");
      both.put("Port", "5988");
      assertSame(second, factory.getEntity("Server", both));
      // Here the key is a type parameter and the value an entity, so matching is by the referenced
      // entity; only the array names the first server as Primary Server.
      assertEquals(singletonList(array), factory.getEntities(singletonMap(arrayType.getParameter("Primary Server"), (Object) first)));

      // Three is the count of parameters given at addition: Serial Number, Managing Servers and
      // Primary Server.
      assertEquals(3, factory.getEntityParameters(array).size());
      assertEquals(asList("SN-ARRAY"), factory.getEntityParameterByName(array, "Serial Number").getValues());
      // getEntities on an entity-valued parameter returns the referenced entities; containsAll
      // keeps the check independent of their order.
      assertTrue(array.getParameter("Managing Servers").getEntities().containsAll(asList(first, second)));
      assertEquals(singletonList(first), array.getParameter(arrayType.getParameter("Primary Server")).getEntities());
   }

   @Test
   public void updatesInfoAndParameterValues() throws Exception
   {
      final RepositoryEntity server = addServer("update-server", "10.0.1.1");
      // setInfo is expected to write name and description through to storage, so lookups by id and
      // by the new name both see the change.
      server.setInfo("update-server-renamed", "Renamed");
      assertEquals("update-server-renamed", factory.getEntity(server.getId()).getName());
      assertEquals("Renamed", factory.getEntityByTypeAndName(serverType, "update-server-renamed").getDescription());

      // Controllers starts with one value; the next steps replace it and check the query side as
      // well as the parameter object.
      final RepositoryEntity array = factory.addEntity("update-array", "", arrayType,
         parameters("Serial Number", asList("SN-UPDATE"), "Controllers", asList("update-c0")));
      final RepositoryEntityTypeParameter controllers = arrayType.getParameter("Controllers");
      array.getParameter("Controllers").setValues(asList("update-c1"));
      // The query by value finds the array under the new value, showing setValues reached storage.
      assertEquals(singletonList(array), factory.getEntities(singletonMap(controllers, (Object) "update-c1")));
      // Several values replace the single one in storage too, not only in the parameter object.
      array.getParameter("Controllers").setValues(asList("update-c2", "update-c3"));
      assertEquals(asList("update-c2", "update-c3"), array.getParameter("Controllers").getValues());
      // Querying by the previous single value finds nothing once two values have replaced it.
      assertTrue(factory.getEntities(singletonMap(controllers, (Object) "update-c1")).isEmpty());
   }

   @Test
   public void removesEntitiesNoLongerReferred() throws Exception
   {
      final RepositoryEntity managing = addServer("remove-server-1", "10.0.2.1");
      final RepositoryEntity primary = addServer("remove-server-2", "10.0.2.2");
      final RepositoryEntity array = factory.addEntity("remove-array", "", arrayType,
         parameters("Managing Servers", asList(managing, primary), "Primary Server", asList(primary)));
      final RepositoryEntity other = factory.addEntity("remove-array-2", "", arrayType,
         parameters("Managing Servers", asList(managing)));

      // primary is named by the array's Primary Server, so it is expected not to be removable and
      // removeEntity to throw.
      assertFalse(factory.isEntityRemovable(primary));
      try
      {
         factory.removeEntity(primary);
         fail("removed a server an array refers to");
      }
      catch (NotRemovableException expected)
      {
      }

      // Unlike removeEntity, this removal is expected to go through while arrays still list
      // managing, and to drop it from every Managing Servers parameter that held it: array keeps
      // only primary and other is left empty.
      factory.removeCVServerEntity(managing);
      assertNull(factory.getEntity(managing.getId()));
      assertEquals(singletonList(primary), array.getParameter("Managing Servers").getEntities());
      assertTrue(other.getParameter("Managing Servers").getEntities().isEmpty());

      // Once no parameter refers to it any more, the server is removable.
      array.getParameter("Primary Server").setEntities(Collections.<RepositoryEntity>emptyList());
      assertTrue(factory.isEntityRemovable(primary));
   }

   @Test
   public void removesArrayWithItsPoolAuthorizations() throws Exception
   {
      final RepositoryEntity array = factory.addEntity("pool-array", "", arrayType, parameters("Serial Number", asList("SN-POOL")));
      // The pool calls take the array's number, read as the digits after the last underscore of
      // its id; an id ending in "_42" gives 42.
      final int arrayId = Integer.parseInt(array.getId().substring(array.getId().lastIndexOf('_') + 1));
      // Stores one pool level so the test can see whether removal keeps or clears it.
      factory.setStorageAuthorization(arrayId, "pool-1", ArrayPoolAccess.READ_WRITE);
      // A Disk Backup Configuration whose Source Array names the array; this reference is what
      // blocks removal below.
      final RepositoryConfigurationType backupType = factory.getConfigurationTypeByName("Disk Backup Configuration");
      final RepositoryConfiguration backup = factory.addConfiguration("pool-backup", "", backupType,
         Collections.<RepositoryConfigurationTypeParameter, List<Object>>singletonMap(
            backupType.getParameter("Source Array"), Collections.<Object>singletonList(array)));

      // Refused while a configuration refers to it, and its authorizations stay.
      try
      {
         factory.removeEntity(array);
         fail("removed an array a configuration refers to");
      }
      catch (NotRemovableException expected)
      {
      }
      // The refused removal leaves the stored pool level exactly as it was.
      assertEquals(singletonMap("pool-1", ArrayPoolAccess.READ_WRITE), factory.getStorageArrayPoolAccess(arrayId));

      // Once the configuration no longer refers to it, the array goes, and its authorizations with it.
      backup.getParameter("Source Array").setEntities(Collections.<RepositoryEntity>emptyList());
      factory.removeEntity(array);
      assertNull(factory.getEntity(array.getId()));
      // After removal the pool map is expected to be empty rather than null.
      assertTrue(factory.getStorageArrayPoolAccess(arrayId).isEmpty());
   }

   /**
    * Adds a Server with the given address and the same Port value as every other server, so
    * servers differ only by name and address.
    */
   private RepositoryEntity addServer(String name, String address) throws Exception
   {
      return factory.addEntity(name, "A server", serverType, parameters("Address", asList(address), "Port", asList("5988")));
   }

   /**
    * Storage Array's and Server's parameters by name, each followed by its values.
    */
   private Map<RepositoryEntityTypeParameter, List<Object>> parameters(Object... namesAndValues)
   {
      // Keyed by type parameter objects; a name given twice keeps its later values.
      final Map<RepositoryEntityTypeParameter, List<Object>> parameters = new HashMap<RepositoryEntityTypeParameter, List<Object>>();
      // Steps two at a time through name and value pairs; an odd number of arguments throws
      // ArrayIndexOutOfBoundsException at i + 1, and a non-String name throws ClassCastException.
      for (int i = 0; i < namesAndValues.length; i += 2)
      {
         final String name = (String) namesAndValues[i];
         // Only Address and Port are looked up on Server; every other name is taken from Storage
         // Array.
         final RepositoryEntityTypeParameter type = (name.equals("Address") || name.equals("Port"))
            ? serverType.getParameter(name) : arrayType.getParameter(name);
         // Unchecked cast: each value argument must be a List, and its elements go in as given,
         // strings or entities.
         parameters.put(type, (List<Object>) namesAndValues[i + 1]);
      }
      return parameters;
   }
}
