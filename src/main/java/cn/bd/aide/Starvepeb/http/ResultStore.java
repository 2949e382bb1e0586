/*
 * Keeps two static ResultData slots and picks one by a ResultType key; update keeps the highest
 * code seen. All members are static, so the instance carries no state of its own.
 */
package cn.bd.aide.Starvepeb.http;

public final class ResultStore {
	public static ResultData userResult;
	public static ResultData fallbackResult;

	static {
		userResult = ResultData.emptyResult();
		fallbackResult = ResultData.defaultResult();
	}

	ResultStore() { }

	public static ResultStore getInstance() {
		return ResultHolder.instance;
	}

	public static String getMessage(int key) {
		return select(key).getMessage();
	}

	public static void update(int key, int code, String message) {
		ResultData data = select(key);
		// Equal or higher codes overwrite. With a stored code of 3, an update with 2 is ignored,
		// while an update with 3 or 4 replaces both code and message.
		if (data.getCode() <= code) {
			data.setCode(code);
			data.setMessage(message);
		}
	}

	public static String getKey(int key) {
		ResultData data = select(key);
		String message = data.getMessage();
		// A message of abc gives abcabc, abcdefgh gives abcdefghabcdef, and null gives an empty
		// string.
		return message == null ? "" : (message.length() < 6 ? (message + message) : (message + message.substring(0, 6)));
	}

	private static ResultData select(int key) {
		ResultData data;
		// Keys index map at key - 1 and must lie between 1 and the count of ResultType values.
		// ResultType.USER picks userResult, and any other key in range picks the fallback.
		switch (ResultTypeSwitchMap.map[key - 1]) {
		case 1:
			data = userResult;
			break;
		default:
			data = fallbackResult;
			break;
		}
		return data;
	}
}
