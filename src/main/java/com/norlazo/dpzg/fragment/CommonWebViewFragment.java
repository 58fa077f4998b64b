/*
 * Hosts a web page in an LWebView and passes JSON strings both ways between the page's script and
 * the app. Into the page: when the first load completes, the argument string is escaped into a
 * JavaScript string literal and passed to the page's androidCallJs function, and later data such
 * as results from child screens, search history or setDataParams goes the same way. Out of the
 * page: the script calls JSCallJava.callJava with JSON whose integer "code" picks an action:
 * dialling, copying, sharing, opening screens, or reporting to the host through
 * OnClickItemCallBack. The flags isFirst, isComplate, refresh, backRefresh and backOperation, and
 * the android2Js string, are shared by these paths and read by the hosting activity through the
 * public getters.
 */
package com.norlazo.dpzg.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import com.veldero.corelib.base.BaseFragment;
import com.veldero.corelib.bean.GoodsDetailBean;
import com.veldero.corelib.callback.OnClickItemCallBack;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.util.EventBusUtil;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.MessageUtils;
import com.veldero.corelib.widget.LWebView;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.CommonWebViewActivity;
import com.norlazo.dpzg.ui.GoodsNewInsertActivity;
import com.norlazo.dpzg.ui.LoginActivity;
import com.norlazo.dpzg.ui.PayInfoActivity;
import com.norlazo.dpzg.util.ShareSpUtil;
import com.norlazo.dpzg.util.ShareUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the network-error tip, which retries the page load when
 * tapped.
 */
