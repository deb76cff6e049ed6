package com.lc.ibps.base.web.context;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * Sign-in stand-in: the real sign-in service is not rebuilt here. The caller names its account in
 * the request header X-User-Account; that user, loaded from the user table, is the current user
 * for the request. No header (or an unknown account), no current user. The tenant headers are
 * handed to TenantContext.
 */
@Component
public class ContextFilter extends OncePerRequestFilter {

	public static final String USER_HEADER = "X-User-Account";

	@Resource
	private IPartyUserService partyUserService;

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		// Everything runs inside the try so both contexts are cleared even when the user lookup or
		// the chain throws.
		try {
			String account = request.getHeader(USER_HEADER);
			if (StringUtil.isNotBlank(account)) {
				// The cast assumes the service returns a PartyUserPo. A blank header leaves the
				// current user unset.
				ContextUtil.setCurrentUser((PartyUserPo) partyUserService.getByAccount(account));
			}
			// Always runs, even without headers: the role is then null and the tenant list empty.
			TenantContext.set(request.getHeader(TenantContext.ROLE_HEADER), request.getHeader(TenantContext.TENANTS_HEADER));
			chain.doFilter(request, response);
		} finally {
			// Clearing here keeps a pooled thread from handing this user and these tenants to the
			// next request.
			ContextUtil.clear();
			TenantContext.clear();
		}
	}
}
