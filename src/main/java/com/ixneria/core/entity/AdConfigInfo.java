package com.ixneria.core.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The ad slots of one scene, in the order they are tried.
 */
public class AdConfigInfo implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /** 1 Pangle, 2 GDT, 3 Kuaishou. */
        private int type;
        private String adId;
        /** "1": preload. */
        private String isInit;
        /** 0: the interstitial is off. */
        private int adShow;

        public int getType() {
            return type;
        }

        public String getAdId() {
            return adId;
        }

        public String getIsInit() {
            return isInit;
        }

        public int getAdShow() {
            return adShow;
        }
    }
}
