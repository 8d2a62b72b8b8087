package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Umeng's share image: a drawable, a file or a URL.
 */
public class UMImage {
    private final String mSource;

    public UMImage(Context context, int drawableRes) {
        mSource = "res:" + drawableRes;
    }

    public UMImage(Context context, File file) {
        mSource = String.valueOf(file);
    }

    public UMImage(Context context, String url) {
        mSource = url;
    }

    @Override
    public String toString() {
        return mSource;
    }
}
