/*
 * Runnable that DownloadTask posts to the main thread after launching the installer; its run body
 * does nothing.
 */
package cn.bd.aide.Starvepeb.update;

final class CompleteNotifier implements Runnable
{
  final UpdateDownloader downloader;

  CompleteNotifier(UpdateDownloader downloader)
  {
    this.downloader = downloader;
  }

  @Override
  public final void run()
  {
  }
}
