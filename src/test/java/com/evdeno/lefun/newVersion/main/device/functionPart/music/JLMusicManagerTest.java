package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdeno.lefun.jieli.VendorLink;
import com.jieli.jl_filebrowse.bean.FileStruct;
import com.melroRen.tjdmain.Dev;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import watch.ShadowWatchGatt;

/** Songs pushed to, listed on and deleted from a JieLi watch's card through JLMusicManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class JLMusicManagerTest {
    private VendorLink link;
    /**
     * Each entry is one listing's file names in order, or null if initialisation failed; these
     * lists are written by callbacks and polled by the test thread.
     */
    private final List<List<String>> loads = new CopyOnWriteArrayList<>();
    /**
     * Holds the file entries of the latest listing only, because deleteMusic needs these entries,
     * not names.
     */
    private final List<FileStruct> lastLoad = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        link.close();
    }

    @Test
    public void songsArePushedListedAndDeleted() throws Exception {
        JLMusicManager manager = connectAndReadTheCard();
        // The watch's card starts empty, so the first listing has no names.
        assertEquals(new ArrayList<String>(), loads.get(0));

        // File names keep their case as given, as the later listing and card keys show for b.MP3.
        MusicBean a = song("a.mp3", 1500), b = song("b.MP3", 600);
        Push push = new Push();
        manager.startPushMusic(Arrays.asList(a, b), push);
        // The second listing arrives after the push, so waiting for it also means the push has
        // finished.
        VendorLink.waitFor(() -> loads.size() == 2, 10000);
        assertEquals(Arrays.asList(true, Arrays.asList(a, b)), push.finished);
        // The last total progress report is 1, meaning the whole batch was sent.
        assertEquals(1f, push.totals.get(push.totals.size() - 1), 0.001f);
        assertEquals(Arrays.asList("a.mp3", "b.MP3"), loads.get(1));
        // The card entry must match the pushed file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(a.path).toPath()), link.watch.jieli.card.get("/DOWNLOAD/a.mp3"));

        boolean[] deleted = {false};
        // The first entry of the latest listing is a.mp3, so only b.MP3 should be left afterwards.
        manager.deleteMusic(lastLoad.subList(0, 1), new JLMusicManager.DeleteListener() {
            @Override
            public void onSuccess() {
                deleted[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        VendorLink.waitFor(() -> deleted[0], 10000);
        assertEquals(Arrays.asList("/DOWNLOAD/b.MP3"), new ArrayList<>(link.watch.jieli.card.keySet()));
    }

    @Test
    public void theCardReadDuringAPushLeavesThePushWhole() throws Exception {
        JLMusicManager manager = connectAndReadTheCard();
        MusicBean a = song("a.mp3", 1500), b = song("b.mp3", 600);
        Push push = new Push();
        manager.startPushMusic(Arrays.asList(a, b), push);
        // A card listing requested while the push is still running must not cut the push short:
        // both songs are still reported as sent.
        manager.loadDeviceMusic();
        VendorLink.waitFor(() -> !push.finished.isEmpty(), 10000);
        assertEquals(Arrays.asList(true, Arrays.asList(a, b)), push.finished);
    }

    /** Connects a JieLi watch and lists its card once; each listing goes to loads and lastLoad. */
    private JLMusicManager connectAndReadTheCard() throws Exception {
        link = new VendorLink(Dev.PLATFORM_JL, 0x43).connect();
        // Vendor initialisation must succeed before the manager is used.
        assertTrue(VendorLink.initJieLi());
        JLMusicManager manager = JLMusicManager.getInstance();
        manager.setMusicListener(new JLMusicManager.JLMusicListener() {
            @Override
            public void onInitFailure() {
                loads.add(null);
            }

            @Override
            public void onLoadMusic(List<FileStruct> musicList) {
                lastLoad.clear();
                lastLoad.addAll(musicList);
                loads.add(musicList.stream().map(FileStruct::getName).collect(Collectors.toList()));
            }
        });
        // The listener is set before the first listing is requested, so that listing is recorded
        // as loads[0].
        manager.loadDeviceMusic();
        VendorLink.waitFor(() -> loads.size() == 1, 10000);
        return manager;
    }

    /** A push's callback: its total progress reports, then its result and the songs pushed. */
    private static class Push implements JLMusicManager.OnPushMusicCallback {
        final List<Float> totals = new CopyOnWriteArrayList<>();
        final List<Object> finished = new CopyOnWriteArrayList<>();

        @Override
        public void onProgress(float fileProgress, float totalProgress) {
            totals.add(totalProgress);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinish(boolean result, List<MusicBean> successList) {
            finished.add(result);
            // A copy keeps the songs as they were reported, even if the manager reuses its list.
            finished.add(new ArrayList<>(successList));
        }
    }

    private static MusicBean song(String name, int size) throws Exception {
        MusicBean m = new MusicBean();
        m.song = name;
        // The path comes from VendorLink.file for a file of the given size; the tests later read
        // it back and compare it with the card.
        m.path = VendorLink.file(name, size);
        m.size = size;
        return m;
    }
}
