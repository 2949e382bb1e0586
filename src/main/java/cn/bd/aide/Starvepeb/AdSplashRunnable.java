/*
 * Wraps a call to the held AdSplashActivity's proceed() in a Runnable so it can run later.
 */
package cn.bd.aide.Starvepeb;

final class AdSplashRunnable implements Runnable {
    final AdSplashActivity activity;

    AdSplashRunnable(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.proceed();
    }
}
