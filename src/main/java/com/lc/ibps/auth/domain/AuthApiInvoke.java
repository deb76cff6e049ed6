/*
 * Domain service for recorded API calls. It adds nothing of its own and only supplies
 * AuthApiInvokeRepository as the repository the inherited AbstractDomain operations use.
 */
package com.lc.ibps.auth.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.auth.repository.AuthApiInvokeRepository;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;

@Service
public class AuthApiInvoke extends AbstractDomain<AuthApiInvokePo> {

	@Resource
	private AuthApiInvokeRepository authApiInvokeRepository;

	@Override
	protected JdbcRepository<AuthApiInvokePo> repository() {
		return authApiInvokeRepository;
	}
}
