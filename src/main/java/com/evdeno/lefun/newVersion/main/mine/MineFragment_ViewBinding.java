/*
 * Connects MineFragment's view fields to views found under a source view and routes clicks from
 * twelve views to MineFragment.click. The constructor performs every lookup and listener setup.
 * unbind reverses it, clearing the fragment's fields and detaching each listener, and may run only
 * once per instance.
 */
package com.evdeno.lefun.newVersion.main.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;

import me.panpf.sketch.SketchImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Each of these fields keeps one clickable view so that unbind can detach its listener; none is
   * read anywhere else.
   */
  private View view2131362452;

  private View view2131362798;

  private View view2131362527;

  private View view2131362801;

  private View view2131362799;

  private View view2131362803;

  private View view2131362800;

  private View view2131362802;

  private View view2131362526;

  private View view2131362529;

  private View view2131362528;

  private View view2131363327;

  /**
   * Views are looked up under source with Butter Knife's required lookups, which fail when an id
   * is missing or the view has the wrong type. Lookups run in a fixed order and each clickable
   * view is stored before its listener is set.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_me_weight = Utils.findRequiredViewAsType(source, R.id.tv_me_weight, "field 'tv_me_weight'", TextView.class);
    target.tv_me_weight_unit = Utils.findRequiredViewAsType(source, R.id.tv_me_weight_unit, "field 'tv_me_weight_unit'", TextView.class);
    // tv_username is both a bound field and a click source, so it is found once, cast to TextView,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tv_username' and method 'click'");
    target.tv_username = Utils.castView(view, R.id.tv_username, "field 'tv_username'", TextView.class);
    view2131363327 = view;
    // Debouncing listeners suppress rapid repeated clicks before forwarding the clicked view,
    // whose id click uses to choose the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // iv_touxiang, like tv_username, is both a bound field and a click source, so it is found
    // once, cast to SketchImageView and stored.
    view = Utils.findRequiredView(source, R.id.iv_touxiang, "field 'iv_touxiang' and method 'click'");
    target.iv_touxiang = Utils.castView(view, R.id.iv_touxiang, "field 'iv_touxiang'", SketchImageView.class);
    view2131362452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_me_height = Utils.findRequiredViewAsType(source, R.id.tv_me_height, "field 'tv_me_height'", TextView.class);
    target.tv_me_height_unit = Utils.findRequiredViewAsType(source, R.id.tv_me_height_unit, "field 'tv_me_height_unit'", TextView.class);
    target.tv_me_birthday = Utils.findRequiredViewAsType(source, R.id.tv_me_birthday, "field 'tv_me_birthday'", TextView.class);
    // From here on the views only take clicks, so they are found with no cast and no fragment
    // field.
    view = Utils.findRequiredView(source, R.id.rl_mine_help_item, "method 'click'");
    view2131362800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_checkUpdate_item, "method 'click'");
    view2131362799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_userAgreement_item, "method 'click'");
    view2131362803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_privacyPolicy_item, "method 'click'");
    view2131362801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_sex, "method 'click'");
    view2131362528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_weight, "method 'click'");
    view2131362529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_height, "method 'click'");
    view2131362527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_birthday, "method 'click'");
    view2131362526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_about_item, "method 'click'");
    view2131362798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_target_item, "method 'click'");
    view2131362802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws, because target is cleared below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views after they are unbound.
    target.tv_sex = null;
    target.tv_me_weight = null;
    target.tv_me_weight_unit = null;
    target.tv_username = null;
    target.iv_touxiang = null;
    target.tv_me_height = null;
    target.tv_me_height_unit = null;
    target.tv_me_birthday = null;

    // Clearing each listener removes the views' reference back to the fragment; the fields are
    // then nulled too.
    view2131363327.setOnClickListener(null);
    view2131363327 = null;
    view2131362452.setOnClickListener(null);
    view2131362452 = null;
    view2131362800.setOnClickListener(null);
    view2131362800 = null;
    view2131362799.setOnClickListener(null);
    view2131362799 = null;
    view2131362803.setOnClickListener(null);
    view2131362803 = null;
    view2131362801.setOnClickListener(null);
    view2131362801 = null;
    view2131362528.setOnClickListener(null);
    view2131362528 = null;
    view2131362529.setOnClickListener(null);
    view2131362529 = null;
    view2131362527.setOnClickListener(null);
    view2131362527 = null;
    view2131362526.setOnClickListener(null);
    view2131362526 = null;
    view2131362798.setOnClickListener(null);
    view2131362798 = null;
    view2131362802.setOnClickListener(null);
    view2131362802 = null;
  }
}
