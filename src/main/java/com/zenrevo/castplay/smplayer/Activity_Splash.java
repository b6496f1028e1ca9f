/*
 * Shows a full-screen portrait splash and, after 1.5 seconds, replaces it with SM_VP_Activity.
 * While the splash is showing, it builds a request URL from CipherClient.adtype() through
 * AdUrlDecoder and a Base64 step. It then fetches a JSON array and sets the AdSettings enabled
 * flag from each element's "value". The delayed runnable is removed in onDestroy, so leaving early
 * does not open the next screen.
 */
package com.zenrevo.castplay.smplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Splash extends Activity {

    Runnable splashRunnable;
    private Handler handler = new Handler();
    private String requestUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashRunnable = new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(Activity_Splash.this, SM_VP_Activity.class);
                Activity_Splash.this.startActivity(mainIntent);
                Activity_Splash.this.finish();
            }
        };
        // After 1500 ms the runnable starts SM_VP_Activity and finishes the splash, so Back cannot
        // return to it.
        handler.postDelayed(splashRunnable, 1500);

        try {
            String adtype = CipherClient.adtype();
            byte[] data = AdUrlDecoder.decode(adtype);
            // The bytes from AdUrlDecoder are Base64-decoded and read as UTF-8 to form the URL.
            // Any exception in these steps is only printed.
            requestUrl = new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Volley runs the request on its own queue and calls back later, so the response can
        // arrive after the splash has already moved on.
        Volley.newRequestQueue(this).add(new JsonArrayRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Every element overwrites the same flag, so the last element decides. For
                    // example, [{"value":"1"},{"value":"0"}] ends with ads disabled. An element
                    // without "value" throws JSONException, which stops the loop and keeps
                    // whatever earlier elements set.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        String value = obj.getString("value");

                        if (value.equals("1")) {
                            AdSettings.getInstance(Activity_Splash.this).setEnabled(true);
                        } else {
                            AdSettings.getInstance(Activity_Splash.this).setEnabled(false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse failure, the error is only logged and the ad flag is left
                // as it was.
                Log.e("HttpClient", "error: " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The parameter map carries this app's package name under "key".
                params.put("key", getPackageName());
                return params;
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Left before the delay ran out: the start screen is not opened.
        handler.removeCallbacks(splashRunnable);
        super.onDestroy();
    }
}
