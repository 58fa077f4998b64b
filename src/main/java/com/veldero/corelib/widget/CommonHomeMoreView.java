/*
 * Inflates a menu layout with three tappable rows and reports each tap to a single
 * OnClickViewListener as an int key. One shared click handler is attached to all three rows and
 * maps the tapped view's id to KEY_QRCODE_CLICK, KEY_LINK_CLICK or KEY_SCAN_CLICK. A tap made
 * before setOnItemClickListener is called is dropped rather than queued.
 */
package com.veldero.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldero.corelib.R;
import com.veldero.corelib.listener.OnClickViewListener;

public class CommonHomeMoreView extends RelativeLayout {

    /**
     * The keys are public and non-final, so a caller that reassigns one changes the value that
     * every later matching tap reports.
     */
    public static int KEY_QRCODE_CLICK = 0;//生成二维码点击
    public static int KEY_LINK_CLICK = 1;//消息点击
    public static int KEY_SCAN_CLICK = 2;//扫一扫点击

    private OnClickViewListener onClickViewListener;

    private int type = 0;
    private int messageCount;

    public void setType(int type) {
        this.type = type;
    }

    public CommonHomeMoreView(Context context) {
        this(context, null);
    }

    public CommonHomeMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHomeMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * A field initializer runs after super() and before the rest of the constructor body, so this
     * handler already exists when the constructor calls initView.
     */
    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The handler matches on view id, so a row id changed in the layout without a matching
            // change here makes that row report nothing.
            if(v.getId() == R.id.common_popview_search_ll) {
                if(onClickViewListener != null){
                    onClickViewListener.OnClickViewclick(KEY_QRCODE_CLICK);
                }
            } else if(v.getId() == R.id.common_popview_message_ll) {
                if(onClickViewListener != null){
                    onClickViewListener.OnClickViewclick(KEY_LINK_CLICK);
                }
            }else if(v.getId() == R.id.common_popview_scan_ll) {
                if(onClickViewListener != null){
                    onClickViewListener.OnClickViewclick(KEY_SCAN_CLICK);
                }
            }
        }
    };

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.corelib_home_more_popwindow, this);
        // Each of these ids must be present in the inflated layout. Otherwise findViewById returns
        // null and the setOnClickListener call throws while the view is being built.
        findViewById(R.id.common_popview_search_ll).setOnClickListener(listener);
        findViewById(R.id.common_popview_message_ll).setOnClickListener(listener);
        findViewById(R.id.common_popview_scan_ll).setOnClickListener(listener);

    }

    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(OnClickViewListener onClickViewListener) {
        // This replaces any earlier listener, and passing null turns the callbacks off.
        this.onClickViewListener = onClickViewListener;
    }
}
