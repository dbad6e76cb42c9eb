/*
 * Activity for the permission step before the app's main screens. On creation it stores the
 * current time as lastDate, which restarts the two-hour wait in MyNotificationService, and then
 * starts that service. Pressing the button on Android 6.0 or later checks four location and
 * storage permissions and requests any that are missing; if all are already granted, it saves
 * isAcceptPrivacyPolicy and opens SplashScreen with the incoming "mylist" extra. Below 6.0 the
 * button does the same without checking. After a permission request, onRequestPermissionsResult
 * saves the same flag and opens CalculateToll instead.
 */
package com.telrelix.om.mytollcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PermissionAccess extends Activity {

    /**
     * Taken from the "mylist" extra and passed on unchanged to the next activity; it is null if
     * the starting intent did not include that extra.
     */
    ArrayList<String> myList;
    Button GetStart;
    String[] permissions;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to this
     * activity's request.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_access);

        GetStart = findViewById(R.id.getStart);
        myList = (ArrayList<String>) getIntent().getSerializableExtra("mylist");
        permissions = new String[]{
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE};

        // Writing lastDate just before starting the service makes its elapsed time close to zero
        // on this start, so no notification is shown right away.
        Date lastDate = new Date();
        SharedPreferences DatePrefs = PreferenceManager.getDefaultSharedPreferences(PermissionAccess.this);
        SharedPreferences.Editor date = DatePrefs.edit();
        date.putLong("lastDate", lastDate.getTime());

        date.commit();

        startService(new Intent(PermissionAccess.this , MyNotificationService.class));

        GetStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When some permissions are missing, checkPermissions has already opened the
                    // request dialog and returned false, so navigation waits for
                    // onRequestPermissionsResult.
                    if (checkPermissions()) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PermissionAccess.this);
                        SharedPreferences.Editor Usereditor = prefs.edit();
                        Usereditor.putBoolean("isAcceptPrivacyPolicy", true);
                        Usereditor.commit();

                        Intent data = new Intent(PermissionAccess.this, SplashScreen.class);
                        data.putExtra("mylist", myList);
                        startActivity(data);
                        // finish removes this activity, so pressing back from the next screen does
                        // not return here.
                        finish();
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) //below Android 6.0 no runtime permission is needed
                {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PermissionAccess.this);
                    SharedPreferences.Editor Usereditor = prefs.edit();
                    Usereditor.putBoolean("isAcceptPrivacyPolicy", true);
                    Usereditor.commit();

                    Intent in = new Intent(PermissionAccess.this, SplashScreen.class);
                    in.putExtra("mylist", myList);
                    startActivity(in);
                    finish();
                }

            }
        });
    }

    /**
     * Collects only the permissions not yet granted and requests them all in one dialog. For
     * example, with both location permissions granted, only the two storage permissions are
     * requested and the method returns false.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request codes other than MULTIPLE_PERMISSIONS are ignored, leaving the user on this
        // screen.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // Both branches save the flag and open CalculateToll with the list, so the user's
                // answer does not change where the activity goes next.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PermissionAccess.this);
                    SharedPreferences.Editor Usereditor = prefs.edit();
                    Usereditor.putBoolean("isAcceptPrivacyPolicy", true);
                    Usereditor.commit();
                    Intent in = new Intent(this, CalculateToll.class);
                    in.putExtra("mylist", myList);
                    startActivity(in);
                    finish();
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PermissionAccess.this);
                    SharedPreferences.Editor Usereditor = prefs.edit();
                    Usereditor.putBoolean("isAcceptPrivacyPolicy", true);
                    Usereditor.commit();
                    Intent in = new Intent(this, CalculateToll.class);
                    in.putExtra("mylist", myList);
                    startActivity(in);
                    finish();
                }
                return;
            }
        }
    }
}
