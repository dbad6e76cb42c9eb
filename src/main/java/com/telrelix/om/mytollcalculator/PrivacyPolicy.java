package com.telrelix.om.mytollcalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's privacy policy text from its resources.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
    }
}
