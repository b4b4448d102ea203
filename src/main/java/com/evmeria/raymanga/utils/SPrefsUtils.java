/*
 * Wraps one private SharedPreferences file with typed get/set pairs for settings, flags,
 * timestamps and records. Objects such as the login, favorites, pending comments and ad records
 * are stored as JSON strings and parsed back on read, returning null when absent or unreadable.
 * Several records pack values into one underscore-joined string that the matching reader splits by
 * position. Writes go through apply, except setLanguageId, which commits synchronously.
 */
package com.evmeria.raymanga.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArraySet;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.ads.AdShowRecord;
import com.evmeria.raymanga.api.requests.AddCommentRequest;
import com.evmeria.raymanga.api.requests.ReceiveCommentRequest;
import com.evmeria.raymanga.api.response.GetFavoriteResponse;
import com.evmeria.raymanga.api.response.LoginResponse;
import com.evmeria.raymanga.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * SharedPreferences 工具类
 */
public class SPrefsUtils {
    /**
     * Used as the Logger tag for every caught serialization or parse error below.
     */
    private final static String TAG = "SPrefsUtils";

    // SharedPreferences名字
    private static final String APP_SP = "RayManga";

    // 评论相关
    private static final String LAST_COMMENT = "LAST_COMMENT";      // add_comment
    private static final String LAST_CHILD_COMMENT = "LAST_CHILD_COMMENT";  // receive_comment

    // 广告平台展示信息记录 AdShowRecord
    private static final String RECORD_AD_SHOW = "AD_SHOW_";

    // 登录信息 LoginResponse
    private static final String USER_LOGIN_INFO= "USER_LOGIN_INFO";
    // 收藏信息 GetFavoriteResponse
    private static final String USER_FAVORITE = "USER_FAVORITE";

    // 任务记录前缀
    private static final String TASK_PREFIX = "TASK";
    /**
     * Together these build per-task keys, e.g. event 3 and target 7 give "EVENT_3_TARGET_7", and
     * task 5 gives "TASK_5".
     */
    private static final String EVENT_PREFIX = "EVENT";
    private static final String TARGET_PREFIX = "TARGET";

    /**
     * Fetched again on each call through App.getInstance(), so the application must already be
     * created; MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences getSPrefs() {
        return App.getInstance().getSharedPreferences(APP_SP, Context.MODE_PRIVATE);
    }

    private static String getString(String key, String defValue) {
        return getSPrefs().getString(key, defValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background without reporting failure;
     * every setter below except the language one relies on this.
     */
    private static void setString(String key, String value) {
        getSPrefs().edit()
          .putString(key, value)
          .apply();
    }

    private static int getInt(String key, int defValue) {
        return getSPrefs().getInt(key, defValue);
    }

    private static void setInt(String key, int value) {
        getSPrefs().edit()
          .putInt(key, value)
          .apply();
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return getSPrefs().getBoolean(key, defValue);
    }

    private static void setBoolean(String key, boolean value) {
        getSPrefs().edit()
          .putBoolean(key, value)
          .apply();
    }

    private static void setLong(String key, long value) {
        getSPrefs().edit()
          .putLong(key, value)
          .apply();
    }

    private static long getLong(String key, long defValue) {
        return getSPrefs().getLong(key, defValue);
    }

    /**
     * The platform says the returned set must not be modified in place; copy it, change the copy
     * and pass it to the setter.
     */
    private static Set<String> getStringSet(String key, Set<String> defValue) {
        return getSPrefs().getStringSet(key, defValue);
    }

    private static void setStringSet(String key, Set<String> value) {
        getSPrefs().edit()
          .putStringSet(key, value)
          .apply();
    }

    /**
     * 获取用户选择的性别
     * @return 用户性别
     */
    public static int getUserSex() {
        return getInt("select_sex", 0);
    }

    /**
     * 设置用户选择的性别
     * @param sex 用户性别
     */
    public static void setUserSex(int sex) {
        setInt("select_sex", sex);
    }

    /**
     * 获取最新版本号
     * @return 新的版本号
     */
    public static int getNewVersionCode() {
        // Defaults to the installed version code, so until an update check stores a value,
        // comparing the two gives equality.
        return getInt("new_version_code", AndroidUtils.getVersionCode(App.getInstance()));
    }

