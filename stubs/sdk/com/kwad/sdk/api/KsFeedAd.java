package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for a loaded Kuaishou feed ad.
 */
public interface KsFeedAd {

    View getFeedView(Context context);
}
