/*
 * Runs a two-page lead form. The first page takes the customer and contact details, the second
 * builds a list of product and installation lines, and the create button posts all of it to the
 * order server. Pick lists for products, client types, branches and lead sources are read from
 * local SQLite tables in onCreate, and they must be loaded before dialog() builds the AlertDialogs
 * that show them. Picking a branch or product queries the database again and rebuilds the matching
 * city or sub-product dialog. In "Existing" mode the customer comes from an autocomplete list, and
 * get_company_detail fills the contact fields and stores the IDs that Create_lead_task later
 * sends.
 */
package com.draterio.smart_crms.activities.oms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.lead.AutoSearchAdapterLEAD;
import com.draterio.smart_crms.adapters.oms.OMSAddedProductAdapter;
import com.draterio.smart_crms.application.MyApplication;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.model.dar.DARListItem;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.view.AlertDialogManager;
import com.draterio.smart_crms.view.floatlabelededittext.FloatLabeledEditText;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

/**
 * One activity acts as the listener for every button, the autocomplete list and the
 * designation/business pickers, so onClick, onItemClick and onItemSelected dispatch on the view id
 * or dialog number. Selections are not sent when made: each dialog stores a display label on its
 * button and an ID in a field, and those fields are read together only when the lead is submitted.
 */
public class CreateLead extends BaseActivity implements   AdapterView.OnItemClickListener,  AdapterView.OnItemSelectedListener ,View.OnClickListener,DialogCallBack{

    /**
     * A single shake animation is reused to flag every field that fails validation; starting it on
     * several views at once shakes them all together.
     */
    private Animation animation;
    /**
     * Holds the two pages of the form. Only the menu item in onOptionsItemSelected moves between
     * them, and it only moves forward after the first page passes validation.
     */
    private ViewSwitcher viewSwitcher;
    private Button designation,create;
    private Button select_lead_source;
    private Button order_type,business_type,select_cr_type;
    private Button Customer_type;
    private Button installation_branch;
    private AutoCompleteTextView autoCompleteTextView;
    private MyDatabase myDatabase;
    private MyConnection myConnection;
    private SQLiteDatabase sqDatabase;
    private Button branch_location,select_City,select_city_installation;
    /**
     * Scratch state shared by every row-count query in this class. Each query overwrites the
     * statement, the text result and the parsed count, so num_of_rows must be read straight after
     * its own query and before the next one runs.
     */
    private SQLiteStatement SqlCityment;
    private String count;
    private int num_of_rows;
    private LinearLayout linearLayout;
    /**
     * Parallel arrays: index i of a *_name array and index i of the matching *_id array describe
     * the same row. Dialogs show the names, and the clicked position is then used to read the ID
     * from the sibling array, so both arrays of a pair must always be filled in the same order.
     */
    private String[] product_id,product_name,customer_type_id,customer_type_name,branch_name,branch_id,designation_name,designation_id;
    private String [] business_id,business_name,lead_source_id,lead_source_name,sub_branch_name,sub_branch_id;
    /**
     * Add-ons flag sent with the lead. It starts as "0" and the radio group listener set up in
     * onCreate switches it between "0" and "1".
     */
    private String ADD_ONS="0";
    /**
     * Snapshot of the first page plus the IDs chosen in dialogs. The label strings are copied from
     * the views when Next is pressed, while the *_ID fields are written by the dialog click
     * handlers, onItemSelected or get_company_detail, and all of them are read by
     * Create_lead_task.
     */
    private String CUSTOMER_NAME,Existing_service_ID,user_id,LEAD_PHONE,LEAD_EMAIL,LEAD_CONTACT_PERSON_NAME,LEAD_ADDRESS,SUB_BRANCH,BRANCH_LOCATION,DESIGNATION,ORDER_TYPE_ID,ORDER_TYPE,LEAD_SOURCE_TYPE,BUSINESS_TYPE,CUSTOMER_TYPE,CUSTOMER_TYPE_ID,DESIG_ID,BUSINESS_ID,LEAD_SOURCE_ID,BRANCH_ID,SUB_BRANCH_ID,INS_BRANCH_ID,INS_SUB_BRANCH_ID;
    /**
     * Labels for the order type dialog. order_dialog turns the clicked position into
     * ORDER_TYPE_ID, so the order of this array fixes which ID each label sends.
     */
    private String[] order_type_array={"New Order","Free Demo","Paid Demo","Complementary"};
    private Preferences preferences;
    /**
     * Most of these dialogs are created once in dialog(). sub_branch_dialog, sub_product_dialog
     * and installtion_sub_branch_dialog are created only when a parent branch or product is
     * picked, and the buttons that open them stay hidden until then.
     */
    private  AlertDialog branch_dialog,sub_branch_dialog,product_dialog,sub_product_dialog,designation_dialog,business_dialog,lead_source_dialog,order_dialog,custoer_type_dialog,installation_branch_dialog,installtion_sub_branch_dialog;
    private  Button select_product,select_sub_product;
    private TextView addmore_product;
    private EditText lead_phone,lead_email,lead_contact_person_name,lead_address,customer_name,installation_address,installation_phone,installation_email,installation_name;
    /**
     * Installation values copied from the second page each time a product line is added. The *_ID
     * fields next to them come from the product and branch dialogs.
     */
    private String  INSTALLATION_ADDRESS,INSTALLATION_SUB_BRANCH,INSTALLATION_BRANCH,INSTALLATIN_PHONE,INSTALLATION_EMAIL,INSTALLATION_NAME,
            PRODUCT_ID,SELECT_PRODUCT,SUB_PRODUCT,SUB_PRODUCT_ID;
    /**
     * Read from preferences in onCreate and sent, Base64 encoded, with both server requests.
     */
    private String gcm_id, login_id;
    private ListView listView;
    /**
     * Product and installation lines collected on the second page. The create button refuses to
     * submit while it is empty, and Create_lead_task sends one set of array fields for each entry,
     * in list order.
     */
    private ArrayList <DARListItem> arrayList;
    private RadioGroup radioGroup;
    private FloatLabeledEditText label_customer_name,label_autocompletetextview;
    // Shared by both server tasks
    private String response;

    /**
     * Dialog type numbers handed to AlertDialogManager. The same number comes back as type_No in
     * onItemSelected and selects which field receives the choice.
     */
    static final int Business_DIALOG = 1;
    static final int DESIGNATION_DIALOG = 0;

    /**
     * Intent extra "type". Every mode check in this class uses contains("Existing"), so a value
     * such as "Existing Customer" switches the form to picking a known customer.
     */
    String usetype;
    /**
     * Preference value that chooses the request address in both tasks. When it is empty the
     * address is read from string resources; otherwise a fixed address in the code is used.
     */
    private String url;

    /**
     * Filled again each time a product is picked, sized to that product's row count in
     * sub_productbracnet_table.
     */
    private String[] sub_product_id,sub_product_name;

