/*
 * Positive button of the prompt that offers a package already downloaded to internal storage. It
 * launches the installer on that file (FileUtils.getApkPath with false), closes the dialog and
 * then reports the check as complete to the static checkListener.
 */
package cn.bd.aide.Starvepeb.update;

import android.view.View;

import cn.bd.aide.Starvepeb.util.AppUtils;
import cn.bd.aide.Starvepeb.util.FileUtils;
import cn.bd.aide.Starvepeb.view.dialog.ConfirmDialog;

final class ConfirmClickListener implements View.OnClickListener
{
  final UpdateManager owner;
  final ConfirmDialog dialog;

  ConfirmClickListener(UpdateManager owner, ConfirmDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    // 启动安装进程
    AppUtils.install(UpdateManager.context, FileUtils.getApkPath(UpdateManager.context, false));
    dialog.dismiss();
    
    if (UpdateManager.checkListener != null)
    {
      UpdateManager.checkListener.onComplete();
    }
  }
}
