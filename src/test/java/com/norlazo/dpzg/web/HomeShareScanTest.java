package com.norlazo.dpzg.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.*;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.MainActivity;
import com.norlazo.dpzg.ui.WeChatCaptureActivity;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.config.BaseConfig;
import com.veldero.corelib.widget.dialog.QrCodeLinkedShowDialog;
import com.veldero.corelib.widget.dialog.ShareBottomDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 9-11: the home ⋯ menu's QR code, link share and scan rows, and the shop icon. */
public class HomeShareScanTest extends AppTestBase {
    private MainActivity home;

    @Before
    public void openHome() {
        loginAs(PHONE_SHOP);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "蔬果小铺".equals(((TextView) home.findViewById(R.id.app_home_title_tv)).getText().toString()));
    }

    static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        return found;
    }

    private QrCodeLinkedShowDialog menuRow(int row) {
        home.findViewById(R.id.app_home_more_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        if (row == R.id.common_popview_scan_ll) return null;
        waitUntil(() -> showing(QrCodeLinkedShowDialog.class) != null);
        return showing(QrCodeLinkedShowDialog.class);
    }

    /** Taps a button of the share sheet and returns what WxShareUtils reports of the SDK's answer. */
    static String shareVia(int button) {
        ShadowLog.reset();
        showing(ShareBottomDialog.class).findViewById(button).performClick();
        waitUntil(() -> !ShadowLog.getLogsForTag("WxShareUtils").isEmpty());
        return ShadowLog.getLogsForTag("WxShareUtils").get(0).msg;
    }

    static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private String shopLink() {
        return ApiUrlManager.WEB_SHOP_LINK + 101;
    }

    @Test
    public void qrRowShowsShopLinkCodeSavesPngAndSharesPicture() throws Exception {
        QrCodeLinkedShowDialog dialog = menuRow(R.id.common_popview_search_ll);
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qrcode_link_bitmap_iv)).getDrawable()).getBitmap();
        assertEquals(shopLink(), decode(qr));
        int before = count(new File(BaseConfig.MAIN_QRCODE).list());
        dialog.findViewById(R.id.qrcode_link_save_bitmap_tv).performClick();
        File[] saved = new File(BaseConfig.MAIN_QRCODE).listFiles();
        assertEquals(before + 1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);

        menuRow(R.id.common_popview_search_ll).findViewById(R.id.qrcode_link_share_tv).performClick();
        assertEquals("img0 scene 0 sent: false", shareVia(R.id.dialog_share_weixin));
    }

    private static int count(String[] names) {
        return names == null ? 0 : names.length;
    }

    @Test
    public void linkRowShowsLogoNameLinkAndSharesPage() {
        QrCodeLinkedShowDialog dialog = menuRow(R.id.common_popview_message_ll);
        assertEquals("蔬果小铺", ((TextView) dialog.findViewById(R.id.qrcode_link_shopname)).getText().toString());
        assertEquals(shopLink(), ((TextView) dialog.findViewById(R.id.qrcode_link_shoplink)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.qrcode_link_shoplogo)).getDrawable());
        assertEquals(View.GONE, dialog.findViewById(R.id.qrcode_link_save_bitmap_tv).getVisibility());
        dialog.findViewById(R.id.qrcode_link_share_tv).performClick();
        assertEquals("webpage0 scene 2 sent: false", shareVia(R.id.dialog_share_weixin_circle));
    }

    @Test
    public void shopIconAndScanRowOpenScannerThatReturnsQrTextOfPreviewFrame() throws Exception {
        home.findViewById(R.id.app_home_icon_iv).performClick();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        WeChatCaptureActivity capture = Robolectric.buildActivity(WeChatCaptureActivity.class, scan).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 200);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(capture.isFinishing());

        BitMatrix qr = new QRCodeWriter().encode("https://example.test/shop?id=7", BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < 400; y++)
            for (int x = 0; x < 400; x++) frame[(y + 40) * 640 + x + 120] = (byte) (qr.get(x, y) ? 20 : 230);
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("https://example.test/shop?id=7", shadowOf(capture).getResultIntent().getStringExtra(WeChatCaptureActivity.SCAN_RESULT));

        menuRow(R.id.common_popview_scan_ll);
        assertEquals(WeChatCaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
