/*
 * Lists router vendors from the bundled database with a count for each, and opens
 * ShowVendorActivity for the tapped vendor with its name as the "vname" extra. The action bar
 * search box re-queries by substring as the user types. The Filter item flips between ascending
 * and descending order and stores the choice as "sortMode" in the "WifiRouter" preferences, so it
 * survives restarts. Each new cursor goes through fillList, which swaps the adapter and rebuilds
 * modelVendor so list positions map to vendor names. When an interstitial is ready, a tap shows it
 * first and the vendor screen opens after the ad closes.
 */
package com.lorlalin.offlinewifipass;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;

import com.sjl.foreground.Foreground;

import java.util.ArrayList;

public class MainActivity extends Activity implements SearchView.OnQueryTextListener, Foreground.Listener {


    ListView listView;
    /**
     * Holds vendor names in the same order as the rows of the current cursor; the click handler
     * indexes it by list position.
     */
    public ArrayList<String> modelVendor = new ArrayList<String>();
    String[] allData, allVer, allRout;
    SimpleCursorAdapter adp;
    private MyDatabase db;

    /**
     * 0 while the full vendor list is shown, 1 while search results are shown. Filter uses it to
     * pick which query to rerun.
     */
    static int searchState = 0;
    String[] current;
    /**
     * Keeps the last non-empty query text, which Filter reuses to re-sort the search results.
     */
    String searchString;
    /**
     * vendorSortAscending tracks the full list and searchSortAscending the search results: 1 means
     * ascending is current, 0 descending.
     * Filter flips the one chosen by searchState.
     */
    int vendorSortAscending = 0, searchSortAscending = 0;
    boolean firstAdReceived;
    private Cursor vendor_cursor;

