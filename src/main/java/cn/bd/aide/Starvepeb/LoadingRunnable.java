/*
 * Wraps a call to the held LoadingActivity's proceed() in a Runnable so it can run later.
 */
package cn.bd.aide.Starvepeb;

final class LoadingRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.proceed();
    }
}
