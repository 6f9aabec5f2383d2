/*
 * Sends HTTP requests through Volley and turns each outcome into a callback on one listener. Every
 * public call builds a StringRequest, gives it the caller's tag and a retry policy, and hands it
 * to the application-wide queue. A successful body is parsed by Gson into the model class given at
 * construction and passed to onResponseReceive. A failure is mapped by onVolleyError into an
 * ErrorModel, with a message and status code, and passed to onError. The fields statusCode,
 * internetError and body are shared by all requests of one instance and keep their values between
 * errors.
 */
package com.rentatro.imc.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rentatro.imc.AppTools;
import com.rentatro.imc.R;
import com.rentatro.imc.enums.HttpRequestType;
import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.util.ApplicationController;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkHandler {

    /**
     * Used as the log tag for every message here, and also passed to cancelPendingRequests on
     * every error in place of the failed request's own tag.
     */
    private String TAG        = "http Response";
    private INetworkListener  listener;
    private   String          body;
    /**
     * Gson fills an instance of this class from each successful body, and the result is cast to
     * BaseResponceModel, so the class must be that type or a subclass of it.
     */
    private   Class           mResponseModel;
    /**
     * Kept as a string and parsed to an int only when the ErrorModel is built; the value "500"
     * also selects the timeout message.
     */
    private   String          statusCode;
    /**
     * Message text for the next ErrorModel, overwritten step by step as onVolleyError narrows down
     * the failure.
     */
    private String    internetError = "";
    /**
     * Needed for the connectivity check and for reading string resources in onVolleyError.
     */
    private Context mContext;

    /**
     * One handler can serve several requests at once, since every callback carries the request's
     * tag for the listener to tell them apart.
     */
    public NetworkHandler(Context context, INetworkListener listener, Class mResponseModel) {
        this.listener = listener;
        this.mResponseModel = mResponseModel;
        this.mContext = context;
    }

    /**
     * Same as putOrPostApiCall with POST, so it shares the short 4000 ms timeout.
     */
    public void postApiCall(String url, final Map<String, String> param, final Map<String, String> header, final String tag) {
        putOrPostApiCall(url, param, header, tag, HttpRequestType.POST);
    }

    //This is for put and post request.
    public void putOrPostApiCall(String url, final Map<String, String> param, final Map<String, String> header, final String tag, HttpRequestType requestType) {
        final String localurl = url;
        // Turns the enum into Volley's method constant; anything other than POST, PUT or DELETE
        // becomes GET.
        int requestTypeInt=getRequestType(requestType);
        // Both routes go through the shared handlers below; a JSONException thrown out of
        // onVolleyError is only printed, and the listener then gets no callback for that request.
        StringRequest stringRequest = new StringRequest(requestTypeInt, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                onVolleySuccess(tag, response, localurl);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    onVolleyError(error, tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }) {

            // Volley's default getBody form-encodes this map as the request body; a null or empty
            // map leaves the body empty.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            // Supplying any header map replaces Volley's default headers entirely rather than
            // adding to them.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError { // uses the given headers when there are any
                if (header != null) {
                    return header;
                } else {
                    return super.getHeaders();
                }
            }

        };

        stringRequest.setTag(tag);
        // Initial timeout of 4000 ms with the default retry count; with a backoff multiplier of 1,
        // Volley doubles the timeout on a retry, so 4000 ms becomes 8000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(4000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        // The tag given here is the one a caller would use to cancel this request.
        ApplicationController.getApplication().addToRequestedQueue(stringRequest, tag);
    }
    //the request type will decide depending on it's the enum values.
    private int getRequestType(HttpRequestType requestType) {
        // Any other value falls through to GET, and a null requestType throws in the switch.
        switch (requestType) {
            case POST:
                return Request.Method.POST;
            case PUT:
                return Request.Method.PUT;
            case DELETE:
                return Request.Method.DELETE;
            default:
                return Request.Method.GET;
        }
    }

    /**
     * Same request shape as putOrPostApiCall with PUT, but with a 15000 ms initial timeout that
     * grows to 30000 ms on a retry.
     */
    public void putApiCall(String url, final Map<String, String> param, final Map<String, String> header, final String tag) {

        final String    urlString   = url;
        int             requestType = getRequestType(HttpRequestType.PUT);
        StringRequest stringRequest = new StringRequest(requestType, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                onVolleySuccess(tag, response, urlString);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    onVolleyError(error, tag);
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError { // uses the given headers when there are any
                if (header != null) {
                    return header;
                } else {
                    return super.getHeaders();
                }
            }

        };

        stringRequest.setTag(tag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        ApplicationController.getApplication().addToRequestedQueue(stringRequest, tag);
    }

    /**
     * isCaching only switches Volley's response cache on or off; when it is on, the cache entry
     * comes from parseIgnoreCacheHeaders instead of from the server's cache headers.
     */
    public void getApiCall(String url, final String tag, boolean isCaching) {

        final String  localurl      = url;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                onVolleySuccess(tag, response, localurl);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    onVolleyError(error, tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Decodes with the charset named in the Content-Type header; HttpHeaderParser
                    // falls back to ISO-8859-1 when the header names none.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    // If that charset name is unknown, the platform default charset is used
                    // instead.
                    parsed = new String(response.data);
                }
                // The body is reported as a success whatever it contains; turning it into a model
                // object happens later, in onVolleySuccess.
                return Response.success(parsed, parseIgnoreCacheHeaders(response));
            }
        };

        stringRequest.setTag(tag);
        stringRequest.setShouldCache(isCaching);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        ApplicationController.getApplication().addToRequestedQueue(stringRequest, tag);
    }

    /**
     * Unlike the overload above, this uses StringRequest's own parsing, so any caching follows
     * Volley's default setting and the server's cache headers.
     */
    public void getApiCall(String url, final String tag) {

        final String  localurl      = url;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                onVolleySuccess(tag, response, localurl);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    onVolleyError(error, tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        stringRequest.setTag(tag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        ApplicationController.getApplication().addToRequestedQueue(stringRequest, tag);
    }

    /**
     * DELETE sends no parameters and no custom headers, only the URL.
     */
    public void delApiCall(String url, final String tag) {

        final String  localurl      = url;
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                onVolleySuccess(tag, response, localurl);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    onVolleyError(error, tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        stringRequest.setTag(tag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        ApplicationController.getApplication().addToRequestedQueue(stringRequest, tag);
    }

    /**
     * Runs for every successful response, whatever method or overload sent the request.
     */
    private void onVolleySuccess(String tag, String response, String url) {
        Log.d(TAG, "Success: " + response + "--url--" + url);
        // An empty body gives null here. A body that is not JSON reaches the listener's onError.
        Object   value;
        try {
            // For example, a body of {"status":1} becomes a new instance of mResponseModel with
            // its matching field set; fields that are absent in the JSON keep their defaults.
            value = new Gson().fromJson(response, mResponseModel);
        } catch (JsonSyntaxException e) {
            // A malformed body is reported to the listener as code 500 with the message "Parse
            // Error", and onResponseReceive is not called.
            listener.onError(errorModel("Parse Error", 500), tag.toString());
            return;
        }
        Log.d(TAG, "value: " + "--url--" + url);
        // The cast throws ClassCastException if mResponseModel is not a BaseResponceModel type.
        listener.onResponseReceive((BaseResponceModel) value, tag.toString());
    }

    /**
     * Builds one ErrorModel per failure in three stages: a default message from the error type,
     * then a message and code taken from the server response when one exists, then a
     * resource-string fallback if the message is still empty.
     */
    private void onVolleyError(VolleyError result, String tag) throws JSONException {
        Log.d(TAG, "Error " + result.toString());
        ApplicationController.getApplication().cancelPendingRequests(TAG);


        // With connectivity the detailed mapping runs; without it the listener gets a fixed Wi-Fi
        // message with code 34.
        if (AppTools.getInstance().Network_Check(mContext)) {

            // These checks are separate ifs, so a later match overwrites an earlier one;
            // NoConnectionError is a subclass of Volley's NetworkError, so it ends up with
            // "Network Error".
            if (result instanceof NoConnectionError) {
                statusCode = "500";
                internetError = "Internet connect error";
            }

            if (result instanceof TimeoutError) {
                Log.e("here time out","time out");
                statusCode = "500";
                internetError = mContext.getString(R.string.toast_request_timeout_excetion);
            }

            if (result instanceof AuthFailureError) {
                statusCode = "500";
                internetError = "AuthFailure";
            }
            if (result instanceof ServerError) {
                statusCode = "500";
                internetError = "Server Error";
            }
            if (result instanceof NetworkError) {
                statusCode = "500";
                internetError = "Network Error";
            }
            if (result instanceof ParseError) {
                statusCode = "500";
                internetError = "Parse Error";
            }

            //a missing network response ends up in the NullPointerException handler below
            try {
                // When a response exists but has no data, only the message changes and statusCode
                // keeps whatever value it already held.
                if (result.networkResponse.data == null) {

                    internetError = "Something went wrong. Please try again later.";
                } else if (result.networkResponse.data != null) {

                    try {
                        // For example, a 404 reply with body {"msg":"Not found"} gives statusCode
                        // "404" and, further down, the message "Not found".
                        statusCode = String.valueOf(result.networkResponse.statusCode);
                        Log.d(TAG, "Error-statusCode " + statusCode);
                        // The error body is always decoded as UTF-8, whatever charset the server
                        // declared.
                        body = new String(result.networkResponse.data, "UTF-8");

                        Log.d(TAG, "Error-body " + body);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    //status 500 is reported as a timeout, any other status shows the "msg" field of the body
                    if (statusCode.equals("500"))
                        internetError = "Time Out! Please try again or check network connectivity.";
                    else {
                        // A body that is not a JSON object keeps the message set above. A missing
                        // "msg" gives "", which the empty check below replaces.
                        try {
                            internetError = new JSONObject(body).optString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (NullPointerException ne) {
                // Errors without a network response, such as a timeout before any reply, end up
                // here with code 500 and a timeout message.
                statusCode = "500";
                internetError = "Time Out! Please try again later or check network connectivity.";
            }

            // statusCode must hold digits at this point, or parseInt throws NumberFormatException.
            ErrorModel errorModel = errorModel(internetError, Integer.parseInt(statusCode.toString()));
            // For example, a reply with body {"msg":""} reaches here with an empty message, which
            // the timeout resource string then replaces.
            if (errorModel.getMessage() == null || errorModel.getMessage().isEmpty()) {

                errorModel.setMessage(mContext.getString(R.string.toast_request_timeout_excetion));
                errorModel.setError(mContext.getString(R.string.toast_request_timeout_excetion));
            }
            listener.onError(errorModel, tag.toString());
        } else {
            // 34 is the status code this class gives the listener when the device reports no
            // connectivity.
            ErrorModel errorModel = errorModel("Please turn on Wi-Fi networks.", 34);
            listener.onError(errorModel, tag.toString());
        }
    }

    /**
     * The same text goes into both message and error, so the listener may read either one.
     */
    private ErrorModel errorModel(String toastMsg, int statusCode) {
        ErrorModel errorModel = new ErrorModel();
        errorModel.setMessage(toastMsg);
        errorModel.setError(toastMsg);
        errorModel.setResCode(statusCode);
        return errorModel;
    }


    /**
     * Builds a cache entry that ignores Cache-Control and Expires and reads only Date and ETag.
     * For a response stored at time T, Volley serves it from cache without refreshing until T plus
     * 3 minutes. It then serves it and refreshes it in the background until T plus 24 hours, after
     * which it fetches fresh. Any exception leaves the entry null, and Volley then does not cache
     * the response.
     */
    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = null;
        try {
            long now = System.currentTimeMillis();

            Map<String, String> headers = response.headers;
            long                serverDate = 0;

            String  serverEtag = null;
            String  headerValue;

            headerValue = headers.get("Date");
            if (headerValue != null) {
                // A missing Date header leaves serverDate at 0.
                serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            serverEtag = headers.get("ETag");

            final long cacheHitButRefreshed = 3 * 60 * 1000; // in 3 minutes cache will be hit, but also refreshed on background
            final long cacheExpired = 24 * 60 * 60 * 1000; // in 24 hours this cache entry expires completely
            final long softExpire = now + cacheHitButRefreshed;
            final long ttl = now + cacheExpired;


            entry = new Cache.Entry();
            // The raw bytes are stored, so a cache hit goes through the same parseNetworkResponse
            // decoding as a network reply.
            entry.data = response.data;
            entry.etag = serverEtag;
            entry.softTtl = softExpire;
            entry.ttl = ttl;
            entry.serverDate = serverDate;
            entry.responseHeaders = headers;
        }catch(Exception e){
           e.printStackTrace();
        }

        return entry;
    }
}
