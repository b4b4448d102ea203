/*
 * Holds only constants and no logic. They fall into three kinds: lower-case string keys under
 * which small values such as flags, times and ids are stored or passed; integer codes for
 * enumerated states such as book status, message type, VIP type, language and currency; and fixed
 * web and app-scheme addresses. Some of the addresses carry {token} and {lang} placeholders that
 * callers must replace before use. Several groups reuse the same small integers, so a code means
 * something only together with the field it was read from.
 */
package com.evmeria.raymanga;

/**
 * 常量值
 */

public class Constant {
    // 第一次打开App的时间
    public static final String FIRST_LAUNCH_TIME = "first_launch_time";
    // 第三方注册时选择的性别
    public static final String SELECT_SEX = "select_sex";
    // 用户的性别
    public static final String USER_SEX = "user_sex";
    // 是否提示换头像
    public static final String CHANGE_AVATAR_COMMENT = "remind_change_avatar_in_comment";
    // 是否提示评论版上的引导
    public static final String GUIDES_COMMENT_SHOWN = "is_comment_guides_shown";
    // 是否提示阅读器上的引导
    public static final String GUIDES_READER_SHOWN = "is_reader_guides_shown";
    // 是否提示目录版上的引导
    public static final String GUIDES_CHAPTER_SHOWN = "is_chapter_guides_shown";
    // 是否登录过
    public static final String IS_LOGIN = "is_login";
    // 提示更换头像的时间
    public static final String CHANGE_AVATAR_REMIND_TIME = "remind_change_avatar_time";
    // 提醒评分的次数
    public static final String REMIND_RATE_TIME = "remind_rate_time";
    // 是否评分
    public static final String RATED = "rated";
    // FCM Instance Id
    public static final String FIREBASE_INSTANCE_ID = "firebase_instance_id";
    // 程序生成的唯一ID
    public static final String I_UID = "inner_guid";
    // 个人档案背景路径
    public static final String PROFILE_BACKGROUND_PATH = "profile_background_path";
    // 发表评论最小间隔时间
    public static final int USER_SAME_COMMENT_MIN_INTERVAL_SEC = 60;

    // 新版本信息
    public static final String NEW_VERSION_CODE = "new_version_code";
    /**
     * Second key of the new-version pair: the key above holds the version number and this one
     * holds the display name.
     */
    public static final String NEW_VERSION_NAME = "new_version_name";

    /**
     * The EXTRA_ keys in this block all have different values, so any two of them can be stored
     * side by side without one replacing the other.
     */
    public static final String EXTRA_COMMENT_ID = "comment_id";
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_BOOK_LIST_ID = "book_list_id";
    public static final String EXTRA_CHAPTER_ID = "chapter_id";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_URL = "url";
    /**
     * A separate key from the plain url key above; a value written under one is not found under
     * the other.
     */
    public static final String EXTRA_WEB_URL = "web_url";
    public static final String EXTRA_WEEKDAY = "weekday";
    public static final String EXTRA_SHOW_PERMISSION_DIALOG = "show_permission_dialog";
    public static final String EXTRA_INDEX = "index";

    // 书籍状态
    // 连载中
    public static final int BOOK_STATUS_SERIALIZING = 1;
    // 完结
    public static final int BOOK_STATUS_FINISH = 2;
    // 停笔
    public static final int BOOK_STATUS_STOP = 3;

    // 通知消息相关
    // 显示应用内更新提照
    public static final String SHOW_BOOK_UPDATE_NOTIFICATION = "show_book_update_notification";
    // 显示应用内成人提醒
    public static final String SHOW_ADULT_NOTIFICATION = "show_adult_notification";
    // 已经通知的书籍
    public static final String NOTIFIED_BOOK_ID = "notified_book_id";
    // 通知记录
    public static final String NOTICE_RECORD = "notice_record";

    // 通知消息类型
    public static final int MESSAGE_TYPE_REPLY = 1;
    /**
     * Message types run from 1 to 4 with no zero, so a zero read from absent data matches none of
     * them.
     */
    public static final int MESSAGE_TYPE_UPDATE = 2;
    public static final int MESSAGE_TYPE_NOTICE = 3;
    public static final int MESSAGE_TYPE_URL = 4;

    // VIP状态
    public static final String VIP_NOTICE = "vip_notice";
    /**
     * Unlike most groups here, VIP types start at 0, and 0 is the non-VIP value.
     */
    public static final int VIP_TYPE_NON = 0;       // 不是
    /**
     * The one-off type sits between the non-VIP value (0) and the subscription value (2).
     */
    public static final int VIP_TYPE_ONCE = 1;
    public static final int VIP_TYPE_SUB = 2;       // 月VIP

