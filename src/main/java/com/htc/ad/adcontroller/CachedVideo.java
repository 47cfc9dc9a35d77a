/*
 * Plain holder for one downloaded video: its name, source URL, local file path, MIME type, media
 * URL and duration. Every string setter ignores null, and setDuration ignores values of zero or
 * less, so getters return an empty string or 0 until a value is set.
 */
package com.htc.ad.adcontroller;

/**
 * Holds the information of a pre-downloaded video
 */
class CachedVideo
{
  private String name = "";
  private String url = "";
  private String filePath = "";
  private String mimeType = "";
  private String mediaUrl = "";
  private int duration = 0;

  public CachedVideo()
  {

  }

  public String getMediaUrl()
  {
    return this.mediaUrl;
  }

  public void setDuration(int d)
  {
    // A non-positive duration keeps the previous value, so 0 means unset.
    if (d <= 0)
      return;
    this.duration = d;
  }

  public void setMediaUrl(String url)
  {
    if (url == null)
      return;
    this.mediaUrl = url;
  }

  public int getDuration()
  {
    return this.duration;
  }

  public void setName(String name)
  {
    if (name == null)
      return;
    this.name = name;
  }

  public String getName()
  {
    return this.name;
  }

  public void setUrl(String url)
  {
    if (url == null)
      return;
    this.url = url;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setFilePath(String filePath)
  {
    if (filePath == null)
      return;
    this.filePath = filePath;
  }

  public String getFilePath()
  {
    return this.filePath;
  }

  public void setMimeType(String type)
  {
    if (type == null)
      return;
    this.mimeType = type;
  }

  public String getMimeType()
  {
    return this.mimeType;
  }

}
