/*
 * Wires the views of the goods-entry screen into fields of a GoodsNewInsertActivity and routes
 * clicks on six of them to its onViewClicked method, then undoes all of it in unbind. Binding
 * happens once, in a constructor, by looking up each view id under a root view. Any id the layout
 * lacks makes the lookup throw at once, naming the field in the message. The six clickable views
 * are also kept in this object's own fields, because unbind needs them to detach the listeners.
 * Calls must go bind once, then unbind once; a second unbind throws.
 */
package com.norlazo.dpzg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlazo.dpzg.R;

public class GoodsNewInsertActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released, which unbind checks before doing anything.
     */
    private GoodsNewInsertActivity target;

    /**
     * References to the six views that got click listeners, held apart from the target's fields so
     * unbind can still reach them after it has nulled the target's fields.
     */
    private View viewCommonBackRl;
    private View viewMoreAddTv;
    private View viewUnitJian;
    private View viewUnitBao;
    private View viewIvDefined;
    private View viewSubmit;

    /**
     * Uses the window's decor view as the search root, so it only finds the views once the
     * activity's content view has been set; called earlier, the first required lookup throws.
     */
    @UiThread
    public GoodsNewInsertActivity_ViewBinding(GoodsNewInsertActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds every field by id under source, in one pass, and attaches listeners along the way; an
     * exception part-way leaves earlier fields already assigned.
     */
    @UiThread
    public GoodsNewInsertActivity_ViewBinding(final GoodsNewInsertActivity target, View source) {
        this.target = target;

        // Reused as scratch for each clickable view, which is needed both as a plain View for the
        // listener and as a typed value for the field.
        View view;
        // Fails with an exception if status_bar_view is absent; the quoted text only names the
        // field in that message.
        target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
        view = Utils.findRequiredView(source, R.id.common_back_rl, "field 'commonBackRl' and method 'onViewClicked'");
        // castView checks the found view against the declared type, so a layout change to a
        // different widget class fails here, not later in the activity.
        target.commonBackRl = Utils.castView(view, R.id.common_back_rl, "field 'commonBackRl'", RelativeLayout.class);
        viewCommonBackRl = view;
        // The debouncing listener suppresses rapid repeat clicks, so a fast double tap does not
        // run the handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six clickable views call the same handler with the clicked view, so the
                // activity must tell them apart from v itself.
                target.onViewClicked(v);
            }
        });
        // Views with no listener are found and cast in one step and are not kept in this object,
        // since unbind only nulls them on the target.
        target.commonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'commonTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.common_more_add_tv, "field 'moreAddTv' and method 'onViewClicked'");
        target.moreAddTv = Utils.castView(view, R.id.common_more_add_tv, "field 'moreAddTv'", TextView.class);
        viewMoreAddTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.commonToolbarRl = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rl, "field 'commonToolbarRl'", RelativeLayout.class);
        target.goodsNewInsertGoodpicRv = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_goodpic_rv, "field 'goodsNewInsertGoodpicRv'", RecyclerView.class);
        target.goodsNewInsertGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_goods_name, "field 'goodsNewInsertGoodsName'", EditText.class);
        target.goodsNewInsertBrandName = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_brand_name, "field 'goodsNewInsertBrandName'", EditText.class);
        target.goodsNewInsertUnitSize = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_unit_size, "field 'goodsNewInsertUnitSize'", EditText.class);
        target.goodsNewInsertGoodsCodeEt = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_goods_code_et, "field 'goodsNewInsertGoodsCodeEt'", EditText.class);
        target.goodsNewInsertSpecificationEt = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_specification_et, "field 'goodsNewInsertSpecificationEt'", EditText.class);
        target.goodsNewInsertGrossweightEt = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_grossweight_et, "field 'goodsNewInsertGrossweightEt'", EditText.class);
        target.goodsNewInsertSizeLengthEt = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_size_length_et, "field 'goodsNewInsertSizeLengthEt'", EditText.class);
        target.goodsNewInsertSizeWidthEt = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_size_width_et, "field 'goodsNewInsertSizeWidthEt'", EditText.class);
        target.goodsNewInsertSizeHeighEt = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_size_heigh_et, "field 'goodsNewInsertSizeHeighEt'", EditText.class);
        target.goodsNewInsertQgpEt = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_qgp_et, "field 'goodsNewInsertQgpEt'", EditText.class);
        target.goodsNewInsertManufactor = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_manufactor, "field 'goodsNewInsertManufactor'", EditText.class);
        target.goodsNewInsertProduct = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_product, "field 'goodsNewInsertProduct'", EditText.class);
        target.goodsNewInsertHandle = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_handle, "field 'goodsNewInsertHandle'", EditText.class);
        target.goodsNewInsertStore = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_store, "field 'goodsNewInsertStore'", EditText.class);
        target.goodsNewInsertBarcode = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_barcode, "field 'goodsNewInsertBarcode'", EditText.class);
        target.goodsNewInsertQsNumber = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_qs_number, "field 'goodsNewInsertQsNumber'", EditText.class);
        target.goodsNewInsertLicence = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_licence, "field 'goodsNewInsertLicence'", EditText.class);
        target.goodsNewInsertGoodsDesc = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_goods_desc, "field 'goodsNewInsertGoodsDesc'", EditText.class);
        // The field and the id differ in name here, as with the unit tip and type fields below;
        // renaming either side means editing this lookup.
        target.goodsNewInsertDetailEt = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_detail, "field 'goodsNewInsertDetailEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_goods_insert_unit_jian, "field 'activityGoodsInsertUnitJian' and method 'onViewClicked'");
        target.activityGoodsInsertUnitJian = Utils.castView(view, R.id.activity_goods_insert_unit_jian, "field 'activityGoodsInsertUnitJian'", ImageView.class);
        viewUnitJian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_goods_insert_unit_bao, "field 'activityGoodsInsertUnitBao' and method 'onViewClicked'");
        target.activityGoodsInsertUnitBao = Utils.castView(view, R.id.activity_goods_insert_unit_bao, "field 'activityGoodsInsertUnitBao'", ImageView.class);
        viewUnitBao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The image and the edit text bound just after it share the same "defined" suffix in both
        // their ids and their fields.
        view = Utils.findRequiredView(source, R.id.iv_defined, "field 'iv_defined' and method 'onViewClicked'");
        target.iv_defined = Utils.castView(view, R.id.iv_defined, "field 'iv_defined'", ImageView.class);
        viewIvDefined = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.et_defined = Utils.findRequiredViewAsType(source, R.id.et_defined, "field 'et_defined'", EditText.class);
        // The submit button is typed as a TextView, so the layout element for this id must be a
        // TextView or a subclass.
        view = Utils.findRequiredView(source, R.id.activity_goods_insert_submit, "field 'activityGoodsInsertSubmit' and method 'onViewClicked'");
        target.activityGoodsInsertSubmit = Utils.castView(view, R.id.activity_goods_insert_submit, "field 'activityGoodsInsertSubmit'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These ids use the goods_new_insert prefix while the fields use activityGoodsInsert; the
        // string is only for the error message and does not affect which view is found.
        target.activityGoodsInsertUnitTip = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_unit_tip, "field 'activityGoodsInsertUnitTip'", TextView.class);
        target.activityGoodsInsertTypeTv = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_goods_type_tv, "field 'activityGoodsInsertTypeTv'", TextView.class);
        target.specificationKgTv = Utils.findRequiredViewAsType(source, R.id.goods_new_insert_specification_kg_tv, "field 'specificationKgTv'", TextView.class);
        target.progressBarRl = Utils.findRequiredViewAsType(source, R.id.activity_progressbar_rl, "field 'progressBarRl'", RelativeLayout.class);
    }

    /**
     * Must run at most once; after it, the activity's bound fields are null and any access to them
     * throws NullPointerException.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local and clears the field before the rest of the work, so a
        // repeat call fails the check below even if this one throws part-way.
        GoodsNewInsertActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor assigned, so the activity stops holding view
        // references once it no longer needs them.
        target.statusBarView = null;
        target.commonBackRl = null;
        target.commonTitleTv = null;
        target.moreAddTv = null;
        target.commonToolbarRl = null;
        target.goodsNewInsertGoodpicRv = null;
        target.goodsNewInsertGoodsName = null;
        target.goodsNewInsertBrandName = null;
        target.goodsNewInsertUnitSize = null;
        target.goodsNewInsertGoodsCodeEt = null;
        target.goodsNewInsertSpecificationEt = null;
        target.goodsNewInsertGrossweightEt = null;
        target.goodsNewInsertSizeLengthEt = null;
        target.goodsNewInsertSizeWidthEt = null;
        target.goodsNewInsertSizeHeighEt = null;
        target.goodsNewInsertQgpEt = null;
        target.goodsNewInsertManufactor = null;
        target.goodsNewInsertProduct = null;
        target.goodsNewInsertHandle = null;
        target.goodsNewInsertStore = null;
        target.goodsNewInsertBarcode = null;
        target.goodsNewInsertQsNumber = null;
        target.goodsNewInsertLicence = null;
        target.goodsNewInsertGoodsDesc = null;
        target.goodsNewInsertDetailEt = null;
        target.activityGoodsInsertUnitJian = null;
        target.activityGoodsInsertUnitBao = null;
        target.iv_defined = null;
        target.et_defined = null;
        target.activityGoodsInsertSubmit = null;
        target.activityGoodsInsertUnitTip = null;
        target.activityGoodsInsertTypeTv = null;
        target.specificationKgTv = null;
        target.progressBarRl = null;

        // Each listener is detached before the reference is dropped, since the call needs the
        // reference; this also stops the anonymous listeners from keeping the target reachable
        // through the views.
        viewCommonBackRl.setOnClickListener(null);
        viewCommonBackRl = null;
        viewMoreAddTv.setOnClickListener(null);
        viewMoreAddTv = null;
        viewUnitJian.setOnClickListener(null);
        viewUnitJian = null;
        viewUnitBao.setOnClickListener(null);
        viewUnitBao = null;
        viewIvDefined.setOnClickListener(null);
        viewIvDefined = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
