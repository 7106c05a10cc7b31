/*
 * Runs the dial screen. When the watch takes dials, it wires the market, search and personal tabs
 * to lists filled from the server; otherwise it shows only the wallpaper fragment. Each list field
 * is handed once to its adapter, so each reply clears and refills that same list on the UI thread.
 * loadAll asks for every list on each resume and after sign-in, and any change made on the server
 * asks again. Installing goes from the dialog to the download and then to DialPushHelper, while
 * paying reuses or makes an order, stores it in PayTag and lets the server's status pick the
 * result screen.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dial;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetCfg;
import com.evdeno.lefun.netMoudle.NetManager;
import com.evdeno.lefun.netMoudle.entity.dial.BuyedDialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.LocalDialEntity;
import com.evdeno.lefun.netMoudle.entity.dial.homePageData.V2.DialHomePageData;
import com.evdeno.lefun.netMoudle.entity.dial.hotCakes.DialRankData;
import com.evdeno.lefun.netMoudle.entity.order.DialOrderEntity;
import com.evdeno.lefun.netMoudle.entity.pay.OrderInfo;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.callback.PushCallback;
import com.evdeno.lefun.newVersion.main.device.functionPart.dial.helper.DialInfoUtils;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.CommonUtils;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.NewPayFailureActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.NewPaySuccessActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.PayTag;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter.FlowTagHistoryAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter.FlowTagRecommendAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter.MoreDialAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter.MyBuyDialAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter.MyLocalDialAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.adapter.WaitPayDialAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.topList.adapter.RecyclerViewBannerAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.topList.adapter.TopHotAdapter;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.topList.adapter.TopListBannerAdapter;
import com.evdeno.lefun.newVersion.push.DialPushHelper;
import com.evdeno.lefun.newVersion.utils.CountryLanUtils;
import com.evdeno.lefun.newVersion.view.dialog.DialWallpaperPushDialog;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.utils.FileUtils;
import com.evdeno.lefun.views.Vw_Toast;
import com.melroRen.tjdmain.Dev;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.zhpan.bannerview.BannerViewPager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import libs.tjd_module_net.core.ycimpl.data.TJDRespData;
import libs.tjd_module_net.core.ycimpl.data.TJDRespListData;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;

/**
 * 表盘中心, opened from the Device tab's dial row. A watch that takes dials gets the dial market
 * and the user's dials, from the server: the hot top with its banners, more dials, search with its
 * history and recommended tags (the series), favourites, bought, local dials and unpaid orders.
 * Installing downloads the dial's file and pushes it to the watch; a paid dial is ordered and the
 * order's payment checked. A wallpaper watch gets the custom wallpaper (WallpaperCenterFragment).
 */
public class DialCenterActivity extends NewTitleActivity {
    /**
     * Serves both as the preferences file name and as the key inside it; the history is stored as
     * one string with its entries joined by "\n".
     */
    private static final String SEARCH_HISTORY = "dial_search_history";
    /**
     * Cap on kept searches: a new one goes to the front and anything past index 9 is dropped.
     */
    private static final int HISTORY_SIZE = 10;
    /**
     * The horizontal banner shows at most this many of the ranked dials.
     */
    private static final int BANNER_SIZE = 5;

    /**
     * Each list below is given to its adapter in initView, so it is only cleared and refilled and
     * never replaced, or the adapter would keep showing the old list.
     */
    private final NetManager net = NetManager.getNetManager();
    private final List<DialEntity> rankDials = new ArrayList<>();
    private final List<DialEntity> moreDials = new ArrayList<>();
    private final List<DialEntity> foundDials = new ArrayList<>();
    private final List<DialEntity> collectDials = new ArrayList<>();
    private final List<BuyedDialEntity> buyDials = new ArrayList<>();
    private final List<LocalDialEntity> localDials = new ArrayList<>();
    private final List<DialOrderEntity> orders = new ArrayList<>();
    private final List<String> history = new ArrayList<>();
    /**
     * Runs parallel to the recommended tags: the tag at position i belongs to series
     * seriesIds.get(i), because both are filled in the same loop in loadMarket.
     */
    private final List<Integer> seriesIds = new ArrayList<>();

    /**
     * Set only after the dial branch of initView. It stops onResume and the sign-in reload from
     * using adapters that the wallpaper branch never creates.
     */
    private boolean isMarket = false;
    /** The last search (a name or a series), asked again with the lists. */
    private HashMap<String, Object> lastSearch = null;
    private SharedPreferences searchPrefs;

