/*
 * Lists the notifications stored locally for the logged-in user and lets them be deleted. In
 * onCreate, a count query on N_table for the stored login id sizes the arrays, and
 * MyConnection.notification_disp supplies the rows. Each row becomes a NotificationRowItem in
 * list, which backs NotificationAdapter. The delete menu item removes the user's rows and empties
 * list, while other menu items and back close the screen with the same animation.
 */
package com.draterio.smart_crms.activities.ticketingportal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.ticketingportal.NotificationAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.model.NotificationRowItem;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Notification extends BaseActivity {
	private MyDatabase myDatabase;
	private SQLiteDatabase sqLiteDatabase;
	private NotificationAdapter notif_adapter;
	private List<NotificationRowItem> list;
	private String count;
	private String[][] data;
	private String[] name;
	private String[] message;
	private String[] date;
	private String[] time;
	private String[] ticketno;
	private String loginId;
	private MyConnection myConnection;
	private ListView listView;
	private Button btncought;
	private Toolbar toolbar;
	private TextView title1;
	private Preferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		preferences = Preferences.getInstance(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);// Attaching the layout
		// to the toolbar object
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");

		// The navigation icon is set only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);// Navigation
			// Icon
		}

		// Setting toolbar as the ActionBar with setSupportActionBar() call
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		toolbar.setLogo(R.drawable.toolbar_logo);

		title1 = (TextView) findViewById(R.id.tootlbar_title);
		title1.setText("Notifications");
		title1.setTypeface(face);

		myConnection = new MyConnection(this);
		myDatabase = new MyDatabase(this);
		sqLiteDatabase = myDatabase.getReadableDatabase();

		loginId = preferences.getString("login_id");
		list = new ArrayList<NotificationRowItem>();

		listView = (ListView) findViewById(R.id.listView_notification);
		btncought = (Button) findViewById(R.id.button_notification);
		btncought.setVisibility(View.GONE);

		SQLiteStatement sqLiteStatement = sqLiteDatabase
				.compileStatement("select count (*) from N_table where loginid=?");
		// A missing login id is bound as SQL NULL; since loginid=NULL matches no row, the count is
		// then "0".
		if (loginId != null) {
			sqLiteStatement.bindString(1, loginId);
		} else {
			sqLiteStatement.bindNull(1);
		}
		// The count comes back as text, e.g. "3", and is parsed again wherever a number is needed.
		count = sqLiteStatement.simpleQueryForString();
		sqLiteStatement.close();
		// Only the count query uses this helper's database; the rows themselves are read through
		// myConnection.
		myDatabase.close();
		// With no rows, the list is hidden and the button shown, and the zero-length arrays make
		// the loop below do nothing.
		if (count.contentEquals("0")) {
			listView.setVisibility(View.GONE);
			btncought.setVisibility(View.VISIBLE);

		}
		message = new String[Integer.valueOf(count)];
		name = new String[Integer.valueOf(count)];
		ticketno = new String[Integer.valueOf(count)];
		time = new String[Integer.valueOf(count)];
		date = new String[Integer.valueOf(count)];
		// The loop expects at least count rows, each with columns in the order name, message,
		// ticket number, date, time.
		data = myConnection.notification_disp(loginId);
		for (int i = 0; i < Integer.valueOf(count); i++) {
			name[i] = data[i][0];
			message[i] = data[i][1];
			ticketno[i] = data[i][2];
			date[i] = data[i][3];
			time[i] = data[i][4];

			// Date and time are joined with a space, and the name gets a leading "-", e.g.
			// "-Admin".
			NotificationRowItem notif_rowitem = new NotificationRowItem(
					ticketno[i], date[i] + " " + time[i], "-" + name[i],
					message[i]);
			list.add(notif_rowitem);
		}
		notif_adapter = new NotificationAdapter(this, list);
		listView.setAdapter(notif_adapter);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.delete, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Only a successful delete clears the list; if notification_delete returns false, the rows
		// stay on screen.
		if (id == R.id.delete) {
			boolean flag = myConnection.notification_delete(loginId);
			if (flag == true) {
				Toast.makeText(getApplicationContext(),
						"all notifictaion deleted", Toast.LENGTH_SHORT).show();
				list.clear();
				// The adapter holds this same list, so clearing it and notifying empties the view.
				notif_adapter.notifyDataSetChanged();
			}
		} else {
			finish();
			overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			return super.onOptionsItemSelected(item);
		}

		// Returning true marks the delete item as handled.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
	}
}
