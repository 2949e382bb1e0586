/*
 * Shows a non-cancelable dialog with a progress bar, then starts downloading the package at
 * UpdateInfo.url into UpdateManager's download path, all from the constructor.
 * DownloadProgressListener reads the package-visible fields: it updates the bar and text, and on
 * finish it dismisses the dialog and calls manager.onFinish().
 */
package cn.bd.aide.Starvepeb.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.update.UpdateDownloader;
import cn.bd.aide.Starvepeb.update.UpdateManager;
import cn.bd.aide.Starvepeb.update.info.UpdateInfo;

/**
 * 强制升级：创建即显示，不可取消，下载升级包并显示进度，下载失败交由UpdateManager处理
 */
public final class ProgressDialog extends Dialog {

    final UpdateManager manager;
    final ProgressBar progressBar;
    final TextView progressText;

    public ProgressDialog(Context context, String title, String content, UpdateInfo info, UpdateManager manager) {
        super(context);
        this.manager = manager;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(content);
        progressBar = (ProgressBar) findViewById(R.id.dialog_progress);
        progressText = (TextView) findViewById(R.id.dialog_progress_text);
        show();
        // The manager and both views are assigned above before the downloader starts, since the
        // listener reads them from this dialog.
        UpdateDownloader downloader = new UpdateDownloader(context, info.url, UpdateManager.getDownloadPath(context), false);
        downloader.setListener(new DownloadProgressListener(this));
        downloader.start();
    }
}
