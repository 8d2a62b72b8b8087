package com.yilan.sdk.player.ylplayer.callback;

/**
 * Stand-in for the YiLan player's event callback: each event names the page, the video and a
 * third id (ad or task).
 */
public interface OnPlayerCallBack {
    void onStart(String pager, String videoId, String ad);

    void onStop(String pager, String videoId, String ad);

    void onPause(String pager, String videoId, String ad);

    void onResume(String pager, String videoId, String ad);

    void onComplete(String pager, String videoId, String ad);

    void onLoopComplete(String pager, String videoId, String taskId, int loopCount);

    void onError(String pager, String videoId, String ad);

    void onStuckStart(String pager, String videoId, String ad);

    void onStuckEnd(String pager, String videoId, String ad);
}
