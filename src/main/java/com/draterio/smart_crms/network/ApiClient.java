package com.draterio.smart_crms.network;

import com.draterio.smart_crms.application.MyApplication;
import com.draterio.smart_crms.prefrences.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for the app's server. Every client converts answers with a lenient
 * Gson. Each call builds a new Retrofit instance for the base URL it is given.
 */
public class ApiClient {

    /** The central scripts (login, logout) live under this directory of the domain. */
    private static final String CENTRALIZE_DIR = "/centralize_server/";
    /** Base used when no domain has been entered. */
    private static final String TESTING_HOST = "localhost";

    private static final Gson GSON = new GsonBuilder().setLenient().create();

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    /** host is the domain typed on the login screen, e.g. "crm.example.com" or "127.0.0.1:8080". */
    public static Retrofit getCustomClient(String host) {
        return build("http://" + host + CENTRALIZE_DIR);
    }

    public static Retrofit getTestingClient() {
        return getCustomClient(TESTING_HOST);
    }

    /** dir is a module directory URL ending in "/", as stored at login (e.g. pref "hrms"). */
    public static Retrofit getDynamicURL(String dir) {
        return build(dir);
    }

    /** The POS screens post straight to the full BMS script URL (pref "bmsComplete"). */
    public static String getPosDynamicUrl(String url) {
        return url;
    }

    /** The customer portal's helpdesk app directory on the logged-in domain (pref "url"). */
    public static Retrofit getRwaClient() {
        String host = Preferences.getInstance(MyApplication.getInstance()).getString("url");
        return build("http://" + host + "/helpdesk/helpdesk_app/");
    }
}
