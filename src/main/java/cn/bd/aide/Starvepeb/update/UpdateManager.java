/*
 * Coordinates the update check. It keeps a static context, manual-check flag and completion
 * listener that the callback and click listeners share, so forContext must run before checkUpdate.
 * checkUpdate first looks for a package downloaded earlier, on external storage first and then in
 * internal storage. A package for this app with a higher version code than the installed one is
 * offered for install; any other cached file is deleted before the server is asked.
 * requestUpdateInfo sends the package name and installed version code and hands the reply to
 * CheckCallback.
 */
package cn.bd.aide.Starvepeb.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.bd.aide.Starvepeb.R;
import cn.bd.aide.Starvepeb.callback.CompletionListener;
import cn.bd.aide.Starvepeb.callback.ProgressListener;
import cn.bd.aide.Starvepeb.update.api.UpdateApi;
import cn.bd.aide.Starvepeb.util.AppUtils;
import cn.bd.aide.Starvepeb.util.FileUtils;
import cn.bd.aide.Starvepeb.view.dialog.ConfirmDialog;
import cn.bd.aide.Starvepeb.view.dialog.MessageDialog;
import cn.bd.aide.Starvepeb.view.dialog.ProgressDialog;

import java.io.File;

/**
 * 更新管理器
 */
public final class UpdateManager implements ProgressListener
{
  // 是否为手动检查
  static boolean manualCheck = false;
  /**
   * Static and overwritten by each forContext call; the listeners use it to build dialogs and file
   * paths.
   */
  static Context context;
  /**
   * Set by checkUpdate and called when the check flow reaches an end point; it may be null, so
   * every caller checks first.
   */
  static CompletionListener checkListener;
  
  /**
   * Set only when a forced update's progress dialog is created; onFinish uses it to decide whether
   * a failure shows the exit message.
   */
  ProgressDialog dialog;

  public static UpdateManager forContext(Context context)
  {
    UpdateManager.context = context;
    // Resets to automatic mode, so the once-per-day limit in CheckCallback applies.
    UpdateManager.manualCheck = false;
    return new UpdateManager();
  }
  
  public static String getApkPath(Context context, boolean useExternal)
  {
    return FileUtils.getApkPath(context, useExternal);
  }
  
  public static String getDownloadPath(Context context)
  {
    return FileUtils.getDownloadPath(context);
  }
  
  public static void deleteApk(Context context)
  {
    // Only the partial download file is removed, not the finished package at the APK path.
    String path = FileUtils.getDownloadPath(context);
    File upgradeFile = new File(path);
    if (upgradeFile.isFile() && upgradeFile.exists())
    {
      FileUtils.deleteFile(path);
    }
  }
  
  final void requestUpdateInfo(Context context)
  {
    int versionCode = AppUtils.getVersionCode(context);
    // The reply is handled by a new CheckCallback bound to this manager and the given context.
    UpdateApi.request(context, context.getPackageName(), versionCode).execute(new CheckCallback(this, context));
  }

  public final void checkUpdate(CompletionListener listener)
  {
    checkListener = listener;
    // With no context set, nothing happens and checkListener is never called.
    if (context != null)
    {
      // apk cache in sdcard
      File upgradeSdcardFile = new File(FileUtils.getApkPath(context, true));
      // apk cache in data dir
      File upgradeFile = new File(FileUtils.getApkPath(context, false));
      
      // The internal copy is looked at only when no external copy exists.
      if (upgradeSdcardFile.isFile() && upgradeSdcardFile.exists())
      {
        // Null means the file could not be read as a package; it is then deleted and the server is
        // asked.
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(FileUtils.getApkPath(context, true), PackageManager.GET_ACTIVITIES);
        if (packageArchiveInfo != null)
        {
          int apkVersionCode = packageArchiveInfo.versionCode;
          int appVersionCode = AppUtils.getVersionCode(context);
          if (packageArchiveInfo.packageName.equalsIgnoreCase(context.getPackageName()))
          {
            // Example: installed version 10 with a cached package of version 12 shows the install
            // prompt; a cached version 10 is stale, deleted and replaced by a server check.
            if (apkVersionCode > appVersionCode)
            {
              // 安装更新
              new MessageDialog(context, context.getString(R.string.update_notify_title), context.getString(R.string.update_notify_msg)).show(new InstallClickListener(this));
            }
            else
            {
              try
              {
                upgradeSdcardFile.delete();
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              
              // 请求更新信息
              requestUpdateInfo(context);
            }
          }
          else
          {
            try
            {
              upgradeSdcardFile.delete();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            // 请求更新信息
            requestUpdateInfo(context);
          }
        }
        else
        {
          try
          {
            upgradeSdcardFile.delete();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          // 请求更新信息
          requestUpdateInfo(context);
        }
      }
      else if (upgradeFile.isFile() && upgradeFile.exists())
      {
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(FileUtils.getApkPath(context, false), PackageManager.GET_ACTIVITIES);
        if (packageArchiveInfo != null)
        {
          int apkVersionCode = packageArchiveInfo.versionCode;
          int appVersionCode = AppUtils.getVersionCode(context);
          if (packageArchiveInfo.packageName.equalsIgnoreCase(context.getPackageName()))
          {
            // A newer internal copy gets a confirm dialog: confirming installs it, declining
            // deletes it and checks with the server again.
            if (apkVersionCode > appVersionCode)
            {
              // 安装更新
              ConfirmDialog dialog = new ConfirmDialog(context, context.getText(R.string.text_plz_confirm).toString(), context.getText(R.string.update_notify_msg2).toString());
              dialog.setPositiveListener(new ConfirmClickListener(this, dialog));
              dialog.setNegativeListener(new DeleteClickListener(this, dialog, upgradeFile));
            }
            else
            {
              try
              {
                upgradeFile.delete();
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              // 请求更新信息
              requestUpdateInfo(context);
            }
          }
          else
          {
            try
            {
              upgradeFile.delete();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            // 请求更新信息
            requestUpdateInfo(context);
          }
        }
        else
        {
          try
          {
            upgradeFile.delete();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          // 请求更新信息
          requestUpdateInfo(context);
        }
      }
      else
      {
        // 请求更新信息
        requestUpdateInfo(context);
      }
    }
  }
  
  /**
   * Start and progress reports need no handling here.
   */
  @Override
  public final void onStart()
  {
  }

  @Override
  public final void onProgress(long progress, long total)
  {
  }

  /**
   * Called on download failure. Only a forced update, marked by a stored dialog, shows the message
   * whose button kills the process.
   */
  @Override
  public final void onFinish()
  {
    // 下载失败
    if (dialog != null)
    {
      // 弹出通知框
      new MessageDialog(context, context.getString(R.string.update_notify_title), context.getString(R.string.update_download_failed_msg)).show(new ExitAppClickListener(this));
    }
  }
}
