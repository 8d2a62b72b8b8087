/*
 * Starts the system image picker once, copies the chosen content into the app's cache, and returns
 * the path of that copy to the caller. onCreate opens the chooser only on a fresh start, so a
 * recreated activity keeps waiting for the same result. onActivityResult turns a cancelled pick, a
 * missing Uri or a failed copy into RESULT_CANCELED, and it finishes in every case.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the member pick a picture with the system picker and hands back a copy of it as a file
 * path in "picture_result" (the task steps upload local paths).
 */
public class PictureSelectActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping this on restore stops a second chooser from opening when the activity is
        // recreated while the picker is still showing.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        // A null Uri and any result other than RESULT_OK both skip the copy, so copy only sees
        // picks the user confirmed.
        String path = uri == null || resultCode != RESULT_OK ? null : copy(uri);
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("picture_result", path));
        }
        finish();
    }

    private String copy(Uri uri) {
        // The millisecond timestamp keeps copies from different picks apart; the .jpg suffix stays
        // the same whatever image type was picked.
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in chunks of up to 8192 bytes until read reports no more data.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
