package com.jieli.jl_fatfs.model;

/** Stand-in (JieLi FAT file system): a file of the watch's flash. */
public class FatFile {
    private final String name;
    private final String path;

    public FatFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
