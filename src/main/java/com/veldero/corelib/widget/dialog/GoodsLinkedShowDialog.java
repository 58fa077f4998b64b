/*
 * Shows a goods image and name with a single share button. The back key and outside touches
 * dismiss it. The caller must pass data through setData before the first show(), because initViews
 * reads the stored fields only once, in onCreate. Tapping share dismisses the dialog and hands the
 * stored bitmap to the optional callback with a from value of 2.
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
 * 商品分享 dialog
 */


public class GoodsLinkedShowDialog extends Dialog {

    private Context mContext;
    private String shopName, shopLink;
    private Bitmap bitmap;
    private OnTakePhotoClickListener onGnClickListener;
    private TextView  shareToTv;
    private TextView goodNameTv;
    private ImageView goodsIv;
    private LinearLayout qrCodeLinkLL;

    public GoodsLinkedShowDialog(Context context) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    public GoodsLinkedShowDialog(Context context, int flag) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    /**
     * Back and outside touch both dismiss here, and those routes never reach the share callback.
     */
    private void init() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_goods_link_dialog);
        initViews();
    }

    /**
     * Reads bitmap and shopName once. A null bitmap leaves the image from the layout in place, and
     * a null shopName makes the TextView show empty text.
     */
    private void initViews() {
        goodsIv = findViewById(R.id.goods_link_bitmap_iv);
        goodNameTv = findViewById(R.id.goods_link_name_tv);
        shareToTv = findViewById(R.id.goods_link_share_tv);

        if (bitmap != null) {
            goodsIv.setImageBitmap(bitmap);
        }
        goodNameTv.setText(shopName);

        shareToTv.setOnClickListener(clickListener);

    }

    /**
     * Matches the tapped view by identity against the shareToTv field rather than by id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //分享
            if (v == shareToTv) {
                dismiss();
                if (onGnClickListener != null) {
                    // from is fixed at 2 in this dialog. The bitmap is whatever setData stored,
                    // and it may be null.
                    onGnClickListener.onShare(bitmap, 2);
                }
            }
        }
    };


    public void setOnGnClickListener(OnTakePhotoClickListener onGnClickListener) {
        this.onGnClickListener = onGnClickListener;
    }

    public interface OnTakePhotoClickListener {
        void onShare(Bitmap b, int from);
    }

    /**
     * Only stores the values. They reach the views when onCreate runs, so later calls do not
     * change a dialog that has already been created.
     */
    public void setData(Bitmap b, String shopName, String shopLink) {
        this.bitmap = b;
        this.shopName = shopName;
        this.shopLink = shopLink;
    }
}
