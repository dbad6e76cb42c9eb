package com.telrelix.om.mytollcalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * Launcher screen: shows the logo, then opens PermissionAccess until the privacy policy has been
 * accepted, and CalculateToll after that. The "mylist" extra is handed on.
 */
public class SplashScreen extends Activity {

    private static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isAcceptPrivacyPolicy = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this)
                        .getBoolean("isAcceptPrivacyPolicy", false);
                Intent in = new Intent(SplashScreen.this, isAcceptPrivacyPolicy ? CalculateToll.class : PermissionAccess.class);
                in.putExtra("mylist", getIntent().getSerializableExtra("mylist"));
                startActivity(in);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
