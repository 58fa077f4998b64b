/*
 * Shows a list of Image objects in a ViewPager, one full-screen picture per page. The list arrives
 * as a Serializable extra and the pager opens on the given position. Each page is a new ImageView
 * that Glide fills.
 */
package com.veldero.corelib.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veldero.corelib.R;
import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.imagepicker.entry.Image;

import java.util.ArrayList;

/**
 * Full-screen pager over the given pictures, opened at a position. It only shows: the selection,
 * single mode and count the pickers pass are not changed here.
 */
public class ImagePreviewActivity extends BaseActivity {

    private static final String KEY_IMAGES = "images";
    private static final String KEY_POSITION = "position";

    /**
     * Only images and position go into the intent. selectImages, isSingle and maxSelectCount are
     * accepted but never written, so the preview cannot change the picker's state.
     */
    public static void openActivity(Activity activity, ArrayList<Image> images, ArrayList<Image> selectImages, boolean isSingle, int maxSelectCount, int position) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_image_preview_activity);
        final ArrayList<Image> images = (ArrayList<Image>) getIntent().getSerializableExtra(KEY_IMAGES);
        ViewPager viewPager = findViewById(R.id.image_preview_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its key only when they are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view is made for each page instead of being reused. destroyItem removes it
                // from the container when the pager drops that page.
                ImageView imageView = new ImageView(container.getContext());
                Image image = images.get(position);
                // A picked picture loads from its uri, a remote or camera one from its picture string.
                Glide.with(ImagePreviewActivity.this).load(image.getUri() != null ? image.getUri() : (Object) image.getPicStr()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // If no position extra is present, the pager opens on page 0. Passing false jumps straight
        // to the page without scrolling through the earlier ones.
        viewPager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0), false);
    }
}
