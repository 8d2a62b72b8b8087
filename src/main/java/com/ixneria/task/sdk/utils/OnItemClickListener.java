package com.ixneria.task.sdk.utils;

import android.view.View;

/**
 * Click on one item of a marquee.
 */
public interface OnItemClickListener {
    void onItemClickListener(View view, Object data, int position);
}
