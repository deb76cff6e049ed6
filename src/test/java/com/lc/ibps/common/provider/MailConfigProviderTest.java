/*
 * Tests mail account settings against the GreenMail server of the base class. It covers saving and
 * listing only the requesting user's accounts, the rule that a user keeps a single default
 * account, and the connection test for both receive protocols, a closed port and a wrong password.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

class MailConfigProviderTest extends GreenMailBase {

	@Test
	void saveQueryGetRemove() throws Exception {
		String id = saveConfig(config("cfg1@localhost", "pop3"));
		Map<String, Object> other = config("cfg2@localhost", "pop3");
		// Giving this account a different userId means query and get must hide it from the
		// requesting user.
		other.put("userId", "someone-else");
		String otherId = saveConfig(other);

		List<String> ids = new ArrayList<>();
		for (JsonNode row : postJson("/mail/config/query", query(1, 1000)).get("data").get("dataResult")) {
			// Every listed row is expected to carry userId 1, so the row saved for someone-else is
			// left out.
			assertEquals("1", row.get("userId").asText());
			ids.add(row.get("id").asText());
		}
		assertTrue(ids.contains(id));
		assertTrue(!ids.contains(otherId));
		assertTrue(get("/mail/config/get", "mailConfigId", otherId).get("data").isNull());

		assertEquals("cfg1@localhost", get("/mail/config/get", "mailConfigId", id).get("data").get("mailAddress").asText());
		assertEquals(200, post("/mail/config/remove", "mailConfigIds", id).get("state").asInt());
		assertTrue(get("/mail/config/get", "mailConfigId", id).get("data").isNull());
	}

	@Test
	void savingADefaultMakesItTheUsersOnlyDefault() throws Exception {
		Map<String, Object> a = config("cfg-a@localhost", "pop3");
		a.put("isDefault", "Y");
		String aId = saveConfig(a);
		Map<String, Object> b = config("cfg-b@localhost", "pop3");
		b.put("isDefault", "Y");
		String bId = saveConfig(b);
		// Saving b with isDefault Y clears a's flag, and findOutMail reports b as defaultMail.
		assertEquals(bId, get("/mail/outMail/findOutMail").get("variables").get("defaultMail").asText());
		assertEquals("N", get("/mail/config/get", "mailConfigId", aId).get("data").get("isDefault").asText());
	}

	@Test
	void testConnectsToBothServers() throws Exception {
		// The same address is reused, because config registers the GreenMail user again on each
		// call.
		for (String protocol : new String[] { "pop3", "imap" }) {
			Map<String, Object> config = config("cfg3@localhost", protocol);
			// The fresh config points at the running GreenMail ports, so test answers 200.
			assertEquals(200, postJson("/mail/config/test", config).get("state").asInt());

			// freePort gives a port nothing listens on, so the receive side fails with 6501.
			config.put("receivePort", freePort());
			assertEquals(6501, postJson("/mail/config/test", config).get("state").asInt());
		}
		Map<String, Object> config = config("cfg3@localhost", "pop3");
		// A dead SMTP port fails the same way even though the receive settings are good.
		config.put("smtpPort", freePort());
		assertEquals(6501, postJson("/mail/config/test", config).get("state").asInt());

		config = config("cfg3@localhost", "pop3");
		// A wrong password against live servers also answers 6501.
		config.put("mailPass", "wrong");
		assertEquals(6501, postJson("/mail/config/test", config).get("state").asInt());
	}
}
