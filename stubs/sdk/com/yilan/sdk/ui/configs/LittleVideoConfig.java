package com.yilan.sdk.ui.configs;

import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;

/**
 * Stand-in for the YiLan little-video settings: holds the one player callback the feed reports to.
 */
public class LittleVideoConfig {
    private static final LittleVideoConfig INSTANCE = new LittleVideoConfig();
    private OnPlayerCallBack mPlayerCallBack;

    public static LittleVideoConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the callback registered before.
     */
    public void registerPlayerCallBack(OnPlayerCallBack callBack) {
        mPlayerCallBack = callBack;
    }

    /**
     * For the stand-in's feed.
     */
    public OnPlayerCallBack getPlayerCallBack() {
        return mPlayerCallBack;
    }
}
