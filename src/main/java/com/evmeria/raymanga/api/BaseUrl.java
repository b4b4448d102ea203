/*
 * Keeps one ServerAddress per server-type constant in a SparseArray, built once by the lazily
 * created singleton. The constructor picks the debug, test or production host list for every type
 * from Config, and debug wins over test when both flags are set. Callers ask getServerUrl for the
 * current host, report failures through recordServerError, or pin a host with
 * addServerAndResetIndex. Each of these delegates to the matching ServerAddress, which may rotate
 * to another host, so a URL should be fetched fresh for each request. The invite and lottery
 * getters append path templates to the current host.
 */
package com.evmeria.raymanga.api;

import android.util.SparseArray;

import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.log.Logger;

import java.util.Arrays;

/**
 * 管理各类服务器的地址：API、Image、Forum、Danmaku、Task、邀请码、抽奖
 * 每种服务器有多个候选主机地址，根据debug/test/线上配置选择对应的地址列表。
 */

public class BaseUrl {
    private static final String TAG = "BaseUrl";
    /**
     * Server-type keys for mServerAddressMap and for each ServerAddress; callers pass these same
     * ints to recordServerError, addServerAndResetIndex and getServerUrl, and any other int has no
     * entry.
     */
    public static final int SERVER_TYPE_API = 1;
    public static final int SERVER_TYPE_FORUM = 2;
    public static final int SERVER_TYPE_IMAGE = 3;
    public static final int SERVER_TYPE_DANMU = 4;
    public static final int SERVER_TYPE_TASK = 5;
    public static final int SERVER_TYPE_INVITE_CODE = 6;
    public static final int SERVER_TYPE_LUCKY_DRAW = 7;

    /**
     * Production hosts; index 0 is used first, and the later entry is reached only when
     * ServerAddress rotates after repeated errors.
     */
    private static final String[] API_SERVER_LIST = new String[]{
            "http://api1.comicsite.example/",
            "http://api2.comicsite.example/"
    };

    /**
     * Test and debug lists hold a single host, so rotation in ServerAddress wraps straight back to
     * that same host.
     */
    private static final String[] API_SERVER_TEST_LIST = new String[]{"http://192.168.1.40/"};
    private static final String[] API_SERVER_DEBUG_LIST = new String[]{"http://192.168.1.212/"};

    private static final String[] IMAGE_SERVER_LIST = new String[]{
            "http://img1.comicsite.example/",
            "http://img2.comicsite.example/"
    };
    private static final String[] IMAGE_SERVER_TEST_LIST = new String[]{"http://192.168.1.21/"};
    private static final String[] IMAGE_SERVER_DEBUG_LIST = new String[]{"http://192.168.1.21/"};

    private static final String[] FORUM_SERVER_LIST = new String[]{
            "http://forum1.comicsite.example/",
            "http://forum2.comicsite.example/"
    };

    private static final String[] FORUM_SERVER_TEST_LIST = new String[]{"http://192.168.1.41/"};
    private static final String[] FORUM_SERVER_DEBUG_LIST = new String[]{"http://192.168.1.212:8080/"};

    private static final String[] DANMU_SERVER_LIST = new String[]{
            "http://danmaku1.comicsite.example/",
            "http://danmaku2.comicsite.example/"
    };
    private static final String[] DANMU_SERVER_TEST_LIST = new String[]{"http://192.168.1.41/"};
    private static final String[] DANMU_SERVER_DEBUG_LIST = new String[]{"http://192.168.1.212/"};

    private static final String[] TASK_SERVER_LIST = new String[]{
            "http://task1.comicsite.example/",
            "http://task2.comicsite.example/"
    };
    private static final String[] TASK_SERVER_TEST_LIST = new String[]{"http://192.168.1.40/"};
    private static final String[] TASK_SERVER_DEBUG_LIST = new String[]{"http://192.168.1.40/"};

    /**
     * The avatar host has no debug or test variant and is not held in a ServerAddress, so recorded
     * errors never change it.
     */
    private static final String AVATAR_OSS = "http://headicon.comicsite.example/";

