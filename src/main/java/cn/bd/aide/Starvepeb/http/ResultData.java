/*
 * Serializable pair of a code and a message, kept by ResultStore.
 */
package cn.bd.aide.Starvepeb.http;

import java.io.Serializable;

public final class ResultData implements Serializable {
	private int code;
	private String message;

	public static ResultData emptyResult() {
		// Both factories give code 0 and an empty message, so the first ResultStore update with a
		// non-negative code replaces them.
		return create("");
	}

	public static ResultData defaultResult() {
		return create("");
	}

	private static ResultData create(String message) {
		ResultData data = new ResultData();
		data.code = 0;
		data.message = message;
		return data;
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getMessage() {
		return message;
	}
}
