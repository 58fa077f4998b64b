/*
 * Inflates a two-tab bottom bar into this RelativeLayout and keeps each tab's container, icon and
 * label. A tap on a tab container becomes a position constant and goes through onSelectPos. That
 * method resets both tabs to the unselected icon and grey text, highlights the chosen tab, then
 * notifies the registered listener. setSelectPos selects a tab from code through the same path, so
 * the listener fires then too. init must run before initListener, because the listeners are
 * attached to the views that init looks up.
 */
package com.veldero.corelib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldero.corelib.R;

/**
 * 应用底部tab
 */
public class BottomBarView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout homeLL;
    private LinearLayout myLL;

    private ImageView homeIv;
    private ImageView appMyIV;

    private TextView homeTv;
    private TextView appMyTv;

    /**
     * These position keys are public and non-final, so reassigning either one changes what onClick
     * emits and what onSelectPos highlights.
     */
    public static int MYPOS      = 1;
    public static int HOMEPOS    = 0;

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initListener();
    }

    private void init() {
        inflate(getContext(), R.layout.view_main_bottom_bar, this);
        homeLL = (LinearLayout) findViewById(R.id.app_bottombar_ll1);
        myLL = (LinearLayout) findViewById(R.id.app_bottombar_ll3);

        homeIv = (ImageView) findViewById(R.id.app_bottombar_iv1);
        appMyIV = (ImageView) findViewById(R.id.app_bottombar_iv3);

        homeTv = (TextView) findViewById(R.id.app_bottombar_tv1);
        appMyTv = (TextView) findViewById(R.id.app_bottombar_tv3);
    }

    private void initListener() {
        homeLL.setOnClickListener(this);
        myLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check compares references against the cached containers, so a click from any other
        // view is ignored.
        if(v == homeLL){
            onSelectPos(HOMEPOS);
        }else if(v == myLL){
            onSelectPos(MYPOS);
        }
    }

    public void  onSelectPos(int position){

        // Both tabs are reset first, which leaves at most one tab highlighted. A position that
        // matches neither constant, such as 5, leaves both tabs unselected.
        homeIv.setBackgroundResource(R.drawable.corelib_app_home_unselected);
        appMyIV.setBackgroundResource(R.drawable.corelib_app_my_unselected);

        homeTv.setTextColor(Color.parseColor("#8E919F"));
        appMyTv.setTextColor(Color.parseColor("#8E919F"));

        if(position == HOMEPOS){
            homeIv.setBackgroundResource(R.drawable.corelib_app_home_selected);
            homeTv.setTextColor(Color.parseColor("#527DD9"));
        }else if(position == MYPOS){
            appMyIV.setBackgroundResource(R.drawable.corelib_app_my_selected);
            appMyTv.setTextColor(Color.parseColor("#527DD9"));
        }

        // The listener is optional and runs after the visuals change. It receives the raw
        // position, including a value that matched no tab.
        if(onViewClickListener != null){
            onViewClickListener.onViewClick(position);
        }
    }

    private onViewClickListener onViewClickListener;

    /**
     * 设置点击监听
     */
    public void setOnViewClickListener(onViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setSelectPos(int pos){
        onSelectPos(pos);
    }

    public interface onViewClickListener{
        void onViewClick(int position);
    }
}
