/*
 * Checks only that the deployment started by the class rule is reachable: the factory singleton
 * finds the Server entity type and returns it under its own name.
 */
package com.hp.asi.repository.ejbjpa;

import static org.junit.Assert.assertEquals;

import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.repository.ejbjpa.impl.RepositoryFactoryImpl;

import org.apache.openejb.junit.ApplicationComposerRule;
import org.junit.ClassRule;
import org.junit.Test;

public class StartTest
{
   @ClassRule
   public static final ApplicationComposerRule APPLICATION = new ApplicationComposerRule(new RepositoryApplication());

   @Test
   public void factoryFindsTheDeployedBean()
   {
      // The factory is fetched inside the test, after the class rule has deployed the module it
      // needs.
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      final RepositoryEntityType server = factory.getEntityTypeByName("Server");
      assertEquals("Server", server.getName());
   }
}
