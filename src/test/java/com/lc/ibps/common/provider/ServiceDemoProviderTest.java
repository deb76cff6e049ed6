/*
 * Exercises /service/demo: a paged query over generated rows, a category tree filtered by owner
 * for the current account, and the JSON fields of a sample object.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class ServiceDemoProviderTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Test
	void queryPagesRandomRows() throws Exception {
		JsonNode data = postJson("/service/demo/query", query(2, 5)).get("data");
		int total = data.get("pageResult").get("totalCount").asInt();
		JsonNode rows = data.get("dataResult");
		// Page 2 of size 5 starts at row index 5, so it holds min(5, total - 5) rows, never below
		// zero; e.g. total 7 gives 2 rows, named with indexes 5 and 6.
		assertEquals(Math.max(0, Math.min(5, total - 5)), rows.size());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals("等级" + (5 + i), rows.get(i).get("name").asText());
		}
	}

	@Test
	void findTreeDataByUser() throws Exception {
		String key = "demo" + System.nanoTime();
		jdbc.update("INSERT INTO PARTY_USER(ID_, ACCOUNT_, IS_SUPER_) VALUES(?, ?, 'N')", key, key);
		// Each row is id suffix, parent, owner: R sits under "0", pub has no owner, mine belongs
		// to the new user and other to x. Ids and parents get the key prefix, except that parent
		// "0" is kept as is.
		String[][] types = {{"R", "0", null}, {"pub", "R", null}, {"mine", "R", key}, {"other", "R", "x"}};
		for (String[] t : types) {
			jdbc.update("INSERT INTO CAT_TYPE(ID_, CATEGORY_KEY_, PARENT_ID_, TYPE_KEY_, OWNER_ID_) VALUES(?, ?, ?, ?, ?)",
					key + t[0], key, t[1].equals("0") ? "0" : key + t[1], t[0], t[2]);
		}
		List<String> all = keys("categoryKey", key);
		// The children come first in any order, so they are compared as a set, with the root R
		// last; the new user sees pub and mine but not other.
		assertEquals(List.of(Set.of("pub", "mine", "other"), "R"), List.of(Set.copyOf(all.subList(0, 3)), all.get(3)));
		account = key;
		List<String> seen = keys("categoryKey", key);
		assertEquals(List.of(Set.of("pub", "mine"), "R"), List.of(Set.copyOf(seen.subList(0, 2)), seen.get(2)));
		assertEquals(3, seen.size());
		account = "admin";
		// With no categoryKey, the last entry's typeKey is FORM_TYPE.
		List<String> form = keys();
		assertEquals("FORM_TYPE", form.get(form.size() - 1));
	}

	@Test
	void getWritesLongAndDates() throws Exception {
		JsonNode data = get("/service/demo/get").get("data");
		assertEquals("tom", data.get("name").asText());
		// Long.MAX_VALUE must come back as the same number, not a rounded one.
		assertEquals(Long.MAX_VALUE, data.get("longValue").asLong());
		assertTrue(data.hasNonNull("date") && data.hasNonNull("localDateTime"));
	}

	/**
	 * Answers the typeKey of each node in response order.
	 */
	private List<String> keys(String... params) throws Exception {
		List<String> keys = new ArrayList<>();
		get("/service/demo/findTreeData", params).get("data").forEach(t -> keys.add(t.get("typeKey").asText()));
		return keys;
	}
}
