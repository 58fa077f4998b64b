package com.norlazo.dpzg.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlazo.dpzg.ui.CommonWebViewActivity;

/**
 * Opens the app's screens with their expected extras.
 */
public class IntentUtil {

    /**
     * Opens url in CommonWebViewActivity. commonJson is handed to the page, title shows in the
     * toolbar (empty hides it), moreStr / moreUrl make the toolbar's right-hand button and theme
     * picks the toolbar style.
     */
    public static void JumpToWebActivity(Context context, String url, String commonJson, String title,
                                         String moreStr, String moreUrl, int theme) {
        JumpToWebActivity(context, url, commonJson, title, moreStr, moreUrl, theme, 0);
    }

    /**
     * As above; eventBusRefresh tells the page which event refreshes it.
     */
    public static void JumpToWebActivity(Context context, String url, String commonJson, String title,
                                         String moreStr, String moreUrl, int theme, int eventBusRefresh) {
        Bundle bundle = new Bundle();
        bundle.putString(CommonWebViewActivity.KEY_LOADURL, url);
        bundle.putString(CommonWebViewActivity.KEY_ANDROID2JS, commonJson);
        bundle.putString(CommonWebViewActivity.KEY_TITLE, title);
        bundle.putString(CommonWebViewActivity.KEY_MORE_STR, moreStr);
        bundle.putString(CommonWebViewActivity.KEY_LOADURL_MORE, moreUrl);
        bundle.putInt(CommonWebViewActivity.KEY_THEME, theme);
        bundle.putInt(CommonWebViewActivity.KEY_EVENT_BUS_REFRESH, eventBusRefresh);
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.KEY_BUNDLE, bundle);
        // A context that is not an Activity (the application context) can only start a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
