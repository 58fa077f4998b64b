/*
 * Connects CommonWebViewActivity's annotated fields to views found under a root view, and sends
 * clicks on the back area, the right-side text and the right-side icon to onViewClicked. The
 * one-argument constructor uses the window's decor view as that root. unbind undoes the work by
 * clearing the fields and listeners, and may run only once.
 */
package com.norlazo.dpzg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlazo.dpzg.R;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CommonWebViewActivity target;

  /**
   * Each of the three clickable views is kept here so that unbind can remove its listener.
   */
  private View commonBackRlView;

  private View commonMoreAddTvView;

  private View commonMoreAddIvView;

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
    // Looks up every id in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, and uses the description string in the error
    // message.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    View view;
    view = Utils.findRequiredView(source, R.id.common_back_rl, "field 'commonBackRl' and method 'onViewClicked'");
    target.commonBackRl = Utils.castView(view, R.id.common_back_rl, "field 'commonBackRl'", RelativeLayout.class);
    commonBackRlView = view;
    // The debouncing listener ignores quick repeat clicks, so a double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Besides requiring the view, this checks its type and throws on a mismatch.
    target.commonBackIv = Utils.findRequiredViewAsType(source, R.id.common_back_iv, "field 'commonBackIv'", ImageView.class);
    target.commonBackTv = Utils.findRequiredViewAsType(source, R.id.common_back_tv, "field 'commonBackTv'", TextView.class);
    target.commonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'commonTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_more_add_tv, "field 'commonMoreAddTv' and method 'onViewClicked'");
    target.commonMoreAddTv = Utils.castView(view, R.id.common_more_add_tv, "field 'commonMoreAddTv'", TextView.class);
    commonMoreAddTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_more_add_iv, "field 'commonMoreAddIv' and method 'onViewClicked'");
    target.commonMoreAddIv = Utils.castView(view, R.id.common_more_add_iv, "field 'commonMoreAddIv'", ImageView.class);
    commonMoreAddIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.moreLineView = Utils.findRequiredView(source, R.id.common_more_line, "field 'moreLineView'");
    target.commonToolbarRl = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rl, "field 'commonToolbarRl'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebViewActivity target = this.target;
    // A second call fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.commonBackRl = null;
    target.commonBackIv = null;
    target.commonBackTv = null;
    target.commonTitleTv = null;
    target.commonMoreAddTv = null;
    target.commonMoreAddIv = null;
    target.moreLineView = null;
    target.commonToolbarRl = null;
    target.fragmentContainer = null;

    // Removing the listeners stops the views from holding a reference to the activity after
    // unbinding.
    commonBackRlView.setOnClickListener(null);
    commonBackRlView = null;
    commonMoreAddTvView.setOnClickListener(null);
    commonMoreAddTvView = null;
    commonMoreAddIvView.setOnClickListener(null);
    commonMoreAddIvView = null;
  }
}
