package com.ixneria.sdk.yilan.video.activity;

import android.os.Bundle;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.sdk.yilan.video.R;

/**
 * The short-video screen: a title bar over the container that holds the video feed.
 */
public class HzztLittleActivity extends HzztBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzzt_activity_little_video);
        HzztToolBar toolBar = findViewById(R.id.title);
        toolBar.setTitle("小视频");
    }
}
