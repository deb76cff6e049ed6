/*
 * Table access for AUTH_APP_API, the APIs the apps offer, and the lookup of those APIs a grantee
 * holds no grant of yet.
 */
package com.lc.ibps.auth.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.db.jdbc.JdbcRepository;

@Repository
public class AuthAppApiRepository extends JdbcRepository<AuthAppApiPo> {

	public AuthAppApiRepository() {
		super(AuthAppApiPo.class, "AUTH_APP_API");
	}

	/** The APIs the filter matches that the grantee holds no grant of. */
	public List<AuthAppApiPo> findNotGranted(QueryFilter filter, String grantType, String grantKey) {
		// The subquery matches only on grant type, grant key, app key and API key, so a grant in
		// any state, pending or rejected included, hides the API.
		return query("SELECT * FROM AUTH_APP_API A WHERE NOT EXISTS (SELECT 1 FROM AUTH_API_GRANT G WHERE G.GRANT_TYPE_=? AND G.GRANT_KEY_=?"
				+ " AND G.APP_KEY_=A.APP_KEY_ AND G.API_KEY_=A.API_KEY_)", filter, grantType, grantKey);
	}
}
