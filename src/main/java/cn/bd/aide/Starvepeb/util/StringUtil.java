/*
 * Null-tolerant string helpers and UTF-8 URL encoding.
 */
package cn.bd.aide.Starvepeb.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public final class StringUtil {

	/**
	 * null 或空串
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * UTF-8 URL 编码
	 */
	public static String encode(String text) {
		try {
			// URLEncoder uses form encoding, so spaces become plus signs.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this only turns the checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * null 转为空串
	 */
	public static String safeText(String text) {
		return text == null ? "" : text;
	}
}
