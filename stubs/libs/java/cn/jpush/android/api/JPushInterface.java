package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush (Jiguang push) Android client, which is not served here. It reaches no
 * push service: it keeps what the app hands it (the alias and the badge number) so that they can
 * be read back.
 */
public class JPushInterface {

    private static String alias;
    private static int badgeNumber;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }

    public static String getAlias() {
        return alias;
    }

    public static int getBadgeNumber() {
        return badgeNumber;
    }
}
