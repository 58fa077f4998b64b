/*
 * Looks up each view ShopManagerActivity needs under a given root and writes it into the
 * activity's fields, failing at once when a required id is missing. Three of the views also get
 * debounced click listeners that all forward to the activity's onViewClicked. The binder keeps its
 * own references to those three views, because unbind clears the activity's fields first and still
 * has to detach the listeners afterwards. The constructor has to run once the layout exists, and
 * unbind at most once.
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

import com.veldero.corelib.widget.SimpleUserIinfoView;
import com.norlazo.dpzg.R;

/**
 * Binds ShopManagerActivity's fields to the views of activity_shop_manger and routes clicks on
 * the logo row, the submit button and the back button to onViewClicked; unbind undoes both.
 */
public class ShopManagerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mark itself done.
   */
  private ShopManagerActivity target;

  /**
   * The three click-bound views are kept so unbind can detach their listeners.
   */
  private View iconLlView;

  private View submitView;

  private View commonBackRlView;

  @UiThread
  public ShopManagerActivity_ViewBinding(ShopManagerActivity target) {
    // Searches the whole decor view, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopManagerActivity_ViewBinding(final ShopManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.commonToolbarRl = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rl, "field 'commonToolbarRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_shop_manager_icon_ll, "field 'activityShopManagerIconLl' and method 'onViewClicked'");
    // castView checks the view already found against LinearLayout, so the one lookup serves both
    // the field and the listener below.
    target.activityShopManagerIconLl = Utils.castView(view, R.id.activity_shop_manager_icon_ll, "field 'activityShopManagerIconLl'", LinearLayout.class);
    iconLlView = view;
    // All three clickable views call the same onViewClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityShopManagerIconIv = Utils.findRequiredViewAsType(source, R.id.activity_shop_manager_icon_iv, "field 'activityShopManagerIconIv'", ImageView.class);
    target.activityShopManagerShopnameEt = Utils.findRequiredViewAsType(source, R.id.activity_shop_manager_shopname_et, "field 'activityShopManagerShopnameEt'", EditText.class);
    target.userinfoView = Utils.findRequiredViewAsType(source, R.id.simple_user_info_view, "field 'userinfoView'", SimpleUserIinfoView.class);
    view = Utils.findRequiredView(source, R.id.activity_shop_manager_submit, "field 'activityShopManagerSubmit' and method 'onViewClicked'");
    target.activityShopManagerSubmit = Utils.castView(view, R.id.activity_shop_manager_submit, "field 'activityShopManagerSubmit'", TextView.class);
    submitView = view;
    // The debouncing listener ignores a tap that follows too closely on one being handled, so a
    // quick double tap on submit reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'commonTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_back_rl, "field 'commonBackRl' and method 'onViewClicked'");
    target.commonBackRl = Utils.castView(view, R.id.common_back_rl, "field 'commonBackRl'", RelativeLayout.class);
    commonBackRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userinfoViewLL = Utils.findRequiredViewAsType(source, R.id.simple_user_info_view_ll, "field 'userinfoViewLL'", LinearLayout.class);
    target.mProgressbarRl = Utils.findRequiredViewAsType(source, R.id.activity_progressbar_rl, "field 'mProgressbarRl'", RelativeLayout.class);
    target.shopMangerIntroduceEt = Utils.findRequiredViewAsType(source, R.id.activity_shop_manager_introduce_et, "field 'shopMangerIntroduceEt'", EditText.class);
    target.shopMangerNoticeEt = Utils.findRequiredViewAsType(source, R.id.activity_shop_manager_notice_et, "field 'shopMangerNoticeEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopManagerActivity target = this.target;
    // A second unbind throws. The target is cleared first, so this check catches the repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity no longer holds the views once
    // unbound.
    target.commonToolbarRl = null;
    target.activityShopManagerIconLl = null;
    target.activityShopManagerIconIv = null;
    target.activityShopManagerShopnameEt = null;
    target.userinfoView = null;
    target.activityShopManagerSubmit = null;
    target.commonTitleTv = null;
    target.commonBackRl = null;
    target.userinfoViewLL = null;
    target.mProgressbarRl = null;
    target.shopMangerIntroduceEt = null;
    target.shopMangerNoticeEt = null;

    // Listeners are removed through the binder's own references, since the activity fields were
    // just cleared; each reference is then dropped too.
    iconLlView.setOnClickListener(null);
    iconLlView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    commonBackRlView.setOnClickListener(null);
    commonBackRlView = null;
  }
}
