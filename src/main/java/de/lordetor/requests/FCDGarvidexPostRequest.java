/*
 * Posts the pending entries held by the FCDData singleton as a gzip-compressed JSON body through
 * Volley, and removes them once the server confirms. When the request is sent, Volley calls
 * getBody, which snapshots the current entry list into sentFcd. parseNetworkResponse then decodes
 * the reply. deliverResponse runs the SuccessListener, which sets responseSuccess from the reply's
 * "status" field, and removes only the snapshot on success. Errors are only logged, so unsent
 * entries stay in the singleton for the next post.
 */
package de.lordetor.requests;

import de.lordetor.logging.L;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;

import de.lordetor.requests.fcd.FCDData;
import de.lordetor.util.Common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FCDGarvidexPostRequest extends JsonRequest<String> {

    public Response.Listener<String> successListener;
    public ErrorListener errorListener;
    public final Gson gson;
    /**
     * Shared between deliverResponse and SuccessListener; it is written by the listener and read
     * right after.
     */
    private boolean responseSuccess;
    /**
     * The entries captured by the last getBody call; these are the only ones deliverResponse
     * removes.
     */
    private List<Object> sentFcd;

    public FCDGarvidexPostRequest() {
        // The URL, body and listeners are null here because getUrl, getBody, deliverResponse and
        // deliverError are all overridden.
        super(Request.Method.POST, null, null, null, null);
        setShouldCache(false);
        successListener = new SuccessListener();
        errorListener = new ErrorListener();
        gson = new Gson();

        int currentTimeout = 2500; // after 2.5 seconds.
        int maxRetries = 0; // no retry
        float backoffMultiplier = 1f;
        // One attempt with a 2500 ms timeout. With zero retries a slow server goes straight to
        // deliverError.
        setRetryPolicy(new DefaultRetryPolicy(currentTimeout, maxRetries, backoffMultiplier));
    }

    /**
     * custom error listener
     */
    public class ErrorListener implements Response.ErrorListener {
        /**
         * Classifies the failure only for logging. Pending entries are left untouched, so they are
         * resent by the next request.
         */
        public void onErrorResponse(VolleyError error) {
            L.logHttpRequest("https://fcdgate.trafficdata.example/api/v1/", false);
            NetworkResponse response = error.networkResponse;
            String errorMsg;
            if (error instanceof TimeoutError) {
                errorMsg = "SERVER DOWN: " + error.getMessage();
            } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
                errorMsg = "NETWORK PROBLEM: " + error.getMessage();
            } else if (error instanceof ServerError || error instanceof AuthFailureError) {
                if (response != null) {
                    // The status code and body are joined without a separator, for example 500 and
                    // "oops" give "SERVER PROBLEM: 500oops".
                    errorMsg = "SERVER PROBLEM: " + response.statusCode + new String(response.data, StandardCharsets.UTF_8);
                } else {
                    errorMsg = "SERVER PROBLEM: " + error.getMessage();
                }
            } else {
                errorMsg = "OTHER ERROR: " + error.getMessage();
            }
            VolleyLog.d("FCDGarvidexPostRequest: %s", errorMsg);
        }
    }

    /**
     * success listener.
     */
    public class SuccessListener implements Response.Listener<String> {

        /**
         * Success needs the body to parse as a JSON object whose integer "status" is 200. Non-JSON
         * text, a missing key or any other value leaves it false. The HTTP status code itself is
         * not checked here.
         */
        public void onResponse(String response) {
            boolean isSuccess = false;
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 200) {
                        isSuccess = true;
                    }
                } catch (JSONException e) {
                }
            }
            // Result handling
            responseSuccess = isSuccess;
            L.logHttpRequest("https://fcdgate.trafficdata.example/api/v1/", isSuccess);
        }
    }

    @Override
    public void deliverResponse(String response) {
        // Runs for every delivered response; only the entries that were sent are removed, and only
        // when "status" is 200.
        responseSuccess = false;
        // responseSuccess is cleared first so that an earlier success cannot cause a removal for
        // this response.
        successListener.onResponse(response);
        // clear sent fcd data.
        if (responseSuccess && sentFcd != null) {
            // Removes the elements equal to those in the snapshot. Entries added after getBody
            // stay queued.
            FCDData.getInstance().getFcd().removeAll(sentFcd);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        final Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-type", "application/json");
        // Matches the gzip compression that getBody applies to the body.
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    @Override
    public byte[] getBody() {
        byte[] result = null;
        // The snapshot is taken on each body build, and every retry or resend replaces it.
        sentFcd = new ArrayList<Object>(FCDData.getInstance().getFcd());
        try {
            // Gson omits null fields, so an unset REPORT or fcdstatus makes the get calls below
            // throw JSONException. getBody then returns null.
            String fcdDataString = gson.toJson(FCDData.getInstance());
            JSONObject fcdJsonObject = new JSONObject(fcdDataString);
            String reportString = fcdJsonObject.getString("REPORT");
            JSONArray fcdJsonArray = fcdJsonObject.getJSONArray("fcd");
            JSONObject fcdStatusJsonObject = fcdJsonObject.getJSONObject("fcdstatus");
            JSONObject allDataJsonObject = new JSONObject();
            allDataJsonObject.put("fcdstatus", fcdStatusJsonObject);
            allDataJsonObject.put("fcd", fcdJsonArray);
            allDataJsonObject.put("REPORT", reportString);
            L.logGeneral("FCD-Data sent to server: " + fcdDataString);
            // The rebuilt object holds just the three keys. It is encoded as UTF-8 and then
            // compressed.
            result = Common.gzip(allDataJsonObject.toString().getBytes("utf-8"));
        } catch (JSONException e) {
            VolleyLog.e("FCDGarvidexPostRequest - JSONException: ", e);
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("FCDGarvidexPostRequest - UnsupportedEncodingException: ", e);
        } catch (IOException e) {
            VolleyLog.e("FCDGarvidexPostRequest - IOException: ", e);
        }
        return result;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            // The body is decoded as UTF-8 whatever charset the response declares.
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public String getUrl() {
        return "https://fcdgate.trafficdata.example/api/v1/";
    }
}
