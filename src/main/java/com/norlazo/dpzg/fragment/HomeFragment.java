package com.norlazo.dpzg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.veldero.baselib.base.ServerResult;
import com.veldero.corelib.base.BaseFragment;
import com.veldero.corelib.base.adapter.CommonDataListAdapter;
import com.veldero.corelib.base.adapter.WrapWrongLinearLayoutManger;
import com.veldero.corelib.bean.MessageCenterBean;
import com.veldero.corelib.bean.ShopBusinessStaticBean;
import com.veldero.corelib.bean.ShopGoodTopBean;
import com.veldero.corelib.bean.ShopStatisticsBean;
import com.veldero.corelib.bean.UserInfoBean;
import com.veldero.corelib.callback.OnClickItemCallBack;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.listener.OnClickViewListener;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.ThreadUtil;
import com.veldero.corelib.util.UriParseUtil;
import com.veldero.corelib.widget.CommonHomeMoreView;
import com.veldero.corelib.widget.CustomPopWindow;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.ShopManagerActivity;
import com.norlazo.dpzg.ui.WeChatCaptureActivity;
import com.norlazo.dpzg.util.BadgeUtil;
import com.norlazo.dpzg.util.IntentUtil;
import com.norlazo.dpzg.util.JpushUtil;
import com.norlazo.dpzg.util.ShareUtil;
import com.norlazo.dpzg.widget.HomeBottomView;
import com.norlazo.dpzg.widget.HomeTopView;

import java.util.List;

/**
 * Home screen showing the shop title and logo, a header with sales statistics, the top-goods list
 * and the unread-message badge. Each load runs on a worker thread and applies its results on the
 * main thread. The header reports taps back through onClickItemCallBack.
 */
public class HomeFragment extends BaseFragment implements OnClickItemCallBack {
    @BindView(R.id.app_home_icon_iv)
    ImageView appHomeIconIv;
    @BindView(R.id.app_home_message_iv)
    ImageView messageIv;
    @BindView(R.id.app_home_sale_rv)
    RecyclerView appHomeSaleRv;
    @BindView(R.id.app_home_more_iv)
    ImageView appHomeMoreIv;
    @BindView(R.id.app_home_title_tv)
    TextView appHomeTitleTv;
    @BindView(R.id.app_home_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.app_home_more_iv_rl)
    RelativeLayout appHomeMoreRl;
    @BindView(R.id.activity_progressbar_rl)
    RelativeLayout progressBarRl;
    private CommonDataListAdapter commonDataListAdapter;
    private HomeTopView homeTopView;
    private HomeBottomView homeBottomView;
    private String shopName;
    private String shopLogo;
    Unbinder unbinder;
    /**
     * Set once the push alias has been registered, so later reloads of the user info never
     * register it again while this fragment instance lives.
     */
    private boolean isAddJPushAlias = false;
    //消息中心
    @BindView(R.id.app_home_message_unred_tv)
    TextView unReadMessageCountTv;
    /**
     * Set when the message center is opened. onResume then reloads only the message counts and the
     * push unread count, and clears the flag so this happens once per return.
     */
    private boolean refreshMessageServer = false;
    /**
     * Set by the header callback with code 2; onResume then reloads only the business statistics.
     */
    private boolean refreshMessageXSGL = false;//专供销售管理是否刷新
    /**
     * These two counts together make up the app badge. Each keeps its last value when a later
     * request fails, so the badge sum can mix fresh and earlier data.
     */
    private int unOperateOrderCount = 0;//待操作的订单
    private int totalUnrendMessageCount = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_home_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        appHomeSaleRv.setLayoutManager(new WrapWrongLinearLayoutManger(getContext()));
        commonDataListAdapter = new CommonDataListAdapter(null);
        appHomeSaleRv.setAdapter(commonDataListAdapter);
        homeTopView = new HomeTopView(getContext());
        homeTopView.setClickCallback(this);
        commonDataListAdapter.addHeaderView(homeTopView);
        // Both initData and getUserInfo fetch the user info; getUserInfo only stores the ERP flag.
        initData(true);
        getUserInfo();
        requestMessageCenterData(true, true);

