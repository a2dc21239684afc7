/*
 * Content provider that exposes a single file, error_snapshot.jpg in the app's temporary folder,
 * read-only through openFile. query, insert and getType return null, and delete and update return
 * 0, so no table data is served.
 */
package com.ixsano.presenter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class OTContentProvider  extends ContentProvider{
    @Override
    public boolean onCreate() {
        return false;
    }
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // The requested mode is ignored and a match is always opened read-only. Any other name, a
        // missing file or any exception yields null.
        try {
            uri.getLastPathSegment();
            // only the error snapshot from the temporary folder is served
            if(uri.getLastPathSegment().equals("error_snapshot.jpg")) {
                // For a matching URI, the path is the temporary folder plus the fixed name, for
                // example <temp folder>/error_snapshot.jpg.
                File file = new File(FileManager.GetTemporaryFolderPath(this.getContext()) + File.separator + uri.getLastPathSegment());
                if (file.exists()) // file exists in temporary folder
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }

            return null;
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }
    @Override
    public String getType(Uri uri) {
        return null;
    }
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
