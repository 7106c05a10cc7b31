/*
 * Checks that TmpDataHelper.loadDialList fetches the dial list from a local CloudServer and keeps
 * it, and that a failed fetch is not kept. Each test points NetCfg at a server before loading.
 * load() wraps the callback so the list given to onGetDial comes back through Await.value, while
 * onFailure sets nothing. tearDown stops the server and clears TmpDataHelper, so the next test
 * starts with nothing kept.
 */
package com.evdeno.lefun.newVersion.main.tmpData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.bean.DialBean;
import com.melroRen.tjdmain.Dev;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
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
        // Port 0 lets the server take a free port, which url() then carries into NetCfg.
        server = CloudServer.start(0);
        NetCfg.setServer(server.url());
        // Marking dial 101 with this watch's type code puts it in the list asked for this watch.
        server.store.dials.get(101).devId = Dev.get_TypeCode(); // a dial made for this watch

        List<DialBean> dials = load();
        assertEquals("Classic Black", dials.get(0).getDialName());
        assertEquals("101.png", dials.get(0).getPrepicUrl());

        // With the server stopped, a second load can only succeed from what the first kept, and
        // assertSame demands the very same list object.
        server.stop();
        assertSame(dials, load()); // from the cache
    }

    @Test
    public void aReplyThatIsNoDialListFailsAndTheNextLoadAsksAgain() throws Exception {
        server = CloudServer.start(0);
        server.store.dials.get(101).devId = Dev.get_TypeCode();
        // A plain HTTP server on the loopback address answers every path with status 200 and an
        // HTML page. The request succeeds at the HTTP level, but the body cannot be read as a dial
        // list.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>Service unavailable</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        NetCfg.setServer("http://127.0.0.1:" + page.getAddress().getPort());
        AtomicReference<Boolean> failed = new AtomicReference<>();
        TmpDataHelper.loadDialList(new TmpDataHelper.OnGetDialCallback() {
            @Override
            public void onGetDial(List<DialBean> dialBeans) {
            }

            @Override
            public void onFailure() {
                failed.set(true);
            }
        });
        Await.value(failed);
        page.stop(0);

        // Pointed back at the real server, the load now returns the list, which shows the failure
        // left nothing cached.
        NetCfg.setServer(server.url());
        assertEquals("Classic Black", load().get(0).getDialName());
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
