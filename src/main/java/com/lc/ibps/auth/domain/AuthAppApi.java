package com.lc.ibps.auth.domain;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.db.model.DefaultQueryFilter;

/**
 * The APIs of the apps (app menus), as the app-API table lists them.
 */
@Service
public class AuthAppApi {

	@Resource
	private AuthAppApiRepository authAppApiRepository;
	@Resource
	private AuthApiGrant authApiGrant;

	/** Grants the role the APIs of the apps whose keys (app menu aliases) are given, those it does not hold yet. */
	public void resSynToRole(String roleAlias, List<String> grantKeys) {
		String grantType = ApiGrantType.ROLE.getValue();
		// Each app key gets its own query, so an empty list grants nothing.
		for (String appKey : grantKeys) {
			QueryFilter filter = new DefaultQueryFilter();
			filter.addFilterWithRealValue("APP_KEY_", appKey, appKey, QueryOP.EQUAL);
			// APIs the role holds in any review state are skipped, and new grants start pending.
			authApiGrant.grantApis(grantType, roleAlias, authAppApiRepository.findNotGranted(filter, grantType, roleAlias));
		}
	}
}
