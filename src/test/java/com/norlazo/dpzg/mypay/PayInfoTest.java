/*
 * Drives the payment screen through Robolectric in two ways: through the web page's JavaScript
 * bridge, and by opening it directly with an order id. The direct test presses the pay button with
 * no channel chosen, with a URL channel, with a mini-program channel, and finally for an unknown
 * order. Each test first logs in as the shop account and keeps the token, because the mini-program
 * request carries it. The helpers open, row and pay treat the channel list as ready once it shows
 * eight rows. pay selects a row before it clicks the pay button.
 */
package com.norlazo.dpzg.mypay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.CommonWebViewActivity;
import com.norlazo.dpzg.ui.PayInfoActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.util.NetApiUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The payment screen, opened from the web bridge, and the branches of its pay button. */
@Config(qualifiers = "w360dp-h800dp")
public class PayInfoTest extends AppTestBase {
    // stand-in channel rows: 0 A01, 1 W06, 2 U01, 3 0102, 4 0105, 5 WxpayApp, 6 AlipayApp, 7 Khpay
    private String token;

    @Before
    public void login() {
        token = loginAs(PHONE_SHOP);
    }

    /**
     * Builds and fully starts the activity, then blocks until the screen either closes itself, as
     * for an unknown order, or lays out all eight channel rows. Without this wait, the row lookups
     * below could return null.
     */
    private static PayInfoActivity open(Intent intent) {
        PayInfoActivity pay = Robolectric.buildActivity(PayInfoActivity.class, intent).setup().get();
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        waitUntil(() -> pay.isFinishing() || list.getChildCount() == 8);
        return pay;
    }

    /**
     * The order id travels as the "data" extra of the intent.
     */
    private static PayInfoActivity open(String orderId) {
        return open(new Intent().putExtra("data", orderId));
    }

    /**
     * Returns null for a position that is not laid out, so callers rely on open having waited for
     * all eight rows.
     */
    private static RecyclerView.ViewHolder row(PayInfoActivity pay, int position) {
        return ((RecyclerView) pay.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position);
    }

    /**
     * A negative position skips the selection, so the pay button is pressed with no channel
     * chosen.
     */
    private static void pay(PayInfoActivity pay, int position) {
        if (position >= 0) {
            row(pay, position).itemView.performClick();
            // Idling the main looper applies the click's selection update before the check flag is
            // read.
            shadowOf(pay.getMainLooper()).idle();
            assertTrue(row(pay, position).itemView.findViewById(R.id.checkFlag).isSelected());
        }
        pay.findViewById(R.id.btnPay).performClick();
    }

    @Test
    public void bridgeCode1018ShowsOrderAndHandsBankPaymentToPlugin() throws Exception {
        // Loads a page in the common web view, fetches the object registered as "JSCallJava" and
        // invokes its callJava method with a code 1018 message carrying the order id, the way page
        // script would.
        Bundle page = new Bundle();
        page.putString(CommonWebViewActivity.KEY_LOADURL, ApiUrlManager.getWebUrl(ApiUrlManager.WEB_MY_RED_PACKET));
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra(CommonWebViewActivity.KEY_BUNDLE, page)).setup().get();
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("JSCallJava");
        Method callJava = bridge.getClass().getMethod("callJava", String.class);
        // setAccessible lets the reflective call succeed even when the bridge class itself is not
        // public.
        callJava.setAccessible(true);
        callJava.invoke(bridge, "{\"code\":1018,\"id\":" + ORDER_UNPAID + "}");
        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), started.getComponent().getClassName());

        PayInfoActivity pay = open(started);
        assertEquals("订单编号：PO2024000001", ((TextView) pay.findViewById(R.id.orderNo)).getText().toString());
        assertEquals("支付金额：88.00", ((TextView) pay.findViewById(R.id.orderAmount)).getText().toString());
        // Row 3 is the bank channel, and its logo is checked by the resource id the drawable was
        // created from.
        assertEquals("工商银行", ((TextView) row(pay, 3).itemView.findViewById(R.id.name)).getText().toString());
        ImageView logo = row(pay, 3).itemView.findViewById(R.id.pic);
        assertEquals(R.drawable.gonghang, shadowOf(logo.getDrawable()).getCreatedFromResId());
        ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter().onBindViewHolder(row(pay, 3), 2); // row reused for 云闪付
        assertNull(logo.getDrawable());

        // Clearing the log means the wait below only sees lines produced by this payment.
        ShadowLog.reset();
        pay(pay, 3);
        waitUntil(() -> !ShadowLog.getLogsForTag("Allinpay").isEmpty());
        // The request serial begins with the order number and a dash, which ties the plugin
        // request to this order.
        assertTrue(ShadowLog.getLogsForTag("Allinpay").get(0).msg.contains("reqsn=PO2024000001-"));
        assertFalse(pay.isFinishing());
        // Handing the payment to the plugin keeps this screen open and starts no other activity.
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The order still reads back as payable, so nothing marked it paid.
        assertTrue(NetApiUtil.getPayInfo(ORDER_UNPAID).isRequestSuccess()); // still unpaid
        // Drains pending main-thread work before the test ends.
        shadowOf(pay.getMainLooper()).idle();
    }

    @Test
    public void payButtonBranches() {
        PayInfoActivity pay = open(ORDER_UNPAID);
        pay(pay, -1);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Uses a fresh screen because the URL channel closes the screen it runs on.
        PayInfoActivity urlPay = open(ORDER_UNPAID); // U01 (as A01): the returned URL opens outside, the screen closes
        pay(urlPay, 2);
        waitUntil(urlPay::isFinishing);
        Intent view = shadowOf(urlPay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened address is the API base URL plus the cashier path, with the order's serial
        // first and the chosen method last.
        assertTrue(view.getDataString().startsWith(api().baseUrl() + "/pay/cashier?reqsn=PO2024000001-"));
        assertTrue(view.getDataString().endsWith("method=U01"));

        // Wraps the activity's SDK object in a dynamic proxy that records each sendReq request and
        // forwards every call to the real object. This lets the test inspect the request without
        // changing the screen's behaviour.
        IWXAPI sdk = ReflectionHelpers.getField(pay, "iwxapi"); // W06: a mini-program request to the SDK
        List<BaseReq> sent = new ArrayList<>();
        ReflectionHelpers.setField(pay, "iwxapi", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    return method.invoke(sdk, args);
                }));
        // Counting toasts before paying lets the equality below show that this path shows none.
        int toasts = ShadowToast.shownToastCount();
        pay(pay, 1);
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        // The mini-program path carries both the order id and the login token.
        assertEquals("/pages/cart/pay/index?orderId=" + ORDER_UNPAID + "&auth=" + token, req.path);
        shadowOf(pay.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(pay.isFinishing());

        // No order has id 9999, so open returns once the screen is finishing.
        PayInfoActivity unknown = open("9999");
        waitUntil(unknown::isFinishing);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
