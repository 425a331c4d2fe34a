package com.draterio.smart_crms.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.draterio.smart_crms.Singleton.BillingSingleton;

public class Preferences {
    private static Preferences preferences;
    private static SharedPreferences shaPreferences;
    private static SharedPreferences.Editor shaEditor;
    private static String PREF_NAME = "APP_PREF";

    private Preferences() {

    }

    public static Preferences getInstance(Context context) {
        if (shaPreferences == null) {
            shaPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }

        if (preferences == null) {
            preferences = new Preferences();
        }
        return preferences;
    }

    /**
     * INT
     */
    public void putInt(String key, int value) {
        shaEditor = shaPreferences.edit();
        shaEditor.putInt(key, value);
        shaEditor.apply();
    }

    public int getInt(String key) {
        return shaPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        shaEditor = shaPreferences.edit();
        shaEditor.putString(key, value);
        shaEditor.apply();
    }

    public long getLong(String key) {
        return shaPreferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        shaEditor = shaPreferences.edit();
        shaEditor.putLong(key, value);
        shaEditor.apply();
    }

    public String getString(String key) {
        return shaPreferences.getString(key, "");
    }

    /**
     * BOOLEAN
     */
    public void putBoolean(String key, boolean value) {
        shaEditor = shaPreferences.edit();
        shaEditor.putBoolean(key, value);
        shaEditor.apply();
    }

    public void putBillingModel(BillingSingleton billingSingleton) {
        shaEditor = shaPreferences.edit();
        shaEditor.putString("billingModel", new Gson().toJson(billingSingleton));
        shaEditor.apply();
    }

    public void clearBillingModel() {
        shaEditor = shaPreferences.edit();
        shaEditor.putString("billingModel", "");
        shaEditor.apply();
    }

    public BillingSingleton getBillingModel() {
        return new Gson().fromJson(shaPreferences.getString("billingModel", ""), BillingSingleton.class);
    }

    public boolean getBoolean(String key) {
        return shaPreferences.getBoolean(key, false);
    }
}
