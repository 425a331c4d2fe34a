/*
 * Lets the user pick a lead search mode from a spinner, shows only the inputs that mode needs, and
 * posts a form of Base64-encoded values to a lead-listing endpoint, showing results in a
 * RecyclerView that loads further pages as the user scrolls down. State and city spinners are
 * filled from the server in a chain: onCreateView requests the states, and each state choice
 * requests that state's cities. The spinner listeners and date pickers write shared fields
 * (searchType, Status, fromdate, todate, cityid), and search() reads them when the request is
 * built. The limit and loading fields coordinate paging between the scroll listener, the search
 * button and the response handler.
 */
package com.draterio.smart_crms.fragments.oms;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.activities.parametric_oms.SearchAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.parametrique.City;
import com.draterio.smart_crms.model.parametrique.CityResponse;
import com.draterio.smart_crms.model.parametrique.SearchLead;
import com.draterio.smart_crms.model.parametrique.SearchParam;
import com.draterio.smart_crms.model.parametrique.StateList;
import com.draterio.smart_crms.model.parametrique.StateResponse;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment implements View.OnClickListener {
    private Spinner searchParameter;
    private Spinner spinnerstate;
    private Spinner spinnercity;
    private EditText from, to, lead_no, Company;
    private Button seachLead;
    private RecyclerView rc;
    /**
     * Index 0 is a prompt that the selection listener ignores. The other labels are matched by
     * their text in that listener, so changing a label here changes which branch runs.
     */
    private String[] Search_Type = {"Select Search parameter", "Search by Date", "Lead Number", "Company Name", "Search by Location","Onhold","Onhold Request","Open and Onhold"};
    private ArrayAdapter<String> searchAdapter;
    private String itemSelected;
    private LinearLayout view1, view2;
    private ArrayList<String> allCity;
    private ArrayAdapter<String> cityAdapter;
    private ArrayList<String> allState;
    /**
     * Holds state ids at the same indices as allState, with a placeholder at index 0 in both, so a
     * spinner position maps directly to a state id.
     */
    private ArrayList<String> state_id;
    private ArrayAdapter<String> stateAdapter;
    private EditText flat_no, society_name;
    private String parametriqueUrl, baseUrl, loginId, catId;
    private Preferences preferences;
    private List<SearchLead> lOpportunityList;
    private AllLead lead;
    /**
     * Start empty rather than null, so search() always sends an encoded value for both creation
     * dates, even when no date was picked.
     */
    private String fromdate = "", todate = "";
    /**
     * Holds only server entries, with no placeholder, so it is offset by one from the city spinner
     * positions.
     */
    private List<City> cityList;
    Calendar myCalendar;
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Sent as type_search: 1 for lead number, 2 for company name, and 0 for every other mode.
     */
    private int searchType = 0;
    private int day, month, year;
    private String State, StateId;
    private String city;
    /**
     * Sent as the status parameter; the three status modes set it, and the date, lead number and
     * location modes reset it to empty.
     */
    private String Status="";
    private LinearLayoutManager mLayoutmanager;
    /**
     * Rows shown by the result list; later pages are appended to it in place.
     */
    List<SearchParam> listlead;
    private SearchAdapter searchAdapters;
    private String cityid = "";
    /**
     * Page number sent as num_page. It is reset to 1 by the search button and raised by one for
     * each further page.
     */
    private int limit = 1;
    /**
     * Set to true once a page has been shown and cleared just before the next page is requested,
     * so each loaded page triggers at most one further request.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search2, container, false);
        // The host activity must be an AllLead, or this cast throws. It serves as the context for
        // adapters and toasts and provides the progress dialog used by search().
        lead = (AllLead) getActivity();
        allState = new ArrayList<>();
        allCity = new ArrayList<>();
        state_id = new ArrayList<>();
        cityList = new ArrayList<>();
        myCalendar = Calendar.getInstance();
        listlead = new ArrayList<>();
        lOpportunityList = new ArrayList<>();
        // Captured once here, so both date pickers always open on the day the view was created,
        // even after a date has been picked.
        day = myCalendar.get(Calendar.DAY_OF_MONTH);
        month = myCalendar.get(Calendar.MONTH);
        year = myCalendar.get(Calendar.YEAR);
        preferences = Preferences.getInstance(getActivity());
        // parametriqueUrl is the Retrofit base address for every request, and baseUrl is passed as
        // the first argument of each ApiInterface call.
        parametriqueUrl = preferences.getString("ParametriqueUrl");
        baseUrl = preferences.getString("base");
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        view1 = (LinearLayout) view.findViewById(R.id.date_param);
        view2 = (LinearLayout) view.findViewById(R.id.location_param);
        from = (EditText) view.findViewById(R.id.from_date);
        to = (EditText) view.findViewById(R.id.to_date);
        seachLead = (Button) view.findViewById(R.id.search_lead);
        rc = (RecyclerView) view.findViewById(R.id.searchrec);
        from.setOnClickListener(this);
        to.setOnClickListener(this);
        seachLead.setOnClickListener(this);
        lead_no = (EditText) view.findViewById(R.id.lead_param);
        searchParameter = (Spinner) view.findViewById(R.id.search_type);
        spinnerstate = (Spinner) view.findViewById(R.id.search_state);
        spinnercity = (Spinner) view.findViewById(R.id.search_city);
        Company = (EditText) view.findViewById(R.id.lead_company);

        // The city and state listeners are fields, so they are already initialised when
        // onCreateView runs.
        spinnercity.setOnItemSelectedListener(cityListener);
        searchAdapter = new ArrayAdapter<>(lead, R.layout.spinner_text, Search_Type);
        searchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        searchParameter.setAdapter(searchAdapter);
        spinnerstate.setOnItemSelectedListener(stateListener);


        searchParameter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt. The listener also fires when the adapter is first
                // attached, and this check makes that first call do nothing.
                if (position > 0) {


                    // Hides all panels first so each branch only needs to reveal its own input.
                    // Company is not included here, so each branch sets its visibility itself.
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    lead_no.setVisibility(View.GONE);
                    itemSelected = parent.getItemAtPosition(position).toString();
                    // Later branches compare the whole label with equalsIgnoreCase. A contains
                    // check for "Onhold" would also match "Onhold Request" and "Open and Onhold".
                    if (itemSelected.contains("Search by Date")) {
                        Status="";
                        // Clears the lead number, company text and city so search() does not send
                        // them. Dates already picked are kept.
                        searchType = 0;
                        view1.setVisibility(View.VISIBLE);
                        lead_no.setText("");
                        Company.setText("");
                        cityid = "";
                        Company.setVisibility(View.GONE);
                    } else if (itemSelected.contains("Lead Number")) {
                        Status="";
                        lead_no.setVisibility(View.VISIBLE);
                        Company.setVisibility(View.GONE);
                        Company.setText("");
                        cityid = "";
                        // Clears the dates and city so only the lead number narrows the search.
                        fromdate = "";
                        todate = "";
                        searchType = 1;
                    } else if (itemSelected.equalsIgnoreCase("Company Name")) {
                        Status="";
                        lead_no.setText("");
                        // Status is reset here, but the date and location panels are only hidden
                        // by the reset above.
                        cityid = "";
                        fromdate = "";
                        todate = "";
                        Company.setVisibility(View.VISIBLE);
                        searchType = 2;
                    } else if (itemSelected.contains("Search by Location")) {
                        Status="";
                        searchType = 0;
                        lead_no.setText("");
                        Company.setText("");
                        fromdate = "";
                        todate = "";
                        view2.setVisibility(View.VISIBLE);
                        Company.setVisibility(View.GONE);
                        Company.setVisibility(View.GONE);
                    }else if(itemSelected.equalsIgnoreCase("Onhold")){
                        Status = "Onhold";
                        searchType =0;
                        cityid = "";
                        fromdate = "";
                        todate = "";
                        lead_no.setText("");
                        Company.setText("");
                        view1.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);
                        Company.setVisibility(View.GONE);
                        lead_no.setVisibility(View.GONE);
                    }
                    else if(itemSelected.equalsIgnoreCase("Onhold Request")){
                        searchType =0;
                        cityid = "";
                        fromdate = "";
                        todate = "";
                        lead_no.setText("");
                        Company.setText("");
                        view1.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);
                        Company.setVisibility(View.GONE);
                        lead_no.setVisibility(View.GONE);
                        Status = "Onholdreq";
                    }else if(itemSelected.equalsIgnoreCase("Open and Onhold")){
                        searchType =0;
                        cityid = "";
                        fromdate = "";
                        todate = "";
                        lead_no.setText("");
                        Company.setText("");
                        view1.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);
                        Company.setVisibility(View.GONE);
                        lead_no.setVisibility(View.GONE);
                        Status = "Open_and_Onhold";
                    }
                    else {
                        searchType = 0;
                        lead_no.setText("");
                        Company.setText("");
                        Status="";
                        view1.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);
                        Company.setVisibility(View.GONE);
                        lead_no.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only hides the panels; values already entered stay and would still be sent by
                // search().
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                lead_no.setVisibility(View.GONE);
            }
        });
        mLayoutmanager = new LinearLayoutManager(getContext().getApplicationContext());
        rc.setLayoutManager(mLayoutmanager);
        rc.setItemAnimator(new DefaultItemAnimator());
        // Requests the next page when the last row comes into view. Example: with 5 rows visible
        // starting at position 15 of 20 rows, 5 + 15 >= 20, so limit goes from 1 to 2 and page 2
        // is requested.
        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up or a layout pass with dy of 0 never triggers paging.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutmanager.getChildCount();
                    totalItemCount = mLayoutmanager.getItemCount();
                    pastVisibleItems = mLayoutmanager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events cannot request
                            // the same page again. It is set back to true only when a response
                            // adds rows.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            limit = limit + 1;
                            search(limit);
                        }
                    }
                }
            }
        });

        // The state spinner is filled when the response arrives, after this method has already
        // returned the view.
        getState();
        return view;

    }

    AdapterView.OnItemSelectedListener stateListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Index 0 is the placeholder in both parallel lists, so the same position yields a
            // matching name and id.
            if (position > 0) {
                StateId = state_id.get(position);
                State = allState.get(position);

                // Each new state replaces the city spinner's adapter with that state's cities.
                selectCity(StateId);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position > 0) {
                // Subtracts one because the spinner has "Select City" at position 0 and cityList
                // does not. Example: position 1 reads cityList.get(0).
                city = cityList.get(position - 1).getName();
                // cityid only changes here or when a mode change clears it, so the last chosen
                // city stays in effect until then.
                cityid = cityList.get(position - 1).getBmId();

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Stores the chosen date in myCalendar and writes it to the from field through updateLabel.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Same as date, but writes to the to field through updateLabell.
     */
    final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabell();
        }

    };

    /**
     * Requests the cities of one state. Every value is UTF-8 Base64 encoded, with the state id
     * sent as auto_id and a fixed id value. UTF-8 is a charset every Java platform must support,
     * so the catch block is not expected to run.
     */
    private void selectCity(String stateId) {

        HashMap<String, String> hashMap = new HashMap<>();

        try {
            byte[] data = stateId.getBytes("UTF-8");
            String state_base64 = Base64.encode(data);
            String login = Base64.encode(loginId.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("4".getBytes("UTF-8"));
            String func_base64 = Base64.encode("get_state".getBytes("UTF-8"));
            String catID = Base64.encode(catId.getBytes("UTF-8"));
            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("id", "ODgxMw");
            hashMap.put("auto_id", state_base64);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A Retrofit service is built for each request from the stored parametrique address.
        ApiInterface apiService = ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);

        apiService.getCityList(baseUrl, hashMap).enqueue(new Callback<CityResponse>() {
            @Override
            public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                // Rebuilds the names as a placeholder followed by the server names, and replaces
                // cityList with the server list so cityListener's offset by one still holds. On an
                // unsuccessful response, the previous cities stay in the spinner.
                if (response.isSuccessful()) {
                    allCity.clear();
                    allCity.add("Select City");
                    cityList = response.body().getCity();
                    for (int i = 0; i < cityList.size(); i++) {
                        allCity.add(cityList.get(i).getName());
                    }
                    cityAdapter = new ArrayAdapter<>(lead, R.layout.spinner_text, allCity);
                    cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnercity.setAdapter(cityAdapter);
                }
            }

            @Override
            public void onFailure(Call<CityResponse> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Requests the state list, sending the encoded login id as id along with the same category,
     * module and function values that selectCity uses.
     */
    private void getState() {
        HashMap<String, String> hashMap = new HashMap<>();

        String login_base_64;
        try {
            login_base_64 = Base64.encode(loginId.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("4".getBytes("UTF-8"));
            String func_base64 = Base64.encode("get_state".getBytes("UTF-8"));
            String catID = Base64.encode(catId.getBytes("UTF-8"));
            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("id", login_base_64);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ApiInterface apiService = ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        apiService.getStateList(baseUrl, hashMap).enqueue(new Callback<StateResponse>() {
            @Override
            public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                if (response.isSuccessful()) {
                    // Clears both parallel lists together and gives both a placeholder at index 0,
                    // so their indices stay aligned with the spinner.
                    allState.clear();
                    state_id.clear();
                    allState.add("Select State");
                    state_id.add("Select Id");
                    List<StateList> stateLists = response.body().getState();
                    for (int i = 0; i < stateLists.size(); i++) {
                        allState.add(stateLists.get(i).getName());
                        state_id.add(stateLists.get(i).getBmId());
                    }
                    stateAdapter = new ArrayAdapter<>(lead, R.layout.spinner_text, allState);
                    stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerstate.setAdapter(stateAdapter);
                }
            }

            @Override
            public void onFailure(Call<StateResponse> call, Throwable t) {
                t.getMessage();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_date:
                DateDialog();
                break;
            case R.id.to_date:
                DateDialog1();
                break;
            case R.id.search_lead:
                // Detaching the adapter and emptying listlead makes the response handler treat the
                // next reply as a first page and build a new adapter instead of appending.
                rc.setAdapter(null);
                if (listlead != null && listlead.size() > 0) {
                    listlead.clear();
                }
                // A new search always starts at page 1, whatever page scrolling had reached.
                limit = 1;
                search(limit);
                break;


        }
    }

    /**
     * Uses a local listener that writes yyyy-MM-dd into the to field and todate. Calendar months
     * are zero-based, so picker month 2 is written as "03".
     */
    private void DateDialog1() {
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                to.setText(sdf.format(myCalendar.getTime()));
                todate = to.getText().toString();
            }

        };

        // Unlike the from-date picker, this one sets no maximum date.
        DatePickerDialog datePickerDialog1 = new DatePickerDialog(getActivity(), date1, year, month, day);
        datePickerDialog1.show();
    }

    private void DateDialog() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                from.setText(sdf.format(myCalendar.getTime()));
                fromdate = from.getText().toString();
            }

        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, year, month, day);
        // Stops the from date being set later than the current time.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }


    /**
     * Formats myCalendar as yyyy-MM-dd into the to field and copies the text into todate, which
     * search() sends.
     */
    private void updateLabell() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        to.setText(sdf.format(myCalendar.getTime()));

        todate = to.getText().toString();

    }

    /**
     * Same as updateLabell, but for the from field and fromdate.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        from.setText(sdf.format(myCalendar.getTime()));
        fromdate = from.getText().toString();
    }


    /**
     * Shows the progress dialog, then sends every criterion as a UTF-8 Base64 string. The response
     * handler either starts a new list or appends to the current one, depending on whether
     * listlead already has rows.
     */
    private void search(int limit) {
        lead.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            String login_base_64, moduleBAse64, func_base64, type, searcText, searchTypes, encoe_from, encoe_to, encode_city, catID, myLead, pagenumber,Statuses;
            login_base_64 = Base64.encode(loginId.getBytes("UTF-8"));
            moduleBAse64 = Base64.encode("4".getBytes("UTF-8"));
            func_base64 = Base64.encode("lead_listing".getBytes("UTF-8"));
            catID = Base64.encode(catId.getBytes("UTF-8"));
            myLead = Base64.encode("my_work".getBytes("UTF-8"));
            searchTypes = Integer.toString(searchType);
            type = Base64.encode(searchTypes.getBytes("UTF-8"));
            searcText = "";
            // The lead number takes precedence over the company name. If both are empty,
            // search_text is sent as a plain empty string, not encoded.
            if (!TextUtils.isEmpty(lead_no.getText().toString()))
                searcText = Base64.encode(lead_no.getText().toString().getBytes("UTF-8"));
            else if (!TextUtils.isEmpty(Company.getText().toString()))
                searcText = Base64.encode(Company.getText().toString().getBytes("UTF-8"));
            encoe_from = "";
            // Both dates start as empty strings and are never set to null, so an encoded empty
            // value is sent when no date was picked.
            if (fromdate != null)
                encoe_from = Base64.encode(fromdate.getBytes("UTF-8"));
            encoe_to = "";
            if (todate != null)
                encoe_to = Base64.encode(todate.getBytes("UTF-8"));
            encode_city = Base64.encode(cityid.getBytes("UTF-8"));
            // The page number is encoded as decimal text. Example: limit 2 becomes "2" before
            // encoding.
            String limit_base64 = Integer.toString(limit);
            pagenumber = Base64.encode(limit_base64.getBytes("UTF-8"));
            Statuses = Base64.encode(Status.getBytes("UTF-8"));
            hashMap.put("cat_id", catID);
            hashMap.put("function", func_base64);
            hashMap.put("module_id", moduleBAse64);
            hashMap.put("search_text", searcText);
            hashMap.put("type_search", type);
            hashMap.put("status", Statuses);
            hashMap.put("city", encode_city);
            hashMap.put("id", login_base_64);
            hashMap.put("visi_mode", myLead);
            hashMap.put("num_page", pagenumber);
            hashMap.put("creation_frm", encoe_from);
            hashMap.put("creation_to", encoe_to);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ApiInterface apiInterface = ApiClient.getDynamicURL(parametriqueUrl).create(ApiInterface.class);
        apiInterface.searchLead(baseUrl, hashMap).enqueue(new Callback<List<SearchLead>>() {
            @Override
            public void onResponse(Call<List<SearchLead>> call, Response<List<SearchLead>> response) {
                Log.e("url", "" + call.request().url());

                // When there is no body, only the dialog is closed and loading is not set back to
                // true, so scrolling makes no further page requests.
                if (response != null && response.body() != null) {
                    lead.hideDialog();
                    lOpportunityList.clear();
                    lOpportunityList = response.body();
                    // Each element of the response carries its own list of rows, and every element
                    // is processed in turn.
                    int last = response.body().size() - 1;
                    for (int i = 0; i <= last; i++) {
                        // Once the first element has filled listlead, later elements in the same
                        // reply take this branch too. Example: two elements of 10 rows on a new
                        // search give 10 rows from the first, then the second is inserted at index
                        // 10 with a range of 10.
                        if (listlead != null && listlead.size() > 0) {
                            lead.hideDialog();
                            List<SearchParam> nextPage = response.body().get(i).getData();
                            if (nextPage != null) {
                                // append the next page to the list shown by the adapter
                                int listItemSize = listlead.size();
                                // Appends to listlead, the list given to the SearchAdapter
                                // constructor, then notifies only the new range so the rows
                                // already shown stay in place.
                                listlead.addAll(listItemSize, nextPage);
                                searchAdapters.notifyItemRangeInserted(listItemSize, nextPage.size());
                                loading = true;
                            }
                        } else {
                            // First page: the element's rows become listlead and are handed to a
                            // new SearchAdapter.
                            listlead = response.body().get(i).getData();
                            lead.hideDialog();
                            if (listlead != null) {
                                searchAdapters = new SearchAdapter(listlead, lead);
                                rc.setAdapter(searchAdapters);
                                loading = true;
                            } else {
                                // With no rows the list stays without an adapter, since the search
                                // button detached it, and loading is left unchanged.
                                Toast.makeText(lead, "No data found", Toast.LENGTH_LONG).show();
                            }

                        }
                    }

                } else {
                    lead.hideDialog();
                }
            }

            @Override
            public void onFailure(Call<List<SearchLead>> call, Throwable t) {
                // Closes the dialog opened at the start of search and tells the user. loading stays false, so
                // scrolling does not retry the failed page.
                lead.hideDialog();
                t.getMessage();
                Toast.makeText(lead, "Unable to search leads, please try again", Toast.LENGTH_LONG).show();
            }
        });

    }

}
