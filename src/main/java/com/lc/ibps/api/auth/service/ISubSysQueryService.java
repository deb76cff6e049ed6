package com.lc.ibps.api.auth.service;

/**
 * Looks up subsystems for one account and returns them as JSON text.
 */
public interface ISubSysQueryService {

	/** JSON of the subsystems the user may enter: all for a super user, else those reached through the user's roles. */
	String getSubsystemListByUser(boolean isSuper, String account);
}
