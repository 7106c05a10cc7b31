/*
 * Reads the device's external audio library through MediaStore and turns each row into a
 * MusicBean. Only files whose path ends in MP3 (in any letter case) and whose size exceeds 10
 * bytes are kept. The result goes synchronously to the caller's callback on the same thread.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

public class MusicScanHelper {

    // 扫描本地音乐

    public static  void scanMusicData(Context context, OnMusicScanCallback onMusicScanCallback) {
        final List<MusicBean> data = new ArrayList<>();//新建一个 Music 数组 用来保存本地音乐资源
        // A null projection returns every column. The rows are sorted by the IS_MUSIC column.
        Cursor cursor = context.getContentResolver().query
                (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null, null, null,
                        MediaStore.Audio.Media.IS_MUSIC); // 按 IS_MUSIC 排序
        // If the query gives no cursor, the loop is skipped and the callback still receives an
        // empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicBean music = new MusicBean();
                music.song = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                music.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                music.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                music.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                music.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                music.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                //  这里 要去除掉 不是 MP3的文件

                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));

                TJDLog.log(" type = "+mimeType);

                // 只保留 MP3 且大小超过 10 字节的文件
                if(music.path.toUpperCase(Locale.US).endsWith("MP3") && music.size>10){
                    data.add(music);
                }

            }
            // Closed only on the path where a cursor was returned.
            cursor.close();
        }


        // A null callback is allowed; the scan still runs and its result is simply dropped.
        if(onMusicScanCallback != null){
            onMusicScanCallback.onScan(data);
        }

    }


    public interface OnMusicScanCallback{
        // 扫描返回监听

        void onScan(List<MusicBean> data);
    }


}
