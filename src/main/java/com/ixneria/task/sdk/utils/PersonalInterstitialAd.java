package com.ixneria.task.sdk.utils;

import android.app.Activity;

import com.ixneria.core.utils.L;
import com.ixneria.sdk.reward.video.adUtil.HzztInsertAdUtil;

/**
 * The interstitial the mine screens open from their promotion icon: the "insertAd" scene's
 * interstitial, shown over the given Activity.
 */
public class PersonalInterstitialAd {
    private static final String TAG = "PersonalInterstitialAd";
    private static final PersonalInterstitialAd INSTANCE = new PersonalInterstitialAd();
    private HzztInsertAdUtil mInsertAdUtil;

    private PersonalInterstitialAd() {
    }

    public static PersonalInterstitialAd getInstance() {
        return INSTANCE;
    }

    /**
     * Loads and shows an interstitial; a previous one still pending is dropped.
     *
     * @param adId the promotion slot of the app (logged)
     */
    public void loadAd(Activity activity, String adId) {
        L.e(TAG, "loadAd " + adId);
        if (mInsertAdUtil != null) {
            mInsertAdUtil.destroy();
        }
        mInsertAdUtil = new HzztInsertAdUtil(activity);
        mInsertAdUtil.showInsertAd();
    }
}