        // Pull-to-refresh repeats the full load with the overlay. The spinner is stopped inside
        // initData's main-thread callback, whatever the outcome.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(true);
                requestMessageCenterData(true, true);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("======", "======onresume");
        if (refreshMessageServer) {
            refreshMessageServer = false;
            requestMessageCenterData(true, false);
            JpushUtil.requestUnReadCount(getContext(), BadgeUtil.notifactionId);
        }
        if (refreshMessageXSGL) {
            refreshMessageXSGL = false;
            requestMessageCenterData(false, true);
        }
    }

    /**
     * Fetches user info, top goods and shop statistics one after another on one worker thread,
     * then applies all three together on the main thread. With isLoadDialog true the overlay is
     * shown, and it is hidden when the results arrive, whether or not they succeeded.
     */
    public void initData(boolean isLoadDialog) {

        if (isLoadDialog) {
            // unbind sets the bound views to null, so this one is checked before use.
            if (progressBarRl != null) {
                progressBarRl.setVisibility(View.VISIBLE);
            }
        }

        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                final ServerResult<UserInfoBean> userInfo = NetApiUtil.getUserInfo();
                final ServerResult<ShopGoodTopBean> goodsTop = NetApiUtil.getShopGoodsTop();
                final ServerResult<ShopStatisticsBean> shopStatictics = NetApiUtil.getShopStatictics();
                Global.runInMainThread(new Runnable() {
                    @Override
                    public void run() {

                        // The callback can run after onDestroyView has cleared the bindings, hence
                        // these two checks.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (progressBarRl != null) {
                            progressBarRl.setVisibility(View.GONE);
                        }
                        // With the view gone (and the fragment maybe detached) nothing is left to show.
                        if (appHomeTitleTv == null) {
                            return;
                        }

                        if (userInfo != null && userInfo.isRequestSuccess() && userInfo.getResultBean() != null) {
                            UserInfoBean.DataBean data = userInfo.getResultBean().getData();
                            if (data != null) {
                                shopName = data.getName();


                                // Saved before the redirect below, so the flag is stored even when
                                // the shop has no name.
                                BaseConfigPreferences.getInstance(getContext()).setAppZeroSaleFlag(data.getZeroSaleFlag());

                                String account = data.getAccount();

                                shopLogo = data.getLogo();
                                int id = data.getId();

                                //极光推送用于单对单推送
                                if (!isAddJPushAlias) {
                                    isAddJPushAlias = true;
                                    JPushInterface.setAlias(getContext(), id, account);
                                }

                                if (!TextUtils.isEmpty(shopLogo)) {
                                    Glide.with(getContext()).load(shopLogo).into(appHomeIconIv);
                                }

                                BaseConfigPreferences.getInstance(getContext()).setAppUserId(id);

                                if (!TextUtils.isEmpty(shopName)) {
                                    appHomeTitleTv.setText(shopName);
                                } else {
                                    Intent intent = new Intent(getContext(), ShopManagerActivity.class);
                                    intent.putExtra("isShowBack", false);
                                    startActivity(intent);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        } else {
                            // Any other failure leaves the title, logo and stored values as they
                            // were.
                            if (userInfo != null && userInfo.getResultCode() == 10005) {//没有店铺资料
                                Intent intent = new Intent(getContext(), ShopManagerActivity.class);
                                intent.putExtra("isShowBack", false);
                                startActivity(intent);
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }

                        }

                        // The header only changes when the whole result chain is non-null;
                        // otherwise the previous numbers stay.
                        if (shopStatictics != null && shopStatictics.isRequestSuccess() && shopStatictics.getResultBean() != null) {
                            ShopStatisticsBean.DataBean data = shopStatictics.getResultBean().getData();
                            if (data != null) {
                                double saleOrderAmount = data.getSaleOrderAmount();
                                int saleOrderCount = data.getSaleOrderCount();
                                int todayVisitCount = data.getTodayVisitCount();
                                if (homeTopView != null) {
                                    homeTopView.setData(saleOrderCount, saleOrderAmount, todayVisitCount);
                                }
                            }
                        }

                        if (goodsTop != null && goodsTop.isRequestSuccess() && goodsTop.getResultBean() != null) {
                            List<ShopGoodTopBean.DataBean> data = goodsTop.getResultBean().getData();
                            if (data != null && data.size() > 0) {
                                commonDataListAdapter.setNewData(data);
                                // The footer is created and added only while homeBottomView is
                                // null (no footer shown), so repeated successful reloads do not
                                // stack footers.
                                if (homeBottomView == null) {
                                    homeBottomView = new HomeBottomView(getContext());
                                    commonDataListAdapter.addFooterView(homeBottomView);
                                }
                                homeTopView.setEmptyViewLL(View.GONE);
                            } else {
                                homeTopView.setEmptyViewLL(View.VISIBLE);
                                commonDataListAdapter.removeAllFooterView();
                                homeBottomView = null;
                            }
                        } else {
                            homeTopView.setEmptyViewLL(View.VISIBLE);
                            commonDataListAdapter.removeAllFooterView();
                            homeBottomView = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Re-entering the tab reloads without the progress overlay.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        initData(false);
    }

    /**
     * Stores the ERP flag as the string "true" or "false". Any failure or a status other than 1
     * stores "false"; a null result leaves the previous value untouched.
     */
    private void getUserInfo() {
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                final ServerResult<UserInfoBean> userInfo = NetApiUtil.getUserInfo();
                Global.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo == null)
                            return;
                        if (userInfo.isRequestSuccess() && userInfo.getResultBean() != null && userInfo.getResultBean().getData() != null
                                && userInfo.getResultBean().getData().getErpStatus() == 1) {
                            BaseConfigPreferences.getInstance(getContext()).setParamsKeyAndValue("ERP_STATUS", "true");
                        } else {
                            BaseConfigPreferences.getInstance(getContext()).setParamsKeyAndValue("ERP_STATUS", "false");
                        }
                    }
                });
            }
        });
    }

    /**
     * Expects datas[0] as the shop name and datas[1] as the icon URL. With fewer than two entries
     * the index throws inside the try and nothing changes; an empty entry keeps the current value.
     */
    @Override
    public void setData(String... datas) {
        super.setData(datas);
        try {
            String shopName = datas[0];
            String iconUrl = datas[1];

            if (!TextUtils.isEmpty(shopName)) {
                this.shopName = shopName;
                appHomeTitleTv.setText(shopName);
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                this.shopLogo = iconUrl;
                Glide.with(getContext()).load(iconUrl).into(appHomeIconIv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.app_home_icon_iv, R.id.app_home_more_iv, R.id.app_home_message_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_home_icon_iv:
                // Request code 3000 only shows up in the log in onActivityResult.
                startActivityForResult(new Intent(getContext(), WeChatCaptureActivity.class), 3000);
                break;
            case R.id.app_home_more_iv:
                CommonHomeMoreView commonHomeMoreView = new CommonHomeMoreView(getContext());
                commonHomeMoreView.setType(2);

                new CustomPopWindow.PopupWindowBuilder(getContext())
                        .setView(commonHomeMoreView)
                        .enableBackgroundDark(true)
                        .create()
                        .showAsDropDown(appHomeMoreIv, 0, 0)
                        .setOnItemClickListener(new OnClickViewListener() {
                            @Override
                            public void OnClickViewclick(int position) {
                                // Read at click time from the value initData stored. The shared
                                // link is WEB_SHOP_LINK followed by the id, so id 42 gives
                                // WEB_SHOP_LINK + "42".
                                int appUserId = BaseConfigPreferences.getInstance(getContext()).getAppUserId();
                                // Position 0 shares a QR code, 1 shares the link, 2 opens the
                                // scanner; any other position does nothing.
                                if (position == 0) {
                                    ShareUtil.shopQrCode(getContext(), shopName, ApiUrlManager.WEB_SHOP_LINK + appUserId, shopLogo, progressBarRl);
                                } else if (position == 1) {
                                    ShareUtil.shopLink(getContext(), 0, shopName, ApiUrlManager.WEB_SHOP_LINK + appUserId, shopLogo, progressBarRl);
                                } else if (position == 2) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WeChatCaptureActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }

                            }
                        });
                break;
            case R.id.app_home_message_iv: {
                // Set before leaving, so that coming back here triggers the message refresh in
                // onResume.
                refreshMessageServer = true;
                IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(ApiUrlManager.WEB_MESSAGE_CENTER), UriParseUtil.getCommonJson(),
                        "", null, null, 1);
            }
            break;
        }
    }

    /**
     * The two flags are passed through to NetApiUtil; both requests run in sequence on one worker
     * thread.
     */
    private void requestMessageCenterData(boolean isrequestMessageData, boolean isrequestStatics) {
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                final ServerResult<MessageCenterBean> messageCenter = NetApiUtil.getMessageCenter(isrequestMessageData);
                final ServerResult<ShopBusinessStaticBean> shopBusinessStatics = NetApiUtil.getShopBusinessStatics(isrequestStatics);

                Global.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // With the view gone (and the fragment maybe detached) nothing is left to show.
                        if (unReadMessageCountTv == null) {
                            return;
                        }

                        if (messageCenter != null && messageCenter.isRequestSuccess() && messageCenter.getResultBean() != null) {
                            MessageCenterBean.DataBean messageData = messageCenter.getResultBean().getData();
                            if (messageData != null) {
                                int activity = messageData.getUnReadActivityMessageCount();
                                int order = messageData.getUnReadOrderMessageCount();
                                // The unread badge shows the sum of both kinds, e.g. 2 activity +
                                // 4 order messages shows 6.
                                totalUnrendMessageCount = activity + order;

                                if (totalUnrendMessageCount > 0) {
                                    unReadMessageCountTv.setVisibility(View.VISIBLE);
                                    unReadMessageCountTv.setText(totalUnrendMessageCount + "");
                                } else {
                                    unReadMessageCountTv.setVisibility(View.GONE);
                                }

                            } else {
                                unReadMessageCountTv.setVisibility(View.GONE);
                            }
                        }

                        // A failed request leaves both the header and the cached pending-order
                        // count unchanged.
                        if (shopBusinessStatics != null && shopBusinessStatics.getResultBean() != null && shopBusinessStatics.isRequestSuccess()) {
                            ShopBusinessStaticBean resultBean = shopBusinessStatics.getResultBean();

                            if (resultBean.getDataBean() != null) {
                                unOperateOrderCount = resultBean.getDataBean().getUnOperateOrderCount();
                                homeTopView.setUnOperateOrderCount(unOperateOrderCount);
                            } else {
                                homeTopView.setUnOperateOrderCount(0);
                            }
                        }
                        // Runs even when both requests fail, using the cached counts: 3 pending
                        // orders plus 6 unread messages sets the badge to 9.
                        JpushUtil.setBadgeNum(getContext(), BadgeUtil.notifactionId, unOperateOrderCount + totalUnrendMessageCount);
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("======", "======onActivityResult-requestCode44444444555:" + requestCode + "--resultCode:" + resultCode);
    }

    /**
     * Lets the host mark that the message counts should be reloaded on the next onResume.
     */
    public void setRefreshMessageServer(boolean refreshMessageServer) {
        this.refreshMessageServer = refreshMessageServer;
    }

    /**
     * obj[0] must be an Integer, or the cast throws; only code 2 marks the sales-management
     * refresh.
     */
    @Override
    public void onClickCallBack(Object... obj) {
        if ((int) obj[0] == 2) {//专供的销售管理
            refreshMessageXSGL = true;
        }
    }
}
