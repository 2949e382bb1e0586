/*
 * Callbacks for the start, for progress as a current and max pair, and for the finish.
 */
package cn.bd.aide.Starvepeb.callback;

public interface ProgressListener {
	void onStart();
	void onProgress(long progress, long max);
	void onFinish();
}
