/*
 * A popup built from popup_good_insert with eleven text views. Tapping one passes the view and its
 * text to the ItemClickListener, then closes the popup.
 */
package com.norlazo.dpzg.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlazo.dpzg.R;
import com.norlazo.dpzg.listener.ItemClickListener;

import razerdp.basepopup.BasePopupWindow;

public class UnitPopup extends BasePopupWindow implements View.OnClickListener{

    private ItemClickListener itemClickListener;

    /**
     * The listener may be null; a click then only dismisses the popup.
     */
    public UnitPopup(Context context, ItemClickListener listener){
        super(context);
        itemClickListener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_good_insert);
    }

    @Override
    protected View onCreateAnimateView() {
        // The click listeners are set in this hook before the superclass's animate view is
        // returned.
        findViewById(R.id.tv_unit_1).setOnClickListener(this);
        findViewById(R.id.tv_unit_2).setOnClickListener(this);
        findViewById(R.id.tv_unit_3).setOnClickListener(this);
        findViewById(R.id.tv_unit_4).setOnClickListener(this);
        findViewById(R.id.tv_unit_5).setOnClickListener(this);
        findViewById(R.id.tv_unit_6).setOnClickListener(this);
        findViewById(R.id.tv_unit_7).setOnClickListener(this);
        findViewById(R.id.tv_unit_8).setOnClickListener(this);
        findViewById(R.id.tv_unit_9).setOnClickListener(this);
        findViewById(R.id.tv_unit_10).setOnClickListener(this);
        findViewById(R.id.tv_unit_11).setOnClickListener(this);
        return super.onCreateAnimateView();
    }


    @Override
    public void onClick(View v) {
        // The cast holds because only the tv_unit views are registered with this listener.
        TextView textView = (TextView) v;
        if (itemClickListener != null){
            itemClickListener.onItemClick(v, textView.getText());
        }
        // The popup is dismissed after the callback, whether or not a listener is set.
        dismiss();
    }
}
