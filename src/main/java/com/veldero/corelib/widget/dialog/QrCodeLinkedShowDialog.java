/*
 * Shares either a QR bitmap or a shop card with a logo, name and link, through save and share
 * buttons. setData must run before the first show(), because initViews reads the fields once in
 * onCreate and picks the display mode from which bitmaps are non-null. Save notifies the optional
 * callback with the QR bitmap and then dismisses. Share dismisses first and then passes the
 * displayed bitmap along with a from code. The back key and outside touches dismiss the dialog
 * without any callback.
 */
package com.veldero.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldero.corelib.R;

/**
 * 二维码/店铺链接分享 dialog
 */


public class QrCodeLinkedShowDialog extends Dialog {

    private Context mContext;
    private String shopLogoStr, shopName, shopLink;
    /**
     * Only one of these two is displayed; which one depends on the null checks in initViews.
     */
    private Bitmap qrCodeBitmap, shopLogoBitmap;
    private OnTakePhotoClickListener onGnClickListener;
    private ImageView qrCodeIv;
    private TextView  saveBitmapTv, shareToTv;
    private TextView shopNameTv, shopLinkTv;
    private LinearLayout qrCodeLinkLL;
    private ImageView shopLogoIv;

    public QrCodeLinkedShowDialog(Context context) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    public QrCodeLinkedShowDialog(Context context, int flag) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_qrcode_link_dialog);
        initViews();
    }

    /**
     * Runs once, from onCreate on the first show. The view lookups must all succeed before the
     * mode branch below touches them.
     */
    private void initViews() {
        qrCodeIv = findViewById(R.id.qrcode_link_bitmap_iv);
        qrCodeLinkLL = findViewById(R.id.qrcode_link_ll);
        shopLogoIv = findViewById(R.id.qrcode_link_shoplogo);
        shopNameTv = findViewById(R.id.qrcode_link_shopname);
        shopLinkTv = findViewById(R.id.qrcode_link_shoplink);
        saveBitmapTv = findViewById(R.id.qrcode_link_save_bitmap_tv);
        shareToTv = findViewById(R.id.qrcode_link_share_tv);

        // qrCodeBitmap wins for display. If both bitmaps are set, the QR image is shown and
        // shopLogoBitmap is not shown. If both are null, every view keeps its layout visibility.
        if (qrCodeBitmap != null) {
            qrCodeIv.setImageBitmap(qrCodeBitmap);
            // QR mode: the shop card is hidden and the save button is made visible.
            qrCodeLinkLL.setVisibility(View.GONE);
            saveBitmapTv.setVisibility(View.VISIBLE);
            qrCodeIv.setVisibility(View.VISIBLE);
        } else if (shopLogoBitmap != null) {
            qrCodeLinkLL.setVisibility(View.VISIBLE);
            // Shop card mode: the save button becomes GONE, so it cannot be tapped, and the save
            // callback is reachable only in QR mode.
            saveBitmapTv.setVisibility(View.GONE);
            qrCodeIv.setVisibility(View.GONE);
            // shopName and shopLink are written only in this branch; in QR mode the card is hidden
            // and its text is left unset.
            shopNameTv.setText(shopName);
            shopLinkTv.setText(shopLink);
            shopLogoIv.setVisibility(View.VISIBLE);
            shopLogoIv.setImageBitmap(shopLogoBitmap);
        }

        // Both listeners are attached whatever the branch chose, including when both bitmaps are
        // null.
        saveBitmapTv.setOnClickListener(clickListener);
        shareToTv.setOnClickListener(clickListener);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //保存
            if (v == saveBitmapTv) {
                if (onGnClickListener != null) {
                    onGnClickListener.onSaveBitmap(qrCodeBitmap);
                }
                dismiss();
            } else if (v == shareToTv) {
                dismiss();
                if (onGnClickListener != null) {
                    // Share picks shopLogoBitmap (from = 2) only when no qrCodeBitmap is set, else
                    // qrCodeBitmap (from = 1): the display order, so the shared image is the one on
                    // screen.
                    if (shopLogoBitmap != null && qrCodeBitmap == null) {
                        onGnClickListener.onShare(shopLogoBitmap, 2);
                    } else {
                        // When both bitmaps are null, this branch runs and calls onShare(null, 1).
                        onGnClickListener.onShare(qrCodeBitmap, 1);
                    }
                }
            }
        }
    };


    public void setOnGnClickListener(OnTakePhotoClickListener onGnClickListener) {
        this.onGnClickListener = onGnClickListener;
    }

    public interface OnTakePhotoClickListener {
        void onSaveBitmap(Bitmap b);
        void onShare(Bitmap b, int from);
    }

    /**
     * Any argument may be null. For example, (qr, logo) gives QR mode and share from 1, while
     * (null, logo) gives the shop card and share from 2.
     */
    public void setData(Bitmap qrCodeBitmap, Bitmap shopLogoBitmap, String shopName, String shopLink) {
        this.qrCodeBitmap = qrCodeBitmap;
        this.shopLogoBitmap = shopLogoBitmap;
        this.shopName = shopName;
        this.shopLink = shopLink;
    }
}
