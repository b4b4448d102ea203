/*
 * Lists the API endpoints, each as a server type plus a relative path. getUrl builds the full
 * address at call time by putting the base URL that BaseUrl returns for that server type in front
 * of the path. ApiManger also uses the server type to record HTTP failures in BaseUrl.
 */
package com.evmeria.raymanga.api;

import com.evmeria.raymanga.log.Logger;

public enum ApiUrl {
    /**
     * The first argument is the server type that selects the base URL in BaseUrl; the second is
     * the path appended to it.
     */
    REQUEST_REG_SMS(1, "api/v3/common/requestRegSms"), // 请求发送短信
    REGISTER_BY_SMS(1, "api/v3/common/registerBySms"), // 根据短信注册
    REGISTER_BY_EMAIL(1, "api/v3/common/registerByMail"), // 根据邮箱注册

    /**
     * 公共
     **/
    LOGIN(1, "api/v3/common/login"), // 登陆
    THIRD_PART_LOGIN(1, "api/v3/common/thirdPartLogin"), // 第三方登陆
    REFRESH_TOKEN(1, "api/v3/common/refreshToken"), // 刷新密钥
    REQUEST_RESET_PWD_CODE(1, "api/v3/common/requireResetPwdCode"), // 请求找回密码
    RESET_PWD_CODE(1, "api/v3/common/resetPwdCode"), // 用验证码重置密码
    GET_USER_INFO(1, "api/v3/user/getUserInfo"), // 获取用户信息
    CHANGE_PWD(1, "api/v3/user/changePwd"), // 改变密码
    CHANGE_NICKNAME(1, "api/v3/user/changeNick"), // 改变昵称
    CHANGE_SEX(1, "api/v3/user/changeSex"), // 改变性别
    CHANGE_AVATAR(1, "api/v3/user/changeHeadIcon"), // 改变头像
    CHECK_UPDATE(1, "api/v3/common/getLastAppVersion"), // 检测更新
    GET_USER_FAVORITE(1, "api/v3/user/getFavoriteList"), // 获取用户收藏
    ADD_FAVORITE(1, "api/v3/user/addFavorite"), // 添加收藏
    REMOVE_FAVORITE(1, "api/v3/user/removeFavorite"), // 移除收藏
    SET_BOOK_ON_TOP(1, "api/v3/user/setBookOnTop"), // 设置书籍置顶
    REMOVE_BOOK_ON_TOP(1, "api/v3/user/removeBookOnTop"), // 删除书籍置顶
    GET_MAIN_PAGE_DATA(1, "api/v3/common/getMainPageMarketingBlock"), // 获取首页数据
    GET_BOOK_LIST(1, "api/v3/common/getBookList"), // 获取书籍列表
    GET_BOOK_DETAIL(1, "api/v3/common/getBookDetail"), // 获取书籍详细
    GET_CHAPTER_DETAIL(1, "api/v3/common/getChapterDetail"), // 获取章节详细
    BUY_CHAPTER(1, "api/v3/user/buyChapter"), // 购买章节
    GET_CHAPTER_DETAIL_BATCH(1, "api/v3/common/getChapterDetailBatch"), // 批量获取章节
    GET_CHAPTER_PAGE_RECOMMEND(1, "api/v3/common/getChapterPageRecommend"), // 获取章节阅读页推荐书籍
    @Deprecated GET_COLLECTION_PAGE(1, "api/v3/common/getCollectionPage"), // 专题合集首页
    GET_BOOK_COLLECTION(1, "api/v3/common/getBookCollection"), // 获取书籍合集
    @Deprecated GET_COLLECTION_MARKETING_BLOCK(1, "api/v3/common/getCollectionMarketingBlock"), // 获取书籍子合集的数据
    GET_BOOK_TYPE_LIST(1, "api/v3/common/getBookTypeList"), // 获取书籍分类列表
    GET_BOOK_LIST_BY_TYPE(1, "api/v3/common/getBookListByType"), // 根据分类获取书籍列表
    SEARCH_BOOK(1, "api/v3/common/searchBook"), // 搜索书籍
    GET_SEARCH_BOOK_KEYWORD(1, "api/v3/common/getSearchBookKeyword"), // 获取搜索关键词

