/*
 * A modal confirm/cancel dialog. The back key and outside touches do not close it, so the user
 * closes it by tapping one of its two buttons. The layout is inflated in onCreate, and both
 * buttons share one click listener that routes by view id to an optional callback and dismisses
 * the dialog. Submit notifies the callback before dismissing; cancel dismisses first and then
 * notifies.
 */
package com.veldero.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldero.corelib.R;

/**
 * 确定/取消 dialog
 */


public class GoodsInsertDialog extends Dialog {

    private Context mContext;

    /**
     * Optional callback. Every call to it is null-checked, so both buttons still dismiss the
     * dialog when none is set.
     */
    private OnTakePhotoClickListener onGnClickListener;

    private String title, tipStr;
    private String cancleStr, okStr;

    private LinearLayout titleLl;
    private TextView submitTv, cancleTv;

    public GoodsInsertDialog(Context context) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    public GoodsInsertDialog(Context context, int flag) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    public GoodsInsertDialog(Context context, String title, String tipStr, String cancleStr, String okStr) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        this.title = title;
        this.tipStr = tipStr;
        this.cancleStr = cancleStr;
        this.okStr = okStr;
        init();
    }

    /**
     * With both flags false, neither the back key nor a touch outside the window dismisses the
     * dialog; it closes only through the click handler or an explicit dismiss() call.
     */
    private void init() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_goods_insert_dialog);
        initViews();
    }

    /**
     * Runs from onCreate, so these view fields stay null until the dialog is first shown. Both ids
     * must exist in the inflated layout, or findViewById returns null and setOnClickListener
     * throws.
     */
    private void initViews() {
        submitTv = findViewById(R.id.corelib_goods_up_submit);
        cancleTv = findViewById(R.id.corelib_goods_up_cancle);
        submitTv.setOnClickListener(clickListener);
        cancleTv.setOnClickListener(clickListener);
    }

    /**
     * The field initializer runs before each constructor body, so the listener already exists when
     * initViews attaches it to both buttons.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            //确定
            if (id == R.id.corelib_goods_up_submit) {
                if (onGnClickListener != null) {
                    onGnClickListener.onSubmit(v);
                }
                // The order differs from cancel: here the callback runs while the dialog is still
                // showing, and dismiss comes after it.
                dismiss();
                //取消
            } else if (id == R.id.corelib_goods_up_cancle) {
                dismiss();
                if (onGnClickListener != null) {
                    onGnClickListener.onCancleClick(v);
                }
            }
        }
    };

    public void setOnGnClickListener(OnTakePhotoClickListener onGnClickListener) {
        this.onGnClickListener = onGnClickListener;
    }

    /**
     * Implemented by the caller; v is the button that was tapped.
     */
    public interface OnTakePhotoClickListener {

        void onSubmit(View v);

        void onCancleClick(View v);

    }
}
