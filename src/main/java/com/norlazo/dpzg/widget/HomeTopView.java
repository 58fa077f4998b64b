/*
 * A RelativeLayout that inflates app_home_top_view, keeps references to its tiles and counters,
 * and registers itself as the click listener for eleven areas. onClick finds the clicked view by
 * reference and opens a web page through IntentUtil.JumpToWebActivity, or a native activity for
 * the shop tile. The two order entries first report 2 to the optional OnClickItemCallBack. After
 * construction, callers push values in through setData, setEmptyViewLL and setUnOperateOrderCount.
 */
package com.norlazo.dpzg.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldero.corelib.callback.OnClickItemCallBack;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.util.UriParseUtil;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.ShopManagerActivity;
import com.norlazo.dpzg.util.IntentUtil;

import java.text.NumberFormat;

public class HomeTopView extends RelativeLayout implements View.OnClickListener {

    /**
     * These are the ten tiles looked up in init. onClick compares against these exact references.
     */
    LinearLayout appHomeVisitorLl;
    LinearLayout appHomeOrderLl;
    LinearLayout appHomeJinghuoLl;
    LinearLayout appHomeXiaoshouLl;
    LinearLayout appHomeShangpingLl;
    LinearLayout appHomeKehuLl;
    LinearLayout appHomeYinxiaoLl;
    LinearLayout appHomeShujuLl;
    LinearLayout appHomeZijinLl;
    LinearLayout appHomeDianpuLl;

    /**
     * Counter views filled by setData. OperateUnReadTv is the badge driven by
     * setUnOperateOrderCount.
     */
    TextView appHomeOrderNumber;
    TextView appHomeBusinessVolume;
    TextView appHomeVistorNum;
    TextView OperateUnReadTv;
    private LinearLayout emptyViewLL;
    private LinearLayout appHomeBusinessVolumeLL;
    /**
     * This stays null until setClickCallback is called, and each use checks for null.
     */
    private OnClickItemCallBack onClickItemCallBack;


    public HomeTopView(Context context) {
        this(context, null);

    }

    public HomeTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs on every construction path.
     */
    public HomeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Inflating with this as root must come before the findViewById calls, because they search
        // the inflated children.
        View.inflate(getContext(), R.layout.app_home_top_view, this);

        appHomeVisitorLl = findViewById(R.id.app_home_visitor_ll);
        appHomeOrderLl = findViewById(R.id.app_home_order_ll);
        appHomeJinghuoLl = findViewById(R.id.app_home_jinghuo_ll);
        appHomeXiaoshouLl = findViewById(R.id.app_home_xiaoshou_ll);
        appHomeShangpingLl = findViewById(R.id.app_home_shangping_ll);
        appHomeKehuLl = findViewById(R.id.app_home_kehu_ll);
        appHomeYinxiaoLl = findViewById(R.id.app_home_yinxiao_ll);
        appHomeShujuLl = findViewById(R.id.app_home_shuju_ll);
        appHomeZijinLl = findViewById(R.id.app_home_zijin_ll);
        appHomeDianpuLl = findViewById(R.id.app_home_dianpu_ll);

        appHomeOrderNumber = findViewById(R.id.app_home_order_number);
        appHomeBusinessVolume = findViewById(R.id.app_home_business_volume);
        appHomeVistorNum = findViewById(R.id.app_home_vistor_num);
        emptyViewLL = findViewById(R.id.app_home_sale_empty_ll);
        OperateUnReadTv = findViewById(R.id.app_home_xiaoshou_unread_count_tv);
        appHomeBusinessVolumeLL = findViewById(R.id.app_home_business_volume_ll);

