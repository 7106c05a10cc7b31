package com.jieli.jl_filebrowse.interfaces;

import com.jieli.jl_filebrowse.bean.FileStruct;

/** Stand-in (JieLi file browsing, not served): a delete, file by file. */
public interface DeleteCallback {
    void onSuccess(FileStruct fileStruct);

    void onError(int code, FileStruct fileStruct);

    void onFinish();
}
