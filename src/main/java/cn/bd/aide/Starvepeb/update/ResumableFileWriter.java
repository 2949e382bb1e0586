/*
 * Writes download chunks into a file starting at a given byte position, so an interrupted download
 * can continue where it stopped. The file is opened on the first write, and each successful write
 * moves the position forward. After close, a later write reopens the file at the current position.
 */
package cn.bd.aide.Starvepeb.update;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ResumableFileWriter
{
  private String path;
  /**
   * Position of the next write, advanced only by successful writes.
   */
  private long offset;
  private RandomAccessFile file;
  
  /**
   * 支持断点续传的文件写入器
   * 
   * @param path 文件所在路径
   * @param offset 文件写入的起始位置
   */
  public ResumableFileWriter(String path, long offset)
  {
    this.path = path;
    this.offset = offset;
  }
  
  /**
   * 关闭文件流
   * 
   * @return 关闭成功返回true，否则false
   */
  public final boolean close()
  {
    boolean result = true;
    // Closing a writer that was never opened, or is already closed, returns true.
    if (file != null)
    {
      try
      {
        file.close();
        file = null;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        result = false;
      }
    }
    return result;
  }

  /**
   * 写入数据
   * 
   * @param buffer 数据内容
   * @param length 要写入的数据大小
   * @return 写入成功返回true，否则false
   */
  public final boolean write(byte[] buffer, int length)
  {
    boolean result = false;
    // Opening in "rw" mode creates the file if it is missing and keeps existing bytes. The seek
    // means writes overwrite anything past offset instead of appending at the end.
    if (file == null)
    {
      try
      {
        file = new RandomAccessFile(path, "rw");
        file.seek(offset);
      }
      catch (FileNotFoundException e)
      {
        // If the file cannot be opened, file stays null and false is returned, so the caller
        // treats the write as failed.
        e.printStackTrace();
        return result;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return result;
      }
    }

    try
    {
      file.write(buffer, 0, length);
      // The offset moves only after a successful write, so a failed chunk does not shift later
      // writes.
      offset += length;
      result = true;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return result;
  }
}
