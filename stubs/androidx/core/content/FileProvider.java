package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Stand-in for androidx.core's FileProvider: content Uris for files under a declared provider. */
public class FileProvider {
    public static Uri d(Context context, String authority, File file) {
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            throw new IllegalArgumentException("No provider declared for " + authority);
        }
        return new Uri.Builder().scheme("content").authority(authority).path(file.getPath()).build();
    }
}
