/*
 * Keeps one shared instance that lists, deletes and pushes music on a watch's storage card through
 * the file-browse manager. A listing picks the first online card of type 0, reads it, and lets
 * fileObserver browse into a DOWNLOAD folder, sort MP3 and .TMP names, delete the .TMP files and
 * report the MP3 list. A push sends one song per task and starts the next one 500 ms after each
 * finishes. When the push ends, the card is listed again.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import android.os.Handler;

import com.google.gson.Gson;
import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_filebrowse.interfaces.DeleteCallback;
import com.jieli.jl_filebrowse.interfaces.FileObserver;
import com.jieli.jl_rcsp.task.TaskListener;
import com.evdeno.lefun.jieli.JLBLePushHelper;
import com.evdeno.lefun.newVersion.jieli.filetrans.MusicTransferImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

public class JLMusicManager {

    private static JLMusicManager mInstance = new JLMusicManager();
    public static JLMusicManager getInstance(){return mInstance;}
    private JLMusicManager(){
        FileBrowseManager.getInstance().addFileObserver(fileObserver);
    }
    /**
     * The card found by the last listing. Deletes and pushes target it, and it stays null until a
     * listing finds a card.
     */
    private SDCardBean sdCardBean = null;
    private List<MusicBean> musicBeanList = new ArrayList<>();
    public void setMusicListener(JLMusicListener musicListener) {
        this.musicListener = musicListener;
    }
    private JLMusicListener musicListener;
    public interface JLMusicListener{
        void onInitFailure();
        void onLoadMusic(List<FileStruct> musicList);
    }
    //加载设备本地音乐
    public void loadDeviceMusic(){
        browseSDCard();
    }

    public interface DeleteListener{
        void onSuccess();
        void onFailure();
    }
    //删除设备音乐
    public void deleteMusic( List<FileStruct> musicList,DeleteListener listener){
        // A null or empty list does nothing, so neither listener method is called.
        if (musicList!=null&&musicList.size()>0) {
            FileBrowseManager.getInstance().deleteFile(sdCardBean, musicList, false, new DeleteCallback() {
                @Override
                public void onSuccess(FileStruct fileStruct) {
                    TJDLog.log("删除成功文件 = " + new Gson().toJson(fileStruct));
                }

                @Override
                public void onError(int code, FileStruct fileStruct) {
                    TJDLog.log(code + " 删除失败 = " + new Gson().toJson(fileStruct));
                    // onFailure is called for each file reported as failed. onSuccess comes from
                    // onFinish, which does not check for failures, so a listener may receive both.
                    if (listener!=null){
                        listener.onFailure();
                    }
                }

                @Override
                public void onFinish() {
                    TJDLog.log("请求删除音乐文件结束，会自动更新列表");
                    if (listener!=null){
                        listener.onSuccess();
                    }
                }
            });
        }
    }
    //推送音乐到设备
    public void startPushMusic(List<MusicBean> musicList,OnPushMusicCallback musicCallback){
        // A call made while a push is running is ignored, and its callback never hears back.
        if (isPushing){
            return;
        }
        isPushing = true;
        musicBeanList.clear();
        musicBeanList.addAll(musicList);
        this.musicCallback = musicCallback;
        successList.clear();
        syncIndex = 0;
        totalSyncSize = musicBeanList.size();
        currentTotalProgress = 0;
        // Overall progress counts percent points over all songs, so three songs give a sum of 300.
        totalProgressSum = totalSyncSize*100;
        syncMusic();
    }
    public void cancel(){
        // During a transfer the task is cancelled, and onCancel arrives through the task's
        // listener. In the 500 ms pause between songs musicTransfer is null, so the queued next
        // step is removed and onCancel is called here.
        if (musicTransfer!=null) {
            musicTransfer.cancel();
        }else if (isPushing){
            handler.removeCallbacksAndMessages(null);
            isPushing = false;
            if (musicCallback!=null) {
                musicCallback.onCancel();
            }
        }
    }

    private void browseSDCard(){
        TJDLog.log("开始浏览目录");
        watchMusicList.clear();
        trashList.clear();
        isReadDownloadDir = false;
        List<SDCardBean> onlineDevList = FileBrowseManager.getInstance().getOnlineDev();
        TJDLog.log("在线设备 onlineDevList = "+new Gson().toJson(onlineDevList));
        List<SDCardBean> sdCard = new ArrayList<>();
        for (SDCardBean sdCardBean:onlineDevList){
            if (sdCardBean.getType()==0){
                sdCard.add(sdCardBean);
            }
        }
        // Only the first card of type 0 is used. If there is none, onInitFailure is reported and
        // no read starts.
        if (sdCard.size()>0){
            TJDLog.log("找到SD卡");
            sdCardBean = sdCard.get(0);
            loadFiles();
        }else {
            TJDLog.log("未找到SD卡,初始化失败");
            if (musicListener!=null){
                musicListener.onInitFailure();
            }
        }
    }

    private void loadFiles(){
        TJDLog.log("先清除缓存，开始浏览杰理手表SD卡文件");
        FileBrowseManager.getInstance().cleanCache(sdCardBean);
        TJDLog.log("sdCardBean = "+sdCardBean.getName());
        FileBrowseManager.getInstance().loadMore(sdCardBean);
        FileBrowseManager.getInstance().getCurrentReadFile(sdCardBean);
    }


    /**
     * These lists are handed to the listener as they are, so the listener holds the same list
     * object that the next listing clears.
     */
    List<FileStruct> watchMusicList = new ArrayList<>();
    List<FileStruct> trashList = new ArrayList<>();

    FileObserver fileObserver = new FileObserver() {
        @Override
        public void onFileReceiver(List<FileStruct> fileStructs) {
            TJDLog.log("读取到文件（仅仅回调本次读取的文件列表） = " + new Gson().toJson(fileStructs));
            // downloadDir is reset for every batch and set to a folder named DOWNLOAD in any
            // letter case. A batch with such a folder is not filtered, and onFileReadStop then
            // browses into it.
            downloadDir = null;
            for (FileStruct s : fileStructs) {
                if (!s.isFile()&&s.getName().equalsIgnoreCase("DOWNLOAD")) {
                    downloadDir = s;
                }
            }
            if (downloadDir != null) {
                TJDLog.log("开始浏览DOWNLOAD");

            }else {
                filterFile(fileStructs);
            }

        }

        @Override
        public void onFileReadStop(boolean success) {
            // Browsing into DOWNLOAD sets isReadDownloadDir. The stop that follows the folder's
            // own batch, where downloadDir is null again, then finishes the listing.
            if (downloadDir!=null){
                isReadDownloadDir = true;
                int  result = FileBrowseManager.getInstance().appenBrowse(downloadDir, sdCardBean);
                TJDLog.log("result = "+result);
            }else {
                TJDLog.log("文件列表读取结束 = " + new Gson().toJson(success));
                readCount++;
                TJDLog.log("readCount = " + readCount);
                // Without a DOWNLOAD folder the listing finishes only on every second stop,
                // because readCount is never reset: stops counted 1, 2, 3 and 4 finish at 2 and 4.
                if (isReadDownloadDir||readCount%2==0){
                    TJDLog.log("读取完成");
                    readFinish();
                }
            }

        }



        @Override
        public void onFileReadStart() {
            TJDLog.log("开始文件列表读取 = ");
        }

        @Override
        public void onFileReadFailed(int i) {
            TJDLog.log("文件列表读取失败 = " + new Gson().toJson(i));
        }

        @Override
        public void onSdCardStatusChange(List<SDCardBean> list) {
            TJDLog.log("在线设备有变化 = " + new Gson().toJson(list));
        }

        @Override
        public void OnFlayCallback(boolean result) {
            TJDLog.log("歌曲点播回调");
        }
    };

    private boolean isReadDownloadDir = false;
    private int readCount;

    /**
     * Each batch replaces both lists, so only the last filtered batch is reported. Names ending in
     * upper-case .TMP are trash, and other names ending in .MP3 in any case are music, so a name
     * such as a.tmp lands in neither list.
     */
    private void filterFile(List<FileStruct> fileStructs){
        TJDLog.log("开始过滤文件");
        trashList.clear();
        watchMusicList.clear();
        for (FileStruct fileStruct:fileStructs){
            if (fileStruct.getName().endsWith(".TMP")){
                trashList.add(fileStruct);
            }else {
                if (fileStruct.getName().toUpperCase(Locale.US).endsWith(".MP3")){
                    watchMusicList.add(fileStruct);
                }
            }
        }
    }

    FileStruct downloadDir = null;
    void deleteTrashFile(List<FileStruct> trashList){
        TJDLog.log("删除垃圾文件");
        FileBrowseManager.getInstance().deleteFile(sdCardBean, trashList, false, new DeleteCallback() {
            @Override
            public void onSuccess(FileStruct fileStruct) {
                TJDLog.log("删除成功文件 = " + new Gson().toJson(fileStruct));
            }

            @Override
            public void onError(int i, FileStruct fileStruct) {

            }

            @Override
            public void onFinish() {
                TJDLog.log("删除结束，通过onError判断是否有删除失败的文件");
                onLoadMusicCode();
            }
        });
    }
    private void readFinish(){
        // The MP3 list is reported only after the .TMP deletion ends, or at once when there is
        // nothing to delete.
        if (trashList != null && trashList.size() > 0) {
            deleteTrashFile(trashList);
        }else {
            TJDLog.log("没有垃圾文件，直接回调");
            onLoadMusicCode();
        }
    }
    private void onLoadMusicCode(){
        if (musicListener!=null){
            musicListener.onLoadMusic(watchMusicList);
        }
    }

    private float currentTotalProgress;
    private float totalProgressSum;
    private void codeProgress(int progress){
        // fileProgress is the song's percent as a fraction, and totalProgress adds it to the
        // points of finished songs. With three songs and the second at 40, this gives 0.4 and (100
        // + 40) / 300 ≈ 0.467.
        float currentProgress = (float ) progress/100;
        float totalProgress = (currentTotalProgress+progress)/totalProgressSum;
        if (musicCallback!=null) {
            musicCallback.onProgress(currentProgress, totalProgress);
        }
    }
    private void codeSyncFinish(boolean result){
        // isPushing is cleared before the callback. The card is listed again after both success
        // and failure, so the music listener gets a fresh list.
        isPushing = false;
        if (musicCallback!=null) {
            musicCallback.onFinish(result, successList);
        }
        browseSDCard();
    }

    private OnPushMusicCallback musicCallback;

    private int totalSyncSize;

    private int syncIndex;
    private MusicTransferImpl musicTransfer;

    private List<MusicBean> successList = new ArrayList<>();
    private void syncMusic(){
        TJDLog.log(syncIndex+" / "+totalSyncSize);
        // Reaching the end reports success, and an empty song list reaches it at once because its
        // size is 0.
        if (syncIndex>=totalSyncSize){
            TJDLog.log("同步完成了！！！");
            codeSyncFinish(true);
        }else {
            MusicBean musicBean = musicBeanList.get(syncIndex);
            TJDLog.log("即将同步音乐:"+new Gson().toJson(musicBean) );
            String musicPath = musicBean.path;
            musicTransfer = MusicTransferImpl.createTask(JLBLePushHelper.getInstance(), sdCardBean, musicPath, new TaskListener() {
                @Override
                public void onBegin() {
                    TJDLog.log("onBegin");
                }
                @Override
                public void onProgress(int i) {
                    TJDLog.log("onProgress:"+i);
                    codeProgress(i);
                }

                // 成功
                @Override
                public void onFinish() {
                    TJDLog.log("onFinish");
                    TJDLog.log("开始同步下一曲！！！");
                    // The song is recorded before syncIndex advances, so successList gets the song
                    // just sent.
                    successList.add(musicBeanList.get(syncIndex));
                    musicTransfer = null;
                    syncIndex ++;
                    currentTotalProgress  += 100;
                    // A zero progress for the next song is reported at once. After the last song
                    // no zero report is sent.
                    if (syncIndex<totalSyncSize){
                        codeProgress(0);
                    }
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncMusic();
                        }
                    },500);
                }

                @Override
                public void onError(int i, String s) {
                    TJDLog.log("onError:"+i+"///"+s);
                    // An error ends the whole push with false. Later songs are not tried, and
                    // successList holds the songs sent before the error.
                    codeSyncFinish(false);
                }

                @Override
                public void onCancel(int i) {
                    TJDLog.log("onCancel:"+i);
                    // A cancel from the task clears isPushing and reports onCancel without listing
                    // the card again.
                    isPushing = false;
                    if (musicCallback!=null) {
                        musicCallback.onCancel();
                    }
                }
            });
            musicTransfer.start();
        }
    }

    public interface OnPushMusicCallback {
        void onProgress(float fileProgress, float totalProgress);

        void onCancel();

        void onFinish(boolean result, List<MusicBean> successList);
    }
    private boolean isPushing = false;
    /**
     * The no-argument Handler binds to the thread that initializes this class, and that thread
     * needs a Looper. The delayed syncMusic steps run on that thread.
     */
    private Handler handler  = new Handler();
}
