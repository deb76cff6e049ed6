/*
 * Checks that the options of one attribute come back filtered by ATTR_ID_ and sorted by SN_
 * ascending, using rows written straight into PARTY_ATTR_OPT.
 */
package com.lc.ibps.org.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

class PartyAttrOptProviderTest extends ApiTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Test
	void optionsOfOneAttributeInSnOrder() throws Exception {
		// Key m has SN_ 1 and is inserted after f, so finding it first proves SN_ ordering; the
		// age row must be filtered out, leaving 2.
		jdbc.update("INSERT INTO PARTY_ATTR_OPT (ID_, ATTR_ID_, KEY_, VALUE_, SN_) VALUES ('o1', 'sex', 'f', '女', 2), ('o2', 'sex', 'm', '男', 1), ('o3', 'age', 'a', '18', 1)");
		JsonNode data = get("/org/attrOpt/findByAttrId", "attrId", "sex").get("data");
		assertEquals(2, data.size());
		assertEquals("m", data.get(0).get("key").asText());
	}
}
