/*
 * Drives a ProgressDialog from download callbacks. It writes the percentage into the dialog's bar
 * and text; on finish it closes the dialog and passes control to the dialog's UpdateManager.
 */
package cn.bd.aide.Starvepeb.view.dialog;

import cn.bd.aide.Starvepeb.callback.ProgressListener;

/**
 * 升级包下载回调：显示进度，下载失败时关闭进度框并交由UpdateManager处理
 */
final class DownloadProgressListener implements ProgressListener {

    final ProgressDialog dialog;

    DownloadProgressListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(long progress, long max) {
        // The check on max avoids dividing by zero; for example, 50 of 200 gives 25.
        int percent = max > 0 ? (int) (progress * 100 / max) : 0;
        dialog.progressBar.setProgress(percent);
        dialog.progressText.setText(percent + "%");
    }

    @Override
    public final void onFinish() {
        dialog.dismiss();
        dialog.manager.onFinish();
    }
}
