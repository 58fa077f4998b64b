/*
 * A dialog with three text options (camera, album and cancel) closes itself on any of them and
 * reports the choice through an OnTakePhotoClickListener. onCreate inflates
 * corelib_camare_photo_select and attaches one shared clickListener to the three views, and that
 * listener tells them apart by view id. The five-argument constructor only stores its four
 * strings; display behaviour is the same for every constructor.
 */
package com.veldero.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldero.corelib.R;

public class TakePhotoSelectDialog extends Dialog {

    private Context mContext;
    private String title;
    private String tipStr;
    private String cancleStr;
    private String okStr;


    private TextView cameraTv;
    private TextView albumTv;
    private TextView cancleTv;
    private LinearLayout titleLl;
    private TextView submitTv;

    public TakePhotoSelectDialog(Context context) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    public TakePhotoSelectDialog(Context context, int style) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        init();
    }

    /**
     * Every constructor applies the corelib_Dialog_No_Anim style, whatever other arguments are
     * passed.
     */
    public TakePhotoSelectDialog(Context context, String title, String tipStr, String cancleStr, String okStr) {
        super(context, R.style.corelib_Dialog_No_Anim);
        this.mContext = context;
        this.title = title;
        this.tipStr = tipStr;
        this.cancleStr = cancleStr;
        this.okStr = okStr;
        init();
    }

    private void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_camare_photo_select);
        initViews();
    }

    private void initViews() {
        cameraTv = (TextView) findViewById(R.id.corelib_camare_photo_camera);
        albumTv = (TextView) findViewById(R.id.corelib_camare_photo_album);
        cancleTv = (TextView) findViewById(R.id.corelib_camare_photo_cancle);
        // All three views share one listener, so a new option needs both a view lookup here and an
        // id branch in clickListener.
        cameraTv.setOnClickListener(clickListener);
        albumTv.setOnClickListener(clickListener);
        cancleTv.setOnClickListener(clickListener);
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Camera and album call the listener first and then dismiss, while cancel dismisses
            // first and then reports. In every branch the dialog closes even when no listener is
            // set.
            if (id == R.id.corelib_camare_photo_camera) {
                if (onGnClickListener != null)
                    onGnClickListener.onCameraClick(view);
                dismiss();
            } else if (id == R.id.corelib_camare_photo_album) {
                if (onGnClickListener != null)
                    onGnClickListener.onAlbumClick(view);
                dismiss();
            } else if (id == R.id.corelib_camare_photo_cancle) {
                dismiss();
                if (onGnClickListener != null)
                    onGnClickListener.onCancleClick(view);
            }
        }
    };

    /**
     * Stays null until setOnGnClickListener is called; while it is null the three options only
     * close the dialog.
     */
    private OnTakePhotoClickListener onGnClickListener;

    public void setOnGnClickListener(OnTakePhotoClickListener onGnClickListener) {
        this.onGnClickListener = onGnClickListener;
    }

    public interface OnTakePhotoClickListener {
        void onCameraClick(View v);

        void onAlbumClick(View v);

        void onCancleClick(View v);
    }

}