    /**
     * Wires the views, picks the customer-name input for the current mode, loads the local pick
     * lists and then builds the dialogs. The order matters: dialog() reads the arrays filled by
     * the load step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oms_create_lead);
        preferences = Preferences.getInstance(CreateLead.this);
        // The "type" extra is required. If it is absent usetype is null and the contains call
        // below throws.
        usetype=getIntent().getStringExtra("type");
        arrayList=new ArrayList<>();
        url = preferences.getString("url");
        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");

        animation = AnimationUtils.loadAnimation(CreateLead.this, R.anim.shake);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher_lead);
        branch_location= (Button) findViewById(R.id.lead_location_branch);
        designation= (Button) findViewById(R.id.lead_select_designation);
        select_product= (Button) findViewById(R.id.lead_select_product);
        select_sub_product= (Button) findViewById(R.id.lead_select_sub_product);
        // Hidden until a product with sub-products is picked. This also keeps the button away from
        // sub_product_dialog, which stays null until the first product pick.
        select_sub_product.setVisibility(View.GONE);
        installation_branch=(Button) findViewById(R.id.lead_installation_branch);
        create=(Button) findViewById(R.id.lead_button_create);
        customer_name=(EditText) findViewById(R.id.lead_Costomer_name);
        installation_address= (EditText) findViewById(R.id.lead_installation_address);
        installation_email= (EditText) findViewById(R.id.lead_installation_email);
        installation_phone= (EditText) findViewById(R.id.lead_installation_phone_number);
        installation_name= (EditText) findViewById(R.id.lead_installaton_name);
        lead_phone= (EditText) findViewById(R.id.lead_mobileno);
        lead_email= (EditText) findViewById(R.id.lead_email);
        lead_contact_person_name= (EditText) findViewById(R.id.lead_contact_person_name);
        lead_address= (EditText) findViewById(R.id.lead_address);
        autoCompleteTextView=(AutoCompleteTextView) findViewById(R.id.lead_autoCompleteTextView1);
        select_lead_source= (Button) findViewById(R.id.button_select_lead_source);
        order_type=(Button) findViewById(R.id.button_lead_order_type);
        Customer_type=(Button) findViewById(R.id.button_lead_client_type);
        business_type=(Button) findViewById(R.id.button_lead_select_business);
        addmore_product=(TextView) findViewById(R.id.add_more_lead_product);
        select_cr_type=(Button) findViewById(R.id.button_cr_type);
        linearLayout= (LinearLayout) findViewById(R.id.add_more_product_list_layout);
        label_customer_name= (FloatLabeledEditText) findViewById(R.id.float_lead_customer_name);
        label_autocompletetextview= (FloatLabeledEditText) findViewById(R.id.float_lead_autoCompleteTextView1);
        listView= (ListView) findViewById(R.id.add_more_product_list);
        // The added-products block stays hidden until the first line is added in onClick.
        linearLayout.setVisibility(View.GONE);



        addmore_product.setOnClickListener(this);
        select_cr_type.setOnClickListener(this);

        // The list sits inside a scrolling page. While a finger is down the parent is told not to
        // steal the gesture, so the list itself scrolls; on release the parent may intercept
        // again.
        listView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();

                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // The event has already been passed to the list's own onTouchEvent just above, so
                // returning true only stops further dispatch and does not lose the list's own
                // handling.
                return true;
            }
        });

        // Existing-customer mode swaps the free-text name field for the autocomplete search.
        // Choosing an entry triggers onItemClick, which loads the customer's details from the
        // server.
        if(usetype.contains("Existing"))
        {
            autoCompleteTextView.setVisibility(View.VISIBLE);
            label_autocompletetextview.setVisibility(View.VISIBLE);
            customer_name.setVisibility(View.GONE);
            label_customer_name.setVisibility(View.GONE);
            autoCompleteTextView.setOnItemClickListener(CreateLead.this);
            autoCompleteTextView.setOnItemSelectedListener(CreateLead.this);
            if (!ConnectionDetector.isConnectintoInternet()) {
                Toast.makeText(getApplicationContext(), "No Internet Connection, Unable to fetch Customer List", Toast.LENGTH_LONG).show();
            } else {
                // The search adapter is attached only when a connection is present. Offline, the
                // user sees a toast and the autocomplete has no adapter, so nothing can be chosen
                // from it.
                autoCompleteTextView.setAdapter(new AutoSearchAdapterLEAD(CreateLead.this, autoCompleteTextView.getText().toString()));
            }
        }
        else{
            // New-customer mode: the name is typed directly and no server lookup takes place.
            label_autocompletetextview.setVisibility(View.GONE);
            autoCompleteTextView.setVisibility(View.GONE);
            customer_name.setVisibility(View.VISIBLE);
            label_customer_name.setVisibility(View.VISIBLE);
        }
        select_City= (Button) findViewById(R.id.lead_sub_location);
        select_city_installation= (Button) findViewById(R.id.lead_sub_installation_location);
        radioGroup= (RadioGroup) findViewById(R.id.lead_radio_add_ons_group);


        // Both city buttons start hidden. The branch dialogs show them only when the chosen branch
        // has child rows, and their own dialogs are created at that same moment.
        select_City.setVisibility(View.GONE);
        select_city_installation.setVisibility(View.GONE);




        select_city_installation.setOnClickListener(CreateLead.this);
        select_City.setOnClickListener(CreateLead.this);
        create.setOnClickListener(CreateLead.this);
        branch_location.setOnClickListener(CreateLead.this);
        designation.setOnClickListener(CreateLead.this);
        select_lead_source.setOnClickListener(CreateLead.this);
        order_type.setOnClickListener(CreateLead.this);
        Customer_type.setOnClickListener(CreateLead.this);
        business_type.setOnClickListener(CreateLead.this);
        select_product.setOnClickListener(CreateLead.this);
        select_sub_product.setOnClickListener(CreateLead.this);
        installation_branch.setOnClickListener(CreateLead.this);


        // The Runnable is invoked with run() directly rather than posted or given to a thread, so
        // every load below runs synchronously on the main thread and has finished before dialog()
        // is called.
        new Runnable() {
            @Override
            public void run() {

                myDatabase = new MyDatabase(CreateLead.this);
                myConnection = new MyConnection(CreateLead.this);

                sqDatabase = myDatabase.getReadableDatabase();


                // Each list is loaded in two steps: a count query sizes the arrays, then the
                // MyConnection helper supplies the rows. The loops assume the helper returns at
                // least num_of_rows rows; a shorter result would throw an index exception here.
                SqlCityment = sqDatabase.compileStatement("select count (*) from productbracnet_table ");
                count = SqlCityment.simpleQueryForString();
                num_of_rows = Integer.valueOf(count);
                product_id = new String[num_of_rows];
                product_name= new String[num_of_rows];

                // Product rows carry the ID in column 0 and the name in column 1.
                String[][] product =myConnection.displaydta_productbracnet();
                for (int i=0; i<num_of_rows; i++) {
                    product_id[i]=product[i][0];
                    product_name[i] = product[i][1];
                }



                SqlCityment = sqDatabase.compileStatement("select count (*) from Customertype_table");
                count = SqlCityment.simpleQueryForString();
                num_of_rows = Integer.valueOf(count);
                customer_type_name = new String[num_of_rows];
                customer_type_id = new String[num_of_rows];
                // Client type rows use the same layout as products: column 0 is the ID and column
                // 1 is the name.
                String[][]customer_type_array=myConnection.Customer_type_display();
                for (int i = 0; i < num_of_rows; i++)
                {
                    customer_type_id[i]=customer_type_array[i][0];
                    customer_type_name[i] = customer_type_array[i][1];
                }
                // Counts only top-level branches, those whose Branch_parent_id is 0. Child rows
                // are the cities that the branch dialogs load later.
                SqlCityment = sqDatabase.compileStatement("select count (*) from Branch_table where Branch_parent_id=0");
                count = SqlCityment.simpleQueryForString();
                num_of_rows = Integer.valueOf(count);
                branch_id = new String[num_of_rows];
                branch_name = new String[num_of_rows];

                String[][]branch=myConnection.displaydta_branch();
                for (int i=0; i<num_of_rows; i++) {

                    // Branch rows are laid out the other way round from products: column 0 holds
                    // the name and column 1 the ID.
                    branch_name[i] = branch[i][0];
                    branch_id[i]= branch[i][1];
                }





                SqlCityment = sqDatabase.compileStatement("select count (*) from LeadSourceTable");
                count = SqlCityment.simpleQueryForString();
                num_of_rows = Integer.valueOf(count);
                lead_source_id = new String[num_of_rows];
                lead_source_name = new String[num_of_rows];

                // Lead source rows put the ID in column 0 and the name in column 1.
                String[][] leadsource=myConnection.lead_sorce_display();
                for (int i=0; i<num_of_rows; i++) {

                    lead_source_id[i]= leadsource[i][0];
                    lead_source_name[i] = leadsource[i][1];

                }





            }

        }.run();
        // Has to come after the load above. The builders capture the arrays that exist at this
        // moment, so later changes to these fields do not alter dialogs that were already built.
        dialog();

        // Any checked button other than radio_Individual sets the flag to "1", so adding a third
        // option to the group would also send "1".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == (R.id.radio_Individual)) {

                    ADD_ONS="0";
                }
                else {

                    ADD_ONS="1";

                }
            }
        });

    }

    /**
     * Inflates the action bar menu. onOptionsItemSelected acts on the item with id action_next and
     * uses its title to track which page is showing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create__dar, menu);
        return true;
    }

    /**
     * The action_next item works as a two-state toggle, and its title is the state. "Next"
     * validates page one and moves forward; "Previous" moves back. The case labels must match the
     * titles exactly, because a title matching neither case does nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        int id = item.getItemId();
        if (id == R.id.action_next) {

            switch (item.getTitle().toString()) {
                case "Previous":
                    item.setTitle("Next");

                    // Moving back skips validation, and the values already entered on the second
                    // page stay in place.
                    viewSwitcher.showPrevious();
                    break;

                case "Next":

                    // Copies every first-page value into the fields before checking them.
                    // Create_lead_task reads these copies, so a lead always carries the values
                    // from the last successful Next.
                    BRANCH_LOCATION=branch_location.getText().toString();
                    DESIGNATION=designation.getText().toString();
                    if(usetype.contains("Existing"))
                    {
                        // The customer name comes from whichever input is visible in the current
                        // mode.
                        CUSTOMER_NAME= autoCompleteTextView.getText().toString();
                    }
                    else{
                        CUSTOMER_NAME=customer_name.getText().toString();}

                    SUB_BRANCH=select_City.getText().toString();
                    LEAD_ADDRESS=lead_address.getText().toString();
                    LEAD_CONTACT_PERSON_NAME=lead_contact_person_name.getText().toString();
                    LEAD_EMAIL=lead_email.getText().toString().trim();
                    LEAD_PHONE=lead_phone.getText().toString();
                    ORDER_TYPE =order_type.getText().toString();
                    LEAD_SOURCE_TYPE=select_lead_source.getText().toString();
                    BUSINESS_TYPE=business_type.getText().toString();
                    CUSTOMER_TYPE=Customer_type.getText().toString();


                    // The two validation paths are the same except for the city check. The city is
                    // required only when the chosen branch has cities, which is exactly when
                    // select_City is visible.
                    if(select_City.getVisibility()==View.VISIBLE) {

                        // Every clause is joined with &&, so this branch runs only when all fields
                        // are blank or still show their placeholders at once. For example, a typed
                        // address alone makes it false, and the per-field checks in the else
                        // branch run instead.
                        if(SUB_BRANCH.contentEquals("Select City")&&BRANCH_LOCATION.contentEquals("Select Branch")&&DESIGNATION.contentEquals("Select Designation")&&CUSTOMER_NAME.contentEquals("")&&LEAD_ADDRESS.contentEquals("")&&LEAD_CONTACT_PERSON_NAME.contentEquals("")&& !Patterns.EMAIL_ADDRESS.matcher(LEAD_EMAIL).matches()&&LEAD_PHONE.length()<10&& ORDER_TYPE.contains("Order Type")&&BUSINESS_TYPE.contains("Select Business")&&LEAD_SOURCE_TYPE.contains("Select Lead Source")&&CUSTOMER_TYPE.contains("Select Client Type")) {

                            Toast.makeText(getApplicationContext(), "All fields are mendatory", Toast.LENGTH_SHORT).show();

                            if(usetype.contains("Existing"))
                            {
                                autoCompleteTextView.startAnimation(animation);
                            }
                            else{
                                customer_name.startAnimation(animation);
                            }

                            branch_location.startAnimation(animation);
                            select_City.startAnimation(animation);
                            designation.startAnimation(animation);

                            select_lead_source.startAnimation(animation);
                            order_type.startAnimation(animation);
                            business_type.startAnimation(animation);
                            Customer_type.startAnimation(animation);

                            lead_address.startAnimation(animation);
                            lead_contact_person_name.startAnimation(animation);
                            lead_email.startAnimation(animation);
                            lead_phone.startAnimation(animation);

                        }
                        else {



                            // Each field is tested separately. Every failing field shakes and, for
                            // text fields, shows an inline error, so several problems can be
                            // flagged in one press.
                            if (ORDER_TYPE.contains("Order Type")) {

                                order_type.startAnimation(animation);
                            }

                            if (BUSINESS_TYPE.contains("Select Business")) {

                                business_type.startAnimation(animation);
                            }


                            if (LEAD_SOURCE_TYPE.contains("Select Lead Source")) {
                                select_lead_source.startAnimation(animation);
                            }
                            if (CUSTOMER_TYPE.contains("Select Client Type")) {
                                Customer_type.startAnimation(animation);
                            }
                            if (SUB_BRANCH.contains("Select City")) {
                                select_City.startAnimation(animation);
                            }
                            // Reads the button text directly. It holds the same value as
                            // BRANCH_LOCATION copied above, so the result matches.
                            if (branch_location.getText().toString().contentEquals("Select Branch")){
                                branch_location.startAnimation(animation);
                            }
                            if (DESIGNATION.contains("Select Designation")){
                                designation.startAnimation(animation);
                            }

                            if(usetype.contains("Existing")) {
                                if (CUSTOMER_NAME.contentEquals("")) {
                                    autoCompleteTextView.setError("Search customer");

                                    autoCompleteTextView.startAnimation(animation);
                                }
                            }
                            else{
                                if (CUSTOMER_NAME.contentEquals("")) {
                                    customer_name.setError("Enter customer name");

                                    customer_name.startAnimation(animation);
                                }
                            }
                            if (LEAD_ADDRESS.contentEquals("")) {
                                lead_address.setError("Enter address");
                                lead_address.startAnimation(animation);
                            }
                            if (LEAD_CONTACT_PERSON_NAME.contentEquals("")) {
                                lead_contact_person_name.setError("Enter contact person name");

                                lead_contact_person_name.startAnimation(animation);
                            }

                            // LEAD_EMAIL was trimmed when copied, so trailing spaces typed after
                            // an address do not make this match fail.
                            if (!Patterns.EMAIL_ADDRESS.matcher(LEAD_EMAIL).matches()) {
                                lead_email.setError("Invalid email");

                                lead_email.startAnimation(animation);
                            }


                            // Only the length is compared. A 9-character entry such as "987654321"
                            // is rejected, while anything of 10 characters or more is accepted.
                            if (LEAD_PHONE.length() < 10) {
                                lead_phone.setError("Invalid mobile number");

                                lead_phone.startAnimation(animation);
                            }
                        }


                        // Negation of every check above. Only when each field passes does the form
                        // copy values forward and switch pages; otherwise it stays on page one
                        // with the flags shown.
                        if(!SUB_BRANCH.contentEquals("Select City")&&!BRANCH_LOCATION.contentEquals("Select Branch")&&!DESIGNATION.contentEquals("Select Designation")&&!CUSTOMER_NAME.contentEquals("")&&!LEAD_ADDRESS.contentEquals("")&&!LEAD_CONTACT_PERSON_NAME.contentEquals("")&& Patterns.EMAIL_ADDRESS.matcher(LEAD_EMAIL).matches()&&LEAD_PHONE.length()>=10&& !ORDER_TYPE.contains("Order Type")&&!BUSINESS_TYPE.contains("Select Business")&&!LEAD_SOURCE_TYPE.contains("Select Lead Source")&&!CUSTOMER_TYPE.contains("Select Client Type")) {

                            // Pre-fills the installation fields on page two with the lead's
                            // contact details, so the first product line defaults to the lead's
                            // own address, contact person, email and phone.
                            installation_address.setText(LEAD_ADDRESS);
                            installation_name.setText(LEAD_CONTACT_PERSON_NAME);
                            installation_email.setText(LEAD_EMAIL);
                            installation_phone.setText(LEAD_PHONE);

                            // The keyboard is hidden only when an EditText has focus, since the
                            // focused view's window token is needed for the call.
                            if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
                                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            // Renaming the item flips the toggle, so the next press takes the
                            // "Previous" case.
                            item.setTitle("Previous");
                            viewSwitcher.showNext();
                        }
                    }
                    else {

                        // Same path as above but without the city check, used when the chosen
                        // branch has no cities or none has been loaded yet.
                        if(BRANCH_LOCATION.contentEquals("Select Branch")&&DESIGNATION.contentEquals("Select Designation")&&CUSTOMER_NAME.contentEquals("")&&LEAD_ADDRESS.contentEquals("")&&LEAD_CONTACT_PERSON_NAME.contentEquals("")&& !Patterns.EMAIL_ADDRESS.matcher(LEAD_EMAIL).matches()&&LEAD_PHONE.length()<10&& ORDER_TYPE.contains("Order Type")&&BUSINESS_TYPE.contains("Select Business")&&LEAD_SOURCE_TYPE.contains("Select Lead Source")&&CUSTOMER_TYPE.contains("Select Client Type")) {

                            Toast.makeText(getApplicationContext(), "All fields are mendatory", Toast.LENGTH_SHORT).show();

                            if(usetype.contains("Existing"))
                            {
                                autoCompleteTextView.startAnimation(animation);
                            }
                            else{
                                customer_name.startAnimation(animation);
                            }

                            branch_location.startAnimation(animation);
                            designation.startAnimation(animation);
                            customer_name.startAnimation(animation);
                            lead_address.startAnimation(animation);
                            lead_contact_person_name.startAnimation(animation);
                            lead_email.startAnimation(animation);
                            lead_phone.startAnimation(animation);

                            select_lead_source.startAnimation(animation);
                            order_type.startAnimation(animation);
                            business_type.startAnimation(animation);
                            Customer_type.startAnimation(animation);

                        }
                        else {

                            if (ORDER_TYPE.contains("Order Type")) {

                                order_type.startAnimation(animation);
                            }

                            if (BUSINESS_TYPE.contains("Select Business")) {

                                business_type.startAnimation(animation);
                            }


                            if (LEAD_SOURCE_TYPE.contains("Select Lead Source")) {
                                select_lead_source.startAnimation(animation);
                            }
                            if (CUSTOMER_TYPE.contains("Select Client Type")) {
                                Customer_type.startAnimation(animation);
                            }
                            if (BRANCH_LOCATION.contains("Select Branch")){
                                branch_location.startAnimation(animation);
                            }
                            if (DESIGNATION.contains("Select Designation")){
                                designation.startAnimation(animation);
                            }

                            if(usetype.contains("Existing")) {
                                if (CUSTOMER_NAME.contentEquals("")) {
                                    autoCompleteTextView.setError("Search customer");

                                    autoCompleteTextView.startAnimation(animation);
                                }
                            }
                            else{
                                if (CUSTOMER_NAME.contentEquals("")) {
                                    customer_name.setError("Enter customer name");

                                    customer_name.startAnimation(animation);
                                }
                            }
                            if (LEAD_ADDRESS.contentEquals("")) {
                                lead_address.setError("Enter address");
                                lead_address.startAnimation(animation);
                            }
                            if (LEAD_CONTACT_PERSON_NAME.contentEquals("")) {
                                lead_contact_person_name.setError("Enter contact person name");

                                lead_contact_person_name.startAnimation(animation);
                            }

                            if (!Patterns.EMAIL_ADDRESS.matcher(LEAD_EMAIL).matches()) {
                                lead_email.setError("Invalid email");

                                lead_email.startAnimation(animation);
                            }


                            if (LEAD_PHONE.length() < 10) {
                                lead_phone.setError("Invalid mobile number");

                                lead_phone.startAnimation(animation);
                            }
                        }


                        // Pass condition for the no-city path. It mirrors the checks above, minus
                        // the sub-branch clause.
                        if(!BRANCH_LOCATION.contentEquals("Select Branch")&&!DESIGNATION.contentEquals("Select Designation")&&!CUSTOMER_NAME.contentEquals("")&&!LEAD_ADDRESS.contentEquals("")&&!LEAD_CONTACT_PERSON_NAME.contentEquals("")&& Patterns.EMAIL_ADDRESS.matcher(LEAD_EMAIL).matches()&&LEAD_PHONE.length()>=10&& !ORDER_TYPE.contains("Order Type")&&!BUSINESS_TYPE.contains("Select Business")&&!LEAD_SOURCE_TYPE.contains("Select Lead Source")&&!CUSTOMER_TYPE.contains("Select Client Type")) {

                            installation_address.setText(LEAD_ADDRESS);
                            installation_name.setText(LEAD_CONTACT_PERSON_NAME);
                            installation_email.setText(LEAD_EMAIL);
                            installation_phone.setText(LEAD_PHONE);

                            if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
                                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                mgr.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            item.setTitle("Previous");
                            viewSwitcher.showNext();
                        }
                    }

                    break;
            }} else {
            // Any other menu item, such as the home button, is handled by the base activity.
            toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    /**
     * Dispatches on the id of the clicked view. Most cases show a dialog built earlier; "add more"
     * validates and appends a product line, and "create" submits the lead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.lead_location_branch:
                // The branch picker opens only for new customers. For an existing customer the
                // branch label and BRANCH_ID are filled by get_company_detail.
                if(!usetype.contains("Existing")){ branch_dialog.getListView().setSelection(-1);
                    branch_dialog.show();}


                break;


            case R.id.lead_sub_location:
                // sub_branch_dialog can be shown here safely only because select_City becomes
                // visible in the same handler that creates this dialog.
                sub_branch_dialog.getListView().setSelection(-1);
                sub_branch_dialog.show();
                break;
            case R.id.lead_select_designation:

                // Designations are read from the database on every click and shown through
                // AlertDialogManager. The choice comes back through onItemSelected with
                // DESIGNATION_DIALOG, which sets the label and DESIG_ID.
                ArrayList<DialogItemModel> desig = myConnection.designation_display();
                new AlertDialogManager(CreateLead.this, DESIGNATION_DIALOG, "Select Designation", desig, this);
                break;
            case R.id.button_lead_client_type:
                custoer_type_dialog.getListView().setSelection(-1);
                custoer_type_dialog.show();
                break;
            case R.id.button_lead_order_type:
                order_dialog.getListView().setSelection(-1);
                order_dialog.show();
                break;
            case R.id.button_lead_select_business:
                // Business types follow the same route as designations. Business_DIALOG is passed
                // so that onItemSelected fills BUSINESS_TYPE and BUSINESS_ID.
                ArrayList<DialogItemModel> business = myConnection.company_display();
                new AlertDialogManager(CreateLead.this, Business_DIALOG, "Select Designation", business, this);
                break;
            case R.id.button_select_lead_source:
                lead_source_dialog.getListView().setSelection(-1);
                lead_source_dialog.show();
                break;
            case R.id.lead_select_product:
                product_dialog.getListView().setSelection(-1);
                product_dialog.show();
                break;
            case R.id.lead_select_sub_product:
                sub_product_dialog.getListView().setSelection(-1);
                sub_product_dialog.show();
                break;
            case R.id.lead_installation_branch:
                installation_branch_dialog.getListView().setSelection(-1);
                installation_branch_dialog.show();
                break;
            case R.id.lead_sub_installation_location:
                installtion_sub_branch_dialog.getListView().setSelection(-1);
                installtion_sub_branch_dialog.show();
                break;
            // Validates the second page and appends one product line. Which fields are required
            // depends on whether the installation city button and the sub-product button are
            // visible, which gives four cases below.
            case R.id.add_more_lead_product:

                // Snapshot of the second page. INSTALLATION_EMAIL is trimmed so trailing spaces do
                // not fail the email pattern.
                SELECT_PRODUCT=select_product.getText().toString();
                SUB_PRODUCT= select_sub_product.getText().toString();
                INSTALLATION_BRANCH=installation_branch.getText().toString();
                INSTALLATION_SUB_BRANCH=select_city_installation.getText().toString();
                INSTALLATION_ADDRESS=installation_address.getText().toString();
                INSTALLATION_EMAIL=  installation_email.getText().toString().trim();
                INSTALLATIN_PHONE=  installation_phone.getText().toString();
                INSTALLATION_NAME= installation_name.getText().toString();

                // Case 1: both the installation city and the sub-product are required.
                if(select_city_installation.getVisibility()== View.VISIBLE&& select_sub_product.getVisibility()== View.VISIBLE){
                    // The toast and full shake happen only when every field is empty at once.
                    // Otherwise the individual checks below run.
                    if(INSTALLATION_SUB_BRANCH.contains("Select City")&&SUB_PRODUCT.contains("Select Product Name")&&SELECT_PRODUCT.contains("Select Product/Category")&&INSTALLATION_BRANCH.contains("Select Branch")&&INSTALLATIN_PHONE.length()<10&&INSTALLATION_ADDRESS.contentEquals("")&& !Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches()&&INSTALLATION_NAME.contentEquals("")){

                        Toast.makeText(getApplicationContext(),"All fields are mendatory",Toast.LENGTH_SHORT).show();
                        select_city_installation.startAnimation(animation);
                        select_sub_product.startAnimation(animation);
                        select_product.startAnimation(animation);
                        installation_branch.startAnimation(animation);
                        installation_address.startAnimation(animation);
                        installation_email.startAnimation(animation);
                        installation_name.startAnimation(animation);
                        installation_phone.startAnimation(animation);

                    }
                    else
                    {

                        // Each failing field is flagged on its own. The two selection buttons get
                        // a toast instead of an inline error.
                        if(INSTALLATION_SUB_BRANCH.contains("Select City"))
                        {
                            select_city_installation.setError("Select City");
                            select_city_installation.startAnimation(animation);
                        }

                        if(SUB_PRODUCT.contains("Select Product Name"))
                        {Toast.makeText(getApplicationContext(),"Select product",Toast.LENGTH_SHORT).show();
                            select_sub_product.startAnimation(animation);
                        }
                        if(SELECT_PRODUCT.contains("Select Product/Category"))
                        {Toast.makeText(getApplicationContext(),"Select product/category",Toast.LENGTH_SHORT).show();
                            select_product.startAnimation(animation);
                        }
                        if(INSTALLATION_BRANCH.contains("Select Branch"))
                        {
                            installation_branch.startAnimation(animation);
                        }
                        if(INSTALLATIN_PHONE.length()<10)
                        {
                            installation_phone.setError("invalid phone number");
                            installation_phone.startAnimation(animation);

                        }
                        if( !Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches())
                        {
                            installation_email.setError("Invalid emial");
                            installation_email.startAnimation(animation);
                        }
                        if(INSTALLATION_ADDRESS.contentEquals(""))
                        {
                            installation_address.setError("Enter Address");
                            installation_address.startAnimation(animation);
                        }
                        if(INSTALLATION_NAME.contentEquals(""))
                        {
                            installation_name.setError("Enter name");
                            installation_name.startAnimation(animation);
                        }

                        // All checks passed. The line is built from the snapshot plus the IDs
                        // stored by the product and branch dialogs.
                        if(!SUB_PRODUCT.contains("Select Product Name")&&!INSTALLATION_SUB_BRANCH.contains("Select City")&&!SELECT_PRODUCT.contains("Select Product/Category")&&!INSTALLATION_BRANCH.contains("Select Branch")&&INSTALLATIN_PHONE.length()>=10&&!INSTALLATION_ADDRESS.contentEquals("")&& Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches()&&!INSTALLATION_NAME.contentEquals(""))
                        {
                            // INS_BRANCH_ID holds the branch ID, or the city ID if a city was
                            // picked afterwards, since the city handler overwrites it. It is
                            // passed for both of the last two arguments.
                            DARListItem dar_List_Item = new DARListItem(INSTALLATION_NAME,INSTALLATION_ADDRESS,SELECT_PRODUCT,INSTALLATION_EMAIL,INSTALLATIN_PHONE,INSTALLATION_BRANCH,INSTALLATION_SUB_BRANCH,SUB_PRODUCT,SUB_PRODUCT_ID,PRODUCT_ID,INS_BRANCH_ID,INS_BRANCH_ID);
                            arrayList.add(dar_List_Item);

                            // A new adapter is created over the same list on every add, so the
                            // list view always shows the complete current list.
                            OMSAddedProductAdapter oms_Added_productAdapter=new OMSAddedProductAdapter(CreateLead.this, arrayList);
                            listView.setAdapter(oms_Added_productAdapter);

                            oms_Added_productAdapter.notifyDataSetChanged();
                            // Clears the installation inputs and resets the labels so the next
                            // line starts empty. The installation city button is hidden again
                            // until another branch is picked.
                            installation_address.setText("");
                            installation_branch.setText("Select Branch");
                            select_city_installation.setVisibility(View.GONE);
                            select_product.setText("Select Product/Category");
                            installation_email.setText("");
                            installation_name.setText("");
                            installation_phone.setText("");

                            // After an add the list has at least one entry, so in practice this
                            // shows the product block.
                            if(arrayList.size()>0){
                                linearLayout.setVisibility(View.VISIBLE);}
                            else
                            {
                                linearLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                }
                else if(select_city_installation.getVisibility()==View.GONE&& select_sub_product.getVisibility()== View.VISIBLE){
                    // Case 2: a sub-product is required but there is no installation city.
                    if(SUB_PRODUCT.contains("Select Product Name")&&SELECT_PRODUCT.contains("Select Product/Category")&&INSTALLATION_BRANCH.contains("Select Branch")&&INSTALLATIN_PHONE.length()<10&&INSTALLATION_ADDRESS.contentEquals("")&& !Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches()&&INSTALLATION_NAME.contentEquals("")){

                        Toast.makeText(getApplicationContext(),"All fields are mendatory",Toast.LENGTH_SHORT).show();
                        select_product.startAnimation(animation);
                        select_sub_product.startAnimation(animation);
                        installation_branch.startAnimation(animation);
                        installation_address.startAnimation(animation);
                        installation_email.startAnimation(animation);
                        installation_name.startAnimation(animation);
                        installation_phone.startAnimation(animation);

                    }
                    else
                    {

                        if(SELECT_PRODUCT.contains("Select Product/Category"))
                        {
                            Toast.makeText(getApplicationContext(),"Select Product/Category",Toast.LENGTH_SHORT).show();
                            select_product.startAnimation(animation);
                        }
                        if(SUB_PRODUCT.contains("Select Product Name"))
                        {Toast.makeText(getApplicationContext(),"Select product name",Toast.LENGTH_SHORT).show();
                            select_sub_product.startAnimation(animation);
                        }
                        if(INSTALLATION_BRANCH.contains("Select Branch"))
                        {
                            installation_branch.startAnimation(animation);
                        }
                        if(INSTALLATIN_PHONE.length()<10)
                        {
                            installation_phone.setError("invalid phone number");
                            installation_phone.startAnimation(animation);

                        }
                        if( !Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches())
                        {
                            installation_email.setError("Invalid emial");
                            installation_email.startAnimation(animation);
                        }
                        if(INSTALLATION_ADDRESS.contentEquals(""))
                        {
                            installation_address.setError("Enter Address");
                            installation_address.startAnimation(animation);
                        }
                        if(INSTALLATION_NAME.contentEquals(""))
                        {
                            installation_name.setError("Enter name");
                            installation_name.startAnimation(animation);
                        }

                        // Pass condition for case 2. On success the installation fields and the
                        // product label are reset, while the sub-product button keeps its state.
                        if(!SUB_PRODUCT.contains("Select Product Name")&&!SELECT_PRODUCT.contains("Select Product/Category")&&!INSTALLATION_BRANCH.contains("Select Branch")&&INSTALLATIN_PHONE.length()>=10&&!INSTALLATION_ADDRESS.contentEquals("")&& Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches()&&!INSTALLATION_NAME.contentEquals(""))
                        {
                            DARListItem dar_List_Item = new DARListItem(INSTALLATION_NAME,INSTALLATION_ADDRESS,SELECT_PRODUCT,INSTALLATION_EMAIL,INSTALLATIN_PHONE,INSTALLATION_BRANCH,INSTALLATION_SUB_BRANCH,SUB_PRODUCT,SUB_PRODUCT_ID,PRODUCT_ID,INS_BRANCH_ID,INS_BRANCH_ID);
                            arrayList.add(dar_List_Item);

                            OMSAddedProductAdapter oms_Added_productAdapter=new OMSAddedProductAdapter(CreateLead.this, arrayList);
                            listView.setAdapter(oms_Added_productAdapter);

                            oms_Added_productAdapter.notifyDataSetChanged();
                            installation_address.setText("");
                            installation_branch.setText("Select Branch");

                            select_product.setText("Select Product/Category");
                            installation_email.setText("");
                            installation_name.setText("");
                            installation_phone.setText("");

                            if(arrayList.size()>0){
                                linearLayout.setVisibility(View.VISIBLE);}
                            else
                            {
                                linearLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                }
                else if(select_city_installation.getVisibility()==View.VISIBLE&& select_sub_product.getVisibility()== View.GONE){
                    // Case 3: an installation city is required but the product has no
                    // sub-products.
                    if(INSTALLATION_SUB_BRANCH.contains("Select City")&&SELECT_PRODUCT.contains("Select Product/Category")&&INSTALLATION_BRANCH.contains("Select Branch")&&INSTALLATIN_PHONE.length()<10&&INSTALLATION_ADDRESS.contentEquals("")&& !Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches()&&INSTALLATION_NAME.contentEquals("")){

                        Toast.makeText(getApplicationContext(),"All fields are mendatory",Toast.LENGTH_SHORT).show();
                        select_city_installation.startAnimation(animation);
                        select_product.startAnimation(animation);
                        installation_branch.startAnimation(animation);
                        installation_address.startAnimation(animation);
                        installation_email.startAnimation(animation);
                        installation_name.startAnimation(animation);
                        installation_phone.startAnimation(animation);

                    }
                    else
                    {

                        if(INSTALLATION_SUB_BRANCH.contains("Select City"))
                        {
                            select_city_installation.setError("Select City");
                            select_city_installation.startAnimation(animation);
                        }
                        if(SELECT_PRODUCT.contains("Select Product/Category"))
                        {Toast.makeText(getApplicationContext(),"Select product/category",Toast.LENGTH_SHORT).show();
                            select_product.startAnimation(animation);
                        }
                        if(INSTALLATION_BRANCH.contains("Select Branch"))
                        {
                            installation_branch.startAnimation(animation);
                        }
                        if(INSTALLATIN_PHONE.length()<10)
                        {
                            installation_phone.setError("invalid phone number");
                            installation_phone.startAnimation(animation);

                        }
                        if( !Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches())
                        {
                            installation_email.setError("Invalid emial");
                            installation_email.startAnimation(animation);
                        }
                        if(INSTALLATION_ADDRESS.contentEquals(""))
                        {
                            installation_address.setError("Enter Address");
                            installation_address.startAnimation(animation);
                        }
                        if(INSTALLATION_NAME.contentEquals(""))
                        {
                            installation_name.setError("Enter name");
                            installation_name.startAnimation(animation);
                        }

                        // Pass condition for case 3. On success both the city and sub-product
                        // buttons are hidden and the sub-product label is reset to its
                        // placeholder.
                        if(!INSTALLATION_SUB_BRANCH.contains("Select City")&&!SELECT_PRODUCT.contains("Select Product/Category")&&!INSTALLATION_BRANCH.contains("Select Branch")&&INSTALLATIN_PHONE.length()>=10&&!INSTALLATION_ADDRESS.contentEquals("")&& Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches()&&!INSTALLATION_NAME.contentEquals(""))
                        {
                            DARListItem dar_List_Item = new DARListItem(INSTALLATION_NAME,INSTALLATION_ADDRESS,SELECT_PRODUCT,INSTALLATION_EMAIL,INSTALLATIN_PHONE,INSTALLATION_BRANCH,INSTALLATION_SUB_BRANCH,SUB_PRODUCT,SUB_PRODUCT_ID,PRODUCT_ID,INS_BRANCH_ID,INS_BRANCH_ID);
                            arrayList.add(dar_List_Item);

                            OMSAddedProductAdapter oms_Added_productAdapter=new OMSAddedProductAdapter(CreateLead.this, arrayList);
                            listView.setAdapter(oms_Added_productAdapter);

                            oms_Added_productAdapter.notifyDataSetChanged();
                            installation_address.setText("");
                            installation_branch.setText("Select Branch");
                            select_city_installation.setVisibility(View.GONE);
                            select_product.setText("Select Product/Category");
                            select_sub_product.setText("Select Product Name");
                            select_sub_product.setVisibility(View.GONE);
                            installation_email.setText("");
                            installation_name.setText("");
                            installation_phone.setText("");

                            if(arrayList.size()>0){
                                linearLayout.setVisibility(View.VISIBLE);}
                            else
                            {
                                linearLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                }
                else if(select_city_installation.getVisibility()==View.GONE&& select_sub_product.getVisibility()== View.GONE){
                    // Case 4: neither a city nor a sub-product is required.
                    if(SELECT_PRODUCT.contains("Select Product/Category")&&INSTALLATION_BRANCH.contains("Select Branch")&&INSTALLATIN_PHONE.length()<10&&INSTALLATION_ADDRESS.contentEquals("")&& !Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches()&&INSTALLATION_NAME.contentEquals("")){

                        Toast.makeText(getApplicationContext(),"All fields are mendatory",Toast.LENGTH_SHORT).show();
                        select_product.startAnimation(animation);
                        installation_branch.startAnimation(animation);
                        installation_address.startAnimation(animation);
                        installation_email.startAnimation(animation);
                        installation_name.startAnimation(animation);
                        installation_phone.startAnimation(animation);

                    }
                    else
                    {

                        if(SELECT_PRODUCT.contains("Select Product/Category"))
                        {Toast.makeText(getApplicationContext(),"Select product/category",Toast.LENGTH_SHORT).show();
                            select_product.startAnimation(animation);
                        }
                        if(INSTALLATION_BRANCH.contains("Select Branch"))
                        {
                            installation_branch.startAnimation(animation);
                        }
                        if(INSTALLATIN_PHONE.length()<10)
                        {
                            installation_phone.setError("invalid phone number");
                            installation_phone.startAnimation(animation);

                        }
                        if( !Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches())
                        {
                            installation_email.setError("Invalid emial");
                            installation_email.startAnimation(animation);
                        }
                        if(INSTALLATION_ADDRESS.contentEquals(""))
                        {
                            installation_address.setError("Enter Address");
                            installation_address.startAnimation(animation);
                        }
                        if(INSTALLATION_NAME.contentEquals(""))
                        {
                            installation_name.setError("Enter name");
                            installation_name.startAnimation(animation);
                        }

                        // Pass condition for case 4. On success the installation fields are
                        // cleared and the sub-product button is hidden.
                        if(!SELECT_PRODUCT.contains("Select Product/Category")&&!INSTALLATION_BRANCH.contains("Select Branch")&&INSTALLATIN_PHONE.length()>=10&&!INSTALLATION_ADDRESS.contentEquals("")&& Patterns.EMAIL_ADDRESS.matcher(INSTALLATION_EMAIL).matches()&&!INSTALLATION_NAME.contentEquals(""))
                        {
                            DARListItem dar_List_Item = new DARListItem(INSTALLATION_NAME,INSTALLATION_ADDRESS,SELECT_PRODUCT,INSTALLATION_EMAIL,INSTALLATIN_PHONE,INSTALLATION_BRANCH,INSTALLATION_SUB_BRANCH,SUB_PRODUCT,SUB_PRODUCT_ID,PRODUCT_ID,INS_BRANCH_ID,INS_BRANCH_ID);
                            arrayList.add(dar_List_Item);

                            OMSAddedProductAdapter oms_Added_productAdapter=new OMSAddedProductAdapter(CreateLead.this, arrayList);
                            listView.setAdapter(oms_Added_productAdapter);

                            oms_Added_productAdapter.notifyDataSetChanged();
                            installation_address.setText("");
                            installation_branch.setText("Select Branch");

                            select_sub_product.setVisibility(View.GONE);
                            installation_email.setText("");
                            installation_name.setText("");
                            installation_phone.setText("");

                            if(arrayList.size()>0){
                                linearLayout.setVisibility(View.VISIBLE);}
                            else
                            {
                                linearLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                }



                break;
            // Submits the lead. Page one was validated when Next was pressed, so this step only
            // checks that at least one product line exists.
            case R.id.lead_button_create:

                if(arrayList.size()>0){

                    new Create_lead_task(CreateLead.this).execute();

                }
                else {

                    // With an empty product list the request is not started; a dialog points the
                    // user to the add-to-list action instead.
                    AlertDialog resonsenull = new AlertDialog.Builder(CreateLead.this)

                            .setMessage("Product list empty ,Click on ADD TO  LIST to add product in list")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    dialog.dismiss();

                                }
                            })

                            .setCancelable(false)

                            .create();
                    resonsenull.show();
                }


                break;
        }
    }



    /**
     * Builds the single-choice dialogs from the arrays loaded in onCreate. Each click handler
     * writes the label to its button, stores the name and ID in fields, and dismisses. The -1
     * means no row starts checked.
     */
    public void dialog()
    {
        // On a pick, the label, BUSINESS_TYPE and BUSINESS_ID are all taken from the same clicked
        // index.
        business_dialog =new AlertDialog.Builder(CreateLead.this).setTitle("Select Business").setSingleChoiceItems(business_name, -1, new DialogInterface.OnClickListener(){



            @Override
            public void onClick(DialogInterface dialogueInterface, int i) {

                business_type.setText(business_name[i]);
                BUSINESS_TYPE=business_name[i];
                BUSINESS_ID=business_id[i];
                business_dialog.dismiss();

            }
        }).create();



        // Stores the lead source name for validation and its ID for the request; both come from
        // the clicked index.
        lead_source_dialog =new AlertDialog.Builder(CreateLead.this).setTitle("Select Lead source").setSingleChoiceItems(lead_source_name, -1, new DialogInterface.OnClickListener(){



            @Override
            public void onClick(DialogInterface dialogueInterface, int i) {

                select_lead_source.setText(lead_source_name[i]);
                LEAD_SOURCE_TYPE=lead_source_name[i];
                LEAD_SOURCE_ID=lead_source_id[i];
                lead_source_dialog.dismiss();

            }
        }).create();



        // Order types come from the fixed array in this class rather than from the database.
        order_dialog =new AlertDialog.Builder(CreateLead.this).setTitle("Select Order Type").setSingleChoiceItems(order_type_array, -1, new DialogInterface.OnClickListener(){



            @Override
            public void onClick(DialogInterface dialogueInterface, int i) {

                order_type.setText(order_type_array[i]);
                ORDER_TYPE= order_type.getText().toString();
                // Maps position to ID: "New Order" (0) sends "3", "Free Demo" (1) sends "1", "Paid
                // Demo" (2) sends "2", and "Complementary" (3) sends "4".
                if(i==0)
                {
                    ORDER_TYPE_ID="3";

                }
                else if(i==1)
                {
                    ORDER_TYPE_ID="1";
                }

                else if(i==2)
                {
                    ORDER_TYPE_ID="2";
                }
                else if(i==3)
                {
                    ORDER_TYPE_ID="4";
                }

                order_dialog.dismiss();

            }
        }).create();



        // Stores the client type label and its ID from the table loaded in onCreate.
        custoer_type_dialog =new AlertDialog.Builder(CreateLead.this).setTitle("Select Client Type").setSingleChoiceItems(customer_type_name, -1, new DialogInterface.OnClickListener(){



            @Override
            public void onClick(DialogInterface dialogueInterface, int i) {

                Customer_type.setText(customer_type_name[i]);
                CUSTOMER_TYPE=customer_type_name[i];
                CUSTOMER_TYPE_ID=customer_type_id[i];
                custoer_type_dialog.dismiss();

            }
        }).create();


        // Picking a product also decides whether a sub-product must be chosen and rebuilds the
        // sub-product dialog for that product.
        product_dialog= new AlertDialog.Builder(CreateLead.this).setTitle("Select Product/Category").setSingleChoiceItems(product_name,
                -1, new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int i) {

                        select_product.setText(product_name[i]);
                        PRODUCT_ID=product_id[i];
                        SELECT_PRODUCT=product_name[i];
                        // Clears any sub-product ID left from an earlier product, so a line added
                        // without a sub-product sends an empty value (see the null check in
                        // Create_lead_task).
                        SUB_PRODUCT_ID=null;
                        product_dialog.dismiss();
                        if(!PRODUCT_ID.contentEquals(""))
                        {
                            // Counts the sub-product rows whose parent ID equals the chosen
                            // product's ID; that count both sizes the arrays and decides whether
                            // the button is shown.
                            SqlCityment = sqDatabase.compileStatement("select count (*) from sub_productbracnet_table where sub_productbracnet_parentID="+PRODUCT_ID);
                            count = SqlCityment.simpleQueryForString();
                            num_of_rows = Integer.valueOf(count);
                            // The label is reset to its placeholder either way. That placeholder
                            // is the text the add-line validation looks for.
                            if(num_of_rows>0)
                            {
                                select_sub_product.setText("Select Product Name");
                                select_sub_product.setVisibility(View.VISIBLE);
                            }
                            else{
                                select_sub_product.setText("Select Product Name");
                                select_sub_product.setVisibility(View.GONE);
                            }

                            sub_product_id= new String[num_of_rows];
                            sub_product_name= new String[num_of_rows];
                            // Sub-product rows carry the name in column 0 and the ID in column 1.
                            String [] [] sub_product=myConnection.displaydta_subproductbracnet(PRODUCT_ID);
                            for (int l=0; l<num_of_rows; l++) {
                                sub_product_name[l] = sub_product[l][0];
                                sub_product_id[l] = sub_product[l][1];

                            }

                            // Rebuilt on every product pick so it lists only the current product's
                            // sub-products. With zero rows it is empty but stays unreachable,
                            // because its button is hidden.
                            sub_product_dialog=new AlertDialog.Builder(CreateLead.this).setTitle("Select Product Name").setSingleChoiceItems(sub_product_name, -1, new DialogInterface.OnClickListener(){



                                @Override
                                public void onClick(DialogInterface dialogueInterface, int i) {

                                    select_sub_product.setText(sub_product_name[i]);
                                    // Only the ID is stored here. The name is read back from the
                                    // button text when a line is added.
                                    SUB_PRODUCT_ID=sub_product_id[i];

                                    sub_product_dialog.dismiss();

                                }
                            }).create();



                        }


                    }
                }).create();



        designation_dialog =new AlertDialog.Builder(CreateLead.this).setTitle("Select Designation").setSingleChoiceItems(designation_name, -1, new DialogInterface.OnClickListener(){



            @Override
            public void onClick(DialogInterface dialogueInterface, int i) {

                designation.setText(designation_name[i]);
                DESIGNATION=designation.getText().toString();
                DESIG_ID=designation_id[i];


                designation_dialog.dismiss();

            }
        }).create();


        // Lead branch picker. It stores BRANCH_ID and, when the branch has child rows, shows the
        // city button and creates its dialog.
        branch_dialog =new AlertDialog.Builder(CreateLead.this).setTitle("Select Branch").setSingleChoiceItems(branch_name, -1, new DialogInterface.OnClickListener(){



            @Override
            public void onClick(DialogInterface dialogueInterface, int i) {

                branch_location.setText(branch_name[i]);
                BRANCH_ID= branch_id[i];
                branch_dialog.dismiss();
                // An empty branch ID skips the city lookup, leaving the city button and its dialog
                // as they were.
                if (!BRANCH_ID.contentEquals("")) {
                    SqlCityment = sqDatabase.compileStatement("select count (*) from Branch_table where Branch_parent_id=" + BRANCH_ID);
                    count = SqlCityment.simpleQueryForString();
                    num_of_rows = Integer.valueOf(count);
                    // Example: a branch with three child rows shows the button labeled "Select
                    // City", which the Next check then treats as required until a city is picked.
                    if (num_of_rows > 0) {
                        select_City.setText("Select City");
                        select_City.setVisibility(View.VISIBLE);
                    } else {
                        select_City.setText("Select City");
                        select_City.setVisibility(View.GONE);
                    }
                    sub_branch_name = new String[num_of_rows];
                    sub_branch_id = new String[num_of_rows];

                    // City rows come back with the name in column 0 and the ID in column 1,
                    // matching the branch layout.
                    String[][] sub_branch = myConnection.displaydta_sub_branch(BRANCH_ID);

                    for (int k = 0; k < num_of_rows; k++) {
                        sub_branch_name[k] = sub_branch[k][0];
                        sub_branch_id[k] = sub_branch[k][1];
                    }
                    sub_branch_dialog = new AlertDialog.Builder(CreateLead.this).setTitle("Select City").setSingleChoiceItems(sub_branch_name, -1, new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialogueInterface, int i) {

                            select_City.setText(sub_branch_name[i]);
                            // Create_lead_task sends SUB_BRANCH_ID instead of BRANCH_ID whenever
                            // the city button is visible.
                            SUB_BRANCH_ID = sub_branch_id[i];
                            sub_branch_dialog.dismiss();

                        }
                    }).create();
                }
            }
        }).create();



        // Installation branch picker. It reuses the lead's branch arrays but writes only to
        // INS_BRANCH_ID and the installation city button.
        installation_branch_dialog =new AlertDialog.Builder(CreateLead.this).setTitle("Select Branch").setSingleChoiceItems(branch_name, -1, new DialogInterface.OnClickListener(){



            @Override
            public void onClick(DialogInterface dialogueInterface, int i) {

                installation_branch.setText(branch_name[i]);
                INS_BRANCH_ID= branch_id[i];
                branch_dialog.dismiss();
                if (!INS_BRANCH_ID.contentEquals("")) {
                    // Counts the child rows of the chosen installation branch to decide whether an
                    // installation city must be picked.
                    SqlCityment = sqDatabase.compileStatement("select count (*) from Branch_table where Branch_parent_id=" + INS_BRANCH_ID);
                    count = SqlCityment.simpleQueryForString();
                    num_of_rows = Integer.valueOf(count);
                    installation_branch_dialog.dismiss();
                    if (num_of_rows > 0) {
                        select_city_installation.setText("Select City");
                        select_city_installation.setVisibility(View.VISIBLE);
                    } else {
                        select_city_installation.setText("Select City");
                        select_city_installation.setVisibility(View.GONE);
                    }
                    // Its own arrays: the lead branch's city dialog keeps reading the fields.
                    final String[] sub_branch_name = new String[num_of_rows];
                    final String[] sub_branch_id = new String[num_of_rows];

                    String[][] sub_branch = myConnection.displaydta_sub_branch(INS_BRANCH_ID);

                    for (int k = 0; k < num_of_rows; k++) {
                        sub_branch_name[k] = sub_branch[k][0];
                        sub_branch_id[k] = sub_branch[k][1];
                    }
                    installtion_sub_branch_dialog = new AlertDialog.Builder(CreateLead.this).setTitle("Select City").setSingleChoiceItems(sub_branch_name, -1, new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialogueInterface, int i) {

                            select_city_installation.setText(sub_branch_name[i]);
                            // Overwrites the branch ID with the city ID. Example: picking branch
                            // "5" and then its city "17" leaves INS_BRANCH_ID as "17", and the
                            // next product line stores "17".
                            INS_BRANCH_ID = sub_branch_id[i];
                            installtion_sub_branch_dialog.dismiss();

                        }
                    }).create();
                }
            }
        }).create();

    }

    /**
     * Posts the lead and its product lines in the background. onPreExecute shows a blocking
     * progress dialog, doInBackground builds and sends the form, and onPostExecute reads the
     * shared response field. Each retry creates a new instance because an AsyncTask can run only
     * once.
     */
    class Create_lead_task extends AsyncTask<Void, Void, Void> {

        Activity activity;
        Dialog dialog;

        public Create_lead_task(Activity activity) {
            this.activity=activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A title-less dialog with a transparent background and an inflated progress layout.
            // It cannot be cancelled, so the form is locked until onPostExecute dismisses it.
            dialog = new Dialog(CreateLead.this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                    (android.graphics.Color.TRANSPARENT));
            @SuppressLint("InflateParams")LinearLayout dialogView=(LinearLayout)getLayoutInflater()
                    .inflate(R.layout.dialog_progress,null);
            dialog.setContentView(dialogView);
            ProgressBar bar= (ProgressBar) dialogView.findViewById(R.id.progress_dialog);

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);

        }

        /**
         * Each value is Base64 encoded before it is added as a form field. Any exception,
         * including an unset field, ends the attempt and leaves response null.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            // Fields that apply only to one mode keep these empty defaults when they are not set
            // below.
            String login_base64 ="",gcm_ase64 ="",customer_name_base64 ="",customer_type_base64 ="", order_base64 ="",existing_service_base64 ="",exist_cust_base64 ="",branch_base64 ="",contact_base64 ="",addons_base64 ="",desig_base64 ="",email_base64 ="",phone_base64 ="",address_base64 ="",customer_ID_base64 ="",business_base64 ="",lead_sorce_base64 ="";

            String inst_contact_person_name_base64 ="",inst_address_base64 ="",product_ase64 ="",sub_product_base64 ="",inst_branch_base64 ="",inst_email_base64 ="",inst_contact_no_base64 ="";
            HttpClient httpClient = new DefaultHttpClient();
            // Cleared first so a reply left by an earlier request, from either task, cannot be
            // taken for this one's.
            response = null;
            try {



                // getBytes() without an argument uses the platform default charset, which on
                // Android is UTF-8; get_company_detail names UTF-8 explicitly.
                login_base64 = Base64.encode(login_id.getBytes());
                gcm_ase64 = Base64.encode(gcm_id.getBytes());


                // An existing customer sends "2" as customer_type and a new one sends "1".
                if(usetype.contains("Existing"))

                {
                    customer_type_base64 = Base64.encode("2".getBytes());
                }
                else
                {
                    customer_type_base64 = Base64.encode("1".getBytes());
                }
                if(usetype.contains("Existing")) {
                    // Existing_service_ID and user_id are set only after a customer is chosen from
                    // the autocomplete and get_company_detail succeeds. Without them getBytes
                    // throws here and no request is sent.
                    existing_service_base64 = Base64.encode(Existing_service_ID.getBytes());
                    exist_cust_base64 = Base64.encode(user_id.getBytes());//USER ID
                }
                customer_name_base64 = Base64.encode(CUSTOMER_NAME.getBytes());
                // Sends the city ID when the city button is visible, otherwise the branch ID. This
                // matches which of the two the Next validation required.
                if(select_City.getVisibility()==View.VISIBLE)
                {
                    branch_base64 = Base64.encode(SUB_BRANCH_ID.getBytes());
                }
                else
                {
                    branch_base64 = Base64.encode(BRANCH_ID.getBytes());
                }






                contact_base64 = Base64.encode(LEAD_CONTACT_PERSON_NAME.getBytes());
                addons_base64 = Base64.encode(ADD_ONS.getBytes());
                // DESIG_ID comes from onItemSelected. The Next check requires a designation label,
                // and that label is only changed from its placeholder together with this ID.
                desig_base64 = Base64.encode(DESIG_ID.getBytes());
                email_base64 = Base64.encode(LEAD_EMAIL.getBytes());
                phone_base64 = Base64.encode(LEAD_PHONE.getBytes());

                address_base64 = Base64.encode(LEAD_ADDRESS.getBytes());
                customer_ID_base64= Base64.encode(CUSTOMER_TYPE_ID.getBytes());
                // ORDER_TYPE_ID is set only by order_dialog, using the position-to-ID mapping
                // there.
                order_base64=Base64.encode(ORDER_TYPE_ID.getBytes());

                business_base64= Base64.encode(BUSINESS_ID.getBytes());
                lead_sorce_base64= Base64.encode(LEAD_SOURCE_ID.getBytes());
                HttpPost httpPost;
                // An empty url preference selects the address from string resources; any other
                // value selects the fixed address below.
                if(url.contentEquals("")){

                    httpPost = new HttpPost(getResources().getString(R.string.oms_create_lead));}
                else {

                    httpPost = new HttpPost("http://oms-server.example/smart_oms/oms/smart_oms_app/create_lead.php?");

                }
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("emp_login_id",login_base64));
                nameValuePairs.add(new BasicNameValuePair("gcm_id",gcm_ase64));
                nameValuePairs.add(new BasicNameValuePair("customer_type",customer_type_base64));
                nameValuePairs.add(new BasicNameValuePair("order_type",order_base64));
                nameValuePairs.add(new BasicNameValuePair("customer_name",customer_name_base64));
                // The key is always sent; new customers send it with an empty value.
                if(usetype.contains("Existing"))
                {
                    nameValuePairs.add(new BasicNameValuePair("existing_cust_id",exist_cust_base64));
                }
                else{
                    nameValuePairs.add(new BasicNameValuePair("existing_cust_id",""));
                }
                nameValuePairs.add(new BasicNameValuePair("add_ons",addons_base64));
                nameValuePairs.add(new BasicNameValuePair("source_name",lead_sorce_base64));
                nameValuePairs.add(new BasicNameValuePair("business_id",business_base64));
                nameValuePairs.add(new BasicNameValuePair("client_type_id",customer_ID_base64));
                nameValuePairs.add(new BasicNameValuePair("cont_name",contact_base64));
                nameValuePairs.add(new BasicNameValuePair("cont_address",address_base64));
                nameValuePairs.add(new BasicNameValuePair("cont_email",email_base64));
                nameValuePairs.add(new BasicNameValuePair("cont_designation_id",desig_base64));
                nameValuePairs.add(new BasicNameValuePair("cont_mobile",phone_base64));
                nameValuePairs.add(new BasicNameValuePair("cont_branch_id",branch_base64));
                // Sent as a fixed value that is already in Base64 form, rather than encoded here
                // like the other fields.
                nameValuePairs.add(new BasicNameValuePair("cr_id","MQ=="));
                // Existing customers also send company fields. They reuse the contact values: the
                // phone number fills both comp_mobile and comp_phone, and the branch or city ID
                // fills comp_location.
                if(usetype.contains("Existing")){
                    nameValuePairs.add(new BasicNameValuePair("comp_name",contact_base64));
                    nameValuePairs.add(new BasicNameValuePair("comp_email",email_base64));
                    nameValuePairs.add(new BasicNameValuePair("comp_address",address_base64));
                    nameValuePairs.add(new BasicNameValuePair("comp_mobile",phone_base64));
                    nameValuePairs.add(new BasicNameValuePair("comp_phone",phone_base64));
                    nameValuePairs.add(new BasicNameValuePair("comp_location",branch_base64));
                    nameValuePairs.add(new BasicNameValuePair("exists_service_id",existing_service_base64));


                }
                // One set of ins_* and product fields per line of the product list, as PHP arrays.
                for (DARListItem line : arrayList)
                {
                    inst_contact_person_name_base64 = Base64.encode(line.getContacted_person().getBytes());
                    inst_address_base64 = Base64.encode(line.getCurrentAddress().getBytes());
                    product_ase64 = Base64.encode(line.getProduct_ID().getBytes());
                    // A line added without a sub-product carries a null ID, which is sent as the
                    // encoding of an empty string.
                    if(line.getSubProduct_ID()==null)
                    {
                        sub_product_base64 = Base64.encode("".getBytes());
                    }
                    else{
                        sub_product_base64 = Base64.encode(line.getSubProduct_ID().getBytes());}

                    // A line whose city label still reads "Select City" sends its branch ID; any
                    // other label means a city was picked, and its ID is sent.
                    if(line.getSubBranch().contentEquals("Select City"))
                    {inst_branch_base64= Base64.encode(line.getBranch_ID().getBytes());}
                    else
                    {inst_branch_base64= Base64.encode(line.getSubBranch_ID().getBytes());}

                    inst_email_base64 = Base64.encode(line.getEmail().getBytes());
                    inst_contact_no_base64 = Base64.encode(line.getPhone().getBytes());
                    // Keys repeat once per line. With two lines, for example, catagory_auto_id[]
                    // appears twice, first with line one's value and then with line two's, and the
                    // other ins_* keys follow the same order.
                    nameValuePairs.add(new BasicNameValuePair("catagory_auto_id[]",product_ase64));
                    nameValuePairs.add(new BasicNameValuePair("product_auto_id[]",sub_product_base64));
                    nameValuePairs.add(new BasicNameValuePair("ins_name[]",inst_contact_person_name_base64));
                    nameValuePairs.add(new BasicNameValuePair("ins_mobile[]",inst_contact_no_base64));
                    nameValuePairs.add(new BasicNameValuePair("ins_email[]",inst_email_base64));
                    nameValuePairs.add(new BasicNameValuePair("ins_address[]",inst_address_base64));
                    nameValuePairs.add(new BasicNameValuePair("ins_branch_id[]",inst_branch_base64));
                }
                // Sent once with an empty value, after all per-line fields.
                nameValuePairs.add(new BasicNameValuePair("ins_designation_id",""));
                // The pairs are form-URL-encoded into the POST body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();

                //Reading response message....
                response = BufferReaderMaker.readContentFromIS(is);

            } catch (ConnectTimeoutException e) {


            }catch ( UnknownHostException e) {

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread once the request has ended. It closes the progress dialog, then
         * branches on whether response is null and on the shape of the JSON.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.cancel();
            try
            {
                if (response != null)
                {
                    // nextValue parses only the first value, to find out whether the reply is an
                    // object before it is parsed in full.
                    Object json = new JSONTokener(response).nextValue();
                    if(json instanceof JSONObject)
                    {
                        JSONObject jsonObject=new JSONObject(response);
                        String message=jsonObject.optString("msg");
                        String lead_no_ =jsonObject.optString("lead_number");
                        // Only "msg" equal to "success" counts as created; the "lead_number" value
                        // is shown to the user in the confirmation.
                        if(message.contentEquals("success"))
                        {

                            AlertDialog.Builder response_dialog= new AlertDialog.Builder(CreateLead.this);
                            response_dialog.setMessage("Lead created. Lead no. "+lead_no_);
                            response_dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Closes this form and opens the lead list with a custom
                                    // transition. It runs only when the user presses Ok, so the
                                    // lead number stays visible until then.
                                    finish();

                                    Intent intent = new Intent(CreateLead.this, AllLeads.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.zoom_in, R.anim.right_out);



                                }
                            });
                            AlertDialog create_dialog=response_dialog.create();
                            create_dialog.show();

                        }



                    }

                    else{

                        // A reply that is not a JSON object, such as an array or a bare string,
                        // shows the retry dialog.
                        AlertDialog resonsenull = new AlertDialog.Builder(CreateLead.this)

                                .setMessage("Error while Creating lead.Try again later ")
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                        // Retry starts a new task with the same field values,
                                        // because a finished AsyncTask cannot be executed again.
                                        new Create_lead_task(CreateLead.this).execute();

                                    }
                                })
                                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();

                                    }
                                }).setCancelable(false)

                                .create();
                        resonsenull.show();
                    }

                }
                else{
                    // no reply: the request failed or a field could not be sent
                    new AlertDialog.Builder(CreateLead.this)
                            .setMessage("Error while Creating lead.Try again later ")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Same retry path as the non-object case: a fresh task resends
                                    // the current form.
                                    new Create_lead_task(CreateLead.this).execute();
                                }
                            })
                            .setNegativeButton("Exit", null).setCancelable(false)
                            .create().show();
                }


            }catch (Exception e)
            {

            }

        }

    }


    /**
     * Called when a customer is chosen from the autocomplete. The clicked position indexes the
     * user ID list held by MyApplication, and that ID drives the company detail lookup.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // The position is used directly as the list index, so the list must be in the same order
        // as the suggestions shown.
        String aa_data=MyApplication.getInstance().getUserID().get(arg2);

        if (aa_data != null)
        {

            try
            {
                user_id=aa_data;
                // Stores user_id first, because both get_company_detail and Create_lead_task read
                // that field.
                new get_company_detail(CreateLead.this).execute();


            } catch ( Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Required by AdapterView.OnItemSelectedListener. Selection changes need no action; choices
     * are handled in onItemClick.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


    }

    /**
     * Hides the keyboard when the autocomplete loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

        // hiding virtual keyboard manually
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromInputMethod(autoCompleteTextView.getApplicationWindowToken(), 0);

    }

    /**
     * DialogCallBack handler for the AlertDialogManager pickers. type_No is the number passed when
     * the dialog was opened, so DESIGNATION_DIALOG fills the designation fields and
     * Business_DIALOG fills the business fields.
     */
    @Override
    public void onItemSelected(int type_No,String item_id,String item_Name) {
        switch (type_No){
            case DESIGNATION_DIALOG:
                designation.setText(item_Name);
                DESIGNATION=designation.getText().toString();
                DESIG_ID=item_id;
               break;
                case Business_DIALOG:
                business_type.setText(item_Name);
                BUSINESS_TYPE=item_Name;
                BUSINESS_ID=item_id;
                break;
        }
    }

    /**
     * Loads an existing customer's details and fills the first page. It shares the response field
     * with Create_lead_task, and it sets BRANCH_ID and Existing_service_ID, which the lead request
     * sends later.
     */
    class get_company_detail extends AsyncTask<Void, Void, Void>
    {
        Activity activity;

        ProgressDialog progressDialog;
        public get_company_detail(Activity activity1)
        {
            this.activity=activity1;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // A spinner dialog that cannot be cancelled; onPostExecute dismisses it on every path.
            progressDialog=new ProgressDialog(CreateLead.this);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait..");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {

            // Reset so that a failed request is seen as null, not as a reply left over from an
            // earlier call.
            response = null;
            try
            {
                HttpClient httpClient = new DefaultHttpClient();
                // Each value is encoded from explicit UTF-8 bytes before Base64.
                String login_base64 = Base64.encode(login_id.getBytes("UTF-8"));
                String gcm_base64 = Base64.encode(gcm_id.getBytes("UTF-8"));
                String userid_base64=Base64.encode(user_id.getBytes("UTF-8"));

                HttpPost httpPost;
                // Chooses the address the same way as Create_lead_task: an empty url preference
                // uses the string resource.
                if(url.contentEquals("")){
                    httpPost = new HttpPost(getResources().getString(R.string.oms_createlead_selectcustomer_detail));}
                else {
                    httpPost = new HttpPost("http://oms-server.example/smart_oms/oms/smart_oms_app/select_cust_detail.php");}
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("emp_login_id",login_base64));
                nameValuePairs.add(new BasicNameValuePair("gcm_id",gcm_base64));
                nameValuePairs.add(new BasicNameValuePair("existing_cust_id",userid_base64));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);

                StatusLine statusLine = httpResponse.getStatusLine();
                // The body is kept only for a 200 status; any other status leaves response null,
                // which leads to the connectivity dialog.
                if(statusLine.getStatusCode() == HttpStatus.SC_OK)
                {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    response = EntityUtils.toString(httpEntity);
                }else{
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (response != null)
            {
                try {
                    Object json = new JSONTokener(response).nextValue();
                    // The reply is expected to be a JSON array of customer objects; anything else
                    // shows the retry dialog.
                    if(json instanceof JSONArray)
                    {
                        JSONArray jsonArray=new JSONArray(response);

                        // Every entry writes the same fields, so when several are returned the
                        // values of the last entry are the ones that remain.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);

                            String customer_location=jsonObject.getString("customer_location");
                            String cont_email=jsonObject.getString("cont_email");
                            // BRANCH_ID is set straight from the reply, because the branch picker
                            // is disabled in this mode, and the branch label is filled from
                            // customer_location so the Next check passes.
                            BRANCH_ID=jsonObject.getString("branch_id");
                            String con_mob=jsonObject.getString("customer_mobile");
                            String cont_address=jsonObject.getString("cont_address");
                            String cont_name=jsonObject.getString("cont_name");

                            // Only the part before the first "/" is kept. For example, "12/34"
                            // gives "12", and a value with no "/" is used whole.
                            String [ ]service_array=jsonObject.getString("service_id").split("/");
                            Existing_service_ID=service_array[0];
                            branch_location.setText(customer_location);
                            lead_email.setText(cont_email);
                            lead_address.setText(cont_address);
                            lead_contact_person_name.setText(cont_name);
                            lead_phone.setText(con_mob);





                        }

                    }

                    else{

                        // A reply that parsed but was not an array shows a retry dialog, which
                        // repeats the lookup for the same user_id.
                        AlertDialog resonsenull = new AlertDialog.Builder(CreateLead.this)

                                .setMessage("Error while getting company detail.Try again later ")
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        new get_company_detail(CreateLead.this).execute();

                                    }
                                })
                                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();

                                    }
                                }).setCancelable(false)

                                .create();
                        resonsenull.show();
                    }

                } catch (JSONException e) {
                    // getString throws when a key is missing, so a partial reply ends the loop
                    // here, and any fields already set keep their new values.
                    e.printStackTrace();
                }
                // Placed after the try/catch so the spinner closes even when parsing fails.
                progressDialog.dismiss();


            }else{
                progressDialog.dismiss();

                // A null response, from a failed request or a non-200 status, offers a retry that
                // runs the lookup again with the stored user_id.
                AlertDialog internet = new AlertDialog.Builder(CreateLead.this)

                        .setMessage("Check your internet connectivity")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                new get_company_detail(CreateLead.this).execute();

                            }
                        })
                        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        }).setCancelable(false)

                        .create();
                internet.show();




            }

        }

    }

}
