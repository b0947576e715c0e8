package net.telrario.barcode.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtil {

    /**
     * A content uri for the file, served by the FileProvider of the given authority.
     */
    public static Uri getFileUri(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
