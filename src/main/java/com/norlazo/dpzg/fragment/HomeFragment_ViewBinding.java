package com.norlazo.dpzg.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlazo.dpzg.R;

/**
 * Binds HomeFragment's annotated views and click handler. ButterKnife.bind creates it, and it is
 * the Unbinder the fragment keeps.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View view2131230781;

  private View view2131230786;

  private View view2131230784;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type, naming the
    // field in the message.
    target.appHomeMoreRl = Utils.findRequiredViewAsType(source, R.id.app_home_more_iv_rl, "field 'appHomeMoreRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.app_home_icon_iv, "field 'appHomeIconIv' and method 'onViewClicked'");
    target.appHomeIconIv = Utils.castView(view, R.id.app_home_icon_iv, "field 'appHomeIconIv'", ImageView.class);
    view2131230781 = view;
    // The debouncing listener ignores a click that follows another too quickly; all three views
    // route to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_home_more_iv, "field 'appHomeMoreIv' and method 'onViewClicked'");
    target.appHomeMoreIv = Utils.castView(view, R.id.app_home_more_iv, "field 'appHomeMoreIv'", ImageView.class);
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unReadMessageCountTv = Utils.findRequiredViewAsType(source, R.id.app_home_message_unred_tv, "field 'unReadMessageCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_home_message_iv, "field 'messageIv' and method 'onViewClicked'");
    target.messageIv = Utils.castView(view, R.id.app_home_message_iv, "field 'messageIv'", ImageView.class);
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appHomeSaleRv = Utils.findRequiredViewAsType(source, R.id.app_home_sale_rv, "field 'appHomeSaleRv'", RecyclerView.class);
    target.appHomeTitleTv = Utils.findRequiredViewAsType(source, R.id.app_home_title_tv, "field 'appHomeTitleTv'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.app_home_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBarRl = Utils.findRequiredViewAsType(source, R.id.activity_progressbar_rl, "field 'progressBarRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, so it must run only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appHomeMoreRl = null;
    target.appHomeIconIv = null;
    target.appHomeMoreIv = null;
    target.unReadMessageCountTv = null;
    target.messageIv = null;
    target.appHomeSaleRv = null;
    target.appHomeTitleTv = null;
    target.swipeRefreshLayout = null;
    target.progressBarRl = null;

    // Clearing the listeners drops their references to the fragment.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
  }
}
