/*
 * Holds the marquee's rows as plain string fields. The caller builds a row's text from nickName,
 * message and reward, and the getter hands back the stored list itself.
 */
package com.ixneria.task.sdk.entity.home;

import java.util.List;

/**
 * The home marquee: recent withdrawals ("nickName message reward").
 */
public class HzztHomeMarqueeInfo {
    private List<MessageListBean> messageList;

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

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
