package com.lc.ibps.api.org.service;

import com.lc.ibps.api.base.model.User;

/**
 * Looks up users of the party model by login account.
 */
public interface IPartyUserService {

	/** The user with that account, or null. */
	User getByAccount(String account);
}
