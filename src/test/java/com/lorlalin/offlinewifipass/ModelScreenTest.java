/*
 * Robolectric tests of the models screen that opens after the vendor list's fifth row is tapped.
 * The @Before method drives the vendor screen with VendorScreenTest's static helpers and builds
 * ShowVendorActivity from the intent it started. That activity is kept in models for every test,
 * which reads its list rows, action bar buttons and latest alert dialog to check listing, search,
 * sort order, the login dialog and sharing.
 */
package com.lorlalin.offlinewifipass;

import static com.lorlalin.offlinewifipass.VendorScreenTest.actionBarItem;
import static com.lorlalin.offlinewifipass.VendorScreenTest.openSearch;
import static com.lorlalin.offlinewifipass.VendorScreenTest.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelScreenTest {

    /**
     * Rows in ascending order, each a model name, a space and its version, as rows() joins them;
     * the unfiltered list writes "Dgn2200" while search results show "DGN2200".
     */
    static final List<String> NETGEAR = asList("Dgn2200 v4", "R7000 1.0", "Wnr2000 v5");

    ShowVendorActivity models;

    /** Starts the app, taps Netgear (stored as "NETGEAR" and "netgear") and opens its screen. */
    @Before
    public void openNetgear() {
        MainActivity vendors = VendorScreenTest.start();
        // Position 4 is "Netgear 3" in VendorScreenTest.ALL_VENDORS; the first tap shows an
        // interstitial, so nothing starts until wait(200) lets its posted load and close callbacks
        // run.
        VendorScreenTest.tap(vendors, 4);
        VendorScreenTest.wait(200);
        Intent opened = shadowOf(vendors).getNextStartedActivity();
        // Building with the started intent hands the vendor's extras, such as "vname", to the
        // models screen.
        models = Robolectric.buildActivity(ShowVendorActivity.class, opened).setup().get();
    }

    private List<String> shown() {
        return rows(models, R.id.txt_model);
    }

    private AlertDialog tapModel(int position) {
        VendorScreenTest.tap(models, position);
        // Robolectric's most recently created dialog, so after two taps this is the second tap's
        // dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVendorsModelsWithVersionsAndUpClosesTheScreen() {
        assertEquals("Netgear", models.getTitle());
        assertEquals(NETGEAR, shown());

        // The up button's description carries the title, unlike the bare "Navigate up" that
        // collapses search; actionBarItem needs the exact text.
        actionBarItem(models, "Netgear, Navigate up").performClick();
        assertTrue(models.isFinishing());
    }

    @Test
    public void searchShowsModelsContainingTheTextAndClearingOrClosingShowsAll() {
        SearchView searchView = openSearch(models);

        // Matching ignores case: "r" picks R7000 and WNR2000 but not Dgn2200.
        searchView.setQuery("r", false);
        assertEquals(asList("R7000 1.0", "WNR2000 v5"), shown());
        searchView.setQuery("", false);
        assertEquals(NETGEAR, shown());
        searchView.setQuery("dgn", false);
        assertEquals(asList("DGN2200 v4"), shown());
        // Here "Navigate up" collapses the search view: all rows come back and the screen stays
        // open.
        actionBarItem(models, "Navigate up").performClick();
        assertEquals(NETGEAR, shown());
        assertFalse(models.isFinishing());
    }

    @Test
    public void filterTurnsTheOrderOfTheShownModels() {
        // The first click turns the ascending list descending and swaps the button's icon.
        actionBarItem(models, "Filter").performClick();
        List<String> descending = new ArrayList<String>(NETGEAR);
        Collections.reverse(descending);
        assertEquals(descending, shown());
        assertEquals(R.drawable.ic_action_sort_descending,
                VendorScreenTest.iconOf(actionBarItem(models, "Filter")));
        actionBarItem(models, "Filter").performClick();
        assertEquals(NETGEAR, shown());

        SearchView searchView = openSearch(models);
        searchView.setQuery("r", false);
        // Sorting applies to the filtered rows too, so WNR2000 now precedes R7000.
        actionBarItem(models, "Filter").performClick();
        assertEquals(asList("WNR2000 v5", "R7000 1.0"), shown());
        // A fresh query lists matches ascending again, and the next Filter click still turns them
        // descending.
        searchView.setQuery("", false);
        searchView.setQuery("r", false);
        assertEquals(asList("R7000 1.0", "WNR2000 v5"), shown());
        actionBarItem(models, "Filter").performClick();
        assertEquals(asList("WNR2000 v5", "R7000 1.0"), shown());
    }

    @Test
    public void tappingAModelShowsItsLoginAndCloseDismissesIt() {
        AlertDialog dialog = tapModel(1);

        assertTrue(dialog.isShowing());
        assertEquals("Default login", shadowOf(dialog).getTitle());
        // The dialog shows the vendor as stored, "NETGEAR", not the title's "Netgear".
        assertEquals("NETGEAR", text(dialog, R.id.txt_modelVendor));
        assertEquals("Model R7000", text(dialog, R.id.txt_modelName));
        assertEquals("Version 1.0", text(dialog, R.id.txt_modelVersion));
        assertEquals("admin", text(dialog, R.id.txt_username));
        assertEquals("password", text(dialog, R.id.txt_userpass));
        assertEquals("System Admin", text(dialog, R.id.txt_sys));

        // The negative button closes; wait(0) runs main-looper work already due so the dismissal
        // lands before isShowing is read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        VendorScreenTest.wait(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSendsTheDialogsDetailsAsPlainText() {
        tapModel(0);
        // Opening a Dgn2200 dialog first checks that sharing uses the latest dialog's R7000
        // details.
        tapModel(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        VendorScreenTest.wait(0);

        Intent chooser = shadowOf(models).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share login via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // Vendor, model and version lines, two empty lines, username and password, two empty
        // lines, then the system line.
        assertEquals("NETGEAR\nModel R7000\nVersion 1.0\n\n\nUsername: admin\nPassword: password\n\n\nSystem Admin",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
