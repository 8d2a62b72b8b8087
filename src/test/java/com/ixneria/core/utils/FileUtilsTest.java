/*
 * Checks FileUtils' gallery writes and parameter files under Robolectric. nextImage inserts an
 * empty probe row to learn the resolver's next id and registers a stream for the row after it, so
 * the bytes FileUtils writes there can be decoded back; this relies on FileUtils' insert coming
 * next. Parameter files are then written and read under HU_NIU_DIR, with the external storage
 * state switched between mounted and removed.
 */
package com.ixneria.core.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class FileUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Catches what is written into the next gallery row (the row after a probe row). */
    private ByteArrayOutputStream nextImage(ShadowContentResolver resolver) {
        Uri probe = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // Relies on consecutive ids: a probe id of 5 makes FileUtils' row 6.
        long next = ContentUris.parseId(probe) + 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, next), out);
        return out;
    }

    @Test
    public void savesABitmapAndASignImageToTheGalleryAndAParameterFile() throws Exception {
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);

        ByteArrayOutputStream saved = nextImage(resolver);
        assertTrue(FileUtils.saveFile(context, bitmap));
        ByteArrayOutputStream sign = nextImage(resolver);
        assertTrue(FileUtils.saveSignImage(context, "sign.jpg", bitmap));
        // A null bitmap is refused and, by the count below, adds no row with values.
        assertFalse(FileUtils.saveFile(context, null));

        List<ContentValues> inserts = new ArrayList<>();
        // Probe rows carry empty values and are skipped, leaving only FileUtils' own inserts.
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            if (insert.getContentValues().size() > 0) {
                inserts.add(insert.getContentValues());
            }
        }
        assertEquals(2, inserts.size());
        // saveFile names its image with digits plus .jpg, while saveSignImage keeps the given name
        // and places the image in DCIM.
        assertTrue(inserts.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("\\d+\\.jpg"));
        assertEquals("sign.jpg", inserts.get(1).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(Environment.DIRECTORY_DCIM + "/", inserts.get(1).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // Both streams must decode as the 6 by 4 bitmap, which shows the image data went into the
        // expected rows.
        for (ByteArrayOutputStream image : new ByteArrayOutputStream[]{saved, sign}) {
            byte[] bytes = image.toByteArray();
            Bitmap back = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(6, back.getWidth());
            assertEquals(4, back.getHeight());
        }

        // saveParam is exercised first with storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(FileUtils.saveParam(".param", "设备=42"));
        // The text, including its non-ASCII characters, reads back unchanged.
        assertEquals("设备=42", FileUtils.loadFromSDFile(new File(FileUtils.HU_NIU_DIR, ".param")));
        // a plain file where the directory should be: nothing can be written into it
        File dir = new File(FileUtils.HU_NIU_DIR);
        // Emptying the directory first lets delete succeed before the plain file takes its place.
        FileUtils.deleteFilesByDirectory(dir);
        assertTrue(dir.delete() && dir.createNewFile());
        assertFalse(FileUtils.saveParam(".param", "设备=43"));
        // With storage removed, the save fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(FileUtils.saveParam(".other", "x"));
    }
}
