/*
 * Robolectric tests of FileProvider's picture helpers. A new image file must get a content URI
 * under the expected authority and sit empty in the public Pictures folder. Moved files must leave
 * their old place, land in Pictures and keep their extension, or their lack of one. Missing files
 * must raise FileNotFoundException.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private File pictures;

    /**
     * Each test gets new storage folders, but the support FileProvider keeps the roots it read
     * first in a static cache: empty it, then let external storage hold the public Pictures folder
     * as on a device.
     */
    @Before
    public void alignExternalStorage() throws Exception {
        // The cache field is private, so it is reached by reflection and made accessible before
        // clearing.
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Pointing external storage at the parent of Pictures puts Pictures directly under the
        // storage root, where the public Pictures folder sits on a device.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
    }

    @Test
    public void givesUriForNewImageFile() throws Exception {
        Uri uri = FileProvider.getUriForImageFile(context);

        assertEquals("content", uri.getScheme());
        assertEquals("org.tpta.gd.events.fileprovider", uri.getAuthority());
        File file = FileProvider.getImageFileForUri(uri);
        assertEquals(pictures, file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        // The new file is expected to hold no bytes yet.
        assertEquals(0, file.length());
    }

    @Test
    public void movesFileIntoPicturesKeepingItsExtension() throws Exception {
        File old = File.createTempFile("photo", ".png", context.getCacheDir());

        // A file URI goes in and a content URI for the new location comes out, which
        // getImageFileForUri turns back into a file.
        Uri uri = FileProvider.moveFileToPictures(context, Uri.fromFile(old));

        assertFalse(old.exists());
        File moved = FileProvider.getImageFileForUri(uri);
        assertTrue(moved.exists());
        assertTrue(moved.getName().endsWith(".png"));
        assertEquals(pictures, moved.getParentFile());
    }

    @Test
    public void movesFileWithoutExtensionFromDottedFolder() throws Exception {
        // The only dot is in the folder name, so this checks that the extension is taken from the
        // file name alone and that none is invented.
        File folder = new File(context.getCacheDir(), "album.v2");
        folder.mkdirs();
        File old = new File(folder, "photo");
        old.createNewFile();

        File moved = FileProvider.getImageFileForUri(FileProvider.moveFileToPictures(context, Uri.fromFile(old)));

        assertFalse(old.exists());
        assertEquals(pictures, moved.getParentFile());
        assertFalse(moved.getName().contains("."));
    }

    @Test
    public void missingFilesThrow() {
        Uri missing = Uri.fromFile(new File(context.getCacheDir(), "missing.jpg"));
        try {
            FileProvider.moveFileToPictures(context, missing);
            // AssertionError is an Error, not an Exception, so the catch below does not swallow it
            // and the test fails as intended.
            throw new AssertionError("moveFileToPictures accepted a missing file");
        } catch (Exception e) {
            // An exception of any other type fails the test here.
            assertTrue(e instanceof FileNotFoundException);
        }
        try {
            // Only FileNotFoundException is caught here, so any other exception leaves the test
            // and fails it.
            FileProvider.getImageFileForUri(missing);
            throw new AssertionError("getImageFileForUri accepted a missing file");
        } catch (FileNotFoundException expected) {
        }
    }
}
