/*
 * Builds full URLs for images, avatars and H5 pages from the server base addresses held by
 * BaseUrl, and classifies links or hands them to other apps. The H5 getters pass their base URL
 * through compareUserInfoUrl, which fills brace placeholders such as {user_id} or {token} one at a
 * time through replaceKeyword. The values come from the login state in UserInfoHelper, the
 * terminal in Config and the saved language id. Link checks look only at string prefixes, and
 * other schemes are resolved by asking the package manager for activities that accept ACTION_VIEW.
 * The image, avatar and H5 getters catch any exception, log it and return an empty URL.
 */
package com.evmeria.raymanga.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.evmeria.raymanga.api.BaseUrl;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.log.Logger;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class UrlUtil {
    private static final String TAG = "UrlUtil";
    public static final String PREFIX_HTTPS = "https://";
    public static final String PREFIX_INTENT = "intent://";
    public static final String PREFIX_HTTP = "http://";

    /**
     * 获取图片地址
     */
    public static String getImageUrl(String image) {
        try {
            String baseImgUrl = BaseUrl.getInstance().getServerUrl(3);
            if (!baseImgUrl.endsWith("/")) {
                baseImgUrl = baseImgUrl + "/";
            }

            if (!StringUtils.isNullOrEmpty(image) && image.startsWith("/")) {
                image = image.substring(1);
            }

            return baseImgUrl + image;
        } catch (Exception e) {
            // Any exception while reading or joining is logged, and the caller gets an empty URL
            // instead of an exception.
            Logger.e(TAG, e);
            return "";
        }

    }

    /**
     * 获取头像全路径
     */
    public static String getAvatarUrl(String imgName) {
        try {
            // Same joining rule as getImageUrl, but with File.separator, which is "/" on Android;
            // a null imgName throws on startsWith, is caught below and yields an empty URL.
            String baseImgUrl = BaseUrl.getInstance().getAvatarUrl();
            if (!baseImgUrl.endsWith(File.separator)) {
                baseImgUrl = baseImgUrl + File.separator;
            }
            if (imgName.startsWith(File.separator)) {
                imgName = imgName.substring(1);
            }
            return baseImgUrl + imgName;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return "";
        }

    }

    /**
     * 获取显示邀请码的H5地址
     */
    public static String getShowInviteCodeUrl() {
        try {
            // An exception from BaseUrl or from filling the placeholders is logged and becomes an
            // empty URL; the two getters below follow the same pattern.
            return compareUserInfoUrl(BaseUrl.getInstance().getShowInviteCodeUrl());
        } catch (Exception e) {
            Logger.e(TAG, e);
            return "";
        }
    }

    /**
     * 获取输入邀请码的H5地址
     */
    public static String getSubmitInviteCodeUrl() {
        try {
            return compareUserInfoUrl(BaseUrl.getInstance().getSubmitInviteCodeUrl());
        } catch (Exception e) {
            Logger.e(TAG, e);
            return "";
        }
    }

    /**
     * 获取抽奖H5的地址
     */
    public static String getLuckyDrawUrl() {
        try {
            return compareUserInfoUrl(BaseUrl.getInstance().getLuckyDrawUrl());
        } catch (Exception e) {
            Logger.e(TAG, e);
            return "";
        }
    }

    /**
     * 是否为http或者https的url
     */
    public static boolean isHttpOrHttps(String url) {
        if (StringUtils.isNullOrEmpty(url)) {
            return false;
        }
        if (url.startsWith(PREFIX_HTTP) || url.startsWith(PREFIX_HTTPS)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为Intent链接
     */
    public static boolean isIntent(String url) {
        if (StringUtils.isNullOrEmpty(url)) {
            return false;
        }
        if (url.startsWith(PREFIX_INTENT)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否能处理其它协议
     * @return true:可以处理，false:不能处理
     */
    public static boolean canHandleOtherProtocol(Context context, String url) {
        // Flags 0 return every activity with a matching ACTION_VIEW filter for this URI; any
        // result makes this true, and handleOtherProtocol runs the same query before launching.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 交给其它app去处理
     */
    public static void handleOtherProtocol(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Repeats the canHandleOtherProtocol query, so when nothing resolves the method returns
        // without starting anything and without reporting it.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            context.startActivity(intent);
        }
    }

    public static String fixUrl(String url) {
        if (!url.startsWith(PREFIX_HTTP) && !url.startsWith(PREFIX_HTTPS)) {
            url = PREFIX_HTTP + url;
        }
        return url;
    }

    /**
     * Form-encodes in UTF-8, so "a b&c" becomes "a+b%26c"; if encoding throws, the raw value is
     * used instead.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * 用户信息匹配过滤
     */
    public static String compareUserInfoUrl(String url) {
        //匹配nick
        url = replaceKeyword(url, "{nick}", UserInfoHelper.getInstance().isLogin() ? encodeValue(UserInfoHelper.getInstance().getNickName()) : "");

        //匹配user_id
        url = replaceKeyword(url, "{user_id}", UserInfoHelper.getInstance().isLogin() ? String.valueOf(UserInfoHelper.getInstance().getUserId()) : "");

        //匹配ticket
        url = replaceKeyword(url, "{ticket}", UserInfoHelper.getInstance().isLogin() ? String.valueOf(UserInfoHelper.getInstance().getUserBalance(2)) : "");

        //匹配coin
        url = replaceKeyword(url, "{coin}", UserInfoHelper.getInstance().isLogin() ? String.valueOf(UserInfoHelper.getInstance().getUserBalance(1)) : "");

        //匹配sex
        url = replaceKeyword(url, "{sex}", UserInfoHelper.getInstance().isLogin() ? String.valueOf(UserInfoHelper.getInstance().getUserSex()) : "");

        //匹配channel
        url = replaceKeyword(url, "{channel}", Config.getInstance().getTerminal().getChannelid());

        //匹配version_code
        url = replaceKeyword(url, "{version_code}", String.valueOf(Config.getInstance().getTerminal().getVc()));

        //匹配lang
        url = replaceKeyword(url, "{lang}", String.valueOf(SPrefsUtils.getLanguageId()));

        //匹配token
        try {
            // Only the token and nick are URL-encoded; the other values go in unencoded. User
            // fields are empty when logged out, but channel, version code and language are always
            // filled.
            String accessToken = URLEncoder.encode(UserInfoHelper.getInstance().isLogin() ? UserInfoHelper.getInstance().getAccessToken() : "", "UTF-8");
            // Each placeholder is replaced in the result of the previous step; {ticket} takes
            // balance slot 2 and {coin} slot 1, the same slots CheckChapterUtils compares with a
            // chapter's ticket and gold prices.
            url = replaceKeyword(url, "{token}", accessToken);
        } catch (Exception e1) {
            // Reached only if UTF-8 encoding throws; the raw token is then inserted unencoded.
            url = replaceKeyword(url, "{token}", UserInfoHelper.getInstance().isLogin() ? UserInfoHelper.getInstance().getAccessToken() : "");
        }
        // Placeholders not handled above stay in the returned URL as written.
        return url;
    }

    /**
     * Replaces every occurrence: "a={x}&b={x}" with "{x}" and "1" gives "a=1&b=1". A null h5Url or
     * null newChar throws inside the try, and the URL comes back as passed.
     */
    public static String replaceKeyword(String h5Url, String oldChar, String newChar) {
        try {
            if (h5Url.contains(oldChar)) {
                return h5Url.replace(oldChar, newChar);
            } else {
                return h5Url;
            }
        } catch (Exception e) {
            return h5Url;
        }
    }
}
