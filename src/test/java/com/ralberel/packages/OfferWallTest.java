/*
 * Checks the offer wall built from the offers the base class serves. Each category must get its
 * own tab holding only its own offers, and a single category must hide the tab strip. The test
 * also checks the toolbar colour set in Variables, opening an offer, leaving by the toolbar
 * button, and an empty wall when the server can't be reached. Every test opens the wall with
 * openWall, which waits for the loading dialog to close before any view is read.
 */
package com.ralberel.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.ralberel.packages.activity.ActivityOfferWall;
import com.ralberel.packages.fragment.FragmentOfferWall;
import com.ralberel.packages.util.Variables;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends AppTestBase {

    /**
     * Sets up the wall, keeps the dialog shown while offers load, and waits until it closes, so
     * tabs and fragments exist before they are read.
     */
    private static ActivityOfferWall openWall() {
        ActivityOfferWall wall = Robolectric.buildActivity(ActivityOfferWall.class).setup().get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitFor(() -> !spinner.isShowing());
        return wall;
    }

    @Test
    public void offersInTwoCategoriesGiveTwoTabsEachWithItsOwnOffers() {
        // Set before opening so the toolbar takes this colour. The six-digit string parses to the
        // opaque value 0xFF2E7D32 checked below.
        Variables.colorPrimary = "#2E7D32";
        ActivityOfferWall wall = openWall();
        TabLayout tabLayout = wall.findViewById(R.id.tabLayout);

        assertEquals(2, tabLayout.getTabCount());
        assertEquals(View.VISIBLE, tabLayout.getVisibility());
        // Each fragment is one tab. Its first text must be that category's offer, Alpha for Games
        // and Beta for the other tab, and it must hold one item.
        for (Fragment fragment : wall.getSupportFragmentManager().getFragments()) {
            FragmentOfferWall tab = (FragmentOfferWall) fragment;
            List<String> texts = texts(tab.getView());
            assertEquals(List.of(tab.getTitle().equals("Games") ? "Alpha" : "Beta"), texts.subList(0, 1));
            assertEquals(1, ((RecyclerView) tab.getView()).getAdapter().getItemCount());
        }
        Toolbar toolbar = wall.findViewById(R.id.toolbar);
        assertEquals(0xFF2E7D32, ((ColorDrawable) toolbar.getBackground()).getColor());
        click(wall.findViewById(R.id.viewPager), "Alpha");
        assertEquals("http://example.com/alpha", shadowOf(wall).getNextStartedActivity().getDataString());

        // Clicks each ImageButton child of the toolbar to reach its navigation button, which must
        // finish the wall.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(wall.isFinishing());
    }

    @Test
    public void oneCategoryHidesTheTabStrip() {
        // Two offers in one category, Games, so only one tab can be made.
        offersJson = "{\"offers\": [{\"title\": \"Alpha\", \"category\": \"Games\"}, {\"title\": \"Gamma\", \"category\": \"Games\"}]}";
        ActivityOfferWall wall = openWall();
        assertEquals(View.GONE, wall.findViewById(R.id.tabLayout).getVisibility());
        List<Fragment> tabs = wall.getSupportFragmentManager().getFragments();
        assertEquals(1, tabs.size());
        // Each offer gives two texts, its title and an empty one, so two offers read as Alpha, "",
        // Gamma, "".
        assertEquals(List.of("Alpha", "", "Gamma", ""), texts(tabs.get(0).getView()));
    }

    @Test
    public void unreachableServerLeavesAnEmptyWall() {
        // Points offers at port 1 on the local host, which the test expects to refuse the
        // connection, so the load fails.
        Variables.offersUrl = "http://127.0.0.1:1/offers.json";
        ActivityOfferWall wall = openWall();
        assertEquals(0, ((TabLayout) wall.findViewById(R.id.tabLayout)).getTabCount());
        assertTrue(Variables.offerItemList.isEmpty());
    }
}
