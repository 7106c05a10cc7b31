/*
 * Builds the Health tab from the local health stores, keyed by the connected watch's MAC and
 * today's date. initView sets up a three-page banner and a card list. A tap on the banner opens
 * the step history, sends the weather again or opens the plan list, depending on the page.
 * loadData fills the step page and rebuilds every card from cardOrder and cardData. onResume and
 * most observer events call loadData again, while weather and city events update only the weather
 * page. The banner beans are fields, so each refresh changes them and hands the same list back to
 * the banner.
 */
package com.evdeno.lefun.newVersion.main.health;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewBaseFragment;
import com.evdeno.lefun.newVersion.main.health.activity.EditCardActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.step.StepHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.plan.NewPlanListActivity;
import com.evdeno.lefun.newVersion.main.health.banner.BannerAdapter;
import com.evdeno.lefun.newVersion.main.health.banner.BannerBean;
import com.evdeno.lefun.newVersion.main.health.card.CardBean;
import com.evdeno.lefun.newVersion.main.health.card.NewDataCardAdapter;
import com.evdeno.lefun.newVersion.utils.SyncBleDataHelper;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.tjdmain.db.UsrTrackInfoDO;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.ctrls.RefreshWeather;
import com.zhpan.bannerview.BannerViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.util.base.DateTimeUtils;

/**
 * The Health tab: a banner of today's steps against the goal, the weather of the phone's city and
 * today's plans, then the data cards in the order the user keeps (CardIndex, as EditCardActivity
 * saves it). It reloads when the watch's data, the plans, a run or the units change.
 */
public class HealthFragment extends NewBaseFragment {
    /** The cards shown before the user edits them: steps, sleep, heart rate, blood pressure, sport. */
    private static final int[] DEFAULT_CARDS = {6, 3, 2, 4, 1};
    /** The night of the sleep card, as SleepHistoryActivity reads it. */
    private static final String SLEEP_START = "22:00:00";
    /**
     * Passed with SLEEP_START and yesterday's date when cardData reads the sleep card.
     */
    private static final String SLEEP_END = "10:00:00";

    private BannerViewPager<BannerBean> banner_health;
    private RecyclerView rv_health_card;
    private NewDataCardAdapter cardAdapter;
    private final List<CardBean> cardBeans = new ArrayList<>();
    private final List<BannerBean> bannerBeans = new ArrayList<>();
    /**
     * One bean per banner page, added to bannerBeans in the same order as the positions
     * onItemClick handles: 0 steps, 1 weather, 2 plans.
     */
    private final BannerBean stepBanner = new BannerBean(0);
    private final BannerBean weatherBanner = new BannerBean(1);
    private final BannerBean planBanner = new BannerBean(2);

    @Override
    protected int loadLayout() {
        return R.layout.new_fragment_health;
    }

