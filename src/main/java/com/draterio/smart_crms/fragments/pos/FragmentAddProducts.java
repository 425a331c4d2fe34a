/*
 * Collects a new product's name, price, model, measurement unit and optional tax on a form, then
 * posts it to a server. The measurement and tax choices come from list dialogs filled from the
 * local database through MyConnection. The chosen ids are kept in fields that checkValidation and
 * hitAddProduct read later. A tax checkbox shows or hides the tax picker and sets the tax flag. On
 * submit the form is validated and the network is checked, then a Retrofit request with
 * Base64-encoded values is sent; success or error codes 0 and 1 lead, through a message dialog, to
 * FragmentProductList.
 */
package com.draterio.smart_crms.fragments.pos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.adapters.pos.AddProductAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.pos.AddProduct.AddProduct;
import com.draterio.smart_crms.model.pos.CategoryList.Category;
import com.draterio.smart_crms.model.pos.CategoryList.Measurment;
import com.draterio.smart_crms.model.pos.CategoryList.Tax;
import com.draterio.smart_crms.model.pos.SpinnerModel.CategoryList;
import com.draterio.smart_crms.model.pos.SpinnerModel.MeasurementList;
import com.draterio.smart_crms.model.pos.SpinnerModel.TaxList;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click and checked-change listener, so a single onClick routes every
 * button by view id.
 */
