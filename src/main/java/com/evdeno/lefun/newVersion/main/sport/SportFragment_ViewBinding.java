/*
 * Wires a SportFragment to its inflated layout through ButterKnife. The constructor looks up each
 * required view by id, casts it into the fragment's matching field, and gives six views a
 * debouncing click listener that forwards to the fragment's single click(View) method. Every view
 * that gets a listener is also kept in this object, because unbind later needs it to detach that
 * listener. unbind is meant to run once, after the constructor: it nulls the fragment's view
 * fields, removes the listeners, and throws if called again.
 */
package com.evdeno.lefun.newVersion.main.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.view.RoundAnimationView;
import com.evdeno.lefun.newVersion.view.TouchLoadingView;

public class SportFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound. unbind sets it to null, and a null here is how a repeated unbind
     * is detected.
     */
    private SportFragment target;
    /**
     * Views that received click listeners are held separately. Two of them, rl_sporthis and
     * fl_sport_start, have no field on the fragment, so unbind could not otherwise reach them to
     * clear their listeners.
     */
    private View startSportClickView;
    private View rlSportMapClickView;
    private View ibLockscreenClickView;
    private View returnSportClickView;
    private View sportHisClickView;
    private View sportStartClickView;

    /**
     * The fragment arrives as fragmentSportStart, while the parameter named target is the root
     * view searched for ids, so inside this constructor target means the layout, not the field.
     * Each required lookup throws, with the quoted description in its message, if the id is absent
     * from the layout. A missing view therefore fails binding at once instead of leaving a null
     * field.
     */
    public SportFragment_ViewBinding(SportFragment fragmentSportStart, View target) {
        this.target = fragmentSportStart;

        fragmentSportStart.ll_sport_one = Utils.findRequiredViewAsType(target, R.id.ll_sport_one, "field 'll_sport_one'", LinearLayout.class);
        fragmentSportStart.ll_sport_two = Utils.findRequiredViewAsType(target, R.id.ll_sport_two, "field 'll_sport_two'", LinearLayout.class);
        // The view is found once and used both for the field and as the click source. The
        // description names both bindings so an error message points at either one.
        View view = Utils.findRequiredView(target, R.id.iv_start_sport, "field 'iv_start_sport' and method 'click'");
        fragmentSportStart.iv_start_sport = Utils.castView(view, R.id.iv_start_sport, "field 'iv_start_sport'", ImageView.class);
        startSportClickView = view;
        // The debouncing listener drops rapid repeat clicks, so each tap reaches click once. All
        // six listeners share that one handler, which has to tell the views apart by their ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragmentSportStart.click(p0);
            }
        });
        fragmentSportStart.ll_suspend = Utils.findRequiredViewAsType(target, R.id.ll_suspend, "field 'll_suspend'", LinearLayout.class);
        view = Utils.findRequiredView(target, R.id.rl_sport_map, "field 'rl_sport_map' and method 'click'");
        fragmentSportStart.rl_sport_map = Utils.castView(view, R.id.rl_sport_map, "field 'rl_sport_map'", ImageView.class);
        rlSportMapClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragmentSportStart.click(p0);
            }
        });
        view = Utils.findRequiredView(target, R.id.ib_lockscreen, "field 'ib_lockscreen' and method 'click'");
        fragmentSportStart.ib_lockscreen = Utils.castView(view, R.id.ib_lockscreen, "field 'ib_lockscreen'", ImageView.class);
        ibLockscreenClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragmentSportStart.click(p0);
            }
        });
        fragmentSportStart.ll_end_continu = Utils.findRequiredViewAsType(target, R.id.ll_end_continu, "field 'll_end_continu'", LinearLayout.class);
        view = Utils.findRequiredView(target, R.id.iv_return_sport, "field 'iv_return_sport' and method 'click'");
        fragmentSportStart.iv_return_sport = Utils.castView(view, R.id.iv_return_sport, "field 'iv_return_sport'", ImageView.class);
        returnSportClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragmentSportStart.click(p0);
            }
        });
        fragmentSportStart.tv_sport_disCnt = Utils.findRequiredViewAsType(target, R.id.tv_sport_disCnt, "field 'tv_sport_disCnt'", TextView.class);
        fragmentSportStart.tv_avrg_speed = Utils.findRequiredViewAsType(target, R.id.tv_avrg_speed, "field 'tv_avrg_speed'", TextView.class);
        fragmentSportStart.tv_time_long = Utils.findRequiredViewAsType(target, R.id.tv_time_long, "field 'tv_time_long'", TextView.class);
        fragmentSportStart.tv_energy = Utils.findRequiredViewAsType(target, R.id.tv_energy, "field 'tv_energy'", TextView.class);
        fragmentSportStart.home_haiba_tv = Utils.findRequiredViewAsType(target, R.id.home_haiba_tv, "field 'home_haiba_tv'", TextView.class);
        fragmentSportStart.home_haiba_text_tv = Utils.findRequiredViewAsType(target, R.id.home_haiba_text_tv, "field 'home_haiba_text_tv'", TextView.class);
        fragmentSportStart.sport_gps_imageView = Utils.findRequiredViewAsType(target, R.id.sport_gps_imageView, "field 'sport_gps_imageView'", ImageView.class);
        fragmentSportStart.ll_longpress_unlock = Utils.findRequiredViewAsType(target, R.id.ll_longpress_unlock, "field 'll_longpress_unlock'", LinearLayout.class);
        fragmentSportStart.iv_longpress_unlock = Utils.findRequiredViewAsType(target, R.id.iv_longpress_unlock, "field 'iv_longpress_unlock'", RoundAnimationView.class);
        fragmentSportStart.tv_distance_unit = Utils.findRequiredViewAsType(target, R.id.tv_distance_unit, "field 'tv_distance_unit'", TextView.class);
        fragmentSportStart.touchLoadingView = Utils.findRequiredViewAsType(target, R.id.touchLoadingView, "field 'touchLoadingView'", TouchLoadingView.class);
        // rl_sporthis has only a click binding and no field, so this saved reference is the only
        // handle unbind has on it.
        view = Utils.findRequiredView(target, R.id.rl_sporthis, "method 'click'");
        sportHisClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragmentSportStart.click(p0);
            }
        });
        view = Utils.findRequiredView(target, R.id.fl_sport_start, "method 'click'");
        sportStartClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragmentSportStart.click(p0);
            }
        });

        // The three signal views are gathered into one array in the order 1, 2, 3. Because each
        // required lookup throws rather than returning null, the null filtering leaves all three
        // in place.
        fragmentSportStart.gps_signals = Utils.arrayFilteringNull(Utils.findRequiredView(target, R.id.gps_signal_1, "field 'gps_signals'"), Utils.findRequiredView(target, R.id.gps_signal_2, "field 'gps_signals'"), Utils.findRequiredView(target, R.id.gps_signal_3, "field 'gps_signals'"));
    }

    @Override
    public void unbind() {
        // The field is copied to a local before being cleared, so the rest of the method can still
        // reach the fragment after this.target is null.
        SportFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fragment's view fields lets the old view hierarchy be collected while the
        // fragment object itself stays alive.
        target.ll_sport_one = null;
        target.ll_sport_two = null;
        target.iv_start_sport = null;
        target.ll_suspend = null;
        target.rl_sport_map = null;
        target.ib_lockscreen = null;
        target.ll_end_continu = null;
        target.iv_return_sport = null;
        target.tv_sport_disCnt = null;
        target.tv_avrg_speed = null;
        target.tv_time_long = null;
        target.tv_energy = null;
        target.home_haiba_tv = null;
        target.home_haiba_text_tv = null;
        target.sport_gps_imageView = null;
        target.ll_longpress_unlock = null;
        target.iv_longpress_unlock = null;
        target.tv_distance_unit = null;
        target.touchLoadingView = null;
        target.gps_signals = null;

        // Each listener captures the fragment, so listeners are removed here. Otherwise the
        // detached views would keep the fragment reachable.
        startSportClickView.setOnClickListener(null);
        startSportClickView = null;
        rlSportMapClickView.setOnClickListener(null);
        rlSportMapClickView = null;
        ibLockscreenClickView.setOnClickListener(null);
        ibLockscreenClickView = null;
        returnSportClickView.setOnClickListener(null);
        returnSportClickView = null;
        sportHisClickView.setOnClickListener(null);
        sportHisClickView = null;
        sportStartClickView.setOnClickListener(null);
        sportStartClickView = null;
    }

}
