/*
 * Tests the goods form GoodsNewInsertActivity as the web container opens it through JS bridge
 * messages: code 1004 opens a new goods form for a category, 1006 fills an open form from the
 * goods select page, 1014 edits existing goods, and the last test checks the order of the submit
 * rules. setUp logs in the seeded shop account, grants camera and storage permissions, writes five
 * small files and registers the Media provider so ImageSelectorActivity lists them. Helpers open
 * the form from a web page, lay out and tap the picture grid and the picker, and the tests read
 * the saved goods back through NetApiUtil.
 */
package com.norlazo.dpzg.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.CommonWebViewActivity;
import com.norlazo.dpzg.ui.GoodsNewInsertActivity;
import com.norlazo.dpzg.util.IntentUtil;
import com.veldero.corelib.bean.GoodsBean;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.imagepicker.ImagePreviewActivity;
import com.veldero.corelib.imagepicker.ImageSelectorActivity;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.widget.dialog.GoodsInsertDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

/** New goods (bridge 1004), goods import (1006), goods edit (1014); submit rules. */
public class GoodsNewInsertTest extends AppTestBase {

    /** MediaStore stand-in: five pictures p1..p5 in the cache folder, ids 1..5. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; setUp points it at the
         * application's cache folder before each test.
         */
        static File dir;

