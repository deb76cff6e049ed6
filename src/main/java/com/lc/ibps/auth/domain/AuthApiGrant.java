package com.lc.ibps.auth.domain;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.web.context.ContextUtil;

/**
 * API grants: every new grant waits for review; a review answers the users who asked.
 */
@Service
public class AuthApiGrant extends AbstractDomain<AuthApiGrantPo> {

	@Resource
	private AuthApiGrantRepository authApiGrantRepository;
	@Resource
	private AuthAppApiRepository authAppApiRepository;

	@Override
	protected JdbcRepository<AuthApiGrantPo> repository() {
		return authApiGrantRepository;
	}

	/** A grant without its asker is asked by the current user. */
	@Override
	public void save(AuthApiGrantPo po) {
		// A creator is filled in only when it is null or empty, so a blank but non-empty creator
		// set by the caller is kept.
		if (StringUtil.isEmpty(po.getCreateBy())) {
			po.setCreateBy(ContextUtil.getCurrentUserId());
		}
		super.save(po);
	}

	/** Approves the grant; answers the user who asked for it. */
	public String audit(String userId, AuthApiGrantPo po) {
		// Only the id of po is used; its other fields are ignored.
		return review(po.getId(), ClientStatus.PASS, userId, null);
	}

	/** Rejects the grant with a cause; answers the user who asked for it. */
	public String reject(String userId, String cause, AuthApiGrantPo po) {
		return review(po.getId(), ClientStatus.NOPASS, userId, cause);
	}

	public List<String> audit(String userId, String[] authApiGrantIds) {
		// Ids are reviewed in array order, and distinct merges askers. For example, grants a, b, c
		// asked by u1, u1, u2 give [u1, u2].
		return Stream.of(authApiGrantIds).map(id -> review(id, ClientStatus.PASS, userId, null)).distinct().collect(Collectors.toList());
	}

	public List<String> reject(String userId, String[] authApiGrantIds, String cause) {
		// Works like audit, with the same cause stored on every rejected grant.
		return Stream.of(authApiGrantIds).map(id -> review(id, ClientStatus.NOPASS, userId, cause)).distinct().collect(Collectors.toList());
	}

	private String review(String id, ClientStatus status, String userId, String cause) {
		// The update touches at most the row with this id; the asker is then read back from that
		// row.
		authApiGrantRepository.review(id, status.getValue(), userId, cause);
		return authApiGrantRepository.get(id).getCreateBy();
	}

	/** Approves all pending grants of a grant type. */
	public void passAllByRole(String grantType) {
		// Approves every pending grant of that type whoever the grantee is, with the current user
		// as auditor.
		authApiGrantRepository.passAll(grantType, ContextUtil.getCurrentUserId());
	}

	/** One pending grant per API of the JSON array (appKey, apiKey, apiUri, limit, testLimit). */
	public void grant(String grantType, String grantKey, String apiArrayStr) {
		// The whole array is parsed before any grant is created, so invalid JSON creates nothing.
		// Status and creator from the JSON are overwritten.
		for (AuthApiGrantPo po : JacksonUtil.getDTOList(apiArrayStr, AuthApiGrantPo.class)) {
			createPending(po, grantType, grantKey);
		}
	}

	/** Grants every API the filter matches that the grantee does not hold yet. */
	public void addAllApi(QueryFilter queryFilter, String grantType, String grantKey) {
		// A grantee holding a grant for an API in any state, pending or rejected included, gets no
		// second one.
		grantApis(grantType, grantKey, authAppApiRepository.findNotGranted(queryFilter, grantType, grantKey));
	}

	/** One pending grant per API of the app-API table. */
	public void grantApis(String grantType, String grantKey, List<AuthAppApiPo> apis) {
		for (AuthAppApiPo api : apis) {
			// Fields of the same name (appKey, apiKey, apiUri and the limits) are copied across.
			AuthApiGrantPo po = JacksonUtil.getMapper().convertValue(api, AuthApiGrantPo.class);
			// The copied id belongs to the app-API row; clearing it keeps the grant from reusing
			// it.
			po.setId(null);
			createPending(po, grantType, grantKey);
		}
	}

	private void createPending(AuthApiGrantPo po, String grantType, String grantKey) {
		po.setGrantType(grantType);
		po.setGrantKey(grantKey);
		// Every new grant starts pending and is asked by the current user, whatever the input
		// held.
		po.setStatus(ClientStatus.PEDDING.getValue());
		po.setCreateBy(ContextUtil.getCurrentUserId());
		create(po);
	}
}
