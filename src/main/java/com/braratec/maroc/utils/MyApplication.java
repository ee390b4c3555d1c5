/*
 * Subscribes the device to an FCM topic named after the app's package at process start.
 */
package com.braratec.maroc.utils;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
    }
}