    // 注册方式
    public static final int REGISTER_TYPE_EMAIL = 0;
    /**
     * Registration types use 0 for email and 1 for phone. The registration channel codes further
     * down use phone 1 and email 2, so values from the two groups must not be mixed.
     */
    public static final int REGISTER_TYPE_PHONE = 1;
    /**
     * Key under which one of the two registration type codes above is passed.
     */
    public static final String EXTRA_REGISTER_TYPE = "register_type";
    // 上次发送短信的时间
    public static final String LAST_SMS_SEND_TIME = "last_sms_send_time";

    // 性别
    public static final int GENDER_MALE = 1;
    /**
     * Gender codes are 1 and 2, which leaves 0 unassigned.
     */
    public static final int GENDER_FEMALE = 2;

    // 排序状态
    public static final int EXTRA_SORT_BY_TIME = 0;
    /**
     * Despite the EXTRA_ prefix, these sort codes are integer values, not string keys.
     */
    public static final int EXTRA_SORT_BY_HOT = 1;

    // 书籍封面类型
    public static final int COVER_TYPE_COVER = 1;
    /**
     * Cover types are 1 and 2, with no zero.
     */
    public static final int COVER_TYPE_HEAD_IMAGE = 2;

    // GooglePlay地址
    public static final String URL_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=com.evmeria.raymanga";
    /**
     * The Play Store web address and the market-scheme address end with the same id query, which
     * equals APPLICATION_ID in BuildConfig. Both name this application only while the three agree.
     */
    public static final String URL_GOOGLE_PLAY_MARKET_SCHEME = "market://details?id=com.evmeria.raymanga";
    // 国际版账号迁移地址
    public static final String URL_ACCOUNT_TRANSFER = "https://act.app.example/web/moveuser/id/submitmigrationcode.html?token={token}";
    // 国际版Facerbook地址
    public static final String URL_ID_FACEBOOK = "https://fb.me/ExampleComicID";
    /**
     * App-scheme form of the fan page, kept beside the web form above.
     */
    public static final String URL_ID_FACEBOOK_FAN_PAGE_SCHEME = "fb://page/100000000000001";
    // 国际版WhatsApp地址
    public static final String URL_ID_WHATS_APP = "https://chat.whatsapp.com/ExampleInviteCodeId01";
    // 国际版YouTube地址
    public static final String URL_ID_YOUTUBE = "https://www.youtube.com/channel/UCexamplechannelid0000001";
    // 国际版Messenger地址
    public static final String URL_MESSAGER = "https://www.messenger.com/t/100000000000002";
    /**
     * The Messenger web address and the scheme address end in the same numeric id, so changing one
     * means changing the other.
     */
    public static final String URL_MESSAGER_SCHEME = "fb-messenger://user/100000000000002";
    // 国际版instagram地址
    public static final String URL_ID_INSTAGRAM = "https://www.instagram.com/examplecomicid/";
    // 国际版签到地址
    public static final String URL_IN_CHECK_IN = "https://act.app.example/web/continuouslogin/id/continuouslogin.html?token={token}&lang={lang}";

    // 马来西亚Facerbook地址
    public static final String URL_MS_FACEBOOK = "https://fb.me/ExampleComicMY";
    /**
     * Malaysian counterpart of the app-scheme fan page entry in the Indonesian group above.
     */
    public static final String URL_MS_FACEBOOK_FAN_PAGE_SCHEME = "fb://page/100000000000003";
    // 马来西亚WhatsApp地址
    public static final String URL_MS_WHATS_APP = "https://chat.whatsapp.com/ExampleInviteCodeMs01";
    // 马来西亚YouTube地址
    public static final String URL_MS_YOUTUBE = "https://www.youtube.com/channel/UCexamplechannelid0000002";
    // 马来西亚instagram地址
    public static final String URL_MS_INSTAGRAM = "https://www.instagram.com/examplecomicmy/";
    // 马来西亚签到地址
    public static final String URL_MS_CHECK_IN = "https://act.app.example/web/continuouslogin/my/continuouslogin.html?token={token}&lang={lang}";

    // 中文版Facerbook地址
    public static final String URL_ZH_FACEBOOK = "https://fb.me/ExampleComicZH";
    /**
     * Chinese counterpart of the app-scheme fan page entries in the groups above.
     */
    public static final String URL_ZH_FACEBOOK_FAN_PAGE_SCHEME = "fb://page/100000000000004";
    // 中文版WhatsApp地址
    public static final String URL_ZH_WHATS_APP = "https://chat.whatsapp.com/ExampleInviteCodeZh01";
    // 中文版instagram地址
    public static final String URL_ZH_INSTAGRAM = "https://www.instagram.com/examplecomiczh/";
    // 中文版签到地址
    public static final String URL_ZH_CHECK_IN = "https://act.app.example/web/continuouslogin/zh/continuouslogin.html?token={token}&lang={lang}";

