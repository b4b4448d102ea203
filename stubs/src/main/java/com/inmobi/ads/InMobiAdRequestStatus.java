// Stand-in for InMobi's InMobiAdRequestStatus: why an ad request failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    private final String mMessage;

    public InMobiAdRequestStatus(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
