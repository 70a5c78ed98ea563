/*
 * Exercises jobs, their steps and their key-value data through the repository factory, on a module
 * the class rule deploys once for all tests. Each test first builds a Disk Backup Configuration
 * over a newly added array with configuration(), then a job on it with job(), which passes every
 * step of the Disk Backup job type. The test then changes the job or a step and reads it back
 * through the factory. Stored rows outlive each test, so every test uses its own name prefix.
 * text() and assertText() support the data test, whose values run to millions of characters and
 * are expected to come back whole even though they are stored in parts.
 */
package com.hp.asi.repository.ejbjpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.repository.NotRemovableException;
import com.hp.asi.core.api.repository.RepositoryConfiguration;
import com.hp.asi.core.api.repository.RepositoryConfigurationType;
import com.hp.asi.core.api.repository.RepositoryConfigurationTypeParameter;
import com.hp.asi.core.api.repository.RepositoryEntity;
import com.hp.asi.core.api.repository.RepositoryEntityType;
import com.hp.asi.core.api.repository.RepositoryEntityTypeParameter;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.repository.RepositoryJob;
import com.hp.asi.core.api.repository.RepositoryJobStep;
import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.core.api.repository.RepositoryJobTypeStep;
import com.hp.asi.repository.ejbjpa.impl.RepositoryFactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.openejb.junit.ApplicationComposerRule;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Jobs, job steps and job data through the factory, on the seeded job type 'Disk Backup'.
 */
public class JobTest
{
   /**
    * One deployment serves the whole class, and its database keeps what earlier tests stored.
    */
   @ClassRule
   public static final ApplicationComposerRule APPLICATION = new ApplicationComposerRule(new RepositoryApplication());

   private final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();

   /** A 'Disk Backup Configuration' on a newly stored array. */
   private RepositoryConfiguration configuration(String name) throws Exception
   {
      final RepositoryEntityType arrayType = factory.getEntityTypeByName("Storage Array");
      final Map<RepositoryEntityTypeParameter, List<Object>> arrayParameters =
         new HashMap<RepositoryEntityTypeParameter, List<Object>>();
      arrayParameters.put(arrayType.getParameter("Serial Number"), Collections.<Object>singletonList("SN-" + name));
      arrayParameters.put(arrayType.getParameter("Controllers"), Collections.<Object>singletonList("A"));
      // The array's name and serial number are derived from the configuration name, so calls with
      // different names never clash; the description is null.
      final RepositoryEntity array = factory.addEntity("array-" + name, null, arrayType, arrayParameters);
      final RepositoryConfigurationType type = factory.getConfigurationTypeByName("Disk Backup Configuration");
      final Map<RepositoryConfigurationTypeParameter, List<Object>> parameters =
         new HashMap<RepositoryConfigurationTypeParameter, List<Object>>();
      // Retention Days is given as the string "7", since parameter values are passed as objects.
      parameters.put(type.getParameter("Retention Days"), Collections.<Object>singletonList("7"));
      parameters.put(type.getParameter("Source Array"), Collections.<Object>singletonList(array));
      // The returned configuration refers to the new array through Source Array.
      return factory.addConfiguration(name, null, type, parameters);
   }

   private RepositoryJob job(String name, RepositoryConfiguration configuration) throws Exception
   {
      final RepositoryJobType type = factory.getJobTypeByName("Disk Backup");
      // addJob receives its own copy of the step list rather than the list getJobTypeSteps
      // returned.
      return factory.addJob(name, "a backup", type, configuration,
         new ArrayList<RepositoryJobTypeStep>(type.getJobTypeSteps()));
   }

