package com.evdeno.lefun.newVersion.main.tmpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.bean.DialBean;
import com.melroRen.tjdmain.Dev;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloud.Await;
import cloud.CloudServer;

/**
 * The device page's dial previews: the dial list of the connected watch's type, kept per MAC.
 */
@RunWith(RobolectricTestRunner.class)
public class TmpDataHelperTest {
    private CloudServer server;

    @After
    public void tearDown() {
        server.stop();
        TmpDataHelper.clear();
    }

    @Test
    public void theDialListOfTheWatchIsKeptForItsMac() throws Exception {
        server = CloudServer.start(0);
        NetCfg.setServer(server.url());
        server.store.dials.get(101).devId = Dev.get_TypeCode(); // a dial made for this watch

        List<DialBean> dials = load();
        assertEquals("Classic Black", dials.get(0).getDialName());
        assertEquals("101.png", dials.get(0).getPrepicUrl());

        server.stop();
        assertSame(dials, load()); // from the cache
    }

    private static List<DialBean> load() {
        AtomicReference<List<DialBean>> reply = new AtomicReference<>();
        TmpDataHelper.loadDialList(new TmpDataHelper.OnGetDialCallback() {
            @Override
            public void onGetDial(List<DialBean> dialBeans) {
                reply.set(dialBeans);
            }

            @Override
            public void onFailure() {
            }
        });
        return Await.value(reply);
    }
}
