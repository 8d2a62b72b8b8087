/*
 * Carries what the withdraw page needs from one response: two binding states, one amount list per
 * payout channel and the marquee lines. Every field is read-only except ListBean.select, which the
 * page sets to mark the chosen amount.
 */
package com.ixneria.task.sdk.entity;

import java.util.List;

/**
 * The withdraw page: binding states (bindWeChat 200043 = WeChat not bound), the WeChat and
 * Alipay amount lists and the recent withdrawals for the marquee.
 */
public class WithDrawInfo {
    /**
     * An int code, not a flag: test for the exact value 200043, not for zero or non-zero.
     */
    private int bindWeChat;
    /**
     * A plain boolean, unlike the int code in bindWeChat.
     */
    private boolean bindPay;
    /**
     * Both lists hold ListBean, so the same row view and selection logic can serve either channel.
     */
    private List<ListBean> wechatList;
    private List<ListBean> payList;
    private List<MessageListBean> messageList;

    public int getBindWeChat() {
        return bindWeChat;
    }

    public boolean isBindPay() {
        return bindPay;
    }

    public List<ListBean> getWechatList() {
        return wechatList;
    }

    public List<ListBean> getPayList() {
        return payList;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    /**
     * One amount; select is set by the page only.
     */
    public static class ListBean {
        private String id;
        private String amount;
        private String name;
        private String description;
        /**
         * Starts false on every row, and nothing in this class keeps at most one row selected; the
         * page must clear the others when it sets one.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Same three fields as YYTXInfo.MessageListBean and InviteInfo.MessageListBean, but a separate
     * class, so the types are not interchangeable.
     */
    public static class MessageListBean {
        private String nickName;
        private String message;
        private String reward;

        public String getNickName() {
            return nickName;
        }

        public String getMessage() {
            return message;
        }

        public String getReward() {
            return reward;
        }
    }
}