   @Test
   public void addJobStartsItWithOneStepPerTypeStepAndFindsIt() throws Exception
   {
      final RepositoryConfiguration configuration = configuration("add-config");
      final RepositoryJob job = job("add-job", configuration);
      // A new job is expected to start as NOT_STARTED.
      assertEquals(Progress.NOT_STARTED, job.getStatus());
      assertEquals("add-config", job.getConfiguration().getName());
      assertEquals("Disk Backup", job.getType().getName());
      final List<String> steps = new ArrayList<String>();
      // getJobSteps is expected in sequence order; each step is formatted as number, name, type
      // name and status, so all three compare in one assertion.
      for (RepositoryJobStep step : factory.getJobSteps(job))
      {
         steps.add(step.getSequenceNumber() + " " + step.getName() + " " + step.getType().getName()
            + " " + step.getStatus());
      }
      // One step per type step, numbered from 1, each named after its type step and not yet
      // started.
      assertEquals(Arrays.asList("1 Prepare Prepare NOT_STARTED", "2 Copy Copy NOT_STARTED",
         "3 Verify Verify NOT_STARTED"), steps);
      assertEquals(3, job.getJobSteps().size());

      // Each lookup is expected to return the same job object that addJob created.
      assertSame(job, factory.getJob(job.getId()));
      assertSame(job, factory.getJobByName("add-job"));
      assertEquals(Collections.singletonList(job), factory.getJobs(configuration));
      assertTrue(factory.getJobType(job.getType().getId()).getInstances().contains(job));
      // A job type lists its own jobs only.
      assertTrue(factory.getJobTypeByName("Tape Backup").getInstances().isEmpty());
      assertTrue(factory.getAllJobs().contains(job));
      try
      {
         // Reusing the name, even on the same configuration, must throw NotUniqueException.
         job("add-job", configuration);
         fail("a taken name is refused");
      }
      catch (NotUniqueException expected)
      {
      }
   }

   @Test
   public void jobChangesAreStoredAndRemovalFollowsTheStatus() throws Exception
   {
      final RepositoryConfiguration first = configuration("change-config1");
      final RepositoryConfiguration second = configuration("change-config2");
      final RepositoryJob job = job("change-job", first);

      // After the rename, the old name no longer finds the job.
      job.setInfo("change-job-renamed", "new description");
      assertNull(factory.getJobByName("change-job"));
      assertSame(job, factory.getJobByName("change-job-renamed"));
      assertEquals("new description", job.getDescription());

      // The two times are 60,000 ms apart; comparing their getTime() values keeps the checks
      // independent of which Date subclass comes back.
      final Date start = new Date(1000000000000L);
      final Date end = new Date(1000000060000L);
      // A running job has a start time but no end time.
      job.setStatusInfo(Progress.IN_PROGRESS, start, null);
      assertEquals(Progress.IN_PROGRESS, factory.getJob(job.getId()).getStatus());
      assertEquals(start.getTime(), job.getStartTime().getTime());

      // Moving the job to the second configuration removes it from the first configuration's job
      // list.
      job.setConfiguration(second);
      assertEquals("change-config2", job.getConfiguration().getName());
      assertTrue(factory.getJobs(first).isEmpty());
      assertEquals(Collections.singletonList(job), factory.getJobs(second));

      try
      {
         // A job in progress is expected to be refused removal and to stay stored.
         factory.removeJob(job);
         fail("a running job is not removed");
      }
      catch (NotRemovableException expected)
      {
      }
      assertSame(job, factory.getJob(job.getId()));

      // Once completed, with an end time set, the same job can be removed, after which no lookup
      // by id, name or configuration finds it.
      job.setStatusInfo(Progress.COMPLETED, start, end);
      assertEquals(end.getTime(), job.getEndTime().getTime());
      factory.removeJob(job);
      assertNull(factory.getJob(job.getId()));
      assertNull(factory.getJobByName("change-job-renamed"));
      assertTrue(factory.getJobs(second).isEmpty());
   }