    private RecyclerView rv_top_banner;
    private BannerViewPager<DialEntity> bvp_dial_banner;
    private EditText et_search_dial;
    private FlowTagHistoryAdapter historyAdapter;
    private FlowTagRecommendAdapter recommendAdapter;
    private TopHotAdapter topHotAdapter;
    private MoreDialAdapter moreAdapter;
    private MoreDialAdapter searchAdapter;
    private MoreDialAdapter collectAdapter;
    private MyBuyDialAdapter buyAdapter;
    private MyLocalDialAdapter localAdapter;
    private WaitPayDialAdapter waitPayAdapter;
    /**
     * Dialog of the current install, replaced by each install; installCallback reads it to show
     * progress and to close it.
     */
    private DialWallpaperPushDialog pushDialog;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_dial_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.label_dial_push);
        // Dials come first, as on the Device tab: only a watch without them gets the wallpaper.
        if (!DialInfoUtils.isSupportDial()) {
            // Returns before isMarket is set, so none of the market's views or adapters exist on
            // this path.
            findViewById(R.id.ll_dial_market).setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_wallpaper, new WallpaperCenterFragment()).commit();
            return;
        }
        isMarket = true;
        initTabs();

        topHotAdapter = new TopHotAdapter(this, rankDials);
        topHotAdapter.setOnDialOpsListener(dialOps);
        moreAdapter = dialList(R.id.rv_more_dial, moreDials);
        searchAdapter = dialList(R.id.rv_search_result, foundDials);
        collectAdapter = dialList(R.id.rv_collect_dial, collectDials);
        localAdapter = new MyLocalDialAdapter(this, localDials);
        localAdapter.setOnDialOpsListener(dialOps);
        buyAdapter = new MyBuyDialAdapter(this, buyDials);
        // An unpaid order is cancelled on the server and then every list reloads; paying passes
        // the order's code, so pay goes straight to the status check without making a second
        // order.
        waitPayAdapter = new WaitPayDialAdapter(this, orders) {
            @Override
            protected void onCancel(DialOrderEntity order) {
                net.cancelDialOrder(order.getDialOrderCode(), thenReload());
            }

            @Override
            protected void onPay(DialOrderEntity order) {
                pay(order.getDialManage().getDialId(), order.getDialOrderCode(), order.getPayAmount());
            }
        };
        list(R.id.rv_top_hot, topHotAdapter);
        list(R.id.rv_local_dial, localAdapter);
        list(R.id.rv_buy_dial, buyAdapter);
        list(R.id.rv_wait_pay_dial, waitPayAdapter);

        rv_top_banner = findViewById(R.id.rv_top_banner);
        // Horizontal row for the top ranked dials; its adapter is set fresh on each ranking reply.
        rv_top_banner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bvp_dial_banner = findViewById(R.id.bvp_dial_banner);
        bvp_dial_banner.setAdapter(new TopListBannerAdapter());

        // Must run after the adapters exist, since the tag taps call find, which fills foundDials
        // through searchAdapter.
        initSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMarket) {
            // Reloading on every resume means returning from a pay result or feedback screen shows
            // current orders and purchases.
            loadAll();
        }
    }

    @Override
    public void onObserver(ObjType objType, Object value) {
        super.onObserver(objType, value);
        // Signed in: the lists are asked again, now with the user's favourites, orders and purchases.
        if (objType == ObjType.LOGIN_SUCCESS && isMarket) {
            // Posted to the UI thread, like every other reload in this class.
            runOnUiThread(this::loadAll);
        }
    }

    private void initTabs() {
        final View market = findViewById(R.id.ll_tab_market);
        final View search = findViewById(R.id.ll_tab_search);
        final View mine = findViewById(R.id.ll_tab_mine);
        ((RadioGroup) findViewById(R.id.rg_dial_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one of the three panes is visible, matching the checked radio button.
                market.setVisibility(checkedId == R.id.rb_dial_market ? View.VISIBLE : View.GONE);
                search.setVisibility(checkedId == R.id.rb_dial_search ? View.VISIBLE : View.GONE);
                mine.setVisibility(checkedId == R.id.rb_dial_mine ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initSearch() {
        et_search_dial = findViewById(R.id.et_search_dial);
        findViewById(R.id.tv_search_dial).setOnClickListener(v -> search(et_search_dial.getText().toString()));
        searchPrefs = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        // Restores the saved history by splitting the stored string on "\n", the same separator
        // search writes with.
        history.addAll(Arrays.asList(TextUtils.split(searchPrefs.getString(SEARCH_HISTORY, ""), "\n")));
        historyAdapter = new FlowTagHistoryAdapter(this);
        historyAdapter.setTags(history);
        recommendAdapter = new FlowTagRecommendAdapter(this);
        FlowTagLayout historyTags = findViewById(R.id.ftl_search_history);
        FlowTagLayout recommendTags = findViewById(R.id.ftl_search_recommend);
        historyTags.setAdapter(historyAdapter);
        recommendTags.setAdapter(recommendAdapter);
        // A history tag refills the box and searches again, which also moves that tag to the front
        // of the history.
        historyTags.setOnTagClickListener((parent, view, position) -> {
            String tag = historyAdapter.getItem(position);
            et_search_dial.setText(tag);
            search(tag);
        });
        // A recommended tag is a series: its dials.
        recommendTags.setOnTagClickListener((parent, view, position) -> {
            // Replacing lastSearch means later reloads repeat this series search rather than an
            // older name search.
            lastSearch = devPara();
            lastSearch.put("seriesId", seriesIds.get(position));
            find(lastSearch);
        });
    }

    /** A vertical list of dials whose rows install, pay and keep favourites. */
    private MoreDialAdapter dialList(int id, List<DialEntity> dials) {
        MoreDialAdapter adapter = new MoreDialAdapter(this, dials);
        adapter.setOnDialOpsListener(dialOps);
        list(id, adapter);
        return adapter;
    }

    private void list(int id, RecyclerView.Adapter<?> adapter) {
        // Nested scrolling is turned off for every list built here.
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /** The watch's type, as the dial list of the Device tab asks for it. */
    private static HashMap<String, Object> devPara() {
        // Only a JL watch reporting that exact type code is asked for under the other code; every
        // other code is sent unchanged.
        String type = Dev.get_TypeCode();
        if (Dev.isJL() && "41313001".equals(type)) {
            type = "41313000";
        }
        HashMap<String, Object> para = new HashMap<>();
        para.put("devId", type);
        return para;
    }

    private void loadAll() {
        // None of these requests waits for another. Replies arrive in any order, and each one
        // fills only its own list.
        loadMarket();
        net.getCollectList(new HashMap<>(), into(collectDials, collectAdapter));
        net.getBuyDialList(new HashMap<>(), into(buyDials, buyAdapter));
        net.getLocalDialList(devPara(), into(localDials, localAdapter));
        net.getOrderList(new HashMap<>(), into(orders, waitPayAdapter));
        // Repeats the last search so the results reflect favourites or purchases that have just
        // changed.
        if (lastSearch != null) {
            find(lastSearch);
        }
    }

    private void loadMarket() {
        net.dialHotTop(devPara(), new TJDResponseListener<TJDRespData<DialRankData>>() {
            @Override
            public void onSuccess(final TJDRespData<DialRankData> data) {
                runOnUiThread(() -> {
                    rankDials.clear();
                    rankDials.addAll(data.getData().getRankList());
                    topHotAdapter.notifyDataSetChanged();
                    // Takes up to BANNER_SIZE ranked dials: with 3 ranked dials it shows 3, with 8
                    // only the first 5.
                    rv_top_banner.setAdapter(new RecyclerViewBannerAdapter(rankDials.subList(0, Math.min(BANNER_SIZE, rankDials.size()))));
                });
            }
        });
        // The home page: every series' dials are "more dials", its first dial a banner page and its
        // name a recommended search.
        net.getDialListV_2(devPara(), new TJDResponseListener<TJDRespListData<DialHomePageData>>() {
            @Override
            public void onSuccess(final TJDRespListData<DialHomePageData> data) {
                runOnUiThread(() -> {
                    List<DialEntity> covers = new ArrayList<>();
                    List<String> series = new ArrayList<>();
                    moreDials.clear();
                    seriesIds.clear();
                    for (DialHomePageData page : data.getData()) {
                        moreDials.addAll(page.getDialList());
                        // A series without dials adds no banner page but still adds a tag and an
                        // id, so covers can be shorter than series while seriesIds stays aligned
                        // with the tags.
                        if (!page.getDialList().isEmpty()) {
                            covers.add(page.getDialList().get(0));
                        }
                        series.add(page.getSeriesName());
                        seriesIds.add(page.getSeriesId());
                    }
                    moreAdapter.notifyDataSetChanged();
                    bvp_dial_banner.create(covers);
                    recommendAdapter.setTags(series);
                });
            }
        });
    }

    /** A reply that fills list and shows it. */
    private <E> TJDResponseListener<TJDRespListData<E>> into(final List<E> list, final RecyclerView.Adapter<?> adapter) {
        // Only onSuccess is overridden, so a failed request leaves the list and what is shown as
        // they were.
        return new TJDResponseListener<TJDRespListData<E>>() {
            @Override
            public void onSuccess(final TJDRespListData<E> data) {
                runOnUiThread(() -> {
                    list.clear();
                    list.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                });
            }
        };
    }

    /** A change on the server: the lists are asked again; a refusal is shown. */
    private <T> TJDResponseListener<T> thenReload() {
        // Used for every server change made from this screen; a refusal only shows the server's
        // message and does not reload.
        return new TJDResponseListener<T>() {
            @Override
            public void onSuccess(T data) {
                runOnUiThread(DialCenterActivity.this::loadAll);
            }

            @Override
            public void onRequestError(String msg) {
                toast(msg);
            }
        };
    }

    private void toast(final String msg) {
        runOnUiThread(() -> Vw_Toast.makeText(msg).show());
    }

    private void search(String text) {
        // Example: with 10 entries and "blue" at index 4, "blue" is removed, put at index 0, and
        // the size stays 10. A new "red" makes 11 entries, and the loop drops index 10.
        text = text.trim();
        if (text.isEmpty()) {
            return;
        }
        history.remove(text);
        history.add(0, text);
        while (history.size() > HISTORY_SIZE) {
            history.remove(HISTORY_SIZE);
        }
        // Saved asynchronously with apply, in the form initSearch splits again on the next start.
        searchPrefs.edit().putString(SEARCH_HISTORY, TextUtils.join("\n", history)).apply();
        historyAdapter.setTags(history);
        // A name search replaces any series search as the one that reloads repeat.
        lastSearch = devPara();
        lastSearch.put("dialName", text);
        find(lastSearch);
    }

    /** The dials found by name, or of a series. */
    private void find(HashMap<String, Object> para) {
        // The dialName key decides the request: name searches go to dialNameSearch and fill the
        // list directly.
        if (para.containsKey("dialName")) {
            net.dialNameSearch(para, into(foundDials, searchAdapter));
            return;
        }
        net.getDialSeriesList(para, new TJDResponseListener<TJDRespListData<DialHomePageData>>() {
            @Override
            public void onSuccess(final TJDRespListData<DialHomePageData> data) {
                runOnUiThread(() -> {
                    foundDials.clear();
                    // A series reply comes in pages, and their dials are joined into one result
                    // list.
                    for (DialHomePageData page : data.getData()) {
                        foundDials.addAll(page.getDialList());
                    }
                    searchAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Shared by the top, more, search, favourite and local lists, so any row action in them comes
     * here.
     */
    private final CommonUtils.OnDialOpsListener<DialEntity> dialOps = new CommonUtils.OnDialOpsListener<DialEntity>() {
        @Override
        public void onPublish2() {
            runOnUiThread(() -> {
                Vw_Toast.makeText(R.string.dial_updating).show();
                // Only the local list is redrawn here; nothing is asked of the server.
                localAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onPay(DialEntity dialEntity, int pos) {
            // The dial's own order code decides the path: with one the status is checked, without
            // one a new order is made.
            pay(dialEntity.getDialId(), dialEntity.getDialOrderCode(), dialEntity.getDialPrice());
        }

        @Override
        public void onInstall(final DialEntity dialEntity, int pos) {
            runOnUiThread(() -> install(dialEntity));
        }

        @Override
        public void onCollectOps(DialEntity dialEntity, boolean isCollect, int pos) {
            HashMap<String, Object> para = new HashMap<>();
            para.put("dialId", dialEntity.getDialId());
            // isCollect tells whether to add or remove the favourite; either way the lists reload
            // on success.
            if (isCollect) {
                net.addDialCollect(para, thenReload());
            } else {
                net.cancelDialCollect(para, thenReload());
            }
        }

        @Override
        public boolean onBeforeInstallCheck() {
            // Install is allowed only while isConnected() is true; install checks it again.
            return isConnected();
        }
    };

    //=== install ==============================================================

    private void install(final DialEntity dial) {
        if (!isConnected()) {
            return;
        }
        // The size is given in whole kilobytes by integer division, so 150000 bytes show as 146.
        pushDialog = new DialWallpaperPushDialog(this, dial.getDialName(), String.valueOf(dial.getResSize() / 1024), "1") {
            @Override
            protected void onStartClick() {
                // The download starts only when the user taps start in the dialog.
                download(dial);
            }
        };
        pushDialog.showImage(NetCfg.dialPreImageUrl + dial.getPrepicUrl());
    }

    /** The dial's file from the server (with the token: a bought dial's file is the buyer's), then to the watch. */
    private void download(final DialEntity dial) {
        // The token is added only when one is stored; without it the request goes out with no
        // Authorization header.
        Request.Builder request = new Request.Builder().url(NetCfg.domainUrl + dial.getResUrl());
        String token = sharedPreferenceUtil.getToken();
        if (!TextUtils.isEmpty(token)) {
            request.header("Authorization", token);
        }
        // Callbacks run off the UI thread, so every screen change below is posted back to it.
        new OkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                installCallback.onFailure();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A failed status ends the install through the same failure path as a network
                // error.
                if (!response.isSuccessful()) {
                    installCallback.onFailure();
                    response.body().close();
                    return;
                }
                // One file per dial id under the app's "TjdTFit" folder, so installing a dial
                // again writes over its earlier file.
                final String path = FileUtils.GetPath(FileUtils.TYPE_EXTERNAL, "TjdTFit", dial.getDialId() + ".bin", getApplicationContext());
                try (FileOutputStream out = new FileOutputStream(path)) {
                    // The whole body is read into memory and written at once.
                    out.write(response.body().bytes());
                } catch (IOException e) {
                    installCallback.onFailure();
                    return;
                }
                // The push starts on the UI thread, and its progress and result come back through
                // installCallback.
                runOnUiThread(() -> DialPushHelper.getInstance().startPush(path, installCallback));
            }
        });
    }

    /**
     * One instance serves every download and push, so it always works on whichever pushDialog is
     * current.
     */
    private final PushCallback installCallback = new PushCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(final float progress) {
            // Progress goes to the dialog only while it is showing.
            runOnUiThread(() -> {
                if (pushDialog != null && pushDialog.isShowing()) {
                    pushDialog.setProgress(progress);
                }
            });
        }

        @Override
        public void onSuccess() {
            ended(R.string.strId_dial_success);
        }

        @Override
        public void onFailure() {
            ended(R.string.strId_ota_fail);
        }

        @Override
        public void onJLRestoreWatchSystem() {
        }

        // Both outcomes show their message and then close the dialog if there is one.
        private void ended(final int message) {
            runOnUiThread(() -> {
                Vw_Toast.makeText(getResources().getString(message)).show();
                if (pushDialog != null) {
                    pushDialog.cancel();
                }
            });
        }
    };

    //=== pay ==================================================================

    /**
     * Pays a dial: its open order when it has one, else a new order (WeChat in China, PayPal
     * elsewhere). No payment provider stands behind the order here: the server's word on it
     * decides the result screen.
     */
    private void pay(int dialId, String orderCode, double price) {
        // An existing order is not made again; only its status is asked.
        if (!TextUtils.isEmpty(orderCode)) {
            checkPaid(orderCode, price);
            return;
        }
        HashMap<String, Object> para = new HashMap<>();
        para.put("dialId", dialId);
        // The region check decides the order type, and both types end in orderMade.
        if (CountryLanUtils.isCN_ZH()) {
            net.addDialOrderByWechat(para, orderMade());
        } else {
            net.addDialOrderByPayPal(para, orderMade());
        }
    }

    private <T extends OrderInfo> TJDResponseListener<TJDRespData<T>> orderMade() {
        return new TJDResponseListener<TJDRespData<T>>() {
            @Override
            public void onSuccess(TJDRespData<T> data) {
                // Reloads so the new order appears among the unpaid orders, then checks its status
                // with the code and amount the server returned.
                runOnUiThread(DialCenterActivity.this::loadAll);
                checkPaid(data.getData().getDialOrderCode(), data.getData().getPayAmount());
            }

            @Override
            public void onRequestError(String msg) {
                toast(msg);
            }
        };
    }

    private void checkPaid(String orderCode, double price) {
        // Set before the request so whichever result screen opens, and feedback sent from it, can
        // read this order.
        PayTag.getInstance().setOrder(orderCode, price);
        net.getDialOrderPayStatus(orderCode, new TJDResponseListener<TJDRespData>() {
            @Override
            public void onSuccess(TJDRespData data) {
                // Any successful status reply opens the success screen.
                runOnUiThread(() -> startActivity(NewPaySuccessActivity.class));
            }

            @Override
            public void onRequestError(String msg) {
                runOnUiThread(() -> startActivity(NewPayFailureActivity.class));
            }
        });
    }
}