    private static final String[] INVITE_CODE_LIST = new String[]{"http://h5.comicsite.example/"};
    private static final String[] INVITE_CODE_TEST_LIST = new String[]{"http://192.168.1.23/"};
    private static final String[] INVITE_CODE_DEBUG_LIST = new String[]{"http://192.168.1.23/"};
    /**
     * Path templates appended to the current host; the {lang} and {token} placeholders are
     * returned unreplaced.
     */
    private static final String INVITE_SHOW_CODE = "invitation/showcode?lang={lang}&token={token}";
    private static final String INVITE_USE_CODE = "invitation/usecode?lang={lang}&token={token}";

    private static final String[] LOTTERY_LIST = new String[]{"http://h5.comicsite.example/"};
    private static final String LUCKY_DRAW = "lottery/index?lang={lang}&token={token}";
    private static final String[] LOTTERY_TEST_LIST = new String[]{"http://192.168.1.23/"};
    private static final String[] LOTTERY_DEBUG_LIST = new String[]{"http://192.168.1.23/"};


    /**
     * Keyed by SERVER_TYPE_* value; all seven types are put in the constructor and nothing here
     * removes them.
     */
    private SparseArray<ServerAddress> mServerAddressMap;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BaseUrl mInstance;

    private BaseUrl() {
        mServerAddressMap = new SparseArray<>();

        ServerAddress apiServer, forumServer, imageServer, danmuServer, taskServer, inviteCodeServer, luckyDrawServer;
        // The build mode is read only here, so a later change to Config's flags does not reach an
        // instance that already exists.
        if (Config.getInstance().IsDebug()) {// 1个线上的，1个测试服，1个debug本地服务
            apiServer = new ServerAddress(SERVER_TYPE_API, Arrays.asList(API_SERVER_DEBUG_LIST));
            imageServer = new ServerAddress(SERVER_TYPE_IMAGE, Arrays.asList(IMAGE_SERVER_DEBUG_LIST));
            forumServer = new ServerAddress(SERVER_TYPE_FORUM, Arrays.asList(FORUM_SERVER_DEBUG_LIST));
            danmuServer = new ServerAddress(SERVER_TYPE_DANMU, Arrays.asList(DANMU_SERVER_DEBUG_LIST));
            taskServer = new ServerAddress(SERVER_TYPE_TASK, Arrays.asList(TASK_SERVER_DEBUG_LIST));
            inviteCodeServer = new ServerAddress(SERVER_TYPE_INVITE_CODE, Arrays.asList(INVITE_CODE_DEBUG_LIST));
            luckyDrawServer = new ServerAddress(SERVER_TYPE_LUCKY_DRAW, Arrays.asList(LOTTERY_DEBUG_LIST));
        } else if (Config.getInstance().IsTest()) {
            apiServer = new ServerAddress(SERVER_TYPE_API, Arrays.asList(API_SERVER_TEST_LIST));
            imageServer = new ServerAddress(SERVER_TYPE_IMAGE, Arrays.asList(IMAGE_SERVER_TEST_LIST));
            forumServer = new ServerAddress(SERVER_TYPE_FORUM, Arrays.asList(FORUM_SERVER_TEST_LIST));
            danmuServer = new ServerAddress(SERVER_TYPE_DANMU, Arrays.asList(DANMU_SERVER_TEST_LIST));
            taskServer = new ServerAddress(SERVER_TYPE_TASK, Arrays.asList(TASK_SERVER_TEST_LIST));
            inviteCodeServer = new ServerAddress(SERVER_TYPE_INVITE_CODE, Arrays.asList(INVITE_CODE_TEST_LIST));
            luckyDrawServer = new ServerAddress(SERVER_TYPE_LUCKY_DRAW, Arrays.asList(LOTTERY_TEST_LIST));
        } else {
            // 线上版本
            apiServer = new ServerAddress(SERVER_TYPE_API, Arrays.asList(API_SERVER_LIST));
            imageServer = new ServerAddress(SERVER_TYPE_IMAGE, Arrays.asList(IMAGE_SERVER_LIST));
            forumServer = new ServerAddress(SERVER_TYPE_FORUM, Arrays.asList(FORUM_SERVER_LIST));
            danmuServer = new ServerAddress(SERVER_TYPE_DANMU, Arrays.asList(DANMU_SERVER_LIST));
            taskServer = new ServerAddress(SERVER_TYPE_TASK, Arrays.asList(TASK_SERVER_LIST));
            inviteCodeServer = new ServerAddress(SERVER_TYPE_INVITE_CODE, Arrays.asList(INVITE_CODE_LIST));
            luckyDrawServer = new ServerAddress(SERVER_TYPE_LUCKY_DRAW, Arrays.asList(LOTTERY_LIST));
        }

        // Each key matches the type given to its ServerAddress, so a lookup by type returns the
        // list built for that type.
        mServerAddressMap.put(SERVER_TYPE_API, apiServer);
        mServerAddressMap.put(SERVER_TYPE_IMAGE, imageServer);
        mServerAddressMap.put(SERVER_TYPE_FORUM, forumServer);
        mServerAddressMap.put(SERVER_TYPE_DANMU, danmuServer);
        mServerAddressMap.put(SERVER_TYPE_TASK, taskServer);
        mServerAddressMap.put(SERVER_TYPE_INVITE_CODE, inviteCodeServer);
        mServerAddressMap.put(SERVER_TYPE_LUCKY_DRAW, luckyDrawServer);
    }


