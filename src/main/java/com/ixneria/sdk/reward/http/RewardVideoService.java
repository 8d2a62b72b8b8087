package com.ixneria.sdk.reward.http;

import com.ixneria.core.entity.ResultBean;

import io.reactivex.Observable;
import retrofit2.http.POST;

/**
 * The rewarded video's server call.
 */
public interface RewardVideoService {

    /**
     * Reports one watched incentive video; the answer carries the gold credited.
     */
    @POST("/api/video/incentive/report")
    Observable<ResultBean> uploadReward();
}
