/*
 * Runs one HTTP download of the update package on the downloader's worker thread, resuming from a
 * byte offset when part of the file already exists. It sends a Range request, checks the
 * Content-Range reply against that offset, streams the body into a ResumableFileWriter and reports
 * progress or failure through the owner. Those reports are posted to the main thread when the task
 * runs off it. When the file is complete it is renamed from the download path to the APK path. It
 * is installed when its package name matches the running app; otherwise it is deleted and failure
 * is reported.
 */
package cn.bd.aide.Starvepeb.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.bd.aide.Starvepeb.util.AppUtils;
import cn.bd.aide.Starvepeb.util.FileUtils;
import cn.bd.aide.Starvepeb.util.Logger;
import cn.bd.aide.Starvepeb.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

final class DownloadTask implements Runnable
{
  final UpdateDownloader owner;
  
  /**
   * Bytes already on disk: the Range start, the first progress value and the writer's start
   * position. The contentLength field below stays -1 until checkRange reads a total from
   * Content-Range.
   */
  private long offset = 0;
  // 文件总大小
  private long contentLength = -1;
  
  /**
   * Proxy settings are applied to the shared static client when the task is created, before it
   * runs.
   */
  public DownloadTask(UpdateDownloader owner, long offset)
  {
    this.owner = owner;
    this.offset = offset;
    
    // 设置代理信息
    NetworkUtil.applyProxy(owner.context, UpdateDownloader.httpClient);
  }
  
  /**
   * 检查Response处理结果是否匹配请求
   * 
   * @param headers 响应头
   * @return 匹配则返回true，否则false
   */
  private boolean checkRange(Header[] headers)
  {
    boolean result = false;
    // With no Content-Range and offset 0 the reply matches. With no Content-Range but a positive
    // offset it does not, e.g. a server that ignores Range and resends the whole file. With
    // headers, the first value containing "bytes" decides.
    if ((headers != null && headers.length > 0) || offset != 0)
    {
      if ((headers != null && headers.length > 0) || offset <= 0)
      {
        String headerStr, regex = "\\d+";
        
        // Only the first header value containing "bytes" is examined; the loop returns as soon as
        // it finds one.
        for (int i = 0; i < headers.length; i++)
        {
          headerStr = headers[i].getValue();
          if (headerStr.indexOf("bytes") >= 0)
          {
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(headerStr);
            
            List<Long> nums = new ArrayList<Long>(3);
            while (m.find())
            {
              nums.add(Long.parseLong(m.group()));
            }
            // bytes中的数字不应超过三个
            if (nums.size() <= 3)
            {
              // 以最后一个数字作为文件总大小
              contentLength = nums.get(nums.size() - 1);
              if (nums.get(0).longValue() == offset)
              {
                return true;
              }
            }
            return result;
          }
        }
        // 如果没有以bytes为标识符，也认为不匹配
        return result;
      }
    }
    else
    {
      // 没有响应头且从头下载，视为匹配
      result = true;
    }
    return result;
  }

