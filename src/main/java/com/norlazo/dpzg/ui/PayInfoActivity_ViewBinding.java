/*
 * Connects PayInfoActivity to its layout. It finds the list and the two order text views under a
 * root view and assigns them to the activity's fields, then routes clicks on the back area and the
 * pay button to gotoBack and btnPay through debouncing listeners. unbind undoes this once by
 * nulling the fields and detaching both listeners.
 */
package com.norlazo.dpzg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlazo.dpzg.R;

public class PayInfoActivity_ViewBinding implements Unbinder {
  private PayInfoActivity target;

  /**
   * Views that get click listeners, kept so unbind can detach them.
   */
  private View view2131230831;

  private View view2131230812;

  @UiThread
  public PayInfoActivity_ViewBinding(PayInfoActivity target) {
    // With only the activity given, the window's decor view is the root searched for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayInfoActivity_ViewBinding(final PayInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method in the error raised when a required view is
    // absent.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", TextView.class);
    target.orderAmount = Utils.findRequiredViewAsType(source, R.id.orderAmount, "field 'orderAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_back_rl, "method 'gotoBack'");
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPay, "method 'btnPay'");
    view2131230812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPay(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayInfoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.orderNo = null;
    target.orderAmount = null;

    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
  }
}