    GET_MESSAGE_LIST(1, "api/v3/common/getMessageList"), // 获取消息
    DELETE_MESSAGE(1, "api/v3/common/deleteMessage"), // 删除消息
    GET_FLOW_UPDATE_LIST_TODAY(1, "api/v3/common/getFlowUpdateListToday"), // 获取今日更新
    GET_FLOW_UPDATE_LIST(1, "api/v3/common/getFlowUpdateList"), // 获取更新
    GET_BOOK_PAGE_RECOMMEND(1, "api/v3/common/getBookPageRecommend"), // 获取书籍详情页推荐

    /**
     * Server type 2 serves these forum paths, so their base URL can differ from that of the type 1
     * entries even though getUrl joins both the same way.
     */
    GET_BOOK_COMMENT_LIST(2, "forum/v4/community/getBookCommentList"), // 获取书籍评论列表
    GET_CHAPTER_COMMENT_LIST(2, "forum/v4/community/getChapterCommentList"), // 获取章节评论列表
    GET_CHILD_COMMENT_LIST(2, "forum/v4/community/getChildCommentList"), // 获取子评论列表
    LIKE_COMMENT(2, "forum/v4/user/likeComment"), // 点赞评论
    REPORT_COMMENT(2, "forum/v4/user/reportComment"), // 举报评论
    DELETE_COMMENT(2, "forum/v4/user/deleteComment"), // 删除评论
    ADD_COMMENT(2, "forum/v4/user/addComment"), // 增加评论
    RECEIVE_COMMENT(2, "forum/v4/user/receiveComment"), // 获取评论
    LIKE_CHAPTER(2, "forum/v4/user/likeChapter"), // 点赞章节

    BIND_USER(1, "api/v3/common/bindUser"), // 绑定用户
    ADD_REWARDS(1, "api/v3/user/addRewards"), // 添加奖励
    GET_ALL_PLACE_ADVERT(1, "api/v3/common/getAllPlaceAdvert"), // 获取所有广告位
    GET_DIY_ADVERT_BY_GROUPID(1, "api/v3/common/getDiyAdvertByGroupId"), // 根据广告组获取自定义广告
    SUBMIT_READ_SCORE(1, "api/v3/common/submitReadScore"), // 评分提交
    REQUEST_BIND_EMAIL(1, "api/v3/user/requestBindEmail"), // 请求绑定邮箱
    GET_ALL_PRODUCT(1, "api/v3/common/getAllProduct"), // 获取所有商品
    GET_ORDER(1, "api/v3/user/getOrder"), // 获取订单
    CONSUME_PRODUCT(1, "api/v3/user/consumptionProduct"), // 消费
    SUBSCRIPTION_PRODUCT(1, "api/v3/user/subscriptionsProduct"), // 订阅

    /**
     * Server type 4 entries. No constant in the list uses type 3.
     */
    ADD_DANMU(4, "danmu/v1/user/addDanMu"),//添加弹幕
    @Deprecated GET_DANMU(4, "danmu/v1/common/getDanMu"),//获取弹幕
    @Deprecated GET_DANMU_LIST(4, "danmu/v1/common/getDanMuList"),//获取弹幕列表
    GET_CHAPTER_DANMU(4, "danmu/v1/common/getChapterDanMu"),//获取章节弹幕

    /**
     * Server type 5 entries for daily tasks.
     */
    GET_DAILY_TASK(5, "task/v1/common/getDailyTask"), // 获取每日任务
    @Deprecated COMPLETE_TASK(5, "task/v1/user/completeTask"), // 完成每日任务
    BATCH_COMPLETE_TASK(5, "task/v1/user/batchCompleteTask"), // 批量完成每日任务
    /**
     * This lone semicolon ends the constant list before the fields and the constructor.
     */
    ;


    /**
     * A relative path with no leading slash, so the base URL from BaseUrl must end with one for
     * the joined address to be valid.
     */
    private String url;
    private int serverType;

    private ApiUrl(int serverType, String url) {
        this.serverType = serverType;
        this.url = url;
    }

    /**
     * Resolved on every call, so a base URL change in BaseUrl applies to later requests. If
     * BaseUrl throws, the error is logged and an empty string is returned. OkHttp rejects that URL
     * in getResponse, and the request ends as -101.
     */
    public String getUrl() {
        try {
            return BaseUrl.getInstance().getServerUrl(serverType) + url;
        } catch (Exception e) {
            Logger.d("[ApiUrl]", e);
            return "";
        }
    }

    /**
     * ApiManger reads this to record HTTP failures against the matching server in BaseUrl.
     */
    public int getServerType() {
        return serverType;
    }
}
