package com.jieli.jl_filebrowse.bean;

/** Stand-in (JieLi file browsing, not served): a file or folder of a storage. */
public class FileStruct {
    private final String name;
    private final String path;
    private final boolean file;

    public FileStruct(String name, String path, boolean file) {
        this.name = name;
        this.path = path;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    /** From the storage's root, e.g. "/DOWNLOAD/A.MP3". */
    public String getPath() {
        return path;
    }

    public boolean isFile() {
        return file;
    }
}
