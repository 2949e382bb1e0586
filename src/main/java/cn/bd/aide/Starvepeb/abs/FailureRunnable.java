/*
 * Posted by ApiRequest.postFailure to deliver code 3 with an empty response; a null callback is
 * skipped.
 */
package cn.bd.aide.Starvepeb.abs;

final class FailureRunnable implements Runnable {
	final ApiRequest protocol;
	final ResponseCallback callback;

	FailureRunnable(ApiRequest protocol, ResponseCallback callback) {
		this.protocol = protocol;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (this.callback != null)
			this.callback.onResult(3, ApiResponse.empty());
	}
}
