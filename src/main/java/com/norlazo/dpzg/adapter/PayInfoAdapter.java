/*
 * Shows a list of ChannelInfo payment channels, one row per item, each with a name, a selected
 * flag and a logo. It fills three BaseAdapter hooks: onBindLayout names the row layout,
 * onCreateHolder wraps a row view in a ButterKnife-bound holder, and onBindData copies one model
 * into that holder. Logos are chosen only for the AllinPay channel, by its code.
 */
package com.norlazo.dpzg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldero.corelib.bean.ChannelInfo;
import com.norlazo.dpzg.R;

public class PayInfoAdapter extends BaseAdapter<ChannelInfo, PayInfoAdapter.ChannelInfoViewHolder> {

    public PayInfoAdapter(Context context) {
        super(context);
    }


    @Override
    protected ChannelInfoViewHolder onCreateHolder(View v) {
        return new ChannelInfoViewHolder(v);
    }

    @Override
    protected void onBindData(ChannelInfoViewHolder holder, ChannelInfo model, int position) {
        // The selected state is reapplied from the model on every bind, so a reused row never
        // keeps the previous item's check state.
        holder.checkFlag.setSelected(model.isSelectFlag());
        holder.name.setText(model.getName());
        String payChannel = model.getPayChannel();

        // Cleared first because holders are reused: a row that showed the alipay logo for code A01
        // and is rebound to an unlisted code would otherwise keep that logo.
        holder.pic.setImageDrawable(null);
        // payChannel, and for AllinPay the code, must be non-null, since switching on a null
        // String throws NullPointerException.
        switch (payChannel) {
            // Codes must match exactly, case included. An unlisted code shows no image.
            case "AllinPay":
                // Map the AllinPay channel code to its logo
                switch (model.getCode()) {
                    case "A01":
                        holder.pic.setImageResource(R.drawable.alipay);
                        break;
                    case "W06":
                        holder.pic.setImageResource(R.drawable.wxpay);
                        break;
                    case "0103":
                        holder.pic.setImageResource(R.drawable.nonghang);
                        break;
                    case "0104":
                        holder.pic.setImageResource(R.drawable.zhonghang);
                        break;
                    case "0105":
                        holder.pic.setImageResource(R.drawable.jiashe);
                        break;
                    case "0308":
                        holder.pic.setImageResource(R.drawable.zhaoshang);
                        break;
                    case "0307":
                        holder.pic.setImageResource(R.drawable.pingan);
                        break;
                    case "0102":
                        holder.pic.setImageResource(R.drawable.gonghang);
                        break;
                    case "unionpay":
                        holder.pic.setImageResource(R.drawable.unio);
                        break;
                }

                break;

        }
    }

    @Override
    protected int onBindLayout() {
        // The layout must contain views with ids pic, name and checkFlag, or building the holder's
        // binding throws.
        return R.layout.pay_info_item_layout;
    }


    class ChannelInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.checkFlag)
        TextView checkFlag;

        public ChannelInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills pic, name and checkFlag through the generated binding class, which assigns the
            // fields directly, so they cannot be private.
            ButterKnife.bind(this, itemView);
        }
    }
}
