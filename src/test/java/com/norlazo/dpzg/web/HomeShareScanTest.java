/*
 * Opens the home screen as the shop account and drives its ⋯ popup menu and shop icon. menuRow
 * taps the menu and one of its rows, then waits for the dialog that row shows. Share results are
 * read from WxShareUtils' log lines, and QR bitmaps are decoded with ZXing. The scan test feeds a
 * synthetic camera frame that contains a QR code to the capture activity and checks the text it
 * returns.
 */
package com.norlazo.dpzg.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.*;

import butterknife.internal.DebouncingOnClickListener;
import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.qrcode.*;
import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.*;
import com.veldero.corelib.config.*;
import com.veldero.corelib.widget.dialog.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The home ⋯ menu's QR code, link and scan rows, and the shop icon. */
public class HomeShareScanTest extends AppTestBase {
    private MainActivity home;

    @Before
    public void openHome() {
        loginAs(PHONE_SHOP);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home title showing the shop name marks that the user info has loaded.
        waitUntil(() -> "蔬果小铺".equals(((TextView) home.findViewById(R.id.app_home_title_tv)).getText().toString()));
    }

    static void tap(View view) {
        // ButterKnife's debounce flag is static: a click whose re-enable never ran keeps it off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        waitUntil(() -> true);
    }

    /**
     * Walks every dialog shown so far and returns the last one of the given type that is still
     * showing, or null.
     */
    static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        return found;
    }

    static <T extends Dialog> T await(Class<T> type) {
        waitUntil(() -> showing(type) != null);
        return showing(type);
    }

    /**
     * Finds the tapped row through the content view of the latest PopupWindow. The scan row starts
     * an activity instead of showing a dialog, so it returns null.
     */
    private QrCodeLinkedShowDialog menuRow(int row) {
        tap(home.findViewById(R.id.app_home_more_iv));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row));
        return row == R.id.common_popview_scan_ll ? null : await(QrCodeLinkedShowDialog.class);
    }

    /** WxShareUtils' log of the SDK's answer. */
    static String shareVia(int button) {
        // Resetting the log makes get(0) the first line written by this share.
        ShadowLog.reset();
        showing(ShareBottomDialog.class).findViewById(button).performClick();
        waitUntil(() -> !ShadowLog.getLogsForTag("WxShareUtils").isEmpty());
        return ShadowLog.getLogsForTag("WxShareUtils").get(0).msg;
    }

    /**
     * getPixels fills ARGB ints row by row with stride w, which RGBLuminanceSource turns into
     * luminance and HybridBinarizer thresholds for the reader. decode throws if it finds no code.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void qrRowSavesAndSharesShopLinkCode() throws Exception {
        QrCodeLinkedShowDialog dialog = menuRow(R.id.common_popview_search_ll);
        ImageView qr = dialog.findViewById(R.id.qrcode_link_bitmap_iv);
        // The code encodes WEB_SHOP_LINK followed by the shop id 101.
        assertEquals(ApiUrlManager.WEB_SHOP_LINK + 101, decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        File dir = new File(BaseConfig.MAIN_QRCODE);
        // Counting existing files first keeps the check valid when the folder already holds
        // earlier images.
        int before = dir.exists() ? dir.list().length : 0;
        dialog.findViewById(R.id.qrcode_link_save_bitmap_tv).performClick();
        File[] saved = dir.listFiles();
        assertEquals(before + 1, saved.length);
        // Bytes 1 to 3 of a PNG file are the ASCII letters PNG, after one leading signature byte.
        assertEquals("PNG", new String(Files.readAllBytes(saved[0].toPath()), 1, 3, "ISO-8859-1"));

        // The menu is opened again to reach the share button of a fresh dialog.
        menuRow(R.id.common_popview_search_ll).findViewById(R.id.qrcode_link_share_tv).performClick();
        assertEquals("img0 to chat sent: false", shareVia(R.id.dialog_share_weixin));
    }

    @Test
    public void linkRowSharesShopPage() {
        QrCodeLinkedShowDialog dialog = menuRow(R.id.common_popview_message_ll);
        assertEquals("蔬果小铺", ((TextView) dialog.findViewById(R.id.qrcode_link_shopname)).getText().toString());
        assertEquals(ApiUrlManager.WEB_SHOP_LINK + 101, ((TextView) dialog.findViewById(R.id.qrcode_link_shoplink)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.qrcode_link_shoplogo)).getDrawable());
        // The link dialog hides the save button that the QR dialog shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.qrcode_link_save_bitmap_tv).getVisibility());
        dialog.findViewById(R.id.qrcode_link_share_tv).performClick();
        assertEquals("webpage0 to moments sent: false", shareVia(R.id.dialog_share_weixin_circle));
    }

    @Test
    public void iconAndScanRowOpenScannerReturningQrText() throws Exception {
        // The shop icon starts the scanner for a result, and that same intent is used to build the
        // capture activity.
        tap(home.findViewById(R.id.app_home_icon_iv));
        WeChatCaptureActivity capture = Robolectric.buildActivity(WeChatCaptureActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // The activity's camera is fetched so its shadow can deliver a frame.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // A 640 by 480 frame in a YUV 4:2:0 layout takes 640*480*3/2 = 460800 bytes, of which the
        // first 640*480 are luminance. Filling it all with 200 gives a light background.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 200);
        BitMatrix qr = new QRCodeWriter().encode("https://h5.test/shop?id=7", BarcodeFormat.QR_CODE, 400, 400);
        // Copies the 400 by 400 QR matrix into the luminance plane at x 120, y 40, with dark
        // modules 20 and light ones 230. For example, QR pixel (0,0) lands at index 40*640+120 =
        // 25720, and the block ends at row 439 and column 519, inside the frame.
        for (int y = 0; y < 400; y++)
            for (int x = 0; x < 400; x++) frame[(y + 40) * 640 + x + 120] = (byte) (qr.get(x, y) ? 20 : 230);
        // Delivering the frame to the preview callback lets the capture activity decode it and
        // finish with the text as SCAN_RESULT.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("https://h5.test/shop?id=7", shadowOf(capture).getResultIntent().getStringExtra("SCAN_RESULT"));

        // The menu's scan row opens the same capture activity as the icon.
        menuRow(R.id.common_popview_scan_ll);
        assertEquals(WeChatCaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
