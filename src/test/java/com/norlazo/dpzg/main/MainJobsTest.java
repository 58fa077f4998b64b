/*
 * Drives MainActivity through Robolectric after logging in a test phone number. It checks the home
 * screen, the tiles that open web pages, the bottom tabs with the double-back exit, the update
 * prompt, and pages opened from push extras. MainRulesTest reuses the static helpers through a
 * static import. openHome logs in, keeps the token and builds a set-up activity, and home, top and
 * row reach into its fields and list by reflection. page compares the load URL with the saved
 * token appended, so it must follow an openHome or loginAs in the same test.
 */
package com.norlazo.dpzg.main;

import static com.norlazo.dpzg.ui.CommonWebViewActivity.*;
import static com.veldero.corelib.config.ApiUrlManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.fragment.HomeFragment;
import com.norlazo.dpzg.ui.CommonWebViewActivity;
import com.norlazo.dpzg.ui.MainActivity;
import com.norlazo.dpzg.ui.ShopManagerActivity;
import com.veldero.corelib.util.UriParseUtil;
import com.veldero.corelib.widget.dialog.UpdateDialog;
import com.veldero.corelib.widget.dialog.UpdateDialogTipDialog;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home, home entries, tabs and exit, update check and push open, each from MainActivity after a login against the stand-in. */
public class MainJobsTest extends AppTestBase {
    /**
     * Token from the latest loginAs call; page appends it to every expected URL, so each test must
     * log in before it calls page.
     */
    static String token;

    /**
     * Logging in comes first so the token is stored before the activity exists; setup then runs
     * the activity through create, start, resume and visible.
     */
    static MainActivity openHome(String phone) {
        token = loginAs(phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static HomeFragment home(MainActivity main) {
        // Read by field name through reflection, so renaming the field in MainActivity breaks
        // every helper built on this one.
        return ReflectionHelpers.getField(main, "homeFragment");
    }

    static View top(MainActivity main) {
        // The header view held by the home fragment; counters and most tiles are looked up from it
        // rather than from the activity.
        return ReflectionHelpers.getField(home(main), "homeTopView");
    }

    static String text(Object root, int id) {
        // Takes either the activity, searched from its window's decor view, or any view; an id
        // missing from that tree ends in a NullPointerException at getText.
        View view = root instanceof MainActivity ? ((MainActivity) root).getWindow().getDecorView() : (View) root;
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // Scans every dialog Robolectric has recorded, so the last shown one of the type that is
        // still showing wins; null when none is.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        return found;
    }

    /** Binds one list position to a new holder, as the RecyclerView does. */
    @SuppressWarnings("unchecked")
    static BaseViewHolder row(MainActivity main, int position) {
        RecyclerView rv = main.findViewById(R.id.app_home_sale_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // Creating the holder for the position's own view type lets header and footer positions
        // bind as well as goods rows.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (BaseViewHolder) holder;
    }

    static Bundle page(Intent intent, String url) {
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        Bundle page = intent.getBundleExtra(KEY_BUNDLE);
        // The URL must match exactly with the token appended, e.g. url "X" and token "t" must give
        // "X&Authorization=t".
        assertEquals(url + "&Authorization=" + token, page.getString(KEY_LOADURL));
        return page;
    }

    @Test
    public void job6HomeShowsShopTodayRankingAndBadgesAndRefreshReloads() {
        MainActivity main = openHome(PHONE_SHOP);
        View top = top(main);
        // The wait ends only when all four are in place: the sales and order counts in the header,
        // the message count and the shop icon in the activity.
        waitUntil(30000, () -> "2".equals(text(top, R.id.app_home_xiaoshou_unread_count_tv))
                && "5".equals(text(main, R.id.app_home_message_unred_tv)) && "3".equals(text(top, R.id.app_home_order_number))
                && ((ImageView) main.findViewById(R.id.app_home_icon_iv)).getDrawable() != null);
        assertEquals("蔬果小铺", text(main, R.id.app_home_title_tv));
        assertEquals("126.5", text(top, R.id.app_home_business_volume));
        assertEquals("37", text(top, R.id.app_home_vistor_num));
        assertEquals(PHONE_SHOP, JPushInterface.getAlias());
        // The 7 matches 2 + 5, the two unread counts waited for above.
        assertEquals(7, JPushInterface.getBadgeNumber());

        // header, four goods by sales, footer
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.app_home_sale_rv)).getAdapter().getItemCount());
        // Position 1 is the first goods row, since the header takes position 0.
        View first = row(main, 1).itemView;
        assertEquals("[海南]香蕉", text(first, R.id.home_item_title_tv));
        assertEquals("库存：0把", text(first, R.id.home_item_store_tv));
        assertEquals("销量：13把", text(first, R.id.home_item_sale_tv));

        SwipeRefreshLayout refresh = main.findViewById(R.id.app_home_refresh);
        ((TextView) top.findViewById(R.id.app_home_order_number)).setText("-");
        refresh.setRefreshing(true);
        // The listener is called directly through the private mListener field as a swipe would
        // call it, because setRefreshing(true) alone does not notify it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Passes only when the count is back and the spinner has been turned off.
        waitUntil(30000, () -> "3".equals(text(top, R.id.app_home_order_number)) && !refresh.isRefreshing());
    }

