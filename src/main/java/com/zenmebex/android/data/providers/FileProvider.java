/*
 * Creates image files in the public Pictures directory and hands them out as content URIs through
 * the support library's FileProvider, so other apps can read or write them. New files get a
 * timestamped name that File.createTempFile makes unique. moveFileToPictures renames an existing
 * file into that directory, and getImageFileForUri finds a file again by the URI's last path
 * segment.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends android.support.v4.content.FileProvider {

    public static Uri getUriForImageFile(Context context) throws IOException {
        return getUriForFile(context, getTempFileForImage());
    }

    public static Uri moveFileToPictures(Context context, Uri uri) throws IOException {
        String oldPath = uri.getPath();
        
        File oldFile = new File(oldPath);
        if(!oldFile.exists()) throw new FileNotFoundException(oldPath);
        // The suffix runs from the last '.' of the file name; a name with no dot keeps no suffix.
        String oldName = oldFile.getName();
        int dot = oldName.lastIndexOf('.');
        // createTempFile already creates the empty target, so the rename below has to replace it;
        // "clip.mp4" becomes GD_<timestamp>_<unique part>.mp4.
        File newFile = createPicturesTempFile(dot < 0 ? "" : oldName.substring(dot));

        uri = getUriForFile(context, newFile);

        // renameTo returns false instead of throwing, so the failure becomes an IOException here
        // and the URI built above is never returned.
        if(!oldFile.renameTo(newFile)) throw new IOException("Could not move file into provider: "+oldPath);

        return uri;
    }

    private static File getTempFileForImage() throws IOException {
        return createPicturesTempFile(".jpg");
    }

    private static Uri getUriForFile(Context context, File file) {
        // The authority must match the one this provider is registered under, and the file must
        // lie in a path configured for it, or the support FileProvider throws
        // IllegalArgumentException.
        return getUriForFile(context, "org.tpta.gd.events.fileprovider", file);
    }

    public static File getImageFileForUri(Uri uri) throws FileNotFoundException {
        File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // For a URI ending in photo.jpg this looks for Pictures/photo.jpg; any folders earlier in
        // the URI path are ignored.
        File imageFile = new File(picturesDirectory, uri.getLastPathSegment());
        if(!imageFile.exists()) {
            throw new FileNotFoundException(imageFile.getAbsolutePath());
        }
        return imageFile;
    }

    private static File createPicturesTempFile(String suffix) throws IOException {
        String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return createPicturesTempFile("GD_" + dateString + "_", suffix);
    }

    private static File createPicturesTempFile(String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }
}