        @Override
        public Cursor query(Uri uri, String[] proj, String sel, String[] args, String sort) {
            // A URI ending in "media" yields all five rows, one ending in a digit 1..5 yields only
            // that row. Each column is the id for "_id" and the file path for any other name; the
            // URI ".../3" with columns {_id, _data} gives one row {3, <cache>/p3.png}.
            MatrixCursor cursor = new MatrixCursor(proj);
            for (int i = 1; i <= 5; i++) {
                if (!uri.getLastPathSegment().equals("media") && !uri.getLastPathSegment().equals("" + i)) continue;
                Object[] row = new Object[proj.length];
                for (int c = 0; c < proj.length; c++) row[c] = proj[c].equals("_id") ? (Object) i : new File(dir, "p" + i + ".png").getPath();
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query is used; the other operations do nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a later intent can be delivered to the same running form with newIntent.
     */
    private ActivityController<GoodsNewInsertActivity> form;
    private GoodsNewInsertActivity goods;

    @Before
    public void setUp() throws Exception {
        loginAs(PHONE_SHOP);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Media.dir = app.getCacheDir();
        // Each file gets five bytes differing only in the last one, so the five pictures are
        // distinct files.
        for (int i = 1; i <= 5; i++) Files.write(new File(Media.dir, "p" + i + ".png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
        // Registers Media under the authority "media", which the Media rows answer.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** A web page of the container, as the app opens one. */
    private Activity web(String url) {
        // IntentUtil starts the web activity from the application, so its intent is taken from the
        // application's shadow and built into an activity.
        IntentUtil.JumpToWebActivity(app, url, null, "商品", null, null, 0);
        return Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The page calls the JS bridge JSCallJava.callJava(msg). */
    private static void bridge(Activity web, String msg) throws Exception {
        // The bridge object is registered on the page's WebView under "JSCallJava"; its method is
        // reached by reflection with setAccessible, as the page's script would call it.
        WebView view = web.findViewById(R.id.webview);
        Object js = shadowOf(view).getJavascriptInterface("JSCallJava");
        Method call = js.getClass().getDeclaredMethod("callJava", String.class);
        call.setAccessible(true);
        call.invoke(js, msg);
    }

    private void openFromBridge(String msg) throws Exception {
        Activity list = web(ApiUrlManager.BaseWebUrl + "/goods?type=1");
        bridge(list, msg);
        // The list page starts the form for a result, so the form's intent is read from the list
        // activity's started-for-result queue.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        form = Robolectric.buildActivity(GoodsNewInsertActivity.class, intent).setup();
        goods = form.get();
    }

    /**
     * Measures at an exact width of 1080 px and at most 2000 px high, then lays out, so the layout
     * manager has child views; without a layout findViewByPosition returns null. Each call lays
     * out again, so changes to the adapter show up.
     */
    private RecyclerView grid(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private View tile(int position, int id) {
        return grid(goods, R.id.goods_new_insert_goodpic_rv).getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    /**
     * The count includes the add tile while fewer than five pictures are chosen: five pictures
     * give 5 tiles, three give 4.
     */
    private int tiles() {
        return grid(goods, R.id.goods_new_insert_goodpic_rv).getAdapter().getItemCount();
    }

    /** Add tile, then the picker: taps pictures p1.. (grid positions after the camera tile), 确定. */
    private void pick(int... pictures) {
        // The add tile is the last one; its camera area starts ImageSelectorActivity for a result.
        tile(tiles() - 1, R.id.common_pic_camerra_rl).performClick();
        ShadowActivity.IntentForResult started = shadowOf(goods).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup().get();
        // Position 0 of the picker grid is the camera tile, so position p is picture p.
        for (int p : pictures) grid(picker, R.id.image_selector_rv).getLayoutManager().findViewByPosition(p).performClick();
        picker.findViewById(R.id.image_selector_confirm).performClick();
        // Hands the picker's result back to the form as its onActivityResult would get it.
        shadowOf(goods).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void click(int id) {
        goods.findViewById(id).performClick();
        // The always-true condition makes waitUntil idle the main looper once and return.
        waitUntil(() -> true);
    }

    private void type(int id, String text) {
        ((EditText) goods.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) goods.findViewById(id)).getText().toString();
    }

    @Test
    public void newGoodsUploadsPicturesPostsAndOffersPriceSetting() throws Exception {
        // Message 1004 with id 11 and title sets the form's category, shown as its name.
        openFromBridge("{\"code\":1004,\"id\":11,\"title\":\"水果\"}");
        assertEquals("水果", text(R.id.goods_new_insert_goods_type_tv));
        pick(1, 2, 3, 4, 5);
        assertEquals("five pictures, no add tile", 5, tiles());
        // Deleting the tile at position 1 twice drops two of the five pictures, so three remain
        // and the add tile returns.
        tile(1, R.id.common_pic_delete_rl).performClick();
        tile(1, R.id.common_pic_delete_rl).performClick();
        assertEquals("three pictures and the add tile", 4, tiles());
        // Tapping the third picture opens the preview at index 2.
        tile(2, R.id.common_pic_local_rl).performClick();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.image_preview_vp)).getCurrentItem());

        // The unit popup closes after a choice; tv_unit_4 shows "kg/箱".
        click(R.id.iv_defined);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_unit_4).performClick();
        assertEquals("kg/箱", text(R.id.goods_new_insert_specification_kg_tv));
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        type(R.id.goods_new_insert_goods_name, "砀山梨");
        type(R.id.goods_new_insert_brand_name, "砀山");
        type(R.id.goods_new_insert_qgp_et, "15");
        type(R.id.goods_new_insert_specification_et, "2.5");
        click(R.id.activity_goods_insert_submit);
        // The submit uploads the pictures and posts the goods on ThreadUtil's pool, so the dialog
        // is awaited through the main looper.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GoodsInsertDialog);

        // The dialog's button opens the price setting page, whose URL carries the spec as "2.5kg"
        // and the new goods id.
        ShadowDialog.getLatestDialog().findViewById(R.id.corelib_goods_up_submit).performClick();
        Bundle price = shadowOf(goods).getNextStartedActivity().getBundleExtra(CommonWebViewActivity.KEY_BUNDLE);
        String url = price.getString(CommonWebViewActivity.KEY_LOADURL);
        assertTrue(url, url.startsWith(ApiUrlManager.WEB_PRICE_SETTING) && url.contains("&spec=2.5kg&"));
        // Takes the digits after "goodsId="; "...&goodsId=7&spec=..." gives 7.
        int id = Integer.parseInt(url.replaceAll(".*goodsId=(\\d+).*", "$1"));
        GoodsBean saved = NetApiUtil.getGoodsDetail(id).getResultBean().getData();
        assertEquals("砀山梨", saved.getName());
        assertEquals(11, saved.getGoodsCategoryId());
        // The popup's fourth unit is stored as unit type 3 with base unit "箱".
        assertEquals(3, saved.getUnitType());
        assertEquals("箱", saved.getBaseUnitName());
        assertEquals(3, saved.getPics().size());
        // Every picture URL must start with the server's base URL and the upload path, so all
        // three were uploaded to the server.
        for (String pic : saved.getPics()) assertTrue(pic, pic.startsWith(api().baseUrl() + "/qiniu.storefront.example/"));
    }

    @Test
    public void importFromGoodsSelectFillsTheOpenForm() throws Exception {
        openFromBridge("{\"code\":1004,\"id\":11,\"title\":\"水果\"}");
        // The button opens the goods select page with the category id 11 and its name URL-encoded.
        click(R.id.common_more_add_tv);
        Intent select = shadowOf(goods).getNextStartedActivity();
        String url = select.getBundleExtra(CommonWebViewActivity.KEY_BUNDLE).getString(CommonWebViewActivity.KEY_LOADURL);
        assertTrue(url, url.contains("/good/select?") && url.endsWith("&id=11&name=%E6%B0%B4%E6%9E%9C"));
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, select).setup().get();
        // Message 1006 carries a goods object; the select page finishes itself and starts the form
        // again with the data.
        bridge(page, "{\"code\":1006,\"data\":{\"name\":\"草莓\",\"brandName\":\"丹东\",\"rate\":6,\"unitType\":2,"
                + "\"baseUnitName\":\"包\",\"specNum\":\"0.50\",\"shelfLife\":5,\"goodsCategoryId\":12,\"pics\":[\"" + api().baseUrl() + "/qiniu.storefront.example/images.shop.example/goods-1001.png\"]}}");
        assertTrue(page.isFinishing());
        // Delivered through the same controller, so the open form fills in place rather than a new
        // one being built.
        form.newIntent(shadowOf(page).getNextStartedActivity());
        assertEquals("草莓", text(R.id.goods_new_insert_goods_name));
        assertEquals("6", text(R.id.goods_new_insert_unit_size));
        // specNum "0.50" is shown as "0.5"; the one imported picture plus the add tile make 2
        // tiles.
        assertEquals("0.5", text(R.id.goods_new_insert_specification_et));
        assertEquals("kg/包", text(R.id.goods_new_insert_specification_kg_tv));
        assertEquals(2, tiles());
        click(R.id.activity_goods_insert_submit); // creates the goods in the unit the form shows
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GoodsInsertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.corelib_goods_up_submit).performClick();
        url = shadowOf(goods).getNextStartedActivity().getBundleExtra(CommonWebViewActivity.KEY_BUNDLE).getString(CommonWebViewActivity.KEY_LOADURL);
        GoodsBean saved = NetApiUtil.getGoodsDetail(Integer.parseInt(url.replaceAll(".*goodsId=(\\d+).*", "$1"))).getResultBean().getData();
        assertEquals("包", saved.getBaseUnitName());
    }

    @Test
    public void editLoadsDetailPostsEditAndReturnsMsg() throws Exception {
        // goods with a custom unit and a picture already on the upload domain
        String oldPic = api().baseUrl() + "/qiniu.storefront.example/images.shop.example/old.png";
        // Created directly through the API, with unit type 3, base unit "个" and one picture
        // already on the upload path.
        int id = NetApiUtil.postCreateGoods("{\"name\":\"西瓜\",\"brandName\":\"大兴\",\"goodsCategoryId\":11,\"rate\":1,\"unitType\":3,"
                + "\"baseUnitName\":\"个\",\"shelfLife\":10,\"pics\":[\"" + oldPic + "\"]}", false).getResultBean().getData();
        // Message 1014 carries only the goods id and category name; the form loads the rest, so
        // the test waits for the name to appear.
        openFromBridge("{\"code\":1014,\"title\":\"编辑商品\",\"data\":{\"goods\":{\"id\":" + id + ",\"goodsCategoryName\":\"水果\"}}}");
        waitUntil(() -> "西瓜".equals(text(R.id.goods_new_insert_goods_name)));
        assertEquals("编辑商品", text(R.id.common_title_tv));
        assertEquals("kg/个", text(R.id.goods_new_insert_specification_kg_tv));
        // One picture is added to the existing one; afterwards the old URL must stay first and the
        // new one follow, 2 in all.
        pick(1);
        type(R.id.goods_new_insert_goods_name, "麒麟西瓜");
        click(R.id.activity_goods_insert_submit);
        // An edit ends the form rather than opening the price page; its result carries a JSON
        // "msg" with localRefresh and the posted goods.
        waitUntil(goods::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());
        JSONObject msg = new JSONObject(shadowOf(goods).getResultIntent().getStringExtra("msg"));
        assertTrue(msg.getBoolean("localRefresh"));
        JSONObject posted = new JSONObject(msg.getString("goodBeanJson"));
        assertEquals(id, posted.getInt("id"));
        assertEquals(3, posted.getInt("unitType"));
        assertEquals("个", posted.getString("baseUnitName"));
        List<String> pics = NetApiUtil.getGoodsDetail(id).getResultBean().getData().getPics();
        assertEquals("麒麟西瓜", NetApiUtil.getGoodsDetail(id).getResultBean().getData().getName());
        assertEquals(2, pics.size());
        assertEquals(oldPic, pics.get(0));
    }

    @Test
    public void submitRulesShowTheirMessagesInOrder() throws Exception {
        // Built directly with the category extras instead of through a bridge message.
        form = Robolectric.buildActivity(GoodsNewInsertActivity.class,
                new Intent(app, GoodsNewInsertActivity.class).putExtra("categoryId", 11).putExtra("categoryName", "水果")).setup();
        goods = form.get();
        // The rows are cumulative: each fills one more field on the same form, so each submit
        // stops at the next failing rule and shows its toast. The rows must follow the order in
        // which the form checks its fields.
        String[][] cases = {
                // field, text, expected message
                {"", "", "商品图片不能为空"},
                {"name", " ", "商品名称不能为空"},
                {"brand", "", "品牌不能为空"},
                {"bao", "", "选择商品最小单位为包时，输入的单位数量必须大于1"},
                {"size", "6", "保质期不能为空"},
                {"spec", "1234567.1", "规格的值不能大于6位整数"},
                {"spec", "1.12345", "规格的值不能大于4位小数"},
                {"weight", "1234567.5", "毛重的值不能大于6位整数"},
                {"weight", "1.12345", "毛重的值不能大于4位小数"},
        };
        for (String[] c : cases) {
            switch (c[0]) {
                case "name": pick(1); type(R.id.goods_new_insert_goods_name, c[1]); break;
                case "brand": type(R.id.goods_new_insert_goods_name, "梨"); type(R.id.goods_new_insert_brand_name, c[1]); break;
                // Choosing the "包" unit demands a unit count above 1; the next row types 6.
                case "bao": type(R.id.goods_new_insert_brand_name, "砀山"); click(R.id.activity_goods_insert_unit_bao); break;
                case "size": type(R.id.goods_new_insert_unit_size, c[1]); break;
                // "1234567.1" has 7 integer digits and "1.12345" has 5 decimals; each breaks one
                // limit.
                case "spec": type(R.id.goods_new_insert_qgp_et, "10"); type(R.id.goods_new_insert_specification_et, c[1]); break;
                // "123456.1234" has 6 integer digits and 4 decimals, within both spec limits, so
                // the next checks reach the gross weight.
                case "weight": type(R.id.goods_new_insert_specification_et, "123456.1234"); type(R.id.goods_new_insert_grossweight_et, c[1]); break;
            }
            click(R.id.activity_goods_insert_submit);
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("该商品最小单位为包，可按包和件进行销售", text(R.id.goods_new_insert_unit_tip));
        // valid form, but the picture's file is gone: the upload fails and the form can be sent again
        type(R.id.goods_new_insert_grossweight_et, "1.5");
        // With p1 deleted, the upload of the chosen picture fails; the submit button becomes
        // enabled again and the progress view is hidden.
        new File(Media.dir, "p1.png").delete();
        click(R.id.activity_goods_insert_submit);
        waitUntil(() -> goods.findViewById(R.id.activity_goods_insert_submit).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片上传失败，请稍后重试"));
        assertEquals(View.GONE, goods.findViewById(R.id.activity_progressbar_rl).getVisibility());
        // no upload token, and its settings cannot be fetched: the form can be sent again too
        String qiniu = ApiUrlManager.LOGIN_QINIU;
        // Port 0 gets a free port, which is closed at the end of the try, so the settings URL
        // points at a port with nothing listening and the request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            ApiUrlManager.LOGIN_QINIU = "http://127.0.0.1:" + socket.getLocalPort() + "/api/v1/system/qiniu";
        }
        // Without a cached token the form has to fetch the upload settings first, which now fails.
        ReflectionHelpers.setField(goods, "qinuToken", null);
        try {
            click(R.id.activity_goods_insert_submit);
            waitUntil(() -> goods.findViewById(R.id.activity_goods_insert_submit).isEnabled());
        } finally {
            // The URL is a static field that lives on for the later tests in this class loader, so
            // it is restored even if the wait fails.
            ApiUrlManager.LOGIN_QINIU = qiniu;
        }
        assertEquals(View.GONE, goods.findViewById(R.id.activity_progressbar_rl).getVisibility());
    }
}
