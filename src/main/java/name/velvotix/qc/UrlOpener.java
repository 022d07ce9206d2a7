package name.velvotix.qc;

import android.content.Intent;
import android.net.Uri;

class UrlOpener {
    /**
     * Opens the page in a browser; a missing handler is ignored.
     */
    static void open(String url) {
        try {
            StartActivity.activity_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {}
    }
}
