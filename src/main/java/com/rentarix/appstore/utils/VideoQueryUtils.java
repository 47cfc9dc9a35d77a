/*
 * Pages through the device's videos in MediaStore, newest first. Each call opens one cursor, moves
 * to the start of the page and reads up to pageSize rows into Video objects. Each video gets its
 * thumbnail path from a second query, on the thumbnails table, made per row. The main cursor is
 * always closed in finally. Any exception gives null, which callers must tell apart from the empty
 * list returned past the end.
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rentarix.appstore.domain.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页读取本机视频（MediaStore），按拍摄时间倒序
 */
public class VideoQueryUtils {

    /**
     * @param pageIndex 从 0 开始的页码
     * @return 这一页的视频；读取失败时返回 null
     */
    public static List<Video> queryVideos(Context context, int pageIndex, int pageSize) {
        Cursor cursor = null;
        try {
            // A null projection returns all columns, and every page runs the full query again.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, MediaStore.Video.Media.DATE_TAKEN + " desc");
            if (cursor == null) {
                return null;
            }
            List<Video> videos = new ArrayList<>();
            // Moves to the row just before the page: page 2 with size 20 goes to position 39, so
            // the first moveToNext reads row 40. For page 0 the target is -1. That move fails, but
            // the cursor then sits before the first row, so reading starts at row 0. A page past
            // the end returns an empty list.
            if (!cursor.moveToPosition(pageIndex * pageSize - 1) && pageIndex > 0) {
                return videos;
            }
            String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
            // Reading stops at pageSize rows or at the end of the cursor, so the last page may be
            // shorter.
            while (videos.size() < pageSize && cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is missing. The catch then returns null
                // for the whole page.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                Video video = new Video(id, title, album, artist, displayName, mimeType, path, size, duration);
                Cursor thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(id)}, null);
                // If no thumbnail row is found, the thumbnail path is left unset.
                if (thumbCursor != null) {
                    if (thumbCursor.moveToFirst()) {
                        video.setThumbnailPath(thumbCursor.getString(0));
                    }
                    // One thumbnail cursor is opened per video and closed right after it is read.
                    thumbCursor.close();
                }
                videos.add(video);
            }
            return videos;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
