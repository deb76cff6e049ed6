/*
 * Tests news items. It covers saving with department rights stored in SYS_NEWS_RIGHTS, updating
 * through saveDraft, and removal together with those rights. It also checks which items each
 * signed-in user sees, and the query step that marks expired items overdue. Orgs and users are
 * merged into the party tables through JDBC, and setting account switches which user later
 * requests run as.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class NewsProviderTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * fields holds alternating name and value pairs added on top of the title; an odd count throws
	 * ArrayIndexOutOfBoundsException. The method answers the id reported in variables.id.
	 */
	private String save(String url, String title, Object... fields) throws Exception {
		Map<String, Object> news = new HashMap<>(Map.of("title", title));
		for (int i = 0; i < fields.length; i += 2) {
			news.put((String) fields[i], fields[i + 1]);
		}
		return postJson(url, news).get("variables").get("id").asText();
	}

	private int rights(String newsId) {
		return jdbc.queryForObject("SELECT COUNT(*) FROM SYS_NEWS_RIGHTS WHERE NEWS_ID_=?", Integer.class, newsId);
	}

	/** Titles the signed-in user sees among those containing token. */
	private List<String> titles(String token) throws Exception {
		// A page size of 20 covers every match here, so totalCount must equal the number of rows
		// returned. Sorting makes the comparison independent of the result order.
		JsonNode page = postJson("/system/news/query", query(1, 20, "TITLE_^LIKE", token)).get("data");
		List<String> titles = new ArrayList<>();
		page.get("dataResult").forEach(n -> titles.add(n.get("title").asText()));
		titles.sort(null);
		assertEquals(titles.size(), page.get("pageResult").get("totalCount").asInt());
		return titles;
	}

	@Test
	void saveDraftGetRemoveWithRights() throws Exception {
		// depId is a comma-separated list and each entry becomes one rights row, so ntA,ntB gives
		// 2.
		String id = save("/system/news/save", "ntSave", "depId", "ntA,ntB", "status", "publish");
		assertEquals("ntA,ntB", get("/system/news/get", "newsId", id).get("data").get("depId").asText());
		assertEquals("1", get("/system/news/get", "newsId", id).get("data").get("createBy").asText());
		assertEquals(2, rights(id));

		// saveDraft with the existing id updates the same item and replaces its rights, so a
		// single department leaves 1 row.
		assertEquals(id, save("/system/news/saveDraft", "ntSave2", "id", id, "depId", "ntA", "status", "draft"));
		assertEquals("ntSave2", get("/system/news/get", "newsId", id).get("data").get("title").asText());
		assertEquals(1, rights(id));

		assertEquals(200, post("/system/news/remove", "newsIds", id).get("state").asInt());
		assertTrue(get("/system/news/get", "newsId", id).get("data").isNull());
		assertEquals(0, rights(id));
	}

	@Test
	void visibilityBySuperOrgAndOutsider() throws Exception {
		// MERGE with KEY upserts by ID_, so running again on the same database does not fail on
		// duplicates.
		jdbc.update("MERGE INTO PARTY_ORG (ID_, NAME_) KEY (ID_) VALUES ('ntO1', 'o1'), ('ntO2', 'o2')");
		jdbc.update("MERGE INTO PARTY_USER (ID_, ACCOUNT_, ORG_ID_) KEY (ID_) VALUES ('ntU1', 'ntU1', 'ntO1'), ('ntU2', 'ntU2', 'ntO2'), ('ntU3', 'ntU3', NULL)");
		save("/system/news/save", "ntVis-granted", "depId", "ntO1", "isPublic", "N", "status", "publish");
		save("/system/news/save", "ntVis-public", "isPublic", "Y", "status", "publish");
		save("/system/news/save", "ntVis-private", "isPublic", "N", "status", "publish");
		save("/system/news/saveDraft", "ntVis-draft", "isPublic", "N", "status", "draft");

		// The default user sees all four items, including the draft and the private one.
		assertEquals(List.of("ntVis-draft", "ntVis-granted", "ntVis-private", "ntVis-public"), titles("ntVis"));
		account = "ntU1";
		// ntU1 belongs to ntO1, the granted org, and is expected to see only the granted item, not
		// the public one.
		assertEquals(List.of("ntVis-granted"), titles("ntVis"));
		account = "ntU2";
		// ntU2's org has no grant and ntU3 has no org, so both see only the public item.
		assertEquals(List.of("ntVis-public"), titles("ntVis"));
		account = "ntU3";
		assertEquals(List.of("ntVis-public"), titles("ntVis"));
	}

	@Test
	void queryUpdatesStatusByDate() throws Exception {
		long now = System.currentTimeMillis();
		// One loseDate lies a minute in the past and the other an hour ahead.
		String old = save("/system/news/save", "ntOld", "status", "publish", "loseDate", now - 60000);
		String live = save("/system/news/save", "ntLive", "status", "publish", "loseDate", now + 3600000);
		// The query's result is unused; the call matters because it updates the stored status,
		// which the gets then read as overdue only for the old item.
		titles("ntOld");
		assertEquals("overdue", get("/system/news/get", "newsId", old).get("data").get("status").asText());
		assertEquals("publish", get("/system/news/get", "newsId", live).get("data").get("status").asText());
	}
}
