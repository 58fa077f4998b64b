/*
 * A RelativeLayout that inflates activity_home_adapter_footview into itself on construction and
 * has no other behavior.
 */
package com.norlazo.dpzg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlazo.dpzg.R;

/**
 * 自定义的底部视图
 *
 */

public class HomeBottomView extends RelativeLayout  {


    /**
     * Every constructor chains to the three-argument one, so the inflate runs once per instance.
     */
    public HomeBottomView(Context context) {
        this(context, null);

    }

    public HomeBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        View.inflate(getContext(), R.layout.activity_home_adapter_footview, this);
    }

}
