/*
 * Keeps one process-wide offset between a server clock and the local clock, so the server's
 * current time can be estimated at any moment. Until setServerTime accepts a timestamp, the offset
 * is zero and getServerTime returns the shifted local value.
 */
package com.evmeria.raymanga.utils;

import java.util.Calendar;

public class ServerTimer {

    /**
     * setServerTime ignores any timestamp below this and keeps the previous delta.
     */
    private static final long MIN_SERVER_TIME = 1546272000000L; // 2019-01-01 00:00:00 (UTC+8)

    private static class SingletonHolder {
        private static ServerTimer INSTANCE = new ServerTimer();
    }

    private long mDeltaTime;
    private long mMercyTime;

    private ServerTimer() {
        //使用本机时间作为初始化delta的参考值, user可以从server拿到NTP timestamp会手动设置
        //set Server time 来更新
        mDeltaTime = 0;
        mMercyTime = 15 * 60 * 1000; // 15 min in millisecond
    }

    public static ServerTimer getInstance() {
        return ServerTimer.SingletonHolder.INSTANCE;
    }

    public void setServerTime(long serverTime) {
        if (serverTime < MIN_SERVER_TIME) {
            return;
        }
        mDeltaTime = serverTime - getLocalUTCTimestamp();
    }

    public long getServerTime() {
        return getLocalUTCTimestamp() + mDeltaTime;
    }

    public long getDeltaTime() {
        return mDeltaTime;
    }

    public long getServerTimeWithMercy() {
        return getServerTime() - mMercyTime;
    }

    private long getLocalUTCTimestamp() {
        Calendar cal = Calendar.getInstance();
        // Moves the epoch time back by the zone and DST offsets, e.g. 28,800,000 ms in UTC+8. That
        // same shift cancels out of getServerTime once a delta has been set.
        cal.add(Calendar.MILLISECOND, -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));
        return cal.getTimeInMillis();
    }
}
