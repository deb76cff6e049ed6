package com.lc.ibps.base.core.util;

import java.util.Locale;

import org.springframework.context.MessageSource;

/**
 * Texts of the message files; a key without a text comes back as itself.
 */
public class I18nUtil {

	public static String getMessage(String key) {
		return getMessage(key, (Object[]) null);
	}

	public static String getMessage(String key, Object... args) {
		// Always uses the simplified Chinese locale. The key doubles as the default text, so a
		// missing key never throws.
		return AppUtil.getBean(MessageSource.class).getMessage(key, args, key, Locale.SIMPLIFIED_CHINESE);
	}
}
