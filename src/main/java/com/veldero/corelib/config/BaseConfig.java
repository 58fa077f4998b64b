/*
 * Builds fixed folder paths under the external storage directory, resolved once at class load.
 */
package com.veldero.corelib.config;

import android.os.Environment;

public class BaseConfig {
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dpzg/";

    public static final String MAIN_PHOTO_BASE_DIR = BASE_DIR + "photo/";
    public static final String MAIN_QRCODE = BASE_DIR + "qrcode/";

}
