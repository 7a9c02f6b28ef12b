/*
 * Checks the app's start paths. An online launch must reach the main screen's first page with
 * offers and an analytics ID loaded. A launch whose ad fails to load must still start the main
 * activity. An offline launch must show a dialog whose cancel button finishes the loading
 * activity. Network state is set through the shadow ConnectivityManager, and started activities
 * are read from the activity shadows.
 */
package com.ralberel.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.content.DialogInterface;

import com.ralberel.packages.activity.ActivityLoading;
import com.ralberel.packages.activity.ActivityMain;
import com.ralberel.packages.util.Variables;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void onlineLaunchOpensFirstPageWithOffers() {
        ActivityMain main = launch();
        List<String> texts = texts(page(main));

        assertEquals("Home", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // The list of texts is the failure message, so a failed check shows everything the page
        // held.
        assertTrue(texts.toString(), texts.containsAll(List.of("Downloads", "Offer wall", "Guide", "Read", "All downloads", "Go")));
        // Exactly two offers must be loaded, but the page only has to show one of them, Alpha or
        // Beta.
        assertEquals(2, Variables.offerItemList.size());
        assertTrue(texts.contains("Alpha") || texts.contains("Beta"));
        assertEquals("UA-0000000-1", Variables.analyticsID);
    }

    @Test
    public void launchAdThatFailsToLoadStillOpensTheMainScreen() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).create().get();
        // Here the network is removed only after create. The offline test removes it before setup,
        // which shows the dialog instead. This test only needs ActivityMain to be started in the
        // end.
        shadowOf(manager).setActiveNetworkInfo(null);
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsDialogAndCancelCloses() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // setup runs create, start, resume and visible, so the offline dialog is already showing
        // when it is read.
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button must both dismiss the dialog and finish the loading activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertTrue(loading.isFinishing());
    }
}
