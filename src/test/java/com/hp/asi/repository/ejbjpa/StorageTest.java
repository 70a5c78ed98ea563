/*
 * Exercises the factory's stored duration, its per-array pool access levels and its array count,
 * on one deployment of the module for the whole class. The pool test sets levels for a numeric
 * array id and reads them singly and as a map. It then adds an entity and reads again, expecting
 * the same answers. The count test adds one entity of each of five types and expects only three of
 * them to be counted.
 */
package com.hp.asi.repository.ejbjpa;

import static org.junit.Assert.assertEquals;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.repository.ejbjpa.impl.RepositoryFactoryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.openejb.junit.ApplicationComposerRule;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Jobs 11 and 12: caching duration, storage pool authorization and array count, through the
 * factory with its cache layer.
 */
public class StorageTest
{
   @ClassRule
   public static final ApplicationComposerRule APPLICATION = new ApplicationComposerRule(new RepositoryApplication());

   /**
    * Adds an entity with an empty parameter map, enough for tests that only need it to exist.
    */
   private static void addEntity(RepositoryFactory factory, String typeName, String name) throws Exception
   {
      factory.addEntity(name, "", factory.getEntityTypeByName(typeName),
         new HashMap<RepositoryEntityTypeParameter, List<Object>>());
   }

   @Test
   public void durationIsUpdatedAndReadBack()
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      // -1 while none is stored; the cached value is dropped on each update.
      assertEquals(-1L, factory.getMostRecentDuration());
      // Each update replaces the stored value rather than keeping the first one.
      factory.updateMostRecentDuration(1500L);
      assertEquals(1500L, factory.getMostRecentDuration());
      factory.updateMostRecentDuration(2500L);
      assertEquals(2500L, factory.getMostRecentDuration());
   }

   @Test
   public void poolLevelsAreReadOneByOneAndAsTheArraysMap() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      // A bare number not tied to any stored array; the pool calls take it as is.
      final int array = 901;
      factory.setStorageAuthorization(array, "pool-a", ArrayPoolAccess.READ_WRITE);
      factory.setStorageAuthorization(array, "pool-b", ArrayPoolAccess.READ_ONLY);
      final Map<String, ArrayPoolAccess> expected = new HashMap<String, ArrayPoolAccess>();
      expected.put("pool-a", ArrayPoolAccess.READ_WRITE);
      expected.put("pool-b", ArrayPoolAccess.READ_ONLY);
      assertEquals(ArrayPoolAccess.READ_WRITE, factory.getStorageAuthorization(array, "pool-a"));
      assertEquals(ArrayPoolAccess.READ_ONLY, factory.getStorageAuthorization(array, "pool-b"));
      // A pool never set is expected to read READ_ONLY, yet it is not expected in the map below,
      // which holds only the two pools set.
      assertEquals(ArrayPoolAccess.READ_ONLY, factory.getStorageAuthorization(array, "pool-never-set"));
      assertEquals(expected, factory.getStorageArrayPoolAccess(array));

      // Adding an entity clears the cache: single reads then must not shrink or grow the map.
      addEntity(factory, "Server", "storage-test-server");
      assertEquals(ArrayPoolAccess.READ_ONLY, factory.getStorageAuthorization(array, "pool-never-set"));
      assertEquals(ArrayPoolAccess.READ_WRITE, factory.getStorageAuthorization(array, "pool-a"));
      // The map must still hold exactly the two set pools after single reads have run again.
      assertEquals(expected, factory.getStorageArrayPoolAccess(array));

      // A stored level is overwritten; other arrays keep their own pools.
      factory.setStorageAuthorization(array, "pool-a", ArrayPoolAccess.READ_ONLY);
      expected.put("pool-a", ArrayPoolAccess.READ_ONLY);
      assertEquals(ArrayPoolAccess.READ_ONLY, factory.getStorageAuthorization(array, "pool-a"));
      assertEquals(expected, factory.getStorageArrayPoolAccess(array));
      // Array 902 has no levels, so its map is expected to be empty, not null.
      assertEquals(new HashMap<String, ArrayPoolAccess>(), factory.getStorageArrayPoolAccess(902));
   }

   @Test
   public void arrayCountCountsTheThreeArrayTypes() throws Exception
   {
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      // Counted relative to the starting value, since other tests may already have added arrays.
      final int before = factory.getArrayCount();
      addEntity(factory, "EVA Storage Array", "count-eva");
      addEntity(factory, "HP XP Storage Array", "count-xp");
      addEntity(factory, "HP P9000 Storage Array", "count-p9000");
      addEntity(factory, "Storage Array", "count-plain");
      addEntity(factory, "Server", "count-server");
      // Of the five added, the three concrete array types count, while Storage Array itself and
      // Server do not: before plus 3.
      assertEquals(before + 3, factory.getArrayCount());
   }
}
