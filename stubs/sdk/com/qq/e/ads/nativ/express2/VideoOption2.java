package com.qq.e.ads.nativ.express2;

/**
 * Stand-in for GDT's video options; the stand-in plays no video, so they are only carried.
 */
public class VideoOption2 {

    private VideoOption2() {
    }

    public static class Builder {

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2();
        }
    }
}
