// Stand-in for the store's billing, written for this app: it always answers unpaid.
package name.velvotix.qc;

import android.content.Intent;
import android.widget.Toast;

public class BillingManager {

    public void setUp() {
    }

    // No purchase can be made; the user is told so.
    public void purchase(String sku) {
        Toast.makeText(StartActivity.activity_, "Purchases are not available", Toast.LENGTH_SHORT).show();
    }

    // No billing results exist, so none is handled.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
