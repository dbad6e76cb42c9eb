/*
 * Shows the tolls on a trip as a list of cards and opens the detail screen for the one tapped.
 * onCreate reads the trip from the launching intent, clears the shared static list and calls
 * calculateTollNew. calculateTollNew sends one GET through a Volley queue while a progress dialog
 * blocks the screen. The response handler parses each toll into a LoadTollData, matches its
 * position against the bundled TollLatLon table through findTollId, and hands the list to
 * TollDataAdapter. Tapping a card starts TollDetailById with that matched id as a string extra.
 */
package com.telrelix.om.mytollcalculator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TollDetail extends AppCompatActivity {

    /**
     * These four fields are static, so the list view, adapter, row list and parsed position table
     * outlive this activity and are shared by every instance of it.
     */
    private static RecyclerView recyclerView;
    private static TollDataAdapter tollDataAdapter;
    /**
     * Rows shown by the adapter. The adapter holds this same list, so rows appended here are what
     * it counts and binds.
     */
    static List<LoadTollData> data = new ArrayList<>();
    /**
     * findTollId parses this lazily on first use, and it is then kept for the life of the process.
     */
    private static JSONArray tollLatLon;
    LinearLayoutManager mLayoutManager;
    ProgressDialog dialog;
    int vehicleTypeId = 1;
    String TAG = "MainActivity";
    String userId = "";
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toll_details);
        userId = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("UserId", "");
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Defaults to 1 when the launching intent carries no VehicleTypeId; the request URL reads
        // the same extra again with the same default.
        vehicleTypeId = getIntent().getIntExtra("VehicleTypeId", 1);
        recyclerView = findViewById(R.id.recyclerview);
        // Emptied before each load because the list is static and would otherwise still hold rows
        // from an earlier visit.
        data.clear();
        calculateTollNew();
    }

    private void calculateTollNew() {

        // Indeterminate dialog that stays up until one of the two listeners dismisses it.
        dialog = ProgressDialog.show(this, "","Please wait...", true);

        // Trip type defaults to 0 and vehicle type to 1. Source and Destination are
        // percent-encoded, and each gets %20India (an encoded space followed by India) appended.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,"http://userapi.toll-service.example/api/Toll/GetTollCost?tripType="+Integer.toString(getIntent().getIntExtra("TripType", 0))+"&wayPoint1=&wayPoint2=&wayPoint3=&mobileNo=-123456789012345&addressFrom="+Uri.encode(getIntent().getStringExtra("Source"))+"%20India&vehicleType="+getIntent().getIntExtra("VehicleTypeId", 1)+"&addressTo="+Uri.encode(getIntent().getStringExtra("Destination"))+"%20India",
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        dialog.dismiss();
                        try {
                            // Element 0 of the array is JSON text rather than an object, so it is
                            // parsed a second time. An empty array throws JSONException here, and
                            // nothing is listed.
                            JSONObject jsonObject = new JSONObject(response.getString(0));
                            int status = jsonObject.getInt("Status");
                            // Any Status other than 1 leaves the list empty; only the dialog has
                            // been dismissed.
                            if(status == 1){
                                // Details is itself a JSON string holding the array of tolls.
                                JSONArray jArray = new JSONArray(jsonObject.getString("Details"));
                                for(int i = 0; i < jArray.length(); i++){
                                    JSONObject jsonObject2 = new JSONObject(jArray.getString(i));
                                    LoadTollData current = new LoadTollData();
                                    current.TollName = jsonObject2.getString("TollName");
                                    current.SingleJourney = jsonObject2.getString("NormalToll");
                                    current.ReturnJourney = jsonObject2.getString("FastTagToll");
                                    // The detail screen is keyed by the id from the local table,
                                    // not by anything in this response, so the toll's coordinates
                                    // decide which detail page a card opens.
                                    current.TollId = findTollId(jsonObject2.getDouble("Latitude"), jsonObject2.getDouble("Longitude"));
                                    // A JSONException on a later toll ends the loop but keeps the
                                    // rows already added here.
                                    data.add(current);
                                    tollDataAdapter = new TollDataAdapter(getApplicationContext(), data);
                                    recyclerView.setAdapter(tollDataAdapter);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Log.d(TAG, error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("DeviceId", getAndroidId());
                headers.put("UserId", "2424");
                return headers;
            }

            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("DeviceId", getAndroidId());
                params.put("UserId", "2424");
                return params;
            }
        };
        // A fresh queue is built for each call and kept in the field so onDestroy can stop it.
        queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(jsonArrayRequest);
    }

    /**
     * The toll_id of the TollLatLon record nearest to a toll's position in degrees.
     */
    private static int findTollId(double latitude, double longitude) throws JSONException {
        // The bundled text is parsed only once; later calls reuse the static array.
        if (tollLatLon == null) {
            tollLatLon = new JSONArray(TollLatLon.s);
        }
        // Stays 0 when the table is empty, since no record is ever compared.
        int tollId = 0;
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < tollLatLon.length(); i++) {
            JSONObject toll = tollLatLon.getJSONObject(i);
            // Stored positions are in radians and are converted to degrees so they compare with
            // the degree values from the server.
            double dLat = Math.toDegrees(toll.getDouble("lat_radians")) - latitude;
            double dLng = Math.toDegrees(toll.getDouble("lng_radians")) - longitude;
            // Sum of squared differences in degrees, with no square root because only the ordering
            // matters. For example, a toll at 12.0, 77.0 against a record at 12.1, 77.2 degrees
            // gives 0.01 + 0.04 = 0.05.
            double distance = dLat * dLat + dLng * dLng;
            // Strict less-than keeps the first record on a tie.
            if (distance < nearest) {
                nearest = distance;
                tollId = toll.getInt("toll_id");
            }
        }
        return tollId;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads; an answer still on its way is dropped.
        queue.stop();
        super.onDestroy();
    }

    private String getAndroidId(){
        // Sent as the DeviceId header and param on the toll request.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    /**
     * Binds each LoadTollData to a card showing its name and two amounts; tapping a card forwards
     * that row's TollId.
     */
    private class TollDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        private Context context;
        List<LoadTollData> data = Collections.emptyList();

        public TollDataAdapter(Context context, List<LoadTollData> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = inflater.inflate(R.layout.toll_data_adapter, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            MyHolder myHolder = (MyHolder) holder;
            myHolder.TollName.setText(data.get(position).TollName);
            // Amounts are shown as received, wrapped as Rs. value/-, so 85 becomes Rs. 85/-.
            myHolder.singleJ.setText("Rs. "+data.get(position).SingleJourney+"/-");
            myHolder.returnJ.setText("Rs. "+data.get(position).ReturnJourney+"/-");

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {

            TextView TollName, singleJ, returnJ;
            CardView cardView;

            public MyHolder(final View itemView) {
                super(itemView);

                TollName = itemView.findViewById(R.id.tollName);
                singleJ = itemView.findViewById(R.id.singleJ);
                returnJ = itemView.findViewById(R.id.returnJ);
                cardView = itemView.findViewById(R.id.cardView);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(TollDetail.this, TollDetailById.class);
                        // Sent as a string because TollDetailById reads it with getStringExtra,
                        // which would not return an int extra.
                        in.putExtra("TollId", Integer.toString(data.get(getAdapterPosition()).TollId));
                        startActivity(in);
                    }
                });
            }
        }
    }

}
