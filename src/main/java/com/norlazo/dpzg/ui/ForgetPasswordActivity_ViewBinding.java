/*
 * Connects ForgetPasswordActivity's view fields and its click handler to the inflated layout,
 * following Butter Knife's Unbinder pattern. The constructor looks up each required view by id,
 * casts it to the field's type and assigns it directly to the activity's package-private fields.
 * Four of the views also get a debouncing click listener that forwards to onViewClicked. unbind
 * reverses this once: it clears the fields and detaches the listeners, and a second call throws.
 */
package com.norlazo.dpzg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldero.corelib.widget.CountDownTextView;
import com.norlazo.dpzg.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ForgetPasswordActivity target;

  /**
   * Only views that got click listeners are kept, so that unbind can detach them; the other views
   * need no reference here.
   */
  private View commonBackRlView;
  private View phoneClearView;
  private View identifyCodeTvView;
  private View submitTvView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the window's decor view as the lookup root, so the binding works only after
    // setContentView has inflated the layout, as happens in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description names
    // both the field and the method in the error.
    view = Utils.findRequiredView(source, R.id.common_back_rl, "field 'commonBackRl' and method 'onViewClicked'");
    target.commonBackRl = Utils.castView(view, R.id.common_back_rl, "field 'commonBackRl'", RelativeLayout.class);
    commonBackRlView = view;
    // The debouncing listener ignores further clicks until it resets, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in a single call.
    target.forgetPaswordPhoneTv = Utils.findRequiredViewAsType(source, R.id.forget_pasword_phone_tv, "field 'forgetPaswordPhoneTv'", TextView.class);
    target.forgetPaswordPhoneEt = Utils.findRequiredViewAsType(source, R.id.forget_pasword_phone_et, "field 'forgetPaswordPhoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pasword_phone_clear, "field 'forgetPaswordPhoneClear' and method 'onViewClicked'");
    target.forgetPaswordPhoneClear = Utils.castView(view, R.id.forget_pasword_phone_clear, "field 'forgetPaswordPhoneClear'", ImageView.class);
    phoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forgetPaswordIdentifyTv = Utils.findRequiredViewAsType(source, R.id.forget_pasword_identify_tv, "field 'forgetPaswordIdentifyTv'", TextView.class);
    target.forgetPaswordIdentifyEt = Utils.findRequiredViewAsType(source, R.id.forget_pasword_identify_et, "field 'forgetPaswordIdentifyEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pasword_identify_code_tv, "field 'forgetPaswordIdentifyCodeTv' and method 'onViewClicked'");
    target.forgetPaswordIdentifyCodeTv = Utils.castView(view, R.id.forget_pasword_identify_code_tv, "field 'forgetPaswordIdentifyCodeTv'", CountDownTextView.class);
    identifyCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pasword_submit_tv, "field 'forgetPaswordSubmitTv' and method 'onViewClicked'");
    target.forgetPaswordSubmitTv = Utils.castView(view, R.id.forget_pasword_submit_tv, "field 'forgetPaswordSubmitTv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forgetPaswordNewpwdTv = Utils.findRequiredViewAsType(source, R.id.forget_pasword_newpwd_tv, "field 'forgetPaswordNewpwdTv'", TextView.class);
    target.forgetPaswordNewpwdEt = Utils.findRequiredViewAsType(source, R.id.forget_pasword_newpwd_et, "field 'forgetPaswordNewpwdEt'", EditText.class);
    target.forgetPaswordNewpwd2Tv = Utils.findRequiredViewAsType(source, R.id.forget_pasword_newpwd2_tv, "field 'forgetPaswordNewpwd2Tv'", TextView.class);
    target.forgetPaswordNewpwd2Et = Utils.findRequiredViewAsType(source, R.id.forget_pasword_newpwd2_et, "field 'forgetPaswordNewpwd2Et'", EditText.class);
    target.forgetPaswordNewpwdLl = Utils.findRequiredViewAsType(source, R.id.forget_pasword_newpwd_ll, "field 'forgetPaswordNewpwdLl'", LinearLayout.class);
    target.forgetPaswordTitleTv = Utils.findRequiredViewAsType(source, R.id.forget_pasword_title_tv, "field 'forgetPaswordTitleTv'", TextView.class);
    target.forgetPaswordPhoneLl = Utils.findRequiredViewAsType(source, R.id.forget_pasword_phone_ll, "field 'forgetPaswordPhoneLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    // Nulls every bound field, so the activity keeps no view references after unbinding.
    target.commonBackRl = null;
    target.forgetPaswordPhoneTv = null;
    target.forgetPaswordPhoneEt = null;
    target.forgetPaswordPhoneClear = null;
    target.forgetPaswordIdentifyTv = null;
    target.forgetPaswordIdentifyEt = null;
    target.forgetPaswordIdentifyCodeTv = null;
    target.forgetPaswordSubmitTv = null;
    target.forgetPaswordNewpwdTv = null;
    target.forgetPaswordNewpwdEt = null;
    target.forgetPaswordNewpwd2Tv = null;
    target.forgetPaswordNewpwd2Et = null;
    target.forgetPaswordNewpwdLl = null;
    target.forgetPaswordTitleTv = null;
    target.forgetPaswordPhoneLl = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    commonBackRlView.setOnClickListener(null);
    commonBackRlView = null;
    phoneClearView.setOnClickListener(null);
    phoneClearView = null;
    identifyCodeTvView.setOnClickListener(null);
    identifyCodeTvView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
