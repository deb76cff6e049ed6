/*
 * Exercises the category endpoints end to end against the test database. It takes the next free
 * sort number, saves a category under a unique key, reads it back and checks that query results
 * come back sorted by sn. It then checks the key and sn uniqueness lookups, seeds a CAT_TYPE row
 * for the category through JDBC, and expects removing the category to delete that row as well.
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

class CategoryProviderTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Test
	void saveQueryGetCheckAndCascadeRemove() throws Exception {
		// Without an sn parameter, checkSn answers the next number in variables.sn, and saving
		// with it must make the next call answer sn + 1.
		int sn = get("/cat/category/checkSn").get("variables").get("sn").asInt();
		// The nanoTime suffix keeps the key unique when runs share a database.
		String key = "cat" + System.nanoTime();
		JsonNode saved = postJson("/cat/category/save", Map.of("categoryKey", key, "name", "测试分类", "sn", sn));
		String id = saved.get("variables").get("id").asText();
		assertEquals("测试分类", get("/cat/category/get", "categoryId", id).get("data").get("name").asText());
		assertEquals(sn + 1, get("/cat/category/checkSn").get("variables").get("sn").asInt());

		JsonNode rows = postJson("/cat/category/query", query(null, null)).get("data").get("dataResult");
		// Starting at 1 compares each row with the one before it, so an empty or one-row result
		// passes trivially.
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(rows.get(i - 1).get("sn").asInt() <= rows.get(i).get("sn").asInt());
		}

		// check answers true while the key is in use; passing the category's own id excludes that
		// row, so the same key then answers false.
		assertTrue(get("/cat/category/check", "categoryKey", key).get("data").asBoolean());
		assertEquals(false, get("/cat/category/check", "categoryKey", key, "categoryId", id).get("data").asBoolean());
		assertTrue(get("/cat/category/checkSn", "sn", sn + "").get("data").asBoolean());
		assertEquals(false, get("/cat/category/checkSn", "sn", sn + "", "categoryId", id).get("data").asBoolean());

		// The key serves as ID_, CATEGORY_KEY_ and TYPE_KEY_ under parent '0', so the count after
		// removal matches only this seeded row.
		jdbc.update("INSERT INTO CAT_TYPE(ID_, CATEGORY_KEY_, PARENT_ID_, TYPE_KEY_) VALUES(?, ?, '0', ?)", key, key, key);
		assertEquals(200, post("/cat/category/remove", "categoryIds", id).get("state").asInt());
		assertTrue(get("/cat/category/get", "categoryId", id).get("data").isNull());
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM CAT_TYPE WHERE CATEGORY_KEY_=?", Integer.class, key));
	}
}
