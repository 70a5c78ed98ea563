/*
 * Runs as a standalone program: main hands this class to ApplicationComposers, which deploys the
 * modules inherited from RepositoryApplication and then calls run(). run lists every entity type,
 * stores a Server with only an Address, reads it back by id and prints its parameters. The
 * deployment is shut down at the end of run in every case.
 */
package com.hp.asi.repository.ejbjpa;

import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityParameter;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.repository.ejbjpa.impl.RepositoryFactoryImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.openejb.testing.AppResource;
import org.apache.openejb.testing.ApplicationComposers;

/**
 * The start: deploys the repository module (RepositoryApplication) and, from inside the
 * application, lists the entity types through the factory, adds a server and reads it back.
 */
public class RepositoryExample extends RepositoryApplication
{
   /**
    * Injected by the composer, so run can end the deployment it belongs to.
    */
   @AppResource
   private ApplicationComposers composers;

   public static void main(String[] args)
   {
      ApplicationComposers.run(RepositoryExample.class, args);
   }

   /**
    * Called once the deployment is up, so the factory can reach the deployed bean.
    */
   @PostConstruct
   public void run() throws Exception
   {
      try
      {
         final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
         for (RepositoryEntityType type : factory.getAllEntityTypes())
         {
            System.out.println("Entity type: " + type.getName() + (type.isAbstract() ? " (abstract)" : ""));
         }
         final RepositoryEntityType serverType = factory.getEntityTypeByName("Server");
         final Map<RepositoryEntityTypeParameter, List<Object>> parameters =
            new HashMap<RepositoryEntityTypeParameter, List<Object>>();
         parameters.put(serverType.getParameter("Address"), Collections.<Object>singletonList("server1.example.com"));
         // Only Address is given, so the printed parameters show what is stored for a server given
         // a single value.
         final RepositoryEntity added = factory.addEntity("server1", "First server", serverType, parameters);
         final RepositoryEntity read = factory.getEntity(added.getId());
         System.out.println("Added entity: " + read.getId() + " " + read.getName() + " of type " + read.getType().getName());
         for (RepositoryEntityParameter parameter : read.getParameters())
         {
            System.out.println("  " + parameter.getName() + " = " + parameter.getValues());
         }
      }
      finally
      {
         // Ends the deployment even when a step above throws.
         composers.after();
      }
   }
}
