/*
 * Tests the party level endpoints: saving returns a new id, and the level is then found by id, by
 * type and level value, through a paged query and through an id lookup over a list of values. The
 * second test ties levels to rows in PARTY_ORG and PARTY_POSITION via JdbcTemplate. It then checks
 * that such a level cannot change its type or be removed, while a rename still succeeds.
 */
package com.lc.ibps.org.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class PartyLevelProviderTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	private String save(Map<String, Object> level) throws Exception {
		JsonNode result = postJson("/org/level/save", level);
		assertEquals(200, result.get("state").asInt());
		return result.get("variables").get("id").asText();
	}

	@Test
	void saveReadAndRemove() throws Exception {
		// Levels 91 and 93 are saved so that looking up values 91 and 92 below can match only the
		// first.
		String id = save(Map.of("name", "一级岗", "type", "position", "level", 91));
		save(Map.of("name", "三级岗", "type", "position", "level", 93));
		assertEquals("一级岗", get("/org/level/get", "levelId", id).get("data").get("name").asText());
		assertEquals(id, get("/org/level/getByTypeAndLevel", "partyType", "position", "value", "91").get("data").get("id").asText());
		JsonNode byType = get("/org/level/findByType", "type", "position").get("data");
		// At least two, because other position levels may already exist.
		assertTrue(byType.size() >= 2);
		assertEquals(1, postJson("/org/level/query", query(1, 1, "TYPE_", "position", "NAME_", "一级岗")).get("data").get("pageResult").get("totalCount").asInt());
		// Of 91 and 92 only 91 exists, so the result is the single id; convertValue turns the JSON
		// array into a List to compare.
		assertEquals(List.of(id), JSON.convertValue(postJson("/org/level/findIdsByTypeAndLevel", Map.of("partyType", "position", "values", List.of("91", "92"))).get("data"), List.class));
		// A value that is not a number, such as x, yields state 6705 instead of 200.
		assertEquals(6705, postJson("/org/level/findIdsByTypeAndLevel", Map.of("partyType", "position", "values", List.of("x"))).get("state").asInt());

		assertEquals(200, post("/org/level/remove", "levelIds", id).get("state").asInt());
		assertTrue(get("/org/level/get", "levelId", id).get("data").isNull());
	}

	@Test
	void aLevelInUseKeepsItsTypeAndCannotBeRemoved() throws Exception {
		String orgLevel = save(Map.of("name", "总部", "type", "org", "level", 81));
		String postLevel = save(Map.of("name", "主管", "type", "position", "level", 82));
		// Row ids are built from the level id, so each run inserts distinct org and position rows.
		jdbc.update("INSERT INTO PARTY_ORG (ID_, NAME_, LEVEL_ID_) VALUES (?, '总部', ?)", "org-" + orgLevel, orgLevel);
		jdbc.update("INSERT INTO PARTY_POSITION (ID_, NAME_, LEVEL_ID_) VALUES (?, '主管', ?)", "pos-" + postLevel, postLevel);

		// Moving the org level to type position is rejected with state 6705 and a cause naming the
		// table that uses it.
		JsonNode moved = postJson("/org/level/save", Map.of("id", orgLevel, "name", "总部", "type", "position", "level", 81));
		assertEquals(6705, moved.get("state").asInt());
		assertEquals("此等级已被机构使用，不允许修改", moved.get("cause").asText());
		assertEquals("此等级已被岗位使用，不允许修改", postJson("/org/level/save", Map.of("id", postLevel, "name", "主管", "type", "org", "level", 82)).get("cause").asText());
		// A save that omits type, or keeps it as org, succeeds, so renames still go through.
		assertEquals(200, postJson("/org/level/save", Map.of("id", orgLevel, "name", "总部2", "level", 81)).get("state").asInt());
		assertEquals(200, postJson("/org/level/save", Map.of("id", orgLevel, "name", "总部3", "type", "org", "level", 81)).get("state").asInt());

		// Removing the level referenced by a position row is refused, and the level stays readable
		// with its name.
		assertEquals(6705, post("/org/level/remove", "levelIds", postLevel).get("state").asInt());
		assertEquals("主管", get("/org/level/get", "levelId", postLevel).get("data").get("name").asText());
	}
}
