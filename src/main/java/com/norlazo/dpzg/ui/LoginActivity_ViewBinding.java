/*
 * Connects LoginActivity's annotated fields to views looked up by id under a root view, and
 * forwards clicks on six of them to onViewClicked through debouncing listeners. The one-argument
 * constructor uses the window's decor view as the root. unbind clears every field and detaches the
 * click listeners; it may run only once, and a second call throws IllegalStateException.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * Each view field here keeps one clickable view, so unbind can remove its listener after the
   * target's fields have been nulled.
   */
  private View view7f08010d;

  private View view7f080110;

  private View view7f08010c;

  private View view7f080108;

  private View view7f080107;

  private View view7f080106;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field if the id is missing or the
    // view has another type.
    target.loginPhoneTv = Utils.findRequiredViewAsType(source, R.id.login_login_phone_tv, "field 'loginPhoneTv'", TextView.class);
    target.loginPhoneEt = Utils.findRequiredViewAsType(source, R.id.login_login_phone_et, "field 'loginPhoneEt'", EditText.class);
    // Views that also take clicks are found and cast in two steps, and their reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.login_login_phone_clear, "field 'loginPhoneClear' and method 'onViewClicked'");
    target.loginPhoneClear = Utils.castView(view, R.id.login_login_phone_clear, "field 'loginPhoneClear'", ImageView.class);
    view7f08010d = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked, so a
    // quick double tap is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginIdentifyTv = Utils.findRequiredViewAsType(source, R.id.login_login_identify_tv, "field 'loginIdentifyTv'", TextView.class);
    target.loginIdentifyEt = Utils.findRequiredViewAsType(source, R.id.login_login_identify_et, "field 'loginIdentifyEt'", EditText.class);
    target.loginIdentifyPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_login_identify_password_et, "field 'loginIdentifyPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_login_identify_code_tv, "field 'loginIdentifyCodeTv' and method 'onViewClicked'");
    target.loginIdentifyCodeTv = Utils.castView(view, R.id.login_login_identify_code_tv, "field 'loginIdentifyCodeTv'", CountDownTextView.class);
    view7f080108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_password_tv, "field 'loginLoginPasswordTv' and method 'onViewClicked'");
    target.loginLoginPasswordTv = Utils.castView(view, R.id.login_login_password_tv, "field 'loginLoginPasswordTv'", TextView.class);
    view7f08010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_submit_tv, "field 'loginLoginSubmitTv' and method 'onViewClicked'");
    target.loginLoginSubmitTv = Utils.castView(view, R.id.login_login_submit_tv, "field 'loginLoginSubmitTv'", TextView.class);
    view7f080110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_forget_password_tv, "field 'LoginForgetPasswordTv' and method 'onViewClicked'");
    target.LoginForgetPasswordTv = Utils.castView(view, R.id.login_login_forget_password_tv, "field 'LoginForgetPasswordTv'", TextView.class);
    view7f080107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_agreement_tv, "field 'loginAgreementTv' and method 'onViewClicked'");
    target.loginAgreementTv = Utils.castView(view, R.id.login_login_agreement_tv, "field 'loginAgreementTv'", TextView.class);
    view7f080106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The overlay and the agreement row take no clicks, so only their fields are set.
    target.loadingRl = Utils.findRequiredViewAsType(source, R.id.login_loading_rl, "field 'loadingRl'", RelativeLayout.class);
    target.loginAgreementLl = Utils.findRequiredViewAsType(source, R.id.login_agreement_ll, "field 'loginAgreementLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Reading target into a local first allows the null check, which makes a second unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhoneTv = null;
    target.loginPhoneEt = null;
    target.loginPhoneClear = null;
    target.loginIdentifyTv = null;
    target.loginIdentifyEt = null;
    target.loginIdentifyPasswordEt = null;
    target.loginIdentifyCodeTv = null;
    target.loginLoginPasswordTv = null;
    target.loginLoginSubmitTv = null;
    target.LoginForgetPasswordTv = null;
    target.loginAgreementTv = null;
    target.loadingRl = null;
    target.loginAgreementLl = null;

    // Listeners are removed through the kept references, because the target's fields are already
    // null at this point.
    view7f08010d.setOnClickListener(null);
    view7f08010d = null;
    view7f080108.setOnClickListener(null);
    view7f080108 = null;
    view7f08010c.setOnClickListener(null);
    view7f08010c = null;
    view7f080110.setOnClickListener(null);
    view7f080110 = null;
    view7f080107.setOnClickListener(null);
    view7f080107 = null;
    view7f080106.setOnClickListener(null);
    view7f080106 = null;
  }
}
