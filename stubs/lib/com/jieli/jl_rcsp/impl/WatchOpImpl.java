package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_rcsp.interfaces.watch.OnUpdateResourceCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.DeviceInfo;
import com.jieli.jl_rcsp.model.base.BaseError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for JieLi's watch operations (the vendor's RCSP SDK is not served): the files of the
 * watch's flash (dials, the custom background, resources) and its system, in the packets of
 * RcspOpImpl. Once the link is up the watch is asked what it is: a file-system fault goes to
 * onWatchSystemException, a watch without firmware to onMandatoryUpgrade, else its storages are
 * read (FileBrowseManager) and onWatchSystemInit(0) follows. A path here is "/" and the name.
 */
public class WatchOpImpl extends RcspOpImpl {
    /** Status of a local file that can't be read. */
    public static final int ERR_FILE = 0x10;
    private final List<OnWatchCallback> watchCallbacks = new ArrayList<>();

    public WatchOpImpl(int mode) {
    }

    public void registerOnWatchCallback(OnWatchCallback callback) {
        if (callback != null && !watchCallbacks.contains(callback)) {
            watchCallbacks.add(callback);
        }
    }

    public void unregisterOnWatchCallback(OnWatchCallback callback) {
        watchCallbacks.remove(callback);
    }

    @Override
    protected void onConnected(BluetoothDevice device, DeviceInfo info) {
        if (info.getFault() != 0) {
            for (OnWatchCallback c : new ArrayList<>(watchCallbacks)) {
                c.onWatchSystemException(device, info.getFault());
            }
        } else if (info.isMandatoryUpgrade()) {
            for (OnWatchCallback c : new ArrayList<>(watchCallbacks)) {
                c.onMandatoryUpgrade(device);
            }
        } else {
            initWatchSystem();
        }
    }

    /** Reads the storages, then the watch system is ready. */
    private void initWatchSystem() {
        sendCommand(OP_STORAGES, new byte[0], (st, data) -> {
            if (st == 0) {
                List<SDCardBean> cards = new ArrayList<>();
                int[] pos = {0};
                while (pos[0] + 2 < data.length) {
                    int type = data[pos[0]] & 0xFF, handler = data[pos[0] + 1] & 0xFF;
                    pos[0] += 2;
                    cards.add(new SDCardBean(getText(data, pos), type, handler));
                }
                FileBrowseManager.getInstance().setOnline(this, cards);
            }
            for (OnWatchCallback c : new ArrayList<>(watchCallbacks)) {
                c.onWatchSystemInit(st);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        watchCallbacks.clear();
        FileBrowseManager.getInstance().setOffline(this);
    }

    //=== the flash's files ====================================================
    public void listWatchList(OnWatchOpCallback<ArrayList<FatFile>> callback) {
        sendCommand(OP_LIST, new byte[0], (st, data) -> {
            if (st != 0) {
                callback.onFailed(new BaseError(st, "list failed"));
                return;
            }
            ArrayList<FatFile> files = new ArrayList<>();
            int[] pos = {0};
            while (pos[0] < data.length) {
                String name = getText(data, pos);
                files.add(new FatFile(name, "/" + name));
            }
            callback.onSuccess(files);
        });
    }

    /** Sends the phone's file at path to the flash, under its own name. */
    public void createWatchFile(String path, boolean noNeedCheck, OnFatFileProgressListener listener) {
        listener.onStart(path);
        byte[] file = read(new File(path));
        if (file == null) {
            listener.onStop(ERR_FILE);
            return;
        }
        sendFile(STORE_FLASH, new File(path).getName(), file, listener::onProgress, (st, data) -> listener.onStop(st));
    }

    public void deleteWatchFile(String path, OnFatFileProgressListener listener) {
        listener.onStart(path);
        sendCommand(OP_DELETE, storeAndName(STORE_FLASH, name(path)), (st, data) -> {
            if (st == 0) {
                listener.onProgress(100);
            }
            listener.onStop(st);
        });
    }

    /** Makes the dial at path the one the watch shows. */
    public void setCurrentWatchInfo(String path, OnWatchOpCallback<FatFile> callback) {
        fileCommand(OP_SET_DIAL, path, callback);
    }

    /** Makes the picture at path the background of the watch's custom dial. */
    public void enableCustomWatchBg(String path, OnWatchOpCallback<FatFile> callback) {
        fileCommand(OP_SET_BG, path, callback);
    }

    private void fileCommand(int op, String path, OnWatchOpCallback<FatFile> callback) {
        sendCommand(op, name(path).getBytes(StandardCharsets.UTF_8), (st, data) -> {
            if (st == 0) {
                callback.onSuccess(new FatFile(name(path), path));
            } else {
                callback.onFailed(new BaseError(st, "the watch refused " + path));
            }
        });
    }

    /** Repairs the watch's file system; the watch system is then ready again. */
    public void restoreWatchSystem(OnFatFileProgressListener listener) {
        listener.onStart("/");
        sendCommand(OP_RESTORE, new byte[0], (st, data) -> {
            listener.onStop(st);
            if (st == 0) {
                initWatchSystem();
            }
        });
    }

    /**
     * Sends each file of the zip pack to the flash; a firmware in it (".ufw") is not sent but
     * written beside the pack, and onStop hands its path on.
     */
    public void updateWatchResource(String zipPath, OnUpdateResourceCallback callback) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String firmware = null;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (e.isDirectory()) {
                    continue;
                }
                String name = new File(e.getName()).getName();
                byte[] content = readAll(zip);
                if (name.toLowerCase().endsWith(".ufw")) {
                    File out = new File(new File(zipPath).getParentFile(), name);
                    try (FileOutputStream o = new FileOutputStream(out)) {
                        o.write(content);
                    }
                    firmware = out.getPath();
                } else {
                    files.put(name, content);
                }
            }
        } catch (IOException e) {
            callback.onError(ERR_FILE, "not a resource pack: " + zipPath);
            return;
        }
        callback.onStart(zipPath, files.size());
        sendResources(new ArrayList<>(files.entrySet()), 0, firmware, callback);
    }

    private void sendResources(List<Map.Entry<String, byte[]>> files, int index, String firmware, OnUpdateResourceCallback callback) {
        if (index >= files.size()) {
            callback.onStop(firmware);
            return;
        }
        String name = files.get(index).getKey();
        sendFile(STORE_FLASH, name, files.get(index).getValue(), p -> callback.onProgress(index, name, p), (st, data) -> {
            if (st != 0) {
                callback.onError(st, "the watch refused " + name);
            } else {
                sendResources(files, index + 1, firmware, callback);
            }
        });
    }

    //=== helpers ==============================================================
    public static byte[] storeAndName(int store, String name) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[1 + n.length];
        b[0] = (byte) store;
        System.arraycopy(n, 0, b, 1, n.length);
        return b;
    }

    private static String name(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** The file's bytes, null when it can't be read. */
    public static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
