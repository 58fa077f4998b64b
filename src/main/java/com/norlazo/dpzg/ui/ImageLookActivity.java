/*
 * Shows a swipeable list of pictures passed in through the intent, starting at a given index, with
 * a "current/total" counter and a back button that closes the screen. The list and start index
 * come from the "picList" and "position" extras, and an ImagePagerAdapter supplies one page per
 * entry. A page-change listener keeps the current number in step as the user swipes.
 */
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
    /**
     * Looked up by the common_back_rl id but cast to ImageView, so the element for that id in this
     * layout must be an ImageView.
     */
    private ImageView backIv;
    private HackyViewPager imagePager;
    private TextView lookTv;
    private TextView lookTv2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_image_look);
        backIv = (ImageView) findViewById(R.id.common_back_rl);
        imagePager = (HackyViewPager) findViewById(R.id.search_image_look_rv);
        lookTv = (TextView) findViewById(R.id.search_image_look_tv);
        lookTv2 = (TextView) findViewById(R.id.search_image_look_tv2);
        // Pushes the back button down by the status bar height; its layout params must be
        // RelativeLayout's or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//>=4.4
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            ((RelativeLayout.LayoutParams) backIv.getLayoutParams()).topMargin = statusBarHeight;
        }
        if (getIntent() != null) {
            ArrayList<String> picList = getIntent().getStringArrayListExtra("picList");
            // Defaults to the first picture when the extra is missing.
            int position = getIntent().getIntExtra("position", 0);
            // With a missing or empty list no adapter is set and the counter keeps its layout
            // text. With position 2 and 5 pictures, the counter reads "3" and "/5".
            if (picList != null && picList.size() > 0) {
                lookTv.setText("" + (position + 1));
                lookTv2.setText("/" + picList.size());
                ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), picList);
                imagePager.setAdapter(adapter);
                imagePager.setCurrentItem(position);//设置viewpager当前索引
                imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int pageIndex, float offset, int offsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int pageIndex) {
                        // Only the current number changes on a swipe; the total set above stays
                        // fixed because the list does not change.
                        lookTv.setText((pageIndex + 1) + "");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
            // The back button gets its listener even when the list is empty, so the screen can
            // still be closed.
            backIv.setOnClickListener(this);
        } else {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // Compares by identity, so only the button found in onCreate closes the screen.
        if (v == backIv) {
            finish();
        }
    }
}
