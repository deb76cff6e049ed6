/*
 * Exercises /auth/subsystem: save and get with the parent's name, paging, the rule that a
 * non-local subsystem needs a home page, default-system lookup, the find and tree lists, the
 * current user's subsystems through roles, and removal with and without cascade. Subsystem "1"
 * already exists and shows up in the lists.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class SubSystemProviderTest extends ApiTestBase {

	private static final String S = "/auth/subsystem/";

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Saves a local subsystem under the given parent and answers its id.
	 */
	private String save(String name, String parentId) throws Exception {
		return postJson(S + "save", Map.of("name", name, "parentId", parentId, "isLocal", true)).get("variables").get("id").asText();
	}

	private static List<String> ids(JsonNode list) {
		List<String> ids = new ArrayList<>();
		list.forEach(n -> ids.add(n.get("id").asText()));
		return ids;
	}

	@Test
	void saveGetQueryAndHomePageRule() throws Exception {
		String p = save("ss-p", "0");
		String c = save("ss-c", p);
		assertEquals("ss-p", get(S + "getSubSystem", "systemId", c).get("data").get("parentName").asText());
		// Page size 1 with a NAME_ LIKE filter answers one row, though several names start with
		// ss-.
		JsonNode page = postJson(S + "query", query(1, 1, "NAME_^LIKE", "ss-")).get("data");
		assertEquals(1, page.get("dataResult").size());
		assertTrue(ids(get(S + "findAllSubSystem").get("data")).containsAll(List.of("1", p, c)));

		// A non-local subsystem without a homePage is refused with 6106; once a homePage is given,
		// the save passes even with no name.
		JsonNode r = postJson(S + "save", Map.of("name", "ss-remote", "isLocal", false));
		assertEquals(6106, r.get("state").asInt());
		assertEquals("非本地子系统必须填写首页地址", r.get("cause").asText());
		assertEquals(200, postJson(S + "save", Map.of("isLocal", false, "homePage", "/h")).get("state").asInt());

		assertEquals("ss-p", get(S + "getDefaultSystem", "parentId", p).get("data").get("parentName").asText());
		// For an unknown parent, parentName is a fixed placeholder text.
		assertEquals("无", get(S + "getDefaultSystem", "parentId", "nope").get("data").get("parentName").asText());
	}

	@Test
	void findDropsParentsKeepsDefaultOnceAndTree() throws Exception {
		String p = save("ssf-p", "0");
		String c = save("ssf-c", p);
		String under1 = save("ssf-d", "1");
		// find leaves out subsystems that have children, like p, and keeps leaves. Subsystem "1"
		// appears exactly once, although ssf-d sits under it.
		List<String> found = ids(postJson(S + "find", query(null, null)).get("data"));
		assertFalse(found.contains(p));
		assertTrue(found.containsAll(List.of(c, under1)));
		assertEquals(1, found.stream().filter("1"::equals).count());

		// The tree includes the root "0", and each node carries its parent's name.
		JsonNode tree = get(S + "findTreeData").get("data");
		assertTrue(ids(tree).contains("0"));
		assertEquals("ssf-p", tree.get(ids(tree).indexOf(c)).get("parentName").asText());
	}

	@Test
	void currentUserSeesRoleSubsystems() throws Exception {
		String s1 = save("ssu-1", "0");
		String s2 = save("ssu-2", "0");
		jdbc.update("INSERT INTO PARTY_USER (ID_, ACCOUNT_, NAME_, IS_SUPER_) VALUES ('ssu', 'ssu', 'ssu', 'N')");
		// r1 is tied to s1 through its SYSTEM_ID_. r2 has no system of its own but gets a
		// ROLE_RESOURCE row carrying s2, so ssu reaches both subsystems through roles alone.
		jdbc.update("INSERT INTO PARTY_ROLE (ID_, NAME_, SYSTEM_ID_) VALUES ('ssu-r1', 'r1', ?), ('ssu-r2', 'r2', NULL)", s1);
		jdbc.update("INSERT INTO PARTY_USER_ROLE VALUES ('ssu', 'ssu-r1'), ('ssu', 'ssu-r2')");
		jdbc.update("INSERT INTO ROLE_RESOURCE VALUES ('ssu-rr', 'ssu-r2', ?, 'x')", s2);
		assertTrue(ids(get(S + "findCurrentUserSubSystem").get("data")).containsAll(List.of("1", s1, s2)));
		account = "ssu";
		// Compared as a TreeSet, so response order does not matter; ssu sees exactly s1 and s2,
		// unlike admin, who also sees "1".
		Set<String> mine = new TreeSet<>(ids(get(S + "findCurrentUserSubSystem").get("data")));
		account = "admin";
		assertEquals(new TreeSet<>(List.of(s1, s2)), mine);
	}

	@Test
	void removeWithAndWithoutCascade() throws Exception {
		String p = save("ssr-p", "0");
		String c = save("ssr-c", p);
		// Without cascade only p is removed and its child c stays; with cascade, the whole chain
		// p2, c2, g2 goes.
		post(S + "remove", "systemIds", p);
		assertTrue(get(S + "getSubSystem", "systemId", p).get("data").isNull());
		assertFalse(get(S + "getSubSystem", "systemId", c).get("data").isNull());

		String p2 = save("ssr-p2", "0");
		String c2 = save("ssr-c2", p2);
		String g2 = save("ssr-g2", c2);
		post(S + "remove", "systemIds", p2, "cascade", "true");
		assertFalse(ids(get(S + "findAllSubSystem").get("data")).stream().anyMatch(List.of(p2, c2, g2)::contains));
	}
}
