package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * The home banner's pages; a tap runs the page's in-app target.
 */
public class HomeBannerInfo {
    private List<BannerInner> bannerList;

    public List<BannerInner> getBannerList() {
        return bannerList;
    }

    public static class BannerInner {
        private String iconPath;
        private String operater;

        public String getIconPath() {
            return iconPath;
        }

        public String getOperater() {
            return operater;
        }
    }
}
