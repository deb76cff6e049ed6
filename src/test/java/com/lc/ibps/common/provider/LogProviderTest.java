/*
 * Checks the log endpoints. A single saved log has its keyword hidden from query and get results,
 * yet the keyword still works as a filter. A batch of logs is queried newest createTime first
 * across pages, with a LIKE filter, an unknown parameter that has no effect, and an error state
 * for an unknown column.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class LogProviderTest extends ApiTestBase {

	private static Map<String, Object> log(String module, long time, String content) {
		// The keyword is derived as k- plus the content, so each log can be found through it.
		return Map.of("module", module, "createTime", time, "content", content, "keyword", "k-" + content);
	}

	@Test
	void saveAndGetWithoutKeywords() throws Exception {
		assertEquals(200, postJson("/log/save", log("single", 5000, "one")).get("state").asInt());
		// Filtering on KEYWORD_ still finds the row, but the row's keyword field comes back null
		// or absent.
		JsonNode row = postJson("/log/query", query(1, 10, "MODULE_", "single", "KEYWORD_", "k-one")).get("data").get("dataResult").get(0);
		assertFalse(row.hasNonNull("keyword"));
		JsonNode got = get("/log/get", "id", row.get("id").asText()).get("data");
		assertEquals("one", got.get("content").asText());
		assertFalse(got.hasNonNull("keyword"));
	}

	@Test
	void saveLogsThenQueryPagesNewestFirstWithFilters() throws Exception {
		postJson("/log/saveLogs", List.of(log("paged", 1000, "alpha"), log("paged", 3000, "beta"), log("paged", 2000, "gamma")));
		// Three logs, two per page: page 1 holds beta (3000) then gamma (2000), and page 2 holds
		// alpha (1000).
		JsonNode page = postJson("/log/query", query(1, 2, "MODULE_", "paged")).get("data");
		assertEquals(3, page.get("pageResult").get("totalCount").asInt());
		assertEquals("beta", page.get("dataResult").get(0).get("content").asText());
		assertEquals("gamma", page.get("dataResult").get(1).get("content").asText());
		assertEquals("alpha", postJson("/log/query", query(2, 2, "MODULE_", "paged")).get("data").get("dataResult").get(0).get("content").asText());

		// Of the three contents, only gamma contains mm.
		JsonNode like = postJson("/log/query", query(null, null, "MODULE_", "paged", "CONTENT_^LIKE", "mm")).get("data");
		assertEquals(1, like.get("dataResult").size());
		assertEquals("gamma", like.get("dataResult").get(0).get("content").asText());
		// contentKey is not a column filter here, so all three logs still match.
		assertTrue(postJson("/log/query", query(null, null, "MODULE_", "paged", "contentKey", "x")).get("data").get("dataResult").size() == 3);

		// A parameter naming a column that does not exist answers state 6101.
		JsonNode unknown = postJson("/log/query", query(null, null, "NO_SUCH_COLUMN_", "x"));
		assertEquals(6101, unknown.get("state").asInt());
	}
}
