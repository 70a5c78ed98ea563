/*
 * Builds a user-exit step data transfer object from plain arguments and keeps it on the instance,
 * while the interface getters here return fixed defaults (null, false or 0) and do not read that
 * object.
 */
package com.hp.asi.repository.ejbjpa.impl;

import com.hp.asi.core.api.repository.RepositoryJobType;
import com.hp.asi.core.api.repository.RepositoryUserExitType;
import com.hp.asi.repository.ejbjpa.facade.RepositoryUserExitStepDTO;

import java.util.Map;

public class RepositoryUserExitTypeImpl implements RepositoryUserExitType{

	/**
	 * Set only by constructUserExitType or setDto; none of the interface getters below read it.
	 */
	private RepositoryUserExitStepDTO dto;
	
	@Override
	public RepositoryUserExitType constructUserExitType(String identifier, String name, String description,	String host, 
			String command, String username, String password, boolean userIntervention, Map<String, byte[]> fileContent)
	{

	RepositoryUserExitStepDTO dto = new RepositoryUserExitStepDTO();

    // A null identifier becomes -1; otherwise RepositoryHelper.fromIdentifier turns the identifier
    // string into the numeric id.
    int id;
    if (identifier == null)
    	id = -1;
    else
	id = RepositoryHelper.fromIdentifier(identifier);

		dto.setId(id);
		dto.setName(name);
		dto.setDescription(description);
		dto.setHostId(RepositoryHelper.fromIdentifier(host));
		dto.setCommand(command);
		dto.setUsername(username);
		dto.setPassword(password);
		dto.setFileContent(fileContent);
		dto.setUserIntervention(userIntervention);
		// The receiver itself is filled and returned, so calling this again on the same instance
		// replaces its earlier object.
		this.setDto(dto);
		return this;

}
	public void setDto(RepositoryUserExitStepDTO dto) {
		this.dto = dto;
	}
	
	public RepositoryUserExitStepDTO getDto()
	{
		return dto;
	}

	public String getDescription() {
		return null;
	}

	public String getId() {
		return null;
	}

	public boolean isOptional() {
		return false;
	}

	public int getSequenceNumber() {
		return 0;
	}

	public String getWorkflowFactory() {
		return null;
	}

	public String getWorkflowName() {
		return null;
	}

	public RepositoryJobType getOwner() {
		return null;
	}

	public String getName() {
		return null;
	}

	public boolean isUserIntervention() {
		return false;
	}

	
}
