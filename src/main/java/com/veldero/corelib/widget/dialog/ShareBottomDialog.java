/*
 * A full-screen dialog with a half-transparent backdrop offers three share choices and passes the
 * tapped one to an OnShareListener. The constructors set the window and cancel behaviour through
 * init. onCreate inflates the layout and makes this class the click handler of the three views.
 * onClick matches the clicked view by reference, dismisses the dialog, then calls the matching
 * listener method.
 */
package com.veldero.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldero.corelib.R;

public class ShareBottomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    public ShareBottomDialog(Context context) {
        super(context, R.style.common_bottom_dialog_anim);
        this.mContext = context;
        init();

    }

    public ShareBottomDialog(Context context, int themeResId) {
        super(context, R.style.common_bottom_dialog_anim);
        this.mContext = context;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Window setup runs from the constructor, before onCreate, so it shapes the window the
        // content is later set into: the decor takes the black_alph_50 colour and the layout fills
        // the screen both ways.
        getWindow().getDecorView().setBackgroundColor(mContext.getResources().getColor(R.color.black_alph_50));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_share_bottom_dialog);
        initViews();
    }

    private void initViews() {
        dialog_share_cancle = (TextView) findViewById(R.id.dialog_share_cancle);
        dialog_share_weixin_circle = (ImageView) findViewById(R.id.dialog_share_weixin_circle);
        dialog_share_weixin = (ImageView) findViewById(R.id.dialog_share_weixin);
        dialog_share_cancle.setOnClickListener(this);
        dialog_share_weixin_circle.setOnClickListener(this);
        dialog_share_weixin.setOnClickListener(this);
    }


    TextView dialog_share_cancle;
    ImageView dialog_share_weixin_circle;
    ImageView dialog_share_weixin;

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields set in initViews. When no listener is
        // set, a click neither dismisses nor reports, so the dialog stays open.
        if (v == dialog_share_cancle) {

            if (onShareListener != null) {
                // dismiss runs before the callback, so anything the listener opens appears after
                // this dialog has started closing.
                dismiss();
                onShareListener.onCancleClick(v);
            }

        } else if (v == dialog_share_weixin_circle) {
            if (onShareListener != null) {
                dismiss();
                onShareListener.onWeiXinCircleClick(v);
            }
        } else if (v == dialog_share_weixin) {
            if (onShareListener != null) {
                dismiss();
                onShareListener.onWeiXinClick(v);
            }
        }
    }

    /**
     * Stays null until setOnShareListener is called, and every click branch checks it before
     * acting.
     */
    private OnShareListener onShareListener;

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public interface OnShareListener {
        void onWeiXinClick(View v);

        void onWeiXinCircleClick(View v);

        void onCancleClick(View v);
    }


}
