/*
 * Lists the phone's scanned songs and pushes the selected ones to the watch through
 * JLMusicManager, showing progress in one dialog that later shows the result. push copies the
 * selection into pushList, and showResult compares that copy with the songs reported as sent to
 * pick one of three messages. Stopping asks for confirmation, then closes the dialog and cancels
 * the manager. Each callback reaches the UI only while the fragment still has an activity.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewBaseFragment;
import com.evdeno.lefun.newVersion.main.device.functionPart.music.JLMusicManager;
import com.evdeno.lefun.newVersion.main.device.functionPart.music.MusicBean;
import com.evdeno.lefun.newVersion.main.device.functionPart.music.MusicScanHelper;
import com.evdeno.lefun.newVersion.main.device.functionPart.music.MusicsAdapter;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.newVersion.view.dialog.SyncMusicProgressDialog;
import com.evdeno.lefun.views.Vw_Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * MusicListActivity's phone page: the phone's MP3s, of which the chosen ones are pushed one after
 * another to the watch's card, with the progress and then the result in a dialog (the flow of
 * MusicSyncActivity).
 */
public class PhoneMusicFragment extends NewBaseFragment {
    private final List<MusicBean> musicBeanList = new ArrayList<>();
    /**
     * Snapshot of the selection made when the push starts; showResult counts failures against it,
     * so the selection can change meanwhile without affecting the result.
     */
    private final List<MusicBean> pushList = new ArrayList<>();
    private MusicsAdapter musicsAdapter;
    private SyncMusicProgressDialog syncMusicProgressDialog;

    @Override
    protected int loadLayout() {
        return R.layout.new_fragment_phone_music;
    }

    @Override
    protected void initView() {
        RecyclerView rv_musics = getView().findViewById(R.id.rv_musics);
        rv_musics.setLayoutManager(new LinearLayoutManager(getContext()));
        musicsAdapter = new MusicsAdapter(getContext(), musicBeanList) {
            @Override
            protected void onStateChange(boolean isAllSelect) {
            }
        };
        rv_musics.setAdapter(musicsAdapter);
        syncMusicProgressDialog = new SyncMusicProgressDialog(getContext()) {
            @Override
            protected void onStopTrans() {
                // Stopping needs a confirmation; only on confirm is the dialog closed and the
                // manager cancelled.
                new ConfirmDialog(getContext()) {
                    @Override
                    protected void onConfirm() {
                        syncMusicProgressDialog.cancel();
                        JLMusicManager.getInstance().cancel();
                    }
                }.show(R.string.sure_stop_sync_music);
            }
        };
        getView().findViewById(R.id.btn_sync).setOnClickListener(v -> push());
        // Scan results are appended to the adapter's own list and then shown.
        MusicScanHelper.scanMusicData(getContext(), data -> {
            musicBeanList.addAll(data);
            musicsAdapter.notifyDataSetChanged();
        });
    }

    private void push() {
        pushList.clear();
        pushList.addAll(musicsAdapter.getSelectList());
        // With nothing selected, nothing is sent and only a toast explains why.
        if (pushList.isEmpty()) {
            Vw_Toast.makeText(R.string.at_last_one_music).show();
            return;
        }
        JLMusicManager.getInstance().startPushMusic(pushList, new JLMusicManager.OnPushMusicCallback() {
            @Override
            public void onProgress(float fileProgress, float totalProgress) {
                // Gets both this file's progress and the overall progress; updates are skipped
                // once the fragment has no activity.
                if (getActivity() != null) getActivity().runOnUiThread(() -> syncMusicProgressDialog.updatePro(fileProgress, totalProgress));
            }

            @Override
            public void onCancel() {
                if (getActivity() != null) getActivity().runOnUiThread(() -> syncMusicProgressDialog.cancel());
            }

            @Override
            public void onFinish(boolean result, List<MusicBean> successList) {
                // Failures are the pushed songs that are not in successList.
                List<MusicBean> failures = new ArrayList<>(pushList);
                failures.removeAll(successList);
                if (getActivity() != null) getActivity().runOnUiThread(() -> showResult(result, failures));
            }
        });
    }

    /** All sent; some not sent, named; or none sent. */
    private void showResult(boolean result, List<MusicBean> failures) {
        // result takes precedence. Otherwise, for example, 3 pushed with 1 failure gives "some",
        // naming that song, and 3 failures out of 3 gives "none".
        if (result) {
            syncMusicProgressDialog.updateResult(R.string.music_push_success, getString(R.string.all_select_music_push_end));
        } else if (failures.size() < pushList.size()) {
            StringBuilder names = new StringBuilder();
            for (MusicBean failure : failures) {
                // Names are joined with a full-width comma and no separator comes before the
                // first, so two failures read "A，B".
                names.append(names.length() > 0 ? "，" : "").append(failure.getSong());
            }
            syncMusicProgressDialog.updateResult(R.string.music_push_failure, names + getString(R.string.some_select_music_push_end));
        } else {
            syncMusicProgressDialog.updateResult(R.string.music_push_failure, getString(R.string.no_select_music_push_end));
        }
    }
}
