/*
 * Checks the /rights endpoints that build a user's permissions map and test rights against it.
 * Before each test, H2 MERGE ... KEY statements upsert one org, user, position and role, linking
 * user rtU to each of them; because they upsert, rerunning them does not fail on duplicates.
 * PERMISSIONS is the map expected for rtU, and the later tests pass it back in as input to
 * hasRight and filterRight.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class RightsProviderTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private ConfigurableEnvironment env;

	@BeforeEach
	void party() {
		jdbc.update("MERGE INTO PARTY_ORG (ID_, NAME_) KEY (ID_) VALUES ('rtO', 'org')");
		jdbc.update("MERGE INTO PARTY_USER (ID_, ACCOUNT_, ORG_ID_) KEY (ID_) VALUES ('rtU', 'rtU', 'rtO')");
		jdbc.update("MERGE INTO PARTY_POSITION (ID_, NAME_, ORG_ID_) KEY (ID_) VALUES ('rtP', 'pos', 'rtO')");
		jdbc.update("MERGE INTO PARTY_USER_POSITION (USER_ID_, POSITION_ID_) KEY (USER_ID_, POSITION_ID_) VALUES ('rtU', 'rtP')");
		jdbc.update("MERGE INTO PARTY_ROLE (ID_, NAME_) KEY (ID_) VALUES ('rtR', 'role')");
		jdbc.update("MERGE INTO PARTY_USER_ROLE (USER_ID_, ROLE_ID_) KEY (USER_ID_, ROLE_ID_) VALUES ('rtU', 'rtR')");
	}

	/**
	 * Each type maps to the ids rtU holds, plus ALL with "all"; a user with no rows gets only the
	 * ALL entry.
	 */
	private static final Map<String, List<String>> PERMISSIONS = Map.of("ALL", List.of("all"), "EMPLOYEE", List.of("rtU"),
			"ORG", List.of("rtO"), "POSITION", List.of("rtP"), "ROLE", List.of("rtR"));

	@Test
	void permissionsMapOfEachType() throws Exception {
		assertEquals(JSON.valueToTree(PERMISSIONS), get("/rights/getPermissionsMap", "userId", "rtU").get("data"));
		assertEquals(JSON.valueToTree(Map.of("ALL", List.of("all"))), get("/rights/getPermissionsMap", "userId", "rtNobody").get("data"));
	}

	@Test
	void hasRightPerType() throws Exception {
		// Each case is type, comma-separated rights ids, expected answer. A list matches if any
		// one id is held ("x,rtU"), an id held under another type does not count, all is true with
		// no ids, and an unknown type is false.
		String[][] cases = { { "employee", "x,rtU", "true" }, { "employee", "rtO", "false" }, { "org", "rtO", "true" }, { "org", "rtU", "false" },
				{ "position", "rtP", "true" }, { "position", "rtR", "false" }, { "role", "rtR", "true" }, { "role", "rtP", "false" },
				{ "all", "", "true" }, { "none", "rtU", "false" } };
		for (String[] c : cases) {
			JsonNode data = postJson("/rights/hasRight", Map.of("type", c[0], "rightsId", c[1], "permissionsMap", PERMISSIONS)).get("data");
			assertEquals(Boolean.parseBoolean(c[2]), data.asBoolean(), c[0] + " " + c[1]);
		}
	}

	/**
	 * One entry without rights, one granted through role rtR even though org x is not held, and
	 * one limited to another employee.
	 */
	private static final List<Map<String, Object>> ENTRIES = List.of(Map.of("name", "free"),
			Map.of("name", "granted", "rights", List.of(Map.of("type", "org", "rightsId", "x"), Map.of("type", "role", "rightsId", "rtR"))),
			Map.of("name", "denied", "rights", List.of(Map.of("type", "employee", "rightsId", "other"))));

	@Test
	void filterRightKeepsFreeAndGranted() throws Exception {
		// The kept entries come back as a JSON string, so they are parsed again: free and granted,
		// with granted second.
		String data = postJson("/rights/filterRight", Map.of("rightsList", ENTRIES, "permissionsMap", PERMISSIONS)).get("data").asText();
		JsonNode kept = JSON.readTree(data);
		assertEquals(2, kept.size());
		assertEquals("granted", kept.get(1).get("name").asText());
	}

	@Test
	void filterRightsBothWaysAgree() throws Exception {
		// filterRights builds the map itself from userId and filters both rightsList and the
		// dialogsButtons string, which must come out the same.
		Map<String, Object> body = Map.of("userId", "rtU", "rightsList", ENTRIES, "dialogsButtons", JSON.writeValueAsString(ENTRIES));
		JsonNode plain = postJson("/rights/filterRights", body).get("data");
		assertEquals(JSON.valueToTree(PERMISSIONS), plain.get("permissionsMap"));
		assertEquals(2, plain.get("rightsList").size());
		assertEquals(plain.get("rightsList"), JSON.readTree(plain.get("dialogsButtons").asText()));

		// Sets com.lc.ibps.form.build.jackson to true ahead of all other property sources; the
		// answer must equal the one without it. The source is removed in finally so other tests
		// see the default.
		env.getPropertySources().addFirst(new MapPropertySource("jackson", Map.of("com.lc.ibps.form.build.jackson", "true")));
		try {
			assertEquals(plain, postJson("/rights/filterRights", body).get("data"));
		} finally {
			env.getPropertySources().remove("jackson");
		}
		assertFalse(plain.get("rightsList").toString().contains("denied"));
		assertTrue(plain.get("rightsList").toString().contains("free"));
	}
}
