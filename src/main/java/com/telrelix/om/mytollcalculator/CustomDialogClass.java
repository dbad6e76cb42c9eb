/*
 * Collects an enquiry (name, phone, email, message category and message) in a dialog and posts it
 * as JSON to a remote service. onCreate inflates the layout, wires the views and starts
 * FetchDataforMap, which downloads the category list, keeps only two category names and fills the
 * spinner behind a "Select" placeholder. Its spinner listener stores the chosen category's id in
 * MessageCategoryID, which EnquiryMailAsyncTask later reads when building the request. The submit
 * button runs attemptEnquiryMail, which validates every field and starts the send task only when
 * all checks pass. The shared progress bar is shown before each request and hidden in each task's
 * onPostExecute.
 */
package com.telrelix.om.mytollcalculator;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogClass extends Dialog {

    /**
     * Made visible before each network task starts and hidden again in that task's onPostExecute.
     */
    ProgressBar mProgressBar;

    private MaterialEditText name, email, phoneNo, message;
    private Spinner messageCategories;
    /**
     * Set only by the spinner listener installed once categories have loaded, together with
     * MessageCategoryID.
     */
    private String MessageCategory;
    /**
     * Holds the id paired with the chosen category name; EnquiryMailAsyncTask sends it as
     * MessageCategoryId.
     */
    private String MessageCategoryID;
    /**
     * The spinner has no setError, so this separate view carries the "select a category" message.
     */
    private TextView MessageCategoryError;

    private ArrayAdapter<String> categoryAdapter;
    private FetchDataforMap fetchCategories;

    private ArrayList<String> boardingAutoCompleteList = new ArrayList<String>();
    private ArrayList<String> mainboardingAutoCompleteList = new ArrayList<String>();


    boolean isDestinationAdapter = false;

    private Context mainContext;
    Button button;

    /**
     * getIdsArray on this instance is read in the category task's onPostExecute.
     */
    FetchDataforMap fetchDataforLists =  new FetchDataforMap();


    /**
     * The context is kept for the toasts and the spinner adapter.
     */
    CustomDialogClass(Context ctxt) {
        super(ctxt);
        mainContext = ctxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws
        // an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enquiry);

        messageCategories = findViewById(R.id.messageCategory);
        name = findViewById(R.id.nameEnquiry);
        email = findViewById(R.id.emailEnquiry);
        phoneNo = findViewById(R.id.phoneEnquiry);
        message = findViewById(R.id.messageEnquiry);

        mProgressBar = findViewById(R.id.progress_bar);
        button = findViewById(R.id.buttonEnquiry);

        MessageCategoryError = findViewById(R.id.messageCategoryError);


        // Hides the category error once a real category is picked; this listener is replaced when
        // the categories finish loading.
        messageCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (messageCategories.getSelectedItemPosition() > 0)
                {
                    MessageCategoryError.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The task posts its default empty JSON object to the categories endpoint, and the
        // progress bar stays visible until its onPostExecute runs.
        try {
            ArrayList<String> searchList = new ArrayList<String>();
            searchList.add("Name");

            fetchCategories = new FetchDataforMap();
            fetchCategories.setURL("https://tollservice.example/api/Utility/InquiryMessageCategories");
            fetchCategories.setSearchForIds(false);
            fetchCategories.setSearchList(searchList);
            mProgressBar.setVisibility(View.VISIBLE);
            fetchCategories.execute();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptEnquiryMail();
            }
        });

    }

    /**
     * Runs every check instead of stopping at the first failure, so all errors show at once.
     * focusView ends on the last failing field in the order name, category, phone, email, message;
     * for example, with an empty name and an empty message, focus goes to the message field.
     */
    private void attemptEnquiryMail()
    {
        // Reset errors.
        name.setError(null);
        email.setError(null);
        phoneNo.setError(null);
        message.setError(null);

        String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(name.getText().toString()))
        {
            name.setError(getContext().getString(R.string.provide_first_name));
            focusView = name;
            cancel = true;
        }

        // Position 0 is the "Select" placeholder and -1 means the categories have not arrived, so
        // both count as no category chosen.
        if (messageCategories.getSelectedItemPosition() <= 0)
        {
            MessageCategoryError.setVisibility(View.VISIBLE);
            MessageCategoryError.setText(getContext().getString(R.string.select_messge_category));

            focusView = messageCategories;
            cancel = true;
        }

        else if (messageCategories.getSelectedItemPosition() > 0)
        {
            MessageCategoryError.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(phoneNo.getText().toString()))
        {
            phoneNo.setError(getContext().getString(R.string.provide_mobile_no));
            focusView = phoneNo;
            cancel = true;
        }

        else if (!phoneNo.getText().toString().matches("^[6-9][0-9]{9}"))
        {
            phoneNo.setError(getContext().getString(R.string.mobile_no_characters));
            focusView = phoneNo;
            cancel = true;
        }


        if (TextUtils.isEmpty(email.getText().toString()))
        {
            email.setError(getContext().getString(R.string.provide_email));
            focusView = email;
            cancel = true;
        }

        else if (!email.getText().toString().matches(emailPattern))
        {
            email.setError(getContext().getString(R.string.invalid_email));
            focusView = email;
            cancel = true;
        }



        // Trimming makes a whitespace-only message fail, while the name check does not trim, so a
        // name of spaces passes.
        if (TextUtils.isEmpty(message.getText().toString().trim()))
        {
            message.setError(getContext().getString(R.string.write_your_messge));
            focusView = message;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            focusView.requestFocus();
        }
        else
        {
            new EnquiryMailAsyncTask().execute();
        }
    }


    /**
     * Returns the response body with backslashes, slashes and the outer characters removed, or ""
     * when an IO or JSON error occurs; onPostExecute wraps the result in braces again before
     * parsing it.
     */
    private class EnquiryMailAsyncTask extends  AsyncTask<Void,Void,String>
    {

        URL url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                url = new URL("https://tollservice.example/api/Utility/SaveInquiry");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("Name", name.getText().toString());
                jsonObject.put("ContactNo", phoneNo.getText().toString());
                jsonObject.put("Email", email.getText().toString());
                // MessageCategoryID comes from the spinner listener set up in
                // FetchDataforMap.onPostExecute.
                jsonObject.put("MessageCategoryId",MessageCategoryID.toString());
                jsonObject.put("MessageCategory", messageCategories.getSelectedItem().toString());
                jsonObject.putOpt("Message", message.getText().toString());
                jsonObject.put("RequestById","7");

                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                // getOutputStream opens the connection, so the later connect() call has no further
                // effect.
                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write(jsonObject.toString());
                wr.flush();

                urlConnection.connect();
                // HttpURLConnection throws IOException here for an error status, and the method
                // then returns "".
                InputStream is = urlConnection.getInputStream();

                StringBuilder sb = new StringBuilder();

                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                String fetchedData = sb.toString();
                br.close();

                // The response is an escaped JSON string; strip escapes and the outer braces.
                fetchedData = fetchedData.replaceAll("\\\\","");
                fetchedData = fetchedData.replaceAll("/","");

                // For a body like {"IsSaved":true}, len is 16 and substring(1, 15) leaves
                // "IsSaved":true. Slashes inside values, such as in the Message text, are removed
                // by the step above as well.
                int len = fetchedData.length();

                fetchedData = fetchedData.substring(1, len -1);

                fetchedData = fetchedData.substring(0, len -2);
                return fetchedData;

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {

            mProgressBar.setVisibility(View.GONE);

            // An empty result means the request failed: the progress bar is hidden, no toast
            // appears and the dialog stays open so the user can submit again.
            if (!s.equals("")) {
                try {

                    JSONObject jsonObject = new JSONObject("{"+s+"}");

                    String Message = jsonObject.getString("Message");

                    // Both branches show the server's Message and close the dialog. A missing
                    // IsSaved or Message key throws JSONException, which leaves the dialog open.
                    if(jsonObject.getBoolean("IsSaved") == true)
                    {
                        Toast.makeText(mainContext, Message, Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        Toast.makeText(mainContext, Message, Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Posts jsonObject to url and parses the reply as a JSON array of objects with Id and Name.
     * onPostExecute then turns the result into spinner entries and a parallel list of ids.
     */
    private class FetchDataforMap extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        HashMap<String, String> resultHashMap;

        LoadClassItem item;

        URL url;
        ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();

        /**
         * When setJsonObject is not called, the request body is the empty object "{}".
         */
        JSONObject jsonObject = new JSONObject();

        boolean searchForIds = false;
        int looper = 0;
        ArrayList<String> searchList = new ArrayList<>();
        /**
         * getIdsArray returns this field; onPostExecute collects ids into a separate local list
         * instead.
         */
        ArrayList<String> ids = new ArrayList<>();

        /**
         * Throws MalformedURLException at set time, so onCreate's catch skips both the progress
         * bar and execute().
         */
        public void setURL(String url) throws MalformedURLException {
            this.url = new URL(url);
        }

        public void setJsonObject(JSONObject jsonObject)
        {
            this.jsonObject = jsonObject;
        }

        public void setSearchForIds(boolean searchForIds) {
            this.searchForIds = searchForIds;
        }

        public void setSearchList(ArrayList<String> searchList) {
            this.searchList = searchList;
        }

        @Override
        protected ArrayList<HashMap<String, String>>  doInBackground(String... params) {

            String fetchedData="";

            try {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write(jsonObject.toString());
                wr.flush();

                urlConnection.connect();
                InputStream is = urlConnection.getInputStream();

                StringBuilder sb = new StringBuilder();

                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }

                    fetchedData = sb.toString();
                    br.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The response is a quoted, escaped JSON array; unwrap it. A failed request leaves it
            // empty, and the parse below then gives null.
            if (fetchedData.length() > 1) {
                // For example, a body of "[{\"Id\":3,\"Name\":\"Req. Fastag\"}]" loses its outer
                // quotes here, and the backslash removal below leaves [{"Id":3,"Name":"Req.
                // Fastag"}].
                fetchedData = fetchedData.substring(1, fetchedData.length() - 1);
            }

            fetchedData = fetchedData.replaceAll("\\\\","");

            fetchedData = fetchedData.replaceAll("/","");

            ArrayList<HashMap<String,String>> map = null;

            if (fetchedData != null) {
                try {
                    map = new ArrayList<>();

                    JSONArray categories = new JSONArray(fetchedData);
                    for (int i = 0; i < categories.length(); i++)
                    {
                        JSONObject c = categories.getJSONObject(i);

                        if (c.getString("Name") != "null") {

                            // Only the names "Fastag Agent" and "Req. Fastag" are kept, and every
                            // other category is dropped. getString turns a numeric Id such as 3
                            // into "3".
                            if (c.getString("Name").equals("Fastag Agent") || c.getString("Name").equals("Req. Fastag"))
                            {
                                HashMap<String, String> category = new HashMap<>();
                                category.put("Id", c.getString("Id"));
                                category.put("Name", c.getString("Name"));
                                map.add(category);
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A parse error anywhere throws away the categories already collected, not
                    // just the bad entry.
                    map = null;
                }
            }
            return map;
        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> categories) {
            // Runs on the UI thread, so the spinner and the progress bar can be updated here.
            super.onPostExecute(categories);

            ArrayList<String> categoryNames = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();

            mProgressBar.setVisibility(View.GONE);
            // With the placeholder at index 0, every spinner position is one ahead of its entry in
            // ids.
            categoryNames.add("Select");

            // With no matching categories, or none read, the spinner holds only "Select".
            if (categories != null && categories.size() != 0) {

                for (int i = 0; i < categories.size(); i++) {
                    categoryNames.add(categories.get(i).get("Name"));
                    ids.add(categories.get(i).get("Id"));

                    boardingAutoCompleteList = fetchDataforLists.getIdsArray();
                    mainboardingAutoCompleteList = fetchDataforLists.getIdsArray();
                }
            }

            boardingAutoCompleteList = fetchDataforLists.getIdsArray();
            mainboardingAutoCompleteList = fetchDataforLists.getIdsArray();

            mainboardingAutoCompleteList = categoryNames;

            // Each entry uses the platform's simple_spinner_item layout and shows the category
            // name as text.
            categoryAdapter = new ArrayAdapter<String>(mainContext, android.R.layout.simple_spinner_item, categoryNames);
            isDestinationAdapter = false;
            messageCategories.setAdapter(categoryAdapter);

            mainboardingAutoCompleteList=fetchDataforLists.getIdsArray();

            // Replaces the listener set in onCreate; the new one also records the chosen name and
            // id.
            messageCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Choosing the placeholder leaves MessageCategory and MessageCategoryID at
                    // their earlier values.
                    if (position > 0){

                        MessageCategory = parent.getItemAtPosition(position).toString();
                        // Index 0 of categoryNames is the "Select" placeholder, so the id for a
                        // name is one slot earlier. For example, picking position 2 gives ids.get(1).
                        // indexOf returns the first match, so two categories with the same name
                        // both map to the first id.
                        MessageCategoryID = ids.get(categoryNames.indexOf(MessageCategory) - 1);

                        MessageCategoryError.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        /**
         * Returns this task's own ids field, not the local list built in onPostExecute.
         */
        public ArrayList<String> getIdsArray()
        {
            return ids;
        }
    }
}
