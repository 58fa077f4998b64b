package com.norlazo.dpzg.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.base.adapter.HackyViewPager;
import com.veldero.corelib.base.adapter.ImagePagerAdapter;
import com.veldero.corelib.util.ScreenUtil;
import com.norlazo.dpzg.R;

import java.util.ArrayList;

/**
 * 类描述：查看图片
 */
public class ImageLookActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backRl;
    private HackyViewPager imageLookRv;
    private TextView lookTv;
    private TextView lookTv2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_image_look);
        backRl = (ImageView) findViewById(R.id.common_back_rl);
        imageLookRv = (HackyViewPager) findViewById(R.id.search_image_look_rv);
        lookTv = (TextView) findViewById(R.id.search_image_look_tv);
        lookTv2 = (TextView) findViewById(R.id.search_image_look_tv2);
        // On API 19 and up, the back button is pushed down by the status bar height. The cast
        // requires the button's parent to be a RelativeLayout, or it throws.
        if (Build.VERSION.SDK_INT >= 19) {//>=4.4
            int statusBar = ScreenUtil.getStatusBarHeight(this);
            ((RelativeLayout.LayoutParams) backRl.getLayoutParams()).topMargin = statusBar;
        }
        // With no intent the screen closes at once. A missing or empty list leaves an empty pager
        // with the counters unset, but back still works.
        if (getIntent() != null) {
            ArrayList<String> list = getIntent().getStringArrayListExtra("picList");
            int position = getIntent().getIntExtra("position", 0);
            if (list != null && list.size() > 0) {
                // The counter is one-based: position 2 in a list of 5 shows "3" and "/5".
                lookTv.setText("" + (position + 1));
                lookTv2.setText("/" + list.size());
                ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), list);
                imageLookRv.setAdapter(adapter);
                imageLookRv.setCurrentItem(position);//设置viewpager当前索引
                imageLookRv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Only the current page number changes here. The total was set once from
                        // the list size.
                        lookTv.setText((i + 1) + "");
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
            backRl.setOnClickListener(this);
        } else {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == backRl) {
            finish();
        }
    }
}
