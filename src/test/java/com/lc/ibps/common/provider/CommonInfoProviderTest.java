/*
 * Checks the constant option lists under /common/info and how systemInfo combines its local values
 * with the answer of the BPM info service. That service is replaced by a Mockito mock, so each
 * test fixes the answer before calling. The constant-list test pins exact JSON, first values and
 * sizes, so adding or reordering options breaks it.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.mock.mockito.MockBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;
import com.lc.ibps.bpmn.api.IBpmInfoService;
import com.lc.ibps.cloud.entity.APIResult;

class CommonInfoProviderTest extends ApiTestBase {

	/**
	 * The mock replaces the service bean in the Spring context; an unstubbed systemInfo would
	 * answer null.
	 */
	@MockBean
	private IBpmInfoService bpmInfoService;

	@Test
	void constantLists() throws Exception {
		assertEquals("[{\"value\":\"flat\",\"label\":\"平铺\"},{\"value\":\"tree\",\"label\":\"树形\"}]", get("/common/info/findCategoryType").get("data").toString());
		assertEquals("pedding", get("/common/info/findClientStatus").get("data").get(0).get("value").asText());
		assertEquals(2, get("/common/info/findScopes").get("data").size());
		assertEquals(4, get("/common/info/findGrantTypes").get("data").size());
		assertEquals("客户端", get("/common/info/findApiGrantTypes").get("data").get(1).get("label").asText());
		assertEquals(2, get("/common/info/findApiScope").get("data").size());
		assertEquals(3, get("/common/info/findNewsStatus").get("data").size());
	}

	@Test
	void systemInfoMergesTheBpmAnswerOverTheUploadLimit() throws Exception {
		APIResult<Map<String, Object>> bpm = new APIResult<>();
		// The expected result has BPM's maxUploadSize of 1 replacing the local limit and
		// bpmVersion added alongside it.
		bpm.setData(new HashMap<>(Map.of("maxUploadSize", 1, "bpmVersion", "7")));
		when(bpmInfoService.systemInfo()).thenReturn(bpm);
		JsonNode data = get("/common/info/systemInfo").get("data");
		assertEquals(1, data.get("maxUploadSize").asInt());
		assertEquals("7", data.get("bpmVersion").asText());
	}

	@Test
	void systemInfoKeepsTheLocalLimitWhenBpmFailsAndKeepsEqualValues() throws Exception {
		APIResult<Map<String, Object>> failed = new APIResult<>();
		// A state of 500 marks the BPM answer as failed: the endpoint still reports 200, but its
		// data holds only the local maxUploadSize and drops the failed answer's bpmVersion.
		failed.setState(500);
		failed.setData(Map.of("bpmVersion", "7"));
		when(bpmInfoService.systemInfo()).thenReturn(failed);
		JsonNode result = get("/common/info/systemInfo");
		assertEquals(200, result.get("state").asInt());
		assertEquals("{\"maxUploadSize\":104857600}", result.get("data").toString());

		APIResult<Map<String, Object>> duplicate = new APIResult<>();
		// Two keys carrying the same value must both survive the merge.
		duplicate.setData(Map.of("a", true, "b", true));
		when(bpmInfoService.systemInfo()).thenReturn(duplicate);
		result = get("/common/info/systemInfo");
		assertEquals(200, result.get("state").asInt());
		assertTrue(result.get("data").get("a").asBoolean() && result.get("data").get("b").asBoolean());
	}
}
