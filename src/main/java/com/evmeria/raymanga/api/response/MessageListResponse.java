/*
 * Parses two Message lists from one reply, notice_list and user_msg_list, and keeps them in
 * separate fields. Each getter returns its list as parsed, or null when the key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.Message;

import java.util.List;

public class MessageListResponse extends BaseResponse {
    @SerializedName("notice_list")
    private List<Message> noticeList;
    @SerializedName("user_msg_list")
    private List<Message> userMsgList;

    public List<Message> getNoticeList() {
        return noticeList;
    }

    public List<Message> getUserMsgList() {
        return userMsgList;
    }
}
