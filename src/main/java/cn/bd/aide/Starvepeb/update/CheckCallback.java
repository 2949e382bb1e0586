/*
 * Handles the server's reply to an update check. An error or empty reply only reports completion.
 * Otherwise the code branches on the returned update type (0 none, 1 optional, 2 forced) and on
 * whether free storage can hold the package. A forced update leads either to an exit-only message
 * or to a ProgressDialog stored on the UpdateManager. In automatic mode an optional update is
 * offered at most once per day, through a choice dialog whose buttons are DownloadClickListener
 * and DismissClickListener. After any non-error reply the current date is saved under
 * auto_update_check_date, the key the once-per-day test reads.
 */
package cn.bd.aide.Starvepeb.update;

import android.content.Context;

import cn.bd.aide.Starvepeb.AppConfig;
import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.abs.ApiResponse;
import cn.bd.aide.Starvepeb.abs.ResponseCallback;
import cn.bd.aide.Starvepeb.http.BaseRequest;
import cn.bd.aide.Starvepeb.update.info.UpdateInfo;
import cn.bd.aide.Starvepeb.util.FileUtils;
import cn.bd.aide.Starvepeb.util.TimeUtils;
import cn.bd.aide.Starvepeb.util.ToastUtil;
import cn.bd.aide.Starvepeb.view.dialog.ChoiceDialog;
import cn.bd.aide.Starvepeb.view.dialog.MessageDialog;
import cn.bd.aide.Starvepeb.view.dialog.ProgressDialog;

/**
 * Keeps the manager and the context the check was started with; the listeners it creates reach
 * back through owner.context.
 */
final class CheckCallback implements ResponseCallback
{
  final UpdateManager owner;
  final Context context;

  CheckCallback(UpdateManager owner, Context context)
  {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public final void onResult(int statusCode, ApiResponse response)
  {
    // A null reply or null body counts as a failed request, and the final else branch only reports
    // completion.
    if (response != null && response.body != null)
    {
      // A true result means the server reported an error that has already been shown to the user.
      // The check ends here and the check date is not saved.
      if (BaseRequest.showErrorToast(context, statusCode, response))
      {
        // 请求返回错误
        if (UpdateManager.checkListener != null)
        {
          UpdateManager.checkListener.onComplete();
        }
      }
      else
      {
        // The url, size, type, versionName and changelog fields read below all come from this
        // parsed body.
        UpdateInfo info = (UpdateInfo) response.body;
        long fileSize = info.size;
        if (info != null)
        {
          if (info.type != 0)
          {
            // If the package cannot fit in the space FileUtils.getAvailableSize reports, no
            // download is started on either update type.
            if (fileSize > FileUtils.getAvailableSize())
            {
              // A forced update with no room offers only the exit button, so checkListener is not
              // notified on this path.
              if (info.type == 2)
              {
                // 强制升级
                new MessageDialog(context, context.getString(R.string.update_notify_title), context.getString(R.string.update_sdcard_full_msg)).show(new ExitClickListener(this));
              }
              else if (info.type == 1)
              {
                if (UpdateManager.checkListener != null)
                {
                  UpdateManager.checkListener.onComplete();
                }
                // 可选升级，仅提示
                ToastUtil.showToast(context, R.string.update_sdcard_full_msg);
              }
            }
            else
            {
              // Forced update with enough space: the dialog is stored on the manager, which is how
              // UpdateManager.onFinish later knows a failed download was forced and offers exit.
              if (info.type == 2)
              {
                String title = context.getText(R.string.update_notify_title).toString();
                String content = String.format(context.getString(R.string.update_new_msg), info.versionName);
                owner.dialog = new ProgressDialog(context, title, content, info, owner);
              }
              else if (info.type == 1)
              {
                String lastDate;
                // A manual check uses a long-past date, so the once-per-day test below never
                // suppresses the prompt.
                if(UpdateManager.manualCheck)
                {
                  lastDate = "2000-01-01";
                }
                else
                {
                  lastDate = (String)AppConfig.get("auto_update_check_date", "2000-01-01");
                }
                
                // 今日已经检查过
                if (TimeUtils.isToday(lastDate))
                {
                  // 更新运行状态
                  if (UpdateManager.checkListener != null)
                  {
                    UpdateManager.checkListener.onComplete();
                  }
                }
                else
                {
                  // 弹出Dialog向用户提示消息并由用户决定是否升级
                  ChoiceDialog dialog = new ChoiceDialog(context, context.getString(R.string.update_notify_title),
                      String.format(context.getString(R.string.update_new_msg_title), info.versionName), info.changelog);
                  dialog.setPositiveText(context.getString(R.string.update_now));
                  dialog.setNegativeText(context.getString(R.string.update_next_time));
                  // Both buttons report completion, so checkListener fires only once the user has
                  // chosen.
                  dialog.setPositiveListener(new DownloadClickListener(this, info, dialog));
                  dialog.setNegativeListener(new DismissClickListener(this, dialog));
                }
              }
            }
          }
          else
          {
            // Type 0 means no update is available.
            if (UpdateManager.checkListener != null)
            {
              UpdateManager.checkListener.onComplete();
            }
            // 手动检查时提示
            if(UpdateManager.manualCheck)
            {
              ToastUtil.showToast(UpdateManager.context, UpdateManager.context.getString(R.string.update_latest_msg));
            }
          }
        }
        // Saved after every non-error reply, including type 0 and skipped prompts. The next
        // automatic check on the same day therefore takes the TimeUtils.isToday branch for
        // optional updates.
        AppConfig.put("auto_update_check_date", TimeUtils.getCurrentDate());
      }
    }
    else
    {
      if (UpdateManager.checkListener != null)
      {
        UpdateManager.checkListener.onComplete();
      }
    }
  }
}
