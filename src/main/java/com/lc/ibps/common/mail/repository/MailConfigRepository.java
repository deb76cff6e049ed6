/*
 * Reads and writes mail accounts in MAIL_CONFIG and turns them into the MailSetting that MailUtil
 * sends and connects with. getTreeData builds an account's folder tree from OUT_MAIL counts, while
 * getDefault and clearOtherDefaults keep one default per user when used with MailConfig.save.
 */
package com.lc.ibps.common.mail.repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.mail.constants.MailFolder;
import com.lc.ibps.common.mail.entity.OutMailTree;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.components.mail.MailUtil;
import com.lc.ibps.components.mail.model.MailSetting;

@Repository
public class MailConfigRepository extends JdbcRepository<MailConfigPo> {

	public MailConfigRepository() {
		super(MailConfigPo.class, "MAIL_CONFIG");
	}

	/** Connects to the account's sending and receiving servers; throws when either refuses. */
	public void testConnection(MailConfigPo po) throws Exception {
		new MailUtil(convertMailSetting(po)).connect();
	}

	/** The user's default account, or null. */
	public MailConfigPo getDefault(String userId) {
		return findOne("USER_ID_=? AND IS_DEFAULT_='Y'", userId);
	}

	/** The user's other accounts stop being the default. */
	public void clearOtherDefaults(String userId, String id) {
		// ID_<>? spares the account just saved; with no other accounts, no row changes.
		jdbcTemplate.update("UPDATE MAIL_CONFIG SET IS_DEFAULT_='N' WHERE USER_ID_=? AND ID_<>?", userId, id);
	}

	public List<MailConfigPo> getByUserId(String userId) {
		// Oldest account first by CREATE_TIME_.
		return find("USER_ID_=? ORDER BY CREATE_TIME_", userId);
	}

	/** The account (parentId "0") and its folders, each with the number of its mails. */
	public List<OutMailTree> getTreeData(String setId) {
		List<OutMailTree> tree = new ArrayList<>();
		MailConfigPo po = get(setId);
		if (po == null) {
			return tree;
		}
		Map<String, Integer> counts = new HashMap<>();
		// Folders with no mails get no row; TYPES_ values that are not MailFolder keys still count
		// toward the account total.
		jdbcTemplate.query("SELECT TYPES_, COUNT(*) FROM OUT_MAIL WHERE SET_ID_=? GROUP BY TYPES_",
				rs -> {
					counts.put(rs.getString(1), rs.getInt(2));
				}, setId);
		// The root count sums every group, so inbox 3, outbox 2 and one row with another TYPES_
		// give 6, though the folders show 3 and 2.
		tree.add(new OutMailTree(setId, "0", po.getMailAddress(), null, counts.values().stream().mapToInt(Integer::intValue).sum()));
		for (MailFolder folder : MailFolder.values()) {
			// Folder node ids are setId_key, e.g. "A1_inbox"; a missing count defaults to 0.
			tree.add(new OutMailTree(setId + "_" + folder.key(), setId, folder.label(), folder.key(), counts.getOrDefault(folder.key(), 0)));
		}
		return tree;
	}

	public MailSetting convertMailSetting(MailConfigPo po) {
		return new MailSetting(po.getMailType(), po.getSmtpHost(), po.getSmtpPort(), po.getReceiveHost(), po.getReceivePort(),
				po.getMailAddress(), po.getMailPass(), po.getNickName(), "Y".equals(po.getSsl()));
	}
}
