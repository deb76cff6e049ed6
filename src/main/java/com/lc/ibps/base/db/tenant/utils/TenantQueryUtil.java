package com.lc.ibps.base.db.tenant.utils;

import java.util.HashMap;
import java.util.Map;

public class TenantQueryUtil {

	/** The tenant with that id: its id, provider and data source alias, as the settings give them. */
	public static Object get(String tenantId) {
		String providerId = TenantUtil.getProviderId();
		Map<String, Object> tenant = new HashMap<>();
		tenant.put("id", tenantId);
		tenant.put("providerId", providerId);
		// The alias is read under the current provider id, so the same tenant id can map
		// differently per provider.
		tenant.put("dsAlias", TenantUtil.TenantSchemaUtil.getRealDsAlias(tenantId, providerId));
		return tenant;
	}
}
