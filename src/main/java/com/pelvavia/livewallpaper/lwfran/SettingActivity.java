/*
 * Shows the settings screen built from the setting XML preference resource, first removing the
 * list's overscroll footer where the platform supports it.
 */
package com.pelvavia.livewallpaper.lwfran;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// The overscroll footer call only exists from Gingerbread onward, so older devices skip it.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    getListView().setOverscrollFooter(null);
	}
	addPreferencesFromResource(R.xml.setting);

    }

}
