/*
 * Lists one vendor's router models from MyDatabase and shows a chosen model's login details in a
 * dialog whose text can be shared. onCreate reads the vendor name from the launching intent and
 * the saved sort order, then loads the list. Typing in the search view swaps in search results,
 * and the Filter menu item reruns whichever query searchState points to in the opposite order.
 * Each list change goes through fillList, which keeps modelIds aligned with the adapter rows so a
 * click can look up that row's _id. The click handler stores the dialog text in the static detail
 * field, which shareFunction sends.
 */
package com.lorlalin.offlinewifipass;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ShowVendorActivity extends ListActivity implements
		SearchView.OnQueryTextListener {
	ListView listView;
	private MyDatabase db;
	SharedPreferences sharedPreference;
	SharedPreferences.Editor sharedEditor;

	/**
	 * Static, so the values outlive this instance; detail is written by the click handler and read
	 * by shareFunction.
	 */
	static String vendor, detail;
	String searchString;

	/**
	 * Holds the _id of each list row in display order, so position n in the list maps to
	 * modelIds.get(n).
	 */
	public ArrayList<String> modelIds = new ArrayList<String>();
	String vendorModel, modelVersion, userName, Password, vSystem, modelVendor;

	private Cursor vendor_cursor, detail_cursor;

	/**
	 * 0 means the full vendor list is showing, 1 means search results for searchString; Filter
	 * uses it to pick which query to rerun.
	 */
	static int searchState;
	/**
	 * 1 means the list now shows ascending order, 0 descending; Filter loads the opposite order
	 * and flips the flag.
	 */
	int vendorSortAscending = 0, searchSortAscending = 0;

	boolean firstAdReceived;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mainxml_model);

		sharedPreference = getSharedPreferences("WifiRouter", Context.MODE_PRIVATE);
		sharedEditor = sharedPreference.edit();

		listView = findViewById(android.R.id.list);

		// Read from the "WifiRouter" preferences, defaulting to "ASC" when the key is absent.
		String sortMode = sharedPreference.getString("sortMode", "ASC");
		searchState = 0;

		// Any value other than "ASC" counts as descending; for example "DESC" sets both flags to
		// 0, so the first Filter press loads ascending.
		if (sortMode.equals("ASC"))
			searchSortAscending = vendorSortAscending = 1;
		else
			searchSortAscending = vendorSortAscending = 0;

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		vendor = getIntent().getStringExtra("vname");
		setTitle(vendor);

		db = new MyDatabase(this);
		// The first query uses the saved order, so the list agrees with the sort flags just set.
		vendor_cursor = db.getVendorModelList(vendor, sortMode);

		fillList(vendor_cursor);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long id) {

				// The position indexes modelIds, which fillList keeps aligned with the adapter's
				// rows. If no row matches, the fields keep their values from the previous click.
				detail_cursor = db.getVendorModelInfo(modelIds.get(position));

				if (detail_cursor.moveToFirst()) {
					modelVendor = detail_cursor.getString(detail_cursor
							.getColumnIndex("modelVendor"));
					vendorModel = detail_cursor.getString(detail_cursor
							.getColumnIndex("routerModel"));
					modelVersion = detail_cursor.getString(detail_cursor
							.getColumnIndex("routerVersion"));
					userName = detail_cursor.getString(detail_cursor
							.getColumnIndex("loginUsername"));
					Password = detail_cursor.getString(detail_cursor
							.getColumnIndex("loginPassword"));
					vSystem = detail_cursor.getString(detail_cursor
							.getColumnIndex("accessPrivileges"));
				}
				// The detail cursor is closed here because the fields already hold copies of its
				// strings.
				detail_cursor.close();

				// The positive button shares the details and the negative one just dismisses the
				// dialog.
				AlertDialog.Builder ad = new AlertDialog.Builder(
						ShowVendorActivity.this);
				ad.setTitle(getString(R.string.alert_dialog_title));
				ad.setPositiveButton(getString(R.string.alert_dialog_pos),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// POSITIVE CLICK SHARE FUNCTION
								shareFunction();
							}
						});
				ad.setNegativeButton(getString(R.string.alert_dialog_nag),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});

				AlertDialog alert = ad.create();
				// The custom layout is inflated and filled before show, so the dialog opens with
				// the model's values already in place.
				View alertView = alert.getLayoutInflater().inflate(
						R.layout.alert_layout, null);
				TextView ven = alertView.findViewById(R.id.txt_modelVendor);
				TextView mod = alertView.findViewById(R.id.txt_modelName);
				TextView ver = alertView.findViewById(R.id.txt_modelVersion);

				TextView user = alertView.findViewById(R.id.txt_username);
				TextView pas = alertView.findViewById(R.id.txt_userpass);
				TextView sys = alertView.findViewById(R.id.txt_sys);

				// Upper-cases only the first letter, so "netgear" becomes "Netgear".
				ven.setText(modelVendor.substring(0, 1).toUpperCase()
						+ modelVendor.substring(1));
				mod.setText(getString(R.string.alert_dialog_model) + " "
						+ vendorModel);
				ver.setText(getString(R.string.alert_dialog_version) + " "
						+ modelVersion);

				user.setText(userName);
				pas.setText(Password);
				sys.setText(getString(R.string.alert_dialog_system) + " "
						+ vSystem);

				alert.setView(alertView);
				alert.show();

				// Built from the TextViews after their text is set, so the shared text matches the
				// dialog; the user and password labels are added here because the dialog shows
				// those values bare.
				detail = ven.getText() + "\n" + mod.getText() + "\n"
						+ ver.getText() + "\n\n\n"
						+ getString(R.string.alert_dialog_user) + ": "
						+ user.getText() + "\n"
						+ getString(R.string.alert_dialog_pass) + ": "
						+ pas.getText() + "\n\n\n" + sys.getText();

			}
		});

		// After 200 ms the shared ad view is moved into this screen's base layout; it is detached
		// from its old parent first because a view can have only one parent, and an addView
		// failure is ignored.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				LinearLayout layout = findViewById(R.id.base);
				if (AdMobAdView.adView != null) {
					if (AdMobAdView.adView.getParent() != null) {
						ViewGroup tempVg = (ViewGroup) AdMobAdView.adView
								.getParent();
						tempVg.removeView(AdMobAdView.adView);
					}
					try {
						layout.addView(AdMobAdView.adView);
					} catch (Exception ex) {
					}
				}
			}
		}, 200);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submission to the SearchView's default handling; results already
		// update as the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// Clearing the text restores the full list. Both branches query in ascending order,
		// whatever the saved sort mode, so both sort flags say ascending.
		searchSortAscending = vendorSortAscending = 1;
		if (newText.equals("")) {
			vendor_cursor = db.getVendorModelList(vendor, "ASC");
			fillList(vendor_cursor);
			searchState = 0;
			searchString = "";
		} else {
			vendor_cursor = db.getVendorModelSearch(newText, vendor, "ASC");
			fillList(vendor_cursor);
			searchState = 1;
			searchString = newText;
		}

		return false;
	}// QUERY TEXT CHANGE LISTENER

	// ////// CREATE OPTIONS MENU /////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		SearchView searchView = new SearchView(getActionBar()
				.getThemedContext());

		SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(sm.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(this);

		searchView.setQueryHint(getString(R.string.Vendor_search_Hint));

		int icon;
		// The Filter icon starts from the saved sort mode.
		if (sharedPreference.getString("sortMode", "ASC").equals("ASC")) {
			icon = R.drawable.ic_action_sort_ascending;
		} else
			icon = R.drawable.ic_action_sort_descending;

		menu.add("Search")
				.setIcon(R.drawable.abs__ic_search_api_holo_light)
				.setActionView(searchView)
				.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

					@Override
					public boolean onMenuItemActionCollapse(MenuItem item) {
						// Collapsing the search view restores the full vendor list in ascending
						// order and clears the search state.
						vendor_cursor = db.getVendorModelList(vendor, "ASC");
						fillList(vendor_cursor);
						vendorSortAscending = 1;
						searchState = 0;
						searchString = "";
						return true;
					}

					@Override
					public boolean onMenuItemActionExpand(MenuItem item) {
						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add("Filter").setIcon(icon).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		return true;

	}

	// ////// SORT BUTTON PRESS /////////////////////////
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = true;
		switch (item.getItemId()) {
		// The up button closes the screen; the code then carries on to the Filter check below.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		// Example: with searchState 1 and searchSortAscending 1, the search for searchString is
		// rerun as "DESC", the icon turns descending and the flag becomes 0.
		if (item.getTitle() == "Filter") {

			vendor_cursor = null;
			if (searchState == 0) {

				if (vendorSortAscending == 0) {
					vendor_cursor = db.getVendorModelList(vendor, "ASC");
					item.setIcon(R.drawable.ic_action_sort_ascending);
					vendorSortAscending = 1;
				} else {
					vendor_cursor = db.getVendorModelList(vendor, "DESC");
					item.setIcon(R.drawable.ic_action_sort_descending);
					vendorSortAscending = 0;
				}
			} else {
				if (searchSortAscending == 0) {
					vendor_cursor = db.getVendorModelSearch(searchString,vendor,
							"ASC");
					item.setIcon(R.drawable.ic_action_sort_ascending);
					searchSortAscending = 1;
				} else {
					vendor_cursor = db.getVendorModelSearch(searchString,vendor,
							"DESC");
					item.setIcon(R.drawable.ic_action_sort_descending);
					searchSortAscending = 0;
				}

			}

			fillList(vendor_cursor);
		} else
			flag = super.onOptionsItemSelected(item);

		return flag;

	}

	/**
	 * Sends the details of the last clicked model as plain text through the system chooser.
	 */
	public void shareFunction() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");

		share.putExtra(Intent.EXTRA_TEXT, detail);
		

		startActivity(Intent.createChooser(share,
				getString(R.string.alert_dialog_share_title)));

	}

	/**
	 * Rebuilds the list from the cursor and refills modelIds with each row's _id in cursor order.
	 * The click handler maps a list position to a row through modelIds, so both must always come
	 * from the same cursor.
	 */
	public void fillList(Cursor cursor) {

		// The adapter being replaced gives up its cursor, so the cursors don't pile up open.
		if (listView.getAdapter() != null)
			((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();

		// The constructor that takes flags exists only from API 11 onward.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)
			listView.setAdapter(new SimpleCursorAdapter(this,
					R.layout.vendor_adpater, cursor, new String[] {
							"routerModel",
							"routerVersion" }, // text2
					new int[] { R.id.txt_model, android.R.id.text2 }));
		else
			listView.setAdapter(new SimpleCursorAdapter(this,
					R.layout.vendor_adpater, cursor, new String[] {
							"routerModel",
							"routerVersion" }, // text2
					new int[] { R.id.txt_model, android.R.id.text2 },
					CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));

		// Refilled after the new adapter is set; an empty cursor leaves modelIds empty, matching
		// an empty list.
		modelIds.clear();

		if (cursor.moveToFirst()) {
			do {
				modelIds.add(cursor.getString(cursor
						.getColumnIndex("_id")));

			} while (cursor.moveToNext());
		}

	}

	/**
	 * Runs the app-wide background check each time this screen stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// To identify if app goes into background
		ApplicationState.isApplicationSentToBackground(getApplicationContext());

	}
}