        // Every area is bound to this same listener, and onClick tells them apart by reference.
        appHomeVisitorLl.setOnClickListener(this);
        appHomeOrderLl.setOnClickListener(this);
        appHomeJinghuoLl.setOnClickListener(this);
        appHomeXiaoshouLl.setOnClickListener(this);
        appHomeShangpingLl.setOnClickListener(this);
        appHomeKehuLl.setOnClickListener(this);
        appHomeYinxiaoLl.setOnClickListener(this);
        appHomeShujuLl.setOnClickListener(this);
        appHomeZijinLl.setOnClickListener(this);
        appHomeDianpuLl.setOnClickListener(this);
        appHomeBusinessVolumeLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user id from BaseConfigPreferences is appended as sellId to the path before
        // getWebUrl builds the address. The title is empty.
        if (v == appHomeJinghuoLl) {
            IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(
                    ApiUrlManager.WEB_PURCHASE_MANGER +
                            "&sellId=" + BaseConfigPreferences.getInstance(getContext()).getAppUserId()),
                    UriParseUtil.getCommonJson(), "", null, null, 0);

        } else if (v == appHomeXiaoshouLl) {
            // The sales tile and the order tile both report 2 to the callback, then open the same
            // order page with sellId.
            if (onClickItemCallBack != null) {
                onClickItemCallBack.onClickCallBack(2);
            }
            IntentUtil.JumpToWebActivity(getContext(),
                    ApiUrlManager.getWebUrl(ApiUrlManager.WEB_ORDER
                    + "&sellId=" + BaseConfigPreferences.getInstance(getContext()).getAppUserId()),
                    UriParseUtil.getCommonJson(), "销售管理", null, null, 0);
        } else if (v == appHomeShangpingLl) {
            // The goods and customer pages also pass a second label and a second web path to
            // JumpToWebActivity.
            IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(ApiUrlManager.WEB_GOOD_MANGER)
                    , UriParseUtil.getCommonJson(), "商品管理", "商品分类", ApiUrlManager.WEB_GOOD_CATEGORY, 0);

        } else if (v == appHomeKehuLl) {
            IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(
                    ApiUrlManager.WEB_CUSTOMER_MANAGER)
                    , UriParseUtil.getCommonJson(), "客户管理", "分类管理", ApiUrlManager.WEB_CATEGORY_MANAGER, 0);
        } else if (v == appHomeYinxiaoLl) {
            // Only this page passes 2 as the last argument; every other web jump passes 0.
            IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(ApiUrlManager.WEB_MARKET_ACTIVITY)
                    , UriParseUtil.getCommonJson(), "营销活动", null, null, 2);
        } else if (v == appHomeShujuLl) {
            //数据分析

            IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(ApiUrlManager.WEB_DATA_ANALYSIS)
                    , UriParseUtil.getCommonJson(), "数据分析", null, null, 0);
        } else if (v == appHomeZijinLl) {
            IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(ApiUrlManager.WEB_FUND_CENTER),
                    UriParseUtil.getCommonJson(), "资金中心", null, null, 0);

        } else if (v == appHomeDianpuLl) {
            // The shop tile starts ShopManagerActivity directly instead of a web page.
            getContext().startActivity(new Intent(getContext(), ShopManagerActivity.class));
        } else if (v == appHomeBusinessVolumeLL) {
            // The business volume area opens the same data analysis page as the data tile.
            IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(ApiUrlManager.WEB_DATA_ANALYSIS)
                    , UriParseUtil.getCommonJson(), "数据分析", null, null, 0);
        } else if (v == appHomeOrderLl) {
            if (onClickItemCallBack != null) {
                onClickItemCallBack.onClickCallBack(2);
            }
            IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(
                    ApiUrlManager.WEB_ORDER + "&sellId=" + BaseConfigPreferences.getInstance(getContext()).getAppUserId()),
                    UriParseUtil.getCommonJson(), "销售管理", null, null, 0);

        } else if (v == appHomeVisitorLl) {
            // This page passes null where the other pages pass UriParseUtil.getCommonJson().
            IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(ApiUrlManager.WEB_CUSTOMER_VISITOR)
                    , null, "今日访客数", null, null, 0);
        }
    }

    /**
     * This only calls the superclass; nothing is released here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Fills the three counters, formatting money through formatMoney. Exceptions are caught and
     * printed, so a failed update leaves the old text rather than crashing.
     */
    public void setData(int allCount, double allMoney, int todayVisitor) {
        try {
            // Appending "" turns the int into a String. Passing the bare int to setText would
            // treat it as a string resource id.
            appHomeOrderNumber.setText(allCount + "");
            appHomeBusinessVolume.setText(formatMoney(allMoney));
            appHomeVistorNum.setText(todayVisitor + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * visibility takes a View visibility constant. The call is ignored when the layout has no empty
     * view.
     */
    public void setEmptyViewLL(int visibility) {
        if (emptyViewLL != null) {
            emptyViewLL.setVisibility(visibility);
        }
    }

    /**
     * Uses the default-locale NumberFormat with grouping off, so the decimal mark follows the
     * device locale. With its default of at most three fraction digits, in an English locale
     * 1234567.5 becomes "1234567.5" and 12.34567 becomes "12.346".
     */
    private static String formatMoney(double number) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);//不使用千位分隔符
        return nf.format(number);
    }

    public void setUnOperateOrderCount(int unOperateCount) {
        // A count of zero or below hides the badge. For example, 3 shows "3" and 0 hides it.
        if (unOperateCount > 0) {
            OperateUnReadTv.setVisibility(VISIBLE);
            OperateUnReadTv.setText(unOperateCount + "");
        } else {
            OperateUnReadTv.setVisibility(GONE);
        }
    }


    /**
     * This replaces any earlier callback, and passing null turns the notifications off.
     */
    public void setClickCallback(OnClickItemCallBack onClickItemCallBack) {
        this.onClickItemCallBack = onClickItemCallBack;
    }
}
