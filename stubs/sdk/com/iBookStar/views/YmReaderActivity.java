package com.iBookStar.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the iBookStar reader screen: a title bar in the configured colours and nothing to
 * read.
 */
public class YmReaderActivity extends Activity {
    static final String EXTRA_USER = "outUserId";
    static final String EXTRA_BG = "titleBarBg";
    static final String EXTRA_FG = "titleBarFg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("小说");
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(getIntent().getIntExtra(EXTRA_BG, 0xFFFFFFFF));
        title.setTextColor(getIntent().getIntExtra(EXTRA_FG, 0xFF000000));
        setContentView(title);
    }
}
