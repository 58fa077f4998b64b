/*
 * Exercises CommonWebViewActivity under Robolectric by opening a page through
 * IntentUtil.JumpToWebActivity, taking the started Intent from the shadow application and building
 * the activity from it. The page's JavaScript side is played by calling the "JSCallJava" bridge
 * object with JSON messages. Effects are read back from the next started Intent, the result
 * Intent, the finishing state, and the shadow WebView's last loaded URL, last evaluated JavaScript
 * and reload count. Started Intents are taken from a queue, oldest first, so each next() must
 * match the screen the preceding call was expected to start.
 */
package com.norlazo.dpzg.web;

import static com.norlazo.dpzg.ui.CommonWebViewActivity.*;
import static com.norlazo.dpzg.web.HomeShareScanTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.*;
import com.norlazo.dpzg.util.IntentUtil;
import com.veldero.corelib.config.*;
import com.veldero.corelib.util.UriParseUtil;
import com.veldero.corelib.widget.dialog.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;
import java.net.URLEncoder;

/** The H5 container's toolbar, first-load hand-over, JS bridge codes and back handling. */
public class WebContainerTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses the eight-argument JumpToWebActivity with fixed "p", common JSON, "x" and "m", so only
     * the title, theme index and eventBus flag vary between tests; the Intent it queues is
     * consumed here to build the page.
     */
    private CommonWebViewActivity open(String title, int theme, int eventBus) {
        IntentUtil.JumpToWebActivity(app, "p", UriParseUtil.getCommonJson(), title, "x", "m", theme, eventBus);
        return start(next());
    }

    private static CommonWebViewActivity start(Intent intent) {
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    /**
     * The bridge comes back as a plain Object, so callJava is found and invoked by reflection; the
     * JSON string is passed exactly as the page would send it.
     */
    private static void call(Activity a, String json) throws Exception {
        Object bridge = web(a).getJavascriptInterface("JSCallJava");
        Method m = bridge.getClass().getMethod("callJava", String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
        waitUntil(() -> true);
    }

    /**
     * Builds the exact string the page is expected to evaluate, escaping double quotes: the
     * argument a"b gives javascript:androidCallJs("a\"b").
     */
    private static String js(String arg) {
        return "javascript:androidCallJs(\"" + arg.replace("\"", "\\\"") + "\")";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String nextUrl() {
        return next().getBundleExtra(KEY_BUNDLE).getString(KEY_LOADURL);
    }

    @Test
    public void homeTileOpensPageAndHandsJsonAfterFirstLoad() {
        String token = loginAs(PHONE_SHOP);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "蔬果小铺".equals(text(home, R.id.app_home_title_tv)));
        tap(home.findViewById(R.id.app_home_kehu_ll));
        CommonWebViewActivity page = start(next());
        assertEquals("客户管理", text(page, R.id.common_title_tv));
        assertEquals("分类管理", text(page, R.id.common_more_add_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.common_more_add_iv).getVisibility());
        assertEquals(ApiUrlManager.WEB_CUSTOMER_MANAGER + "&Authorization=" + token, web(page).getLastLoadedUrl());
        // Nothing may be evaluated before the first load finishes, because the common JSON is
        // handed over only from onPageFinished.
        assertNull(web(page).getLastEvaluatedJavascript());
        web(page).getWebViewClient().onPageFinished((WebView) page.findViewById(R.id.webview), "x");
        waitUntil(() -> js(UriParseUtil.getCommonJson()).equals(web(page).getLastEvaluatedJavascript()));
    }

    @Test
    public void toolbarFollowsTitleAndTheme() {
        // Row index equals the theme passed to open; the columns are title, expected button text
        // and expected icon visibility as text ("0" is View.VISIBLE, "8" is View.GONE).
        String[][] titles = {{"红包列表", "发红包", "0"}, {"搭赠列表", "搭赠设置", "8"}, {"特价列表", "新增特价", "8"}};
        for (int theme = 0; theme < 3; theme++) {
            CommonWebViewActivity page = open(titles[theme][0], theme, 0);
            assertEquals(titles[theme][1], text(page, R.id.common_more_add_tv));
            assertEquals(titles[theme][2], "" + page.findViewById(R.id.common_more_add_iv).getVisibility());
            // Theme 0 expects a white title; themes 1 and 2 expect 0xFF222222.
            assertEquals(theme == 0 ? Color.WHITE : 0xFF222222, ((TextView) page.findViewById(R.id.common_title_tv)).getCurrentTextColor());
            assertEquals(theme == 1, page.findViewById(R.id.common_more_line).getVisibility() == View.VISIBLE);
            tap(page.findViewById(R.id.common_more_add_tv));
            // Tapping the button opens a page titled like the button, except "新增特价", whose page is
            // expected to be titled "特价设置".
            assertEquals(titles[theme][1].equals("新增特价") ? "特价设置" : titles[theme][1], next().getBundleExtra(KEY_BUNDLE).getString(KEY_TITLE));
        }
        // An empty title with theme 1 is expected to hide the whole toolbar.
        assertEquals(View.GONE, open("", 1, 0).findViewById(R.id.common_toolbar_rl).getVisibility());
    }

    @Test
    public void bridgeCodesStartTheirScreens() throws Exception {
        CommonWebViewActivity page = open("商品管理", 0, 0);
        call(page, "{'code':1001,'phone':'10086'}");
        assertEquals("tel:10086", next().getDataString());
        call(page, "{'code':1004,'id':11,'title':'水果'}");
        Intent goods = next();
        // Both extras are checked in one comparison: 11 + "水果" is "11水果".
        assertEquals(11 + "水果", goods.getIntExtra("categoryId", 0) + goods.getStringExtra("categoryName"));
        call(page, "{'code':1014,'data':{'id':1001}}");
        assertEquals("{\"id\":1001}", next().getStringExtra("data"));
        call(page, "{'code':1018,'id':5001}");
        assertEquals("5001", next().getStringExtra("data"));
        call(page, "{'code':1012}");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // A message with no code but a url starts a child page; its bundle keeps the raw message
        // text and the backRefresh flag.
        String msg = "{'url':'https://h5.test/c','title':'子页','theme':2,'backRefresh':true}";
        call(page, msg);
        Bundle b = next().getBundleExtra(KEY_BUNDLE);
        assertEquals(msg, b.getString(KEY_ANDROID2JS));
        assertTrue(b.getBoolean(KEY_BACK_REDFRESH));
        String pair = "{'old':{'url':'o'},'new':{'url':'n'}}";
        // The old/new pair picks its URL from ERP_STATUS: "true" gives the new url "n", "false"
        // the old url "o".
        BaseConfigPreferences.getInstance(app).setParamsKeyAndValue("ERP_STATUS", "true");
        call(page, pair);
        assertEquals("n", nextUrl());
        BaseConfigPreferences.getInstance(app).setParamsKeyAndValue("ERP_STATUS", "false");
        call(page, pair);
        assertEquals("o", nextUrl());

        call(page, "{'code':1006,'data':{'name':'香蕉'}}");
        assertNotNull(next().getSerializableExtra("goodsInsertBean"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeCodesHandDataToPages() throws Exception {
        CommonWebViewActivity page = open("商品管理", 0, 0);
        call(page, "{'code':1005,'orderNo':'SO1'}");
        assertEquals("SO1", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Sends "苹果@@", "香蕉", "苹果" in turn; the expected history lists 苹果 once, first, without
        // "@@", then 香蕉.
        for (String key : new String[]{"苹果@@", "香蕉", "苹果"}) call(page, "{'code':1010,'keyName':'" + key + "'}");
        assertEquals(js("[{\"name\":\"苹果\"},{\"name\":\"香蕉\"}]"), web(page).getLastEvaluatedJavascript());
        BaseConfigPreferences.getInstance(app).setAppGoodsSearchHistory("[{\"name\":\"梨\"}]");
        call(page, "{'code':1011}");
        // The history answer for 1011 is checked only after the clock is advanced by 200.
        advance(200);
        assertEquals(js("[{\"name\":\"梨\"}]"), web(page).getLastEvaluatedJavascript());
        call(page, "{'code':1013}");
        assertEquals(1, web(page).getReloadInvocations());

        // Three pages are open; the 1017 message from the last one is expected to reach the first
        // page ("商品管理") URL-encoded, so the space becomes "+" and "&" becomes "%26".
        CommonWebViewActivity category = open("商品分类", 0, 0);
        CommonWebViewActivity child = open("选择", 0, 0);
        String msg = "{'code':1017,'msg':'a b&c'}";
        call(child, msg);
        assertEquals(js(URLEncoder.encode(msg, "UTF-8")), web(page).getLastEvaluatedJavascript());
        assertTrue(child.isFinishing());
        // Opened with eventBus 1; code 1003 with quick then reloads each of the two earlier pages
        // exactly once and finishes this one.
        CommonWebViewActivity price = open("价格设置", 0, 1);
        call(price, "{'code':1003,'quick':true}");
        assertEquals(1, web(category).getReloadInvocations());
        assertEquals(1, web(page).getReloadInvocations());
        assertTrue(price.isFinishing());
    }

    @Test
    public void backAndResultsAndFailedLoad() throws Exception {
        CommonWebViewActivity page = open("列表", 0, 0);
        // Without eventBus, code 1003 is expected to return the message as "msg" and the page's
        // common JSON as "dataParams" in the result, then finish.
        String msg = "{'code':1003,'localRefresh':true}";
        call(page, msg);
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(msg, result.getStringExtra("msg"));
        assertEquals(UriParseUtil.getCommonJson(), result.getStringExtra("dataParams"));
        assertTrue(page.isFinishing());
        page = open("列表", 0, 0);
        call(page, "{'code':1016}");
        assertTrue(page.isFinishing() && shadowOf(page).getResultCode() == Activity.RESULT_OK);

        // A child opened with backRefresh returns its opening message, rewritten with double
        // quotes, as "dataParams" when back is pressed.
        call(open("列表", 0, 0), "{'url':'u','backRefresh':true}");
        page = start(next());
        page.onBackPressed();
        assertEquals("{\"url\":\"u\",\"backRefresh\":true}", shadowOf(page).getResultIntent().getStringExtra("dataParams"));
        assertTrue(page.isFinishing());

        page = open("列表", 0, 0);
        // After 1002 with onBackPressed true, the back button is expected to call the page's
        // onBackPressed() in JavaScript and leave the activity open; 1007 then finishes it.
        call(page, "{'code':1002,'onBackPressed':true}");
        tap(page.findViewById(R.id.common_back_rl));
        assertEquals("javascript:onBackPressed()", web(page).getLastEvaluatedJavascript());
        assertFalse(page.isFinishing());
        call(page, "{'code':1007}");
        assertTrue(page.isFinishing());

        page = open("列表", 0, 0);
        WebView view = page.findViewById(R.id.webview);
        // An error followed by the finished load is expected to show the network tip; clicking it
        // reloads once, and back then ends with RESULT_CANCELED.
        web(page).getWebViewClient().onReceivedError(view, -2, "down", "x");
        web(page).getWebViewClient().onPageFinished(view, "x");
        View tip = page.findViewById(R.id.common_net_wrong_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(1, web(page).getReloadInvocations());
        page.onBackPressed();
        assertTrue(page.isFinishing() && shadowOf(page).getResultCode() == Activity.RESULT_CANCELED);
    }

    @Test
    public void shareCodesAndNoLogo() throws Exception {
        CommonWebViewActivity page = open("店铺", 0, 0);
        // The trailing "'}" closes the JSON message that the next lines build by concatenation;
        // the picture lives under the stub server's upload folder.
        String logo = api().baseUrl() + "/qiniu.storefront.example/images.shop.example/logo-101.png'}";
        String shop = "'shopName':'蔬果小铺','shareLink':'https://h5.test/s','shopLogo':'" + logo;
        for (String code : new String[]{"1008", "1009"}) {
            call(page, "{'code':" + code + "," + shop);
            QrCodeLinkedShowDialog d = await(QrCodeLinkedShowDialog.class);
            // Code 1008 is expected to show the QR bitmap and 1009 to hide it; each dialog is
            // dismissed before the next round.
            assertEquals(code.equals("1008"), d.findViewById(R.id.qrcode_link_bitmap_iv).getVisibility() == View.VISIBLE);
            d.dismiss();
        }
        call(page, "{'code':1015,'goodsTitle':'红富士苹果','goodsLink':'g','goodsImg':'" + logo);
        GoodsLinkedShowDialog goods = await(GoodsLinkedShowDialog.class);
        assertEquals("红富士苹果", ((TextView) goods.findViewById(R.id.goods_link_name_tv)).getText().toString());
        goods.findViewById(R.id.goods_link_share_tv).performClick();
        assertEquals("webpage1 to chat sent: false", shareVia(R.id.dialog_share_weixin));

        // A shop message with no logo is expected to show no new dialog and to hide common_web_rl.
        int shown = ShadowDialog.getShownDialogs().size();
        call(page, "{'code':1009,'shopName':'无图','shareLink':'s'}");
        assertEquals(View.GONE, page.findViewById(R.id.common_web_rl).getVisibility());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void recreatedPageKeepsOneWebFragmentAndPageWithoutUrlOpensThePlatformPage() throws Exception {
        IntentUtil.JumpToWebActivity(app, "p", UriParseUtil.getCommonJson(), "列表", null, null, 0);
        // After recreate the activity must still hold one fragment and still answer the bridge.
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, next()).setup().recreate().get();
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        call(page, "{'code':1016}");
        assertTrue(page.isFinishing() && shadowOf(page).getResultCode() == Activity.RESULT_OK);

        // An empty bundle with no URL is expected to load the platform activity page under
        // BaseWebUrl.
        page = start(new Intent(app, CommonWebViewActivity.class).putExtra(KEY_BUNDLE, new Bundle()));
        assertEquals(ApiUrlManager.BaseWebUrl + "/tab/activity?type=0&app=1", web(page).getLastLoadedUrl());
    }
}
