package com.ixneria.task.sdk.entity.mine;

import java.util.List;

/**
 * The mine page's header: the member (amount in yuan, level "1" VIP, "2" SVIP) and the buttons
 * "提现", "兑换", "签到" in this order.
 */
public class HzztMineHeaderInfo {
    private String nickName;
    private String memberId;
    private String amount;
    private String gold;
    private String exchangeRatio;
    private String memberLevel;
    private String avatar;
    private List<BtnListBean> btnList;

    public String getNickName() {
        return nickName;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getAmount() {
        return amount;
    }

    public String getGold() {
        return gold;
    }

    public String getExchangeRatio() {
        return exchangeRatio;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<BtnListBean> getBtnList() {
        return btnList;
    }

    /**
     * One header button: its title, where it leads (type and operater, as
     * CommonOperateUtil.handleOperate takes them) and what a tap reports.
     */
    public static class BtnListBean {
        private String title;
        private String type;
        private String operater;
        private String position;
        private String positionTitle;
        private String conditionKey;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getOperater() {
            return operater;
        }

        public String getPosition() {
            return position;
        }

        public String getPositionTitle() {
            return positionTitle;
        }

        public String getConditionKey() {
            return conditionKey;
        }
    }
}
