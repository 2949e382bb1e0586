package cn.bd.aide.Starvepeb.update;

import cn.bd.aide.Starvepeb.callback.ProgressListener;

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
    if (downloader.listener != null)
    {
      ProgressListener current = downloader.listener;
      ProgressListener same = downloader.listener;
    }
  }
}
