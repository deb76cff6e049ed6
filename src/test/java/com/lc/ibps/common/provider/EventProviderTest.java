/*
 * Tests service events, each linking a serviceId to a relServiceId under a type, with before and
 * after used here. One test saves a batch, reorders it with saveSort and removes one event. The
 * other test builds chains of events to check the ignoreException and enabled flags, and how
 * changing enabled on a before or after event spreads along its chain. The helpers query events by
 * service and type in SN_ order, and fetch a single event by id.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class EventProviderTest extends ApiTestBase {

	/** Saves an event and answers its id. */
	String event(String serviceId, String relServiceId, String type) throws Exception {
		// The saved event is taken as the last one in SN_ order, which holds only if a save lands
		// at the highest sn. events is queried once for the size and once for the row.
		assertEquals(200, postJson("/serv/event/save", Map.of("serviceId", serviceId, "relServiceId", relServiceId, "type", type)).get("state").asInt());
		return events(serviceId, type).get(events(serviceId, type).size() - 1).get("id").asText();
	}

	JsonNode events(String serviceId, String type) throws Exception {
		// The JSON body is built by concatenation, filtering on SERVICE_ID_ and TYPE_ and sorting
		// by ascending SN_; the values go in unescaped, so they must not contain quotes.
		return postJson("/serv/event/query", "{\"parameters\":[{\"key\":\"SERVICE_ID_\",\"value\":\"" + serviceId + "\"},{\"key\":\"TYPE_\",\"value\":\"" + type
				+ "\"}],\"sorts\":[{\"field\":\"SN_\",\"order\":\"ASC\"}]}").get("data").get("dataResult");
	}

	JsonNode ev(String id) throws Exception {
		return get("/serv/event/get", "id", id).get("data");
	}

	@Test
	void saveBatchSortGetRemove() throws Exception {
		// Batch entries inherit the outer serviceId and type. They are expected to get sn in list
		// order, so r1, r2, r3 come back in that order, and enabled defaults to Y.
		assertEquals(200, postJson("/serv/event/saveBatch", Map.of("serviceId", "ev.s", "type", "after",
				"events", List.of(Map.of("relServiceId", "r1"), Map.of("relServiceId", "r2"), Map.of("relServiceId", "r3")))).get("state").asInt());
		JsonNode list = events("ev.s", "after");
		assertEquals(3, list.size());
		String id1 = list.get(0).get("id").asText(), id2 = list.get(1).get("id").asText(), id3 = list.get(2).get("id").asText();
		assertEquals("r1", ev(id1).get("relServiceId").asText());
		assertEquals("Y", ev(id1).get("enabled").asText());

		// The ids list gives the new order, so the query afterwards must answer r3, r1, r2.
		assertEquals(200, post("/serv/event/saveSort", "ids", id3, "ids", id1, "ids", id2).get("state").asInt());
		list = events("ev.s", "after");
		assertEquals(List.of("r3", "r1", "r2"), List.of(list.get(0).get("relServiceId").asText(), list.get(1).get("relServiceId").asText(), list.get(2).get("relServiceId").asText()));

		assertEquals(200, post("/serv/event/remove", "ids", id2).get("state").asInt());
		assertTrue(ev(id2).isNull());
	}

	@Test
	void changeFlagsAndCascade() throws Exception {
		// The before events form the chain cas.s→cas.a→cas.b→cas.c, where each relServiceId is the
		// next event's serviceId; the after events form cas.a→cas.d→cas.e.
		String e1 = event("cas.s", "cas.a", "before");
		String e2 = event("cas.a", "cas.b", "before");
		String e3 = event("cas.b", "cas.c", "before");
		String after = event("cas.a", "cas.d", "after");
		String next = event("cas.d", "cas.e", "after");

		assertEquals(200, postJson("/serv/event/changeIgnoreException", Map.of("id", e1, "ignoreException", "Y")).get("state").asInt());
		assertEquals("Y", ev(e1).get("ignoreException").asText());
		// Plain changeEnabled touches only its own event, so e3 further down the chain stays Y.
		assertEquals(200, postJson("/serv/event/changeEnabled", Map.of("id", e2, "enabled", "N")).get("state").asInt());
		assertEquals("N", ev(e2).get("enabled").asText());
		assertEquals("Y", ev(e3).get("enabled").asText());

		// Disabling e1 through changeEnabledBeforeEvent also disables e2 and e3 down the before
		// chain, but leaves cas.a's after event at Y.
		assertEquals(200, postJson("/serv/event/changeEnabledBeforeEvent", Map.of("id", e1, "enabled", "N")).get("state").asInt());
		assertEquals(List.of("N", "N", "N", "Y"), List.of(ev(e1).get("enabled").asText(), ev(e2).get("enabled").asText(), ev(e3).get("enabled").asText(), ev(after).get("enabled").asText()));
		// Re-enabling e2 spreads only downstream: e3 turns Y again while e1 upstream stays N.
		assertEquals(200, postJson("/serv/event/changeEnabledBeforeEvent", Map.of("id", e2, "enabled", "Y")).get("state").asInt());
		assertEquals(List.of("N", "Y", "Y"), List.of(ev(e1).get("enabled").asText(), ev(e2).get("enabled").asText(), ev(e3).get("enabled").asText()));

		// changeEnabledAfterEvent follows the after chain to next, but not the before event e2
		// that shares serviceId cas.a.
		assertEquals(200, postJson("/serv/event/changeEnabledAfterEvent", Map.of("id", after, "enabled", "N")).get("state").asInt());
		assertEquals(List.of("N", "N", "Y"), List.of(ev(after).get("enabled").asText(), ev(next).get("enabled").asText(), ev(e2).get("enabled").asText()));
	}
}
