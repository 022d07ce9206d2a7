// Stand-in for the support library's FileProvider, written for this app: only builds the
// content:// Uri that names a file.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    // The path is relative to the files dir when the file lies inside it, otherwise absolute.
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = file.getAbsolutePath();
        String base = context.getFilesDir().getAbsolutePath();
        if (path.startsWith(base + "/")) path = path.substring(base.length());
        return new Uri.Builder().scheme("content").authority(authority).path(path).build();
    }
}
