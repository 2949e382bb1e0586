/*
 * Single callback fired when some work completes; it passes no result.
 */
package cn.bd.aide.Starvepeb.callback;

public interface CompletionListener {
	void onComplete();
}
