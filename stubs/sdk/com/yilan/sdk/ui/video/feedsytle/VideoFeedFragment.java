package com.yilan.sdk.ui.video.feedsytle;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the YiLan video-feed page; the app only uses its name as a fragment tag.
 */
public class VideoFeedFragment extends Fragment {
}
