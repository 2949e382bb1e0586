/*
 * Posted to the main thread by UpdateDownloader.start when start runs off the main thread; it
 * calls the listener's onStart.
 */
package cn.bd.aide.Starvepeb.update;

final class StartNotifier implements Runnable
{
  final UpdateDownloader downloader;

  StartNotifier(UpdateDownloader downloader)
  {
    this.downloader = downloader;
  }

  @Override
  public final void run()
  {
    if (downloader.listener != null)
    {
      downloader.listener.onStart();
    }
  }
}
