/*
 * Starts the repository with caching switched off and checks that the factory notices. The static
 * block writes a temporary properties XML file with the cache flag off and points the
 * asi.configuration system property at it. It precedes the class rule in the source, so it runs
 * before the deployment starts. The test then listens on the com.hp.asi logger, builds the
 * factory, expects the no-cache message, and checks that an entity type lookup still works.
 */
package com.hp.asi.repository.ejbjpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.repository.ejbjpa.impl.RepositoryFactoryImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.openejb.junit.ApplicationComposerRule;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Initialization.CacheRepositoryFactories = false in configuration.xml: the factory runs without
 * the cache layer. Runs in a JVM of its own (surefire reuseForks=false), so the factory is built here.
 */
public class StartWithoutCacheTest
{
   /**
    * Messages the handler collects; static, so the anonymous handler and the assertion share one
    * list.
    */
   private static final List<String> logged = new ArrayList<String>();

   /**
    * Held in a static field because java.util.logging keeps loggers only weakly; without this
    * reference the logger and its added handler could be collected.
    */
   private static final Logger logger = Logger.getLogger("com.hp.asi");

   static
   {
      try
      {
         // deleteOnExit removes the file when the JVM ends.
         final File configuration = File.createTempFile("configuration", ".xml");
         configuration.deleteOnExit();
         final Properties properties = new Properties();
         properties.setProperty("Initialization.CacheRepositoryFactories", "false");
         try (OutputStream out = new FileOutputStream(configuration))
         {
            properties.storeToXML(out, null);
         }
         // Static initializers run in source order, so this is set before the class rule below is
         // created.
         System.setProperty("asi.configuration", configuration.getPath());
      }
      catch (Exception e)
      {
         // Failing here aborts class loading, so no test runs against a default configuration.
         throw new ExceptionInInitializerError(e);
      }
   }

   @ClassRule
   public static final ApplicationComposerRule APPLICATION = new ApplicationComposerRule(new RepositoryApplication());

   @Test
   public void factoryRunsWithoutCacheWhenConfigured()
   {
      // The handler goes on just before the factory is built: the container resets logging when it starts.
      logger.addHandler(new Handler()
      {
         @Override
         public void publish(LogRecord record)
         {
            logged.add(record.getMessage());
         }

         @Override
         public void flush()
         {
         }

         @Override
         public void close()
         {
         }
      });
      final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();
      // The assertion message is the collected log, so a failure shows what was logged instead.
      assertTrue(logged.toString(), logged.toString().contains("Repository access will not be cached"));
      assertEquals("Storage Array", factory.getEntityTypeByName("Storage Array").getName());
   }
}
