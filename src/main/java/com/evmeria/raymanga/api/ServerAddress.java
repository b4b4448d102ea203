/*
 * Tracks one server type's candidate hosts and which one is current, rotating through them when
 * errors pile up. The constructor copies the given list and selects index 0. recordError keeps
 * only timestamps from the last 60 seconds and moves to the next index once three are held,
 * wrapping to the start. addAddress puts a host first and selects it. Every switch clears the
 * error timestamps.
 */
package com.evmeria.raymanga.api;

import com.evmeria.raymanga.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ServerAddress {
    private static final String TAG = "ServerAddress";

    private static final int PERIOD_SECOND = 60;
    private static final int MAX_ERROR_IN_A_PERIOD = 3;
    private int mServerType;
    private List<String> mAddressList;
    private String mCurAddress;
    private List<Long> mErrorRecord;
    private int mCurAddressIndex;

    /**
     * The list must be non-empty, because getNewAddress reads index 0 and an empty list throws
     * IndexOutOfBoundsException.
     */
    public ServerAddress(int serverType, List<String> serverAddressList) {
        mAddressList = new ArrayList<>();
        mServerType = serverType;
        mAddressList.addAll(serverAddressList);
        mErrorRecord = new ArrayList<>();
        mCurAddressIndex = 0;
        getNewAddress();
    }

    public int getServerType() {
        return mServerType;
    }

    public String getAddress() {
        return mCurAddress;
    }

    public void addAddress(String fixedAddress) {
        Logger.d(TAG, "server", String.valueOf(mServerType), "addAddress", fixedAddress);

        if (mAddressList.contains(fixedAddress)) {// 把固定host插到最前面
            mAddressList.remove(fixedAddress);
        }
        mAddressList.add(0, fixedAddress);
        mCurAddressIndex = 0;
        getNewAddress();

    }

    /**
     * 记录该server请求出错，该server如果60秒内出错3次就换下一个地址
     */
    public void recordError() {
        Logger.d(TAG, "server", String.valueOf(mServerType), "recordError");
        long curTime = System.currentTimeMillis();
        List<Long> newErrorRecord = new ArrayList<>();
        for (long time : mErrorRecord) {
            // Boundary is inclusive at 60000 ms. Example: errors at 0 s, 30 s and 70 s drop the
            // first entry and keep 2, so there is no switch; errors at 0 s, 20 s and 40 s keep 3
            // and switch.
            if ((curTime - time) <= PERIOD_SECOND * 1000) {
                newErrorRecord.add(time);
            }
        }

        newErrorRecord.add(curTime);
        mErrorRecord = newErrorRecord;


        if (mErrorRecord.size() >= MAX_ERROR_IN_A_PERIOD) {
            ++mCurAddressIndex;
            getNewAddress();
        }
    }

    private void getNewAddress() {
        // Wraps past the end back to 0; with two hosts, the second rotation goes from index 1 back
        // to index 0.
        if (mCurAddressIndex >= mAddressList.size()) {
            mCurAddressIndex = 0;
        }

        mCurAddress = mAddressList.get(mCurAddressIndex);
        mErrorRecord.clear();

        Logger.d(TAG, "server", String.valueOf(mServerType), "switch to", mCurAddress);

    }

}
