/*
 * Runs the ticketing screen: a ViewPager of ticket fragments kept in step with a TabHost, a left
 * navigation drawer, a right search drawer and a weather footer. onCreate reads the login
 * preferences once and uses them to decide which fragments and tabs exist, which drawer items
 * appear and whether the search drawer can be used, so the tab count has to match the fragment
 * list. Filter spinners and date pickers store their choices in fields that search_method packs
 * into a Bundle for the Search activity and then clears. A REFRESH_ACTIVITY broadcast, received
 * only between onResume and onPause, swings the notification icon. A Timer geocodes the GPS fix
 * every ten minutes and fetches weather for the footer.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.dar.DARListActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceSplash;
import com.draterio.smart_crms.activities.hrms.ProfileInfo;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.adapters.ticketingportal.TabsPageAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.fragments.ticketingportal.CreateTicketFragment;
import com.draterio.smart_crms.fragments.ticketingportal.PendingTickets;
import com.draterio.smart_crms.fragments.ticketingportal.TicketListFargment;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.gcm.GCMMessageHandler;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.services.CheckGPS;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.FetchWeather;
import com.draterio.smart_crms.utils.MySpinnerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Listens to both the TabHost and the ViewPager so that either control can move the other;
 * onTabChanged and onPageScrolled carry the index across.
 */
