/*
 * A dialog that neither the back key nor an outside tap can cancel closes only through its single
 * submit view, reporting the tap to an OnTakePhotoClickListener first. Every constructor calls
 * init to clear both cancel flags. onCreate inflates corelib_update_tip_dialog and wires the
 * submit view.
 */
package com.veldero.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldero.corelib.R;

public class UpdateDialogTipDialog extends Dialog {

    private Context mContext;

    private TextView submitTv;


    public UpdateDialogTipDialog(Context context) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    public UpdateDialogTipDialog(Context context, int style) {
        // Only this constructor uses the caller's style; the other two use corelib_Dialog_No_Anim.
        super(context, style);
        this.mContext = context;
        init();
    }

    public UpdateDialogTipDialog(Context context, String title, String tipStr, String cancleStr, String okStr) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_update_tip_dialog);
        initViews();
    }

    private void initViews() {
        submitTv = (TextView) findViewById(R.id.corelib_goods_up_submit);
        submitTv.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The listener is called before dismiss, and the dialog closes even with no listener
            // set, since this is its only way out.
            if (id == R.id.corelib_goods_up_submit) {
                if (onGnClickListener != null)
                    onGnClickListener.onSubmit(view);
                dismiss();
            }
        }
    };

    /**
     * Stays null until setOnGnClickListener is called. This nested OnTakePhotoClickListener has
     * only onSubmit and is a different type from the one in TakePhotoSelectDialog.
     */
    private OnTakePhotoClickListener onGnClickListener;

    public void setOnGnClickListener(OnTakePhotoClickListener onGnClickListener) {
        this.onGnClickListener = onGnClickListener;
    }

    public interface OnTakePhotoClickListener {
        void onSubmit(View v);
    }

}
