/*
 * Answers the User for an account by handing the lookup to PartyUserRepository. The PartyUserPo
 * that comes back implements User itself, so it is returned as is.
 */
package com.lc.ibps.org.party.service;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.org.party.repository.PartyUserRepository;

@Service
public class DefaultPartyUserService implements IPartyUserService {

	@Resource
	private PartyUserRepository partyUserRepository;

	@Override
	public User getByAccount(String account) {
		return partyUserRepository.getByAccount(account);
	}
}
