// Stand-in for Firebase's InstanceIdResult: the instance id and its push token.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String mId;
    private final String mToken;

    public InstanceIdResult(String id, String token) {
        mId = id;
        mToken = token;
    }

    public String getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }
}
