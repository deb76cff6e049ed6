package com.lc.ibps.common.mail.constants;

/**
 * The folders of a mail account; the key is kept in OutMailPo.types.
 */
public enum MailFolder {

	/**
	 * key is the value stored in OutMailPo.types. This order is the order of the folder nodes in
	 * getTreeData.
	 */
	INBOX("inbox", "收件箱"), OUTBOX("outbox", "发件箱"), DRAFTS("drafts", "草稿箱"), DELETED("deleted", "已删除");

	private final String key;
	private final String label;

	MailFolder(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String key() {
		return key;
	}

	public String label() {
		return label;
	}
}
