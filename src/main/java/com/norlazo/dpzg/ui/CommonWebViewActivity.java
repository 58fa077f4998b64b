/*
 * Hosts a web page fragment below an optional toolbar, and configures both from the bundle stored
 * in the launching intent under KEY_BUNDLE. onCreate reads the bundle and shows the toolbar only
 * when a title is present. It then picks the right-side label and url, with some titles overriding
 * them, applies a colour theme, and passes the same bundle to the fragment as its arguments. Back
 * presses, toolbar clicks, activity results and EventBus messages are routed either to the
 * fragment or to setResultData, which copies the fragment's data params into the result intent.
 * EventBus registration starts in onCreate and ends in onDestroy.
 */
package com.norlazo.dpzg.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.bean.eventbus.EventDataEvent;
import com.veldero.corelib.callback.OnClickItemCallBack;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.UriParseUtil;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.fragment.CommonWebViewFragment;
import com.norlazo.dpzg.util.IntentUtil;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 通用h5容器Activity
 */
public class CommonWebViewActivity extends BaseActivity  {


    /**
     * These keys name entries of the bundle stored under KEY_BUNDLE; the whole bundle also becomes
     * the fragment's arguments, so keys not read here still reach the fragment.
     */
    public static String KEY_BUNDLE = "key_bundle";
    public static String KEY_LOADURL = "key_loadurl";//加载的h5页面url
    public static String KEY_LOADURL_MORE = "key_more_loadurl";//右侧文字点击加载的h5页面url
    public static String KEY_MORE_STR = "more_str";//右侧文字
    public static String KEY_BACK_OPERATION = "key_back_operation";//是否部分页面点击返回做特殊操作
    public static String KEY_BACK_REDFRESH = "key_back_refresh";//页面点击返回刷新上个页面
    public static String KEY_TITLE = "title";//标题
    public static String KEY_FRAGMENT_TOOL_BAR = "key_showFragmentToolbar";
    public static String KEY_ANDROID2JS = "key_android2Js";
    public static String KEY_THEME = "key_theme";//1代表el-ui样式的白色，2代表白色隐藏下标线 其他为蓝色主题
    public static String KEY_EVENT_BUS_REFRESH = "event_bus_refresh";//刷新页面
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.common_back_rl)
    RelativeLayout commonBackRl;
    @BindView(R.id.common_back_iv)
    ImageView commonBackIv;
    @BindView(R.id.common_back_tv)
    TextView commonBackTv;
    @BindView(R.id.common_title_tv)
    TextView commonTitleTv;
    @BindView(R.id.common_more_add_tv)
    TextView commonMoreAddTv;
    @BindView(R.id.common_more_add_iv)
    ImageView commonMoreAddIv;
    @BindView(R.id.common_more_line)
    View moreLineView;
    @BindView(R.id.common_toolbar_rl)
    RelativeLayout commonToolbarRl;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    private CommonWebViewFragment commonWebViewFragment;
    private String title;
    /**
     * Both this and moreUrl start from the bundle, but onCreate overwrites them for four fixed
     * titles; onViewClicked picks its branch by exact match on this label.
     */
    private String moreString;//添加按钮文字
    private String moreUrl;//添加按钮文字点击加载的url
    /**
     * Read with getInt, so a missing key gives 0, which falls to the blue theme.
     */
    private int theme;//1代表el-ui样式的白色，2代表白色隐藏下标线

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_web_view_activity);
        // Views must be bound before onCreate touches any of the fields below.
        ButterKnife.bind(this);

        // From here Event can receive posts on the main thread until onDestroy unregisters.
        EventBus.getDefault().register(this);


        if (getIntent() != null) {
            // A recreated activity gets its fragment back from the fragment manager: that one is kept.
            commonWebViewFragment = savedInstanceState == null ? new CommonWebViewFragment()
                    : (CommonWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The intent is expected to carry this bundle; title, the right-side label and url,
            // and the theme are all read from it.
            Bundle bundle = getIntent().getBundleExtra(KEY_BUNDLE);
            title = bundle.getString(KEY_TITLE);
            // With an empty title the toolbar is GONE and its buttons can't be clicked, so
            // moreString and moreUrl are never read.
            if (!TextUtils.isEmpty(title)) {
                commonToolbarRl.setVisibility(View.VISIBLE);
                moreUrl = bundle.getString(KEY_LOADURL_MORE);
                moreString = bundle.getString(KEY_MORE_STR);
                theme = bundle.getInt(KEY_THEME);
                commonTitleTv.setText(title);
                if (!TextUtils.isEmpty(moreString)) {
                    commonMoreAddTv.setVisibility(View.VISIBLE);
                    commonMoreAddTv.setText(moreString);
                } else {
                    commonMoreAddTv.setVisibility(View.GONE);
                }
                // The icon is hidden by default; only the 红包列表 and 客户管理 branches below show it.
                commonMoreAddIv.setVisibility(View.GONE);
                // For these four titles, a fixed label and an ApiUrlManager url replace
                // KEY_MORE_STR and KEY_LOADURL_MORE. For example, the title 搭赠列表 gives the label
                // 搭赠设置 and moreUrl WEB_GIVE_GIFT_SETTING, which onViewClicked then opens.
                if (title.equals("红包列表")) {
                    commonMoreAddIv.setVisibility(View.VISIBLE);
                    commonMoreAddIv.setBackgroundResource(R.drawable.common_red_package_small);
                    commonMoreAddTv.setVisibility(View.VISIBLE);
                    commonMoreAddTv.setText("发红包");
                    moreString = "发红包";
                    moreUrl = ApiUrlManager.WEB_RED_PACKAGE;
                } else if (title.equals("客户管理")) {
                    commonMoreAddIv.setVisibility(View.VISIBLE);
                    commonMoreAddIv.setBackgroundResource(R.drawable.corelib_search_white);
                    commonMoreAddTv.setVisibility(View.VISIBLE);
                    commonMoreAddTv.setText("分类管理");
                    moreString = "分类管理";
                    moreUrl = ApiUrlManager.WEB_CATEGORY_MANAGER;
                } else if (title.equals("搭赠列表")) {
                    commonMoreAddTv.setVisibility(View.VISIBLE);
                    commonMoreAddTv.setText("搭赠设置");
                    moreString = "搭赠设置";
                    moreUrl = ApiUrlManager.WEB_GIVE_GIFT_SETTING;
                } else if (title.equals("特价列表")) {
                    commonMoreAddTv.setVisibility(View.VISIBLE);
                    commonMoreAddTv.setText("新增特价");
                    moreString = "新增特价";
                    moreUrl = ApiUrlManager.WEB_SPECIAL_OFFER_SETTING;
                }

                // Theme 1 or 2 gives a white bar with dark text and a black back icon, and theme 2
                // also hides the divider line. Any other value, including 0, gives a bar coloured
                // #527DD9 with white text and no divider.
                if (theme == 1 || theme == 2) {
                    commonToolbarRl.setBackgroundColor(Color.WHITE);
                    commonTitleTv.setTextColor(Color.parseColor("#222222"));
                    commonMoreAddTv.setTextColor(Color.parseColor("#666666"));
                    commonBackIv.setBackgroundResource(R.drawable.common_back_black);
                    commonBackTv.setTextColor(Color.parseColor("#222222"));
                    if (theme == 2) {
                        moreLineView.setVisibility(View.GONE);
                    } else {
                        moreLineView.setVisibility(View.VISIBLE);
                    }
                } else {
                    commonToolbarRl.setBackgroundColor(Color.parseColor("#527DD9"));
                    commonTitleTv.setTextColor(Color.parseColor("#FFFFFF"));
                    commonMoreAddTv.setTextColor(Color.parseColor("#FFFFFF"));
                    commonBackIv.setBackgroundResource(R.drawable.corelib_common_back_white);
                    commonBackTv.setTextColor(Color.parseColor("#FFFFFF"));
                    moreLineView.setVisibility(View.GONE);
                }
            } else {
                commonToolbarRl.setVisibility(View.GONE);
            }
            // The fragment is added only on first creation; after recreation the fragment manager
            // already holds it with its arguments, and adding it again would put a second fragment
            // in the container.
            if (savedInstanceState == null) {
                commonWebViewFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, commonWebViewFragment).commit();
            }
            // This runs on every onCreate, including for a restored fragment, so the current
            // activity instance receives the fragment's callbacks.
            commonWebViewFragment.setOnCallBack(new OnClickItemCallBack() {
                @Override
                public void onClickCallBack(Object... args) {
                    // args[0] must be an Integer and args[1], when present, a String, otherwise
                    // the casts throw. Only types 1003 and 1016 lead to setResultData; all other
                    // types are ignored.
                    int type = (int) args[0];
                    String msg = null;
                    if (args.length > 1) {
                        msg = (String) args[1];
                    }
                    if (type == 1003 || type == 1016) {
                        setResultData(msg);
                    }
                }
            });
        }
    }

    /**
     * A result is set only when the fragment's data params are non-empty. With a non-empty msg the
     * activity also finishes at once. Without one the result is only stored and is delivered when
     * the activity finishes later, as doBackAction does.
     */
    private void setResultData(String msg) {
        if (commonWebViewFragment != null) {
            String dataParams = commonWebViewFragment.getDataParams();
            LogUtils.e("=====", "====dataParams:" + dataParams);
            if (!TextUtils.isEmpty(dataParams)) {
                Intent intent = new Intent();
                intent.putExtra("dataParams", dataParams);
                if (!TextUtils.isEmpty(msg)) {
                    intent.putExtra("msg", msg);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_OK, intent);
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Checks run in this order: back-refresh, then the special back operation, then leaving. While
     * either fragment flag is true, back never closes the screen.
     */
    private void doBackAction() {
        if (commonWebViewFragment != null && commonWebViewFragment.isBackRefresh()) {
            //刷新
            commonWebViewFragment.doBackRefresh();
        } else if (commonWebViewFragment != null && commonWebViewFragment.isBackOperation()) {
            //特殊操作
            commonWebViewFragment.doBackOperation();
        } else {
            //do FinishActivity
            setResultData(null);
            // setResultData(null) above only stores the result, so this finish is what delivers
            // it.
            finish();
        }

    }

    /**
     * super is not called, so the system back key takes exactly the same path as the toolbar back
     * area.
     */
    @Override
    public void onBackPressed() {

        doBackAction();
    }


    @OnClick(value = {R.id.common_back_rl, R.id.common_more_add_tv,R.id.common_more_add_iv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.common_back_rl) {
            doBackAction();
        } else if (view.getId() == R.id.common_more_add_iv) {
            // The icon opens customer search only for 客户管理; for 红包列表 the icon is visible, but
            // clicking it does nothing.
            if ("客户管理".equals(title)) {
                IntentUtil.JumpToWebActivity(CommonWebViewActivity.this,
                        ApiUrlManager.WEB_CUSTOMER_SEARCH_MANAGER, UriParseUtil.getCommonJson(), "", null,null, 0);
            }
        } else if (view.getId() == R.id.common_more_add_tv) {
            // A label with no matching branch does nothing. The labels "+ 新增分类" and "新增分类" open no
            // page; they pass 1002 to the fragment's setDataParams instead.
            if ("分类管理".equals(moreString)) {//新增
                IntentUtil.JumpToWebActivity(CommonWebViewActivity.this, moreUrl, UriParseUtil.getCommonJson(),
                        moreString, "新增分类", null, 0);
            } else if ("添加地址".equals(moreString)) {//新增
                // This is the only branch that passes 1 as the last argument; the others pass 0.
                IntentUtil.JumpToWebActivity(CommonWebViewActivity.this, moreUrl, UriParseUtil.getCommonJson(),
                        moreString, "", null, 1);
            } else if ("商品分类".equals(moreString)) {//新增
                IntentUtil.JumpToWebActivity(CommonWebViewActivity.this, moreUrl, UriParseUtil.getCommonJson(),
                        moreString, "+ 新增分类", null, 0);
            } else if ("+ 新增分类".equals(moreString)) {
                commonWebViewFragment.setDataParams(1002);
            } else if ("新增分类".equals(moreString)) {
                commonWebViewFragment.setDataParams(1002);
            } else if ("我的进货".equals(moreString)) {
                IntentUtil.JumpToWebActivity(CommonWebViewActivity.this, moreUrl, UriParseUtil.getCommonJson(),
                        moreString, null, null, 0);
            } else if ("发红包".equals(moreString)) {
                IntentUtil.JumpToWebActivity(CommonWebViewActivity.this, moreUrl, UriParseUtil.getCommonJson(),
                        moreString, null, null, 0);
            } else if ("搭赠设置".equals(moreString)) {
                IntentUtil.JumpToWebActivity(CommonWebViewActivity.this, moreUrl, UriParseUtil.getCommonJson(),
                        moreString, null, null, 0);
            } else if ("新增特价".equals(moreString)) {//新增特价
                // Unlike the branches above, this one opens the page under the title 特价设置 rather
                // than under the label.
                IntentUtil.JumpToWebActivity(CommonWebViewActivity.this, moreUrl, UriParseUtil.getCommonJson(),
                        "特价设置", null, null, 0);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("======", "======onActivityResult-requestCode1111:" + requestCode + "--resultCode:" + resultCode);
        // Only RESULT_OK results reach the fragment; cancelled results are dropped here.
        if (commonWebViewFragment != null && resultCode == RESULT_OK) {
            commonWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check limits unregistering to an instance that is registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * The message must be a JSON object. When actionType is missing, optInt returns 0 and nothing
     * happens, and malformed JSON is caught below and only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventDataEvent event) {

        try {
            String message = event.getMessage();
            if (!TextUtils.isEmpty(message)) {
                JSONObject jsonObject = new JSONObject(message);
                int actionType = jsonObject.optInt("actionType");
                // Uses the title as shown on screen, not the title field.
                String titleStr = commonTitleTv.getText().toString();
                if (actionType == 1) {
                    //刷新自己，具体从那个url进来刷性，自己判断吧
                    int toView = jsonObject.optInt("toView");
                    LogUtils.e("======", "======eventbus:titleStr:" + titleStr);
                    // Refreshes only when toView is 1000 and this screen's title is 商品分类; other
                    // screens ignore the event.
                    if (toView == 1000 && "商品分类".equals(titleStr) && commonWebViewFragment != null) {
                        LogUtils.e("======", "======eventbus:titleStr:" + titleStr + "--dorefresh()");
                        commonWebViewFragment.doRefresh();
                    }
                } else if (actionType == 2) {//js调用android方法回调js到h5
                    String msg = jsonObject.optString("msg");
                    if (!TextUtils.isEmpty(msg) && commonWebViewFragment != null) {
                        // URLEncoder turns spaces into '+', so "a b" reaches the fragment as
                        // "a+b".
                        commonWebViewFragment.AndroidCallJs(URLEncoder.encode(msg, "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
