/*
 * Lets the user pick local MP3s and push them to the watch through the JLMusicManager singleton.
 * initView builds the title-bar actions, the progress dialog and the adapter, shows a loading
 * dialog, then scans the library synchronously into musicBeanList, which the adapter was given.
 * Tapping sync hands the adapter's selection to startPushMusic. The push callback dismisses the
 * loading dialog on progress, turns the finish result into a summary, and on cancel closes the
 * screen and reconnects BLE. Each way of leaving the screen (title back, hardware back, cancel)
 * calls reConnBle.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evdeno.lefun.R;
import com.evdeno.lefun.jieli.BluetoothHelper;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.newVersion.view.dialog.LoadingDialog;
import com.evdeno.lefun.newVersion.view.dialog.SyncMusicProgressDialog;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;

public class MusicSyncActivity extends NewTitleActivity {
    @BindView(R.id.rv_musics)
    RecyclerView rv_musics;

    private MusicsAdapter musicsAdapter;
    private List<MusicBean> musicBeanList = new ArrayList<>();

    private SyncMusicProgressDialog syncMusicProgressDialog;
    /**
     * Mirrors the adapter's all-selected state, so the title-bar toggle flips from the real state.
     */
    private boolean isAllSelect = false;


    // ==================== 音乐推送的进度框相关 ===============================
    private JLMusicManager musicPushHelper = JLMusicManager.getInstance();
    private LoadingDialog loadingDialog = null;
    /**
     * Callbacks may arrive off the UI thread, so every dialog change is posted through
     * runOnUiThread.
     */
    private JLMusicManager.OnPushMusicCallback onPushMusicCallback = new JLMusicManager.OnPushMusicCallback(){


        // 可以进行 推送项目的进度描述
        @Override
        public void onProgress(float current, float total) {
           TJDLog.log("onProgress");
           runOnUiThread(()-> {
               if (loadingDialog != null) loadingDialog.cancel();

               // Each progress report forwards the raw current and total values to the progress
               // dialog.
               syncMusicProgressDialog.updatePro(current,total);
           });
        }

        @Override
        public void onFinish(boolean success, List<MusicBean> successMusics) {
            TJDLog.log("onFinish");
            // Failures are the current selection minus the pushed list the callback received. For
            // example, if A, B and C were selected and A came back, the failures are B and C. The
            // copy is needed because getSelectList returns the adapter's reused list, which
            // removeAll would otherwise change.
            List<MusicBean> failureMusics = new ArrayList<>(musicsAdapter.getSelectList());
            failureMusics.removeAll(successMusics);
            runOnUiThread(()-> {
                getText(success,failureMusics);
            });
        }

        @Override
        public void onCancel() {
            TJDLog.log("onCancel");
            runOnUiThread(()-> {
                // Closes the screen first, then restores the BLE link, the same as the other
                // exits.
                finish();
                reConnBle();
            });
        }


    };


    // ==================== 界面切换和其他 ===============================

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_sync_music;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.Bracelet_music);
        // The title back arrow reconnects BLE before closing, like the hardware back key.
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reConnBle();
                finish();
            }
        });

        titleBar.setRightText(R.string.strId_select_all);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag first, then sets the label to the opposite action and applies the
                // matching bulk change to the adapter.
                isAllSelect = !isAllSelect;
                if(isAllSelect){
                    titleBar.setRightText(R.string.strId_select_all_cancel);
                    musicsAdapter.allSelect();
                }else {
                    titleBar.setRightText(R.string.strId_select_all);
                    musicsAdapter.unAllSelect();
                }
            }
        });

        // Stopping goes through a confirm dialog. Only on confirm is the progress dialog closed
        // and the manager's push cancelled.
        syncMusicProgressDialog = new SyncMusicProgressDialog(this){
            @Override
            protected void onStopTrans() {
                // 停止传输
                new ConfirmDialog(MusicSyncActivity.this){
                    @Override
                    protected void onConfirm() {
                        // 是否 停止传输的dialog 确认状态下
                        syncMusicProgressDialog.cancel();
                        musicPushHelper.cancel();
                    }
                }.show(R.string.sure_stop_sync_music);

            }
        };

        rv_musics.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports the all-selected state each time it binds a row. This keeps
        // isAllSelect and the title text in step when the user selects rows one by one.
        musicsAdapter = new MusicsAdapter(this,musicBeanList){
            @Override
            protected void onStateChange(boolean isAllSelect) {
                MusicSyncActivity.this.isAllSelect = isAllSelect;
                if(isAllSelect){
                    titleBar.setRightText(R.string.strId_select_all_cancel);
                }else {
                    titleBar.setRightText(R.string.strId_select_all);
                }
            }
        };




        // 音乐同步初始化提示框
        loadingDialog = new LoadingDialog(this);
        // Shown while the library scan runs. It is cancelable but ignores touches outside it.
        loadingDialog.show(R.string.music_init_ing);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);


        // The adapter is attached before loadMusic, so the notifyDataSetChanged in the scan
        // callback reaches it.
        rv_musics.setAdapter(musicsAdapter);
        loadMusic();
    }

    /**
     * The scan runs synchronously on this thread. The list is refilled in place because the
     * adapter holds the same list object.
     */
    private void loadMusic() {
        MusicScanHelper.scanMusicData(this, new MusicScanHelper.OnMusicScanCallback() {
            @Override
            public void onScan(List<MusicBean> data) {
                TJDLog.log("扫描的结果:"+new Gson().toJson(data));
                musicBeanList.clear();
                musicBeanList.addAll(data);
                musicsAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.btn_sync)
    void click(View v)  {
        if(v.getId() ==R.id.btn_sync){
            // 开始同步
            if(musicsAdapter.getSelectList().size() <= 0){
                Toast.makeText(this, R.string.at_last_one_music, Toast.LENGTH_SHORT).show();
                return;
            }

            // Shown with empty text until the first progress callback cancels it.
            loadingDialog.show("");
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);

            musicPushHelper.startPushMusic(musicsAdapter.getSelectList(),onPushMusicCallback);
        }
    }




    /**
     * Picks one of three summaries: full success, partial failure listing the failed songs, or
     * nothing sent at all.
     */
    private void  getText(boolean success,List<MusicBean> failureMusics){
        // 显示推送结果
        if(success){
            syncMusicProgressDialog.updateResult(R.string.music_push_success,getResources().getString(R.string.all_select_music_push_end));
        }else {

            // Fewer failures than selected songs means at least one song got through. For example,
            // 3 selected and 2 failed gives "B，C" followed by the partial-failure text. If the
            // failures equal or exceed the selection, the no-song-sent text is shown instead.
            if(failureMusics.size()<musicsAdapter.getSelectList().size()){
                // 传输的过程中失败了，那么需要进行列出来！

                StringBuilder sb = new StringBuilder();
                for(MusicBean music : failureMusics){
                    sb.append(music.getSong());
                    sb.append("，");
                }
                
                
                // Drops the separator after the last name, e.g. "A，B，" becomes "A，B" before the
                // suffix text. When no name was appended there is nothing to drop.
                if(sb.length()>0) sb.deleteCharAt(sb.length()-1);
                String end = getResources().getString(R.string.some_select_music_push_end);
                syncMusicProgressDialog.updateResult(R.string.music_push_failure,sb +end);

            }else {
                // 一首都没有发送成功
                syncMusicProgressDialog.updateResult(R.string.music_push_failure,getResources().getString(R.string.no_select_music_push_end));
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭仍在显示的进度框
        if(syncMusicProgressDialog != null) syncMusicProgressDialog.cancel();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key reconnects BLE and then falls through to the default handling,
        // which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                reConnBle();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs only when Dev.isJL() is true. It drops the current BLE connection, then asks Dev to
     * connect to the MAC that L4M reports. If that MAC is empty, it returns after the disconnect
     * without reconnecting.
     */
    private void reConnBle(){
        if (Dev.isJL()){
            TJDLog.log("重连BLE");
            BluetoothHelper.getInstance().disconnectBLEDevice();
            String mac = L4M.GetConnectedMAC();
            if(TextUtils.isEmpty(mac))return;
            Dev.Cache_Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        }
    }
}
