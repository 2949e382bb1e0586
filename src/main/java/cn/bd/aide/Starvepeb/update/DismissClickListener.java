/*
 * "Next time" button of the optional-update choice dialog. It reports the check as complete to the
 * static checkListener and closes the dialog without downloading anything.
 */
package cn.bd.aide.Starvepeb.update;

import android.view.View;

import cn.bd.aide.Starvepeb.view.dialog.ChoiceDialog;

final class DismissClickListener implements View.OnClickListener
{
  final CheckCallback owner;
  final ChoiceDialog dialog;

  DismissClickListener(CheckCallback owner, ChoiceDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    // 更新运行状态
    if (UpdateManager.checkListener != null)
    {
      UpdateManager.checkListener.onComplete();
    }
    // 关闭对话框
    dialog.dismiss();
  }
}
