/*
 * Runs one log module through save, a query by code, update, get and remove.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class LogModuleProviderTest extends ApiTestBase {

	@Test
	void saveQueryGetUpdateRemove() throws Exception {
		assertEquals(200, postJson("/log/module/save", Map.of("name", "订单", "code", "order")).get("state").asInt());
		JsonNode page = postJson("/log/module/query", query(1, 10, "CODE_", "order")).get("data");
		// A totalCount of exactly 1 requires that no other run has left a module with code order
		// behind.
		assertEquals(1, page.get("pageResult").get("totalCount").asInt());
		String id = page.get("dataResult").get(0).get("id").asText();

		// Saving with the id and the same code updates the module in place.
		assertEquals(200, postJson("/log/module/save", Map.of("id", id, "name", "订单2", "code", "order")).get("state").asInt());
		assertEquals("订单2", get("/log/module/get", "id", id).get("data").get("name").asText());

		assertEquals(200, post("/log/module/remove", "ids", id).get("state").asInt());
		assertTrue(get("/log/module/get", "id", id).get("data").isNull());
	}
}
