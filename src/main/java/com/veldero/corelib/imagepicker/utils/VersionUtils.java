package com.veldero.corelib.imagepicker.utils;

import android.os.Build;

public class VersionUtils {

    /**
     * True from Android 10 (Q, API 29) on, where pictures are read through content uris and
     * installs from unknown sources need the user's leave.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
