package com.lc.ibps.components.mail;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.lc.ibps.components.mail.api.AttacheHandler;
import com.lc.ibps.components.mail.model.Mail;
import com.lc.ibps.components.mail.model.MailSetting;
import com.sun.mail.pop3.POP3Folder;

/**
 * Sends through the account's SMTP server and receives its inbox over POP3 or IMAP (javax.mail).
 * The account's address is also its login.
 */
public class MailUtil {

	private final MailSetting setting;
	private final Session session;

	public MailUtil(MailSetting setting) {
		this.setting = setting;
		Properties props = new Properties();
		// The settings are repeated for every protocol name, because javax.mail reads
		// "mail.<protocol>.*" only for the protocol actually in use. For example, smtps does not
		// read the smtp keys.
		for (String p : new String[] { "smtp", "smtps", "pop3", "pop3s", "imap", "imaps" }) {
			// Times are in milliseconds: 15 seconds to connect, and 60 seconds for each read.
			props.put("mail." + p + ".connectiontimeout", "15000");
			props.put("mail." + p + ".timeout", "60000");
			props.put("mail." + p + ".auth", "true");
		}
		// getInstance gives each MailUtil its own session, so the settings of one account are not
		// shared with another.
		this.session = Session.getInstance(props);
	}

	/** Connects to the sending and the receiving server; throws when either refuses. */
	public void connect() throws MessagingException {
		// Opens and closes each connection at once; the only purpose is to fail early when a host
		// or login is wrong.
		connectTransport().close();
		connectStore().close();
	}

