/*
 * JUnit tests that run the repository inside an embedded application container and check how jobs
 * store and change user exit steps. Each test first calls setUp with its own prefix, which stores
 * a server, a storage array and a disk backup configuration that points at the array. The helpers
 * then build "Disk Backup" jobs from named type steps and from user exit types hosted on that
 * server. The tests read jobs and exits back through the factory to check step order, modification
 * through modifyJob and modifyUserExits, and refusal when the timestamp is stale or the job is in
 * progress.
 */
package com.hp.asi.repository.ejbjpa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.repository.RepositoryCannotModifyException;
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
import com.hp.asi.core.api.repository.RepositoryUserExitStep;
import com.hp.asi.core.api.repository.RepositoryUserExitType;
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

public class UserExitTest
{
   /**
    * As a ClassRule, the container is started once for the whole class rather than once per test.
    */
   @ClassRule
   public static final ApplicationComposerRule APPLICATION = new ApplicationComposerRule(new RepositoryApplication());

   private final RepositoryFactory factory = RepositoryFactoryImpl.getInstance();

   /** A stored server (the user exits' host), an array and a disk backup configuration of it. */
   private RepositoryEntity server;
   private RepositoryConfiguration configuration;

   private void setUp(String prefix) throws Exception
   {
      final RepositoryEntityType serverType = factory.getEntityTypeByName("Server");
      // Each parameter maps to a list of values. With prefix "add", the server is named "add
      // server" and its Address is "add.example".
      server = factory.addEntity(prefix + " server", null, serverType,
            Collections.singletonMap(serverType.getParameter("Address"), Arrays.<Object>asList(prefix + ".example")));
      final RepositoryEntityType arrayType = factory.getEntityTypeByName("Storage Array");
      final Map<RepositoryEntityTypeParameter, List<Object>> arrayValues =
            new HashMap<RepositoryEntityTypeParameter, List<Object>>();
      arrayValues.put(arrayType.getParameter("Serial Number"), Arrays.<Object>asList(prefix + "-SN"));
      arrayValues.put(arrayType.getParameter("Controllers"), Arrays.<Object>asList("A"));
      final RepositoryEntity array = factory.addEntity(prefix + " array", null, arrayType, arrayValues);
      final RepositoryConfigurationType type = factory.getConfigurationTypeByName("Disk Backup Configuration");
      final Map<RepositoryConfigurationTypeParameter, List<Object>> values =
            new HashMap<RepositoryConfigurationTypeParameter, List<Object>>();
      values.put(factory.getConfigurationTypeParameterByName(type, "Retention Days"), Arrays.<Object>asList("7"));
      // The Source Array value is the stored entity object itself, not its name, so the
      // configuration refers to the array created just above.
      values.put(factory.getConfigurationTypeParameterByName(type, "Source Array"), Arrays.<Object>asList(array));
      configuration = factory.addConfiguration(prefix + " configuration", null, type, values);
   }

   /**
    * Pass a null id for a new exit, or an existing exit's id to describe a change to it. The
    * credentials are always "user" and "secret". The file map holds one entry whose content is the
    * bytes of its own name, e.g. "notify.cfg" maps to "notify.cfg".getBytes(), which the first
    * test compares against.
    */
   private RepositoryUserExitType userExit(String id, String name, String command, String file)
   {
      return factory.getUserExitType(id, name, name + " description", server.getId(), command, "user", "secret",
            false, Collections.singletonMap(file, file.getBytes()));
   }

   private RepositoryJob addJob(String name, RepositoryJobTypeStep... steps) throws Exception
   {
      final RepositoryJobType type = factory.getJobTypeByName("Disk Backup");
      // Steps are stored in the order given. User exit types are accepted in the same varargs list
      // as named type steps.
      return factory.addJob(name, null, type, configuration, Arrays.asList(steps));
   }

   private RepositoryJobTypeStep step(String name)
   {
      // Linear search returning the first step with a matching name. An unknown name throws
      // IllegalArgumentException carrying that name.
      for (RepositoryJobTypeStep step : factory.getJobTypeSteps(factory.getJobTypeByName("Disk Backup"))) {
         if (step.getName().equals(name)) {
            return step;
         }
      }
      throw new IllegalArgumentException(name);
   }

