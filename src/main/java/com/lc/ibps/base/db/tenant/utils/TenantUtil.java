package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * Tenant settings: the provider id (app.tenant.provider-id) and, per provider and tenant, the
 * data source alias (app.tenant.PROVIDER.TENANT.ds-alias).
 */
public class TenantUtil {

	public static String getProviderId() {
		return AppUtil.getProperty("app.tenant.provider-id", "default");
	}

	public static class TenantSchemaUtil {

		public static String getRealDsAlias(String tenantId, String providerId) {
			// Example: provider default and tenant t1 read app.tenant.default.t1.ds-alias. No
			// fallback value is given.
			return AppUtil.getProperty("app.tenant." + providerId + "." + tenantId + ".ds-alias", (String) null);
		}
	}
}
