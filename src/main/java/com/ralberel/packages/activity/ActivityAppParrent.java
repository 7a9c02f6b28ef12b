/*
 * Shared setup steps for the app's screens, each called from a subclass's onCreate: window flags,
 * the image loader singleton, the toolbar, colours from Variables.colorPrimary and a tab pager.
 * The toolbar, colour and tab steps look up views by id, so they only work after setContentView,
 * in a layout that has the toolbar, tabLayout and viewPager views they use. initColorTheme needs
 * Variables to be filled from the data file first; until then it leaves the layout's colours as
 * they are.
 */
package com.ralberel.packages.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralberel.packages.R;
import com.ralberel.packages.fragment.FragmentTabAbstract;
import com.ralberel.packages.util.Variables;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the screens: full screen, image loader, toolbar, theme colour and tabs.
 */
public class ActivityAppParrent extends AppCompatActivity {

    protected Map<Integer, FragmentTabAbstract> tabs;

    protected void initHideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void initializeImageLoader() {
        // The ImageLoader singleton is shared by every screen, so only the first screen to start
        // initializes it, using the application context rather than an activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
    }

    /**
     * @param isBack show a Back arrow that closes the screen
     */
    protected void initToolbar(boolean isBack) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come first, because getSupportActionBar below returns the
        // action bar it creates.
        setSupportActionBar(toolbar);
        if (isBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through onBackPressed, so a screen that overrides it decides what the
                    // arrow does; ActivitySettings does not override it, so there the arrow closes
                    // the screen.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * @description Paint the toolbar and the tab strip with the data file's color_primary
     */
    protected void initColorTheme(boolean isToolbar, boolean isTabLayout) {
        // An empty value means no colour was set, and the layout's colours stay.
        if (Variables.colorPrimary.equals("")) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as an
        // unknown name or a hex value of the wrong length.
        int color = Color.parseColor(Variables.colorPrimary);
        if (isToolbar) {
            findViewById(R.id.toolbar).setBackgroundColor(color);
        }
        if (isTabLayout) {
            findViewById(R.id.tabLayout).setBackgroundColor(color);
        }
    }

    /**
     * @description A ViewPager with the tab fragments in key order, joined to the TabLayout
     */
    protected void initTabs(Map<Integer, FragmentTabAbstract> tabs) {
        // Copying into a TreeMap sorts the pages by ascending key, so keys {2: A, 0: B, 1: C} give
        // the pages B, C, A; the argument is used here, not the tabs field.
        final List<FragmentTabAbstract> fragments = new ArrayList<>(new TreeMap<>(tabs).values());
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getTitle();
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager builds one tab per page, labelled by getPageTitle, so each fragment's
        // title must be set before this call.
        tabLayout.setupWithViewPager(viewPager);
    }
}
