/*
 * Lists the songs the watch's music manager reports, lets the user tick some and deletes the
 * ticked ones on the watch. initView builds the list, registers a listener on the JLMusicManager
 * singleton and asks it to read the device's music. Each onLoadMusic result replaces the songs and
 * clears the choice on the UI thread. selected is shared by the row click handler and delete().
 * delete() hands a copy to deleteMusic and, on success, reads the list again, so the new result
 * comes back through the same listener. onDestroyView unregisters the listener so later callbacks
 * do not reach a view that is gone.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewBaseFragment;
import com.evdeno.lefun.newVersion.main.device.functionPart.music.JLMusicManager;
import com.evdeno.lefun.views.Vw_Toast;
import com.jieli.jl_filebrowse.bean.FileStruct;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

/**
 * MusicListActivity's watch page: the MP3s on the watch's card (read when the page opens and after
 * each push or deletion); a tap chooses a song, Delete removes the chosen ones from the watch.
 */
public class WatchMusicFragment extends NewBaseFragment {
    /**
     * The adapter's backing list: it is refilled in place and never reassigned, because
     * SongAdapter holds this same instance.
     */
    private final List<FileStruct> songs = new ArrayList<>();
    /**
     * The ticked songs, looked up with contains and remove; emptied whenever a new list arrives,
     * so no choice outlives the list it came from.
     */
    private final List<FileStruct> selected = new ArrayList<>();
    private SongAdapter songAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.new_fragment_watch_music;
    }

    @Override
    protected void initView() {
        RecyclerView rv_musics = getView().findViewById(R.id.rv_musics);
        rv_musics.setLayoutManager(new LinearLayoutManager(getContext()));
        songAdapter = new SongAdapter(getContext(), songs);
        rv_musics.setAdapter(songAdapter);
        getView().findViewById(R.id.btn_delete).setOnClickListener(v -> delete());
        // The listener is stored on a singleton, so only the latest registered fragment receives
        // results; onDestroyView clears it again.
        JLMusicManager.getInstance().setMusicListener(new JLMusicManager.JLMusicListener() {
            @Override
            public void onInitFailure() {
                Vw_Toast.makeText(R.string.find_no_sdcard).show();
            }

            @Override
            public void onLoadMusic(List<FileStruct> musicList) {
                // Copied on the calling thread before switching threads, so what the UI shows is
                // this copy and not the manager's list.
                List<FileStruct> list = new ArrayList<>(musicList);
                Activity activity = getActivity();
                // The callback can arrive after the fragment is detached; with no activity the
                // result is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    songs.clear();
                    songs.addAll(list);
                    // Old choices may name songs no longer on the card, so they are dropped
                    // together with the old list.
                    selected.clear();
                    songAdapter.notifyDataSetChanged();
                });
            }
        });
        // The first read; its result arrives through onLoadMusic above.
        JLMusicManager.getInstance().loadDeviceMusic();
    }

    @Override
    public void onDestroyView() {
        JLMusicManager.getInstance().setMusicListener(null);
        super.onDestroyView();
    }

    private void delete() {
        // With nothing ticked only a toast is shown and the manager is not called.
        if (selected.isEmpty()) {
            Vw_Toast.makeText(R.string.at_last_one_music).show();
            return;
        }
        // A copy is passed so taps on rows during the deletion cannot change the list being
        // deleted.
        JLMusicManager.getInstance().deleteMusic(new ArrayList<>(selected), new JLMusicManager.DeleteListener() {
            @Override
            public void onSuccess() {
                // The new list arrives through onLoadMusic, which also clears the choice.
                JLMusicManager.getInstance().loadDeviceMusic();
            }

            @Override
            public void onFailure() {
                Vw_Toast.makeText(R.string.device_delete_failure).show();
            }
        });
    }

    /** The rows: a song's name, its place on the card, and whether it is chosen. */
    private class SongAdapter extends TjdBaseRecycleAdapter<FileStruct, SongAdapter.ViewHolder> {
        SongAdapter(Context context, List<FileStruct> dataList) {
            super(context, dataList);
        }

        @Override
        public int loadItemView() {
            return R.layout.new_item_musics;
        }

        @Override
        public ViewHolder instanceTag(View view) {
            return new ViewHolder(view);
        }

        @Override
        public void handDataAndView(ViewHolder holder, FileStruct song, int position) {
            holder.tv_music_name.setText(song.getName());
            // The second line of the row shows the file's path on the card.
            holder.tv_music_size.setText(song.getPath());
            holder.iv_contact_select_state.setImageResource(selected.contains(song) ? R.mipmap.ico_selected : R.mipmap.ico_unselected);
            holder.itemView.setOnClickListener(v -> {
                // Toggles the choice: remove returns false when the song was not ticked, and then
                // it is added. The whole list redraws so the row's icon follows.
                if (!selected.remove(song)) {
                    selected.add(song);
                }
                notifyDataSetChanged();
            });
        }

        class ViewHolder extends TjdBaseRecycleTag {
            final TextView tv_music_name, tv_music_size;
            final ImageView iv_contact_select_state;

            ViewHolder(View itemView) {
                super(itemView);
                tv_music_name = itemView.findViewById(R.id.tv_music_name);
                tv_music_size = itemView.findViewById(R.id.tv_music_size);
                iv_contact_select_state = itemView.findViewById(R.id.iv_contact_select_state);
            }
        }
    }
}
