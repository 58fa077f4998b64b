package com.veldero.corelib.util;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;

public class CommonUtils {

    /**
     * The app's versionName from the manifest, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Drops trailing zeros of a decimal number: "2.50" gives "2.5", "3.0" gives "3". Text that is
     * not a number comes back unchanged.
     */
    public static String stripZeros(String number) {
        try {
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * The whole number in the text; empty or bad text gives 0.
     */
    public static int StringToInteger(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Removes spaces, tabs and line breaks, e.g. before a name goes into a URL.
     */
    public static String replaceSpecialStr(String text) {
        if (text == null) return "";
        return text.replaceAll("\\s", "");
    }
}
