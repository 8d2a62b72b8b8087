package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle's dislike (close) choice of an express ad.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
