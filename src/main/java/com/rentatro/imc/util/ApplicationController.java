/*
 * Keeps a static reference to itself from onCreate, so getApplication returns null until the app
 * has been created. The request queue is made on the first addToRequestedQueue call and reused by
 * every later call.
 */
package com.rentatro.imc.util;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: it holds the one Volley request queue that every network call joins.
 */
public class ApplicationController extends Application {
    private static ApplicationController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized ApplicationController getApplication() {
        return mInstance;
    }

    public <T> void addToRequestedQueue(Request<T> request, String tag) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // cancelPendingRequests matches on this tag, so a caller cancels with the same tag it
        // queued with; before the first request there is no queue and nothing to cancel.
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
