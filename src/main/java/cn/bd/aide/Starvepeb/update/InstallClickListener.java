/*
 * Button handler for the prompt about a newer package already on external storage. It launches the
 * installer for that file (getApkPath with true) and does not report completion.
 */
package cn.bd.aide.Starvepeb.update;

import android.view.View;

import cn.bd.aide.Starvepeb.util.AppUtils;
import cn.bd.aide.Starvepeb.util.FileUtils;

final class InstallClickListener implements View.OnClickListener
{
  final UpdateManager owner;

  InstallClickListener(UpdateManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    AppUtils.install(UpdateManager.context, FileUtils.getApkPath(UpdateManager.context, true));
  }
}
