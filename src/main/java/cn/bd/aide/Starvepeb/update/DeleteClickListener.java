/*
 * Negative button of the same internal-package prompt. It closes the dialog, deletes the stored
 * package file and then asks the server for update info again, so a new CheckCallback decides what
 * to show next.
 */
package cn.bd.aide.Starvepeb.update;

import android.view.View;

import cn.bd.aide.Starvepeb.view.dialog.ConfirmDialog;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener
{
  final UpdateManager owner;
  final ConfirmDialog dialog;
  final File apkFile;

  DeleteClickListener(UpdateManager owner, ConfirmDialog dialog, File apkFile)
  {
    this.owner = owner;
    this.dialog = dialog;
    this.apkFile = apkFile;
  }
  
  @Override
  public final void onClick(View v)
  {
    dialog.dismiss();
    try
    {
      // Any exception from the delete is only printed; the new check runs regardless.
      apkFile.delete();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    owner.requestUpdateInfo(UpdateManager.context);
  }
}
