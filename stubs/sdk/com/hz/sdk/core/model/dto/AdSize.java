package com.hz.sdk.core.model.dto;

/**
 * Stand-in for the HZ ad SDK's banner size (pixels).
 */
public class AdSize {
    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
