/*
 * Each test starts a CloudServer on a free port and points NetCfg at it, then calls NetManager the
 * way the app's screens do and checks both the replies and the server's store. Every reply lands
 * in a Reply listener whose ok or error fails the test when the other kind arrived. The helpers
 * chain: code requests a code and reads it from the store, and signIn logs in with it and saves
 * the token in the preferences so later calls carry it. Two tests point NetCfg elsewhere: at a
 * server already stopped, or at a bare HttpServer that answers with no body.
 */
package com.evdeno.lefun.netMoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.evdeno.lefun.netMoudle.entity.dial.BuyedDialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.DialPublishState;
import com.evdeno.lefun.netMoudle.entity.dial.LocalDialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.homePageData.V2.DialHomePageData;
import com.evdeno.lefun.netMoudle.entity.order.DialOrderEntity;
import com.evdeno.lefun.netMoudle.entity.pay.wechat.WXOrderPayPara;
import com.evdeno.lefun.netMoudle.entity.user.LoginUserData;
import com.evdeno.lefun.netMoudle.requestBean.NetReqFeedback;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.CommonUtils;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cloud.Await;
import cloud.CloudServer;
import libs.tjd_module_net.core.ycimpl.data.TJDRespData;
import libs.tjd_module_net.core.ycimpl.data.TJDRespListData;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;

