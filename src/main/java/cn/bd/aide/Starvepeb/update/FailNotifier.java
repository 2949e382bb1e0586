/*
 * Posted to the main thread by UpdateDownloader.notifyFailure. It signals failure by calling the
 * listener's onFinish.
 */
package cn.bd.aide.Starvepeb.update;

final class FailNotifier implements Runnable
{
  final UpdateDownloader downloader;

  FailNotifier(UpdateDownloader downloader)
  {
    this.downloader = downloader;
  }

  @Override
  public final void run()
  {
    if (downloader.listener != null)
    {
      downloader.listener.onFinish();
    }
  }
}
