/*
 * Collects form parameters in insertion order and writes them as a url-encoded form body, and also
 * carries a cache flag and cache mode for the caller. Values are appended exactly as given, so any
 * encoding must happen before put.
 */
package cn.bd.aide.Starvepeb.http.client;

import cn.bd.aide.Starvepeb.http.ResultType;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * 表单参数: 值按放入时的样子拼接 (编码参数在放入前已经编码), 另带缓存标志和缓存方式.
 */
public final class EntityProvider {
	/**
	 * LinkedHashMap keeps the order of the first put; putting a name again replaces its value but
	 * keeps its original position.
	 */
	private final Map params = new LinkedHashMap();
	private boolean cacheEnabled;
	private int cacheMode = ResultType.USER;

	public final void put(String name, String value) {
		params.put(name, value);
	}

	public final void setCacheEnabled(boolean enabled) {
		this.cacheEnabled = enabled;
	}

	public final void setCacheMode(int mode) {
		this.cacheMode = mode;
	}

	/**
	 * @return 缓存方式, ResultStore 中的 ResultType
	 */
	public final int getCacheMode() {
		return cacheMode;
	}

	/**
	 * 表单实体, 内容即 toString() 的表单文本
	 */
	public final HttpEntity createEntity(ErrorListener listener) {
		return new StringEntity(toString(), ContentType.APPLICATION_FORM_URLENCODED);
	}

	/**
	 * 表单文本, 如 a=b&c=d
	 */
	@Override
	public final String toString() {
		StringBuilder text = new StringBuilder();
		// An ampersand goes before every entry except the first, e.g. a=b then c=d gives a=b&c=d,
		// and no parameters give an empty string.
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return text.toString();
	}
}