  @Override
  public final void run()
  {
    HttpGet httpGet;
    HttpResponse response;
    HttpEntity entity;
    InputStream in = null;
    ResumableFileWriter writer = null;
    byte[] buffer = new byte[1024];
    
    // An empty URL or the literal text "null" makes the task do nothing, with no failure
    // notification.
    if (!TextUtils.isEmpty(owner.url) && !owner.url.equalsIgnoreCase("null"))
    {
      // 去除空格和换行之类的文字
      Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
      // Every whitespace run anywhere in the URL is removed, not only at the ends, and the cleaned
      // URL is stored back on the owner.
      Matcher m = pattern.matcher(owner.url);
      owner.url = m.replaceAll("");
      
      try
      {
        // 创建Get请求
        httpGet = new HttpGet(owner.url);
        // 添加Range区间
        if (offset > 0)
        {
          // Open-ended range from offset onward. With offset 0 a plain GET is sent, so a fresh
          // download needs no Content-Range to pass checkRange.
          httpGet.addHeader("Range", "bytes=" + offset + "-");
        }
        // 执行请求
        response = UpdateDownloader.httpClient.execute(httpGet);
        // 获取返回状态
        int responseCode = response.getStatusLine().getStatusCode();
        entity = response.getEntity();
        
        // 请求成功
        if (responseCode >= 200 && responseCode < 300)
        {
          boolean isMatch = true;
          // 检查返回区间是否匹配请求
          isMatch = checkRange(response.getHeaders("Content-Range"));
          if (!isMatch)
          {
            Logger.log(UpdateDownloader.class.getSimpleName(), "Rang dismatch");
            // Consuming the body releases the connection back to the shared client's pool.
            entity.consumeContent();
            // 通知下载失败
            owner.notifyFailure();
          }
          
          if (isMatch)
          {
            long total = contentLength;
            if (total < 0)
            {
              // This local shadows the field. A ranged body's length covers only the remaining
              // bytes, so offset is added: offset 400 with Content-Length 600 gives a total of
              // 1000. An unknown length becomes Long.MAX_VALUE, which marks a download with no
              // percentage.
              long contentLength = entity.getContentLength();
              // 服务器不支持请求获取文件长度
              if (contentLength < 0)
              {
                contentLength = Long.MAX_VALUE;
                total = contentLength;
              }
              else
              {
                contentLength += offset;
                total = contentLength;
              }
            }
            // 进度，刚开始从文件已经下载的长度算起，就是断点续传的起始值
            long progress = offset;
            
            // 开始下载
            if (!UpdateDownloader.isMainThread())
            {
              // On the worker thread the listener is reached through a main-looper handler; the
              // same pattern repeats for every report below.
              owner.ensureHandler();
              owner.handler.post(new ProgressNotifier(owner, progress, total));
            }
            else if (owner.listener != null)
            {
              owner.listener.onProgress(progress, total);
            }
            
            // 准备开始下载内容
            writer = new ResumableFileWriter(owner.filePath, offset);

            // Percentage already reached at the resume point, computed in long before the int
            // cast. For example, 400 of 1000 gives 40, so the next report comes at 41%.
            int read, preProgress = total > 0 ? (int)((progress * 100) / total) : 0;
            int currProgress;
            
            // 获取输入流
            in = entity.getContent();
            
            // Each read fills at most the 1024-byte buffer, and only the read count is written.
            while ((read = in.read(buffer)) != -1)
            {
              // 向文件写入数据
              if (writer.write(buffer, read))
              {
                // progress counts bytes from the start of the file, not from offset.
                progress += read;
                
                // 文件大小未知，没有进度
                if (total == Long.MAX_VALUE)
                {
                  // With an unknown size every successful chunk is reported, since no percentage
                  // can be computed.
                  if (!UpdateDownloader.isMainThread())
                  {
                    owner.ensureHandler();
                    owner.handler.post(new ProgressNotifier(owner, progress, total));
                  }
                  else if (owner.listener != null)
                  {
                    owner.listener.onProgress(progress, total);
                  }
                }
                else  // 文件大小固定，返回进度
                {
                  // Reports happen only when the whole percentage rises, not on every read.
                  currProgress = (int)((progress * 100) / total);
                  if ((currProgress - preProgress) > 0)
                  {
                    if (!UpdateDownloader.isMainThread())
                    {
                      owner.ensureHandler();
                      owner.handler.post(new ProgressNotifier(owner, progress, total));
                    }
                    else if (owner.listener != null)
                    {
                      owner.listener.onProgress(progress, total);
                    }
                    preProgress = currProgress;
                  }
                }
              }
              else
              {
                // 写入文件失败
                entity.consumeContent();
                writer.close();
                writer = null;
                // 通知下载失败
                owner.notifyFailure();
                // Returning here skips the close, rename and install steps.
                return;
              }
            }
            
            // 关闭文件
            if (writer.close())
            {
              // A final report of total out of total is sent, since the loop only reports on
              // whole-percent steps.
              if (!UpdateDownloader.isMainThread())
              {
                owner.ensureHandler();
                owner.handler.post(new ProgressNotifier(owner, total, total));
              }
              else if (owner.listener != null)
              {
                // 更新进度100%
                owner.listener.onProgress(total, total);
              }
              
              // 下载完成后重命名
              FileUtils.renameFile(UpdateManager.getDownloadPath(owner.context), UpdateManager.getApkPath(owner.context, owner.useExternal));
              
              // 获取APK包的信息
              PackageInfo packageArchiveInfo = owner.context.getPackageManager().getPackageArchiveInfo(UpdateManager.getApkPath(owner.context, owner.useExternal), PackageManager.GET_ACTIVITIES);
              // Null means the renamed file could not be read as a package, so it is deleted and
              // failure is reported.
              if (packageArchiveInfo != null)
              {
                // 如果下载的apk的包名与应用包名相同
                if (packageArchiveInfo.packageName.equalsIgnoreCase(owner.context.getPackageName()))
                {
                  // 安装应用
                  AppUtils.install(owner.context, UpdateManager.getApkPath(owner.context, owner.useExternal));
                  // After the installer is launched, CompleteNotifier is posted when running off
                  // the main thread; on the main thread nothing further is called.
                  if (!UpdateDownloader.isMainThread())
                  {
                    owner.ensureHandler();
                    owner.handler.post(new CompleteNotifier(owner));
                  }
                  else if (owner.listener != null)
                  {
                  }
                }
                else
                {
                  // 删除APK
                  File apkUpgradeFile = new File(UpdateManager.getApkPath(owner.context, owner.useExternal));
                  // A package whose name differs from this app is deleted and reported as a
                  // failure.
                  if (apkUpgradeFile.isFile() && apkUpgradeFile.exists())
                  {
                    try
                    {
                      apkUpgradeFile.delete();
                    }
                    catch (Exception e)
                    {
                      e.printStackTrace();
                    }
                  }
                  // Failure is reported whether or not the file existed.
                  owner.notifyFailure();
                }
              }
              else
              {
                // 删除APK
                File apkUpgradeFile = new File(UpdateManager.getApkPath(owner.context, owner.useExternal));
                if (apkUpgradeFile.isFile() && apkUpgradeFile.exists())
                {
                  try
                  {
                    apkUpgradeFile.delete();
                  }
                  catch (Exception e)
                  {
                    e.printStackTrace();
                  }
                }
                owner.notifyFailure();
              }
            }
            else
            {
              // 文件关闭失败
              owner.notifyFailure();
            }
          }
        }
        else
        {
          // 请求失败
          Logger.log(UpdateDownloader.class.getSimpleName(), "Http Code:" + responseCode);
          // Non-2xx status: the body is consumed to free the connection before failure is
          // reported.
          entity.consumeContent();
          owner.notifyFailure();
        }
      }
      catch (ClientProtocolException e)
      {
        e.printStackTrace();
        // writer is non-null only once streaming has begun. Closing it leaves the partial file on
        // disk, so the next start can resume from its length.
        if (writer != null)
        {
          writer.close();
        }
        owner.notifyFailure();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        if (writer != null)
        {
          writer.close();
        }
        owner.notifyFailure();
      }
    }
  }
}
