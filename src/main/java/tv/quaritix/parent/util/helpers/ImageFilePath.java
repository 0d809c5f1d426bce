/*
 * Static helper with one entry point, getPath, which branches on the Uri: document Uris go by
 * authority, other Uris by scheme. Every content lookup ends in getDataColumn, which reads the
 * MediaStore DATA column of the first matching row.
 */
package tv.quaritix.parent.util.helpers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked image into a file path: file:// Uris give their path, content://
 * Uris are looked up in the media store, and document Uris (external storage, downloads, media)
 * are first mapped to the media or downloads provider. Returns null when no path is found.
 */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        // Document Uris exist only from KitKat; below it, or for a non-document Uri, the scheme
        // branches decide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/photo.jpg"
                String[] split = docId.split(":");
                // Only the primary volume is mapped; any other volume id gives null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the path, e.g.
                // "raw:/storage/emulated/0/Download/a.jpg" gives
                // "/storage/emulated/0/Download/a.jpg".
                if (docId.startsWith("raw:")) {
                    return docId.substring("raw:".length());
                }
                // Any other id must be a number; parseLong throws NumberFormatException otherwise.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42"
                String[] split = docId.split(":");
                Uri contentUri = null;
                // The prefix picks the table, e.g. "image:42" queries the images table for _id 42.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An unknown type or an id with nothing after the colon gives null.
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                // The id goes in as a selection argument rather than into the query text.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Also reached for a document Uri from any other authority.
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
        // query may return null when the provider gives no cursor; then there is no path.
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no DATA column; the value
                // itself may still be null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
            return null;
        } finally {
            // Runs on every return and on exceptions, so the cursor is always closed.
            cursor.close();
        }
    }
}