    @Test
    public void job7TilesTurnoverAndMessageIconOpenTheirPages() {
        MainActivity main = openHome(PHONE_SHOP);
        // The title shows that the home data has arrived before any tile is clicked.
        waitUntil(30000, () -> "蔬果小铺".equals(text(main, R.id.app_home_title_tv)));
        // Each row holds the clicked view id, the expected URL before the token, then the
        // KEY_TITLE, KEY_MORE_STR and KEY_THEME values checked below.
        Object[][] tiles = {
                {R.id.app_home_jinghuo_ll, WEB_PURCHASE_MANGER + "&sellId=101", "", null, 0},
                {R.id.app_home_xiaoshou_ll, WEB_ORDER + "&sellId=101", "销售管理", null, 0},
                {R.id.app_home_order_ll, WEB_ORDER + "&sellId=101", "销售管理", null, 0},
                {R.id.app_home_shangping_ll, WEB_GOOD_MANGER, "商品管理", "商品分类", 0},
                {R.id.app_home_kehu_ll, WEB_CUSTOMER_MANAGER, "客户管理", "分类管理", 0},
                {R.id.app_home_yinxiao_ll, WEB_MARKET_ACTIVITY, "营销活动", null, 2},
                {R.id.app_home_shuju_ll, WEB_DATA_ANALYSIS, "数据分析", null, 0},
                {R.id.app_home_business_volume_ll, WEB_DATA_ANALYSIS, "数据分析", null, 0},
                {R.id.app_home_zijin_ll, WEB_FUND_CENTER, "资金中心", null, 0},
                {R.id.app_home_visitor_ll, WEB_CUSTOMER_VISITOR, "今日访客数", null, 0},
                {R.id.app_home_message_iv, WEB_MESSAGE_CENTER, "", null, 1}};
        for (Object[] tile : tiles) {
            int id = (int) tile[0];
            (id == R.id.app_home_message_iv ? main.findViewById(id) : top(main).findViewById(id)).performClick();
            // getNextStartedActivity consumes the intent, so each click is checked against its own
            // intent, and a click that started nothing gives null.
            Bundle page = page(shadowOf(main).getNextStartedActivity(), (String) tile[1]);
            assertEquals(tile[2], page.getString(KEY_TITLE));
            assertEquals(tile[3], page.getString(KEY_MORE_STR));
            assertEquals(tile[4], page.getInt(KEY_THEME));
            // Every tile but the visitor count hands the common JSON to the page's script bridge;
            // the visitor page gets none.
            assertEquals(id == R.id.app_home_visitor_ll ? null : UriParseUtil.getCommonJson(), page.getString(KEY_ANDROID2JS));
        }
        // The common JSON carries the token and user id 101, the same number appended as sellId on
        // the purchase and order tiles.
        assertEquals("{\"token\":\"" + token + "\",\"userId\":101}", UriParseUtil.getCommonJson());
        // The shop tile opens a native screen instead of a web page, so it is checked outside the
        // loop.
        top(main).findViewById(R.id.app_home_dianpu_ll).performClick();
        assertEquals(ShopManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job8TabsSwitchWithHighlightAndDoubleBackExits() {
        MainActivity main = openHome(PHONE_SHOP);
        TextView homeTab = main.findViewById(R.id.app_bottombar_tv1), myTab = main.findViewById(R.id.app_bottombar_tv3);
        // Highlight colour of the selected tab; unselected tabs use the grey checked below.
        int on = Color.parseColor("#527DD9");
        assertEquals(on, homeTab.getCurrentTextColor());
        main.findViewById(R.id.app_bottombar_ll3).performClick();
        waitUntil(() -> true);
        // The My fragment is found by its "my" tag; home is only hidden, so both stay in the
        // manager and the same objects are shown again when switching back.
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("my");
        assertTrue(my.isVisible() && home(main).isHidden());
        assertEquals(on, myTab.getCurrentTextColor());
        assertEquals(Color.parseColor("#8E919F"), homeTab.getCurrentTextColor());
        main.findViewById(R.id.app_bottombar_ll1).performClick();
        waitUntil(() -> true);
        assertTrue(my.isHidden() && home(main).isVisible());
        assertEquals(on, homeTab.getCurrentTextColor());

        // A single press only shows the exit toast; a second one soon after finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void job19TipOpensUnknownSourcesThenUpdateDownloadsAndRefusesForeignApk() {
        // Installs not being allowed makes the app show the tip dialog first instead of the update
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false); // a static
        MainActivity main = openHome(PHONE_SHOP);
        waitUntil(30000, () -> showing(UpdateDialogTipDialog.class) != null);
        // The tip's confirm button opens the system screen for allowing installs from this
        // package, started for a result.
        showing(UpdateDialogTipDialog.class).findViewById(R.id.corelib_goods_up_submit).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.norlazo.dpzg", settings.intent.getDataString());

        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // With installs allowed, a second MainActivity is built, and this time the update dialog
        // itself appears.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(30000, () -> showing(UpdateDialog.class) != null);
        UpdateDialog dialog = showing(UpdateDialog.class);
        View content = dialog.getWindow().getDecorView();
        assertEquals("V1.0.10", text(content, R.id.tv_update_version));
        assertTrue(text(content, R.id.tv_update_content).contains("修复已知问题"));
        // The back button is gone, leaving confirm as the only choice.
        assertEquals(View.GONE, content.findViewById(R.id.tv_back).getVisibility());
        content.findViewById(R.id.tv_comfrim).performClick();
        // Confirming switches the dialog to its progress section at once.
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_dialog_two).getVisibility());
        waitUntil(30000, () -> "安装失败".equals(ShadowToast.getTextOfLatestToast())); // first OkHttp use is slow
        // By the time the install-failure toast shows, the progress text reads 100% and the dialog
        // has closed.
        assertEquals("下载进度100%", text(content, R.id.tv_update_progress));
        assertFalse(dialog.isShowing());
        // The flag lives on a shared package manager, so it is turned off again for the tests that
        // follow.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @Test
    public void job20PushExtrasOpenTheirPages() {
        // Logs in by hand instead of through openHome, because this activity needs a launch intent
        // with push extras.
        token = loginAs(PHONE_SHOP);
        // The launch intent's type 1 and goodId 1001 open the goods page during create; later
        // pushes reach the same activity through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 1).putExtra("goodId", 1001)).setup();
        // Each row is the intent delivered by newIntent (null for the launch intent) and its URL;
        // userType 1 and 2 pick the purchase and the sale order detail, with the order id appended
        // directly.
        Object[][] pushes = {
                {null, WEB_GOOD_OPERATE + "&fromPush=true&id=1001"},
                {new Intent().putExtra("type", 0).putExtra("distributorId", 7).putExtra("zeroSaleState", 1),
                        WEB_PURCHASE_STOREPAGE + "&fromPush=true&id=7&zeroSaleState=1"},
                {new Intent().putExtra("userType", 1).putExtra("saleOrderId", 5001), WEB_PURCHASE_DETAIL + 5001},
                {new Intent().putExtra("userType", 2).putExtra("saleOrderId", 5003), WEB_ORDER_SALEDETAIL + 5003}};
        for (Object[] push : pushes) {
            if (push[0] != null) main.newIntent((Intent) push[0]);
            // The pages are started from the application context, so they are read from the
            // application's queue, not the activity's.
            page(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), (String) push[1]);
        }
    }
}
