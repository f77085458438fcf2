/*
 * Runs as a started service that refreshes the local app table from the server each time it is
 * created. onCreate makes sure the table exists, empties it and posts the device id and this app's
 * package name to the getappdata endpoint. The reply's payload holds three arrays, handled one at
 * a time by a chain of DecodeLatestData tasks, WithBanner then AllApp then WithoutBanner, each
 * started from the previous task's onPostExecute. The first two insert rows into
 * CommonAllAppsMaster, WithBanner entries also go into Common.withBannersArrayList, and after the
 * last step every row is loaded into Common.commonAllAppsArrayList before the service stops
 * itself.
 */
package com.ixmenex.electodrumpads.exit.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingService extends Service {
    private static final String TAG_REQUEST = "MY_TAG";
    private RequestQueue mVolleyQueue;
    String requestBody;
    /**
     * Set by onResponse and read later by onPostExecute, which hands jsonAllApp and
     * jsonWithoutBanner to the next task in the chain.
     */
    JSONArray jsonGifData,jsonAllApp,jsonWithBanner,jsonWithoutBanner;

    JsonObjectRequest jsonObjRequest;

    SettingDatabaseAdapter adapter;
    /**
     * Shared by every DecodeLatestData task; each task opens it and closes it in finally, and the
     * chain runs one task at a time, so handles never overlap.
     */
    SQLiteDatabase myDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        mVolleyQueue = Volley.newRequestQueue(this);
        adapter = new SettingDatabaseAdapter(this);
        adapter.createDatabase();
        // Clears rows from an earlier run before fetching, so after the chain the table holds only
        // this reply's WithBanner and AllApp entries; createDatabase runs first so the table
        // exists.
        adapter.DeleteAllRecordByCategory();
        // Only queues the request; onCreate returns before any reply arrives.
        getData();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        // Returning null means clients can't bind, so the service can only be started.
        return null;
    }
    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        mVolleyQueue.stop();
        super.onDestroy();
        stopSelf();
    }

    private void getData() {
        try {
            // Post params to be sent to the server
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("devid", Common.devidId);
            jsonBody.put("packname",getApplicationContext().getPackageName());
            // If building the body throws, requestBody stays null and getBody sends no body.
            requestBody = jsonBody.toString();
        } catch (Exception e) {
        }


        Uri.Builder builder = Uri.parse(Common.PreviewURL + "/index.php/api/getappdata").buildUpon();
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expected shape:
                            // {"payload":{"AllApp":[...],"WithBanner":[...],"WithoutBanner":[...]}};
                            // any missing key throws JSONException and the service stops with
                            // nothing inserted, leaving the table as emptied in onCreate.
                            JSONObject object = response.getJSONObject("payload");
                            jsonAllApp = object.getJSONArray("AllApp");
                            jsonWithBanner = object.getJSONArray("WithBanner");
                            jsonWithoutBanner = object.getJSONArray("WithoutBanner");

                            new DecodeLatestData(jsonWithBanner, "WithBanner").execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                            stopSelf();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));

                        // Now you can use any deserializer to make sense of data
                        JSONObject obj = new JSONObject(res);
                        Log.e("", "");
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // Every failure kind, including a timeout after the retry, ends the service here;
                // the table stays as emptied in onCreate.
                stopSelf();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        // Same policy as Common: 30 s timeout, one retry at 60 s, so a silent server is given up
        // after roughly 90 s.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        // Adding request to volley request queue
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Handles one payload array; type selects the branch in doInBackground and the next step in
     * onPostExecute, compared against the exact strings used when starting the tasks.
     */
    public class DecodeLatestData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArr;
        String type;
        JSONArray jsonArrayABC, jsonArraySticker;

        public DecodeLatestData(JSONArray jsonArr, String type) {
            this.jsonArr = jsonArr;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {


            try {
                myDatabase = SettingService.this.openOrCreateDatabase(SettingDatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);

                // AllApp and WithBanner share the table and the insert; an app listed in both
                // arrays ends up as two rows, since the table has no unique key.
                if (type.equalsIgnoreCase("AllApp")) {
                    try {
                        // Only the seven table columns are read; other fields of an entry, such as
                        // Views or Downloads, are ignored here, and the JSON key ShortDiscription
                        // fills the ShortDesc column.
                        SQLiteStatement statement = myDatabase.compileStatement("INSERT INTO CommonAllAppsMaster(Id, AppName,PackageName,PromoBanner, Logo, Icon, ShortDesc) VALUES (?,?,?,?,?,?,?);");
                        // Opened before the loop so all rows of this array commit or roll back
                        // together; the commit happens at the inTransaction check after the
                        // branches.
                        myDatabase.beginTransaction();
                        // Inserted from the last entry to the first
                        for (int i = jsonArr.length() - 1; i >= 0; i--) {
                            JSONObject object = jsonArr.getJSONObject(i);
                            statement.bindString(1, object.getString("Id"));
                            statement.bindString(2, object.getString("AppName"));
                            statement.bindString(3, object.getString("PackageName"));
                            statement.bindString(4, object.getString("PromoBanner"));
                            statement.bindString(5, object.getString("Logo"));
                            statement.bindString(6, object.getString("Icon"));
                            statement.bindString(7, object.getString("ShortDiscription"));
                            statement.execute();
                        }
                        // With an empty array this reads index -1 and throws, which ends the empty
                        // transaction in the catch; otherwise it logs the entry at the highest
                        // index, the first one inserted.
                        Log.e("AllApp ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Id"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A broken entry rolls back the whole set
                        if (myDatabase.inTransaction()) myDatabase.endTransaction();
                    }
                }

                if (type.equalsIgnoreCase("WithBanner")) {
                    try {
                        SQLiteStatement statement = myDatabase.compileStatement("INSERT INTO CommonAllAppsMaster(Id, AppName,PackageName,PromoBanner, Logo, Icon, ShortDesc) VALUES (?,?,?,?,?,?,?);");
                        myDatabase.beginTransaction();
                        for (int i = 0; i <jsonArr.length(); i++) {
                            JSONObject object = jsonArr.getJSONObject(i);


                            statement.bindString(1, object.getString("Id"));
                            statement.bindString(2, object.getString("AppName"));
                            statement.bindString(3, object.getString("PackageName"));
                            statement.bindString(4, object.getString("PromoBanner"));
                            statement.bindString(5, object.getString("Logo"));
                            statement.bindString(6, object.getString("Icon"));
                            statement.bindString(7, object.getString("ShortDiscription"));
                            statement.execute();

                            // Runs after the row insert, so a missing AcName, Views or Downloads
                            // key rolls back every row of this array, while list items added for
                            // earlier entries stay in the static list.
                            Common.withBannersArrayList.add(new WithBanner(object.getString("Id"), object.getString("AcName"),
                                    object.getString("AppName"), object.getString("PackageName"),
                                    object.getString("ShortDiscription"), object.getString("Logo"),
                                    object.getString("Icon"), object.getString("PromoBanner"),
                                    object.getString("Views"), object.getString("Downloads")));
                        }
                        Log.e("WithBanner ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Id"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Ending without setTransactionSuccessful discards every row inserted from
                        // this array.
                        if (myDatabase.inTransaction()) myDatabase.endTransaction();
                    }
                }

                if (type.equals("WithoutBanner")) {
                    try {
                        // Entries are only read here, nothing is stored
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jsonArr.getJSONObject(i);
                        }
                        Log.e("WithoutBanner ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Id"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Still in a transaction only when an insert branch finished without throwing; for
                // example, three valid WithBanner entries are committed here as three rows. The
                // WithoutBanner branch opens no transaction, so nothing happens for it.
                if (myDatabase.inTransaction()) {
                    myDatabase.setTransactionSuccessful();
                    myDatabase.endTransaction();
                }

            } catch (Exception e) {
                // Reached mainly if opening the database fails; because the exception is caught
                // here, onPostExecute still runs and the chain goes on.
                e.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Data Success");
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Starting the next task here, after doInBackground has returned, keeps the three
            // steps strictly sequential, so they never write the table at the same time.
            if (type.equalsIgnoreCase("WithBanner")) {
                new DecodeLatestData(jsonAllApp, "AllApp").execute();
            } else if (type.equalsIgnoreCase("AllApp")) {
                new DecodeLatestData(jsonWithoutBanner, "WithoutBanner").execute();
            } else if (type.equalsIgnoreCase("WithoutBanner")) {
                //Insert into Arraylist and Stop service
                Common.commonAllAppsArrayList.addAll(adapter.getAllData());

                stopSelf();
            }else {
                stopSelf();
            }
        }
    }
}
