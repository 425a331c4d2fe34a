package com.draterio.smart_crms.fragments.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON object holding a "predictions" array into one map per prediction, with the keys
 * "description", "_id" and "reference".
 */
public class PlaceJSONParser {
    public List<HashMap<String, String>> parse(JSONObject jObject) {

        // If "predictions" is missing, the exception is swallowed and jplaces stays null.
        // An empty list is then returned.
        JSONArray jplaces = null;
        try {
            /** Retrieves all the elements in the 'predictions' array */
            jplaces = jObject.getJSONArray("predictions");
        } catch (Exception e) {
        }
        if (jplaces == null) {
            return new ArrayList<HashMap<String, String>>();
        }
        /** Invoking getPlaces with the array of json object
         * where each json object represent a place
         */
        return getPlaces(jplaces);
    }

    private List<HashMap<String, String>> getPlaces(JSONArray jplaces) {
        int placeCount = jplaces.length();
        List<HashMap<String, String>> placeList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> place = null;

        /** Taking each place, parses and adds to list object */
        for (int i = 0; i < placeCount; i++) {
            // An element that fails to parse is skipped, and the rest are still read.
            try {
                /** Call getPlace with place JSON object to parse the place */
                place = getPlace((JSONObject) jplaces.get(i));
                if (place != null) {
                    placeList.add(place);
                }

            } catch (Exception e) {
            }
        }

        return placeList;
    }

    /**
     * Parsing the Place description and id in JSONObject
     */
    private HashMap<String, String> getPlace(JSONObject jplace) {

        HashMap<String, String> place = new HashMap<String, String>();
        String placeName;
        String _id;
        String refrence;

        // All three fields are read before any put. If one key is missing, null is returned,
        // and the element is skipped.
        try {
            // Extracting Place name
            placeName = jplace.getString("description");
            // Extracting ID
            _id = jplace.getString("id");
            refrence = jplace.getString("reference");

            place.put("description", placeName);
            place.put("_id", _id);
            place.put("reference", refrence);

        } catch (JSONException e) {
            return null;
        }

        return place;
    }
}
