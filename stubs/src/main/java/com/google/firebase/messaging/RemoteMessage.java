// Stand-in for Firebase's RemoteMessage: the data and send time of one push message.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData;
    private final long mSentTime;

    public RemoteMessage(Map<String, String> data, long sentTime) {
        mData = data;
        mSentTime = sentTime;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public long getSentTime() {
        return mSentTime;
    }
}
