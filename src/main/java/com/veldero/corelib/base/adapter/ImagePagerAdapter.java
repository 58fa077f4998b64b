/*
 * Feeds a ViewPager with one fragment per URL in the list, creating each on demand.
 * FragmentStatePagerAdapter may destroy pages out of view and later rebuild them through getItem,
 * so the URL travels in the fragment's arguments and survives the fragment being recreated by the
 * system.
 */
package com.veldero.corelib.base.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per picture URL; each page is an ImageFragment that loads its picture with Glide.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<String> picList;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<String> picList) {
        super(fm);
        // The list is kept by reference; getCount reads its size each time it is asked.
        this.picList = picList;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(picList.get(position));
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    public static class ImageFragment extends Fragment {
        private static final String KEY_URL = "url";

        /**
         * Arguments, unlike constructor parameters, are restored when the system recreates the
         * fragment.
         */
        static ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString(KEY_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when
            // the page is destroyed.
            Glide.with(this).load(getArguments().getString(KEY_URL)).into(imageView);
            return imageView;
        }
    }
}
