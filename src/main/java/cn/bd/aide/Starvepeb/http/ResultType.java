/*
 * Integer result kinds for ResultStore, starting at 1; values() returns a copy so callers cannot
 * change the shared array.
 */
package cn.bd.aide.Starvepeb.http;

/**
 * ResultStore 的结果类型, 从 1 开始.
 */
public final class ResultType {
	public static final int USER = 1;
	public static final int FALLBACK = 2;

	private static final int[] VALUES = { USER, FALLBACK };

	public static int[] values() {
		return VALUES.clone();
	}
}
