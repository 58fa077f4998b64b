/*
 * Wraps a content view in a focusable PopupWindow and can dim the host Activity while it shows.
 * PopupWindowBuilder fills the fields of a private instance, and create() turns them into the
 * PopupWindow, so setView must come before create. showAsDropDown lowers the host window's alpha,
 * and the dismiss listener raises it back to 1. setOnItemClickListener only works after create and
 * when the content view is a CommonHomeMoreView.
 */
package com.veldero.corelib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veldero.corelib.listener.OnClickViewListener;

/**
 * A PopupWindow around a content view, built with PopupWindowBuilder. With the background dark
 * enabled, the host window is dimmed while the popup shows.
 */
public class CustomPopWindow {

    /**
     * The host window's alpha while the popup is up; it has an effect only when background dark
     * was enabled.
     */
    private static final float BACKGROUND_DARK_ALPHA = 0.7f;

    private Context mContext;
    private View mContentView;
    private boolean mIsBackgroundDark;
    private PopupWindow mPopupWindow;
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private CustomPopWindow build() {
        // The content view is read here, so a view set after create() is never shown.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mIsBackgroundDark) {
            // The context must be an Activity when dark mode is on; otherwise mWindow stays null
            // and every alpha change does nothing.
            mWindow = ((Activity) mContext).getWindow();
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on each dismissal, whether from an outside tap or from a chosen row, so the
                // host is never left dimmed.
                setWindowAlpha(1f);
            }
        });
        return this;
    }

    private void setWindowAlpha(float alpha) {
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = alpha;
            mWindow.setAttributes(params);
        }
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        // Dims only after the popup is shown.
        setWindowAlpha(BACKGROUND_DARK_ALPHA);
        return this;
    }

    /**
     * Hands the listener to the CommonHomeMoreView shown; a chosen row closes the popup first.
     */
    public void setOnItemClickListener(final OnClickViewListener listener) {
        ((CommonHomeMoreView) mContentView).setOnItemClickListener(new OnClickViewListener() {
            @Override
            public void OnClickViewclick(int position) {
                // The popup is closed before the caller's listener runs.
                mPopupWindow.dismiss();
                listener.OnClickViewclick(position);
            }
        });
    }

    public static class PopupWindowBuilder {

        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
