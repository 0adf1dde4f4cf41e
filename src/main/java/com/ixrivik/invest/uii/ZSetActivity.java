/*
 * Shows a preference screen built from zsettings_firstlevel and keeps the summaries of its two
 * list preferences in step with their chosen entries. The change listener is registered in
 * onResume and removed in onPause, so changes are only handled while the screen is in the
 * foreground. Each change to either key also toasts the new entry.
 */
package com.ixrivik.invest.uii;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class ZSetActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String KEY_LIST_PLIST = "preference_set_flash";
	public static final String KEY_LIST_PLIST2 = "preference_set_flash2";

	private ListPreference plist;
	private ListPreference plist2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsetactivity);
		addPreferencesFromResource(R.xml.zsettings_firstlevel);

		// Both lookups depend on these keys existing in the preference XML; findPreference returns
		// null for a key it does not find.
		plist = (ListPreference) getPreferenceScreen().findPreference(
				KEY_LIST_PLIST);
		plist2 = (ListPreference) getPreferenceScreen().findPreference(
				KEY_LIST_PLIST2);

	}

	@Override
	protected void onResume() {
		super.onResume();

		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Changes to any other key in the same preferences are ignored.
		if (key.equals(KEY_LIST_PLIST)) {

			plist.setSummary(plist.getEntry());

			Toast.makeText(this, plist.getEntry(), Toast.LENGTH_LONG)
					.show();
		} else if (key.equals(KEY_LIST_PLIST2)) {

			plist2.setSummary(plist2.getEntry());

			Toast.makeText(this, plist2.getEntry(), Toast.LENGTH_LONG)
					.show();
		}
	}
}
