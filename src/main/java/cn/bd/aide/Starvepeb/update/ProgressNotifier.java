/*
 * Carries one progress snapshot from the download thread to the main thread. There it passes the
 * captured downloaded and total byte counts to the listener's onProgress.
 */
package cn.bd.aide.Starvepeb.update;

final class ProgressNotifier implements Runnable
{
  final UpdateDownloader downloader;

  final long downloaded;
  
  final long total;
  
  ProgressNotifier(UpdateDownloader downloader, long downloaded, long total)
  {
    this.downloader = downloader;
    this.downloaded = downloaded;
    this.total = total;
  }

  @Override
  public final void run()
  {
    if (downloader.listener != null)
    {
      downloader.listener.onProgress(downloaded, total);
    }
  }
}