   @Test
   public void addJobStoresUserExitStep() throws Exception
   {
      setUp("add");
      final RepositoryJob job = addJob("add job", step("Prepare"), userExit(null, "notify", "notify.sh", "notify.cfg"));

      final List<? extends RepositoryJobStep> steps = job.getJobSteps();
      assertEquals(2, steps.size());
      assertFalse(steps.get(0).isUserExit());
      final RepositoryJobStep exitStep = steps.get(1);
      assertTrue(exitStep.isUserExit());
      // A user exit step has no job type step, so its type is null.
      assertNull(exitStep.getType());
      // The exit is re-read by id through the factory so that the stored fields are checked.
      final RepositoryUserExitStep exit = factory.getUserExit(exitStep.getUserExit().getId());
      assertEquals("notify", exit.getName());
      assertEquals("notify.sh", exit.getCommand());
      assertEquals("user", exit.getUsername());
      assertEquals("secret", exit.getPassword());
      assertEquals(server.getId(), exit.getHost().getId());
      assertArrayEquals("notify.cfg".getBytes(), exit.getFileContent().get("notify.cfg"));
   }

   @Test
   public void modifyJobReplacesStepsOfNotStartedJob() throws Exception
   {
      setUp("modify");
      final RepositoryJob job = addJob("modify job", step("Prepare"), step("Copy"), step("Verify"));

      final List<RepositoryJobTypeStep> steps = new ArrayList<RepositoryJobTypeStep>();
      steps.add(step("Prepare"));
      steps.add(userExit(null, "mail", "mail.sh", "mail.cfg"));
      steps.add(step("Copy"));
      // The job's current timestamp is passed so that the change is accepted. The next test shows
      // that an older timestamp gives false.
      assertTrue(factory.modifyJob(job.getId(), "modified job", "changed", steps, job.getTimestamp()));

      final RepositoryJob read = factory.getJob(job.getId());
      assertEquals("modified job", read.getName());
      final List<? extends RepositoryJobStep> readSteps = read.getJobSteps();
      assertEquals(3, readSteps.size());
      assertEquals("Prepare", readSteps.get(0).getName());
      assertEquals("mail", readSteps.get(1).getName());
      assertEquals("mail.sh", readSteps.get(1).getUserExit().getCommand());
      assertEquals("Copy", readSteps.get(2).getName());
      // Sequence numbers start at 1, so inserting the mail exit moves Copy to index 2 and sequence
      // number 3.
      assertEquals(3, readSteps.get(2).getSequenceNumber());
   }

   @Test
   public void modifyJobRefusesStaleOrRunningJob() throws Exception
   {
      setUp("refuse");
      final RepositoryJob job = addJob("refused job", step("Prepare"));
      final List<RepositoryJobTypeStep> steps = Arrays.asList(step("Copy"));

      // A caller's copy older than the stored job gives false and changes nothing.
      final Date stale = new Date(job.getTimestamp().getTime() - 60000);
      // The stale date is 60000 ms, one minute, before the stored timestamp.
      assertFalse(factory.modifyJob(job.getId(), "stale job", null, steps, stale));
      assertNull(factory.getJobByName("stale job"));

      // A running job is refused; the name the bean had already set is rolled back.
      job.setStatusInfo(Progress.IN_PROGRESS, new Date(), null);
      try {
         factory.modifyJob(job.getId(), "running job", null, steps, job.getTimestamp());
         // This line is reached only if modifyJob returns without throwing
         // RepositoryCannotModifyException.
         fail("modifyJob changed a job in progress");
      }
      catch (RepositoryCannotModifyException expected) {
         // refused
      }
      assertNull(factory.getJobByName("running job"));
      assertNotNull(factory.getJobByName("refused job"));
      // One step remains, so the single-step list with Copy was not applied.
      assertEquals(1, factory.getJob(job.getId()).getJobSteps().size());
   }

   @Test
   public void modifyUserExitsChangesOneCommand() throws Exception
   {
      setUp("exits");
      final RepositoryJob job = addJob("exits job", userExit(null, "first", "first.sh", "first.cfg"),
            userExit(null, "second", "second.sh", "second.cfg"));
      final List<? extends RepositoryJobStep> steps = job.getJobSteps();
      // The exit ids come from the stored steps and are needed as keys for modifyUserExits.
      final String firstId = steps.get(0).getUserExit().getId();
      final String secondId = steps.get(1).getUserExit().getId();

      final Map<String, RepositoryUserExitType> changes = new HashMap<String, RepositoryUserExitType>();
      // Only the first exit is in the map, and only its command differs; its name and file stay
      // the same.
      changes.put(firstId, userExit(firstId, "first", "changed.sh", "first.cfg"));
      assertTrue(factory.modifyUserExits(job.getId(), "exits job", null, changes, job.getTimestamp()));

      assertEquals("changed.sh", factory.getUserExit(firstId).getCommand());
      // The second exit, which is absent from the changes map, keeps its command.
      assertEquals("second.sh", factory.getUserExit(secondId).getCommand());
   }
}
