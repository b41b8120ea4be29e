/*
 * Holds the process-wide state: a static instance set in onCreate, a PrefManager and a Volley
 * queue that are each made on first use, and the offer and coupon lists that screens read and
 * write through getInstance. logout ties these together: it deletes the stored accounts, replaces
 * the lists and restarts at the splash.
 */
package com.ellebex.mobile.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ellebex.mobile.activity.SplashScreenActivity;
import com.ellebex.mobile.helper.PrefManager;
import com.ellebex.mobile.model.Kupon;
import com.ellebex.mobile.model.Ponuda;

import java.util.ArrayList;

/**
 * The app's Application: one PrefManager, one Volley queue and the lists the screens share.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static MyApplication mInstance;

    private RequestQueue mRequestQueue;
    private PrefManager pref;

    public ArrayList<Ponuda> ponudeList = new ArrayList<>();
    public ArrayList<Ponuda> partnerPonudeList = new ArrayList<>();
    public ArrayList<Kupon> kuponiList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public PrefManager getPrefManager() {
        if (pref == null)
            pref = new PrefManager(this);
        return pref;
    }

    /**
     * The queue caches responses in the app's cache directory and must be started before it
     * dispatches anything added through addToRequestQueue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(new DiskBasedCache(getCacheDir()), new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag is what cancelPendingRequests later matches.
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // With no queue made yet there is nothing to cancel.
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(tag);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Forgets the signed-in user or partner and the loaded lists, and starts the app again as a
     * visitor.
     */
    public void logout() {
        getPrefManager().deleteUser();
        getPrefManager().deletePartner();
        // The lists are replaced, not cleared: a screen still holding an old list keeps its items,
        // while the fields now name empty ones.
        ponudeList = new ArrayList<>();
        partnerPonudeList = new ArrayList<>();
        kuponiList = new ArrayList<>();
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK removes
        // the old screens so back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
