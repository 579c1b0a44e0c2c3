/*
 * Robolectric tests of the vendor list screen, plus static helpers that ModelScreenTest reuses to
 * read rows, find action bar buttons and the search view, tap rows, advance the main looper and
 * read stored preferences. The ad classes post their callbacks on the main looper, so tests call
 * wait() before checking what an ad load or close leads to. Static fields outlive any one
 * activity, so freshProcess resets them before each test, while values in the "WifiRouter"
 * preferences carry over to a second activity within a test.
 */
package com.lorlalin.offlinewifipass;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VendorScreenTest {

    /**
     * Each row is a vendor name and its model count, in ascending order of name.
     */
    static final List<String> ALL_VENDORS = asList("Asus 2", "Belkin 1", "D-link 3", "Linksys 3",
            "Netgear 3", "Tp-link 3", "Zyxel 1");

    @Before
    public void freshProcess() {
        // Static state that a real process would start with.
        MainActivity.searchState = 0;
        // With this set, the first row tap shows an interstitial before opening a vendor; one test
        // clears it to skip that.
        AdMobAdView.shouldDisplayAd = true;
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The rows that the screen's list shows: name, a space, then the second text. */
    static List<String> rows(Activity activity, int nameId) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // A null recycled view makes the adapter build a fresh row per position, so rows never
            // share views.
            View row = list.getAdapter().getView(position, null, list);
            rows.add(((TextView) row.findViewById(nameId)).getText() + " "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    /** The shown action bar button whose description is the given one, found as a user finds it. */
    static View actionBarItem(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<View>();
        // This search matches descriptions ignoring case and as substrings, so "Navigate up" also
        // finds "Netgear, Navigate up"; the loop keeps only an exact match.
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            if (description.contentEquals(view.getContentDescription())) {
                return view;
            }
        }
        // Failing with the description tells which button the screen did not show.
        throw new AssertionError("no button " + description);
    }

    /** Taps the action bar's Search item and returns the SearchView that it opens. */
    static SearchView openSearch(Activity activity) {
        actionBarItem(activity, "Search").performClick();
        return searchView(activity.getWindow().getDecorView());
    }

    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        // Leaf views skip the loop and give null; children are searched depth-first in order,
        // returning the first SearchView found.
        for (int index = 0; view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount(); index++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(index));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int iconOf(View actionBarItem) {
        // Action bar items are drawn as TextViews with the icon as the left compound drawable;
        // Robolectric's shadow reports which drawable resource it came from.
        return shadowOf(((TextView) actionBarItem).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    static void tap(Activity activity, int position) {
        // Goes through the list's item click listener as a user tap would.
        shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(position);
    }

    static void wait(int millis) {
        // Advances the main looper's clock by millis and runs every task due by then, such as ad
        // callbacks; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String stored(Activity activity, String key) {
        return activity.getSharedPreferences("WifiRouter", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void startListsVendorsGroupedIgnoringCaseAndMovesBannerIn() {
        MainActivity activity = start();

        assertEquals("Router vendors", activity.getTitle());
        assertEquals(ALL_VENDORS, rows(activity, android.R.id.text1));
        // The banner's load callback is posted, so it runs only here; afterwards the banner is
        // expected under the base layout and visible.
        wait(200);
        assertSame(activity.findViewById(R.id.base), AdMobAdView.adView.getParent());
        assertEquals(View.VISIBLE, AdMobAdView.adView.getVisibility());
    }

    @Test
    public void searchShowsVendorsContainingTheTextAndClearingOrClosingShowsAll() {
        MainActivity activity = start();
        SearchView searchView = openSearch(activity);

        // Upper-case "LINK" still matches the three names containing "link".
        searchView.setQuery("LINK", false);
        assertEquals(asList("D-link 3", "Linksys 3", "Tp-link 3"), rows(activity, android.R.id.text1));
        searchView.setQuery("", false);
        assertEquals(ALL_VENDORS, rows(activity, android.R.id.text1));
        searchView.setQuery("gear", false);
        assertEquals(asList("Netgear 3"), rows(activity, android.R.id.text1));
        actionBarItem(activity, "Navigate up").performClick();
        assertEquals(ALL_VENDORS, rows(activity, android.R.id.text1));
    }

    @Test
    public void filterTurnsTheShownOrderAndStoresItForTheNextStart() {
        List<String> descending = new ArrayList<String>(ALL_VENDORS);
        Collections.reverse(descending);
        MainActivity activity = start();
        assertEquals(R.drawable.ic_action_sort_ascending, iconOf(actionBarItem(activity, "Filter")));

        // Toggling writes the new order to preferences as well as reordering the list and changing
        // its icon.
        actionBarItem(activity, "Filter").performClick();
        assertEquals(descending, rows(activity, android.R.id.text1));
        assertEquals(R.drawable.ic_action_sort_descending, iconOf(actionBarItem(activity, "Filter")));
        assertEquals("DESC", stored(activity, "sortMode"));
        // Opening and closing search leaves the chosen order in place.
        openSearch(activity);
        actionBarItem(activity, "Navigate up").performClick();
        assertEquals(descending, rows(activity, android.R.id.text1));

        openSearch(activity).setQuery("link", false);
        // A query made while descending lists its matches descending; Filter then turns them
        // ascending, which closing search keeps for all vendors.
        assertEquals(asList("Tp-link 3", "Linksys 3", "D-link 3"), rows(activity, android.R.id.text1));
        actionBarItem(activity, "Filter").performClick();
        assertEquals(asList("D-link 3", "Linksys 3", "Tp-link 3"), rows(activity, android.R.id.text1));
        assertEquals("ASC", stored(activity, "sortMode"));
        actionBarItem(activity, "Navigate up").performClick();
        assertEquals(ALL_VENDORS, rows(activity, android.R.id.text1));
        actionBarItem(activity, "Filter").performClick();
        assertEquals(descending, rows(activity, android.R.id.text1));

        // A second activity in the same test starts from the stored order and icon.
        MainActivity next = start();
        assertEquals(descending, rows(next, android.R.id.text1));
        assertEquals(R.drawable.ic_action_sort_descending, iconOf(actionBarItem(next, "Filter")));
    }

    @Test
    public void firstTapShowsTheInterstitialThenOpensTheVendorAndTheNextTapOpensAtOnce() {
        MainActivity activity = start();

        tap(activity, 4);
        // Nothing starts at tap time: the interstitial's load and close callbacks are still queued
        // on the main looper.
        assertNull(shadowOf(activity).getNextStartedActivity());
        wait(200);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowVendorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Netgear", opened.getStringExtra("vname"));

        // The next tap starts its screen at once, with no wait.
        tap(activity, 0);
        assertEquals("Asus", shadowOf(activity).getNextStartedActivity().getStringExtra("vname"));
    }

    @Test
    public void goingToTheBackgroundIsRecordedAndLetsTheNextTapShowAnAdAgain() {
        ActivityController<MainActivity> vendors = Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared as if the ad had already been shown, so this tap opens the models screen at
        // once.
        AdMobAdView.shouldDisplayAd = false;
        tap(vendors.get(), 0);
        ActivityController<ShowVendorActivity> models = Robolectric.buildActivity(ShowVendorActivity.class,
                shadowOf(vendors.get()).getNextStartedActivity()).setup();

        // The app is still in the foreground when the vendor screen gives way to the models.
        vendors.pause().stop();
        assertEquals("False", stored(vendors.get(), "IsBackground"));
        assertEquals(false, AdMobAdView.shouldDisplayAd);

        // The system now reports the app's process as cached: the user has left the app.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                vendors.get().getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) vendors.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // Stopping the last started activity drops Foreground's count to zero, which calls its
        // listeners' onBecameBackground.
        models.pause().stop().destroy();
        assertEquals("True", stored(vendors.get(), "IsBackground"));
        assertTrue(AdMobAdView.shouldDisplayAd);

        // Back on the vendor list the next tap shows the interstitial again, so nothing starts
        // until wait(200).
        vendors.start().resume();
        tap(vendors.get(), 1);
        assertNull(shadowOf(vendors.get()).getNextStartedActivity());
        wait(200);
        assertEquals("Belkin", shadowOf(vendors.get()).getNextStartedActivity().getStringExtra("vname"));
    }
}
