/*
 * Binds ShopGoodTopBean.DataBean goods entries to rows showing photo, title, spec, stock and sales
 * volume. Rows at positions 1, 2 and 3 show a rank flag image, and every other row hides it. Stock
 * and sales text come from string resources formatted with the count, followed by the base unit
 * name.
 */
package com.veldero.corelib.base.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldero.corelib.R;
import com.veldero.corelib.bean.ShopGoodTopBean;
import com.veldero.corelib.util.LogUtils;

import java.util.List;

public class CommonDataListAdapter extends BaseAdapter<ShopGoodTopBean.DataBean, BaseViewHolder> {

    /**
     * layoutResId is ignored here; the fixed common_home_data_item layout is always used.
     */
    public CommonDataListAdapter(int layoutResId, @Nullable List<ShopGoodTopBean.DataBean> data) {
        super(R.layout.common_home_data_item, data);
    }

    public CommonDataListAdapter(@Nullable List<ShopGoodTopBean.DataBean> data) {
        super(R.layout.common_home_data_item, data);
    }

    /**
     * Unlike the other two constructors, this one inflates the layout it is given.
     */
    public CommonDataListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGoodTopBean.DataBean item, int pos) {
        ImageView ivPic = helper.getView(R.id.home_item_pic_iv);
        ImageView ivFlag = helper.getView(R.id.home_item_flag_iv);
        TextView tvTitle = helper.getView(R.id.home_item_title_tv);
        TextView tvUnit = helper.getView(R.id.home_item_unit_tv);
        TextView tvStore = helper.getView(R.id.home_item_store_tv);
        TextView tvSale = helper.getView(R.id.home_item_sale_tv);
        LogUtils.e("======", "======pos:" + pos);
        Glide.with(mContext).load(item.getDefaultPhoto()).into(ivPic);
        // Positions 1 to 3 select flag drawables _1 to _3; any other position, such as 0 or 4,
        // sets the flag GONE, which also clears a flag left on a recycled row.
        if (pos == 1) {
            ivFlag.setVisibility(View.VISIBLE);
            ivFlag.setBackgroundResource(R.drawable.corelib_shoptop_item_1);
        } else if (pos == 2) {
            ivFlag.setVisibility(View.VISIBLE);
            ivFlag.setBackgroundResource(R.drawable.corelib_shoptop_item_2);
        } else if (pos == 3) {
            ivFlag.setVisibility(View.VISIBLE);
            ivFlag.setBackgroundResource(R.drawable.corelib_shoptop_item_3);
        } else {
            ivFlag.setVisibility(View.GONE);
        }
        // Title is the brand name in brackets followed by the goods name: brand "B" with name
        // "Tea" gives "[B]Tea".
        tvTitle.setText("[" + item.getBrandName() + "]" + item.getName());
        tvUnit.setText("" + item.getSpec());
        // A stock of zero or below is shown as "0", so a negative count is never displayed.
        if (item.getGoodsStock() > 0) {
            tvStore.setText(mContext.getString(R.string.app_goods_store, "" + item.getGoodsStock()) + item.getBaseUnitName());
        } else tvStore.setText(mContext.getString(R.string.app_goods_store, "0") + item.getBaseUnitName());
        // Sales volume is shown unchanged, followed by the unit name.
        tvSale.setText(mContext.getString(R.string.app_goods_sale, "" + item.getSalesVolume()) + item.getBaseUnitName());

    }
}
