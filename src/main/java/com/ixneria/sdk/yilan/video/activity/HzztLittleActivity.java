package com.ixneria.sdk.yilan.video.activity;

import android.os.Bundle;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.sdk.yilan.video.R;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;

/**
 * The short-video screen: a title bar over the YiLan little-video feed.
 */
public class HzztLittleActivity extends HzztBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzzt_activity_little_video);
        HzztToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("小视频");
        // A restored screen gets its feed back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.little_video_container, YLLittleVideoFragment.newInstance())
                    .commit();
        }
    }
}
