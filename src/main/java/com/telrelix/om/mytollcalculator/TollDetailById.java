/*
 * Shows one toll's full record: location details, contacts and a grid of rates for seven vehicle
 * classes. onCreate takes the toll id string from the launching intent, binds every label and the
 * close button, then calls getTollDetail. getTollDetail sends a single GET through a Volley queue
 * under a progress dialog. The response handler unwraps the body text and fills the descriptive
 * labels. It then walks VehicleRates and writes each class's single, return, monthly and
 * commercial amounts into that class's row of four labels. Labels whose data never arrives keep
 * whatever the layout gives them.
 */
package com.telrelix.om.mytollcalculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TollDetailById extends Activity{

    /**
     * Seven rate rows of four labels each, in Single, Return, Monthly, Comm order. The car, lcv,
     * bus, aaa, aaaa, hcm and more rows are filled from the VehicleType labels Car/Jeep/Van, LCV,
     * Bus/Truck, Upto 3 Axle Vehicle, 4 to 6 Axle, HCM/EME and 7 or more Axle respectively.
     */
    TextView TollName, TollStretch, TollState, TollLength, FeeDate, DueDate, Helpline, Emergency, TollIncharge,
            TollAdmin, CarSingle, CarReturn, CarMonthly, CarComm, lcvSingle, lcvReturn, lcvMonthly, lcvComm,
            busSingle, busReturn, busMonthly, busComm, aaaSingle, aaaReturn, aaaMonthly, aaaComm, aaaaSingle,
            aaaaReturn, aaaaMonthly, aaaaComm, hcmSingle, hcmReturn, hcmMonthly, hcmComm, moreSingle, moreReturn,
            moreMonthly, moreComm;
    ProgressDialog dialog;
    /**
     * TollId arrives as a string extra and is only placed into the request URL.
     */
    String TollId = "", TAG="TollDetailById", userId="";
    ImageButton imageButton;
    RequestQueue queue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toll_detail_by_id);
        // TollDetail puts this extra as a string, which is why getStringExtra rather than
        // getIntExtra reads it.
        TollId = getIntent().getStringExtra("TollId");

        imageButton = findViewById(R.id.btnImage);
        // Closing goes through finish, so the normal onDestroy runs and stops the queue.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Empty when no UserId was saved. It is sent as-is in the request header and params.
        userId = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("UserId", "");
        // All labels must be bound before getTollDetail runs, because the response listener writes
        // into these fields.
        TollName = findViewById(R.id.tollName);
        TollStretch = findViewById(R.id.tollStretch);
        TollState = findViewById(R.id.tollState);
        TollLength = findViewById(R.id.tollLength);
        FeeDate = findViewById(R.id.feeDate);
        DueDate = findViewById(R.id.dueDate);
        Helpline = findViewById(R.id.helpline);
        Emergency = findViewById(R.id.emergency);
        TollIncharge = findViewById(R.id.tollIncharge);
        TollAdmin = findViewById(R.id.tollAdmin);
        CarSingle = findViewById(R.id.carSingle);
        CarReturn = findViewById(R.id.carReturn);
        CarMonthly = findViewById(R.id.carMonthly);
        CarComm = findViewById(R.id.carComm);
        lcvSingle = findViewById(R.id.lcvSingle);
        lcvReturn = findViewById(R.id.lcvReturn);
        lcvMonthly = findViewById(R.id.lcvMonthly);
        lcvComm = findViewById(R.id.lcvComm);
        busSingle = findViewById(R.id.busSingle);
        busReturn = findViewById(R.id.busReturn);
        busMonthly = findViewById(R.id.busMonthly);
        busComm = findViewById(R.id.busComm);
        aaaSingle = findViewById(R.id.aaaSingle);
        aaaReturn = findViewById(R.id.aaaReturn);
        aaaMonthly = findViewById(R.id.aaaMonthly);
        aaaComm = findViewById(R.id.aaaComm);
        aaaaSingle = findViewById(R.id.aaaaSingle);
        aaaaReturn = findViewById(R.id.aaaaReturn);
        aaaaMonthly = findViewById(R.id.aaaaMonthly);
        aaaaComm = findViewById(R.id.aaaaComm);
        hcmSingle = findViewById(R.id.hcmSingle);
        hcmReturn = findViewById(R.id.hcmReturn);
        hcmMonthly = findViewById(R.id.hcmMonthly);
        hcmComm = findViewById(R.id.hcmComm);
        moreSingle = findViewById(R.id.moreSingle);
        moreReturn = findViewById(R.id.moreReturn);
        moreMonthly = findViewById(R.id.moreMonthly);
        moreComm = findViewById(R.id.moreComm);
        getTollDetail();
    }

    private void getTollDetail(){

        // Both listeners dismiss the dialog, so it stays up until the request succeeds, fails or
        // times out.
        dialog = ProgressDialog.show(this, "","Please wait...", true);

        // Uri.encode keeps characters in the id from breaking the query string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,"http://fuel-proxy.example/api/v2/toll/get_toll_details?toll_id="+Uri.encode(TollId),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing, so a malformed body still releases the screen.
                        dialog.dismiss();
                        try {
                            // The toll data sits as JSON text inside the body field, so it is
                            // parsed a second time here.
                            JSONObject jsonObject = new JSONObject(response.getString("body"));
                            TollName.setText(jsonObject.getString("TollName"));
                            TollStretch.setText(jsonObject.getString("Stretch"));
                            TollState.setText(jsonObject.getString("TollState"));
                            TollLength.setText(jsonObject.getString("TollableLength"));
                            FeeDate.setText(jsonObject.getString("FeeEffectiveDate"));
                            DueDate.setText(jsonObject.getString("DueDate"));
                            // The pattern has no regex special characters, so each literal &nbsp
                            // becomes NA. For example, &nbsp; turns into NA;.
                            String help = jsonObject.getString("HelpLineNumber").replaceAll("&nbsp", "NA");
                            Helpline.setText(help);
                            Emergency.setText(jsonObject.getString("EmergencyServices"));
                            TollIncharge.setText(jsonObject.getString("InchargeDetail"));
                            TollAdmin.setText(jsonObject.getString("HighwayAdmin"));

                            // VehicleRates is another JSON string that must be parsed into an
                            // array.
                            JSONArray jArray = new JSONArray(jsonObject.getString("VehicleRates"));
                            // Each entry updates at most one row. A type matching none of the
                            // seven labels is skipped, and a repeated type overwrites the earlier
                            // values. A JSONException from any entry ends the loop and leaves the
                            // rows after it untouched.
                            for(int i = 0; i < jArray.length(); i++){
                                JSONObject jsonObject1 = new JSONObject(jArray.getString(i));
                                // matches tests the whole string as a regular expression. These
                                // labels hold no special characters, so it acts as an exact,
                                // case-sensitive comparison. A new label containing characters
                                // such as a dot or brackets would be read as a pattern.
                                if(jsonObject1.getString("VehicleType").matches("Car/Jeep/Van")){
                                    // Amounts are shown as received between Rs. and /-, so 60
                                    // becomes Rs. 60/-.
                                    CarSingle.setText("Rs. "+jsonObject1.getString("SingleJourney")+"/-");
                                    CarReturn.setText("Rs. "+jsonObject1.getString("ReturnJourney")+"/-");
                                    CarMonthly.setText("Rs. "+jsonObject1.getString("MonthlyPass")+"/-");
                                    // getString returns a JSON null as the text null, so that
                                    // value and an empty value both show NA. The same test repeats
                                    // in every branch below.
                                    if(jsonObject1.getString("CommercialVehicle") == null || jsonObject1.getString("CommercialVehicle").isEmpty() || jsonObject1.getString("CommercialVehicle").equals("null")){
                                        CarComm.setText("NA");
                                    }else
                                        CarComm.setText("Rs. "+jsonObject1.getString("CommercialVehicle")+"/-");
                                } else if(jsonObject1.getString("VehicleType").matches("LCV")){
                                    lcvSingle.setText("Rs. "+jsonObject1.getString("SingleJourney")+"/-");
                                    lcvReturn.setText("Rs. "+jsonObject1.getString("ReturnJourney")+"/-");
                                    lcvMonthly.setText("Rs. "+jsonObject1.getString("MonthlyPass")+"/-");
                                    if(jsonObject1.getString("CommercialVehicle") == null || jsonObject1.getString("CommercialVehicle").isEmpty() || jsonObject1.getString("CommercialVehicle").equals("null")){
                                        lcvComm.setText("NA");
                                    }else
                                        lcvComm.setText("Rs. "+jsonObject1.getString("CommercialVehicle")+"/-");
                                } else if(jsonObject1.getString("VehicleType").matches("Bus/Truck")){
                                    busSingle.setText("Rs. "+jsonObject1.getString("SingleJourney")+"/-");
                                    busReturn.setText("Rs. "+jsonObject1.getString("ReturnJourney")+"/-");
                                    busMonthly.setText("Rs. "+jsonObject1.getString("MonthlyPass")+"/-");
                                    if(jsonObject1.getString("CommercialVehicle") == null || jsonObject1.getString("CommercialVehicle").isEmpty() || jsonObject1.getString("CommercialVehicle").equals("null")){
                                        busComm.setText("NA");
                                    }else
                                        busComm.setText("Rs. "+jsonObject1.getString("CommercialVehicle")+"/-");
                                } else if(jsonObject1.getString("VehicleType").matches("Upto 3 Axle Vehicle")){
                                    aaaSingle.setText("Rs. "+jsonObject1.getString("SingleJourney")+"/-");
                                    aaaReturn.setText("Rs. "+jsonObject1.getString("ReturnJourney")+"/-");
                                    aaaMonthly.setText("Rs. "+jsonObject1.getString("MonthlyPass")+"/-");
                                    if(jsonObject1.getString("CommercialVehicle") == null || jsonObject1.getString("CommercialVehicle").isEmpty() || jsonObject1.getString("CommercialVehicle").equals("null")){
                                        aaaComm.setText("NA");
                                    }else
                                        aaaComm.setText("Rs. "+jsonObject1.getString("CommercialVehicle")+"/-");
                                } else if(jsonObject1.getString("VehicleType").matches("4 to 6 Axle")){
                                    aaaaSingle.setText("Rs. "+jsonObject1.getString("SingleJourney")+"/-");
                                    aaaaReturn.setText("Rs. "+jsonObject1.getString("ReturnJourney")+"/-");
                                    aaaaMonthly.setText("Rs. "+jsonObject1.getString("MonthlyPass")+"/-");
                                    if(jsonObject1.getString("CommercialVehicle") == null || jsonObject1.getString("CommercialVehicle").isEmpty() || jsonObject1.getString("CommercialVehicle").equals("null")){
                                        aaaaComm.setText("NA");
                                    }else
                                        aaaaComm.setText("Rs. "+jsonObject1.getString("CommercialVehicle")+"/-");
                                } else if(jsonObject1.getString("VehicleType").matches("HCM/EME")){
                                    hcmSingle.setText("Rs. "+jsonObject1.getString("SingleJourney")+"/-");
                                    hcmReturn.setText("Rs. "+jsonObject1.getString("ReturnJourney")+"/-");
                                    hcmMonthly.setText("Rs. "+jsonObject1.getString("MonthlyPass")+"/-");
                                    if(jsonObject1.getString("CommercialVehicle") == null || jsonObject1.getString("CommercialVehicle").isEmpty() || jsonObject1.getString("CommercialVehicle").equals("null")){
                                        hcmComm.setText("NA");
                                    }else
                                        hcmComm.setText("Rs. "+jsonObject1.getString("CommercialVehicle")+"/-");
                                } else if(jsonObject1.getString("VehicleType").matches("7 or more Axle")){
                                    moreSingle.setText("Rs. "+jsonObject1.getString("SingleJourney")+"/-");
                                    moreReturn.setText("Rs. "+jsonObject1.getString("ReturnJourney")+"/-");
                                    moreMonthly.setText("Rs. "+jsonObject1.getString("MonthlyPass")+"/-");
                                    if(jsonObject1.getString("CommercialVehicle") == null || jsonObject1.getString("CommercialVehicle").isEmpty() || jsonObject1.getString("CommercialVehicle").equals("null")){
                                        moreComm.setText("NA");
                                    }else
                                        moreComm.setText("Rs. "+jsonObject1.getString("CommercialVehicle")+"/-");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Logged after the try block, so the raw response is written whether or
                        // not parsing succeeded.
                        Log.d(TAG, response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the labels keep their layout text; the error is only logged.
                dialog.dismiss();
                Log.d(TAG, error.toString());
            }
        }) {
            // Each call reads userId and the device id at that moment, so it sends the userId
            // loaded in onCreate.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("DeviceId", getAndroidId());
                headers.put("UserId", userId);
                return headers;
            }

            // Builds the same two values as the headers.
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("DeviceId", getAndroidId());
                params.put("UserId", userId);
                return params;
            }
        };
        // Sets a 50000 ms timeout, one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by itself times the multiplier, so the retry waits up to 100000 ms. That is
        // about two and a half minutes in all before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Built per request and held in the field so onDestroy can stop it.
        queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads; an answer still on its way is dropped.
        queue.stop();
        super.onDestroy();
    }

    private String getAndroidId(){
        // Reads the device id from secure settings; it is sent as DeviceId in both the header and
        // the params.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

}