public class CommonWebViewFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout progressBarRl;
    private RelativeLayout netWrongTipRl;
    private LWebView mWebView;
    /**
     * Besides the argument value, doBackRefresh and bridge code 1016 rewrite this by
     * round-tripping it through JSONObject, and getDataParams hands it to the host once per
     * refresh.
     */
    private String android2Js; //安卓传给js的参数
    private String loadUrl; //加载地址,动态url;
    private RelativeLayout mLayout;

    /**
     * Arguments are re-read on every call, but the view and WebView are inflated only once and
     * reused, and initData loads the page at most once because of isFirst.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString(CommonWebViewActivity.KEY_LOADURL); //加载地址
            android2Js = bundle.getString(CommonWebViewActivity.KEY_ANDROID2JS); //传给js的参数
            titleStr = bundle.getString(CommonWebViewActivity.KEY_TITLE); //标题处理
            backRefresh = bundle.getBoolean(CommonWebViewActivity.KEY_BACK_REDFRESH);
            backOperation = bundle.getBoolean(CommonWebViewActivity.KEY_BACK_OPERATION);
            // getInt yields 0 when the key is absent; only the value 1 has an effect, in the code
            // 1003 branch of callJava.
            eventBusRefreshType = bundle.getInt(CommonWebViewActivity.KEY_EVENT_BUS_REFRESH);
        }
        // A cached view is returned as is, so the page state and listeners survive view
        // re-creation instead of being set up twice.
        if (view == null) {
            view = View.inflate(getContext(), R.layout.corelib_common_webview_fragment, null);
            initView();
            initEvent();
        }
        initData();
        return view;
    }


    /**
     * isFirst stops initData from loading the page again; isComplate lets only the first completed
     * load push android2Js to the page.
     */
    private boolean isFirst = false;
    private boolean isComplate = false;
    /**
     * Set just before a host callback fires and cleared by getDataParams, so the host can read
     * android2Js exactly once per refresh.
     */
    private boolean refresh = false;
    private boolean backRefresh = false; //返回刷新
    private boolean backOperation = false; //返回操作
    private int eventBusRefreshType = 0;

    public boolean isBackRefresh() {
        return backRefresh;
    }

    public boolean isBackOperation() {
        return backOperation;
    }

    private void initView() {
        progressBarRl = (RelativeLayout) view.findViewById(R.id.common_web_rl);
        mLayout = (RelativeLayout) view.findViewById(R.id.parentrl);
        netWrongTipRl = (RelativeLayout) view.findViewById(R.id.common_net_wrong_tip);
        mWebView = (LWebView) view.findViewById(R.id.webview);
        mWebView.clearCache(true);
        // The load listener switches between three states: page shown, error tip shown, or
        // progress overlay shown.
        mWebView.setOnLoadListener(new LWebView.onLoadListener() {
            @Override
            public void onLoadComplete() {
                mWebView.setVisibility(View.VISIBLE);
                netWrongTipRl.setVisibility(View.GONE);
                progressBarRl.setVisibility(View.GONE);
                // Later completed loads, such as reloads from doRefresh or onActivityResult, do
                // not re-send the arguments; the error-tip retry sends them itself.
                if (!isComplate) {
                    isComplate = true; //初次出发事件
                    // With null, setStorage takes its empty branch and sends the original
                    // android2Js.
                    setStorage(null);
                }
            }

            @Override
            public void onLoadFail() {
                // On failure the page is hidden and the tappable error tip is shown; onClick
                // handles the retry.
                mWebView.setVisibility(View.GONE);
                netWrongTipRl.setVisibility(View.VISIBLE);
                progressBarRl.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStart() {
                netWrongTipRl.setVisibility(View.GONE);
                progressBarRl.setVisibility(View.VISIBLE);
            }
        });
        netWrongTipRl.setOnClickListener(this);
    }

    /**
     * Called on every onCreateView, but returns early after the first call.
     */
    private void initData() {
        if (isFirst) return;
        isFirst = true;
        if (!TextUtils.isEmpty(loadUrl)) {
            LogUtils.e("======", "======loadUrl:" + loadUrl);
            mWebView.loadUrl(loadUrl);
        } else {
            // Used when no URL was passed or it is empty.
            mWebView.loadUrl(ApiUrlManager.BaseWebUrl + "/tab/activity?type=0&app=1");
        }

    }

    private void initEvent() {
        // "JSCallJava" is the global name under which the page script sees the bridge object and
        // calls callJava.
        mWebView.addJavascriptInterface(new JSCallJavaInterface(), "JSCallJava");
    }

    /**
     * Sends nothing when the value is null or empty, unlike AndroidCallJs. The work is posted to
     * the WebView's queue, so the WebView is only touched on the thread that runs its posted
     * tasks.
     */
    private void androidCallJs(final String android2Js) {
        LogUtils.e("@@@@@@", "@@@@@@======loadUrl:" + loadUrl + "--android2Js:" + android2Js);
        if (!TextUtils.isEmpty(android2Js)) {
            mWebView.post(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    String literal = toJsStringLiteral(android2Js);
                    // evaluateJavascript exists only from API 19 (KITKAT); on API 18 and below the
                    // call is made through a javascript: URL instead.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // A javascript: URL is percent-decoded before it runs, so each '%' becomes
                        // "%25" and reaches the script as a literal '%'.
                        mWebView.loadUrl("javascript:androidCallJs(" + literal.replace("%", "%25") + ")");
                    } else {
                        // The script's return value is not used.
                        mWebView.evaluateJavascript("javascript:androidCallJs(" + literal + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }
            });

        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Calls the page's own onBackPressed function. Unlike the send helpers it is not posted, so it
     * runs on the caller's thread.
     */
    private void doBackPressed() {
        LogUtils.e("@@@@@@", "@@@@@@======doBackPressed:");
        // The same API 18 cutoff as androidCallJs decides between a javascript: URL and
        // evaluateJavascript.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.loadUrl("javascript:onBackPressed()");
        } else {
            mWebView.evaluateJavascript("javascript:onBackPressed()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    }

    /**
     * Chooses what to send to the page. Null or empty input sends the original arguments. A JSON
     * object with "localRefresh":true is sent URL-encoded as a whole. Any other valid JSON sends
     * the original arguments. Text that is not JSON sends nothing.
     */
    private void setStorage(String localStorage) {
        if (TextUtils.isEmpty(localStorage)) {
            androidCallJs(android2Js);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(localStorage);
                boolean isLocalRefresh = jsonObject.optBoolean("localRefresh");
                if (isLocalRefresh) {
                    try {
                        // For example, {"localRefresh":true} encodes to
                        // %7B%22localRefresh%22%3Atrue%7D; androidCallJs then adds quotes and, on
                        // the older path, turns each % into %25.
                        String encode = URLEncoder.encode(localStorage, "UTF-8");
                        androidCallJs(encode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    androidCallJs(android2Js);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param type 界面状态
     */
    public void setDataParams(int type) {
        // For example, type 2 sends the string {"code":2} to the page's androidCallJs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", type);
            AndroidCallJs(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public counterpart of androidCallJs. It posts even for empty input, and null is sent as the
     * four-character string "null", not as JavaScript null.
     */
    public void AndroidCallJs(final String jsString) {
        mWebView.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                String literal = toJsStringLiteral(jsString == null ? "null" : jsString);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mWebView.loadUrl("javascript:androidCallJs(" + literal.replace("%", "%25") + ")");
                } else {
                    mWebView.evaluateJavascript("javascript:androidCallJs(" + literal + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });

    }

    /**
     * The retry resets the LWebView's state, reloads, and at once re-queues android2Js without
     * waiting for onLoadComplete. If the first load never completed, onLoadComplete sends it a
     * second time.
     */
    @Override
    public void onClick(View view) {
        if (view == netWrongTipRl) {
            if (mWebView != null) {
                mWebView.setReSetData();
                mWebView.reload();
                setStorage(null);
            }
        }
    }

    /**
     * Unlike the error-tip retry, this reload does not re-send android2Js. If the page has already
     * completed once, it gets no arguments again.
     */
    @Override
    public void doRefresh() {
        super.doRefresh();
        if (mWebView != null) {
            mWebView.setReSetData();
            mWebView.reload();
        }
    }

    /**
     * 返回刷新
     */
    public void doBackRefresh() {
        // If android2Js is not valid JSON, the JSONObject constructor throws. The catch then calls
        // finishActivity without notifying the host, and refresh stays false.
        try {
            if (onClickItemCallBack != null) {
                if (!TextUtils.isEmpty(android2Js)) {
                    JSONObject jsonObject = new JSONObject(android2Js);
                    android2Js = jsonObject.toString();
                }
                // refresh is raised before the callback, so a host that calls getDataParams from
                // inside onClickCallBack gets android2Js.
                refresh = true;
                onClickItemCallBack.onClickCallBack(1016);
                finishActivity();
            } else {
                finishActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishActivity();
        }
    }

    /**
     * 返回操作
     */
    public void doBackOperation() {
        // Any exception from the script call is only printed; the screen stays open.
        try {
            doBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1000 is the one used by every startActivityForResult in the bridge, so results
     * from those child screens all arrive here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtils.e("======", "======onActivityResult-requestCode2222:" + requestCode);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (null != mWebView) {
                String msgStr = null;
                if (null != data) {
                    msgStr = data.getStringExtra("msg");
                    LogUtils.e("======", "======msgStr:" + msgStr);
                }
                // A non-empty "msg" extra is passed to the page through setStorage without a
                // reload; with no extra the page is reloaded instead.
                if (!TextUtils.isEmpty(msgStr)) {
                    setStorage(msgStr);
                } else {
                    mWebView.reload();
                }
                //事迹分类逻辑处理
                if ("\u5206\u7c7b\u7ba1\u7406".equals(titleStr)) {
                    //返回时刷新列表界面数据
                    if (onClickItemCallBack != null) {
                        refresh = true;
                        onClickItemCallBack.onClickCallBack(1003);
                        finishActivity();
                    }
                }

            }
        }
    }

    private OnClickItemCallBack onClickItemCallBack;
    /**
     * Taken from the arguments and compared in onActivityResult against a fixed title, to decide
     * whether returning from a child also closes this screen.
     */
    private String titleStr;

    public void setOnCallBack(OnClickItemCallBack onClickItemCallBack) {
        this.onClickItemCallBack = onClickItemCallBack;
    }

    /**
     * One-shot read: returns android2Js only if refresh was raised, and lowers it. A second call
     * returns null until the next refresh.
     */
    public String getDataParams() {
        LogUtils.e("======", "======refresh:" + refresh);
        if (!refresh) {
            return null;
        }
        refresh = false;
        return android2Js;
    }

    /**
     * Its methods are reached from page script through the "JSCallJava" name. The platform runs
     * them off the main thread, which is why the share and refresh branches hop to the main
     * thread.
     */
    private final class JSCallJavaInterface {
        /**
         * Always returns "Java result " followed by msg, even when msg is empty or invalid, or
         * when handling failed; a null msg gives "Java result null".
         */
        @JavascriptInterface
        public String callJava(String msg) {
            LogUtils.e("======", "======msg:" + msg);
            if (!TextUtils.isEmpty(msg)) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // A missing or non-numeric "code" reads as 0 and falls to the final else
                    // branch, which opens a URL if one is present.
                    int code = jsonObject.optInt("code");
                    int categoryId = jsonObject.optInt("id");
                    String phone = jsonObject.optString("phone");
                    String url = jsonObject.optString("url");
                    String urlNew = "";
                    String urlOld = "";
                    // When "old" is present, "new" must also be an object. If not, getJSONObject
                    // throws and the whole message is dropped in the catch.
                    if (jsonObject.has("old")) {
                        urlNew = jsonObject.getJSONObject("new").optString("url");
                        urlOld = jsonObject.getJSONObject("old").optString("url");
                    }
                    String title = jsonObject.optString("title");
                    boolean quick = jsonObject.optBoolean("quick");
                    // This local shadows the field. It only goes into the child's bundle, while
                    // code 1003 sets the field directly.
                    boolean backRefresh = jsonObject.optBoolean("backRefresh");
                    boolean backOperation = jsonObject.optBoolean("onBackPressed");
                    // Set from every message, so any message without "onBackPressed":true turns
                    // the back operation off again.
                    CommonWebViewFragment.this.backOperation = backOperation;
                    String orderNo = jsonObject.optString("orderNo");
                    String shopName = jsonObject.optString("shopName");
                    String shareLink = jsonObject.optString("shareLink");
                    String shopLogo = jsonObject.optString("shopLogo");
                    String goodsImg = jsonObject.optString("goodsImg");
                    String goodsLink = jsonObject.optString("goodsLink");
                    String goodsTitle = jsonObject.optString("goodsTitle");
                    String data = jsonObject.optString("data");
                    boolean noBack = jsonObject.optBoolean("noBack", false);
                    int theme = jsonObject.optInt("theme");
                    boolean localRefresh = jsonObject.optBoolean("localRefresh");


                    if (code == 1001) { //打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);

                    } else if (code == 1002) {

                    } else if (code == 1003) { //返回刷新
                        if (onClickItemCallBack != null) {
                            String storage = null;
                            // The raw message is sent as storage only when this screen got
                            // arguments and the message asks for localRefresh; otherwise the host
                            // gets null.
                            if (!TextUtils.isEmpty(android2Js) && localRefresh) {
                                storage = msg;
                            }
                            refresh = true;
                            CommonWebViewFragment.this.backRefresh = true;
                            onClickItemCallBack.onClickCallBack(code, storage);
                        }
                        //关闭界面
                        if (quick) {
                            // Only a screen opened with the event-bus refresh value 1 posts this
                            // event before closing.
                            if (eventBusRefreshType == 1) {
                                EventBusUtil.notifyEvent(1000, 1);
                            }
                            // With "quick", the screen closes even when no host callback is set.
                            finishActivity();
                        }
                    } else if (code == 1004) { //插入商品
                        Intent intent = new Intent(getContext(), GoodsNewInsertActivity.class);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("categoryName", title);
                        // Request code 1000 routes the child's result to onActivityResult, which
                        // re-sends its "msg" or reloads.
                        startActivityForResult(intent, 1000);

                    } else if (code == 1005) { //复制
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("Label", orderNo));
                        MessageUtils.show(getContext(), "复制成功");
                    } else if (code == 1006) { //编辑商品
                        Gson gson = new Gson();
                        // The whole message is mapped onto GoodsDetailBean, so the page must send
                        // the goods fields at the top level of the JSON.
                        GoodsDetailBean goodsDetailBean = gson.fromJson(msg, GoodsDetailBean.class);
                        Intent intent = new Intent(getContext(), GoodsNewInsertActivity.class);
                        intent.putExtra("goodsInsertBean", goodsDetailBean);
                        startActivity(intent);
                        finishActivity();

                    } else if (code == 1007) { //定点返回上一层
                        finishActivity();
                    } else if (code == 1008) { //保存二维码
                        // The share helpers receive progressBarRl and are run through
                        // Global.runInMainThread, the main thread per the note in the code 1013
                        // branch.
                        Global.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareUtil.shopQrCode(getContext(), shopName, shareLink, shopLogo, progressBarRl);
                            }
                        });

                    } else if (code == 1009) { //店铺链接分享
                        Global.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareUtil.shopLink(getContext(), 0, shopName, shareLink, shopLogo, progressBarRl);
                            }
                        });
                    } else if (code == 1010) { //搜索关键字
                        String keyName = jsonObject.optString("keyName");
                        if (!TextUtils.isEmpty(keyName)) {
                            // Every "@@" is removed before the keyword is stored in history.
                            if (keyName.contains("@@")) {
                                keyName = keyName.replace("@@", "");
                            }
                            JSONObject object = new JSONObject();
                            object.put("name", keyName);
                            ShareSpUtil.saveHistoryKeyWorld(getContext(), object.toString());
                            // The stored history is read back after saving and sent to the page.
                            // AndroidCallJs posts to the WebView, so this is safe to call from the
                            // bridge thread.
                            String parmaValue = BaseConfigPreferences.getInstance(getContext()).getAppGoodsSearchHistory();
                            //刷新当前界面
                            AndroidCallJs(parmaValue);
                        }
                    } else if (code == 1011) { //刷新搜索关键字
                        // The history is sent through Global.runInMainThread with the extra
                        // argument 200, not straight away as in code 1010.
                        Global.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                String parmaValue = BaseConfigPreferences.getInstance(getContext()).getAppGoodsSearchHistory();
                                //刷新当前界面
                                AndroidCallJs(parmaValue);
                            }
                        }, 200);
                    } else if (code == 1012) { //跳转登录
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK starts the login screen as the only
                        // activity left in a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else if (code == 1013) { //刷新当前界面
                        // the bridge runs on its own thread, and the WebView is only used on the main one
                        Global.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                doRefresh();
                            }
                        });
                    } else if (code == 1014) { //编辑模式
                        Intent intent = new Intent();
                        intent.setClass(getContext(), GoodsNewInsertActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("isEditModel", true);
                        intent.putExtra("data", data);
                        // Like code 1004, this uses request code 1000, so the edit screen's result
                        // comes back to onActivityResult.
                        startActivityForResult(intent, 1000);
                    } else if (code == 1015) { //商品页转发
                        Global.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareUtil.shopLink(getContext(), 1, goodsTitle, goodsLink, goodsImg, progressBarRl);
                            }
                        });
                    } else if (code == 1016) { //返回刷新
                        // Unlike doBackRefresh, if android2Js is invalid JSON the exception
                        // reaches the outer catch and finishActivity is skipped.
                        if (onClickItemCallBack != null) {
                            if (!TextUtils.isEmpty(android2Js)) {
                                JSONObject jsonObject2 = new JSONObject(android2Js);
                                android2Js = jsonObject2.toString();
                            }
                            refresh = true;
                            onClickItemCallBack.onClickCallBack(code);
                        }
                        finishActivity();
                    } else if (code == 1017) { //通过事件传送参数
                        // The raw message travels as the event payload; the screen closes unless
                        // the message sets "noBack":true.
                        EventBusUtil.notifyEvent(2, msg);
                        if (!noBack) {
                            finishActivity();
                        }
                    } else if (code == 1018) { //调起付款
                        Intent intent = new Intent(getContext(), PayInfoActivity.class);
                        // The same "id" that was read as an int above is passed here as a string;
                        // getString throws if "id" is missing, which skips the payment screen.
                        intent.putExtra("data", jsonObject.getString("id"));
                        startActivity(intent);
                    } else {
                        // A plain "url" wins. Otherwise both new.url and old.url must be
                        // non-empty, and the stored ERP_STATUS setting chooses between them.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(CommonWebViewActivity.KEY_LOADURL, url);
                            // The child gets the whole message as its android2Js, so its page
                            // receives this same JSON when it first loads.
                            bundle.putString(CommonWebViewActivity.KEY_ANDROID2JS, msg);
                            bundle.putString(CommonWebViewActivity.KEY_TITLE, title);
                            bundle.putInt(CommonWebViewActivity.KEY_THEME, theme);
                            bundle.putBoolean(CommonWebViewActivity.KEY_BACK_REDFRESH, backRefresh);
                            intent.putExtra(CommonWebViewActivity.KEY_BUNDLE, bundle);
                            // Started from the host activity, not from the fragment, so the result
                            // arrives at the activity's onActivityResult with request code 1000.
                            getActivity().startActivityForResult(intent, 1000);
                            LogUtils.e("======", "======startActivityForResult:url:" + url);

                        } else if (!TextUtils.isEmpty(urlNew) && !TextUtils.isEmpty(urlOld)) {
                            Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            String paramsKeyAndValue = BaseConfigPreferences.getInstance(getContext()).getParamsKeyAndValue("ERP_STATUS");
                            // Only the exact string "true" selects the new URL; any other stored
                            // value, or none, selects the old one.
                            if (!TextUtils.isEmpty(paramsKeyAndValue) && "true".equals(paramsKeyAndValue)) {
                                bundle.putString(CommonWebViewActivity.KEY_LOADURL, urlNew);
                            } else {
                                bundle.putString(CommonWebViewActivity.KEY_LOADURL, urlOld);
                            }
                            bundle.putString(CommonWebViewActivity.KEY_ANDROID2JS, msg);
                            bundle.putString(CommonWebViewActivity.KEY_TITLE, title);
                            bundle.putInt(CommonWebViewActivity.KEY_THEME, theme);
                            bundle.putBoolean(CommonWebViewActivity.KEY_BACK_REDFRESH, backRefresh);
                            intent.putExtra(CommonWebViewActivity.KEY_BUNDLE, bundle);
                            getActivity().startActivityForResult(intent, 1000);
                            LogUtils.e("======", "======startActivityForResult:url:" + url);

                        }
                    }

                } catch (Exception e) {
                    // Any parse error or failed action ends handling of this message with only a
                    // printed stack trace.
                    e.printStackTrace();
                }

            }
            return "Java result " + msg;
        }

        /**
         * Only logs the value it receives and never passes it on.
         */
        @JavascriptInterface
        public void onJavaCallJSResult(String result) {
            Log.d("MainActivity", "java call js result " + result);
        }
    }
}
