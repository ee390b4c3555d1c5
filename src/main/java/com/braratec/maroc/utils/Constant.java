/*
 * Shared static values: intent extra keys for notification data, the broadcast action, and mutable
 * ad counters.
 */
package com.braratec.maroc.utils;

public class Constant {

    public static int adCount = 0;
    public static int adShow = 3;

    public static final String FCM_TITLE = "name";
    public static final String FCM_MESSAGE = "msg";
    public static final String FCM_URL = "url";
    public static final String FCM_PUSH = "isPush";
    public static final String FCM_STATUS = "status";
    public static final String NEW_NOTI = "new_notification";
}
