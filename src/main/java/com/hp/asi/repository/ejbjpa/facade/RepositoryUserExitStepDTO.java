package com.hp.asi.repository.ejbjpa.facade;

import java.util.Map;

/**
 * Serializable carrier for one user-exit step: a job type step that runs a command on a host.
 * Equality and hash come from RepositoryJobTypeStepDTO and use only id.
 */
public class RepositoryUserExitStepDTO extends RepositoryJobTypeStepDTO
{
   private static final long serialVersionUID = 1L;

   private int hostId;

   private String username;

   private String password;

   private String command;

   private Map<String, byte[]> fileContent;

   public int getHostId()
   {
      return hostId;
   }

   public void setHostId(int hostId)
   {
      this.hostId = hostId;
   }

   public String getUsername()
   {
      return username;
   }

   public void setUsername(String username)
   {
      this.username = username;
   }

   public String getPassword()
   {
      return password;
   }

   public void setPassword(String password)
   {
      this.password = password;
   }

   public String getCommand()
   {
      return command;
   }

   public void setCommand(String command)
   {
      this.command = command;
   }

   public Map<String, byte[]> getFileContent()
   {
      return fileContent;
   }

   public void setFileContent(Map<String, byte[]> fileContent)
   {
      this.fileContent = fileContent;
   }
}
