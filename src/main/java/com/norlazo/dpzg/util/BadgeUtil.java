package com.norlazo.dpzg.util;

/**
 * The app icon's badge number rides on the push notification with this id.
 */
public class BadgeUtil {

    public static int notifactionId = 1001;
}
