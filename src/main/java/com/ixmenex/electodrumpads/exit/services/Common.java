/*
 * Keeps app-record lists and server settings as static state shared across the app, plus two
 * helpers: one opens the store page for a package, the other posts a package name as JSON to the
 * server's setview endpoint through Volley and ignores a successful reply. The request body goes
 * through a static field that the request's getBody override reads, and the request queue is made
 * once and reused.
 */
package com.ixmenex.electodrumpads.exit.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
    /**
     * SettingService appends to withBannersArrayList and commonAllAppsArrayList without clearing
     * them, so entries from an earlier run in the same process remain.
     */
    public static ArrayList<AllApp> allAppsArrayList=new ArrayList<>();
    public static ArrayList<WithBanner> withBannersArrayList=new ArrayList<>();
    public static ArrayList<WithoutBanner> withoutBannersArrayList=new ArrayList<>();
    public static ArrayList<CommonAllApp> commonAllAppsArrayList=new ArrayList<>();

    /**
     * SettingService sends devidId as the devid field; PreviewURL is the base that each endpoint
     * path is appended to.
     */
    public static String
            devidId="49",
            PreviewURL="http://apps.example/appAdmin";



    /**
     * Built from the context of the first getDataSetDown call, then reused by later calls.
     */
    private static RequestQueue mVolleyQueue;
    static JsonObjectRequest jsonObjRequest;
    static String requestBody;

    public static void getApp(Context context, String appid) {
        (context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appid)));
    }

    public static void getDataSetDown(Context context,String packName) {

        if (mVolleyQueue == null) mVolleyQueue = Volley.newRequestQueue(context);

        try {
            // Post params to be sent to the server
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("packName",packName);
            // getBody reads this static field when Volley builds the body, not now; if put throws,
            // the field keeps its earlier value, which is null on the first call.
            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Uri.Builder builder = Uri.parse(PreviewURL + "/index.php/api/setview").buildUpon();
        // With a null JSON argument the body comes only from the getBody override; a reply that
        // isn't a JSON object reaches the error listener as a ParseError.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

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

        // Timeout 30000 ms, one retry, multiplier 1.0: the retry's timeout becomes 30000 + 30000 *
        // 1.0 = 60000 ms, so a silent server takes about 90 s to fail.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        // Adding request to volley request queue
        jsonObjRequest.setTag("MY_TAG");
        // The tag allows cancelAll on this queue; SettingService's requests use the same tag
        // string but in their own queue.
        mVolleyQueue.add(jsonObjRequest);
    }

}
