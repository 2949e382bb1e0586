package cn.bd.aide.Starvepeb.http;

// Maps each ResultType value to the case used by ResultStore.select.
final class ResultTypeSwitchMap {
	/**
	 * Entries stay 0 unless set below, and 0 selects the default branch in ResultStore.select.
	 */
	static final int[] map = new int[ResultType.values().length];

	static {
		try {
			// Index is the constant minus 1, matching the key - 1 lookup in ResultStore.select.
			map[ResultType.USER - 1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[ResultType.FALLBACK - 1] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
