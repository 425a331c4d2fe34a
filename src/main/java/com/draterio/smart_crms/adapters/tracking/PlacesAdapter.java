/*
 * Place-name autocomplete for a dropdown text field. For each query, performFiltering builds a
 * request URL to the places autocomplete service on the host saved in preferences, downloads the
 * JSON with DownloadTask, parses it with ParserTask, and waits for both with get(). The parsed
 * description, reference and place id lists go to publishResults, which swaps all three in;
 * getCount and getItem read descriptions and getData reads references, all by the same index. The
 * API key is read from preferences once, in the constructor.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.draterio.smart_crms.fragments.tracking.PlaceJSONParser;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class PlacesAdapter extends ArrayAdapter<String> {

    private final int PLACES = 0;

    /**
     * The three lists run in parallel: entry i of each belongs to the same suggestion, so they are
     * only replaced together.
     */
    public List<String> description = new ArrayList<String>();
    public List<String> refrence = new ArrayList<String>();
    public List<String> placeid = new ArrayList<String>();
    /**
     * Parsed rows from the last response; each map is read by the keys "description", "reference"
     * and "place_id".
     */
    private List<HashMap<String, String>> list_hash;
    private DownloadTask placeDownloadTask;
    private ParserTask placeParserTask;
    private Context context;
    public String data;
    String key;
    Preferences preferences;
    public String API_KEY ;

    /**
     * The second argument is not read; rows use the platform's one-line dropdown item layout.
     */
    public PlacesAdapter(Context context, String s) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        this.context = context;
        preferences = Preferences.getInstance(context);
        API_KEY = preferences.getString("Google_api_key");
    }

    @Override
    public int getCount() {
        // Counts descriptions, so the dropdown length follows the last published results.
        if (description != null)
            return description.size();
        else
            return 0;
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // values is null when the query was null, which keeps the current lists.
                if (results != null && results.values != null) {
                    List<List<String>> lists = (List<List<String>>) results.values;
                    description = lists.get(0);
                    refrence = lists.get(1);
                    placeid = lists.get(2);
                }
                // Zero suggestions marks the data invalid; otherwise the attached views are
                // refreshed.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A new task is made on each run because an AsyncTask instance can be executed
                // only once.
                placeDownloadTask = new DownloadTask(PLACES);

                if (constraint != null) {
                    // Access the AutoComplete API to get the Data
                    final String url = getAutoCompleteUrl(constraint.toString());

                    // Start downloading json data from places server Api
                    placeDownloadTask.execute(url);
                    try {
                        // get() blocks this filter thread until the download ends, so results are
                        // built only after the response arrives.
                        data = placeDownloadTask.get();


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    // When data is null the current lists are reused, so the earlier suggestions
                    // are published again.
                    List<String> newDescription = description;
                    List<String> newRefrence = refrence;
                    List<String> newPlaceid = placeid;
                    if (data != null) {

                        placeParserTask = new ParserTask(PLACES);
                        placeParserTask.execute(data);
                        try {
                            // Waits for the parser in the same way; an unparseable body yields an
                            // empty list and zero suggestions.
                            list_hash = placeParserTask.get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        // New lists are built here and swapped in on the UI thread in
                        // publishResults, so the three lists stay the same length.
                        newDescription = new ArrayList<String>();
                        newRefrence = new ArrayList<String>();
                        newPlaceid = new ArrayList<String>();

                        // One suggestion per parsed map; a missing key adds null at that index, so
                        // the three lists keep the same length.
                        for (int i = 0; i < list_hash.size(); i++) {

                            HashMap<String, String> hm = list_hash.get(i);
                            newDescription.add(hm.get("description"));
                            newRefrence.add(hm.get("reference"));
                            newPlaceid.add(hm.get("place_id"));
                        }
                    }


                    // values holds the description, reference and place id lists, in that order.
                    List<List<String>> lists = new ArrayList<List<String>>();
                    lists.add(newDescription);
                    lists.add(newRefrence);
                    lists.add(newPlaceid);
                    filterResults.values = lists;
                    // publishResults uses this count to choose between refreshing and
                    // invalidating.
                    filterResults.count = newDescription.size();


                }
                return filterResults;
            }
        };
        return filter;
    }

    @Override
    public String getItem(int i) {
        // Returns the text shown in the dropdown; i must be below getCount.
        return description.get(i);
    }

    public String getData(int i) {
        // Returns the reference at the same index as getItem.
        return refrence.get(i);
    }


    private String getAutoCompleteUrl(String place) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("key=").append(API_KEY);
        key = stringBuilder.toString();

        // place to be be searched
        String input = null;
        try {
            input = "input=" + URLEncoder.encode(place, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // place type to be searched
        final String types = "types=geocode";
        // Sensor disabled
        final String sensor = "sensor=false";

        // Building the parameters to the web service
        final String parameters = input + "&" + types + "&" + sensor + "&" + key;

        // Output format
        final String output = "json";

        // Building the url to the web service: the places service on the server the user logged
        // in to (string resource places_autocomplete_url)
        final String url = "http://" + preferences.getString("url") + "/"
                + String.format(context.getString(R.string.places_autocomplete_url), output) + "?" + parameters;

        // Example: typing "new york" yields the query
        // "input=new+york&types=geocode&sensor=false&key=" followed by the stored key, because
        // URLEncoder turns spaces into '+'.
        return url;
    }

    /**
     * Any failure while connecting or reading is caught and an empty string is returned; parsing
     * that in ParserTask then fails and gives no suggestions.
     */
    private String downloadUrl(String strurl) throws IOException {
        String data = "";
        try {
            URL url = new URL(strurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            // Reading data from url
            data = BufferReaderMaker.readContentFromIS(urlConnection.getInputStream());

        } catch (Exception e) {
        } // Returning the data from the web service
        return data;
    }

    public class DownloadTask extends AsyncTask<String, Void, String> {

        private int downloadtype = 0;

        // Constructor
        public DownloadTask(int type) {
            downloadtype = type;
        }

        @Override
        protected String doInBackground(String... url) {
            String data = "";

            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
            }
            return data;
        }
    }

    public class ParserTask extends AsyncTask<String, Integer, List<HashMap<String, String>>> {

        int parserType = 0;

        public ParserTask(int type) {
            this.parserType = type;
        }

        @Override
        protected List<HashMap<String, String>> doInBackground(String... jsonDATA) {
            List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

            try {
                // An empty or non-JSON body makes the JSONObject constructor throw; the exception
                // is caught and the empty list is returned.
                JSONObject object = new JSONObject(jsonDATA[0]);

                PlaceJSONParser placeJSONParser = new PlaceJSONParser();

                list = placeJSONParser.parse(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }
}
