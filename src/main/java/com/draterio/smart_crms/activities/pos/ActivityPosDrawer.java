/*
 * Sets up the toolbar, the drawer list and the drawer toggle in onCreate. It fetches the lookups
 * when online, then shows drawer item 0 on a fresh start. selectItem swaps content_frame with no
 * back-stack entry, hides all three toolbar icons and turns the drawer indicator back on. The
 * instant-product path instead pushes a back-stack entry and shows the back arrow, and
 * onBackPressed restores the drawer indicator once that stack is empty. The checkout registers its
 * callbacks through setListener and setScreenLayoutListener, and the add-customer icon routes
 * through them.
 */
package com.draterio.smart_crms.activities.pos;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.BillingSingleton;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.constants.AppConstants;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.fragments.pos.FragmentAddInstantProduct;
import com.draterio.smart_crms.fragments.pos.FragmentAddProducts;
import com.draterio.smart_crms.fragments.pos.FragmentAddStock;
import com.draterio.smart_crms.fragments.pos.FragmentCheckoutCreateBill;
import com.draterio.smart_crms.fragments.pos.FragmentHoldedBills;
import com.draterio.smart_crms.fragments.pos.FragmentInVoiceList;
import com.draterio.smart_crms.fragments.pos.FragmentProductList;
import com.draterio.smart_crms.fragments.pos.FragmentSoonToExpire;
import com.draterio.smart_crms.fragments.pos.FragmentStockList;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.CreateCustomerListener;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.interfaces.ScreenLayout;
import com.draterio.smart_crms.model.pos.CategoryList.CategoryList;
import com.draterio.smart_crms.model.pos.CategoryList.Datum;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home of the POS (retail) module, opened from the home screen's POS tile. The drawer
 * (mNavigationDrawerItemTitles) opens the billing counter, the catalogue, stock, held bills and
 * invoices in content_frame, and logs out. The toolbar's icons serve the checkout: the scanner
 * chooser (the checkout sets its click), a new customer and an instant product. On start the
 * server's product categories, measurement units and tax rates are stored for the product forms.
 */
public class ActivityPosDrawer extends BaseActivity implements View.OnClickListener {

