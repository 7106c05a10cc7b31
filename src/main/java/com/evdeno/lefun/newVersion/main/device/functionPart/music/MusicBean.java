package com.evdeno.lefun.newVersion.main.device.functionPart.music;

/** A song on the phone (MusicScanHelper), pushed to a JieLi watch by JLMusicManager. */
public class MusicBean {
    public String song;
    public String singer;
    public String album;
    /** The file's path. */
    public String path;
    /** ms */
    public int duration;
    /** bytes */
    public long size;

    public String getPath() {
        return path;
    }

    public String getSong() {
        return song;
    }
}
