/*
 * Shows an order's number, amount and payment channels, lets the user pick one channel, and pays
 * through that channel's route. onCreate reads the order id from the launching intent and
 * registers a WeChat API handle. It then fetches pay info on a worker thread and fills the list on
 * the main thread. The pay button reads the selected channel from the adapter's list: most
 * channels send a submit request to the server, while the AllinPay code W06 opens a WeChat mini
 * program instead. For AllinPay, the submit response either opens a URL or is parsed into fields
 * for the Allinpay payment plugin, whose result comes back in onActivityResult.
 */
package com.norlazo.dpzg.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allinpay.unifypay.sdk.Allinpay;
import com.veldero.baselib.base.ServerResult;
import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.bean.AllinPayBankInfo;
import com.veldero.corelib.bean.ChannelInfo;
import com.veldero.corelib.bean.PayInfo;
import com.veldero.corelib.bean.PayInfoResponse;
import com.veldero.corelib.bean.SubmitPayResponse;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.request.PaySubmitRequest;
import com.veldero.corelib.type.ChannelType;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.MessageUtils;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.ThreadUtil;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.adapter.BaseAdapter;
import com.norlazo.dpzg.adapter.PayInfoAdapter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class PayInfoActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.orderNo)
    TextView orderNo;

    @BindView(R.id.orderAmount)
    TextView orderAmount;

    /**
     * Order id from the intent extra "data"; it is sent with both the pay-info and submit requests
     * and is put into the mini program path.
     */
    private String orderId;
    private PayInfoAdapter adapter;
    /**
     * WeChat API handle registered in initData; it is used only to send the mini program launch
     * request.
     */
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_info_layout);
        ButterKnife.bind(this);
        // initData and initView must run before getPayInfo, because the request reads orderId and
        // its main-thread callback fills the adapter.
        initData();
        initView();
        getPayInfo();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayInfoAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Clearing every flag before setting the tapped one leaves exactly one channel
                // selected after any click.
                for (ChannelInfo info : adapter.getDataList()) {
                    info.setSelectFlag(false);
                }
                ChannelInfo info = adapter.getDataList().get(position);
                info.setSelectFlag(true);
                // A full refresh redraws every row, so the row that was selected before also loses
                // its mark.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        orderId = getIntent().getStringExtra("data");
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");// 将该app注册到微信
    }

    private void getPayInfo() {
        // The network call runs off the main thread, and the views are touched only inside
        // runInMainThread.
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                ServerResult response = NetApiUtil.getPayInfo(orderId);
                final PayInfoResponse payInfoResponse = (PayInfoResponse) response.getResultBean();
                Global.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("------------>" + response.isRequestSuccess());
                        // Only code 200 counts as success. Any other code shows the server message
                        // and closes the screen.
                        if (payInfoResponse.getCode() == 200) {
                            PayInfo data = payInfoResponse.getData();
                            orderNo.setText("订单编号：" + data.getOrderCode());
                            orderAmount.setText("支付金额：" + data.getPayableAmount());
                            // The response's channel list becomes the adapter data, which btnPay
                            // later scans for the selected row.
                            adapter.refresh(data.getPayChannels());
                        } else {
                            MessageUtils.show(getApplicationContext(), payInfoResponse.getMsg());
                            finish();
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.common_back_rl)
    public void gotoBack(View view) {
        finish();
    }

    @OnClick(R.id.btnPay)
    public void btnPay(View view) {
        // With no channels loaded there is nothing to select, so a data-error message is shown
        // instead.
        if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            PaySubmitRequest request = new PaySubmitRequest();
            for (ChannelInfo info : adapter.getDataList()) {
                // Only the first selected item with a non-empty channel name is used; the break
                // after the switch leaves the loop.
                if (info.isSelectFlag() && !TextUtils.isEmpty(info.getPayChannel())) {
                    request.setFromId(orderId);
                    request.setFromType("GoodsOrder");
                    // valueOf needs the server string to match a constant name exactly, such as
                    // "AlipayApp", and throws IllegalArgumentException otherwise. The request
                    // channel is set to that same name.
                    switch (ChannelType.valueOf(info.getPayChannel())) {
                        case WxpayApp:
                            request.setChannel(ChannelType.WxpayApp.name());
                            paySubmit(request);
                            break;
                        case AlipayApp:
                            request.setChannel(ChannelType.AlipayApp.name());
                            paySubmit(request);
                            break;
                        case Khpay:
                            request.setChannel(ChannelType.Khpay.name());
                            paySubmit(request);
                            break;
                        case AllinPay:
                            // AllinPay also needs a sub-method code. The channel is set before the
                            // code switch, so W06 leaves it non-empty as well.
                            if (!TextUtils.isEmpty(info.getCode())) {
                                request.setChannel(ChannelType.AllinPay.name());
                                switch (info.getCode()) {
                                    // Code W06 is not sent to the server. It launches the release
                                    // build of a WeChat mini program whose page path carries the
                                    // order id and the stored user token.
                                    case "W06":
                                        WXAPIFactory.createWXAPI(getBaseContext(), "YOUR_MINI_PROGRAM_APP_ID");
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; //小程序原始id
                                        req.path = "/pages/cart/pay/index?orderId=" + orderId + "&auth=" + BaseConfigPreferences.getInstance(Global.getContext()).getUserToken();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                        // Sent through iwxapi, the handle registered in initData.
                                        iwxapi.sendReq(req);
                                        break;
                                    default:
                                        // Every other code (A01, U01, bank codes) goes to the
                                        // server as the AllinPay method.
                                        request.setAllinPayMethod(info.getCode());
                                        paySubmit(request);
                                        break;
                                }
                            } else {
                                MessageUtils.show(getApplicationContext(), "数据异常");
                            }
                            break;
                    }
                    break;
                }
            }
            // The channel is still empty when no row is flagged, or when the flagged AllinPay row
            // has an empty code. In either case the user is asked to choose a payment method.
            if (TextUtils.isEmpty(request.getChannel())) {
                MessageUtils.show(getApplicationContext(), "请选择支付方式");
            }
        } else {
            MessageUtils.show(getApplicationContext(), "数据异常");
        }
    }

    /**
     * Submits the channel, order id and AllinPay method on a worker thread, then handles the
     * response on the main thread. After a successful submit, only AllinPay leads to further
     * steps; WxpayApp, AlipayApp and Khpay do nothing more here.
     */
    private void paySubmit(final PaySubmitRequest request) {
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                ServerResult response = NetApiUtil.submitPay(request.getChannel(), request.getFromId(), request.getAllinPayMethod());
                final SubmitPayResponse submitPayResponse = (SubmitPayResponse) response.getResultBean();
                Global.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("------------>" + response.isRequestSuccess());
                        if (submitPayResponse.getCode() == 200) {
                            String data = submitPayResponse.getData();
                            // btnPay set the channel from a ChannelType name, so valueOf maps it
                            // back to the same constant.
                            switch (ChannelType.valueOf(request.getChannel())) {
                                case WxpayApp:
                                    break;
                                case AlipayApp:
                                    break;
                                case Khpay:
                                    break;
                                case AllinPay:
                                    if (!TextUtils.isEmpty(data)) {
                                        // A01 and U01 return a URL, which is opened with
                                        // ACTION_VIEW before the screen closes. W06 does nothing
                                        // here. Any other code's data is treated as JSON for the
                                        // Allinpay plugin.
                                        switch (request.getAllinPayMethod()) {
                                            case "A01":
                                            case "U01":
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                                                startActivity(intent);
                                                finish();
                                                break;
                                            case "W06":

                                                break;
                                            default:
                                                // Gson maps the JSON onto AllinPayBankInfo. Each
                                                // field is then copied under the lowercase key that
                                                // createPayment receives.
                                                AllinPayBankInfo bankInfo = new Gson().fromJson(submitPayResponse.getData(), AllinPayBankInfo.class);
                                                if (bankInfo != null) {
                                                    HashMap<String, String> trxMaps = new HashMap<>();
                                                    trxMaps.put("trxamt", bankInfo.getTrxamt());
                                                    trxMaps.put("reqsn", bankInfo.getReqsn());
                                                    trxMaps.put("subject", bankInfo.getSubject());
                                                    trxMaps.put("trxreserve", bankInfo.getTrxreserve());
                                                    trxMaps.put("validtime", bankInfo.getValidtime());
                                                    trxMaps.put("notifyurl", bankInfo.getNotifyurl());
                                                    trxMaps.put("appid", bankInfo.getAppid());
                                                    trxMaps.put("cusid", bankInfo.getCusid());
                                                    trxMaps.put("schemeurl", bankInfo.getSchemeurl());
                                                    trxMaps.put("sign", bankInfo.getSign());
                                                    trxMaps.put("paytype", bankInfo.getPaytype());
                                                    try {
                                                        // onActivityResult reads what the plugin returns. An
                                                        // exception while starting it is printed and
                                                        // reported as a plugin error.
                                                        Allinpay.createPayment(PayInfoActivity.this, trxMaps, true);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        MessageUtils.show(getApplicationContext(), "支付插件异常");
                                                    }
                                                } else {
                                                    MessageUtils.show(getApplicationContext(), "数据异常");
                                                }
                                                break;
                                        }
                                    } else {
                                        MessageUtils.show(getApplicationContext(), "数据异常");
                                    }
                                    break;
                            }
                        } else {
                            // A failed submit shows the server message but keeps the screen open,
                            // so another channel can be tried.
                            MessageUtils.show(getApplicationContext(), submitPayResponse.getMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 2001 with RESULT_OK is handled; other results, including
        // RESULT_CANCELED, are ignored.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            //当支付控件返回的时候，回到onActivityResult方法里面处理逻辑
            int retCode = intent.getIntExtra("retCode", 10001);// 支付状态码
            String retErrmsg = intent.getStringExtra("retErrmsg");
            LogUtils.e("银行支付返回code-->" + retCode + "-->" + retErrmsg);
            // Only retCode 10000 leads to reading the transaction status. Status "0000" closes the
            // screen without a message, and any other status closes it and shows trxErrmsg.
            if (retCode == 10000) {
                final String status = intent.getStringExtra("trxStatus");
                final String trxErrmsg = intent.getStringExtra("trxErrmsg");
                LogUtils.e("status-->" + status + "--" + trxErrmsg);
                if ("0000".equals(status)) {
                    // 0000：success
                    finish();
                } else {
                    finish();
                    MessageUtils.show(getApplicationContext(), trxErrmsg);
                }
            } else {
                // Any other retCode shows retErrmsg and leaves the screen open.
                MessageUtils.show(getApplicationContext(), retErrmsg);
            }
        }
    }
}
