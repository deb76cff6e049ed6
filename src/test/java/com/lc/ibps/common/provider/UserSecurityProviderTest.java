/*
 * Exercises the user security setting endpoints over HTTP through the request helpers inherited
 * from ApiTestBase. A save helper creates a setting and hands back its new id, and each test then
 * reads, queries, removes or flips flags on the rows it created. The second test checks that
 * choosing a new default demotes the old one, so exactly one row keeps IS_DEFAULT_ set to Y.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class UserSecurityProviderTest extends ApiTestBase {

	/**
	 * Every setting saved here starts with minLength 8, not default and enabled, and later asserts
	 * depend on those values; the test fails at once unless the save answers with state 200.
	 */
	private String save(String name) throws Exception {
		JsonNode r = postJson("/auth/userSecurity/save", Map.of("name", name, "minLength", 8, "isDefault", "N", "enabled", "Y"));
		assertEquals(200, r.get("state").asInt());
		return r.get("variables").get("id").asText();
	}

	@Test
	void saveQueryGetRemove() throws Exception {
		String id = save("us-crud");
		// The filter on NAME_ expects exactly one match, so a leftover row with the same name
		// would break the count.
		JsonNode page = postJson("/auth/userSecurity/query", query(1, 10, "NAME_", "us-crud")).get("data");
		assertEquals(1, page.get("pageResult").get("totalCount").asInt());
		assertEquals(8, get("/auth/userSecurity/get", "userSecurityId", id).get("data").get("minLength").asInt());
		assertEquals(200, post("/auth/userSecurity/remove", "userSecurityIds", id).get("state").asInt());
		// After removal the get call still answers, but its data node is JSON null.
		assertTrue(get("/auth/userSecurity/get", "userSecurityId", id).get("data").isNull());
	}

	@Test
	void exactlyOneDefaultAndUse() throws Exception {
		String a = save("us-a");
		String b = save("us-b");
		post("/auth/userSecurity/setDefault", "userSecurityId", a);
		assertEquals(a, get("/auth/userSecurity/getDefaultUserSecurity").get("data").get("id").asText());
		// Making b the default must clear a, which is checked both through getDefaultUserSecurity
		// and through a's own isDefault field.
		post("/auth/userSecurity/setDefault", "userSecurityId", b);
		assertEquals(b, get("/auth/userSecurity/getDefaultUserSecurity").get("data").get("id").asText());
		assertEquals("N", get("/auth/userSecurity/get", "userSecurityId", a).get("data").get("isDefault").asText());
		// Without page arguments the rows come back under dataResult rather than pageResult, and
		// only one row may carry the default flag.
		assertEquals(1, postJson("/auth/userSecurity/query", query(null, null, "IS_DEFAULT_", "Y")).get("data").get("dataResult").size());

		assertEquals("已禁用设置成功", post("/auth/userSecurity/setUse", "userSecurityId", a, "use", "N").get("message").asText());
		assertEquals("N", get("/auth/userSecurity/get", "userSecurityId", a).get("data").get("enabled").asText());
	}
}
