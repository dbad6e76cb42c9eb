package com.telrelix.om.mytollcalculator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Starts the notification service each time the broadcast is received
public class MyNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm set in MyNotificationService fires this, so every tick reruns the service's
        // checks.
        Intent serviceIntent = new Intent(context, MyNotificationService.class);
        context.startService(serviceIntent);
    }
}
