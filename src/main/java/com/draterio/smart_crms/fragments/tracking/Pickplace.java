/*
 * Lets a user tag a map point for an employee or a customer and send it to the server. On view
 * creation it reads session values from Preferences, fills the user-type and address-type
 * spinners, and asks the server for the user list that feeds the third spinner. Tapping the pick
 * view opens the Play Services place picker, and its result in onActivityResult sets lat, lng and
 * addresses. The submit button then checks those fields and the spinner choices before
 * submitLocation posts them. Every request value is Base64 encoded, and the host activity must be
 * a SettingsPublicTracker because its dialog methods are called around the upload.
 */
package com.draterio.smart_crms.fragments.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.tracking.ReportingList;
import com.draterio.smart_crms.model.tracking.ReportingUser;
import com.draterio.smart_crms.model.tracking.UserPlaces;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */

public class Pickplace extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that onActivityResult compares against to recognise the place picker's result.
     */
    private int PLACE_PICKER_REQUEST = 1;
    private GoogleApiClient mGoogleApiClient;
    TextView pickPlace;
    Context context;
    private Preferences preferences;
    /**
     * Session values are loaded once in onCreateView, and baseUrl with urlFileName picks the
     * endpoint for both requests; emp_id is set later from the user spinner.
     */
    private String login_id, emp_id, gcm_id, report_to, company_id, cat_id,url,urlFileName,baseUrl,DARurl;

    ArrayList<String> getUserTypes = new ArrayList<>();
    ArrayList<String> getHometype = new ArrayList<>();
    ArrayList<String> userList = new ArrayList<>();
    /**
     * Filled only by onActivityResult; while lat is null, the submit handler treats the place as
     * not yet picked.
     */
    String lat, lng,addresses;
    private EditText pickerPlace;
    Button submit;
    Spinner usertype, hometype,user;
    /**
     * userselectionType is "" for the placeholder and otherwise "Employee" or "Customer";
     * locationselectionType stays null until an address type is chosen.
     */
    private String userselectionType,locationselectionType;
    EditText customerLocation;
    /**
     * Kept in the same order as the user spinner minus its placeholder, so spinner position n maps
     * to index n-1.
     */
    private List<ReportingUser> reportingUsers;
    SettingsPublicTracker activity;

    public Pickplace() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pickplace, container, false);
        preferences = Preferences.getInstance(getActivity());
        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        baseUrl = preferences.getString("dar");
        urlFileName = preferences.getString("dar_php_file");
        url = preferences.getString("url");
        DARurl = preferences.getString("darComplete");
        report_to = preferences.getString("report_to_status");
        company_id = preferences.getString("company_id");
        // The cast ties this fragment to SettingsPublicTracker, whose showDialog and hideDialog
        // bracket the upload and whose context the adapters and toasts use.
        activity = (SettingsPublicTracker) getActivity();
        reportingUsers = new ArrayList<>();

        pickPlace = (TextView) view.findViewById(R.id.pick_place);
        usertype = (Spinner) view.findViewById(R.id.Client_type);
        hometype = (Spinner) view.findViewById(R.id.addresstype);
        user = (Spinner) view.findViewById(R.id.selectuser);
        customerLocation = (EditText) view.findViewById(R.id.customer_location);
        pickerPlace = (EditText) view.findViewById(R.id.pickPlace);
        submit = (Button) view.findViewById(R.id.submit_place);
        submit.setOnClickListener(this);
        // Cleared first so a recreated view does not append a second copy of the options to lists
        // that live on the fragment.
        getUserTypes.clear();
        getHometype.clear();
        // Employee is offered only when report_to_status is "yes"; otherwise the list is the
        // placeholder plus Customer, so the Employee branch of the listener is never chosen.
        if (report_to.contentEquals("yes"))
        {
            getUserTypes.add("Select Usertype");
            getUserTypes.add("Employee");
            getUserTypes.add("Customer");
        } else {
            getUserTypes.add("Select Usertype");
            getUserTypes.add("Customer");
        }
        getHometype.add("Select Address Type");
        getHometype.add("Home Address");
        getHometype.add("Office Address");
        ArrayAdapter<String> userTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_texts, getUserTypes);
        userTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        usertype.setAdapter(userTypeAdapter);
        ArrayAdapter<String> HomeTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_texts, getHometype);
        HomeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hometype.setAdapter(HomeTypeAdapter);
        hometype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and is ignored, so picking it again keeps the
                // earlier address type instead of clearing it.
                if (position > 0) {
                    if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Home Address"))

                    {   locationselectionType = "Home Address";}
                       else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Office Address"))
                    {
                        locationselectionType="Office Address";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        usertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Customer shows the free-text field whose text is later sent as emp_id; Employee
                // shows the user spinner instead.
                if (position > 0) {
                    if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Customer"))

                    {
                        userselectionType = "Customer";
                        user.setVisibility(View.GONE);
                        customerLocation.setVisibility(View.VISIBLE);


                    } else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Employee"))
                    {
                        userselectionType = "Employee";
                        user.setVisibility(View.VISIBLE);
                        customerLocation.setVisibility(View.GONE);
                    }

                } else {
                    // The placeholder resets the choice to "", which the submit check reads as no
                    // user type, and hides both inputs.
                    userselectionType = "";
                    user.setVisibility(View.GONE);
                    customerLocation.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                userselectionType = "";
            }
        });
        user.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the Select User placeholder and sets no emp_id. Example: with
                // users A and B loaded, the spinner holds Select User, A, B, so picking position 2
                // reads reportingUsers.get(1), which is B.
                if (position > 0) {
                    emp_id = reportingUsers.get(position - 1).getLoginId();
                    getUserHomeType(emp_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pickPlace.setOnClickListener(this);

        // Starts the user-list request asynchronously; the user spinner has no adapter until the
        // reply arrives.
        callApiToGetDetail();

        return view;
    }

    private void getUserHomeType(String emp_id) {

    }


    /**
     * Requests all users of the current category and company. On a successful reply with data, it
     * rebuilds userList with a leading "Select User" entry and installs a new adapter.
     */
    private void callApiToGetDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("login_id", getBase64EncodedString(login_id));
        map.put("cat_id", getBase64EncodedString(cat_id));
        map.put("company_id", getBase64EncodedString(company_id));
        map.put("function", getBase64EncodedString("fetch_all_user_list"));

        // Both requests create the service against baseUrl and pass urlFileName together with the
        // encoded map.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
        apiInterface.getReportee(urlFileName,map).enqueue(new Callback<ReportingList>() {
            @Override
            public void onResponse(Call<ReportingList> call, Response<ReportingList> response) {
                // If the reply is unsuccessful or data is null, reportingUsers keeps its empty
                // list and the spinner stays as it was.
                if (response.isSuccessful() && response.body().getData() != null) {

                    reportingUsers = response.body().getData();
                    // Cleared so a repeated call does not stack names; the placeholder must stay
                    // first to keep the position-1 mapping.
                    userList.clear();
                    userList.add("Select User");
                    for (ReportingUser reportingUser : reportingUsers) {
                        userList.add(reportingUser.getName());
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_texts, userList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    user.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<ReportingList> call, Throwable t) {
                // Only a transport failure reaches here, and the same toast is shown whatever the
                // cause.
                Toast.makeText(activity, "no user found", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Converts the value to UTF-8 bytes and Base64 encodes them; for example "1" becomes "MQ==". A
     * charset failure leaves "", and a null or empty result is turned into "".
     */
    private String getBase64EncodedString(String value) {
        String encodeString = "";
        try {

            byte[] data = value.getBytes("UTF-8");
            encodeString = Base64.encode(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(encodeString)) {
            encodeString = "";
        }
        return encodeString;
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onClick(View v) {

        // One listener serves both the pick view and the submit button, told apart by view id.
        switch (v.getId()) {
            case R.id.pick_place:
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    // The picked place comes back through onActivityResult with
                    // PLACE_PICKER_REQUEST. If Play Services is missing or needs repair, the
                    // exception is only logged and nothing opens.
                    startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }

                break;

            case R.id.submit_place:

                // Checks run in order: place picked, user type chosen, a user chosen when the type
                // is Employee, then address type. The first that fails shows its toast and stops
                // the submit.
                if (lat != null) {
                    if (TextUtils.isEmpty(userselectionType)) {
                        Toast.makeText(getActivity(), "Select Usertype", Toast.LENGTH_LONG).show();
                    } else if (userselectionType.contentEquals("Employee") && user.getSelectedItemPosition() <= 0) {
                        Toast.makeText(getActivity(), "Select User", Toast.LENGTH_LONG).show();
                    } else if (locationselectionType == null) {
                        Toast.makeText(getActivity(), "Select Address Type", Toast.LENGTH_LONG).show();
                    } else {
                        submitLocation();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Location found", Toast.LENGTH_LONG).show();

                }

                break;
        }
    }

    /**
     * Sends the tagged point with the chosen types; the dialog shown here is hidden in both
     * callbacks.
     */
    private void submitLocation() {
        activity.showDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("login_id", getBase64EncodedString(login_id));
        map.put("function", getBase64EncodedString("save_taged_loaction"));
        // For Employee the id from the user spinner is sent; for Customer the typed customer text
        // goes under the same emp_id key.
        if(userselectionType.contentEquals("Employee")) {
            map.put("emp_id", getBase64EncodedString(emp_id));
        }
        else
        {
            map.put("emp_id", getBase64EncodedString(customerLocation.getText().toString()));
        }

        map.put("location_type", getBase64EncodedString(userselectionType));
        map.put("location_address_type", getBase64EncodedString(locationselectionType));
        map.put("lat", getBase64EncodedString(lat));
        map.put("long", getBase64EncodedString(lng));

        map.put("cat_id", getBase64EncodedString(cat_id));
        map.put("company_id", getBase64EncodedString(company_id));
        map.put("location_place",getBase64EncodedString(addresses));


        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
        apiInterface.submitLocation(urlFileName,map).enqueue(new Callback<UserPlaces>() {
            @Override
            public void onResponse(Call<UserPlaces> call, Response<UserPlaces> response) {
                activity.hideDialog();
                // Success and a server-side failure both toast the server's message; a reply that
                // is not successful shows nothing beyond hiding the dialog.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<UserPlaces> call, Throwable t) {
                activity.hideDialog();
                t.getMessage();
                Toast.makeText(activity, "Server Error", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and other request codes are ignored, leaving earlier lat and lng
        // intact.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {

            Place place = PlacePicker.getPlace(data, getActivity());
            place.getName();
            CharSequence address = place.getAddress();
            place.getId();
            LatLng crimelatLng = place.getLatLng();
            // Coordinates are stored as decimal strings: latitude 12.5 and longitude 77.25 give
            // lat "12.5" and lng "77.25", shown as lat=12.5 and lon=77.25 on two lines.
            lng = String.valueOf(crimelatLng.longitude);
            lat = String.valueOf(crimelatLng.latitude);
            addresses = address.toString();
            pickerPlace.setText("lat=" + lat + "\nlon=" + lng);
            // Disabled so the coordinates change only by picking a place again.
            pickerPlace.setEnabled(false);
        }
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
