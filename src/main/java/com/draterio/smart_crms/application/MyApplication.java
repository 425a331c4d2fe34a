package com.draterio.smart_crms.application;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app's Application: sets the default font for Calligraphy, initialises WorkManager (the app
 * uses the no-argument WorkManager.getInstance()) and keeps the customer names and ids of the last
 * lead customer search, in the same order.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private List<String> customerName = new ArrayList<>();
    private List<String> userID = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Humanst521_Lt_BT_Light.ttf")
                .build());
        WorkManager.initialize(this, new Configuration.Builder().build());
    }

    public void setCustomerName(List<String> customerName) {
        this.customerName = customerName;
    }

    public List<String> getUserID() {
        return userID;
    }

    public void setUserID(List<String> userID) {
        this.userID = userID;
    }
}
