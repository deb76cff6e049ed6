package com.lc.ibps.auth.repository;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.base.db.jdbc.JdbcRepository;

@Repository
public class AuthApiGrantRepository extends JdbcRepository<AuthApiGrantPo> {

	public AuthApiGrantRepository() {
		super(AuthApiGrantPo.class, "AUTH_API_GRANT");
	}

	/** The approved grants of one grantee. */
	public List<AuthApiGrantPo> findByGrantTypeGrantKey(String grantType, String grantKey) {
		// Pending and rejected grants are left out; only rows with PASS count.
		return find("GRANT_TYPE_=? AND GRANT_KEY_=? AND STATUS_=?", grantType, grantKey, ClientStatus.PASS.getValue());
	}

	/** Sets the review state of one grant, with its reviewer and cause. */
	public void review(String id, String status, String auditor, String cause) {
		// The cause is overwritten even when null, so an approval erases an earlier rejection
		// cause. The time comes from the server clock.
		jdbcTemplate.update("UPDATE AUTH_API_GRANT SET STATUS_=?, AUDITOR_=?, AUDIT_TIME_=?, CAUSE_=? WHERE ID_=?", status, auditor, new Date(), cause, id);
	}

	/** Approves every pending grant of a grant type. */
	public void passAll(String grantType, String auditor) {
		// Only pending rows change. Rejected rows stay rejected, and their cause is left
		// untouched.
		jdbcTemplate.update("UPDATE AUTH_API_GRANT SET STATUS_=?, AUDITOR_=?, AUDIT_TIME_=? WHERE GRANT_TYPE_=? AND STATUS_=?",
				ClientStatus.PASS.getValue(), auditor, new Date(), grantType, ClientStatus.PEDDING.getValue());
	}
}
