/*
 * Table access for AUTH_API_INVOKE rows mapped to AuthApiInvokePo, with only the inherited
 * JdbcRepository operations.
 */
package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.base.db.jdbc.JdbcRepository;

@Repository
public class AuthApiInvokeRepository extends JdbcRepository<AuthApiInvokePo> {

	public AuthApiInvokeRepository() {
		super(AuthApiInvokePo.class, "AUTH_API_INVOKE");
	}
}
