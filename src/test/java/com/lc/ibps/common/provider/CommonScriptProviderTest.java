/*
 * Drives the common-script endpoints. It seeds a SCRIPT_TYPE category row under type_script_root,
 * saves a script in that category, and expects query and get to show the category's name rather
 * than its key. It then updates the script, checks the type list and the tree built by
 * genTreeJson, and removes the script. A second test checks script validation on a good script and
 * a broken one.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class CommonScriptProviderTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Test
	void saveQueryGetTreeRemove() throws Exception {
		String key = "cs" + System.nanoTime();
		// ID_ and TYPE_KEY_ both equal key, so the script's category, the tree node ids and the
		// script's parentId below all compare against key.
		jdbc.update("INSERT INTO CAT_TYPE(ID_, CATEGORY_KEY_, PARENT_ID_, TYPE_KEY_, NAME_) VALUES(?, 'SCRIPT_TYPE', 'type_script_root', ?, '常用类型')", key, key);
		assertEquals(200, postJson("/script/common/save", Map.of("name", key, "script", "return 1", "category", key)).get("state").asInt());
		// The unique name is meant to filter the query down to the script just saved, which is why
		// the first row is taken.
		JsonNode row = postJson("/script/common/query", query(1, 10, "NAME_", key)).get("data").get("dataResult").get(0);
		assertEquals("常用类型", row.get("category").asText());
		String id = row.get("id").asText();

		// Saving with an id updates the existing script instead of adding a new one.
		postJson("/script/common/save", Map.of("id", id, "name", key, "script", "return 2", "category", key));
		JsonNode got = get("/script/common/get", "commonScriptId", id);
		assertEquals("return 2", got.get("data").get("script").asText());
		assertEquals("常用类型", got.get("data").get("category").asText());
		assertTrue(got.get("variables").get("typeList").findValuesAsText("typeKey").contains(key));

		JsonNode tree = postJson("/script/common/genTreeJson", query(null, null, "NAME_", key)).get("data").get("dataResult");
		assertTrue(tree.findValuesAsText("id").contains(key));
		// The last tree node is expected to be the script, placed after its type node and pointing
		// to the type key through parentId.
		JsonNode script = tree.get(tree.size() - 1);
		assertEquals(id, script.get("id").asText());
		assertEquals(key, script.get("parentId").asText());

		assertEquals(200, post("/script/common/remove", "commonScriptIds", id).get("state").asInt());
		assertTrue(get("/script/common/get", "commonScriptId", id).get("data").isNull());
	}

	@Test
	void validateScript() throws Exception {
		JsonNode ok = get("/script/common/validateScript", "script", "def a = 20; a + 22").get("variables");
		assertFalse(ok.get("hasError").asBoolean());
		// 20 + 22 evaluates to an Integer, which is reported as resultType.
		assertEquals("java.lang.Integer", ok.get("resultType").asText());
		// An incomplete script answers state 6301 instead of a 200 result with hasError.
		assertEquals(6301, get("/script/common/validateScript", "script", "def a = ").get("state").asInt());
	}
}
