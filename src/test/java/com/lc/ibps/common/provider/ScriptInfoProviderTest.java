/*
 * Exercises /script/info: saving an entry whose type is a category key, reading it back with the
 * type shown as the category's name, removing it, and each error cause of the validation endpoint.
 * validation turns positional arguments into named query parameters.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class ScriptInfoProviderTest extends ApiTestBase {

	private static final String REPO = "com.lc.ibps.common.cat.repository.CategoryRepository";
	private static final String TWO_STRINGS = "[{\"paramType\":\"java.lang.String\"},{\"paramType\":\"java.lang.String\"}]";

	@Autowired
	private JdbcTemplate jdbc;

	@Test
	void saveQueryGetRemove() throws Exception {
		// nanoTime gives a key unique to this run, so the CAT_TYPE row and the saved entry do not
		// clash with rows from earlier runs.
		String key = "si" + System.nanoTime();
		jdbc.update("INSERT INTO CAT_TYPE(ID_, CATEGORY_KEY_, PARENT_ID_, TYPE_KEY_, NAME_) VALUES(?, 'SCRIPT_TYPE', 'type_script_root', ?, '信息类型')", key, key);
		assertEquals(200, postJson("/script/info/save", Map.of("name", key, "type", key, "methodName", "isKeyExist")).get("state").asInt());
		JsonNode row = postJson("/script/info/query", query(1, 10, "NAME_", key)).get("data").get("dataResult").get(0);
		// The type is answered as the CAT_TYPE row's name rather than the key that was saved.
		assertEquals("信息类型", row.get("type").asText());
		String id = row.get("id").asText();
		assertEquals("信息类型", get("/script/info/get", "scriptInfoId", id).get("data").get("type").asText());
		assertEquals(200, post("/script/info/remove", "scriptInfoIds", id).get("state").asInt());
		assertTrue(get("/script/info/get", "scriptInfoId", id).get("data").isNull());
	}

	@Test
	void validationBranches() throws Exception {
		// Arguments are class, method, bean name, return type and argument JSON, with null leaving
		// the argument out. The checks go in order: blank class name or return type, unknown
		// class, unknown bean, unknown return type, unknown parameter type, method not found,
		// return type mismatch. Without an argument, no Boolean isKeyExist is found. With two
		// String parameters the method exists and returns Boolean, so String mismatches and
		// Boolean passes.
		assertEquals("类名|返回类型", cause("", "isKeyExist", "categoryRepository", "", null));
		assertEquals("类no.Such不存在", cause("no.Such", "isKeyExist", "categoryRepository", "java.lang.Boolean", null));
		assertEquals("实例noBean不存在", cause(REPO, "isKeyExist", "noBean", "java.lang.Boolean", null));
		assertEquals("返回类型no.Type不存在", cause(REPO, "isKeyExist", "categoryRepository", "no.Type", null));
		assertEquals("参数类型no.Param不存在", cause(REPO, "isKeyExist", "categoryRepository", "java.lang.Boolean", "[{\"paramType\":\"no.Param\"}]"));
		assertEquals("方法isKeyExist(返回类型java.lang.Boolean)不存在", cause(REPO, "isKeyExist", "categoryRepository", "java.lang.Boolean", null));
		assertEquals("返回类型不一致: java.lang.String与java.lang.Boolean", cause(REPO, "isKeyExist", "categoryRepository", "java.lang.String", TWO_STRINGS));
		assertEquals(200, validation(REPO, "isKeyExist", "categoryRepository", "java.lang.Boolean", TWO_STRINGS).get("state").asInt());
	}

	/**
	 * Expects the rejection state 6303 and answers the cause text.
	 */
	private String cause(String... params) throws Exception {
		JsonNode result = validation(params);
		assertEquals(6303, result.get("state").asInt());
		return result.get("cause").asText();
	}

	/**
	 * Pairs each name with the argument at the same index into a flat name/value array. When p[4]
	 * is null the array has 8 slots, so only the first four pairs are sent; otherwise 10. p must
	 * always have five elements, or reading p[4] fails.
	 */
	private JsonNode validation(String... p) throws Exception {
		String[] names = {"className", "methodName", "classInsName", "returnType", "argument"};
		String[] params = new String[p[4] == null ? 8 : 10];
		for (int i = 0; i < params.length / 2; i++) {
			params[2 * i] = names[i];
			params[2 * i + 1] = p[i];
		}
		return get("/script/info/validation", params);
	}
}
