/*
 * Downloads the update package in the background and reports start, progress and failure to a
 * ProgressListener on the main thread. start reads how much of the target file already exists and
 * uses that length as the resume offset. It then queues a DownloadTask on an executor with one
 * thread shared by all instances, so downloads run one at a time. Listener calls are made directly
 * on the main thread; from other threads they are posted through a main-looper handler created on
 * first use.
 */
package cn.bd.aide.Starvepeb.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.bd.aide.Starvepeb.callback.ProgressListener;
import cn.bd.aide.Starvepeb.util.FileUtils;
import cn.bd.aide.Starvepeb.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * 更新下载器
 */
public class UpdateDownloader
{
  /**
   * Shared by all downloads. The static block replaces the first client with one that uses a
   * thread-safe connection manager, built from that client's params and scheme registry.
   */
  static HttpClient httpClient;
  private static ExecutorService executor;
  
  static
  {
    HttpParams params;
    
    httpClient = new DefaultHttpClient();
    params = NetworkUtil.getHttpParams(httpClient);
    
    // 初始化HttpClient
    ClientConnectionManager mgr = httpClient.getConnectionManager();
    httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
    // One worker thread, so queued DownloadTasks run in order, never in parallel.
    executor = Executors.newFixedThreadPool(1);
  }
  
  Handler handler;
  /**
   * The application context is kept so a long download does not hold on to an Activity.
   */
  Context context;
  String url;
  String filePath;
  boolean useExternal;
  
  /**
   * Null means progress, start and failure callbacks are silently skipped.
   */
  ProgressListener listener;

  public UpdateDownloader(Context context, String url, String filePath, boolean useExternal)
  {
    this.context = context.getApplicationContext();
    this.url = url;
    this.filePath = filePath;
    this.useExternal = useExternal;
  }
  
  /**
   * 创建主线程Handler
   */
  final void ensureHandler()
  {
    if (handler == null)
    {
      handler = new Handler(Looper.getMainLooper());
    }
  }
  
  /**
   * 判断是否在主线程
   * 
   * @return 主线程返回true，否则false
   */
  static boolean isMainThread()
  {
    Looper looper = Looper.myLooper();
    // myLooper is null on a plain worker thread, which counts as not being the main thread.
    return looper != null && looper == Looper.getMainLooper();
  }
  
  /**
   * 通知下载失败
   */
  final void notifyFailure()
  {
    if (!isMainThread())  // 子线程处理
    {
      ensureHandler();
      
      // Failure is signalled through the listener's onFinish; there is no separate success
      // callback here.
      handler.post(new FailNotifier(this));
    }
    else if (listener != null)    // 主线程处理
    {
      listener.onFinish();
    }
  }
  
  /**
   * 开始下载
   */
  public final void start()
  {
    // An empty URL does nothing, with no start or failure callback.
    if (!TextUtils.isEmpty(url))
    {
      if (!isMainThread())  // 子线程处理
      {
        ensureHandler();
        
        // 通知开始
        handler.post(new StartNotifier(this));
      }
      else if (listener != null)
      {
        listener.onStart();
      }
      
      // 获取文件大小
      long offset = FileUtils.getFileLength(filePath);
      // A negative length is treated as failure. Otherwise the length becomes the resume offset;
      // e.g. 4096 existing bytes resume at byte 4096.
      if (offset < 0)
      {
        notifyFailure();    // 下载失败
      }
      else
      {
        executor.execute(new DownloadTask(this, offset));
      }
    }
  }
  
  /**
   * 设置下载进度变化回调
   *
   * @param listener 回调
   */
  public final void setListener(ProgressListener listener)
  {
    this.listener = listener;
  }
}
