/*
 * Shows the settings screen: it sets the light or dark AppCompat theme from
 * StartActivity.lightTheme_, then replaces the content view with a SettingsFragment.
 */
package name.velvotix.qc;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class PrefActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(StartActivity.lightTheme_)
            setTheme(R.style.Theme_AppCompat_Light);
        else
            setTheme(R.style.Theme_AppCompat);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
