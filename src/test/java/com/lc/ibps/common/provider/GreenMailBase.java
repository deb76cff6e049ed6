package com.lc.ibps.common.provider;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lc.ibps.ApiTestBase;

/**
 * Runs a GreenMail server (SMTP, POP3, IMAP) on free loopback ports for the test class.
 */
abstract class GreenMailBase extends ApiTestBase {

	static GreenMail greenMail;
	static int smtp, pop3, imap;

	@BeforeAll
	static void startMailServer() throws IOException {
		// Ports are taken fresh for each test class, so runs do not depend on the standard mail
		// ports being free.
		smtp = freePort();
		pop3 = freePort();
		imap = freePort();
		// Every server binds to loopback only.
		ServerSetup[] setups = { new ServerSetup(smtp, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(pop3, "127.0.0.1", ServerSetup.PROTOCOL_POP3), new ServerSetup(imap, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) };
		for (ServerSetup setup : setups) {
			// a loaded machine may need more than the default two seconds to open the ports
			setup.setServerStartupTimeout(10000);
		}
		greenMail = new GreenMail(setups);
		greenMail.start();
	}

	@AfterAll
	static void stopMailServer() {
		greenMail.stop();
	}

	/** A port nothing listens on. */
	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** The settings of a new GreenMail user's account (password pw) that receives over protocol. */
	static Map<String, Object> config(String address, String protocol) {
		// The login is the address with password pw, matching mailPass below, so the provider can
		// log in.
		greenMail.setUser(address, address, "pw");
		// A HashMap so tests can change fields. Only "imap" gets the IMAP port, and every other
		// protocol gets the POP3 port.
		return new HashMap<>(Map.of("mailAddress", address, "mailPass", "pw", "mailType", protocol, "nickName", "测试",
				"smtpHost", "127.0.0.1", "smtpPort", smtp, "receiveHost", "127.0.0.1", "receivePort", "imap".equals(protocol) ? imap : pop3));
	}

	String saveConfig(Map<String, Object> config) throws Exception {
		return postJson("/mail/config/save", config).get("variables").get("id").asText();
	}
}
