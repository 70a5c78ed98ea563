package com.hp.asi.repository.ejbjpa;

import com.hp.asi.repository.ejbjpa.jpa.RepositoryPersistenceSessionBean;

import java.util.Properties;

import org.apache.openejb.config.EjbModule;
import org.apache.openejb.config.ReadDescriptors;
import org.apache.openejb.jee.jpa.unit.JaxbPersistenceFactory;
import org.apache.openejb.jee.jpa.unit.Persistence;
import org.apache.openejb.testing.Classes;
import org.apache.openejb.testing.Configuration;
// By name: java.lang.Module would clash with it.
import org.apache.openejb.testing.Module;

/**
 * The host's part: the repository_ejbjpa module on its real descriptors (META-INF/ejb-jar.xml and
 * META-INF/persistence.xml, which runs import.sql) in OpenEJB embedded, over an H2 database in
 * memory. The example and the tests deploy it with ApplicationComposer.
 */
public class RepositoryApplication
{
   @Configuration
   public Properties configuration()
   {
      final Properties properties = new Properties();
      properties.setProperty("repositoryDatabase", "new://Resource?type=DataSource");
      properties.setProperty("repositoryDatabase.JdbcDriver", "org.h2.Driver");
      properties.setProperty("repositoryDatabase.JdbcUrl",
         "jdbc:h2:mem:repository;INIT=CREATE SCHEMA IF NOT EXISTS ASI;NON_KEYWORDS=VALUE");
      properties.setProperty("tomee.jpa.cdi", "false");
      return properties;
   }

   @Module
   @Classes(cdi = false, value = RepositoryPersistenceSessionBean.class)
   public EjbModule module() throws Exception
   {
      return new EjbModule(ReadDescriptors.readEjbJar(getClass().getResourceAsStream("/META-INF/ejb-jar.xml")));
   }

   @Module
   public Persistence persistence() throws Exception
   {
      return JaxbPersistenceFactory.getPersistence(Persistence.class, getClass().getResource("/META-INF/persistence.xml"));
   }
}
