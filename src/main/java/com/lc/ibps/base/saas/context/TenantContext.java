package com.lc.ibps.base.saas.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The caller's tenant role and tenants, set per request by the sign-in filter from the headers
 * X-Tenant-Role (portal or tenantAdmin) and X-Tenant-Ids (comma-separated), and a tenant a piece
 * of code forces for a while.
 */
public class TenantContext {

	public static final String ROLE_HEADER = "X-Tenant-Role";
	public static final String TENANTS_HEADER = "X-Tenant-Ids";
	public static final String PORTAL = "portal";
	public static final String TENANT_ADMIN = "tenantAdmin";

	/**
	 * These are per thread, so they must be cleared when the request ends. Pooled threads would
	 * otherwise carry one request's role and tenants into the next.
	 */
	private static final ThreadLocal<String> ROLE = new ThreadLocal<>();
	private static final ThreadLocal<List<Map<String, Object>>> TENANTS = new ThreadLocal<>();
	private static final ThreadLocal<Object> FORCED = new ThreadLocal<>();

	/**
	 * Blank entries are dropped and ids are trimmed: " a, ,b " gives [{id=a}, {id=b}]. A null
	 * tenantIds gives an empty list, never null.
	 */
	public static void set(String role, String tenantIds) {
		ROLE.set(role);
		List<Map<String, Object>> tenants = new ArrayList<>();
		if (tenantIds != null) {
			for (String id : tenantIds.split(",")) {
				if (!id.trim().isEmpty()) {
					tenants.add(Collections.singletonMap("id", id.trim()));
				}
			}
		}
		TENANTS.set(tenants);
	}

	/**
	 * Also drops the forced tenant, so a forced tenant never outlives the request.
	 */
	public static void clear() {
		ROLE.remove();
		TENANTS.remove();
		FORCED.remove();
	}

	public static boolean isPortalUser() {
		return PORTAL.equals(ROLE.get());
	}

	public static boolean isTenantAdmin() {
		return TENANT_ADMIN.equals(ROLE.get());
	}

	/** The caller's tenants, each a map with its "id". */
	public static Object getTenants() {
		// Gives an empty list before set() or after clear(). That list is new on each call, so
		// anything added to it is not kept.
		return TENANTS.get() == null ? new ArrayList<>() : TENANTS.get();
	}

	/**
	 * Stays in force until clearForceTenantObject() or clear(), so call clearForceTenantObject()
	 * in a finally.
	 */
	public static void forceTenantObject(Object tenant) {
		FORCED.set(tenant);
	}

	public static Object getForceTenantObject() {
		return FORCED.get();
	}

	public static void clearForceTenantObject() {
		FORCED.remove();
	}
}