	/** Sends the mail from the account to its receivers, copies and blind copies. */
	public void send(Mail mail) throws MessagingException, UnsupportedEncodingException {
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(setting.getMailAddress(), setting.getNickName(), "UTF-8"));
		// addresses() returns null for a blank list, and setRecipients with null removes that
		// header.
		msg.setRecipients(RecipientType.TO, addresses(mail.getReceiverAddresses(), mail.getReceiverName()));
		msg.setRecipients(RecipientType.CC, addresses(mail.getCcAddresses(), mail.getCcName()));
		msg.setRecipients(RecipientType.BCC, addresses(mail.getBccAddresses(), mail.getBccName()));
		msg.setSubject(mail.getSubject(), "UTF-8");
		// A null body is sent as an empty HTML part.
		msg.setContent(mail.getContent() == null ? "" : mail.getContent(), "text/html;charset=UTF-8");
		msg.setSentDate(new Date());
		// sendMessage does not call saveChanges, so the headers must be updated here before
		// sending.
		msg.saveChanges();
		Transport transport = connectTransport();
		try {
			// getAllRecipients includes BCC, so blind copies are delivered through the envelope.
			transport.sendMessage(msg, msg.getAllRecipients());
		} finally {
			transport.close();
		}
	}

	/**
	 * The inbox mails the handler wants, oldest first. Walks from the newest mail back and stops at
	 * latestEmailId (the newest one already fetched); each mail's server UID is asked of
	 * handler.isDownlad and becomes its messageId, and each attachment goes to handler.handle.
	 */
	public List<Mail> receive(AttacheHandler handler, String latestEmailId) throws MessagingException, IOException {
		List<Mail> list = new ArrayList<>();
		Store store = connectStore();
		try {
			Folder folder = store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);
			try {
				Message[] messages = folder.getMessages();
				// Walks from the newest mail so that the loop can stop at the last mail already
				// fetched.
				for (int i = messages.length - 1; i >= 0; i--) {
					// IMAP folders give numeric UIDs as UIDFolder; any other folder is cast to
					// POP3Folder, whose UIDs are strings.
					String uid = folder instanceof UIDFolder ? String.valueOf(((UIDFolder) folder).getUID(messages[i]))
							: ((POP3Folder) folder).getUID(messages[i]);
					// When latestEmailId is null or no longer on the server, the loop never
					// matches and the whole inbox is walked.
					if (uid.equals(latestEmailId)) {
						break;
					}
					if (handler.isDownlad(uid)) {
						// a copy held in memory, so that attachments stay readable once the folder is closed
						list.add(0, toMail(uid, new MimeMessage((MimeMessage) messages[i]), handler));
					}
				}
			} finally {
				// false means nothing is expunged; the folder was opened read-only in any case.
				folder.close(false);
			}
		} finally {
			store.close();
		}
		return list;
	}

	private Transport connectTransport() throws MessagingException {
		// With ssl, SMTP runs over SSL from the start (smtps).
		Transport transport = session.getTransport(setting.isSsl() ? "smtps" : "smtp");
		transport.connect(setting.getSendHost(), port(setting.getSendPort()), setting.getMailAddress(), setting.getPassword());
		return transport;
	}

	private Store connectStore() throws MessagingException {
		// Any value other than "imap", in any case and including null, means POP3.
		String protocol = "imap".equalsIgnoreCase(setting.getProtocol()) ? "imap" : "pop3";
		Store store = session.getStore(setting.isSsl() ? protocol + "s" : protocol);
		store.connect(setting.getReceiveHost(), port(setting.getReceivePort()), setting.getMailAddress(), setting.getPassword());
		return store;
	}

	private static int port(Integer port) {
		// -1 makes javax.mail use the protocol's default port.
		return port == null ? -1 : port;
	}

	private Mail toMail(String uid, MimeMessage msg, AttacheHandler handler) throws MessagingException, IOException {
		Mail mail = new Mail();
		// The server UID is stored here, not the Message-ID header.
		mail.setMessageId(uid);
		mail.setSubject(msg.getSubject());
		mail.setSendDate(msg.getSentDate());
		Address[] from = msg.getFrom();
		if (from != null && from.length > 0) {
			// Only the first From address is kept.
			mail.setSenderAddress(((InternetAddress) from[0]).getAddress());
			mail.setSenderName(((InternetAddress) from[0]).getPersonal());
		}
		String[] to = join(msg.getRecipients(RecipientType.TO));
		mail.setReceiverAddresses(to[0]);
		mail.setReceiverName(to[1]);
		String[] cc = join(msg.getRecipients(RecipientType.CC));
		mail.setCcAddresses(cc[0]);
		mail.setCcName(cc[1]);
		String[] bcc = join(msg.getRecipients(RecipientType.BCC));
		mail.setBccAddresses(bcc[0]);
		mail.setBccName(bcc[1]);
		// The sender asked for a read receipt when this header is present.
		mail.setIsReceipt(msg.getHeader("Disposition-Notification-To") != null);
		readPart(msg, mail, handler);
		return mail;
	}

	/** The html (else plain) text becomes the content; a part with a file name is an attachment. */
	private void readPart(Part part, Mail mail, AttacheHandler handler) throws MessagingException, IOException {
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				readPart(multipart.getBodyPart(i), mail, handler);
			}
		} else if (part.getFileName() != null) {
			handler.handle(part, mail);
		} else if (part.isMimeType("text/html") || part.isMimeType("text/plain") && mail.getContent() == null) {
			mail.setContent(String.valueOf(part.getContent()));
		}
	}

	/** Addresses and names (the address where there is no name), each comma separated; nulls for none. */
	private static String[] join(Address[] list) {
		if (list == null || list.length == 0) {
			// Returns two nulls, so the address and name fields stay unset.
			return new String[2];
		}
		List<String> addresses = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (Address a : list) {
			InternetAddress address = (InternetAddress) a;
			addresses.add(address.getAddress());
			// Falls back to the address so both lists keep the same length, for example "a@x,b@y"
			// with names "A,b@y".
			names.add(address.getPersonal() == null ? address.getAddress() : address.getPersonal());
		}
		return new String[] { String.join(",", addresses), String.join(",", names) };
	}

	/** Comma or semicolon separated addresses, each with the name at the same place if any. */
	private static InternetAddress[] addresses(String addresses, String names) throws UnsupportedEncodingException {
		if (addresses == null || addresses.isBlank()) {
			return null;
		}
		// Commas and semicolons both separate entries, for example "a@x;b@y".
		String[] a = addresses.split("[,;]");
		// Names match addresses by position. With names "A" only, b@y is sent without a name.
		String[] n = names == null ? new String[0] : names.split("[,;]");
		List<InternetAddress> list = new ArrayList<>();
		for (int i = 0; i < a.length; i++) {
			// Blank entries are skipped, but i still counts them, so names stay aligned with their
			// original positions.
			if (!a[i].isBlank()) {
				list.add(new InternetAddress(a[i].trim(), i < n.length && !n[i].isBlank() ? n[i].trim() : null, "UTF-8"));
			}
		}
		return list.toArray(new InternetAddress[0]);
	}
}
