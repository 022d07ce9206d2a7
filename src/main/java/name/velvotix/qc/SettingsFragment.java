/*
 * Shows the preferences loaded from R.xml.preferences and wires three of its entries: about opens
 * a FeedbackDialog, while backup and restore each run a new BackupHelper on the host activity.
 */
package name.velvotix.qc;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource must be loaded before the findPreference calls below, or they would find no
        // entries to attach listeners to.
        addPreferencesFromResource(R.xml.preferences);
        findPreference("about_key").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
                FeedbackDialog.newInstance().show(getFragmentManager(), "p13726");
                // Returning true marks the click as handled.
                return true;
			}
		});
        findPreference("backup_key").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// getActivity returns null once the fragment is detached, so the click then does
				// nothing.
				Activity activity = getActivity();
				if (activity != null)
					new BackupHelper(activity).createBackup();
                return true;
			}
		});
        findPreference("restore_key").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Activity activity = getActivity();
				if (activity != null)
					new BackupHelper(activity).restoreBackup();
                return true;
			}
		});
    }
}
