/*
 * "Update now" button of the optional-update choice dialog. It removes any partial download file
 * and starts a new UpdateDownloader into the download path with useExternal false. It then reports
 * the check as complete and closes the dialog.
 */
package cn.bd.aide.Starvepeb.update;

import android.view.View;

import cn.bd.aide.Starvepeb.update.info.UpdateInfo;
import cn.bd.aide.Starvepeb.view.dialog.ChoiceDialog;

final class DownloadClickListener implements View.OnClickListener
{
  final CheckCallback owner;
  final UpdateInfo info;
  final ChoiceDialog dialog;

  DownloadClickListener(CheckCallback owner, UpdateInfo info, ChoiceDialog dialog)
  {
    this.owner = owner;
    this.info = info;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    // 删除更新包
    UpdateManager.deleteApk(owner.context);
    // 开始下载更新包
    UpdateDownloader downloader = new UpdateDownloader(owner.context, info.url, UpdateManager.getDownloadPath(owner.context), false);
    downloader.start();
    // 更新运行状态
    if (UpdateManager.checkListener != null)
    {
      // Completion is reported as soon as the download is queued, not when it finishes.
      UpdateManager.checkListener.onComplete();
    }
    // 关闭对话框
    dialog.dismiss();
  }
}
