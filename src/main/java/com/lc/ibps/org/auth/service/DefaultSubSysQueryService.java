/*
 * Returns the subsystems a user may reach, as a JSON string. A super user gets every subsystem.
 * Any other user gets only the subsystems found from their roles by one SQL union, filtered out of
 * the full list.
 */
package com.lc.ibps.org.auth.service;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.auth.service.ISubSysQueryService;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.auth.repository.SubSystemRepository;

/**
 * Answers a user's subsystems from this program's tables: a role reaches the subsystem it belongs
 * to (PARTY_ROLE.SYSTEM_ID_) and those it holds resources in (ROLE_RESOURCE).
 */
@Service
public class DefaultSubSysQueryService implements ISubSysQueryService {

	/**
	 * Subquery for the ids of the roles held by the user with a given account. It is embedded
	 * twice, so the account must be bound twice.
	 */
	private static final String ROLES = "SELECT UR.ROLE_ID_ FROM PARTY_USER_ROLE UR JOIN PARTY_USER U ON U.ID_=UR.USER_ID_ WHERE U.ACCOUNT_=?";

	@Resource
	private SubSystemRepository subSystemRepository;
	@Resource
	private JdbcTemplate jdbcTemplate;

	@Override
	public String getSubsystemListByUser(boolean isSuper, String account) {
		if (isSuper) {
			return JacksonUtil.toJsonString(subSystemRepository.findAll());
		}
		// UNION drops duplicate system ids. An account with no roles yields no ids, so every
		// subsystem is filtered out and an empty array is returned.
		List<String> ids = jdbcTemplate.queryForList("SELECT SYSTEM_ID_ FROM PARTY_ROLE WHERE ID_ IN (" + ROLES + ")"
				+ " UNION SELECT SYSTEM_ID_ FROM ROLE_RESOURCE WHERE ROLE_ID_ IN (" + ROLES + ")", String.class, account, account);
		List<SubSystemPo> list = subSystemRepository.findAll();
		// Filtering in memory keeps the order that findAll gives.
		list.removeIf(po -> !ids.contains(po.getId()));
		return JacksonUtil.toJsonString(list);
	}
}
