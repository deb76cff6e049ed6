package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyOrgRepository;

/**
 * The user of the current request, as the sign-in filter set it; none when no user signed in.
 */
public class ContextUtil {

	private static final ThreadLocal<PartyUserPo> USER = new ThreadLocal<>();

	public static void setCurrentUser(PartyUserPo user) {
		USER.set(user);
	}

	public static void clear() {
		USER.remove();
	}

	/**
	 * Null when no user is set for this thread.
	 */
	public static User getCurrentUser() {
		return USER.get();
	}

	public static String getCurrentUserId() {
		return USER.get() == null ? null : USER.get().getId();
	}

	public static String getCurrentUserAccount() {
		return USER.get() == null ? null : USER.get().getAccount();
	}

	/**
	 * False when no user is set.
	 */
	public static boolean isSuper() {
		return USER.get() != null && USER.get().isSuper();
	}

	/** The current user's org, or null. */
	public static PartyOrgPo getCurrentOrg() {
		PartyUserPo user = USER.get();
		if (user == null || user.getOrgId() == null) {
			return null;
		}
		// Looks up the repository bean on every call. Null is returned when there is no user or
		// the user has no org id.
		return AppUtil.getBean(PartyOrgRepository.class).get(user.getOrgId());
	}
}
