/*
 * Button handler for the download-failure message shown by UpdateManager.onFinish; it immediately
 * kills the app's own process.
 */
package cn.bd.aide.Starvepeb.update;

import android.view.View;

final class ExitAppClickListener implements View.OnClickListener
{
  final UpdateManager owner;

  ExitAppClickListener(UpdateManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    // 退出进程
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
