/*
 * Lets the user pick a source and destination city from a bundled list, a trip type and a vehicle
 * type, then fetches the toll cost from a web service and shows the price, the toll count and a
 * green map marker for each toll. Picking a suggestion stores the city in origin or des, and the
 * spinner stores vehicleTypeId; Submit checks both cities before calculateToll sends the request
 * built from the field text. The Toll details button passes the same four values to TollDetail.
 * Clear and the first Back press return the screen to its input state.
 */
package com.telrelix.om.mytollcalculator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalculateToll extends AppCompatActivity {


    /**
     * Created by calculateToll and dismissed by both the success and the error listener of the
     * request.
     */
    ProgressDialog dialog;
    RadioButton OneWay,RoundTrip;
    MaterialAutoCompleteTextView SourceCity,DestinationCity;
    Spinner VehicleTypeSpinner;
    Button Submit, Clear;
    /**
     * One-based id sent as vehicleType; the default of 1 matches the spinner's first entry.
     */
    int vehicleTypeId = 1;
    TextView Price;
    private GoogleMap googleMap;
    /**
     * Set only when a suggestion is picked, and reset to "" by Clear, so typed text alone never
     * fills them.
     */
    String origin,des;
    LinearLayout LL1,MapLL;
    TextView LVSourceCity,LvDestinationCity,NoOfTolls;
    RelativeLayout RL2;
    Button TollDetails;
    CustomDialogClass cdc;
    /**
     * Filled once by jsonCityData in onCreate, then wrapped by the adapter that both city fields
     * share.
     */
    ArrayList<String> CityName = new ArrayList<>();
    String TAG = "MainActivity";
    String url = "";
    /**
     * Created on the first Submit and stopped in onDestroy.
     */
    RequestQueue queue;


    /**
     * Armed by the first Back press and cleared 2000 ms later; a second press while it is set
     * closes the screen.
     */
    boolean doubleBackToExitPressedOnce = false;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        // Runs before the adapter is built, so the list already holds every city when suggestions
        // first appear.
        jsonCityData();
        OneWay = findViewById(R.id.oneWay);
        RoundTrip = findViewById(R.id.roundTrip);

        SourceCity = findViewById(R.id.sourceCity);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first typed character.
        SourceCity.setThreshold(0);

         ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplication(),R.layout.simple_spinner_item, CityName);
        SourceCity.setAdapter(adapter);
        SourceCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                // The clicked item comes from the adapter over CityName, so indexOf finds it and
                // origin becomes exactly the suggestion text.
                origin = CityName.get(CityName.indexOf((String) parent.getItemAtPosition(position)));
                // Hides the soft keyboard once a city is chosen.
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });

        DestinationCity = findViewById(R.id.destinationCity);
        DestinationCity.setThreshold(0);
        DestinationCity.setAdapter(adapter);
        DestinationCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                des = CityName.get(CityName.indexOf((String) parent.getItemAtPosition(position)));
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });



        VehicleTypeSpinner = findViewById(R.id.vehicleTypespinner);

        VehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Turns the zero-based spinner position into the one-based id, so the third entry
                // gives 3.
                vehicleTypeId = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        Submit = findViewById(R.id.submit);

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is what is sent, so it must still read as the picked city.
                if(TextUtils.isEmpty(origin) || !origin.equals(SourceCity.getText().toString())){
                    // Also covers a picked city that was edited later: after picking "Pune" and
                    // deleting a letter, "Pun" no longer equals origin, so the error shows.
                    SourceCity.setError("Source City Required.");
                }
                else if(TextUtils.isEmpty(des) || !des.equals(DestinationCity.getText().toString())){
                    DestinationCity.setError("Destination City Required.");
                }
                else{
                    // Removes the markers of the previous result before new ones are added.
                    googleMap.clear();
                    LVSourceCity.setText(SourceCity.getText().toString()+", India");
                    LvDestinationCity.setText(DestinationCity.getText().toString() + ", India");
                    // The request reads the field text, which the checks above have matched to
                    // origin and des.
                    calculateToll();
                }
            }
        });

        Price = findViewById(R.id.price);

        LVSourceCity = findViewById(R.id.lvSourceCity);
        LvDestinationCity = findViewById(R.id.lvDestinationCity);
        NoOfTolls = findViewById(R.id.noOfTolls);
        LL1 = findViewById(R.id.ll1);
        MapLL = findViewById(R.id.mapll);

        // onResponse adds the toll markers to this map, and each Submit clears them.
        googleMap = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap)).getMap();

        RL2 = findViewById(R.id.ll2);

        TollDetails = findViewById(R.id.tollDetail);

        TollDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same inputs as the cost request; TripType is 0 for one way and 1 for
                // round trip.
                Intent in = new Intent(CalculateToll.this, TollDetail.class);
                in.putExtra("Source", SourceCity.getText().toString());
                in.putExtra("Destination", DestinationCity.getText().toString());
                in.putExtra("VehicleTypeId", vehicleTypeId);
                in.putExtra("TripType", OneWay.isChecked() ? 0 : 1);
                startActivity(in);

            }
        });



        Clear = findViewById(R.id.clear);

        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the visibility change made by onResponse and resets every input, so
                // Submit keeps failing until both cities are picked again.
                LL1.setVisibility(View.VISIBLE);
                RL2.setVisibility(View.GONE);
                MapLL.setVisibility(View.GONE);

                Price.setText("");
                LVSourceCity.setText("");
                LvDestinationCity.setText("");
                NoOfTolls.setText("");
                OneWay.setChecked(true);
                RoundTrip.setChecked(false);
                SourceCity.setText("");
                DestinationCity.setText("");
                origin = "";
                des = "";
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1, both an OK and a cancelled result rebuild the activity with
        // recreate; other result codes change nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                recreate();
            }
            if(resultCode == RESULT_CANCELED) {
                recreate();
            }
        }
    }//onActivityResult

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        boolean sdToReturn = false;
        switch (item.getItemId())
        {
            case R.id.nav_send_inquiry:
                // Opens the enquiry dialog. Its window attributes are then copied and changed to
                // full width with content height.
                cdc = new CustomDialogClass(this);
                cdc.setTitle(getString(R.string.enquiry_form));
                cdc.show();

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = cdc.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                sdToReturn = true;
                break;

            case R.id.action_settings:

                // Both handled items return true; any other item is left to the superclass.
                startActivity(new Intent(CalculateToll.this,PrivacyPolicy.class));
                sdToReturn = true;
                break;

            default:
                sdToReturn = super.onOptionsItemSelected(item);
        }
        return sdToReturn;

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads; an answer still on its way is dropped.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast, and a press at 1.5 s closes the screen. By 2.5
        // s the flag has been reset, so a press then counts as a first press again.
        if(doubleBackToExitPressedOnce){
            super.onBackPressed();
            return;
        }
        else{
            // The first press also brings the input layout back and hides the map and result
            // layouts, as Clear does.
            LL1.setVisibility(View.VISIBLE);
            RL2.setVisibility(View.GONE);
            MapLL.setVisibility(View.GONE);
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }
    }
    private void calculateToll(){

        // Indeterminate dialog shown until one of the listeners below dismisses it.
        dialog = ProgressDialog.show(CalculateToll.this, "", "Please wait...", true);

        // The city text is URL-encoded and "%20India" is appended, so "New Delhi" is sent as
        // "New%20Delhi%20India". tripType is 0 for one way and 1 for round trip.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,
                "http://userapi.tollapi.example/api/Toll/GetTollCost?tripType="+Integer.toString(OneWay.isChecked() ? 0 : 1) +
                        "&wayPoint1=" +
                        "&wayPoint2=" +
                        "&wayPoint3=" +
                        "&mobileNo=-123456789012345" +
                        "&addressFrom="+Uri.encode(SourceCity.getText().toString())+"%20India" +
                        "&vehicleType="+Integer.toString(vehicleTypeId) +
                        "&addressTo="+Uri.encode(DestinationCity.getText().toString())+"%20India", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Dismissed before parsing, so a malformed reply still closes the dialog.
                dialog.dismiss();
                // The layouts switch before Status is read, so a failed lookup also shows the
                // result area, with the price and toll count emptied.
                LL1.setVisibility(View.GONE);
                MapLL.setVisibility(View.VISIBLE);
                RL2.setVisibility(View.VISIBLE);
                try {

                    // Only the first element of the array is read; it is turned into a string and
                    // parsed again as an object.
                    JSONObject jsonObject = new JSONObject(response.getString(0));
                    // Status 1 fills the price and markers; any other value clears the result text
                    // and shows a toast naming both cities.
                    if(jsonObject.getInt("Status") == 1){
                    Price.setText("Rs " + jsonObject.getString("NormalTollCost") + "/-");
                        // Details is itself a JSON string; its length is shown as the number of
                        // tolls.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("Details"));
                        NoOfTolls.setText(Integer.toString(jsonArray.length()));

                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                            Double Latitude = jsonObject1.getDouble("Latitude");
                            Double Longitude = jsonObject1.getDouble("Longitude");

                            // Each loop pass moves the camera to the current toll at zoom 4, so
                            // the view ends on the last toll in Details.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Latitude, Longitude), 4));
                            MarkerOptions marker = new MarkerOptions().position(new LatLng(Latitude, Longitude));
                            // Every toll gets a default marker tinted green.
                            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                            googleMap.addMarker(marker);
                        }
                    }
                    else{
                        Price.setText("");
                        NoOfTolls.setText("");
                        Toast.makeText(CalculateToll.this,"Toll detail Not available between "+ SourceCity.getText().toString()+", India" +
                                " and "+ DestinationCity.getText().toString()+", India",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the views keep whatever was set before it.
                    e.printStackTrace();
                }
                Log.d(TAG,response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog closes and the error is logged; the
                // layouts and texts stay as they were.
                dialog.dismiss();
                Log.d(TAG,error.toString());
            }
        }){
            // Every request carries the device's ANDROID_ID and a fixed user id as headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("DeviceId", getAndroidId());
                headers.put("UserId", "2424");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String,String>();
                params.put("DeviceId", getAndroidId());
                params.put("UserId", "2424");

                return params;
            }
        };
        // One queue serves every Submit, so its dispatcher threads are started once.
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        // Volley delivers the listener callbacks on the main thread, so they can update views
        // directly.
        queue.add(jsonArrayRequest);
    }


    /**
     * Fills CityName from the city list shipped with the app (res/raw/city_data.json).
     */
    private void jsonCityData() {
        try {
            InputStream is = getResources().openRawResource(R.raw.city_data);
            // The "\A" delimiter makes the whole stream a single token, so next() returns the
            // entire file, which is then parsed as a JSON array.
            JSONArray cities = new JSONArray(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
            is.close();
            for (int i = 0; i < cities.length(); i++) {
                // Each array element is read as a string and added in file order, which is the
                // order the suggestions list them.
                CityName.add(cities.getString(i));
            }
        } catch (IOException | JSONException e) {
            // If reading or parsing fails, CityName keeps only the entries added so far and both
            // fields suggest just those.
            e.printStackTrace();
        }
    }

    /**
     * Reads Settings.Secure.ANDROID_ID on each call; getHeaders uses it as the DeviceId header.
     */
    private String getAndroidId() {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }



}
