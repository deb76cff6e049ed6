/*
 * Tests the fixed lookup lists under /org/info and the version info endpoint. Version info comes
 * back as null data unless the showVer property is true; once it is, the values stored in Redis
 * under vfyPubver and expData are returned. The property is switched on at runtime by pushing a
 * MapPropertySource to the front of the environment and removed in finally so later tests see the
 * default.
 */
package com.lc.ibps.org.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.data.redis.core.StringRedisTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class PartyInfoProviderTest extends ApiTestBase {

	@Autowired
	private ConfigurableEnvironment env;

	@Autowired
	private StringRedisTemplate redis;

	@Test
	void constantLists() throws Exception {
		// Compared as exact JSON text, so both the order of entries and the order of value and
		// label matter.
		assertEquals("[{\"value\":\"org\",\"label\":\"组织\"},{\"value\":\"position\",\"label\":\"岗位\"}]", get("/org/info/findPartyType").get("data").toString());
		assertEquals("employee", get("/org/info/findPartyTypes").get("data").get(0).get("value").asText());
		assertEquals(3, get("/org/info/findPartyAttrTypes").get("data").size());
		assertEquals(3, get("/org/info/findPartyAttrDataTypes").get("data").size());
		assertEquals(2, get("/org/info/findGroupStatus").get("data").size());
		assertEquals(3, get("/org/info/findUserStatus").get("data").size());
		assertEquals(2, get("/org/info/findOrgStatus").get("data").size());
	}

	@Test
	void verInfoReadsRedisOnlyWhenShown() throws Exception {
		// With showVer not set the call still succeeds with state 200, only its data is null.
		JsonNode hidden = get("/org/info/getVerInfo");
		assertEquals(200, hidden.get("state").asInt());
		assertTrue(hidden.get("data").isNull());

		// Writing vfyPubver and deleting expData fixes the expected values whatever Redis held
		// before; the missing expData key shows up as JSON null.
		redis.opsForValue().set("vfyPubver", "2.0");
		redis.delete("expData");
		// addFirst gives this source precedence over any other showVer setting already in the
		// environment.
		env.getPropertySources().addFirst(new MapPropertySource("showVer", Map.of("showVer", "true")));
		try {
			JsonNode data = get("/org/info/getVerInfo").get("data");
			assertEquals("2.0", data.get("vfyPubver").asText());
			assertTrue(data.get("expData").isNull());
			assertTrue(data.get("showVer").asBoolean());
		} finally {
			env.getPropertySources().remove("showVer");
		}
	}
}
