package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * The home page's sign strip: one packet per day of the week the member's run is in.
 */
public class HomeSignInfo {
    private List<SignListBean> signList;

    public List<SignListBean> getSignList() {
        return signList;
    }

    /**
     * One day: status "1" signed; the reward in yuan.
     */
    public static class SignListBean {
        private String status;
        private String reward;
        private String createDate;

        public String getStatus() {
            return status;
        }

        public String getReward() {
            return reward;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
