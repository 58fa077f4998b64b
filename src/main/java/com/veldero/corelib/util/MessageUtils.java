package com.veldero.corelib.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; call on the main thread.
 */
public class MessageUtils {

    /**
     * Shows text as a short toast. Screens pass the server message here, which is null after a
     * refused connection: an empty or null text shows nothing.
     */
    public static void show(Context context, String text) {
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
