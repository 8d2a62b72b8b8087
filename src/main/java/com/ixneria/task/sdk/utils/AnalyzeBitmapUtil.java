/*
 * Loads image bytes on the shared thread pool from a data: URI (base64 after the first comma), an
 * http(s) address or a local file path. It decodes them to a Bitmap and runs a ZXing QR reader
 * over its pixels. Any exception along the way becomes a null text: an unreadable source, bytes
 * that are no image, or no code found. The result is posted to a main-looper Handler, which calls
 * the callback with either the bitmap and text or a failure, and calls nothing if the activity is
 * finishing.
 */
package com.ixneria.task.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixneria.core.utils.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the QR code in an image (a web address, a data: URI or a file path), away from the main
 * thread; the answer arrives on the main thread.
 */
public class AnalyzeBitmapUtil {
    private final Activity mActivity;

    public AnalyzeBitmapUtil(Activity activity) {
        mActivity = activity;
    }

    public void analyzeBitmap(final String imageUrl, final AnalyzeCallback callback) {
        // Bound to the main looper, so the posted result runs on the UI thread whichever thread
        // called analyzeBitmap.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String result = null;
                try {
                    byte[] bytes = load(imageUrl);
                    // decodeByteArray returns null for bytes that are no image; decode then throws
                    // a NullPointerException, which the catch turns into a failure.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    result = decode(bitmap);
                } catch (Exception e) {
                    result = null;
                }
                final Bitmap image = bitmap;
                final String text = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Returning here means the callback gets neither answer once the screen is
                        // closing.
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        if (text == null) {
                            callback.onAnalyzeFailed();
                        } else {
                            callback.onAnalyzeSuccess(image, text);
                        }
                    }
                });
            }
        });
    }

    private static byte[] load(String imageUrl) throws Exception {
        // Only the part after the first comma is decoded; a data URI with no comma has indexOf -1,
        // so the substring starts at 0 and the whole string is decoded.
        if (imageUrl.startsWith("data:")) {
            return Base64.decode(imageUrl.substring(imageUrl.indexOf(',') + 1), Base64.DEFAULT);
        }
        // Any string starting with "http" (so "https" too) is opened as a URL, and everything else
        // is treated as a file path; try-with-resources closes the stream even when reading
        // throws.
        try (InputStream in = imageUrl.startsWith("http") ? new URL(imageUrl).openStream()
                : new FileInputStream(imageUrl)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; the condition also stops on 0, which a blocking
            // stream returns only for a zero-length buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * The text of the QR code in the bitmap; throws when there is none.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1080x1920 image needs 2,073,600 ints, about 8 MB on the heap.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search; CHARACTER_SET makes the reader take
        // byte-mode text as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        // QRCodeReader throws when it finds no readable code (NotFoundException, or a checksum or
        // format exception); the caller's catch maps that to failure.
        return new QRCodeReader().decode(binary, hints).getText();
    }
}
