/*
 * Builds share images for a shop or product and hands them to WeChat sharing. The two entry points
 * load a logo from logoStr in a Runnable given to ThreadUtil.executeMore, then switch back through
 * Global.runInMainThread to hide the caller's progress overlay and open a preview dialog. That
 * dialog's share callback calls shareDialogShow, which opens a bottom sheet whose two WeChat
 * buttons scale a thumbnail and call WxShareUtils in another Runnable. Nothing is returned, and
 * exceptions in the background work are only printed.
 */
package com.norlazo.dpzg.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldero.corelib.util.FileUtil;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.QrCodeUtil;
import com.veldero.corelib.util.ScreenUtil;
import com.veldero.corelib.util.ThreadUtil;
import com.veldero.corelib.util.WxShareUtils;
import com.veldero.corelib.widget.dialog.GoodsLinkedShowDialog;
import com.veldero.corelib.widget.dialog.QrCodeLinkedShowDialog;
import com.veldero.corelib.widget.dialog.ShareBottomDialog;

public class ShareUtil {

    /**
     * Shows a QR code encoding shareLink with the logo drawn into it. The overlay is shown before
     * the background work and hidden in the main-thread step whether or not a QR bitmap came back;
     * the dialog opens only for a non-null bitmap.
     */
    public static void shopQrCode(final Context context, final String shopName, final String shareLink, final String logoStr, final RelativeLayout progressBarRl) {
        // A null or empty logoStr returns at once, before the overlay is shown, so nothing
        // appears.
        if (TextUtils.isEmpty(logoStr)) {
            return;
        }
        progressBarRl.setVisibility(View.VISIBLE);
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.e("======", "======qrcode-logoStr:"  + logoStr);
                    final Bitmap logoMap = FileUtil.GetImageInputStream(logoStr);

                    int screenWidth = ScreenUtil.getCurrentScreenWidth(context);
                    // The QR side is half the current screen width using integer division, e.g. a
                    // 1080-pixel-wide screen gives 540, and so does a 1081-wide one.
                    final Bitmap bitmap = QrCodeUtil.createQRCodeWithLogo(
                            shareLink, screenWidth / 2, logoMap);
                    Global.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBarRl.setVisibility(View.GONE);
                            if (bitmap != null) {
                                final QrCodeLinkedShowDialog showDialog = new QrCodeLinkedShowDialog(context);
                                // Only the QR bitmap is passed; the logo slot is null and name and
                                // link are empty strings, the reverse of the link dialog in
                                // shopLink.
                                showDialog.setData(bitmap, null, "", "");
                                showDialog.show();
                                showDialog.setOnGnClickListener(new QrCodeLinkedShowDialog.OnTakePhotoClickListener() {
                                    @Override
                                    public void onSaveBitmap(Bitmap bitmap) {
                                        FileUtil.saveBitmap(bitmap, context);
                                    }

                                    @Override
                                    public void onShare(Bitmap bitmap, int shareType) {
                                        // The flag forwarded here is always 0, the same value as
                                        // the QR dialog branch of shopLink.
                                        shareDialogShow(context, 0, shopName, shareLink, bitmap, shareType);
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a link card built from the loaded logo, name and link. flag picks the dialog: 0 opens
     * QrCodeLinkedShowDialog, 1 opens GoodsLinkedShowDialog, and any other value only hides the
     * overlay. The same flag is passed on to shareDialogShow.
     */
    public static void shopLink(final Context context, final int flag, final String name, final String link, final String logoStr, final RelativeLayout progressBarRl) {
        if (TextUtils.isEmpty(logoStr)) {
            return;
        }
        progressBarRl.setVisibility(View.VISIBLE);
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap logoBitmap = FileUtil.GetImageInputStream(logoStr);

                    Global.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBarRl.setVisibility(View.GONE);
                            // A null logo bitmap hides the overlay but opens no dialog.
                            if (logoBitmap != null) {
                                if (flag == 0) {
                                    final QrCodeLinkedShowDialog showDialog = new QrCodeLinkedShowDialog(context);
                                    showDialog.setData(null, logoBitmap, name, link);
                                    showDialog.show();
                                    showDialog.setOnGnClickListener(new QrCodeLinkedShowDialog.OnTakePhotoClickListener() {
                                        @Override
                                        public void onSaveBitmap(Bitmap bitmap) {
                                            FileUtil.saveBitmap(bitmap, context);
                                        }

                                        @Override
                                        public void onShare(Bitmap bitmap, int shareType) {
                                            shareDialogShow(context, flag, name, link, bitmap, shareType);
                                        }
                                    });
                                } else if (flag == 1) {
                                    final GoodsLinkedShowDialog showDialog = new GoodsLinkedShowDialog(context);
                                    showDialog.setData(logoBitmap, name, link);
                                    showDialog.show();
                                    // The goods dialog's listener has only a share callback, so
                                    // flag 1 offers no save-to-file path.
                                    showDialog.setOnGnClickListener(new GoodsLinkedShowDialog.OnTakePhotoClickListener() {
                                        @Override
                                        public void onShare(Bitmap bitmap, int shareType) {
                                            shareDialogShow(context, flag, name, link, bitmap, shareType);
                                        }
                                    });
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the share bottom sheet for an already rendered bitmap. shareType picks what is sent: 1
     * sends the bitmap as a picture, 2 sends it with shopName and shopLink through shareCircle,
     * and any other value sends nothing. The two buttons run the same thumbnail steps and differ
     * only in the last integer passed to WxShareUtils.
     */
    public static void shareDialogShow(final Context context, final int flag, final String shopName, final String shopLink, final Bitmap bitmap, final int shareType) {
        final ShareBottomDialog dialog = new ShareBottomDialog(context);
        dialog.show();
        dialog.setOnShareListener(new ShareBottomDialog.OnShareListener() {
            @Override
            public void onWeiXinClick(View view) {
                ThreadUtil.executeMore(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The thumbnail is forced to 150 by 150 pixels with filtering, so a
                            // non-square source is stretched. It is rebuilt on every click.
                            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                            // The second argument for the byte conversion is 1024 * 32, which is
                            // 32768.
                            byte[] thumbBytes = WxShareUtils.bmpToByteArray(thumbBitmap, 1024 * 32);
                            if (shareType == 1) {
                                // The chat button passes 0 for a picture share and 1 for a link
                                // share. The circle button below passes 1 and 2.
                                WxShareUtils.sharePicture(context, "WX_APP_ID_PLACEHOLDER", flag, bitmap, thumbBytes, 0);
                            } else if (shareType == 2) {
                                WxShareUtils.shareCircle(context, "WX_APP_ID_PLACEHOLDER", flag, bitmap, thumbBytes, shopName, shopLink, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            // This matches the chat handler except for the last argument of each WxShareUtils
            // call.
            @Override
            public void onWeiXinCircleClick(View view) {
                ThreadUtil.executeMore(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                            byte[] thumbBytes = WxShareUtils.bmpToByteArray(thumbBitmap, 1024 * 32);
                            if (shareType == 1) {
                                WxShareUtils.sharePicture(context, "WX_APP_ID_PLACEHOLDER", flag, bitmap, thumbBytes, 1);
                            } else if (shareType == 2) {
                                WxShareUtils.shareCircle(context, "WX_APP_ID_PLACEHOLDER", flag, bitmap, thumbBytes, shopName, shopLink, 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Cancel needs no extra work here.
            @Override
            public void onCancleClick(View view) {

            }
        });
    }
}
