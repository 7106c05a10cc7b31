/*
 * Binds the 13 SwitchView fields of PushMessageActivity to views found under a root view and sends
 * a click on any of them to the activity's single click method. The constructor lets the parent
 * binding run first. It then finds each view by id, casts it into the activity field, keeps the
 * raw view in a private field and attaches a debouncing listener. unbind undoes this in reverse:
 * it clears the activity fields, removes each listener through the kept view, and only then calls
 * the parent unbind.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.iielse.switchbutton.SwitchView;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity_ViewBinding;

public class PushMessageActivity_ViewBinding extends NewTitleActivity_ViewBinding {
  /**
   * Held until unbind; null means the bindings are cleared, which makes a second unbind throw.
   */
  private PushMessageActivity target;

  /**
   * Each of these view fields keeps the raw view so unbind can remove the listener attached to it,
   * even after the matching activity field has been nulled.
   */
  private View callView;

  private View smsView;

  private View weChatView;

  private View qqView;

  private View facebookView;

  private View twitterView;

  private View businessView;

  private View instagramView;

  private View messengerView;

  private View whatsappView;

  private View linkedView;

  private View lineView;

  private View talkView;

  /**
   * Searches the whole window from its decor view, so the layout must be set before this runs.
   */
  public PushMessageActivity_ViewBinding(PushMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PushMessageActivity_ViewBinding(final PushMessageActivity target, View source) {
    // The parent class binds its own views before any switch here is looked up.
    super(target, source);

    this.target = target;

    // Scratch variable reused for every lookup below.
    View view;
    // The description string goes into the exception that findRequiredView throws when no view has
    // this id.
    view = Utils.findRequiredView(source, R.id.sv_Call, "field 'sv_Call' and method 'click'");
    // castView throws if the view found is not a SwitchView.
    target.sv_Call = Utils.castView(view, R.id.sv_Call, "field 'sv_Call'", SwitchView.class);
    callView = view;
    // A debouncing listener ignores further clicks, shared across all such listeners, until the
    // main thread re-enables them, so two quick taps on different switches deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All 13 switches call the same handler, which must tell them apart from the view passed
        // in.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_Sms, "field 'sv_Sms' and method 'click'");
    target.sv_Sms = Utils.castView(view, R.id.sv_Sms, "field 'sv_Sms'", SwitchView.class);
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_WeChat, "field 'sv_WeChat' and method 'click'");
    target.sv_WeChat = Utils.castView(view, R.id.sv_WeChat, "field 'sv_WeChat'", SwitchView.class);
    weChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_QQ, "field 'sv_QQ' and method 'click'");
    target.sv_QQ = Utils.castView(view, R.id.sv_QQ, "field 'sv_QQ'", SwitchView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_Facebook, "field 'sv_Facebook' and method 'click'");
    target.sv_Facebook = Utils.castView(view, R.id.sv_Facebook, "field 'sv_Facebook'", SwitchView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_Twitter, "field 'sv_Twitter' and method 'click'");
    target.sv_Twitter = Utils.castView(view, R.id.sv_Twitter, "field 'sv_Twitter'", SwitchView.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_Business, "field 'sv_Business' and method 'click'");
    target.sv_Business = Utils.castView(view, R.id.sv_Business, "field 'sv_Business'", SwitchView.class);
    businessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_Instagram, "field 'sv_Instagram' and method 'click'");
    target.sv_Instagram = Utils.castView(view, R.id.sv_Instagram, "field 'sv_Instagram'", SwitchView.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_Messenger, "field 'sv_Messenger' and method 'click'");
    target.sv_Messenger = Utils.castView(view, R.id.sv_Messenger, "field 'sv_Messenger'", SwitchView.class);
    messengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_Whatsapp, "field 'sv_Whatsapp' and method 'click'");
    target.sv_Whatsapp = Utils.castView(view, R.id.sv_Whatsapp, "field 'sv_Whatsapp'", SwitchView.class);
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_Linked, "field 'sv_Linked' and method 'click'");
    target.sv_Linked = Utils.castView(view, R.id.sv_Linked, "field 'sv_Linked'", SwitchView.class);
    linkedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_Line, "field 'sv_Line' and method 'click'");
    target.sv_Line = Utils.castView(view, R.id.sv_Line, "field 'sv_Line'", SwitchView.class);
    lineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Last switch in the layout; it follows the same find, cast, keep and listen steps as the
    // others.
    view = Utils.findRequiredView(source, R.id.sv_Talk, "field 'sv_Talk' and method 'click'");
    target.sv_Talk = Utils.castView(view, R.id.sv_Talk, "field 'sv_Talk'", SwitchView.class);
    talkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PushMessageActivity target = this.target;
    // Guards against a double unbind, because the views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references keeps it from holding views that belong to a finished
    // layout.
    target.sv_Call = null;
    target.sv_Sms = null;
    target.sv_WeChat = null;
    target.sv_QQ = null;
    target.sv_Facebook = null;
    target.sv_Twitter = null;
    target.sv_Business = null;
    target.sv_Instagram = null;
    target.sv_Messenger = null;
    target.sv_Whatsapp = null;
    target.sv_Linked = null;
    target.sv_Line = null;
    target.sv_Talk = null;

    // Listeners are removed through the kept views, since the activity fields above are already
    // null.
    callView.setOnClickListener(null);
    callView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    weChatView.setOnClickListener(null);
    weChatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    businessView.setOnClickListener(null);
    businessView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    messengerView.setOnClickListener(null);
    messengerView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    linkedView.setOnClickListener(null);
    linkedView = null;
    lineView.setOnClickListener(null);
    lineView = null;
    talkView.setOnClickListener(null);
    talkView = null;

    // The parent clears its own bindings last, mirroring the constructor order.
    super.unbind();
  }
}
