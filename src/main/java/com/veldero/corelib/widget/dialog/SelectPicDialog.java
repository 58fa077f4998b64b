/*
 * A bottom-anchored picker offering cancel, system album or camera. The window is sized to fill
 * the screen, and its decor view is painted with a color resource behind the layout. Each of the
 * three buttons dismisses the dialog and calls the matching method of an optional listener, but
 * both steps happen only when a listener has been set. The back key and outside touches also close
 * the dialog.
 */
package com.veldero.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldero.corelib.R;

/**
 * 选择照片/取消 dialog
 */


public class SelectPicDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private view fields assigned in initViews; they are null until the dialog is first
     * shown.
     */
    TextView dialogSelectCancle, dialogAlbumTv, dialogTakePhotoTv;

    private Context mContext;
    private OnShareListener onShareListener;

    public SelectPicDialog(Context context) {
        super(context, R.style.common_bottom_dialog_anim);
        this.mContext = context;
        init();
    }

    public SelectPicDialog(Context context, int flag) {
        super(context, R.style.common_bottom_dialog_anim);
        this.mContext = context;
        init();
    }

    /**
     * Runs in the constructor after super(), when getWindow() is already available. The window
     * settings therefore apply before setContentView inflates the layout in onCreate.
     */
    private void init() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().getDecorView().setBackgroundColor(mContext.getResources().getColor(R.color.black_alph_50));
        // MATCH_PARENT for both width and height. The dialog fills the screen, and the decor
        // background tint set above covers the space around the bottom layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_select_pic_bottom_dialog);
        initViews();
    }

    private void initViews() {
        dialogSelectCancle = findViewById(R.id.select_cancle_tv);
        dialogAlbumTv = findViewById(R.id.select_album_tv);
        dialogTakePhotoTv = findViewById(R.id.select_take_photo_tv);
        dialogSelectCancle.setOnClickListener(this);
        dialogAlbumTv.setOnClickListener(this);
        dialogTakePhotoTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //取消
        if (v == dialogSelectCancle) {
            if (onShareListener != null) {
                // Dismisses before notifying, the same order used by the other two buttons.
                dismiss();
                onShareListener.onCancleClick(v);
            }
            //进入系统相册
        } else if (v == dialogAlbumTv) {
            if (onShareListener != null) {
                dismiss();
                onShareListener.onAlbumClick(v);
            }
            //进入照相机
        } else if (v == dialogTakePhotoTv) {
            if (onShareListener != null) {
                dismiss();
                onShareListener.onTakePhotoClick(v);
            }
        }
    }

    /**
     * Without this call the buttons do nothing; see the null checks in onClick.
     */
    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    /**
     * One callback per button; v is the tapped view.
     */
    public interface OnShareListener {
        /*
            取消按钮
         */
        void onCancleClick(View v);

        /*
            系统相册按钮
         */
        void onAlbumClick(View v);

        /*
            照相机按钮
         */
        void onTakePhotoClick(View v);
    }


}
