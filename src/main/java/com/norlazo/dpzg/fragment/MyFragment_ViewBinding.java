/*
 * Connects MyFragment to its inflated layout. The constructor looks up twelve views by id and
 * stores them in the fragment's fields. For seven clickable ids it attaches a
 * DebouncingOnClickListener that forwards the clicked view to MyFragment.onViewClicked. Those
 * seven views are also kept here, so unbind can detach their listeners after it clears the
 * fragment's fields. MyFragment gets this object from ButterKnife.bind in onCreateView and calls
 * unbind from onDestroyView; a second unbind throws.
 */
package com.norlazo.dpzg.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldero.corelib.widget.SlideButton;
import com.norlazo.dpzg.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as released.
   */
  private MyFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View redpackageRlView;
  private View passwordRlView;
  private View addressRlView;
  private View logoutTvView;
  private View agreementRlView;
  private View accountCancellationView;
  private View cacheRlView;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.backRl = Utils.findRequiredViewAsType(source, R.id.common_back_rl, "field 'backRl'", RelativeLayout.class);
    target.commonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'commonTitleTv'", TextView.class);
    target.commonToolbarRl = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rl, "field 'commonToolbarRl'", RelativeLayout.class);
    // Reused for each clickable view: it is looked up once, cast into the fragment field, kept in
    // its own field here and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.my_setting_redpackage_rl, "field 'mySettingRedpackageRl' and method 'onViewClicked'");
    target.mySettingRedpackageRl = Utils.castView(view, R.id.my_setting_redpackage_rl, "field 'mySettingRedpackageRl'", RelativeLayout.class);
    redpackageRlView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_password_rl, "field 'mySettingPasswordRl' and method 'onViewClicked'");
    target.mySettingPasswordRl = Utils.castView(view, R.id.my_setting_password_rl, "field 'mySettingPasswordRl'", RelativeLayout.class);
    passwordRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_address_rl, "field 'mySettingAddressRl' and method 'onViewClicked'");
    target.mySettingAddressRl = Utils.castView(view, R.id.my_setting_address_rl, "field 'mySettingAddressRl'", RelativeLayout.class);
    addressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_logout_tv, "field 'mySettingLogoutTv' and method 'onViewClicked'");
    target.mySettingLogoutTv = Utils.castView(view, R.id.my_setting_logout_tv, "field 'mySettingLogoutTv'", TextView.class);
    logoutTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mySettingVersionTv = Utils.findRequiredViewAsType(source, R.id.my_setting_version_tv, "field 'mySettingVersionTv'", TextView.class);
    target.slideButton = Utils.findRequiredViewAsType(source, R.id.my_setting_zerosale_tv, "field 'slideButton'", SlideButton.class);
    target.slideButtonNeedLogin = Utils.findRequiredViewAsType(source, R.id.my_setting_need_login_sb, "field 'slideButtonNeedLogin'", SlideButton.class);
    view = Utils.findRequiredView(source, R.id.my_setting_agreement_rl, "field 'agreementRl' and method 'onViewClicked'");
    target.agreementRl = Utils.castView(view, R.id.my_setting_agreement_rl, "field 'agreementRl'", RelativeLayout.class);
    agreementRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.my_setting_zerosale_rl = Utils.findRequiredViewAsType(source, R.id.my_setting_zerosale_rl, "field 'my_setting_zerosale_rl'", RelativeLayout.class);
    // The cancellation and cache rows have no field in the fragment; only their click listener is
    // bound.
    view = Utils.findRequiredView(source, R.id.my_account_cancellation, "method 'onViewClicked'");
    accountCancellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_cache_rl, "method 'onViewClicked'");
    cacheRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so MyFragment's background callbacks see null and skip the views.
    target.backRl = null;
    target.commonTitleTv = null;
    target.commonToolbarRl = null;
    target.mySettingRedpackageRl = null;
    target.mySettingPasswordRl = null;
    target.mySettingAddressRl = null;
    target.mySettingLogoutTv = null;
    target.mySettingVersionTv = null;
    target.slideButton = null;
    target.slideButtonNeedLogin = null;
    target.agreementRl = null;
    target.my_setting_zerosale_rl = null;

    // The listeners are removed so these views no longer reach the fragment through their
    // listeners.
    redpackageRlView.setOnClickListener(null);
    redpackageRlView = null;
    passwordRlView.setOnClickListener(null);
    passwordRlView = null;
    addressRlView.setOnClickListener(null);
    addressRlView = null;
    logoutTvView.setOnClickListener(null);
    logoutTvView = null;
    agreementRlView.setOnClickListener(null);
    agreementRlView = null;
    accountCancellationView.setOnClickListener(null);
    accountCancellationView = null;
    cacheRlView.setOnClickListener(null);
    cacheRlView = null;
  }
}
