/*
 * Ordered list of CachedVideo entries plus the directory they belong to, with index-based
 * accessors that forward to the entry at that position. Removing or clearing entries can also
 * delete their backing files; a failed delete is logged and the entry is still dropped from the
 * list.
 */
package com.htc.ad.adcontroller;

import com.htc.ad.common.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * This Class to store video information
 */
class PreDownloadVideos
{
  private static final String TAG = "htcAD.PreDownloadVideos";
  private ArrayList           videos  = null;
  private String              directory = "";

  public PreDownloadVideos()
  {
    videos = new ArrayList();
  }

  public String getDirectory()
  {
    return this.directory;
  }

  public String getFilePath(int index)
  {
    // Index accessors throw IndexOutOfBoundsException for an index past the end, unlike
    // removeVideo, which ignores it.
    return ((CachedVideo) videos.get(index)).getFilePath();
  }

  void removeVideo(int index, boolean needDelete)
  {
    int count = videos.size();

    // An index at or past the end is ignored; after a removal, later entries shift down one
    // position.
    if (count > 0 && index < count)
    {
      if (needDelete)
      {
        if (!new File(((CachedVideo) videos.get(index)).getFilePath()).delete()) {
            Logger.getInstance().e(TAG, "Failed to delete video file!!");
        }
      }
      videos.remove(index);
    }
  }

  void addVideo(CachedVideo video)
  {
    // Null videos are ignored, so the index accessors never cast a null entry.
    if (video == null)
      return;
    videos.add(video);
  }

  void setDirectory(String directory)
  {
    if (directory == null)
      return;
    this.directory = directory;
  }

  void clearVideos(boolean needDelete)
  {
    // Without needDelete only the list is emptied, and the files stay on disk.
    if (needDelete)
    {
      for (int i = 0; i < videos.size(); i++)
      {
        if (!new File(((CachedVideo) videos.get(i)).getFilePath()).delete()) {
            Logger.getInstance().e(TAG, "Failed to delete video file!!");
        }
      }
    }
      videos.clear();
  }

  public int getVideoCount()
  {
      return videos.size();
  }

  String getMediaUrl(int index)
  {
      return ((CachedVideo) videos.get(index)).getMediaUrl();
  }

  int getDuration(int index)
  {
      return ((CachedVideo) videos.get(index)).getDuration();
  }

  CachedVideo getVideo(int index)
  {
      return (CachedVideo) videos.get(index);
  }

  String getName(int index)
  {
      return ((CachedVideo) videos.get(index)).getName();
  }

  String getUrl(int index)
  {
      return ((CachedVideo) videos.get(index)).getUrl();
  }

  String getMimeType(int index)
  {
      return ((CachedVideo) videos.get(index)).getMimeType();
  }
}
