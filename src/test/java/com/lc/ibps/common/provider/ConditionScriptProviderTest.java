/*
 * Covers condition scripts, which name a bean class, its instance name and a method. The test
 * points one at CategoryRepository.isKeyExist and checks save, query, get, the method listing,
 * invocation through test, and removal.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class ConditionScriptProviderTest extends ApiTestBase {

	private static final String REPO = "com.lc.ibps.common.cat.repository.CategoryRepository";

	@Test
	void saveQueryGetMethodsTestRemove() throws Exception {
		String name = "cond" + System.nanoTime();
		postJson("/script/condition/save", Map.of("name", name, "className", REPO, "classInsName", "categoryRepository", "methodName", "isKeyExist"));
		String id = postJson("/script/condition/query", query(1, 10, "NAME_", name)).get("data").get("dataResult").get(0).get("id").asText();
		assertEquals(REPO, get("/script/condition/get", "conditionScriptId", id).get("data").get("className").asText());

		// data arrives as a JSON string, so it is parsed again. The loop ORs over every entry,
		// which means isKeyExist must be listed and marked selected.
		JsonNode methods = JSON.readTree(get("/script/condition/getMethodsByClassName", "conditionScriptId", id, "className", REPO).get("data").asText()).get("methods");
		boolean selected = false;
		for (JsonNode m : methods) {
			selected |= m.get("methodName").asText().equals("isKeyExist") && m.get("selected").asBoolean();
		}
		assertTrue(selected);

		// The two args are passed in order. SCRIPT_TYPE is expected to exist as a category key and
		// answers true, while the fresh name does not and answers false.
		assertTrue(get("/script/condition/test", "conditionScriptId", id, "args", "", "args", "SCRIPT_TYPE").get("data").asBoolean());
		assertEquals(false, get("/script/condition/test", "conditionScriptId", id, "args", "", "args", name).get("data").asBoolean());
		// Passing one argument instead of the two used above yields state 6302.
		assertEquals(6302, get("/script/condition/test", "conditionScriptId", id, "args", "x").get("state").asInt());

		assertEquals(200, post("/script/condition/remove", "conditionScriptIds", id).get("state").asInt());
		assertTrue(get("/script/condition/get", "conditionScriptId", id).get("data").isNull());
	}
}