    @Override
    protected void initView() {
        View view = getView();
        banner_health = view.findViewById(R.id.banner_health);
        rv_health_card = view.findViewById(R.id.rv_health_card);
        view.findViewById(R.id.tv_edit_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EditCardActivity.class);
            }
        });

        banner_health.setAdapter(new BannerAdapter() {
            @Override
            protected void onItemClick(int position) {
                switch (position) {
                    case 0:
                        startActivity(StepHistoryActivity.class);
                        break;
                    case 1:
                        // The weather goes to the watch again, with a toast when it is set.
                        if (isConnected()) {
                            SyncBleDataHelper.getInstance().isTipSyncSuccess = true;
                            SyncBleDataHelper.getInstance().refreshWeather();
                        }
                        break;
                    case 2:
                        startActivity(NewPlanListActivity.class);
                        break;
                }
            }
        });
        // Cleared first so that a second initView, when the view is rebuilt, does not add the
        // pages twice.
        bannerBeans.clear();
        bannerBeans.add(stepBanner);
        bannerBeans.add(weatherBanner);
        bannerBeans.add(planBanner);
        banner_health.create(bannerBeans);

        rv_health_card.setLayoutManager(new LinearLayoutManager(getContext()));
        cardAdapter = new NewDataCardAdapter(getContext(), cardBeans);
        rv_health_card.setAdapter(cardAdapter);
        // The first fill. cardAdapter is set just above; onResume and onObserver check it before
        // they reload.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from EditCardActivity the cards follow the order saved there.
        if (cardAdapter != null) {
            loadData();
        }
    }

    /** Today's data into the banner and the cards. */
    private void loadData() {
        String mac = L4M.GetConnectedMAC();
        // Locale.US gives Western digits whatever the phone's language.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Only the step page is filled here; the weather page gets its data from GET_WEATHER and
        // GET_LOCATION_CITY events.
        stepBanner.setData(Health_TodayPedo.GetHealth_Data(mac, today));
        banner_health.refreshData(bannerBeans);

        cardBeans.clear();
        // Each type in the saved order gets a fresh bean, so a type listed twice in CardIndex
        // gives two cards.
        for (int type : cardOrder()) {
            cardBeans.add(new CardBean(type, cardData(type, mac, today)));
        }
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * The shown cards from CardIndex ("6#3#2#4#1"). Nothing saved yet gives the default order; an
     * empty CardIndex beside a saved HideCardIndex means every card is hidden.
     */
    private List<Integer> cardOrder() {
        List<Integer> order = new ArrayList<>();
        String cardIndex = sharedPreferenceUtil.getCardIndex();
        // Three cases. With nothing saved at all the result is DEFAULT_CARDS. With a saved hide
        // list and an empty CardIndex there are no cards. Otherwise the saved order is used.
        if (TextUtils.isEmpty(cardIndex)) {
            if (TextUtils.isEmpty(sharedPreferenceUtil.getHideCardIndex())) {
                for (int type : DEFAULT_CARDS) {
                    order.add(type);
                }
            }
            return order;
        }
        // A part that is not a single digit from 1 to 6 is skipped, so "6#3#x#7#2" gives 6, 3, 2;
        // an empty part is dropped too.
        for (String type : cardIndex.split("#")) {
            if (type.matches("[1-6]")) {
                order.add(Integer.parseInt(type));
            }
        }
        return order;
    }

    /**
     * Looks up the data object of one card type, or returns null for a type outside 1..6. Type 1
     * is looked up by MAC alone, with no date.
     */
    private Object cardData(int type, String mac, String today) {
        switch (type) {
            case 1:
                return new UsrTrackInfoDO().getLast(mac);
            case 2:
                return Health_HeartBldPrs.GetHeartPageData(getContext(), mac, today);
            case 3:
                // Sleep is read for the day before today: opened on day D, the card asks for day
                // D-1 with the SLEEP_START..SLEEP_END window.
                String lastNight = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        .format(DateTimeUtils.getTheDayAfterDate(new Date(), -1));
                return Health_Sleep.GetSleep_Data(mac, lastNight, SLEEP_START, SLEEP_END);
            case 4:
                return Health_HeartBldPrs.GetBldPrsPageData(getContext(), mac, today);
            case 5:
                return Health_BldoxyGen.GetBodOxyGenPageData(getContext(), mac, today);
            case 6:
                return Health_TodayPedo.GetHealth_Data(mac, today);
        }
        return null;
    }

    @Override
    public void onObserver(final ObjType type, final Object objects) {
        super.onObserver(type, objects);
        // Events that arrive before initView has run are ignored, since the cards and the banner
        // are not set up yet.
        if (cardAdapter == null) {
            return;
        }
        // Observers can be notified off the UI thread, so every view update is posted to it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case END_SYNC_DATA:
                    case UPDATE_STEP_DATA:
                    case GET_HR_DATA:
                    case GET_BO_DATA:
                    case GET_BP_DATA:
                    case UPDATE_PLAN:
                    case END_SPORT:
                    case UPDATE_UNIT:
                        loadData();
                        break;
                    case GET_WEATHER:
                        // A GET_WEATHER event carries a RefreshWeather.OldNewWeather; only its
                        // weatherSetData goes to the weather page.
                        weatherBanner.setData(((RefreshWeather.OldNewWeather) objects).weatherSetData);
                        banner_health.refreshData(bannerBeans);
                        break;
                    case GET_LOCATION_CITY:
                        // The city object is kept as the weather page's tag data, next to its
                        // weather.
                        weatherBanner.setTagData(objects);
                        banner_health.refreshData(bannerBeans);
                        break;
                }
            }
        });
    }
}