public class FragmentAddProducts extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Set in initializeVariables from the host activity; its showDialog, hideDialog,
     * getBase64EncodedString and callLogOutApi are used for progress, encoding and logout.
     */
    private ActivityPosDrawer mContext;
    private Button btnMeasurement, btnCategory, btnTax, btnSubmit;
    private EditText etProductName, etProductPrice, etProductModel;
    /**
     * Filled by checkValidation and only then read by hitAddProduct, so validation has to run
     * before each request.
     */
    private String productName, productPrice, productModel;

    private String posUrl, moduleId;
    private String catId, loginID;

    private Preferences mPreferences;
    private MyConnection mConnection;
    /**
     * Raw rows returned by MyConnection; they are replaced each time the matching dialog is
     * opened.
     */
    private ArrayList<Category> categoriesArrayList;
    private ArrayList<Measurment> measurmentArrayList;
    private ArrayList<Tax> taxArrayList;
    /**
     * Id and name pairs handed to the dialogs. They are created once in initializeVariables, and
     * each dialog opening appends the current database rows to them.
     */
    private ArrayList<CategoryList> categoriesList;
    private ArrayList<MeasurementList> measurementLists;
    private ArrayList<TaxList> taxLists;

    private ListView lvItem;
    /**
     * Holds whichever list dialog was shown last, because each show call replaces it; the item
     * click handlers cancel the current one.
     */
    private Dialog mDialogList;

    private ArrayAdapter<String> categoryAdapter;
    private ArrayAdapter<String> measurementAdapter;
    private ArrayAdapter<String> taxAdapter;

    private String selected_category, selected_measurement, selected_tax;

    /**
     * An empty string means nothing has been picked yet. checkValidation tests against it, and
     * only the dialog item clicks set these values.
     */
    private String category_id = "", measurement_id = "", tax_id = "";

    private ArrayList<String> categoryNameList;
    private ArrayList<String> measurementList;
    private ArrayList<String> taxList;
    private AddProductAdapter addProductAdapter;
    private CheckBox cbTax;
    /**
     * Kept in step with cbTax by onCheckedChanged and sent as the tax_applicable value; it starts
     * as "N", which matches an unchecked box.
     */
    private String isTaxApplicable = "N";
    /**
     * The company id, the Retrofit base URL and the PHP file name passed to setProductItems, all
     * read from Preferences when the view is created.
     */
    private String company_id;
    private String baseUrlBms;
    private String basePhpFileName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view_add_product = inflater.inflate(R.layout.fragment_add_products, container, false);

        // The views must exist before setClickListners attaches to them, and mContext must be set
        // before any listener fires, so this order matters.
        initializeViews(view_add_product);
        initializeVariables();
        setClickListners();
        return view_add_product;
    }

    private void initializeViews(View view)
    {
        btnMeasurement = (Button) view.findViewById(R.id.btn_measurement);
        btnTax = (Button) view.findViewById(R.id.btn_tax);
        etProductName = (EditText) view.findViewById(R.id.et_product_name);
        etProductModel = (EditText) view.findViewById(R.id.et_product_model);
        etProductPrice = (EditText) view.findViewById(R.id.et_product_price);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        cbTax = (CheckBox) view.findViewById(R.id.cb_tax_included);
    }

    private void initializeVariables()
    {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // ActivityPosDrawer.
        mContext = (ActivityPosDrawer) getActivity();
        mConnection = new MyConnection(mContext);
        categoryNameList = new ArrayList<>();
        measurementList = new ArrayList<>();
        taxList = new ArrayList<>();
        mPreferences = Preferences.getInstance(mContext);

        // These keys must already be stored in Preferences; the values are read once here and
        // reused for every submit.
        loginID = mPreferences.getString("login_id");
        categoriesList = new ArrayList<>();
        measurementLists = new ArrayList<>();
        taxLists = new ArrayList<>();

        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");
        // posUrl and baseUrlBms both read the "bms" key; the request uses baseUrlBms.
        posUrl = mPreferences.getString("bms");
        company_id = mPreferences.getString("company_id");
        baseUrlBms = mPreferences.getString("bms");
        basePhpFileName = mPreferences.getString("BMS_PHP_FILE");
    }

    private void setClickListners()
    {
        btnMeasurement.setOnClickListener(this);
        btnTax.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        cbTax.setOnCheckedChangeListener(this);
    }

    /**
     * Builds a String array of category names for display, plus a matching list of id and name
     * pairs, so a clicked position can be mapped back to a category id.
     */
    private void showCategoryOnSpinner()
    {
        categoriesArrayList = mConnection.getAllCategory();
        // The array is sized to the row count; an empty table gives a dialog with no items.
        String[] listArray = new String[categoriesArrayList.size()];
        for (int i = 0; i < categoriesArrayList.size(); i++)
        {
            Log.e("Category :::::: ", categoriesArrayList.get(i).getCatName());
            String category = categoriesArrayList.get(i).getCatName();
            listArray[i] = category;
            categoriesList.add(new CategoryList(categoriesArrayList.get(i).getCatAutoId(), categoriesArrayList.get(i).getCatName()));
        }
        setCustomDialogList(listArray, categoriesList);
    }

    /**
     * Same pattern for measurement units: the names are shown, and the id and name pairs are
     * passed so a click can resolve the unit id.
     */
    private void showMeasurementOnSpinner()
    {
        measurmentArrayList = mConnection.getAllMeasurement();
        String[] listArray = new String[measurmentArrayList.size()];
        for (int i = 0; i < measurmentArrayList.size(); i++)
        {
            Log.e("Measurement :::: ", measurmentArrayList.get(i).getMessurementName());
            String measurement = measurmentArrayList.get(i).getMessurementName();
            listArray[i] = measurement;
            measurementLists.add(new MeasurementList(measurmentArrayList.get(i).getMuId(), measurmentArrayList.get(i).getMessurementName()));
        }
        setCustomDialogListMeasurement(listArray, measurementLists);
    }

    /**
     * Shows a cancelable list of units. Picking one writes its name onto btnMeasurement and its id
     * into measurement_id; cancelling leaves both unchanged.
     */
    private void setCustomDialogListMeasurement(final String[] list, final ArrayList<MeasurementList> type)
    {
        mDialogList = new Dialog(mContext);
        mDialogList.setContentView(R.layout.custom_dialog_list_row);
        ((TextView) mDialogList.findViewById(R.id.tv_title)).setText("Select Measurement:");
        mDialogList.setCancelable(true);
        mDialogList.setCanceledOnTouchOutside(true);
        lvItem = (ListView) mDialogList.findViewById(R.id.lv_item);
        final ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, list);
        lvItem.setAdapter(stringArrayAdapter);
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position is an index into the displayed array and is used on type from its
                // start. It relies on the first entries of type lining up with list; for example,
                // position 2 gives the third unit added.
                btnMeasurement.setText(type.get(position).getMeaasure_name());
                measurement_id = type.get(position).getMeasurement_id();
                mDialogList.cancel();
            }
        });
        mDialogList.show();
    }


    /**
     * Loads the tax rates and opens the tax picker using the same array and id-list pairing as the
     * other pickers.
     */
    private void showTaxOnSpinner()
    {
        taxArrayList = mConnection.getAllTax();
        String[] listArray = new String[taxArrayList.size()];
        for (int i = 0; i < taxArrayList.size(); i++)
        {
            Log.e("Tax :::: ", taxArrayList.get(i).getTaxAmount());
            String tax = taxArrayList.get(i).getTaxAmount();
            // The label shown for each tax is its amount string, while the value stored on
            // selection is the tax rate id.
            listArray[i] = tax;
            taxLists.add(new TaxList(taxArrayList.get(i).getTaxRateId(), taxArrayList.get(i).getTaxAmount()));
        }
        setCustomDialogTaxList(listArray, taxLists);
    }

    /**
     * Shows a cancelable list of taxes. A pick sets btnTax's text to the tax name and stores its
     * id in tax_id, which checkValidation requires while cbTax is checked.
     */
    private void setCustomDialogTaxList(final String[] list, final ArrayList<TaxList> type)
    {
        mDialogList = new Dialog(mContext);
        mDialogList.setContentView(R.layout.custom_dialog_list_row);
        ((TextView) mDialogList.findViewById(R.id.tv_title)).setText("Select Tax:");
        mDialogList.setCancelable(true);
        mDialogList.setCanceledOnTouchOutside(true);
        lvItem = (ListView) mDialogList.findViewById(R.id.lv_item);
        final ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, list);
        lvItem.setAdapter(stringArrayAdapter);
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                btnTax.setText(type.get(position).getTax_name());
                tax_id = type.get(position).getTax_id();
                mDialogList.cancel();
            }
        });
        mDialogList.show();
    }

    /**
     * Category picker: a pick writes the category name onto btnCategory and stores its id in
     * category_id.
     */
    private void setCustomDialogList(final String[] list, final ArrayList<CategoryList> type)
    {
        mDialogList = new Dialog(mContext);
        mDialogList.setContentView(R.layout.custom_dialog_list_row);
        ((TextView) mDialogList.findViewById(R.id.tv_title)).setText("Select Category:");
        mDialogList.setCancelable(true);
        mDialogList.setCanceledOnTouchOutside(true);
        lvItem = (ListView) mDialogList.findViewById(R.id.lv_item);
        final ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, list);
        lvItem.setAdapter(stringArrayAdapter);
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The toast shows the chosen name followed by its id, separated by a space.
                Toast.makeText(mContext, type.get(position).getCat_name() + " " + type.get(position).getCat_id(), Toast.LENGTH_SHORT).show();
                btnCategory.setText(type.get(position).getCat_name());
                category_id = type.get(position).getCat_id();
                mDialogList.cancel();
            }
        });
        mDialogList.show();
    }

    @Override
    public void onClick(View v)
    {
        // Only the submit, measurement and tax buttons are handled; any other id is ignored.
        switch (v.getId())
        {
            case R.id.btn_submit:
                // Validation comes first, so the network check and the request happen only for a
                // complete form; when offline, only a toast is shown.
                if (checkValidation())
                {
                    if (Utils.isNetworkAvailable(mContext))
                    {
                        hitAddProduct();
                    }
                    else
                    {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_measurement:
                showMeasurementOnSpinner();
                break;
            case R.id.btn_tax:
                showTaxOnSpinner();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first failure, then
     * returns false. For example, with a name filled but an empty price, only the price message
     * appears. Values are checked for emptiness only, so the price text is not parsed here.
     */
    private boolean checkValidation()
    {
        boolean flag = false;
        productName = etProductName.getText().toString();
        productPrice = etProductPrice.getText().toString();
        productModel = etProductModel.getText().toString();
        if (TextUtils.isEmpty(productName))
        {
            Toast.makeText(mContext, getResources().getString(R.string.enter_product_name), Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(productPrice))
        {
            Toast.makeText(mContext, getResources().getString(R.string.enter_product_price), Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(productModel))
        {
            Toast.makeText(mContext, getResources().getString(R.string.enter_model), Toast.LENGTH_SHORT).show();
        }
        else if (measurement_id.equalsIgnoreCase(""))
        {
            Toast.makeText(mContext, getResources().getString(R.string.select_measurement), Toast.LENGTH_SHORT).show();
        }
        else if (cbTax.isChecked())
        {
            if (tax_id.equalsIgnoreCase(""))
            {
                Toast.makeText(mContext, getResources().getString(R.string.select_tax), Toast.LENGTH_SHORT).show();
            }
            else
            {
                flag = true;
            }
        }
        else
        {
            flag = true;
        }

        return flag;
    }

    /**
     * Shows the progress dialog and then sends the request asynchronously. Every exit path hides
     * the dialog again: a null body, after the response is handled, onFailure, and the catch
     * block.
     */
    private void hitAddProduct()
    {
        mContext.showDialog();
        try
        {
            // Every request value is sent Base64 encoded
            Map<String, String> params = new HashMap();
            params.put("function_name", mContext.getBase64EncodedString("add_product"));
            params.put("function", mContext.getBase64EncodedString("retail"));
            params.put("login_id", mContext.getBase64EncodedString(loginID));
            params.put("cat_id", mContext.getBase64EncodedString(catId));
            params.put("id", mContext.getBase64EncodedString(loginID));
            params.put("company_id", mContext.getBase64EncodedString(company_id));
            // module_id and fault_type are sent as fixed strings, not taken from the module_id
            // preference.
            params.put("module_id", mContext.getBase64EncodedString("3"));
            params.put("fault_type", mContext.getBase64EncodedString("default retail"));
            params.put("prod_nm", mContext.getBase64EncodedString(productName));
            params.put("mu_id", mContext.getBase64EncodedString(measurement_id));
            params.put("price", mContext.getBase64EncodedString(productPrice));
            params.put("tax_applicable", mContext.getBase64EncodedString(isTaxApplicable));
            // The tax id is sent even when tax does not apply; it is empty if no tax was ever
            // picked, or the last pick if the box was later unchecked.
            params.put("tax", mContext.getBase64EncodedString(tax_id));
            params.put("model_no", mContext.getBase64EncodedString(productModel));

            // A client is built on the base URL from Preferences for each submit, and the stored
            // PHP file name is passed as part of the request.
            ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
            Call<AddProduct> call = apiInterface.setProductItems(basePhpFileName, params);
            // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
            // thread, so toasts and dialogs can be shown from them.
            call.enqueue(new Callback<AddProduct>()
            {
                @Override
                public void onResponse(Call<AddProduct> call, Response<AddProduct> response)
                {
                    // Retrofit gives a null body for non-2xx responses or an empty payload, and
                    // that case is reported as a server error.
                    if (response.body() == null)
                    {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        mContext.hideDialog();
                        return;
                    }
                    // Server rejected the access token: log the user out
                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token"))
                    {
                        mContext.callLogOutApi("2");
                    }
                    else
                    {
                        // errorCode 1 and 0 both show the server message and then open
                        // FragmentProductList. Any other code shows nothing and just hides the
                        // progress dialog.
                        if (response.body().getErrorCode() == 1)
                        {
                            // The dialog cannot be dismissed by back or an outside touch, so
                            // navigation to the product list happens only through Ok.
                            AlertDialog.Builder response_dialog = new AlertDialog.Builder(mContext);
                            String msg = response.body().getMsg();
                            response_dialog.setMessage(msg);
                            response_dialog.setNeutralButton("Ok",
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(
                                                DialogInterface arg0, int arg1)
                                        {
                                            Fragment fragmentProduct = new FragmentProductList();
                                            Utils.replaceFragment(mContext, R.id.content_frame, fragmentProduct, false, null);
                                            arg0.cancel();
                                        }
                                    });
                            final AlertDialog create_dialog = response_dialog.create();
                            create_dialog.setCancelable(false);
                            create_dialog.show();
                            // The same message is also shown as a toast, alongside the dialog.
                            Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        else if (response.body().getErrorCode() == 0)
                        {
                            AlertDialog.Builder response_dialog = new AlertDialog.Builder(mContext);
                            String msg = response.body().getMsg();
                            response_dialog.setMessage(msg);
                            response_dialog.setNeutralButton("Ok",
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(
                                                DialogInterface arg0, int arg1)
                                        {
                                            Fragment fragmentProductList = new FragmentProductList();
                                            Utils.replaceFragment(mContext, R.id.content_frame, fragmentProductList, false, null);
                                            arg0.cancel();
                                        }
                                    });
                            final AlertDialog create_dialog = response_dialog.create();
                            create_dialog.setCancelable(false);
                            create_dialog.show();
                            Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached on every path except the null body, which returned early; the
                    // message dialog stays open after the progress dialog hides.
                    mContext.hideDialog();
                }

                @Override
                public void onFailure(Call<AddProduct> call, Throwable t)
                {
                    // Called for transport failures such as no connection, a timeout or a response
                    // that cannot be parsed; no retry is made.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    Log.e("onFailer ::", t.toString());
                    mContext.hideDialog();
                }
            });

        }
        catch (Exception ex)
        {
            // Catches only exceptions thrown while building params or the call; exceptions inside
            // the callbacks run later and are not caught here.
            ex.printStackTrace();
            mContext.hideDialog();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Hiding the tax button does not clear tax_id, so a tax picked earlier is kept and shown
        // again if the box is re-checked.
        if (isChecked)
        {
            btnTax.setVisibility(View.VISIBLE);
            isTaxApplicable = "Y";
        }
        else
        {
            btnTax.setVisibility(View.GONE);
            isTaxApplicable = "N";
        }
    }
}
