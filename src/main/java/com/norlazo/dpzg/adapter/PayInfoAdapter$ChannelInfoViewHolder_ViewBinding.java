/*
 * Fills the three view fields of a pay-channel ChannelInfoViewHolder by id from its row view when
 * constructed, and sets them back to null on unbind.
 */
package com.norlazo.dpzg.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlazo.dpzg.R;

public class PayInfoAdapter$ChannelInfoViewHolder_ViewBinding implements Unbinder {
  private PayInfoAdapter.ChannelInfoViewHolder target;

  @UiThread
  public PayInfoAdapter$ChannelInfoViewHolder_ViewBinding(PayInfoAdapter.ChannelInfoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // field name labels that error.
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.checkFlag = Utils.findRequiredViewAsType(source, R.id.checkFlag, "field 'checkFlag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayInfoAdapter.ChannelInfoViewHolder target = this.target;
    // A binding can be cleared only once; a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.name = null;
    target.checkFlag = null;
  }
}
