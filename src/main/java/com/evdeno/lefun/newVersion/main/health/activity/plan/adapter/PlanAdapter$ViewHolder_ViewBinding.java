/*
 * Binds the five views of a plan list row to the matching fields of PlanAdapter.ViewHolder, then
 * clears them again. The constructor looks up each view in the row by resource id using
 * ButterKnife's Utils, which throws if an id is absent or the view has the wrong type. unbind
 * nulls every field, and it works only once per binding object.
 */
package com.evdeno.lefun.newVersion.main.health.activity.plan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

public class PlanAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlanAdapter.ViewHolder target;

    public PlanAdapter$ViewHolder_ViewBinding(PlanAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ico_schedule_level = Utils.findRequiredViewAsType(source, R.id.ico_schedule_level, "field 'ico_schedule_level'", ImageView.class);
        target.iv_plan_level = Utils.findRequiredViewAsType(source, R.id.iv_plan_level, "field 'iv_plan_level'", ImageView.class);
        target.tv_plan_date = Utils.findRequiredViewAsType(source, R.id.tv_plan_date, "field 'tv_plan_date'", TextView.class);
        target.tv_plan_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tv_plan_time'", TextView.class);
        target.tv_plan_name = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'", TextView.class);
    }

    @Override
    public void unbind() {
        PlanAdapter.ViewHolder target = this.target;
        // A second unbind call finds target already null and throws, so the release step can run
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ico_schedule_level = null;
        target.iv_plan_level = null;
        target.tv_plan_date = null;
        target.tv_plan_time = null;
        target.tv_plan_name = null;
    }
}
