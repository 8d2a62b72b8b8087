package com.kwad.sdk.api;

/**
 * Stand-in for Kuaishou's ad request: the position id is kept.
 */
public class KsScene {
    /**
     * Only posId is kept; width and adNum are dropped, unlike Kuaishou's builder.
     */
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long mPosId;

        public Builder(long posId) {
            mPosId = posId;
        }

        public Builder width(int widthDp) {
            return this;
        }

        public Builder adNum(int count) {
            return this;
        }

        public KsScene build() {
            return new KsScene(mPosId);
        }
    }
}
