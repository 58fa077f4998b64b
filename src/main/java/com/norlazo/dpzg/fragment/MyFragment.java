/*
 * Builds the account settings screen: it inflates the layout, binds its views, and sets up two
 * switches, the logout entry and the version label from stored preferences. Switch changes are
 * sent, and user info is fetched, on a worker thread through ThreadUtil, and the results are
 * applied on the main thread through Global.runInMainThread. Each such callback checks a bound
 * view for null first, because onDestroyView unbinds and nulls the fields while a request may
 * still be running. Taps on the setting rows all go through onViewClicked, which opens web pages,
 * clears web caches, logs out or starts account cancellation. Each onEnter and doRefresh fetches
 * the user info again to update the zero-sale row and switch.
 */
package com.norlazo.dpzg.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.veldero.baselib.base.ServerResult;
import com.veldero.corelib.base.BaseFragment;
import com.veldero.corelib.bean.UserInfoBean;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.MessageUtils;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.ThreadUtil;
import com.veldero.corelib.util.UriParseUtil;
import com.veldero.corelib.widget.SlideButton;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.CommonWebViewActivity;
import com.norlazo.dpzg.ui.LoginActivity;
import com.norlazo.dpzg.util.IntentUtil;

import java.lang.reflect.Field;

public class MyFragment extends BaseFragment {
    @BindView(R.id.common_toolbar_rl)
    RelativeLayout commonToolbarRl;
    @BindView(R.id.common_back_rl)
    RelativeLayout backRl;
    @BindView(R.id.common_title_tv)
    TextView commonTitleTv;
    @BindView(R.id.my_setting_redpackage_rl)
    RelativeLayout mySettingRedpackageRl;  //我的红包
    @BindView(R.id.my_setting_password_rl)
    RelativeLayout mySettingPasswordRl;   //密码设置
    @BindView(R.id.my_setting_address_rl)
    RelativeLayout mySettingAddressRl;    //地址管理
    @BindView(R.id.my_setting_logout_tv)
    TextView mySettingLogoutTv;  //退出登录
    @BindView(R.id.my_setting_version_tv)
    TextView mySettingVersionTv;  //版本号
    /**
     * Bound to my_setting_zerosale_tv; the switch is checked when the stored zero-sale flag is 0.
     */
    @BindView(R.id.my_setting_zerosale_tv) //0元销售
    SlideButton slideButton;

    @BindView(R.id.my_setting_need_login_sb)
    SlideButton slideButtonNeedLogin; //需要登录
    @BindView(R.id.my_setting_agreement_rl)
    RelativeLayout agreementRl; //注册协议
    /**
     * Row that holds the zero-sale switch; getUserInfo hides it when the server reports an
     * erpStatus of 1.
     */
    @BindView(R.id.my_setting_zerosale_rl)
    RelativeLayout my_setting_zerosale_rl;