    SharedPreferences sharedPreference;
    SharedPreferences.Editor sharedEditor;
    ListView vendor_list;
    private static RelativeLayout wifiutil_ADMOBLayout;
    private Foreground.Binding listenerBinding;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Place an action bar item for searching.
        SearchView searchView = new SearchView(getActionBar().getThemedContext());
        SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(sm.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.Model_search_Hint));

        // The Filter icon starts out matching the stored order, which Filter later toggles.
        String sortMode = sharedPreference.getString("sortMode", "ASC");

        int icon = 0;
        if (sortMode.equals("ASC"))
            icon = R.drawable.ic_action_sort_ascending;
        else
            icon = R.drawable.ic_action_sort_descending;

        menu.add("Search").setIcon(R.drawable.abs__ic_search_api_holo_light)
                .setActionView(searchView)
                .setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Closing the search view restores the full list in the stored order and
                        // clears the search state, so Filter again sorts the full list.
                        vendor_cursor = db.getMainVendorList(sharedPreference.getString("sortMode", "ASC"));
                        fillList(vendor_cursor);
                        searchState = 0;
                        searchString = "";
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        menu.add("Filter")
                .setIcon(icon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainxml_vendor);
        // sharedEditor is created once here and reused by onOptionsItemSelected to save sortMode.
        sharedPreference = getSharedPreferences("WifiRouter", Context.MODE_PRIVATE);
        sharedEditor = sharedPreference.edit();
        setTitle(getString(R.string.First_screen_head));

        wifiutil_ADMOBLayout = findViewById(R.id.wifiutil_ADMOBLayout);
        wifiutil_ADMOBLayout.setVisibility(View.GONE);

        // The banner gets the activity context and the interstitial gets the application context.
        // requestNewInterstitial depends on initInterstitialAd having created the instance just
        // before.
        AdMobAdView.init(this);
        AdMobAdView.initInterstitialAd(getApplicationContext());
        AdMobAdView.requestNewInterstitial();
        // Listen for the app going to foreground/background
        listenerBinding = Foreground.get(getApplication()).addListener(this);
        Log.d("MMM" + MainActivity.class.getName(), "load_interstitial_ad() fired!");

        db = new MyDatabase(this);

        listView = findViewById(android.R.id.list);

        String sortMode = sharedPreference.getString("sortMode", "ASC");

        vendor_cursor = db.getMainVendorList(sortMode);
        fillList(vendor_cursor);

        // Both counters start at the stored order so the first Filter tap flips it: with "ASC"
        // stored they are 1, and the tap loads DESC.
        if (sortMode.equals("ASC")) {
            searchSortAscending = 1;
            vendorSortAscending = 1;
        } else {
            searchSortAscending = 0;
            vendorSortAscending = 0;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View v,
                                    int position, long id) {

                // The lookup is valid because fillList fills modelVendor row by row from the same
                // cursor the adapter shows.
                String vendorName = modelVendor.get(position);
                // load_interstitial_ad only schedules the show 200 ms later, so callActivity
                // records the target before the ad can close. The vendor screen is then started
                // from the ad's close callback.
                if (AdMobAdView.shouldDisplayFullAd()) {
                    Log.i("MMM" + Foreground.TAG, "Ad is ready, we should display");
                    load_interstitial_ad();
                    AdMobAdView.callActivity(MainActivity.this, ShowVendorActivity.class.getName(), "vname", vendorName);
                } else {
                    Log.i("MMM" + Foreground.TAG, "Ad is not ready, we cant display");
                    // Without a ready ad, the vendor screen opens at once.
                    wifiutil_ADMOBLayout.setVisibility(View.GONE);
                    Intent startIntent = new Intent(MainActivity.this, ShowVendorActivity.class);
                    startIntent.putExtra("vname", vendorName);
                    MainActivity.this.startActivity(startIntent);
                }
            }
        });
    }
    /**
     * Override the onStop event.
     * Always call super.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ApplicationState.isApplicationSentToBackground(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ApplicationState.isApplicationSentToBackground(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        Log.i("MMM" + Foreground.TAG, this.getClass().getName() + " onDestroy()!");
        super.onDestroy();
        // Unbind the Foreground listener added in onCreate()
        listenerBinding.unbind();
    }

    @Override
    protected void onResume()
    {
        // Called when you open activity
        wifiutil_ADMOBLayout.setVisibility(View.GONE);
        super.onResume();
        // Move the shared banner view into this activity's layout
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = findViewById(R.id.base);
                if (AdMobAdView.adView != null) {
                    if (AdMobAdView.adView.getParent() != null) {
                        ViewGroup tempVg = (ViewGroup) AdMobAdView.adView.getParent();
                        tempVg.removeView(AdMobAdView.adView);
                    }
                    try {
                        layout.addView(AdMobAdView.adView);
                    } catch (Exception ex) {

                    }
                }
            }
        }, 200);
        String yesNo = sharedPreference.getString("IsBackground", "True");
        Log.v("IsBackground", yesNo);
        if(yesNo.equals("True")){
        }
    }

    /**
     * Returning false lets SearchView carry out its default submit action; onQueryTextChange has
     * already updated the list.
     */
    public boolean onQueryTextSubmit(String query) {

        return false;
    }

    public boolean onQueryTextChange(String newText) {

        String sortMode = sharedPreference.getString("sortMode", "ASC");
        // Either list below is refilled in the stored order, so both counters follow it.
        vendorSortAscending = searchSortAscending = sortMode.equals("ASC") ? 1 : 0;

        // An empty query means the user cleared the box, so the full list returns and searchState
        // goes back to 0.
        if (newText.equals("")) {
            vendor_cursor = db.getMainVendorList(sortMode);
            fillList(vendor_cursor);
            searchState = 0;
            searchString = "";
            Log.v("Counter Come", "Here");
        } else {
            // Any other text runs a substring search. searchString keeps the text so Filter can
            // rerun the same search in the other order.
            vendor_cursor = db.getSearch(newText, sortMode);
            fillList(vendor_cursor);
            searchState = 1;
            searchString = newText;
            Log.v("Counter Come1", "Here");
        }
        return false;
    }

    public void fillList(Cursor cursor) {
        Log.v("FILL LIST", "COME1");
        // The adapter being replaced gives up its cursor, so the cursors don't pile up open.
        if (adp != null)
            adp.getCursor().close();
        // Up to API 11 the constructor without flags is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            Log.v("FILL LIST", "COME2");
            // SimpleCursorAdapter needs an _id column, which each MyDatabase query supplies by
            // aliasing mainid. modelVendor and Count fill the two text views of each row.
            adp = new SimpleCursorAdapter(this,
                    R.layout.adpater,
                    cursor, //passing record set
                    new String[]{"modelVendor", "Count"}, //get db column
                    new int[]{android.R.id.text1, android.R.id.text2}); //set column to textview
        } else {
            Log.v("FILL LIST", "COME3");
            adp = new SimpleCursorAdapter(this,
                    R.layout.adpater,
                    cursor, //passing record set
                    new String[]{"modelVendor", "Count"}, //get db column
                    new int[]{android.R.id.text1, android.R.id.text2}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        }
        Log.v("FILL LIST", "COME4");
        listView.setAdapter(adp);
        Log.v("FILL LIST", "COME5");
        modelVendor.clear();
        Log.v("FILL LIST", "COME6");
        // The cursor is walked from its first row; an empty cursor leaves modelVendor empty,
        // matching an empty list.
        if (cursor.moveToFirst()) {
            do {
                modelVendor.add(cursor.getString(cursor.getColumnIndex("modelVendor")));
            } while (cursor.moveToNext());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        String sortMode = sharedPreference.getString("sortMode", "ASC");

        // Only the Filter item is handled here; other items return false.
        if (item.getTitle() == "Filter") {
            // searchState picks the counter: with 0 the full list is re-queried, otherwise the
            // search for searchString.
            if (searchState == 0) {
                // A counter of 0 means descending is current, so the list switches to ascending
                // and the counter to 1, and the other way round. Example: counter 1 loads DESC,
                // sets the descending icon and saves "DESC".
                if (vendorSortAscending == 0) {
                    vendor_cursor = db.getMainVendorList("ASC");
                    item.setIcon(R.drawable.ic_action_sort_ascending);
                    vendorSortAscending = 1;
                    sortMode = "ASC";
                } else {
                    vendor_cursor = db.getMainVendorList("DESC");
                    item.setIcon(R.drawable.ic_action_sort_descending);
                    sortMode = "DESC";
                    vendorSortAscending = 0;
                }
            } else {
                if (searchSortAscending == 0) {
                    vendor_cursor = db.getSearch(searchString, "ASC");
                    item.setIcon(R.drawable.ic_action_sort_ascending);

                    searchSortAscending = 1;
                    sortMode = "ASC";
                    Log.v("Counter Search", "Come ASC");
                } else {
                    vendor_cursor = db.getSearch(searchString, "DESC");
                    item.setIcon(R.drawable.ic_action_sort_descending);
                    searchSortAscending = 0;
                    sortMode = "DESC";
                    Log.v("Counter Search", "Come DESC");
                }
            }

            // The new order is saved synchronously with commit(). onCreate, the search callbacks
            // and the menu icon read it back.
            sharedEditor.putString("sortMode", sortMode);
            sharedEditor.commit();
            fillList(vendor_cursor);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onBecameForeground() {
        Log.i("MMM" + Foreground.TAG, this.getClass().getName() + " became foreground");
    }

    @Override
    public void onBecameBackground() {
        // Going to background allows one interstitial again on the next vendor tap.
        AdMobAdView.shouldDisplayAd = true;
        Log.i("MMM" + Foreground.TAG, this.getClass().getName() + " went background");
    }

    /**
     * Shows the cached interstitial ad if it has been loaded.
     */
    private void load_interstitial_ad() {

        if (AdMobAdView.mInterstitialAd != null) {
            Log.d("MMM" + MainActivity.class.getName(), "AdMob Interestial Not Nulls");
            // Show ad if loaded
            if (AdMobAdView.mInterstitialAd.isLoaded()) {
                Log.d("MMM" + MainActivity.class.getName(), "Ad is Loaded, we can display it");
                // The ad layout is made visible and the show runs 200 ms later. Clearing
                // shouldDisplayAd there stops further shows until the app goes to background.
                wifiutil_ADMOBLayout.setVisibility(View.VISIBLE);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdMobAdView.mInterstitialAd.show();
                        AdMobAdView.shouldDisplayAd = false;
                    }
                }, 200);
            }
        }
    }
}