    /**
     * 设置最新的版本号
     * @param versionCode 新的版本号
     */
    public static void setNewVersionCode(int versionCode) {
        setInt("new_version_code", versionCode);
    }

    /**
     * 获取最新的版本名
     * @return 新的版本名
     */
    public static String getNewVersionName() {
        // Same fallback as the version code: the installed version name until one is stored.
        return getString("new_version_name", AndroidUtils.getVersionName(App.getInstance()));
    }

    /**
     * 设置最新的版本名
     * @param versionName 新的版本名
     */
    public static void setNewVersionName(String versionName) {
        setString("new_version_name", versionName);
    }

    /**
     * 获取最近搜索的关键词
     *
     * @return 搜索关键词的集合
     */
    public static Set<String> getRecentSearchKeywords() {
        // A new empty ArraySet is made on each call, used only when nothing is stored.
        return getStringSet("recent_search_keywords", new ArraySet<>());
    }

    /**
     * 设置最近搜索的关键词
     *
     * @param keywords 关键词的集合
     */
    public static void setRecentSearchKeywords(Set<String> keywords) {
        setStringSet("recent_search_keywords", keywords);
    }

    /**
     * 标记用户是否评论过
     * @param rated true-评论过，false-没有评论过
     */
    public static void setRate(boolean rated){
        setBoolean("rated", rated);
    }

    /**
     * 用户是否评论过
     */
    public static boolean isRated(){
        return getBoolean("rated", false);
    }

    /**
     * 设置下次提醒评论的时间
     * @param time 下次提醒时间
     */
    public static void setNextShowRateTime(long time){
        setLong("remind_rate_time", time);
    }

    /**
     * 获取下次提醒评论的时间
     */
    public static long getNextShowRateTime(){
        // 0 when never set, which is earlier than any current time.
        return getLong("remind_rate_time", 0);
    }

    /**
     * 是否应该提醒在评论时更换头像
     */
    public static boolean isRemindChangeAvatarInComment(){
        // Defaults to true, so the reminder applies until turned off.
        return getBoolean("remind_change_avatar_in_comment", true);
    }

    /**
     * 设置是否在评论时提醒更换头像
     * @param remind true-提醒，false-不再提醒
     */
    public static void setRemindChangeAvatarInComment(boolean remind){
        setBoolean("remind_change_avatar_in_comment", remind);
    }



    /**
     * 获取最近提醒在评论时更换头像的时间
     * @return 提醒时间，没有记录时为当前时间
     */
    public static long getChangeAvatarRemindTime(){
        // With no record the current time is returned, so the time since the last reminder comes
        // out near zero rather than huge.
        return getLong("remind_change_avatar_time", System.currentTimeMillis());
    }

    /**
     * 设置最近提醒在评论时更换头像的时间
     */
    public static void setChangeAvatarRemindTime(long remindTime){
        setLong("remind_change_avatar_time", remindTime);
    }

    /**
     * 保存FirebaseInstance Id
     * @param instanceId instance Id
     */
    public static void setFirebaseInstanceId(String instanceId){
        setString("firebase_instance_id", instanceId);
    }

    /**
     * 获取Firebase Instance Id
     * @return instance Id
     */
    public static String getFirebaseInstanceId(){
        return getString("firebase_instance_id", "");
    }

    /**
     * 用户是否登录
     * @return true-登录状态
     */
    public static boolean isLogin(){
        // Login state is decided by parsing: a stored but unreadable record counts as logged out.
        return getLoginResponse() != null;
    }


