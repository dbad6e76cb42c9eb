package com.telrelix.om.mytollcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the launcher activity as the launcher does and returns the screen the splash opens. */
    static Intent launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksForPermissionsThenOpensTheCalculator() {
        Intent next = launch();
        assertEquals(PermissionAccess.class.getName(), next.getComponent().getClassName());

        PermissionAccess permissionAccess = Robolectric.buildActivity(PermissionAccess.class, next).setup().get();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                .getComponent().getClassName().endsWith("MyNotificationService"));
        permissionAccess.findViewById(R.id.getStart).performClick();
        String[] asked = shadowOf(permissionAccess).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);

        permissionAccess.onRequestPermissionsResult(PermissionAccess.MULTIPLE_PERMISSIONS, asked,
                new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertTrue(PreferenceManager.getDefaultSharedPreferences(permissionAccess).getBoolean("isAcceptPrivacyPolicy", false));
        assertEquals(CalculateToll.class.getName(),
                shadowOf(permissionAccess).getNextStartedActivity().getComponent().getClassName());

        assertEquals(CalculateToll.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void permissionsAlreadyHeldOpenTheCalculatorNextTime() {
        String[] all = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(all);
        PermissionAccess permissionAccess = Robolectric.buildActivity(PermissionAccess.class, launch()).setup().get();
        permissionAccess.findViewById(R.id.getStart).performClick();
        assertEquals(SplashScreen.class.getName(),
                shadowOf(permissionAccess).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CalculateToll.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void menuOpensThePrivacyPolicy() {
        CalculateToll calculateToll = Robolectric.buildActivity(CalculateToll.class).setup().get();
        shadowOf(calculateToll).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(calculateToll).getNextStartedActivity();
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, next).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy_text),
                ((TextView) policy.findViewById(R.id.privacyPolicyText)).getText().toString());
    }
}
