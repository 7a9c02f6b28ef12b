/*
 * A manual run that uses AppTestBase's static helpers: it launches through the loading screen,
 * waits for the first page's list, then prints the texts shown.
 */
package com.ralberel.packages;

import android.support.v7.widget.Toolbar;

import com.ralberel.packages.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stub server (see README) and prints the toolbar
 * title and the texts of the first page. Run with -Dtest=AppLauncher; surefire skips it otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        ActivityMain main = AppTestBase.launch();
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // texts walks the list depth first and skips views that are not shown, such as hidden
        // descriptions.
        for (String text : AppTestBase.texts(AppTestBase.page(main))) {
            System.out.println("  " + text);
        }
    }
}