    /**
     * 获取登录信息
     * @return 登录信息
     */
    public static LoginResponse getLoginResponse() {
        // null is returned for a missing key, an empty string or a parse failure; the error is
        // only logged.
        LoginResponse response = null;
        try {
            String info = getString(USER_LOGIN_INFO, "");
            if (!StringUtils.isNullOrEmpty(info)) {
                response = JsonUtil.parseObject(info, LoginResponse.class);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return response;
    }

    /**
     * 保存登录信息
     * @param loginResponse 登录信息
     */
    public static void setLoginResponse(LoginResponse loginResponse) {
        // If serialization throws, nothing is written and the previous record stays.
        try {
            String info = JsonUtil.toJSON(loginResponse);
            setString(USER_LOGIN_INFO, info);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginResponse() {
        // Only the login record is removed; favorites and other keys stay.
        remove(USER_LOGIN_INFO);
    }

    /**
     * 是否展示过目录引导界面
     * @return true-已展示
     */
    public static boolean isChapterGuidesShown(){
        return getBoolean("is_chapter_guides_shown", false);
    }

    /**
     * 保存目录引导界面是否已展示过
     * @param isShown true-展示过
     */
    public static void setChapterGuidesShown(boolean isShown){
        setBoolean("is_chapter_guides_shown",isShown);
    }

    /**
     * 是否展示过阅读器引导界面
     * @return true-已展示
     */
    public static boolean isReaderGuidesShown(){
        return getBoolean("is_reader_guides_shown", false);
    }

    /**
     * 保存阅读器引导界面是否已展示过
     * @param isShown true-展示过
     */
    public static void setReaderGuidesShown(boolean isShown){
        setBoolean("is_reader_guides_shown",isShown);
    }

    /**
     * 是否展示过评论引导界面
     * @return true-已展示
     */
    public static boolean isCommentGuidesShown(){
        return getBoolean("is_comment_guides_shown", false);
    }

    /**
     * 保存评论引导界面是否已展示过
     * @param isShown true-展示过
     */
    public static void setCommentGuidesShown(boolean isShown){
        setBoolean("is_comment_guides_shown",isShown);
    }



    /**
     * 保存广告平台的展示记录
     * @param adType 广告类型
     * @param record 广告详情
     */
    public static void setAdShowRecord(int adType, AdShowRecord record){
        try {
            String info = JsonUtil.toJSON(record);
            // One key per ad type, e.g. adType 2 is stored under "AD_SHOW_2".
            setString(RECORD_AD_SHOW + adType, info);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 获取广告平台展示的记录
     * @param adType 广告类型
     * @return 广告记录
     */
    public static AdShowRecord getAdShowRecord(int adType){
        // Returns null when this ad type has no record or its JSON cannot be parsed.
        AdShowRecord record = null;
        try {
            String info = getString(RECORD_AD_SHOW + adType, "");
            if (!StringUtils.isNullOrEmpty(info)) {
                record = JsonUtil.parseObject(info, AdShowRecord.class);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return record;
    }

    /**
     * 清除广告平台展示的记录
     * @param adType 广告类型
     */
    public static void clearAdShowRecord(int adType){
        remove(RECORD_AD_SHOW + adType);
    }

    /**
     * 保存收藏列表
     * @param response 收藏列表
     */
    public static void setFavoriteResponse(GetFavoriteResponse response) {
        // A serialization failure is logged and leaves the stored favorites unchanged.
        try {
            String info = JsonUtil.toJSON(response);
            setString(USER_FAVORITE, info);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 获取收藏列表
     * @return 收藏响应体
     */
    public static GetFavoriteResponse getFavoriteResponse() {
        // null means no favorites cached or unreadable data, not an empty list.
        GetFavoriteResponse response = null;
        try {
            String info = getString(USER_FAVORITE, "");
            if (!StringUtils.isNullOrEmpty(info)) {
                response = JsonUtil.parseObject(info, GetFavoriteResponse.class);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return response;
    }

    /**
     * 清除收藏记录
     */
    public static void clearFavoriteResponse() {
        remove(USER_FAVORITE);
    }


    /**
     * 保存需要提交的评论
     * @param request 评论请求体
     */
    public static void setLastComment(AddCommentRequest request){
        // Overwrites any comment saved earlier; only the latest one is kept.
        try {
            String json = JsonUtil.toJSON(request);
            setString(LAST_COMMENT, json);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 获取需要提交的评论
     * @return 评论请求
     */
    public static AddCommentRequest getLastComment(){
        // Returns null when nothing is saved or parsing fails.
        AddCommentRequest request = null;
        try {
            String json = getString(LAST_COMMENT,"");
            if(!StringUtils.isNullOrEmpty(json)){
                request = JsonUtil.parseObject(json, AddCommentRequest.class);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return request;
    }

    /**
     * 保存最后的回复
     * @param request 回复请求体
     */
    public static void setLastChildComment(ReceiveCommentRequest request){
        // Same single-slot pattern as setLastComment, under its own key.
        try {
            String json = JsonUtil.toJSON(request);
            setString(LAST_CHILD_COMMENT, json);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 获取最后的回复
     * @return 回复
     */
    public static ReceiveCommentRequest getLastChildComment(){
        ReceiveCommentRequest request = null;
        try {
            String json = getString(LAST_CHILD_COMMENT,"");
            if(!StringUtils.isNullOrEmpty(json)){
                request = JsonUtil.parseObject(json, ReceiveCommentRequest.class);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return request;
    }

    /**
     * 邮箱验证发送记录 次数_最后的发送时间
     * @param key 带"_"
     * @param count 次数
     * @param timeStamp 最后时间戳
     */
    public static void setVerifyEmail(String key, int count, long timeStamp){
        // Stored as "count_timestamp", e.g. count 2 at time 5000 becomes "2_5000"; getSendCount
        // and getLastSendTime read the two parts.
        setString(key, String.format("%s_%s",count, timeStamp));
    }

    /**
     * 邮箱验证从发送记录获取记录
     * @param key 带"_"
     * @return 发送次数
     */
    public static int getSendCount(String key){
        // With no record the default "0_0" gives count 0.
        String send = getString(key, String.format("%s_%s", 0, 0));
        String count = send.split("_")[0];
        int countInt = 0;
        try {
            // A non-number first part is logged and reported as 0.
            countInt = Integer.parseInt(count);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return countInt;
    }

    /**
     * 邮箱验证从发送记录获取记录
     * @param key 带"_"
     * @return 最后发送时间戳
     */
    public static long getLastSendTime(String key){
        // Reads the second part of "count_timestamp"; with no record it is 0.
        String send = getString(key, String.format("%s_%s", 0, 0));
        String time = send.split("_")[1];
        long timeLong = 0L;
        try {
            timeLong = Long.parseLong(time);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return timeLong;
    }

    /**
     * 获取用户个人中心背景显示路径
     * @return 背景路径
     */
    public static String getProfileBackgroundPath(){
        return getString("profile_background_path", "");
    }

    /**
     * 设置用户个人中心背景显示路径
     * @param path 背景路径
     */
    public static void setProfileBackgroundPath(String path){
        setString("profile_background_path", path);
    }

    /**
     * 0 when never recorded.
     */
    public static void setFirstLaunchTime(long timeStamp){
        setLong("first_launch_time", timeStamp);
    }

    public static long getFirstLaunchTime(){
        return getLong("first_launch_time", 0L);
    }


    /**
     * Same "count_timestamp" packing as the email record, under a fixed key.
     */
    public static void setVipNotice(int count, long timeStamp){
        setString("vip_notice", String.format("%s_%s", count, timeStamp));
    }

    public static String getVipNotice(){
        // Returned unparsed; callers split it themselves, and "0_0" means no notice yet.
        return getString("vip_notice", "0_0");
    }

    /**
     * 获取渠道统计时的内部ID
     * @return 内部id
     */
    public static String getIUID() {
        return getString("inner_guid", "");
    }

    /**
     * 设置渠道统计时的内部ID
     * @param id 内部id
     */
    public static void setIUID(String id) {
        setString("inner_guid", id);
    }

    /**
     * 获取渠道统计时的广告ID
     * @return 广告id
     */
    public static String getAdId() {
        return getString("ad_id", "");
    }

    /**
     * 设置渠道统计时的广告ID
     * @param id 广告id
     */
    public static void setAdId(String id) {
        setString("ad_id", id);
    }

    /**
     * 获取通知中心的通知信息记录
     * @return "前缀_次数_日期"
     */
    public static String getNoticeRecord(){
        // Format is "prefix_count_day"; the default "_0_0" has an empty prefix.
        return getString("notice_record", "_0_0");
    }


    /**
     * 保存通知中心的通知信息
     * @param prefix 前缀
     * @param day 日期
     * @param count 次数
     */
    public static void setNoticeRecord(String prefix, int count, long day){
        // e.g. prefix "a", count 1, day 20 are stored as "a_1_20", matching the order
        // getNoticeRecord documents.
        setString("notice_record", String.format("%s_%s_%s", prefix, count, day));
    }

    public static long getLastSMSSendTime(){
        // 0 when no SMS send time was stored.
        return getLong("last_sms_send_time", 0L);
    }

    public static void setLastSMSSendTime(long timeStamp){
        setLong("last_sms_send_time", timeStamp);
    }

    public static int getLanguageId() {
        // Falls back to LanguageType.DEFAULT when no language was chosen.
        return getInt("language_id", LanguageType.DEFAULT.getLanguageId());
    }

    public static void setLanguageId(int languageId) {
        // commit writes to disk before returning, unlike apply used elsewhere.
        getSPrefs().edit().putInt("language_id", languageId).commit();
    }

    public static boolean isDanMuOpen() {
        // Defaults to on.
        return getBoolean("danmu", true);
    }

    public static void setDanMuOpen(boolean isOpen) {
        setBoolean("danmu", isOpen);
    }

    /**
     * Format is "time_id1_id2...". The ids count only if the leading time is today, so the list
     * resets daily; e.g. "T_5_9" with T today gives [5, 9]. The default "0" yields an empty list,
     * and a bad id stops parsing, keeping the ids read before it.
     */
    public static List<Integer> getNotifiedBookId(){
        List<Integer> idList = new ArrayList<>();
        String idInfo = getString("notified_book_id", "0");
        String[] array = idInfo.split("_");
        try {
            if (array.length != 0 && TimeUtils.isToday(Long.parseLong(array[0]))) {
                for (int i = 1; i < array.length; i++) {
                    int bookId = Integer.parseInt(array[i]);
                    idList.add(bookId);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return idList;
    }

    /**
     * Appends time and each id with a trailing "_", then drops the last one: time 100 with [5, 9]
     * gives "100_5_9", and a null or empty list gives "100". The "_" after time ensures
     * lastIndexOf never returns -1.
     */
    public static void setNotifiedBookId(long time, List<Integer> idList){
        StringBuilder builder = new StringBuilder();
        builder.append(time).append("_");
        if (idList != null && !idList.isEmpty()){
            for (Integer id : idList) {
                int bookId = id;
                builder.append(bookId).append("_");
            }
        }
        builder.deleteCharAt(builder.lastIndexOf("_"));
        setString("notified_book_id", builder.toString());
    }

    /**
     * 是否显示成人私信内容
     */
    public static boolean isShowAdultNotification(){
        // Defaults to true.
        return getBoolean("show_adult_notification", true);
    }

    /**
     * 设置是否显示成人私信内容
     */
    public static void setShowAdultNotification(boolean showAdultNotification){
        setBoolean("show_adult_notification", showAdultNotification);
    }

    public static String getTaskRecord(int eventId, int targetId){
        // Empty string when no record exists for this event and target pair.
        return getString(String.format("%s_%s_%s_%s", EVENT_PREFIX, eventId, TARGET_PREFIX, targetId), "");
    }

    public static void setTaskRecord(int eventId, int targetId, String count){
        // The count is stored as given, as a string.
        setString(String.format("%s_%s_%s_%s", EVENT_PREFIX, eventId, TARGET_PREFIX, targetId), count);
    }

    public static boolean isTaskCompleted(int taskId) {
        // Completed only while the stored time falls on today per TimeUtils.isToday, so completion
        // lapses when the day changes.
        return  TimeUtils.isToday(getLong(String.format("%s_%s", TASK_PREFIX, taskId), 0L));
    }

    public static void setTaskCompleted(int taskId, long timeStamp) {
        setLong(String.format("%s_%s", TASK_PREFIX, taskId), timeStamp);
    }

    public static void setShowBookUpdateNotification(boolean isShow) {
        setBoolean("show_book_update_notification", isShow);
    }

    public static boolean isShowBookUpdateNotification() {
        // Defaults to true.
        return getBoolean("show_book_update_notification", true);
    }

    /**
     * 删除
     *
     * @param key 键
     */
    private static void remove(String key) {
        // Removing an absent key is a no-op.
        getSPrefs().edit()
          .remove(key)
          .apply();
    }

    /**
     * 删除所有SharedPreferences信息
     */
    public static void clearAll() {
        // Wipes every key in this file, including login, language and guide flags; other
        // preference files are untouched.
        SharedPreferences sharedPreferences = getSPrefs();
        sharedPreferences.edit()
          .clear()
          .apply();
    }

}
