package com.jieli.jl_filebrowse.interfaces;

import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;

import java.util.List;

/** Stand-in (JieLi file browsing, not served): what a folder read gives, and storage changes. */
public interface FileObserver {
    void onFileReceiver(List<FileStruct> fileStructs);

    void onFileReadStop(boolean success);

    void onFileReadStart();

    void onFileReadFailed(int reason);

    void onSdCardStatusChange(List<SDCardBean> onlineCards);

    /** A song started playing on the watch (not sent by this stand-in: nothing plays songs). */
    void OnFlayCallback(boolean result);
}
