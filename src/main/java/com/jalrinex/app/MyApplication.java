/*
 * Holds a static reference to the running application object, set in onCreate, plus static
 * latitude and longitude fields that any class can read and write. getInstance returns that
 * reference, and builds a new instance with no context only if onCreate has not run yet.
 * isUIThread compares the main looper's thread with the caller's thread.
 */
package com.jalrinex.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

public class MyApplication extends Application {
    public static MyApplication mApplication; //variable to hold an instance of this class
    //global lat and lng
    public static double Global_Lat, Global_Lng;

    public static MyApplication getInstance()
    {
        if (mApplication == null)
        {
            mApplication = new MyApplication();

            return mApplication;
        }
        else {

            return mApplication;
        }
    }

    public boolean isUIThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        super.onCreate();
        mApplication = this;


    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
