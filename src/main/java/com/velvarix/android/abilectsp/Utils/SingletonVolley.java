/*
 * Keeps one lazily created Volley RequestQueue for the process. Every caller of getInstance shares
 * it, and addToRequestQueue hands each request to it.
 */
package com.velvarix.android.abilectsp.Utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole app, made on the application context.
 */
public class SingletonVolley {

    private static SingletonVolley mInstance;
    private RequestQueue requestQueue;

    private SingletonVolley(Context context) {
        // The application context keeps the queue from holding on to whichever activity asked
        // first.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two first callers cannot each create a queue. The context argument only
     * matters on the first call.
     */
    public static synchronized SingletonVolley getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SingletonVolley(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
