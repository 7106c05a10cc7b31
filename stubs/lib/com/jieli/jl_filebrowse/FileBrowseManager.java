package com.jieli.jl_filebrowse;

import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.DeleteCallback;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_rcsp.impl.RcspOpImpl;
import com.jieli.jl_rcsp.impl.WatchOpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for JieLi's file browsing (not served): the storages (cards) of the watch whose
 * watch system came up last (WatchOpImpl), and their folders, read and deleted through its link
 * in RcspOpImpl's packets (0C storages, 0D list a folder, 06 delete). Each storage has a folder
 * being read: the root after cleanCache, a subfolder after appenBrowse; loadMore reads it.
 */
public class FileBrowseManager {
    public static final int ERR_OFFLINE = 1;
    private static final FileBrowseManager instance = new FileBrowseManager();
    private final List<FileObserver> observers = new ArrayList<>();
    private final List<SDCardBean> online = new ArrayList<>();
    private final Map<Integer, FileStruct> reading = new HashMap<>();
    private RcspOpImpl op;

    public static FileBrowseManager getInstance() {
        return instance;
    }

    public void addFileObserver(FileObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** The op's watch system came up with these storages. */
    public void setOnline(RcspOpImpl op, List<SDCardBean> cards) {
        this.op = op;
        online.clear();
        online.addAll(cards);
        reading.clear();
        for (FileObserver o : new ArrayList<>(observers)) {
            o.onSdCardStatusChange(new ArrayList<>(online));
        }
    }

    /** The op was released: its storages are gone. */
    public void setOffline(RcspOpImpl op) {
        if (this.op == op) {
            setOnline(null, new ArrayList<>());
        }
    }

    public List<SDCardBean> getOnlineDev() {
        return new ArrayList<>(online);
    }

    /** The folder of the storage being read (its root at first). */
    public FileStruct getCurrentReadFile(SDCardBean card) {
        FileStruct dir = reading.get(card.getDevHandler());
        return dir != null ? dir : new FileStruct("", "/", false);
    }

    /** Forgets where the storage's reading was: the next read is of its root. */
    public void cleanCache(SDCardBean card) {
        reading.remove(card.getDevHandler());
    }

    /** Reads the folder being read and tells the observers what it holds. */
    public void loadMore(SDCardBean card) {
        FileStruct dir = getCurrentReadFile(card);
        for (FileObserver o : new ArrayList<>(observers)) {
            o.onFileReadStart();
        }
        if (op == null) {
            readFailed(ERR_OFFLINE);
            return;
        }
        byte[] path = WatchOpImpl.storeAndName(card.getDevHandler(), dir.getPath());
        op.sendCommand(RcspOpImpl.OP_LIST_DIR, path, (st, data) -> {
            if (st != 0) {
                readFailed(st);
                return;
            }
            List<FileStruct> files = new ArrayList<>();
            int[] pos = {0};
            while (pos[0] < data.length) {
                boolean isFile = data[pos[0]++] != 0;
                String name = RcspOpImpl.getText(data, pos);
                files.add(new FileStruct(name, (dir.getPath().endsWith("/") ? dir.getPath() : dir.getPath() + "/") + name, isFile));
            }
            for (FileObserver o : new ArrayList<>(observers)) {
                o.onFileReceiver(files);
            }
            for (FileObserver o : new ArrayList<>(observers)) {
                o.onFileReadStop(true);
            }
        });
    }

    private void readFailed(int reason) {
        for (FileObserver o : new ArrayList<>(observers)) {
            o.onFileReadFailed(reason);
        }
    }

    /** Goes into the folder and reads it; 0, or ERR_OFFLINE with no watch. */
    public int appenBrowse(FileStruct folder, SDCardBean card) {
        if (op == null) {
            return ERR_OFFLINE;
        }
        reading.put(card.getDevHandler(), folder);
        loadMore(card);
        return 0;
    }

    /** Deletes the files one after another from the storage. */
    public void deleteFile(SDCardBean card, List<FileStruct> files, boolean isForce, DeleteCallback callback) {
        deleteNext(card, new ArrayList<>(files), 0, callback);
    }

    private void deleteNext(SDCardBean card, List<FileStruct> files, int index, DeleteCallback callback) {
        if (index >= files.size()) {
            callback.onFinish();
            return;
        }
        FileStruct f = files.get(index);
        if (op == null || card == null) {
            callback.onError(ERR_OFFLINE, f);
            deleteNext(card, files, index + 1, callback);
            return;
        }
        op.sendCommand(RcspOpImpl.OP_DELETE, WatchOpImpl.storeAndName(card.getDevHandler(), f.getPath()), (st, data) -> {
            if (st == 0) {
                callback.onSuccess(f);
            } else {
                callback.onError(st, f);
            }
            deleteNext(card, files, index + 1, callback);
        });
    }
}
