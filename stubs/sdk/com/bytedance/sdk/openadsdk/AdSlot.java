/*
 * Only the slot id and express size are kept; unlike Pangle's builder, the other setters here
 * ignore their arguments.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle's ad request: the slot id and the express view size are kept.
 */
public class AdSlot {
    final String codeId;
    final float expressWidth;
    final float expressHeight;

    private AdSlot(Builder builder) {
        codeId = builder.mCodeId;
        expressWidth = builder.mExpressWidth;
        expressHeight = builder.mExpressHeight;
    }

    public static class Builder {
        private String mCodeId;
        private float mExpressWidth;
        private float mExpressHeight;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mExpressWidth = width;
            mExpressHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
