/*
 * Tests outgoing and incoming mail against the GreenMail server. Sending delivers one copy per
 * recipient, stores the mail in the outbox and records each recipient as a contact of the sending
 * user. A draft is stored without being sent and moves between the deleted and drafts folders.
 * sync pulls new mails with attachments over POP3 and IMAP without fetching any mail twice. The
 * helpers read a folder's rows, count a folder in the tree data, and place a mail straight into a
 * GreenMail inbox.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.mail.Message.RecipientType;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

class OutMailProviderTest extends GreenMailBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Test
	void sendDeliversStoresAndRemembersContacts() throws Exception {
		String setId = saveConfig(config("out1@localhost", "pop3"));
		// With one to address and one cc address, GreenMail should receive two messages with this
		// subject.
		Map<String, Object> mail = Map.of("setId", setId, "title", "周报", "content", "<p>本周</p>", "receiverAddresses", "to1@localhost",
				"receiverNames", "张三", "ccAddresses", "cc1@localhost");
		JsonNode result = postJson("/mail/outMail/save", mail);
		assertEquals("邮件已发送", result.get("message").asText());
		// Filtering by subject is needed because the server runs for the whole class, so it also
		// holds mails from the other tests.
		MimeMessage[] got = Arrays.stream(greenMail.getReceivedMessages()).filter(m -> subject(m).equals("周报")).toArray(MimeMessage[]::new);
		assertEquals(2, got.length);
		// From may read Name <address>; the regex removes everything up to < and the closing >,
		// leaving the bare address.
		assertEquals("out1@localhost", got[0].getFrom()[0].toString().replaceAll(".*<|>", ""));

		JsonNode rows = postJson("/mail/outMail/query", query(1, 10, "SET_ID_", setId, "TYPES_", "outbox")).get("data").get("dataResult");
		assertEquals(1, rows.size());
		assertEquals("<p>本周</p>", get("/mail/outMail/get", "outMailId", rows.get(0).get("id").asText()).get("data").get("content").asText());
		assertTrue(get("/mail/outMail/findOutMail").get("data").findValuesAsText("id").contains(setId));

		// Sending again raises sendTimes to 2 for both contacts instead of adding new contact
		// rows.
		postJson("/mail/outMail/save", mail);
		JsonNode contacts = get("/mail/outMail/getLinkManTreeData", "userId", "1").get("data");
		for (JsonNode contact : contacts) {
			if (contact.get("setId").asText().equals(setId)) {
				assertEquals(2, contact.get("sendTimes").asInt());
				// The to contact keeps its given name; the cc contact has no name, so its address
				// serves as linkName.
				assertEquals(contact.get("linkAddress").asText().equals("to1@localhost") ? "张三" : "cc1@localhost", contact.get("linkName").asText());
			}
		}
		// Exactly two contacts belong to this account: the to address and the cc address.
		assertEquals(2, contacts.findValuesAsText("setId").stream().filter(setId::equals).count());

		// For a non-super user om, the list comes back empty even though userId 1 is asked for;
		// account is set back to admin right after the call.
		jdbc.update("INSERT INTO PARTY_USER (ID_, ACCOUNT_, NAME_, IS_SUPER_) VALUES ('om', 'om', 'om', 'N')");
		account = "om";
		JsonNode othersContacts = get("/mail/outMail/getLinkManTreeData", "userId", "1").get("data");
		account = "admin";
		assertEquals(0, othersContacts.size());
	}

	@Test
	void draftIsStoredNotSentThenDeletedAndRecovered() throws Exception {
		String setId = saveConfig(config("out2@localhost", "pop3"));
		// The received count is taken first, so saving with types drafts can be shown to send
		// nothing.
		int received = greenMail.getReceivedMessages().length;
		JsonNode result = postJson("/mail/outMail/save", Map.of("setId", setId, "title", "草稿", "receiverAddresses", "to2@localhost", "types", "drafts"));
		assertEquals("保存成功", result.get("message").asText());
		assertEquals(received, greenMail.getReceivedMessages().length);

		String id = postJson("/mail/outMail/query", query(1, 10, "SET_ID_", setId, "TYPES_", "drafts")).get("data").get("dataResult").get(0).get("id").asText();
		// folderCount answers -1 when the tree has no node for the folder, so a missing folder
		// fails the assertion.
		assertEquals(1, folderCount(setId, "drafts"));

		// deleted moves the mail to the deleted folder, and recover returns it to drafts, the
		// folder it came from.
		post("/mail/outMail/deleted", "outMailIds", id);
		assertEquals("deleted", get("/mail/outMail/get", "outMailId", id).get("data").get("types").asText());
		assertEquals(1, folderCount(setId, "deleted"));
		post("/mail/outMail/recover", "outMailId", id);
		assertEquals("drafts", get("/mail/outMail/get", "outMailId", id).get("data").get("types").asText());

		assertEquals(200, post("/mail/outMail/remove", "outMailIds", id).get("state").asInt());
		assertTrue(get("/mail/outMail/get", "outMailId", id).get("data").isNull());
	}

	@Test
	void syncFetchesNewMailsWithAttachmentsOnce() throws Exception {
		for (String protocol : new String[] { "pop3", "imap" }) {
			// Each protocol gets its own address, so the two inboxes never share mails.
			String address = "in-" + protocol + "@localhost";
			String setId = saveConfig(config(address, protocol));
			deliver(address, "附件 " + protocol);
			assertEquals(200, post("/mail/outMail/sync", "setId", setId).get("state").asInt());
			JsonNode rows = inbox(setId);
			assertEquals(1, rows.size());
			JsonNode mail = rows.get(0);
			assertEquals("附件 " + protocol, mail.get("title").asText());
			assertEquals("sender@localhost", mail.get("senderAddresses").asText());
			assertEquals("正文", mail.get("content").asText());
			String fileId = mail.get("fileIds").asText();
			// The attachment is stored under target/upload/mail/, in the folder named by fileIds,
			// with its original file name.
			assertEquals("hello", Files.readString(Paths.get("target/upload/mail", fileId, "报告.txt")));

			// A second sync with nothing new must not duplicate the mail; after one more delivery
			// the inbox holds 2.
			post("/mail/outMail/sync", "setId", setId);
			assertEquals(1, inbox(setId).size());
			deliver(address, "第二封 " + protocol);
			post("/mail/outMail/sync", "setId", setId);
			assertEquals(2, inbox(setId).size());
		}
		JsonNode unread = get("/mail/outMail/msgList").get("data").get("dataResult");
		// Both protocols add two synced mails each, so at least four are unread; the first entry's
		// durationTime must match the fixed label.
		assertTrue(unread.size() >= 4);
		assertEquals("刚刚", unread.get(0).get("durationTime").asText());

		// An unknown setId still answers 200 with the success message instead of an error.
		JsonNode unknown = post("/mail/outMail/sync", "setId", "no-such-account");
		assertEquals(200, unknown.get("state").asInt());
		assertEquals("同步成功", unknown.get("message").asText());
	}

	private JsonNode inbox(String setId) throws Exception {
		return postJson("/mail/outMail/query", query(1, 10, "SET_ID_", setId, "TYPES_", "inbox")).get("data").get("dataResult");
	}

	private int folderCount(String setId, String types) throws Exception {
		for (JsonNode node : get("/mail/outMail/getTreeData", "setId", setId).get("data")) {
			if (types.equals(node.get("types").asText())) {
				return node.get("count").asInt();
			}
		}
		// -1 signals that no tree node carries the requested types.
		return -1;
	}

	/** Puts a mail with a text attachment straight into the user's GreenMail inbox. */
	private static void deliver(String address, String subject) throws Exception {
		// A null Session is enough because the message is only built and handed to GreenMail,
		// never sent through a transport.
		MimeMessage msg = new MimeMessage((Session) null);
		msg.setFrom("sender@localhost");
		msg.setRecipients(RecipientType.TO, address);
		msg.setSubject(subject, "UTF-8");
		msg.setSentDate(new Date());
		MimeBodyPart text = new MimeBodyPart();
		text.setText("正文", "UTF-8");
		MimeBodyPart file = new MimeBodyPart();
		file.setText("hello", "UTF-8");
		file.setFileName("报告.txt");
		file.setDisposition(Part.ATTACHMENT);
		// The multipart holds a text body and an attachment part; sync is expected to take the
		// first as content and save the second as a file.
		msg.setContent(new MimeMultipart(text, file));
		// saveChanges updates the MIME headers from the content before delivery.
		msg.saveChanges();
		// This relies on config having registered the address as a GreenMail user first.
		greenMail.getUserManager().getUser(address).deliver(msg);
	}

	private static String subject(MimeMessage m) {
		// getSubject throws a checked exception; wrapping it lets subject be called inside the
		// stream filter.
		try {
			return m.getSubject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