    // 语言
    public static final String LANGUAGE_ID = "language_id";
    /**
     * Language ids 1 to 3 are the values kept under LANGUAGE_ID. The same suffixes IN, MS and ZH
     * label the address groups above.
     */
    public static final int LANGUAGE_ID_IN = 1;         // 印度尼西亚语
    public static final int LANGUAGE_ID_MS = 2;         // 大马语
    public static final int LANGUAGE_ID_ZH = 3;         // 中文

    // 申请权限请求码
    public static final int REQUEST_CODE_PERMISSION = 9502;

    // 最近搜索关键词
    public static final String RECENT_SEARCH_KEYWORDS = "recent_search_keywords";

    // 客户端内置Advertising Id（谷歌广告ID）
    public static final String AD_ID = "ad_id";

    public static final String DANMU = "danmu";

    // 运营配置类型
    public static final int MARKETING_BLOCK_TYPE_BANNER = 1;            // 公告
    /**
     * Marketing block codes are declared out of numeric order. The image banner is 7 although it
     * is listed second, and each value from 1 to 9 is used once, so matching must go by value and
     * not by position in this list.
     */
    public static final int MARKETING_BLOCK_TYPE_BANNER_IMAGE = 7;
    public static final int MARKETING_BLOCK_TYPE_1_3 = 2;               // 1拖3类型
    public static final int MARKETING_BLOCK_TYPE_2_2 = 4;               // 2拖2类型
    public static final int MARKETING_BLOCK_TYPE_BANNER_TEXT_1 = 3;     // 带标题的公告
    public static final int MARKETING_BLOCK_TYPE_BANNER_TEXT_2 = 5;     // 带标题的公告
    public static final int MARKETING_BLOCK_TYPE_TEXT_NOTIFY = 6;       // 文字公告
    /**
     * Codes 8 and 9 close the 1 to 9 range of block types.
     */
    public static final int MARKETING_BLOCK_TYPE_FACEBOOK_ADS = 8;
    public static final int MARKETING_BLOCK_TYPE_FACEBOOK = 9;

    // 跳转类型
    public static final int LINK_TYPE_BOOK = 1;                         // 书籍
    /**
     * Link types run from 1 to 6 in the order they are declared.
     */
    public static final int LINK_TYPE_BOOK_LIST = 2;                    // 书单
    public static final int LINK_TYPE_URL = 3;                          // 网址
    public static final int LINK_TYPE_DOWNLOAD = 4;                     // 下载
    public static final int LINK_TYPE_WALLET = 5;                       // 钱包
    public static final int LINK_TYPE_DAILY_TASK = 6;                   // 日常任务

    // 注册渠道
    public static final int REGISTER_CHANNEL_PHONE = 1;            // 手机
    /**
     * Registration channel numbering differs from both REGISTER_TYPE_* (email 0, phone 1) and
     * THIRD_PART_* (Facebook 1, Twitter 2, Google 3). A value must therefore be translated, not
     * copied, between these groups.
     */
    public static final int REGISTER_CHANNEL_EMAIL = 2;            // 邮箱
    public static final int REGISTER_CHANNEL_FACEBOOK = 3;         // Facerbook
    public static final int REGISTER_CHANNEL_TWITTER = 4;          // Twitter
    public static final int REGISTER_CHANNEL_GOOGLE = 5;           // GooglePlus

    // 评论的不同类型
    public static final String COMMENT_TYPE_CHILD = "child_comment";
    public static final String COMMENT_TYPE_PARENT = "parent_comment";

    // 第三方登录类型
    public static final int THIRD_PART_FACEBOOK = 1;                // FacerBook登录
    /**
     * Third-party codes start at 1 for Facebook, so Twitter here is 2, while Twitter is 4 as a
     * registration channel.
     */
    public static final int THIRD_PART_TWITTER = 2;                 // Twitter登录
    public static final int THIRD_PART_GOOGLE = 3;                  // Google绑定

    // 应用内货币
    public static final int BALANCE_TOKEN_DIAMOND = 1;      // 钻石
    /**
     * Currency codes run from 1 to 3.
     */
    public static final int BALANCE_TOKEN_TICKET = 2;       // 红元宝
    public static final int BALANCE_TOKEN_POINT = 3;        // 白元宝

    // 头像大小为130 * 130
    public static final int AVATAR_SIZE_WIDTH = 130;
    /**
     * Width and height are equal, so any crop made to these bounds is square.
     */
    public static final int AVATAR_SIZE_HEIGHT = 130;
}
