package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.jieli.VendorLink;
import com.evdeno.lefun.newVersion.utils.AppLink;
import com.evdeno.lefun.newVersion.utils.TableProvider;
import com.melroRen.tjdmain.Dev;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import watch.ShadowWatchGatt;
import host.AppHost;

/** The watch's music screen on a JieLi watch: the phone's songs pushed, the watch's listed and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class MusicScreensTest {
    private AppLink link;

    @After
    public void tearDown() throws InterruptedException {
        link.close();
    }

    private static RecyclerView list(View page) {
        // Measuring and laying out the list on each call makes rows bound after a reload readable.
        RecyclerView list = page.findViewById(R.id.rv_musics);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static List<String> names(View page) {
        RecyclerView list = list(page);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_music_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void phoneSongsArePushedAndWatchSongsListedAndDeleted() throws Exception {
        link = new AppLink();
        // The platform, features and card contents are set before connect, so the first sync sees
        // a JieLi watch that already holds one song.
        link.watch.platform = Dev.PLATFORM_JL;
        link.watch.features = 0x43;
        link.watch.jieli.card.put("/DOWNLOAD/old.mp3", new byte[300]);
        link.connect();
        String a = VendorLink.file("a.mp3", 1500), b = VendorLink.file("b.mp3", 900);
        TableProvider songs = TableProvider.at(MediaStore.AUTHORITY);
        // c.wav gets a row as well, yet the phone page lists only the two mp3 songs.
        for (String path : new String[]{a, b, VendorLink.file("c.wav", 900)}) {
            songs.row(MediaStore.Audio.Media.TITLE, new File(path).getName(), MediaStore.Audio.Media.ARTIST, "",
                    MediaStore.Audio.Media.ALBUM, "", MediaStore.Audio.Media.DATA, path,
                    MediaStore.Audio.Media.DURATION, 1000, MediaStore.Audio.Media.SIZE, new File(path).length(),
                    MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        }

        MusicListActivity screen = link.open(MusicListActivity.class, null);
        // Fragment 0 is the phone's song page and fragment 1 is the watch's.
        View phone = screen.getSupportFragmentManager().getFragments().get(0).getView();
        View watch = screen.getSupportFragmentManager().getFragments().get(1).getView();
        AppHost.waitFor(() -> names(watch).equals(Arrays.asList("old.mp3")), 10000);
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), names(phone));

        // Both phone rows are selected before the sync button pushes them.
        list(phone).getChildAt(0).performClick();
        list(phone).getChildAt(1).performClick();
        phone.findViewById(R.id.btn_sync).performClick();
        // The watch list reaches three songs once both pushes land and the card is listed again.
        AppHost.waitFor(() -> names(watch).size() == 3, 20000);
        Dialog result = AppLink.dialogWith(R.id.tv_result_title);
        assertEquals(screen.getString(R.string.music_push_success), ((TextView) result.findViewById(R.id.tv_result_title)).getText().toString());
        assertArrayEquals(Files.readAllBytes(new File(b).toPath()), link.watch.jieli.card.get("/DOWNLOAD/b.mp3"));

        // old.mp3 is located by name rather than by position, since its place in the reloaded list
        // can vary.
        list(watch).getChildAt(names(watch).indexOf("old.mp3")).performClick();
        ShadowLooper.idleMainLooper();
        watch.findViewById(R.id.btn_delete).performClick();
        AppHost.waitFor(() -> names(watch).size() == 2, 10000);
        // Only the two pushed songs remain on the card after the delete.
        assertEquals(Arrays.asList("/DOWNLOAD/a.mp3", "/DOWNLOAD/b.mp3"), new ArrayList<>(link.watch.jieli.card.keySet()));
    }
}