    /**
     * Binding made in onCreateView and released in onDestroyView; after release every bound field
     * above is null.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_home_my, container, false);
        unbinder = ButterKnife.bind(this, view);
        backRl.setVisibility(View.GONE);
        commonTitleTv.setText("我的");
        // An empty or missing token counts as logged out, so the logout entry shows only when a
        // token is stored; logging out writes an empty token.
        String userToken = BaseConfigPreferences.getInstance(getContext()).getUserToken();

        if (!TextUtils.isEmpty(userToken)) {
            mySettingLogoutTv.setVisibility(View.VISIBLE);
        } else {
            mySettingLogoutTv.setVisibility(View.GONE);
        }

        //零售标志为0时开关显示为打开
        if (BaseConfigPreferences.getInstance(getContext()).getZeroSaleFlag() == 0) {
            slideButton.setChecked(true);
        } else {
            slideButton.setChecked(false);
        }
        // Both switches get the same five colors; what each argument means is defined by
        // SlideButton.
        slideButton.setSmallCircleModel(Color.parseColor("#4AC1A1"), Color.parseColor("#4AC1A1"),
                Color.parseColor("#EAEAEA"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
        slideButton.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChangeListener(final boolean isChecked) {
                LogUtils.e("======", "======isChecked:" + isChecked);
                // The switch stays disabled while the request runs, so a second change cannot be
                // sent before the first answer arrives; the main-thread callback enables it again.
                slideButton.setEnabled(false);
                ThreadUtil.executeMore(new Runnable() {
                    @Override
                    public void run() {
                        // Returns its result directly, so it is called here on the worker thread
                        // rather than on the main thread.
                        final ServerResult dataStringBeanServerResult = NetApiUtil.postZeroSaleFlag(isChecked);
                        Global.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null result shows no message; only an explicit failure shows
                                // the server text. The switch is not moved back, so it keeps the
                                // position the user chose. Nothing is shown once the view is gone.
                                if (slideButton == null) {
                                    return;
                                }
                                if (dataStringBeanServerResult != null && !dataStringBeanServerResult.isRequestSuccess()) {
                                    MessageUtils.show(getContext(), dataStringBeanServerResult.getCsResult().getResultMessage());
                                }
                                slideButton.setEnabled(true);
                            }
                        });
                    }
                });
            }
        });

        // The switch starts from the locally stored value, not from the server.
        boolean isNeedLogin = BaseConfigPreferences.getInstance(Global.getContext()).isNeedLogin();
        slideButtonNeedLogin.setChecked(isNeedLogin);

        slideButtonNeedLogin.setSmallCircleModel(Color.parseColor("#4AC1A1"), Color.parseColor("#4AC1A1"),
                Color.parseColor("#EAEAEA"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
        slideButtonNeedLogin.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChangeListener(boolean isChecked) {
                // Unlike the zero-sale switch, this one stays enabled while the request runs.
                ThreadUtil.executeMore(new Runnable() {
                    @Override
                    public void run() {
                        //如果接口不通取消
                        int resultCode = NetApiUtil.isNeedLogin(isChecked);
                        // Only 200 is accepted; any other code undoes the change on screen.
                        if (resultCode != 200) {
                            // moved back on the main thread, unless the view is gone by then
                            Global.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (slideButtonNeedLogin != null) {
                                        slideButtonNeedLogin.setChecked(!isChecked);
                                    }
                                }
                            });
                        }
                        // Stores the position actually in effect: turning the switch on and
                        // getting 500 stores false, which matches the switch moved back to off.
                        // This write runs on the worker thread, so it may land before the switch
                        // is moved back.
                        BaseConfigPreferences.getInstance(Global.getContext()).setIsNeedLogin(resultCode == 200 ? isChecked : !isChecked);
                    }
                });



            }
        });
        try {
            // Shown as V plus versionName; if the package lookup throws, the label keeps its
            // layout text and the error is only printed.
            String versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            mySettingVersionTv.setText("V" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The user info is fetched again each time the page is entered.
        getUserInfo();
    }

    @Override
    public void doRefresh() {
        super.doRefresh();
        getUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field; the background callbacks test for those nulls before touching
        // views.
        unbinder.unbind();
    }

    /**
     * One handler for seven views; the binding class attaches it to each of these ids.
     */
    @OnClick({R.id.my_setting_redpackage_rl, R.id.my_setting_password_rl, R.id.my_setting_address_rl,
            R.id.my_setting_logout_tv, R.id.my_setting_agreement_rl, R.id.my_account_cancellation,
            R.id.my_setting_cache_rl})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.my_setting_redpackage_rl: //我的红包
                // The red packet and address pages resolve their paths through getWebUrl and
                // receive the common JSON from UriParseUtil.
                IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(ApiUrlManager.WEB_MY_RED_PACKET),
                        UriParseUtil.getCommonJson(), "我的红包", null, null, 0);
                break;
            case R.id.my_setting_password_rl:  //密码设置
                // The intent is built by hand: page settings go into a Bundle stored under
                // KEY_BUNDLE, and the URL constant is used as it is, without getWebUrl.
                intent = new Intent(getContext(), CommonWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(CommonWebViewActivity.KEY_LOADURL, ApiUrlManager.WEB_SET_PASSWORD);
                bundle.putString(CommonWebViewActivity.KEY_ANDROID2JS, UriParseUtil.getCommonJson());
                bundle.putString(CommonWebViewActivity.KEY_TITLE, "密码设置");
                intent.putExtra(CommonWebViewActivity.KEY_BUNDLE, bundle);
                startActivity(intent);
                break;
            case R.id.my_setting_address_rl:  //地址管理
                // Also passes a second label with its own URL and a last argument of 1, where the
                // other web pages pass null, null and 0.
                IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.getWebUrl(ApiUrlManager.WEB_ADDRESS_MANAGER),
                        UriParseUtil.getCommonJson(), "地址管理", "添加地址", ApiUrlManager.WEB_ADDRESS_ADD_MANAGER, 1);

                break;
            case R.id.my_setting_agreement_rl: //注册协议
                // The agreement page gets no JSON payload.
                IntentUtil.JumpToWebActivity(getContext(), ApiUrlManager.WEB_USER_AGREEMENT,
                        null, "用户注册协议和隐私政策", null, null, 0);
                break;
            case R.id.my_setting_cache_rl://清除缓存
                // Data is cleared only from the positive button; the negative button just closes
                // the dialog.
                AlertDialog dialog = new AlertDialog.Builder(requireContext())
                        .setTitle("清除缓存")
                        .setMessage("请确认是否需要清除全部缓存")
                        .setPositiveButton("确定", (di, i) -> {
                            WebStorage.getInstance().deleteAllData();
                            // CookieSyncManager needs an instance before getInstance().sync() can
                            // be called on the older-release path.
                            CookieSyncManager.createInstance(requireActivity().getApplicationContext());
                            CookieManager cookieManager = CookieManager.getInstance();
                            // From Lollipop on, cookie changes are written out with flush();
                            // before it they are synced through CookieSyncManager.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                cookieManager.removeSessionCookies(null);
                                cookieManager.removeAllCookie();
                                cookieManager.flush();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    cookieManager.removeSessionCookies(null);
                                }
                                cookieManager.removeAllCookie();
                                CookieSyncManager.getInstance().sync();
                            }
                            di.cancel();
                        }).setNegativeButton("取消", (di, i) -> di.cancel()).show();
                // Runs after show(), because the dialog creates its title and message views only
                // once it is shown. The private fields mAlert, mTitleView and mMessageView are
                // read by reflection; if a field is not found, the dialog keeps its default colors
                // and the stack trace is printed.
                try {
                    // 通过反射修改对话框标题和内容的颜色
                    Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                    mTitle.setAccessible(true);
                    TextView mTitleView = (TextView) mTitle.get(mAlertController);
                    mTitleView.setTextColor(Color.BLACK);

                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextColor(Color.RED);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.my_setting_logout_tv:  //退出登录
                // The user id is read before the token is cleared and is used to delete the JPush
                // alias for that id.
                int appUserId = BaseConfigPreferences.getInstance(getContext()).getAppUserId();
                JPushInterface.deleteAlias(getContext(), appUserId);
                BaseConfigPreferences.getInstance(getContext()).setUserToken("");
                // The login screen is started before finishActivity is called on this page.
                startActivity(new Intent(getContext(), LoginActivity.class));
                finishActivity();
                break;
            case R.id.my_account_cancellation:  //注销账号
                // Cancellation does not clear the token here; it only opens LoginActivity with the
                // CANCELLATION extra set to true.
                Intent cancellationIntent = new Intent(getContext(), LoginActivity.class);
                cancellationIntent.putExtra("CANCELLATION", true);
                startActivity(cancellationIntent);
                break;
        }
    }


    /**
     * The user info is fetched on a worker thread and applied on the main thread. A null result,
     * or one that arrives after the view is gone, changes nothing. An erpStatus of 1 hides the
     * zero-sale row and stores ERP_STATUS as the string "true". Any failure or other status stores
     * "false" and shows the row.
     */
    private void getUserInfo() {
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {

                // Called on the worker thread; the result reaches the main-thread task as a final
                // local.
                final ServerResult<UserInfoBean> userInfo = NetApiUtil.getUserInfo();
                Global.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo == null || my_setting_zerosale_rl == null) {
                            return;
                        }
                        if (userInfo.isRequestSuccess() && userInfo.getResultBean() != null && userInfo.getResultBean().getData() != null
                                && userInfo.getResultBean().getData().getErpStatus() == 1) {
                            my_setting_zerosale_rl.setVisibility(View.GONE);
                            BaseConfigPreferences.getInstance(getContext()).setParamsKeyAndValue("ERP_STATUS", "true");
                        } else {
                            BaseConfigPreferences.getInstance(getContext()).setParamsKeyAndValue("ERP_STATUS", "false");
                            my_setting_zerosale_rl.setVisibility(View.VISIBLE);
                        }
                        // The switch is updated only for a successful result with data. The
                        // server's flag is stored first and then read back from preferences, so a
                        // flag of 0 checks the switch and any other value unchecks it.
                        if (userInfo != null && userInfo.isRequestSuccess() && userInfo.getResultBean() != null) {
                            UserInfoBean.DataBean data = userInfo.getResultBean().getData();
                            if (data != null) {
                                BaseConfigPreferences.getInstance(getContext()).setAppZeroSaleFlag(data.getZeroSaleFlag());
                                if (slideButton != null) {
                                    if (BaseConfigPreferences.getInstance(getContext()).getZeroSaleFlag() == 0) {
                                        slideButton.setChecked(true);
                                    } else {
                                        slideButton.setChecked(false);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });

    }
}
