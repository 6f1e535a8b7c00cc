/*
 * onCreate fills the static context and the single request queue before any activity runs, so the
 * getters give null only if called before that. The download set is a plain in-memory HashSet: its
 * ids live only as long as the process.
 */
package com.cyraren.wallpapers;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds what the app shares: its context, the one Volley queue and the ids of the downloads it
 * started.
 */
public class Application extends android.app.Application {

    private static Context sContext;
    private static RequestQueue sRequestQueue;
    private static final Set<Long> sDownloads = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sRequestQueue = Volley.newRequestQueue(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    public static Set<Long> getDownloads() {
        return sDownloads;
    }
}