public class TABActivity extends BaseActivity implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	private Toolbar toolbar;
	private ViewPager viewPager;
	private TextView title1, city, temp, desc, humid, icon_text, design, email;
	private TabHost mTabHost;
	private ImageView circularImageView;
	private LinearLayout linearLayout, linearLayout2;
	private RelativeLayout relativeLayout;
	private TypedArray menuicons;
	private String[] menutitile;
	private Preferences preferences;
	/**
	 * Login values are copied from Preferences in onCreate. Later tests call methods on them
	 * directly, so each key is expected to yield a non-null string.
	 */
	private String url, module_ID, img_url, loginID, Reg_id, clientName,
			muli_or_single_module, image;
	private Spinner spr_searchBy, spr_status, spr_escalation_level,
			spr_clientName;
	private Spinner spr_problem, spr_subproblem;
	private EditText fromdate, todate;
	private SQLiteDatabase sqDatabase;
	private MyDatabase myDB;
	private MyConnection myConn;
	private String[] category_name;
	private String[] category_id;
	private String[] subcategory_name;
	private String[] subCategory_ID;
	private String cat_id, prob_id, subprob_id, userType, search_by,
			SEARCH_KEY;
	private String[] responseArray;
	/**
	 * Spinner positions chosen for status and escalation level, where 0 means no filter.
	 * search_method resets both to 0 after every online search.
	 */
	private int status_, escalation_id;
	private EditText editsearch, search_key;
	private Button btnSearch;
	private String status, problem;
	/**
	 * Static, so the menu and the refresh item are shared across instances. onCreateOptionsMenu
	 * sets both, and updatehot_count and refersh depend on that having happened first.
	 */
	private static Menu menu;
	private Context context;
	private Button button_cancel, button_upload;
	static int statusCode;
	private static MenuItem refreshItem;
	/**
	 * Any REFRESH_ACTIVITY broadcast is counted as one pending notification. The receiver is only
	 * live between onResume and onPause.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updatehot_count(1);
		}
	};
	public static String REFRESH_ACTIVITY = "com.draterio.smart_crm.action.REFRESH_UI";
	static int hot_count = 0;
	private Timer timer;
	private CheckGPS check_GPS;
	private ConnectionDetector connectionDetector;
	private double lat;
	private double lng;
	private String CITY;
	private String message;
	private Object json;
	private GCMMessageHandler gcmMessageHandler = null;
	private DrawerListSeparator drawerListSeparator;
	private String moduleTitle[];
	/**
	 * Filled once in onCreate. Each fragment's page index is also its tab index, so this order
	 * must match the order in which initialiseTabHost adds tabs.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private TabsPageAdapter tabs_pageAdapter;
	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	private ListView drawerListView;
	private Calendar calendar;
	/**
	 * The last picked date. It is seeded with today and updated by datListener; month stays
	 * zero-based, as Calendar returns it.
	 */
	private int year, month, day;
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Id of the date field that opened the picker. datListener reads it to decide which field to
	 * fill.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_tab_);

		preferences = Preferences.getInstance(TABActivity.this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.toolbar_logo);
		// The drawer icon is set on the toolbar, and further down as the home indicator, only from
		// KitKat up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			toolbar.setNavigationIcon(R.drawable.ic_drawer);
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");

		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Smart CRM");
		title1.setTypeface(face);

		check_GPS = new CheckGPS(TABActivity.this);
		city = (TextView) findViewById(R.id.text_city);
		city.setTypeface(face);
		temp = (TextView) findViewById(R.id.text_temp);
		temp.setTypeface(face);
		icon_text = (TextView) findViewById(R.id.texticon);
		icon_text.setTypeface(face);
		desc = (TextView) findViewById(R.id.text_desc);
		desc.setTypeface(face);
		humid = (TextView) findViewById(R.id.text_humid);
		humid.setTypeface(face);

	/* For drawer */
		img_url = preferences.getString("image");
		// These session values are read before initialiseTabHost runs, because the tab labels and
		// the drawer contents depend on userType and the module settings.
		loginID = preferences.getString("login_id");
		Reg_id = preferences.getString("reg_id");
		muli_or_single_module = preferences.getString("num_of_module");
		module_ID = preferences.getString("module_id");
		clientName = preferences.getString("Client_name");
		cat_id = preferences.getString("cat_id");
		userType = preferences.getString("userType");
		image = preferences.getString("image");

		design = (TextView) findViewById(R.id.txt_drawer_designation);
		design.setText(preferences.getString("designation"));
		design.setTypeface(face);
		url = preferences.getString("url");

		connectionDetector = new ConnectionDetector(TABActivity.this);

		linearLayout2 = (LinearLayout) findViewById(R.id.right_drawer);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerListView = (ListView) findViewById(R.id.list_slider);
		drawerListSeparator = new DrawerListSeparator(TABActivity.this);
		linearLayout = (LinearLayout) findViewById(R.id.navigation_drawer);
		gcmMessageHandler = new GCMMessageHandler();

		/* Tab fragment Format Start. */

		relativeLayout = (RelativeLayout) findViewById(R.id.footer_Temperature);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// The module list is a comma-separated string tested by substring. With module 4, only an
		// exact menu_right of 'No' drops the Create page; every other case gets all three pages.
		// Example: module_id '4,7' with menu_right 'No' yields two pages, the list and pending
		// tickets.
		if (preferences.getString("module_id").contains("4")) {

			if (preferences.getString("menu_right").contentEquals("Yes")) {
				fragmentList.add(new TicketListFargment());
				fragmentList.add(new PendingTickets());
				fragmentList.add(new CreateTicketFragment());
			} else {
				if (preferences.getString("menu_right").contentEquals("No")) {
					fragmentList.add(new TicketListFargment());
					fragmentList.add(new PendingTickets());
				} else {
					fragmentList.add(new TicketListFargment());
					fragmentList.add(new PendingTickets());
					fragmentList.add(new CreateTicketFragment());
				}
			}

		} else {
			fragmentList.add(new TicketListFargment());
			fragmentList.add(new PendingTickets());
			fragmentList.add(new CreateTicketFragment());
		}

		tabs_pageAdapter = new TabsPageAdapter(getSupportFragmentManager(),
				fragmentList);
		email = (TextView) findViewById(R.id.txtemail);
		email.setTypeface(face);
		email.setText(clientName);

		circularImageView = (ImageView) findViewById(R.id.drawer_profile_pic);
		// An empty image value or 'N' means there is no profile picture, so the image view keeps
		// its layout drawable.
		if (!img_url.equalsIgnoreCase("") && !img_url.equalsIgnoreCase("N")) {

			ImageLoader imgLoader = new ImageLoader(TABActivity.this);
			imgLoader.DisplayImage(img_url, circularImageView);

		}

		viewPager.setAdapter(tabs_pageAdapter);
		viewPager.setOnPageChangeListener(this);

		// For GPS
		if (check_GPS.isGPSEnabled) {
			// The weather timer starts only when GPS is on and the device is online. It runs at
			// once and then every 600000 ms, which is ten minutes. Without GPS the footer is
			// hidden and the drawer padding removed; with GPS but no connection the footer stays
			// as laid out.
			if (connectionDetector.isConnectintoInternet()) {

				timer = new Timer();
				TABActivity.MyTmertask myTmertask = new MyTmertask();
				timer.scheduleAtFixedRate(myTmertask, 0, 600000);
			}
		} else {
			linearLayout.setPadding(0,0,0,0);
			relativeLayout.setVisibility(View.GONE);
		}

		// Must run after the fragment list and adapter are in place, so that tabs and pages share
		// indexes.
		initialiseTabHost();
		/* Tab fragment Format End. */
		if (userType.contentEquals("C")) {
			// Users of type C get no search drawer: it is hidden and also locked closed, so it
			// can't be swiped open.
			linearLayout2 = (LinearLayout) findViewById(R.id.right_drawer);
			linearLayout2.setVisibility(View.GONE);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
					findViewById(R.id.right_drawer));
		} else {
			linearLayout2.setVisibility(View.VISIBLE);
		}
		myDB = new MyDatabase(TABActivity.this);
		myConn = new MyConnection(TABActivity.this);

		sqDatabase = myDB.getReadableDatabase();
		// sqDatabase ends up holding the handle from getWritableDatabase, and onDestroy closes it.
		sqDatabase = myDB.getWritableDatabase();

		search_key = (EditText) findViewById(R.id.edit_search_key);
		search_key.setTypeface(face);

		spr_searchBy = (Spinner) findViewById(R.id.SearchBy);
		MySpinnerAdapter<String> searchby_adapter = new MySpinnerAdapter<String>(TABActivity.this, R.layout.spinner_item,
				Arrays.asList(getResources().getStringArray(R.array.searchsby)));
		spr_searchBy.setAdapter(searchby_adapter);

		editsearch = (EditText) findViewById(R.id.enter_key_words);
		editsearch.setTypeface(face);

		spr_status = (Spinner) findViewById(R.id.status);
		MySpinnerAdapter<String> adapter = new MySpinnerAdapter<String>(TABActivity.this, R.layout.spinner_item,
				Arrays.asList(getResources().getStringArray(R.array.searchstatus)));
		spr_status.setAdapter(adapter);

		spr_escalation_level = (Spinner) findViewById(R.id.esclation_level);
		MySpinnerAdapter<String> esc_adapter = new MySpinnerAdapter<String>(TABActivity.this, R.layout.spinner_item,
				Arrays.asList(getResources().getStringArray(R.array.escalate_level)));
		spr_escalation_level.setAdapter(esc_adapter);

		spr_clientName = (Spinner) findViewById(R.id.clientName);

		spr_problem = (Spinner) findViewById(R.id.Select_Problem);
		spr_subproblem = (Spinner) findViewById(R.id.Select_subproblem);
		spr_subproblem.setVisibility(View.GONE);

		spr_searchBy.setPrompt("select search by");
		btnSearch = (Button) findViewById(R.id.filter);
		btnSearch.setTypeface(face);

		// Calendar
		fromdate = (EditText) findViewById(R.id.enter_from_Date);
		fromdate.setTypeface(face);
		todate = (EditText) findViewById(R.id.enter_to_Date);
		todate.setTypeface(face);

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// Any editor action on the keyword field, not only Search, hides the keyboard and runs the
		// search.
		editsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
				search_method();
				return true;
			}

		});

		// The quick-search key field reacts only to the IME Search action. Returning false for
		// other actions leaves them to the default handling.
		search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {

				boolean handled = false;
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					search_method();
					handled = true;
				}
				return handled;
			}
		});

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
		}

		menutitile = getResources().getStringArray(R.array.listviewitems);
		moduleTitle = getResources().getStringArray(R.array.main_list);
		menuicons = getResources().obtainTypedArray(R.array.imagedrawer);
		TypedArray module_icon = getResources().obtainTypedArray(R.array.module_icons);

		// Builds the left drawer. The first four titles are fixed. When num_of_module is '0', only
		// menutitile[4] follows; otherwise a MODULE header, one entry per recognised id and two
		// fixed entries follow. Example: module_id '3,7' adds moduleTitle[1] and moduleTitle[6]
		// before moduleTitle[3] and menutitile[4].
		drawerListSeparator.addSectionHeaderItem("MENU");
		drawerListSeparator.addItem(menutitile[0], menuicons.getResourceId(0, -1));
		drawerListSeparator.addItem(menutitile[1], menuicons.getResourceId(1, -1));
		drawerListSeparator.addItem(menutitile[2], menuicons.getResourceId(2, -1));
		drawerListSeparator.addItem(menutitile[3], menuicons.getResourceId(3, -1));
		if (muli_or_single_module.contentEquals("0")) {


			drawerListSeparator.addItem(menutitile[4], module_icon.getResourceId(5, -1));
		} else {
			drawerListSeparator.addSectionHeaderItem("MODULE");

			String[] moudule_array = module_ID.split(",");

			for (String moduleID :
					moudule_array) {
				// Ids other than 3 and 7 add no drawer entry.
				switch (moduleID) {
					case "3":
						drawerListSeparator.addItem(moduleTitle[1], module_icon.getResourceId(1, -1));
						break;

					case "7":
						drawerListSeparator.addItem(moduleTitle[6], module_icon.getResourceId(2, -1));
						break;

					default:
						break;
				}
			}

			drawerListSeparator.addItem(moduleTitle[3], module_icon.getResourceId(4, -1));
			drawerListSeparator.addItem(menutitile[4], module_icon.getResourceId(5, -1));

		}

		// TypedArrays must be recycled once read. Every resource id needed was already copied into
		// the adapter above.
		menuicons.recycle();
		module_icon.recycle();

		// Clicks are routed by item title in displayView, so drawer titles must match its case
		// labels exactly.
		drawerListView.setOnItemClickListener(new SlideMenuClickListener());
		drawerListView.setAdapter(drawerListSeparator);

		// Closing either drawer clears the quick-search key, so a half-typed key is not kept.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);

				search_key.setText("");
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// syncState is posted so that it runs after the drawer layout is attached; onPostCreate
		// syncs again.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		// Listener

		fromdate.setOnClickListener(new OnClickListener() {

			// showDialog uses one DatePickerDialog for both fields, so id records which field
			// asked. datListener reads it only when a date is set, after this handler has
			// returned.
			@Override
			public void onClick(View v) {

				showDialog(DATE_DIALOG_ID);
				id = fromdate.getId();

			}
		});

		todate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(DATE_DIALOG_ID);
				id = todate.getId();

			}
		});

		spr_searchBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The 'By Search' placeholder is ignored. search_by keeps its last value, which is
				// null after a reset, until a real option is chosen.
				if (!spr_searchBy.getItemAtPosition(i).equals("By Search")) {
					search_by = spr_searchBy.getSelectedItem().toString();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spr_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

				// getPositionForView gives the adapter position of the selected row. The 'Select
				// Status' placeholder leaves status_ unchanged.
				if(!spr_status.getItemAtPosition(i).equals("Select Status")) {
					status_ = spr_status.getPositionForView(view);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});


		spr_escalation_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

				if (!spr_escalation_level.getItemAtPosition(i).equals("Select Level")) {
					escalation_id = spr_escalation_level.getPositionForView(view);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spr_clientName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		final ArrayList<DialogItemModel> categoryArray = myConn.displaydta_category();
		// index 0 holds the "Select Category" placeholder
		category_name = new String[categoryArray.size() + 1];
		// Every category is shifted up one slot behind the placeholder. Example: three categories
		// make arrays of four, and list index 2 sits at array index 3.
		category_id = new String[categoryArray.size() + 1];
		category_name[0] = "Select Category";
		category_id[0] = "";

		for (int i = 1; i <= categoryArray.size(); i++) {

			category_name[i] = categoryArray.get(i - 1).getItem();
			category_id[i] = categoryArray.get(i - 1).getItem_id();
		}

		MySpinnerAdapter<String> prb_adapter = new MySpinnerAdapter<String>(
				TABActivity.this, R.layout.spinner_item, Arrays.asList(category_name));

		spr_problem.setAdapter(prb_adapter);

		spr_problem.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {

				// Choosing the placeholder keeps the previous prob_id. A real category reloads its
				// subcategories from the local database and reattaches the listener to the new
				// adapter; an empty result hides the subcategory spinner.
				if (!category_id[position].contentEquals("")) {

					prob_id = category_id[position].toString();
					problem = category_name[position].toString();

					final ArrayList<DialogItemModel> sub_category = myConn.displaydta_Subcategory(prob_id);
					subcategory_name = new String[sub_category.size()];
					subCategory_ID = new String[sub_category.size()];
					if (sub_category.size() > 0) {
						spr_subproblem.setVisibility(View.VISIBLE);
						for (int i = 0; i < sub_category.size(); i++) {
							subcategory_name[i] = sub_category.get(i).getItem();
							subCategory_ID[i] = sub_category.get(i).getItem_id();
						}

						MySpinnerAdapter<String> subprb_adapter = new MySpinnerAdapter<String>(
								TABActivity.this, R.layout.spinner_item, Arrays.asList(subcategory_name));

						spr_subproblem.setAdapter(subprb_adapter);
						spr_subproblem
								.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(AdapterView<?> arg0,
															   View arg1, int position, long arg3) {

										if (!subCategory_ID[position].toString()
												.contentEquals("")) {

											subprob_id = subCategory_ID[position];

										}
									}

									@Override
									public void onNothingSelected(AdapterView<?> arg0) {
									}
								});
					} else {
						spr_subproblem.setVisibility(View.GONE);

					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});


		// Hides the keyboard first, then posts the search 7 ms later on the main thread's queue.
		btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						search_method();

					}
				}, 7);
			}
		});

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so that its font configuration is applied to
		// views inflated by this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Each tab gets its content from MyTabFactory. The visible pages come from the ViewPager,
	 * which the change listeners keep in step.
	 */
	private static void AddTab(TABActivity activity, TabHost tabHost,
							   TabSpec tabSpec) {
		tabSpec.setContent(new MyTabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	// Manages the Tab changes, synchronizing it with Pages
	@Override
	public void onTabChanged(String tag) {
		// Moves the pager to the tapped tab's index and repaints the tab backgrounds. This relies
		// on tab i and page i being the same fragment.
		mTabHost.setCurrentTabByTag(tag);
		int pos = mTabHost.getCurrentTab();
		viewPager.setCurrentItem(pos);
		this.setTabColor(mTabHost);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// Manages the Page changes, synchronizing it with Tabs
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		// Mirrors the pager's current page onto the tab host while scrolling. When this changes
		// the tab, onTabChanged sets the pager to that same page, so both stay aligned.
		int pos = viewPager.getCurrentItem();
		mTabHost.setCurrentTab(pos);
		Fragment fragment;

		if (pos == 0) {

			fragment = new TicketListFargment();

		} else if (pos == 1) {

			fragment = new PendingTickets();

		} else {
			fragment = new CreateTicketFragment();
		}

	}

	@Override
	public void onPageSelected(int arg0) {

		int pos = viewPager.getCurrentItem();
		Fragment fragment;
		if (pos == 0) {

			fragment = new TicketListFargment();


		} else if (pos == 1) {

			fragment = new PendingTickets();

		} else {
			fragment = new CreateTicketFragment();
		}

	}


	/**
	 * setup must be called before tabs are added, because the TabHost is found by id rather than
	 * hosted by a TabActivity. Tab tags and labels depend on userType, and the Create tab follows
	 * the same module and menu_right rules as the fragment list in onCreate.
	 */
	private void initialiseTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);


		mTabHost.setup();

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");
		TabSpec allSpec, createSpec, mySpec;


		if (userType.contentEquals("C")) {

			mySpec = mTabHost.newTabSpec("All Tickets");
			mySpec.setIndicator("All");
		} else {
			mySpec = mTabHost.newTabSpec("My Tickets");
			mySpec.setIndicator("My Tickets");
		}

		AddTab(TABActivity.this, this.mTabHost, mySpec);

		if (userType.contentEquals("C")) {
			allSpec = mTabHost.newTabSpec("Pending Tickets");
			allSpec.setIndicator("Pending");
		} else {
			allSpec = mTabHost.newTabSpec("All Tickets");
			allSpec.setIndicator("Other Tickets");
		}

		AddTab(TABActivity.this, mTabHost, allSpec);

		// With module 4, only an exact 'No' omits Create. Without module 4, both branches add it.
		if (preferences.getString("module_id").contains("4")) {

			if (!preferences.getString("menu_right").contentEquals("No")) {

				createSpec = mTabHost.newTabSpec("Create Ticket");
				createSpec.setIndicator("Create");
				AddTab(TABActivity.this, mTabHost, createSpec);

			}

		} else {
			if (preferences.getString("menu_right").contentEquals("Yes")) {
				createSpec = mTabHost.newTabSpec("Create Ticket");
				createSpec.setIndicator("Create");
				AddTab(TABActivity.this, mTabHost, createSpec);
			} else {
				createSpec = mTabHost.newTabSpec("Create Ticket");
				createSpec.setIndicator("Create");
				AddTab(TABActivity.this, mTabHost, createSpec);
			}

		}

		// Styles each tab. Indexes 0, 1 and 2 get blue, green and red text and a 22 by 22 pixel
		// icon left of the label with 10 px padding. The text size is applied in raw pixels taken
		// from the dimension resource.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			mTabHost.getTabWidget().getChildAt(i);

			mTabHost.getTabWidget().getChildAt(i)
					.setPadding(0, 0, 0, 0);
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			ImageView view = (ImageView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.icon);
			tv.setTypeface(face);

			if (i == 0) {


				tv.setTextColor(getResources().getColor(R.color.blue));

				Drawable img1 = getResources().getDrawable(R.drawable.my_ticket);
				img1.setBounds(0, 0, 22, 22);
				tv.setCompoundDrawablePadding(10);
				tv.setCompoundDrawables(img1, null, null, null);


			}

			if (i == 1) {

				tv.setTextColor(getResources().getColor(R.color.green));

				Drawable img1 = getResources().getDrawable(R.drawable.other_ticket);
				img1.setBounds(0, 0, 22, 22);
				tv.setCompoundDrawablePadding(10);
				tv.setCompoundDrawables(img1, null, null, null);

			}


			if (i == 2) {

				tv.setTextColor(getResources().getColor(R.color.red));

				Drawable img1 = getResources().getDrawable(R.drawable.create_ticket);
				img1.setBounds(0, 0, 22, 22);
				tv.setCompoundDrawablePadding(10);
				tv.setCompoundDrawables(img1, null, null, null);
			}


			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_textsize));


			this.setTabColor(mTabHost);
		}

		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Paints every tab with the unselected colour first and then the current tab with the selected
	 * colour, so a previous selection never keeps its highlight.
	 */
	public void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i)
					.setBackgroundColor(getResources().getColor(R.color.title)); // unselected


		}
		tabhost.getTabWidget().setCurrentTab(tabhost.getCurrentTab());
		tabhost.getTabWidget()
				.getChildAt(tabhost.getCurrentTab())
				.setBackgroundColor(getResources().getColor(R.color.baseColor));
		// selected


	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The drawer toggle must learn of configuration changes to keep its indicator in step.
		mDrawerToggle.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menus) {

		// Stores the menu and a context statically for updatehot_count and refersh. A stored
		// notification count other than zero shows the alert icon and starts the swinging
		// animation at once.
		menu = menus;
		context = getBaseContext();
		getMenuInflater().inflate(R.menu.notification, menu);
		int count_notification = preferences.getInt("count");
		if (count_notification == 0) {
			menu.findItem(R.id.menu_hotlist).setIcon(getResources().getDrawable(R.drawable.ic_notification));
		} else {
			refreshItem = menu
					.findItem(R.id.menu_hotlist)
					.setIcon(
							getResources().getDrawable(R.drawable.ic_notification1));
			refersh();

		}

		return true;
	}

	/**
	 * Only a positive count changes the icon; zero or less leaves it as it is.
	 */
	public void updatehot_count(int newhot_number) {
		hot_count = newhot_number;
		if (hot_count > 0) {
			refreshItem = menu
					.findItem(R.id.menu_hotlist)
					.setIcon(context.getResources().getDrawable(R.drawable.ic_notification1));
			refersh();
		}
	}

	public void refersh() {
		// Replaces the menu item with an animated image as its action view. Tapping it removes
		// that view, opens Notification, stores count 0 and restores the plain icon, so the next
		// onCreateOptionsMenu also shows the plain icon.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageView iv = (ImageView) inflater.inflate(R.layout.image_animation, null);
		Animation rotation = AnimationUtils.loadAnimation(this, R.anim.pendulum);
		iv.startAnimation(rotation);
		refreshItem.setActionView(iv);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				refreshItem.setActionView(null);
				Intent it = new Intent(TABActivity.this, Notification.class);
				startActivity(it);
				preferences.putInt("count", 0);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				refreshItem.setIcon(context.getResources().getDrawable(R.drawable.ic_notification));

			}
		});

	}

	@Override
	public void onResume() {

		super.onResume();

		// Registering here and unregistering in onPause keeps the pair balanced. A broadcast sent
		// while the activity is paused is not seen.
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_ACTIVITY);
		registerReceiver(broadcastReceiver, filter);

	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		// The timer exists only when GPS and the network were available at creation, hence the
		// null check.
		if (timer != null) {
			timer.cancel();
		}
		if (sqDatabase != null) {
			sqDatabase.close();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home toggles the left drawer and always closes the right one, so at most one drawer is
		// open.
		if (item.getItemId() == android.R.id.home) {

			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawer(Gravity.START);
				mDrawerLayout.closeDrawer(Gravity.END);
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
				mDrawerLayout.closeDrawer(Gravity.END);
			}

		}
		if (item.getItemId() == R.id.search) {

			// Closing the search drawer through this item resets the filter widgets to their
			// placeholders; opening it closes the navigation drawer.
			if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
				mDrawerLayout.closeDrawer(Gravity.END);
				mDrawerLayout.closeDrawer(Gravity.START);
				spr_searchBy.setSelection(0);
				editsearch.setText("");
				spr_status.setSelection(0);
				spr_searchBy.setSelection(0);
				spr_escalation_level.setSelection(0);
				spr_problem.setSelection(0);
				spr_subproblem.setSelection(0);
				fromdate.setText("");
				todate.setText("");
			} else {
				mDrawerLayout.openDrawer(Gravity.END);
				mDrawerLayout.closeDrawer(Gravity.START);
			}

		}
		if (item.getItemId() == R.id.menu_hotlist) {
			// Opens the notification screen and puts the plain icon back on the menu item.
			Intent it = new Intent(TABActivity.this, Notification.class);
			startActivity(it);
			TABActivity.this.overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
			menu.findItem(R.id.menu_hotlist)
					.setIcon(context.getResources().getDrawable(R.drawable.ic_notification));

		}
		return super.onOptionsItemSelected(item);
	}

	public void displayView(int position) {

		// Dispatches on the title the adapter returns for the position. Titles not listed below do
		// nothing.
		switch (drawerListSeparator.getTitle(position)) {

			case "Open Tickets": {

				Intent intent = new Intent(this, OpenTickets.class);
				startActivity(intent);
				mDrawerLayout.closeDrawer(Gravity.START);
				break;

			}

			case "Assigned Tickets": {

				Intent intent1 = new Intent(this, AssignedTickets.class);
				startActivity(intent1);
				mDrawerLayout.closeDrawer(Gravity.START);
				break;

			}

			case "Resolved Tickets": {

				Intent intent2 = new Intent(this, Resolved_tickets.class);
				startActivity(intent2);
				mDrawerLayout.closeDrawer(Gravity.START);
				break;

			}

			case "Closed Tickets": {

				Intent intent3 = new Intent(this, ClosedTickets.class);
				startActivity(intent3);
				mDrawerLayout.closeDrawer(Gravity.START);
				break;

			}

			// Logout needs a connection. It calls callLogOutApi with '2', and without a connection
			// it only shows a toast.
			case "Logout":

				if (!connectionDetector.isConnectintoInternet()) {

					Toast.makeText(getApplicationContext(), "No Internet Connection :(", Toast.LENGTH_SHORT).show();
				} else {

					callLogOutApi("2");

				}

				break;

			case "DAR":

				// Module switches wait 300 ms, close the drawer if it is open, start the target
				// and finish this activity, so going back from there does not return here.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
							mDrawerLayout.closeDrawer(linearLayout);
						}
						Intent it = new Intent(TABActivity.this, DARListActivity.class);
						startActivity(it);
						overridePendingTransition(R.anim.right_in, R.anim.zoomout);
						finish();

					}
				}, 300);


				break;

			case "Profile":

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
							mDrawerLayout.closeDrawer(linearLayout);
						}


						Intent it = new Intent(TABActivity.this, ProfileInfo.class);
						startActivity(it);
						overridePendingTransition(R.anim.right_in, R.anim.zoomout);
						finish();

					}
				}, 300);


				break;
			case "Attendance":

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
							mDrawerLayout.closeDrawer(linearLayout);
						}
						Intent it = new Intent(TABActivity.this, AttendanceSplash.class);
						startActivity(it);
						overridePendingTransition(R.anim.right_in, R.anim.zoomout);
						finish();

					}
				}, 300);

				break;


			default:

				break;

		}
	}

	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			// display view for selected nav drawer item
			displayView(position);

		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the dashboard and finishes this activity instead of popping the
		// stack.
		Intent	it = new Intent(TABActivity.this, DashBoardActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
		finish();

	}

	private void updateDisplay_2(int id) {

		// Writes the stored date as year/month/day with the month made one-based. For monthOfYear
		// 2 and day 5 the text ends in /3/5. Any id other than the two date fields changes
		// nothing.
		if (id == todate.getId()) {

			todate.setText(new StringBuilder().append(year).append("/")
					.append(month + 1).append("/").append(day));
		} else if (id == fromdate.getId()) {
			fromdate.setText(new StringBuilder().append(year).append("/")
					.append(month + 1).append("/").append(day));
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		// The dialog is built from the stored date. showDialog caches dialogs made here, so later
		// openings reuse it; unknown ids return null.
		switch (id) {
			case DATE_DIALOG_ID:
				return new DatePickerDialog(this, datListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {

			// The outer field is qualified because the parameter shadows it.
			TABActivity.this.year = year;
			month = monthOfYear;
			day = dayOfMonth;
			updateDisplay_2(id);
		}
	};

	private void search_method() {

		// There are three cases. A non-empty quick key sends only Search_key, with every filter
		// blanked. Otherwise, typed keywords need a search_by choice and send all filters; with no
		// keywords, at least one filter must be set. When online, every filter field and widget is
		// cleared afterwards, even when a toast refused the search.
		if (connectionDetector.isConnectintoInternet()) {
			Intent in = new Intent(TABActivity.this,
					Search.class);
			Bundle bndl = new Bundle();
			SEARCH_KEY = search_key.getText().toString();

			if (SEARCH_KEY.contentEquals("")) {
				if (!editsearch.getText().toString().contentEquals("")) {
					if (search_by == null) {

						Toast.makeText(getApplicationContext(),
								"select search by", Toast.LENGTH_SHORT).show();
					} else {
						String search_key = editsearch.getText().toString();
						bndl.putString("search_by", search_by);
						bndl.putString("Search_key", SEARCH_KEY);
						bndl.putString("key_search", search_key);
						bndl.putInt("status_", status_);
						bndl.putInt("escalation_id", escalation_id);
						bndl.putString("prob_id", prob_id);
						bndl.putString("subprob_id", subprob_id);
						bndl.putString("fromdate", fromdate.getText().toString());
						bndl.putString("todate", todate.getText().toString());
						in.putExtras(bndl);
						startActivity(in);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);

					}

				} else {

					String fromDate = fromdate.getText().toString();
					String toDate = todate.getText().toString();
					// Any single set filter is enough. For example, status_ 2 with everything else
					// empty starts the search; prob_id counts once any category has been chosen
					// since the last reset.
					if (!editsearch.getText().toString().contentEquals("")
							|| status_ != 0 || escalation_id != 0 || prob_id != null ||
							subprob_id != null || search_by != null || !fromDate.contentEquals("")
							|| !toDate.contentEquals("")) {

						bndl.putInt("status_", status_);
						bndl.putInt("escalation_id", escalation_id);
						bndl.putString("prob_id", prob_id);
						bndl.putString("Search_key", SEARCH_KEY);
						bndl.putString("subprob_id", subprob_id);
						bndl.putString("fromdate", fromdate.getText().toString());
						bndl.putString("todate", todate.getText().toString());
						in.putExtras(bndl);
						startActivity(in);
						overridePendingTransition(R.anim.right_in,
								R.anim.left_out);

					} else {
						Toast.makeText(getApplicationContext(),
								"Select at least one field", Toast.LENGTH_SHORT)
								.show();

					}
				}
			} else {

				String key_value = editsearch.getText().toString();
				// The quick-key path passes empty or zero values for every filter, so the Search
				// activity gets the key alone.
				bndl.putString("search_by", null);
				bndl.putString("Search_key", SEARCH_KEY);
				bndl.putString("key_search", null);
				bndl.putInt("status_", 0);
				bndl.putInt("escalation_id", 0);
				bndl.putString("prob_id", "");
				bndl.putString("subprob_id", "");
				bndl.putString("fromdate", "");
				bndl.putString("todate", "");
				in.putExtras(bndl);
				startActivity(in);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);

			}
			search_key.setText("");
			status_ = 0;
			escalation_id = 0;
			prob_id = null;
			subprob_id = null;
			search_by = null;
			spr_searchBy.setSelection(0);
			editsearch.setText("");
			spr_status.setSelection(0);
			spr_searchBy.setSelection(0);
			spr_escalation_level.setSelection(0);
			spr_problem.setSelection(0);
			spr_subproblem.setSelection(0);
			fromdate.setText("");
			todate.setText("");


		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		}
	}

	private static final int TIME_INTERVAL = 2000;
	private long mBackPressed;



	public class MyTmertask extends TimerTask {

		/**
		 * The handler is created with the task in onCreate on the main thread, so posts through it
		 * run on the UI thread.
		 */
		Handler handler = new Handler();

		@Override
		public void run() {

			// Runs on the Timer thread. A latitude or longitude of exactly 0 is treated as no fix
			// and hides the footer through the UI thread.
			lat = check_GPS.getLatitude();
			lng = check_GPS.getLongitude();

			if (lat == 0 || lng == 0) {
				TABActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						linearLayout.setPadding(0,0,0,0);
						relativeLayout.setVisibility(View.GONE);
					}
				});


			} else {
				// Geocoding runs here on the Timer thread. When no address comes back, CITY keeps
				// its previous value, null on the first run, and is still passed on; an
				// IOException hides the footer instead.
				Geocoder gcd = new Geocoder(TABActivity.this, Locale.getDefault());
				List<Address> addresses =
						null;
				try {
					addresses = gcd.getFromLocation(lat, lng, 1);
					if (addresses != null && addresses.size() > 0)
						CITY = addresses.get(0).getLocality();

					updateweather(CITY);
				} catch (IOException e) {

					TABActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							linearLayout.setPadding(0,0,0,0);
							relativeLayout.setVisibility(View.GONE);

						}
					});

				}



			}

		}

		public void updateweather(final String city) {


			// Fetching runs on a separate thread. A null result hides the footer, shows the
			// place-not-found toast and hides the icon, temperature and city views; any other
			// result is rendered through the main-thread handler.
			new Thread() {
				@Override
				public void run() {

					final JSONObject json = FetchWeather
							.getjson(TABActivity.this, city);
					if (json == null) {

						TABActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								linearLayout.setPadding(0,0,0,0);
								relativeLayout.setVisibility(View.GONE);

							}
						});

						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.place_not_found),
										Toast.LENGTH_LONG).show();
								icon_text.setVisibility(View.GONE);
								temp.setVisibility(View.GONE);
								TABActivity.this.city.setVisibility(View.GONE);
							}
						});
					} else {

						TABActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});

						handler.post(new Runnable() {
							@Override
							public void run() {
								renderweather(json);
							}
						});
					}
				}
			}.start();
		}

		public void renderweather(JSONObject json) {
			try {
				// Reads name, sys.country, the first weather entry and main from the response. A
				// missing key throws, and the exception is printed, leaving any fields already set
				// in place.
				city.setText(json.getString("name").toUpperCase(Locale.US)
						+ " ," + json.getJSONObject("sys").getString("country"));

				JSONObject details = json.getJSONArray("weather")
						.getJSONObject(0);
				JSONObject main = json.getJSONObject("main");
				// The temperature is shown with two decimals and the ℃ sign, so 24.5 becomes
				// '24.50 ℃'.
				temp.setText(String.format("%.2f", main.getDouble("temp"))
						+ " \u2103");

				// sunrise and sunset are multiplied by 1000 to turn seconds into milliseconds for
				// comparison with Date.getTime.
				setWeathericon(
						details.getInt("id"),
						json.getJSONObject("sys").getLong("sunrise") * 1000,
						json.getJSONObject("sys").getLong("sunset") * 1000);

				desc.setText(details.getString("description").toUpperCase(Locale.US));
				humid.setText("Humidity: " + main.getString("humidity") + "%");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setWeathericon(int actualID, long sunrise, long sunset) {
			// Condition ids are grouped by hundreds: 501 gives group 5 and the rainy icon, and 803
			// gives 8 and cloudy. Exactly 800 instead picks sunny or clear night, depending on
			// whether now lies in [sunrise, sunset). A group without a case leaves the text empty.
			int id = actualID / 100;
			String icon = "";
			if (actualID == 800) {
				long currenttime = new Date().getTime();
				if (currenttime >= sunrise && currenttime < sunset) {
					icon = getString(R.string.weather_sunny);
				} else {
					icon = getString(R.string.weather_clear_night);
				}
			} else {
				switch (id) {
					case 2:
						icon = getString(R.string.weather_thunder);
						break;
					case 3:
						icon = getString(R.string.weather_drizzle);
						break;
					case 5:
						icon = getString(R.string.weather_rainy);
						break;
					case 6:
						icon = getString(R.string.weather_snowy);
						break;
					case 7:
						icon = getString(R.string.weather_foggy);
						break;
					case 8:
						icon = getString(R.string.weather_cloudy);
						break;

				}
			}
			icon_text.setText(icon);
		}

	}



}