/**
 * NetManager's calls against the server stand-in, as the app's screens make them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {
    /**
     * The key under which the server's store records each code, and the account the QQ bind
     * attaches to.
     */
    private static final String PHONE = "13800000000";
    private CloudServer server;
    private final NetManager net = NetManager.getNetManager();
    /**
     * signIn writes the token here, where the signed-in calls that follow are expected to find it.
     */
    private final SharedPreferenceUtil prefs = new SharedPreferenceUtil(RuntimeEnvironment.getApplication());

    /** A listener that keeps the envelope, or the error message. */
    private static class Reply<T> extends TJDResponseListener<T> {
        /**
         * Shared between the callback and the test that reads it; holds the data, or the message
         * prefixed with "error: ".
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        @Override
        public void onSuccess(T data) {
            got.set(data);
        }

        @Override
        public void onRequestError(String msg) {
            // The prefix is what the tests compare against, e.g. "error: not signed in".
            got.set("error: " + msg);
        }

        @SuppressWarnings("unchecked")
        T ok() {
            Object value = Await.value(got);
            // For the response types used here, a String can only come from onRequestError, so the
            // test fails with the server's message.
            if (value instanceof String) {
                fail((String) value);
            }
            return (T) value;
        }

        String error() {
            Object value = Await.value(got);
            // The value itself is the assertion message, so an unexpected success prints what
            // arrived.
            assertTrue(String.valueOf(value), value instanceof String);
            return (String) value;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. Each test gets a fresh server and store, so
        // no codes, tokens or orders carry over between tests.
        server = CloudServer.start(0);
        NetCfg.setServer(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With no SMS to receive, the code is read back from the store. Each call makes a new request,
     * so the code returned is the latest one issued.
     */
    private String code() {
        Reply<TJDRespData> sent = new Reply<>();
        net.getPhoneCode(PHONE, sent);
        sent.ok();
        return server.store.codes.get(PHONE);
    }

    private void signIn() {
        Reply<TJDRespData<LoginUserData>> login = new Reply<>();
        net.loginByPhoneCode(PHONE, code(), login);
        prefs.setToken(login.ok().getData().getToken());
    }

    /**
     * A one-entry parameter map for the calls that take one.
     */
    private static HashMap<String, Object> para(String key, Object value) {
        HashMap<String, Object> para = new HashMap<>();
        para.put(key, value);
        return para;
    }

    /**
     * Keeps list order, so the assertions on names also check how the server sorts.
     */
    private static List<String> names(List<DialEntity> dials) {
        List<String> names = new ArrayList<>();
        for (DialEntity dial : dials) {
            names.add(dial.getDialName());
        }
        return names;
    }

    @Test
    public void aCodeSignsInAndLogoutRevokesTheToken() {
        signIn();
        Reply<TJDRespListData<DialEntity>> before = new Reply<>();
        net.getCollectList(new HashMap<>(), before);
        // Proves the token works, so the later error can only come from the logout.
        before.ok();

        Reply<TJDRespData> logout = new Reply<>();
        net.logout(logout);
        logout.ok();

        Reply<TJDRespListData<DialEntity>> after = new Reply<>();
        net.getCollectList(new HashMap<>(), after);
        assertEquals("error: not signed in", after.error());
    }

    @Test
    public void qqSignsInOnceBoundToThePhone() {
        Reply<TJDRespData<LoginUserData>> unbound = new Reply<>();
        net.loginByQQ("qq-1", unbound);
        // Before binding, the QQ id resolves to no user; the message itself is not checked.
        unbound.error();

        Reply<TJDRespData<LoginUserData>> bind = new Reply<>();
        // The bind needs a fresh code for the phone, just as a login does.
        net.accountBindQQ(PHONE, "qq-1", code(), bind);
        bind.ok();

        Reply<TJDRespData<LoginUserData>> login = new Reply<>();
        net.loginByQQ("qq-1", login);
        // The QQ login now returns the phone's account, showing that the id resolves to that user.
        assertEquals(PHONE, login.ok().getData().getCuserAccount());
    }

    @Test
    public void dialsAreListedSearchedAndCollected() {
        signIn();
        Reply<TJDRespListData<DialHomePageData>> home = new Reply<>();
        net.getDialListV_2(para("devId", "41313000"), home);
        DialHomePageData classic = home.ok().getData().get(0);
        // The first section of the home page is expected to hold exactly these three dials, in
        // this order.
        assertEquals(List.of("Classic Black", "Classic White", "Roman Gold"), names(classic.getDialList()));

        Reply<TJDRespListData<DialEntity>> search = new Reply<>();
        net.dialNameSearch(para("dialName", "runner"), search);
        // "runner" is expected to match in any case and anywhere in the name, as "Square Runner"
        // shows.
        assertEquals(List.of("Runner Green", "Runner Pulse", "Square Runner"), names(search.ok().getData()));

        Reply<TJDRespListData> add = new Reply<>();
        net.addDialCollect(para("dialId", 201), add);
        add.ok();
        Reply<TJDRespListData<DialEntity>> collected = new Reply<>();
        net.getCollectList(new HashMap<>(), collected);
        DialEntity favourite = collected.ok().getData().get(0);
        assertEquals("Runner Green", favourite.getDialName());
        // A collected dial carries isCollect as the string "1", not as a boolean.
        assertEquals("1", favourite.getIsCollect());

        Reply<TJDRespListData> cancel = new Reply<>();
        net.cancelDialCollect(para("dialId", 201), cancel);
        cancel.ok();
        Reply<TJDRespListData<DialEntity>> none = new Reply<>();
        net.getCollectList(new HashMap<>(), none);
        // After cancelling, the list comes back empty rather than as an error.
        assertTrue(none.ok().getData().isEmpty());
    }

    @Test
    public void anOrderStaysUnpaidUntilATestMarksItPaid() {
        signIn();
        Reply<TJDRespData<WXOrderPayPara>> order = new Reply<>();
        net.addDialOrderByWechat(para("dialId", 103), order);
        // The order code is the key for the status call and for the store's orders map below.
        String code = order.ok().getData().getDialOrderCode();

        Reply<TJDRespData> paypal = new Reply<>();
        net.paypalNotifyPay("payer", "payment", paypal);
        // An unknown PayPal payment is rejected and leaves the order unpaid, as the status call
        // that follows confirms.
        paypal.error();
        Reply<TJDRespData> status = new Reply<>();
        net.getDialOrderPayStatus(code, status);
        // An unpaid order comes back as an error reply, not as data with a status field.
        assertEquals("error: unpaid", status.error());
        Reply<TJDRespListData<DialOrderEntity>> waiting = new Reply<>();
        net.getOrderList(new HashMap<>(), waiting);
        DialOrderEntity unpaid = waiting.ok().getData().get(0);
        assertEquals(code, unpaid.getDialOrderCode());
        // A delta of 0 requires the amount to be exactly 3.5.
        assertEquals(3.5, unpaid.getPayAmount(), 0);
        Reply<TJDRespListData<BuyedDialEntity>> none = new Reply<>();
        net.getBuyDialList(new HashMap<>(), none);
        // An unpaid order does not count as a bought dial.
        assertTrue(none.ok().getData().isEmpty());

        // Paying means editing the store directly; after that, dial 103 shows up as Roman Gold in
        // the bought list.
        server.store.orders.get(code).payStatus = 1;
        Reply<TJDRespListData<BuyedDialEntity>> bought = new Reply<>();
        net.getBuyDialList(new HashMap<>(), bought);
        assertEquals("Roman Gold", bought.ok().getData().get(0).getDialName());
    }

    @Test
    public void feedbackCarriesTheCommonParameters() {
        signIn();
        NetReqFeedback report = new NetReqFeedback();
        report.setProblemContent("payment failed");
        Reply<TJDRespData> sent = new Reply<>();
        net.feedback(report, sent);
        sent.ok();

        Map<String, String> stored = server.store.feedback.get(0);
        assertEquals("payment failed", stored.get("problemContent"));
        // The server records the parameters the client adds to every request: the OS as "Android"
        // and the language of the default locale in lower case.
        assertEquals("Android", stored.get("appos"));
        assertEquals(Locale.getDefault().getLanguage().toLowerCase(), stored.get("lanCode"));
    }

    @Test
    public void aLocalDialInstallsOnlyWhileItsPublishStateIsOne() {
        signIn();
        Reply<TJDRespListData<LocalDialEntity>> local = new Reply<>();
        net.getLocalDialList(para("devId", "41313000"), local);
        LocalDialEntity dial = local.ok().getData().get(0);
        AtomicReference<Object> result = new AtomicReference<>();
        CommonUtils.OnDialOpsListener<LocalDialEntity> listener = new CommonUtils.OnDialOpsListener<LocalDialEntity>() {
            @Override
            public void onPublish2() {
                result.set("publish2");
            }

            @Override
            public void onPay(LocalDialEntity dialEntity, int pos) {
            }

            @Override
            public void onInstall(LocalDialEntity dialEntity, int pos) {
                result.set(dialEntity);
            }

            @Override
            public void onCollectOps(LocalDialEntity dialEntity, boolean isCollect, int pos) {
            }

            @Override
            public boolean onBeforeInstallCheck() {
                // Passing the pre-install check lets the click reach onInstall.
                return true;
            }
        };
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        CommonUtils.handLocalState(RuntimeEnvironment.getApplication(), button, dial, 0, listener);
        button.performClick();
        // While the publish state is one, the click hands onInstall the very same entity object.
        assertSame(dial, Await.value(result));

        // Only the server's copy changes here; the entity's later "2" shows that the click fetched
        // the state again before acting.
        server.store.dials.get(dial.getDialId()).enPublish = "2";
        // Cleared so that Await waits for the second click's outcome, not the first one's.
        result.set(null);
        button.setId(2); // a new tag for the click filter
        button.performClick();
        assertEquals("publish2", Await.value(result));
        assertEquals("2", dial.getEnPublish());
    }

    @Test
    public void withTheServerDownACallEndsInNoConnection() throws Exception {
        // Starting and then stopping a server gives a URL on which nothing listens.
        CloudServer gone = CloudServer.start(0);
        String url = gone.url();
        gone.stop();
        NetCfg.setServer(url);
        List<ObjType> seen = new CopyOnWriteArrayList<>();
        ObjObserver.ObjCallback observer = (type, data) -> seen.add(type);
        ObjObserver.getInstance().registerCallback(observer);
        // Unregistering in finally keeps the observer from outliving this test even when the reply
        // assertion fails.
        try {
            Reply<TJDRespData<DialPublishState>> reply = new Reply<>();
            net.getDialEnPublish("41313000", "101", reply);
            reply.error();
        } finally {
            ObjObserver.getInstance().unRegisterCallback(observer);
        }
        // A refused connection is expected to raise both the no-connection event and the event
        // that hides the loading indicator.
        assertTrue(seen.toString(), seen.contains(ObjType.NOT_NET_CONN) && seen.contains(ObjType.HIDE_LOADING));
    }

    @Test
    public void anEmptyReplyWithStatus200IsAnError() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends status 200 with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            NetCfg.setServer("http://127.0.0.1:" + empty.getAddress().getPort());
            Reply<TJDRespData<DialPublishState>> reply = new Reply<>();
            net.getDialEnPublish("41313000", "101", reply);
            // An empty body is reported as an error naming the status, even though the status was
            // 200.
            assertEquals("error: HTTP 200", reply.error());
        } finally {
            // Stops at once; with a delay of 0 it does not wait for open exchanges.
            empty.stop(0);
        }
    }
}