   @Test
   public void jobStepChangesAreStored() throws Exception
   {
      final RepositoryJob job = job("step-job", configuration("step-config"));
      // Index 1 is the second step by sequence, Copy.
      final RepositoryJobStep step = factory.getJobSteps(job).get(1);
      step.setFlowId("flow-7");
      final Date start = new Date(1000000000000L);
      final Date end = new Date(1000000060000L);
      // Status, both times and a message are set in one call.
      step.setStatusInfo(Progress.COMPLETED, start, end, "copied");

      // Re-read by id, so each field checked below comes from the factory and not from the object
      // that was changed.
      final RepositoryJobStep read = factory.getJobStep(step.getId());
      assertEquals("Copy", read.getName());
      assertEquals("flow-7", read.getFlowId());
      assertEquals(Progress.COMPLETED, read.getStatus());
      assertEquals(start.getTime(), read.getStartTime().getTime());
      assertEquals(end.getTime(), read.getEndTime().getTime());
      assertEquals("copied", read.getMessage());
      // The step points back to the very job object that job() returned.
      assertSame(job, read.getJob());
      // Changing one step leaves the other steps as they were.
      assertEquals(Progress.NOT_STARTED, job.getJobSteps().get(0).getStatus());
   }

   /** A value of the given length whose characters vary, so a cut or a misordered join shows. */
   private static String text(int length)
   {
      final StringBuilder text = new StringBuilder(length);
      for (int i = 0; i < length; i++)
      {
         // Letters cycle every 26 positions and shift by one more for each full million: position
         // 27 gives 'b', 999,999 gives 'n' and 1,000,000 gives 'p', so misjoined parts change the
         // content.
         text.append((char) ('a' + i % 26 + (i / 1000000)));
      }
      return text.toString();
   }

   /** Compares long values without printing them. */
   private static void assertText(String expected, String actual)
   {
      // Length is compared first, so a failure shows two numbers; the content check uses
      // assertTrue so a failing message never prints the long strings.
      assertEquals(expected.length(), actual.length());
      assertTrue(expected.equals(actual));
   }

   @Test
   public void jobDataIsStoredByKeyAndByMapAndLongValuesAreJoined() throws Exception
   {
      final RepositoryJob job = job("data-job", configuration("data-config"));
      job.addJobData("one", "1");
      // An empty key is expected to be dropped, and so is the null value on the next line; the map
      // form below follows the same rules.
      job.addJobData("", "dropped");
      job.addJobData("none", null);
      final Map<String, String> map = new HashMap<String, String>();
      map.put("two", "2");
      map.put("", "dropped");
      map.put("null", null);
      job.addJobData(map);
      final Map<String, String> expected = new HashMap<String, String>();
      expected.put("one", "1");
      expected.put("two", "2");
      // Only the two entries with a non-empty key and a non-null value remain.
      assertEquals(expected, job.getJobData());
      assertEquals("2", job.getJobData("two"));
      assertNull(job.getJobData("none"));

      // 20,000 characters are expected to stay under their own key, unsplit, as the key list at
      // the end shows.
      final String medium = text(20000);
      job.addJobData("medium", medium);
      assertText(medium, job.getJobData("medium"));

      // 2,500,000 characters are expected to come back whole from getJobData(key) although they
      // are stored as three parts.
      final String long1 = text(2500000);
      job.addJobData("long1", long1);
      assertText(long1, job.getJobData("long1"));
      // One character over a million already needs a second part, and the map form of addJobData
      // is expected to split it too.
      final String long2 = text(1000001);
      job.addJobData(Collections.singletonMap("long2", long2));
      assertText(long2, job.getJobData("long2"));
      // The full key set exposes the stored parts: long values appear only as name-partN keys
      // numbered from 1, while short values keep their own keys; the TreeSet sorts keys so the
      // comparison does not depend on map order.
      assertEquals(Arrays.asList("long1-part1", "long1-part2", "long1-part3", "long2-part1", "long2-part2",
         "medium", "one", "two"), new ArrayList<String>(new TreeSet<String>(job.getJobData().keySet())));
   }
}
