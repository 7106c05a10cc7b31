/*
 * Binds UserInfoActivity's fields and click handlers to views from the layout, and undoes that on
 * unbind. The constructor looks up each required view by id, casts it where a typed field needs
 * that, and routes three clickable views to target.click through debouncing listeners. Those three
 * views are kept in fields so unbind can detach their listeners after nulling the activity's view
 * fields, then hand off to the base binding.
 */
package com.evdeno.lefun.newVersion.main.mine.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

import me.panpf.sketch.SketchImageView;

public class UserInfoActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  private UserInfoActivity target;

  private View viewBtnLogout;

  private View viewRlUserHeader;

  private View viewRlUserNickname;

  /**
   * Uses the window's decor view as the root in which every id is searched.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.siv_user_header = Utils.findRequiredViewAsType(source, R.id.siv_user_header, "field 'siv_user_header'", SketchImageView.class);
    target.tv_user_nickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tv_user_nickname'", TextView.class);
    target.tv_user_account = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tv_user_account'", TextView.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    target.rl_user_account = Utils.findRequiredView(source, R.id.rl_user_account, "field 'rl_user_account'");
    target.rl_user_phone = Utils.findRequiredView(source, R.id.rl_user_phone, "field 'rl_user_phone'");
    View view;
    // The logout button is looked up once and serves both as the btn_logout field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'click'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", Button.class);
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_header, "method 'click'");
    viewRlUserHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_nickname, "method 'click'");
    viewRlUserNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siv_user_header = null;
    target.tv_user_nickname = null;
    target.tv_user_account = null;
    target.tv_user_phone = null;
    target.rl_user_account = null;
    target.rl_user_phone = null;
    target.btn_logout = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // target.
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewRlUserHeader.setOnClickListener(null);
    viewRlUserHeader = null;
    viewRlUserNickname.setOnClickListener(null);
    viewRlUserNickname = null;

    // The base binding is released last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
