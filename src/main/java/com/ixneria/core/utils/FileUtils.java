/*
 * Manages SDK files on external storage: fixed directory paths, writing text parameters and
 * bitmaps, reading files and streams, and deleting or sizing directory trees. The paths are
 * computed when the class loads, and SD_DEVICE_ID_PATH is built from getSDPath plus "/data/" and
 * created through getDirPath. saveParam writes UTF-8 text into HU_NIU_DIR via saveFileFromBytes.
 * saveFile picks MediaStore through saveSignImage when both the app's target SDK and the device
 * are Android Q or later. Otherwise it writes a JPEG file directly, then registers it with the
 * gallery and broadcasts a media scan.
 */
package com.ixneria.core.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixneria.core.HzztSdkHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Each path extends the one before: <external root>/hzzt, then /hzzt/download, then
     * /hzzt/download/apk/.
     */
    public static final String HU_NIU_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/hzzt";
    public static final String hu_niu_apk_path = HU_NIU_DIR + "/download";
    public static final String HU_NIU_EARN_PATH =  hu_niu_apk_path + "/apk/";
    public static String SD_DEVICE_ID_PATH;
    public static String SD_DEVICE_ID_NAME;
    public static String SZ_UID;


    static {
        // Loading this class calls getSDPath, which reads the application context from
        // HzztSdkHelper, so that context must be available before any FileUtils member is first
        // touched.
        SD_DEVICE_ID_PATH = getDirPath(getSDPath()+"/data/");//虎牛所有参数存储路径
        SD_DEVICE_ID_NAME = ".hzztId";
        SZ_UID = ".szUd";

    }

    /**
     * 保存文件
     * @param param
     */
    public static boolean saveParam(String fileName, String param) {
        // Returns false without writing when external storage is not mounted. An exception thrown
        // here, or a file that could not be written, also yields false.
        if (!isSdCardMounted()) {
            return false;
        }
        try {
            // When saveFileFromBytes fails it deletes the partial file (isFile() is then false) or
            // returns null, which throws here and is caught as false.
            return saveFileFromBytes(param.getBytes(StandardCharsets.UTF_8),HU_NIU_DIR,fileName).isFile();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean saveFile(Context context, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }
        int targetVersion = HzztSdkHelper.getInstance().getApplicationContext().getApplicationInfo().targetSdkVersion;
        String fileName =  System.currentTimeMillis() + ".jpg";
        // Both conditions must hold: target 29 on an API 30 device uses MediaStore, while target
        // 28 on the same device takes the direct file path.
        if (targetVersion >=  Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveSignImage(context,fileName,bmp );
        }else {
            File appDir = new File(Environment.getExternalStorageDirectory(), "hn_earn");
            if (!appDir.exists()) {
                // mkdir creates only this one level under the external storage root.
                appDir.mkdir();
            }
            File file = new File(appDir, fileName);
            FileOutputStream fos = null;
            boolean isSuccess;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 here, unlike the 90 used by saveSignImage.
                isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            if (isSuccess) {
                try {
                    // A failed gallery insert is only logged; the method still returns true once
                    // the file itself was written.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                //通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                return true;
            }

        }
        return false;
    }

    /**
     * Inserts a gallery row first, then streams the bitmap into it as a quality-90 JPEG. Any
     * exception, a row or stream that cannot be had, or a failed compress returns false.
     */
    public static boolean saveSignImage(Context context, String displayName, Bitmap bm) {
        boolean saved = false;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the image lands in DCIM/ through RELATIVE_PATH. Below Q the DATA
                // column gets the Pictures directory path instead.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
            } else {
                values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }

            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
            // A null row URI or output stream leaves saved false, so the method returns false
            // without writing.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                if (out != null) {
                    try {
                        saved = bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return saved;
    }

    /**
     * 获取文件夹路径
     *
     * @param dirPath 文件夹路径
     * @return
     */
    public static String getDirPath(String dirPath) {
        // Null or empty input returns null and creates nothing.
        if (TextUtils.isEmpty(dirPath)) return null;
        if (!isFileExist(dirPath)) {
            File dir = new File(dirPath);
            // The mkdirs result is not checked, so the path is returned even when creation failed.
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath path
     * @return
     */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        File file = new File(filePath);
        if (file.isFile()) {

        }
        // True for an existing directory as well as a file.
        return file.exists();
    }

    public static String getSDPath() {
        int targetVersion = HzztSdkHelper.getInstance().getApplicationContext().getApplicationInfo().targetSdkVersion;
        if (targetVersion  >=  Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            File sdDir = null;
            // On Q and later this is the app-specific Documents directory, falling back to the
            // download cache directory when it is unavailable.
            sdDir = HzztSdkHelper.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (sdDir != null) {
            return sdDir.getAbsolutePath();
            } else {
                return Environment.getDownloadCacheDirectory().getAbsolutePath();
            }
        }else {
            // Below Q the external storage root is used when mounted, else the download cache
            // directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡是否存在
                return Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            } else {
                return Environment.getDownloadCacheDirectory().getAbsolutePath();
            }
        }
    }



    /**
     * 读取文件内容
     *
     * @param filename
     * @return
     */
    public static String loadFromSDFile(File filename) throws Exception {
        // Returns null for a missing file. Otherwise the buffer is sized to the file length and
        // its bytes are decoded as UTF-8.
        if (!filename.exists()) return null;
        byte[] buffer = new byte[(int) filename.length()];
        FileInputStream inputStream = new FileInputStream(filename);
        inputStream.read(buffer);
        inputStream.close();
        return new String(buffer, StandardCharsets.UTF_8);
    }

    /**
     * Creates the directory if needed, then writes all bytes. The returned File is null if the
     * exception came before it was made, and a partly written file is deleted on error.
     */
    public static File saveFileFromBytes(byte[] b, String outputFile,String fileName) {
        BufferedOutputStream stream = null;
        File file = null;
        try {


            File dir = new File(outputFile);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(outputFile, fileName);


            FileOutputStream fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null && file.isFile()) {
                file.delete();
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


    /**
     * 删除文件
     * @param f
     */
    public static void deleteFilesByDirectory(File f) {
        // Deletes everything inside f but not f itself. Subdirectories are emptied by recursion
        // before their own delete.
        if(f != null && f.exists() && f.isDirectory()){
            // A directory that cannot be listed gives null, which is treated as empty.
            File[] files = f.listFiles();
            for (File file : files != null ? files : new File[0]) {
                if(file.isDirectory())
                    deleteFilesByDirectory(file);
                file.delete();
            }
            L.i("AppFileMgr-->>deleteFilesByDirectory", "This directory is not file, execute delete");
        }else{
            L.i("AppFileMgr-->>deleteFilesByDirectory", "This directory is file, not execute delete");
        }

    }

    /**
     * 获取文件大小
     * @param f
     * @return
     */
    public static long getFileSize(File f) {
        // Sums file lengths recursively through subdirectories. A null, missing or plain-file
        // argument gives 0.
        long size = 0;
        if(f != null && f.exists() && f.isDirectory()){
            File flist[] = f.listFiles();
            for (int i = 0; flist != null && i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        L.i("AppFileMgr-->>getFileSize", "This file size: " + size);
        return size;
    }
    /**
     * 根据输入流，返回字节数组
     **/
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies in 1024-byte chunks until read returns -1. It also closes inStream, so the caller
        // must not reuse it.
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while((len = inStream.read(buffer)) != -1){
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        bos.close();
        inStream.close();
        return data;
    }
}