    /**
     * The first call runs the constructor, which reads Config; every later call returns that same
     * object.
     */
    public static BaseUrl getInstance() {
        if (mInstance == null) {
            mInstance = new BaseUrl();
        }

        return mInstance;
    }


    /**
     * Returns the current invite host followed by INVITE_SHOW_CODE; if getServerUrl throws, the
     * exception is logged and null is returned instead.
     */
    public String getShowInviteCodeUrl() {
        try {
            return getServerUrl(SERVER_TYPE_INVITE_CODE) + INVITE_SHOW_CODE;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    /**
     * Same as the show-code URL but with the INVITE_USE_CODE path; returns null on failure.
     */
    public String getSubmitInviteCodeUrl() {
        try {
            return getServerUrl(SERVER_TYPE_INVITE_CODE) + INVITE_USE_CODE;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    /**
     * Current lottery host plus LUCKY_DRAW, or null after logging if no host can be found.
     */
    public String getLuckyDrawUrl(){
        try {
            return getServerUrl(SERVER_TYPE_LUCKY_DRAW) + LUCKY_DRAW;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    /**
     * Returns the fixed avatar host whatever the build mode is.
     */
    public String getAvatarUrl() {
        return AVATAR_OSS;
    }


    /**
     * 记录该server请求出错，该server如果60秒内出错3次就换下一个地址
     */
    public void recordServerError(int serverType) {
        // An unknown serverType is ignored, and any exception from the error bookkeeping is logged
        // and swallowed, so reporting an error never throws to the caller.
        try {
            ServerAddress serverAddress = mServerAddressMap.get(serverType);
            if (null != serverAddress) {
                serverAddress.recordError();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 把地址添加到type为serverType的地址列表的首位，并使用该地址
     */
    public void addServerAndResetIndex(int serverType, String serverAddress) {
        // ServerAddress.addAddress moves an existing entry to the front instead of duplicating it
        // and clears its error count; unknown types are ignored.
        try {
            ServerAddress address = mServerAddressMap.get(serverType);
            if (null != address) {
                address.addAddress(serverAddress);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 获取该server当前使用的地址，该地址可能因出错次数过多或添加新地址而变化，
     * 所以使用时需每次通过该接口获取最新的URL
     */
    public String getServerUrl(int serverType) throws Exception {
        // A failed lookup is logged and then falls through to the throw below, so an unknown type
        // such as 0 or 8 always ends in an exception rather than null.
        try {
            ServerAddress address = mServerAddressMap.get(serverType);
            if (null != address) {
                return address.getAddress();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        throw new Exception("no server found for server type " + serverType);
    }
}