    /**
     * Toolbar icons that selectItem and the instant-product path hide; only ivAddToCart and
     * ivAddCustomer get this activity as click listener here.
     */
    public ImageView iv_scanner_config, ivAddToCart, ivAddCustomer;
    /**
     * Switched between the drawer indicator and a back arrow by onClick, selectItem and
     * onBackPressed.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    public TextView tvToolbarTitle;
    /**
     * Indexes match selectItem's switch, and the last entry always means logout; each entry is
     * also the toolbar title for its screen.
     */
    public String[] mNavigationDrawerItemTitles;
    public DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private Preferences preferences;
    /**
     * These three stay null until a screen registers them, so every use below checks for null
     * first.
     */
    private CreateCustomerListener createCustomerListener;
    private DialogCallBack dialogCallBack;
    private ScreenLayout screenLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_drawer);
        // Needed before selectItem, which reads the stored billing model, and before the lookup
        // request, which reads login and server settings.
        preferences = Preferences.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pos);
        setSupportActionBar(toolbar);
        // The title is drawn by tvToolbarTitle instead, so the action bar's own title is switched
        // off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        iv_scanner_config = (ImageView) findViewById(R.id.iv_scanner_config);
        ivAddCustomer = (ImageView) findViewById(R.id.iv_add_customer);
        ivAddToCart = (ImageView) findViewById(R.id.iv_add_to_cart);
        ivAddCustomer.setOnClickListener(this);
        ivAddToCart.setOnClickListener(this);

        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.pos_drawer_menu);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_pos);
        mDrawerList = (ListView) findViewById(R.id.left_drawer_pos);
        mDrawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNavigationDrawerItemTitles));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before the content is swapped, even when the chosen item is
                // logout.
                mDrawerLayout.closeDrawer(mDrawerList);
                selectItem(position);
            }
        });
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState runs after the listener is added, so the icon matches the drawer's current
        // open or closed state.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // While a screen shows the back arrow instead of the drawer icon, the arrow goes back;
        // screens may set their own listener.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Offline, no request is made and the lookup tables keep whatever they already hold.
        if (Utils.isNetworkAvailable(this)) {
            hitGetCategoryMeasurement();
        }
        // On recreation the fragment manager restores content_frame's fragment itself, and
        // selecting item 0 again would replace it.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    /**
     * The checkout registers itself for the hold-bill choice and the new-customer screen.
     */
    public void setListener(CreateCustomerListener createCustomerListener, DialogCallBack dialogCallBack) {
        this.createCustomerListener = createCustomerListener;
        this.dialogCallBack = dialogCallBack;
    }

    public void setScreenLayoutListener(ScreenLayout screenLayout) {
        this.screenLayout = screenLayout;
    }

    /**
     * Shows drawer item {@code position}; the last one logs out. Billing goes on with the stored
     * open bill if there is one, else starts with the customer.
     */
    private void selectItem(int position) {
        // Logout is checked before the switch. With nine titles, position 8 logs out, positions 1
        // to 7 pick their screens, and 0 falls to the default checkout.
        if (position == mNavigationDrawerItemTitles.length - 1) {
            // The same module code "3" that the lookup request sends as module_id.
            callLogOutApi("3");
            return;
        }
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new FragmentAddProducts();
                break;
            case 2:
                fragment = new FragmentHoldedBills();
                break;
            case 3:
                fragment = new FragmentProductList();
                break;
            case 4:
                fragment = new FragmentAddStock();
                break;
            case 5:
                fragment = new FragmentInVoiceList();
                break;
            case 6:
                fragment = new FragmentStockList();
                break;
            case 7:
                fragment = new FragmentSoonToExpire();
                break;
            default:
                fragment = new FragmentCheckoutCreateBill();
                Bundle bundle = new Bundle();
                // A fresh start with no stored billing model sends "2"; a stored one sends "1".
                bundle.putString("CHECKOUT_LIST", preferences.getBillingModel() != null ? "1" : "2");
                fragment.setArguments(bundle);
                break;
        }
        // Every drawer screen starts with all three icons hidden and the drawer indicator on,
        // undoing the back arrow the instant-product path may have set.
        ivAddToCart.setVisibility(View.GONE);
        ivAddCustomer.setVisibility(View.GONE);
        iv_scanner_config.setVisibility(View.GONE);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        tvToolbarTitle.setText(mNavigationDrawerItemTitles[position]);
        // No back-stack entry is added, so Back does not return to the previous drawer screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_to_cart:
                // An instant product for the open bill; it returns to the checkout.
                Fragment fragment = new FragmentAddInstantProduct();
                // Unlike drawer screens this goes on the back stack, so Back pops to the checkout,
                // and onBackPressed then re-enables the drawer indicator.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                        .addToBackStack(fragment.getClass().getName()).commit();
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                // With the indicator off, the arrow's clicks go to the navigation listener set in
                // onCreate, which calls onBackPressed.
                mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);
                ivAddToCart.setVisibility(View.GONE);
                ivAddCustomer.setVisibility(View.GONE);
                iv_scanner_config.setVisibility(View.GONE);
                break;
            case R.id.iv_add_customer:
                // A bill with lines is held before another customer starts.
                if (!BillingSingleton.getInstance().getProductListNew().isEmpty()) {
                    holdBillDialog();
                } else if (screenLayout != null) {
                    // With an empty bill no dialog is shown; the registered screen listener is
                    // asked for screen 0 directly.
                    screenLayout.onShowScreen(0);
                }
                break;
        }
    }

    private void holdBillDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_add_customer_dialog);
        ((TextView) dialog.findViewById(R.id.tv_text)).setText(getString(R.string.hold_bill_for_new_customer));
        // Only hold and cancel are offered here.
        dialog.findViewById(R.id.btn_clear_bill).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_hold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogCallBack != null) {
                    // Hold closes the dialog and reports choice 0 to the checkout's callback; if
                    // none is registered, the dialog just closes.
                    dialogCallBack.onItemSelected(0, "", "");
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * get_category_mesurment answers three lists (categories, measurement units, tax rates), each
     * in its own element; each replaces its table.
     */
    private void hitGetCategoryMeasurement() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Every value is passed through BaseActivity's Base64 helper; id and login_id both carry
        // the login.
        hashMap.put("function_name", getBase64EncodedString(AppConstants.GET_CATEGORY_MESURMENT));
        hashMap.put("function", getBase64EncodedString("retail"));
        hashMap.put("login_id", getBase64EncodedString(preferences.getString("login_id")));
        hashMap.put("id", getBase64EncodedString(preferences.getString("login_id")));
        hashMap.put("cat_id", getBase64EncodedString(preferences.getString("cat_id")));
        hashMap.put("module_id", getBase64EncodedString("3"));

        // The base URL comes from the "bms" preference, and the PHP file name is passed as the
        // request path.
        ApiInterface apiInterface = ApiClient.getDynamicURL(preferences.getString("bms")).create(ApiInterface.class);
        apiInterface.getCategoryList(preferences.getString("BMS_PHP_FILE"), hashMap).enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // A reply without a body or a data list stores nothing.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                MyConnection connection = new MyConnection(ActivityPosDrawer.this);
                // An element may carry any of the three lists; each list that is null is skipped.
                for (Datum datum : response.body().getData()) {
                    if (datum.getCategory() != null) {
                        connection.insertIntoCategory(datum.getCategory());
                    }
                    if (datum.getMeasurment() != null) {
                        connection.insertIntoMeasurement(datum.getMeasurment());
                    }
                    if (datum.getTax() != null) {
                        connection.insertIntoTax(datum.getTax());
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                // A failed request is only logged, so the tables keep their earlier content.
                Log.e("POS lookups ::", t.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first Back press.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            // super pops one back-stack entry, or finishes the activity when there is none. Once
            // no entries remain, the drawer indicator returns.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
            }
        }
    }
}
