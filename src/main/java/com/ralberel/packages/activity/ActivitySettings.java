/*
 * Shows the app name and the installed version under a toolbar whose Back arrow closes the screen.
 */
package com.ralberel.packages.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ralberel.packages.R;

/**
 * Settings screen: the app's name and version.
 */
public class ActivitySettings extends ActivityAppParrent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        initToolbar(true);
        initColorTheme(true, false);

        // Stays empty if the package lookup fails, so the text then shows the version format with
        // an empty value.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView about = findViewById(R.id.about);
        // version is the format argument of the version string resource.
        about.setText(getString(R.string.app_name) + "\n" + getString(R.string.version, version));
    }
}
