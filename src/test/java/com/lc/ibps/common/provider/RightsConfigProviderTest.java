/*
 * Exercises the /rights/config endpoints: a config saved with an ownRights JSON string can be
 * found by a rights id inside that string, read back unchanged, and removed. The two rights-type
 * endpoints must answer the same list.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class RightsConfigProviderTest extends ApiTestBase {

	@Test
	void saveQueryGetRemove() throws Exception {
		String rights = "[{\"type\":\"role\",\"rightsId\":\"rcRole7\"}]";
		JsonNode saved = postJson("/rights/config/save", Map.of("name", "cfg", "ownRights", rights));
		String id = saved.get("variables").get("id").asText();

		// The ownRights filter matches the rights id within the stored JSON text; rcRole8, which
		// is not in it, finds nothing.
		JsonNode page = postJson("/rights/config/query", query(1, 10, "ownRights", "rcRole7")).get("data");
		assertEquals(1, page.get("pageResult").get("totalCount").asInt());
		assertEquals(id, page.get("dataResult").get(0).get("id").asText());
		assertEquals(0, postJson("/rights/config/query", query(1, 10, "ownRights", "rcRole8")).get("data").get("pageResult").get("totalCount").asInt());

		// The stored ownRights string is answered byte for byte as it was saved.
		assertEquals(rights, get("/rights/config/get", "rightsConfigId", id).get("data").get("ownRights").asText());
		assertEquals(200, post("/rights/config/remove", "rightConfigIds", id).get("state").asInt());
		assertTrue(get("/rights/config/get", "rightsConfigId", id).get("data").isNull());
	}

	@Test
	void rightsTypesAsJsonAndList() throws Exception {
		JsonNode json = get("/rights/config/getRightsTypeJSON").get("data");
		JsonNode list = get("/rights/config/getRightsTypeList").get("data");
		// The JSON and list forms must be equal, with six types and employee third.
		assertEquals(json, list);
		assertEquals(6, list.size());
		assertEquals("employee", list.get(2).get("key").asText());
	}
}
