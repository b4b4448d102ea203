// Stand-in for the app's back-end data and logic: an in-memory store seeded from seed.json that answers every API endpoint.
package com.evmeria.raymanga.stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

public class Store {
    private static final Logger LOG = Logger.getLogger("StubServer");

    static final int TOKEN_NONE = 0;
    static final int TOKEN_OPTIONAL = 1;
    static final int TOKEN_REQUIRED = 2;

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long ACCESS_TTL = 2 * 60 * 60 * 1000L;
    private static final long REFRESH_TTL = 30 * DAY;
    private static final int DIAMOND = 1;
    private static final int TICKET = 2;
    private static final int POINT = 3;
    private static final int VIP = 4;
    private static final int COMMENT_PAGE = 10;
    private static final int BOOK_PAGE = 20;

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /** An API error: the reply is {"code": code}. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    interface Handler {
        Map<String, Object> handle(JsonObject request, User user);
    }

    private static class Endpoint {
        final int tokenMode;
        final Handler handler;

        Endpoint(int tokenMode, Handler handler) {
            this.tokenMode = tokenMode;
            this.handler = handler;
        }
    }

    // ---- seed model (keys of seed.json; Product, Task and Message are also sent as they are) ----

    static class Seed {
        List<TypeInfo> types;
        List<Author> authors;
        List<Book> books;
        List<Collection> collections;
        MainPage mainPage;
        Map<String, List<String>> hotKeywords;
        List<Product> products;
        List<Task> tasks;
        JsonArray placeAdverts;
        List<DiyGroup> diyAdvertGroups;
        JsonObject appVersion;
        List<Message> notices;
        List<User> users;
        List<SeedComment> comments;
    }

    static class TypeInfo {
        int typeId;
        String typeName;
        String typeColor;
    }

    static class Author {
        int authorId;
        String authorName;
    }

    static class Book {
        int bookId;
        String bookName;
        String longSummary;
        int status;
        long updateTime;
        int maleTop;
        int femaleTop;
        int trial;
        int typeId;
        List<Integer> authorIds;
        List<Integer> updateWeekly;
        int viewCount;
        int favoriteCount;
        int likeCount;
        String updateInfo;
        List<Chapter> chapters;
    }

    static class Chapter {
        int chapterId;
        int chapterNumber;
        String chapterName;
        String chapterDescription;
        int ticket;
        int gold;
        int adult;
        int pages;
        int bookId;
        int viewCount;
        int likeCount;
        int buyCount;
        int ticketCount;
    }

    static class Collection {
        int collectionId;
        String title;
        String summary;
        List<Integer> bookIds;
    }

    static class MainPage {
        List<Block> gallery;
        List<Block> blocks;
    }

    static class Block {
        int marketingBlockId;
        int blockType;
        String title;
        int sex;
        List<BlockDetail> details;
    }

    static class BlockDetail {
        int linkType;
        String linkContent;
        @SerializedName("extend_1")
        String extend1;
        @SerializedName("extend_2")
        String extend2;
    }

    static class Product {
        int channel;
        String productId;
        String thirdProductId;
        int type;
        int limit;
        String detail;
        int discount;
        String title;
        int vip;
        int ticket;
        int diamond;
        int order;
    }

    static class Task {
        int taskId;
        String title;
        String url;
        int eventId;
        int eventCount;
        int targetId;
        int targetValue;
        int rewardId;
        int rewardCount;
        int languageId;
        int bookId;
    }

    static class DiyGroup {
        int groupId;
        int selectMode;
        JsonArray adList;
    }

    static class Message {
        String messageId;
        int linkType;
        String title;
        String context;
        String imgUrl;
        int sex;
        String linkContext;
        long createTime;
    }

    static class User {
        int userId;
        String username;
        String email;
        String phone;
        String password;
        String nickname;
        int sex;
        int registerStatus;
        int registerChannel;
        long createDate;
        int diamond;
        int ticket;
        int point;
        List<Integer> boughtChapters;
        List<Integer> favoriteBooks;
        List<Message> messages;
        String imageUrl;
        String thirdPartKey;
        String firebaseToken;
        String usedInviteCode;
        String lastDrawDay;
        Map<Integer, Vip> vips = new LinkedHashMap<>();
    }

    static class Vip {
        int languageId;
        int vipType;
        long vipStart;
        long vipEnd;
        long createTime;
        long updateTime;
    }

    static class SeedComment {
        int bookId;
        int chapterId;
        int sendUserId;
        String context;
        int likeCount;
        long createTime;
        List<SeedComment> replies;
    }

    private static class Comment {
        int id;
        int bookId;
        int chapterId;
        int sendUserId;
        String context;
        int likeCount;
        int status = 1;
        long createTime;
        long updateTime;
        final List<Reply> replies = new ArrayList<>();
    }

    private static class Reply {
        int id;
        int parentId;
        int sendUserId;
        int receiveUserId;
        String context;
        int likeCount;
        int status = 1;
        long createTime;
        long updateTime;
    }

    private static class Favorite {
        int bookId;
        int alwaysTop;
        long createTime;
        long updateTime;
    }

    private static class Session {
        int userId;
        String accessToken;
        String refreshToken;
        long accessExpiry;
        long refreshExpiry;
    }

    private static class Order {
        String orderId;
        int userId;
        Product product;
        boolean consumed;
    }

    private static class DanMu {
        String uuid;
        int userId;
        String content;
        String color;
        long time;
    }

    // ---- state ----

    private final Seed mSeed;
    private final Map<Integer, Book> mBooks = new LinkedHashMap<>();
    private final Map<Integer, Chapter> mChapters = new HashMap<>();
    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final Map<Integer, Map<Integer, Favorite>> mFavorites = new HashMap<>();
    private final Map<Integer, Set<Integer>> mBought = new HashMap<>();
    private final Map<String, Session> mAccessTokens = new HashMap<>();
    private final Map<String, Session> mRefreshTokens = new HashMap<>();
    /** Codes by purpose ("sms", "reset", "email") + ":" + account; send times under the same keys. */
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, Long> mCodeTimes = new HashMap<>();
    private final Map<String, String> mLastCodes = new HashMap<>();
    private final Map<String, Integer> mEmailBinds = new HashMap<>();
    private final List<Comment> mComments = new ArrayList<>();
    private final Set<String> mLikes = new HashSet<>();
    private final List<Map<String, Object>> mReports = new ArrayList<>();
    private final Map<String, Map<String, String>> mReadScores = new HashMap<>();
    private final Map<Integer, List<DanMu>> mDanMu = new HashMap<>();
    private final Map<Integer, Set<String>> mDeletedNotices = new HashMap<>();
    private final Map<String, Order> mOrders = new HashMap<>();
    private final Set<String> mPurchaseTokens = new HashSet<>();
    private final Set<String> mRewardOrders = new HashSet<>();
    private final Map<String, Set<Integer>> mTasksDone = new HashMap<>();
    private final Map<String, List<Integer>> mEvents = new HashMap<>();
    private final Map<String, byte[]> mAvatars = new HashMap<>();
    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Random mRandom = new Random();
    private int mNextUserId;
    private int mNextCommentId = 1;
    private int mNextReplyId = 1;
    private int mNextMessageId = 1;
    private int mNextOrder = 1;
    private int mNextAvatar = 1;

    public Store() {
        mSeed = GSON.fromJson(new InputStreamReader(Store.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        for (Book book : mSeed.books) {
            mBooks.put(book.bookId, book);
            for (Chapter chapter : book.chapters) {
                chapter.bookId = book.bookId;
                mChapters.put(chapter.chapterId, chapter);
            }
            book.chapters.sort(Comparator.comparingInt(c -> c.chapterNumber));
        }
        for (User user : mSeed.users) {
            mUsers.put(user.userId, user);
            mNextUserId = Math.max(mNextUserId, user.userId + 1);
            mBought.put(user.userId, new HashSet<>(user.boughtChapters));
            Map<Integer, Favorite> favorites = new LinkedHashMap<>();
            for (int bookId : user.favoriteBooks) {
                Favorite favorite = new Favorite();
                favorite.bookId = bookId;
                favorite.createTime = user.createDate;
                favorite.updateTime = user.createDate;
                favorites.put(bookId, favorite);
            }
            mFavorites.put(user.userId, favorites);
        }
        for (SeedComment seed : mSeed.comments) {
            Comment comment = new Comment();
            comment.id = mNextCommentId++;
            comment.bookId = seed.bookId;
            comment.chapterId = seed.chapterId;
            comment.sendUserId = seed.sendUserId;
            comment.context = seed.context;
            comment.likeCount = seed.likeCount;
            comment.createTime = seed.createTime;
            comment.updateTime = seed.createTime;
            for (SeedComment seedReply : seed.replies) {
                Reply reply = new Reply();
                reply.id = mNextReplyId++;
                reply.parentId = comment.id;
                reply.sendUserId = seedReply.sendUserId;
                reply.receiveUserId = seed.sendUserId;
                reply.context = seedReply.context;
                reply.createTime = seedReply.createTime;
                reply.updateTime = seedReply.createTime;
                comment.replies.add(reply);
            }
            mComments.add(comment);
        }
        registerEndpoints();
    }

    // ---- dispatch ----

    /** Runs the endpoint at path ("api/v3/common/login" ...); null when there is none. */
    public synchronized Map<String, Object> call(String path, JsonObject request, String token) {
        Endpoint endpoint = mEndpoints.get(path);
        if (endpoint == null) {
            return null;
        }
        Map<String, Object> reply;
        try {
            User user = null;
            if (endpoint.tokenMode == TOKEN_REQUIRED
                    || (endpoint.tokenMode == TOKEN_OPTIONAL && token != null && !token.isEmpty())) {
                Session session = token == null ? null : mAccessTokens.get(token);
                if (session == null || session.accessExpiry < now()) {
                    throw new ApiError(-20);
                }
                user = mUsers.get(session.userId);
            }
            reply = endpoint.handler.handle(request, user);
            reply.put("code", 1);
        } catch (ApiError e) {
            reply = new LinkedHashMap<>();
            reply.put("code", e.code);
        }
        reply.put("timestamp", now());
        return reply;
    }

    private void on(String path, int tokenMode, Handler handler) {
        mEndpoints.put(path, new Endpoint(tokenMode, handler));
    }

    private void registerEndpoints() {
        String api = "api/v3/";
        on(api + "common/requestRegSms", TOKEN_NONE, this::requestRegSms);
        on(api + "common/registerBySms", TOKEN_NONE, this::registerBySms);
        on(api + "common/registerByMail", TOKEN_NONE, this::registerByMail);
        on(api + "common/login", TOKEN_NONE, this::login);
        on(api + "common/thirdPartLogin", TOKEN_NONE, this::thirdPartLogin);
        on(api + "common/refreshToken", TOKEN_NONE, this::refreshToken);
        on(api + "common/requireResetPwdCode", TOKEN_OPTIONAL, this::requireResetPwdCode);
        on(api + "common/resetPwdCode", TOKEN_NONE, this::resetPwd);
        on(api + "user/getUserInfo", TOKEN_REQUIRED, (r, u) -> userReply(u, true));
        on(api + "user/changePwd", TOKEN_REQUIRED, this::changePwd);
        on(api + "user/changeNick", TOKEN_REQUIRED, this::changeNick);
        on(api + "user/changeSex", TOKEN_REQUIRED, this::changeSex);
        on(api + "user/changeHeadIcon", TOKEN_REQUIRED, this::changeAvatar);
        // A newer version than the one the app runs (terminal.vc), or none.
        on(api + "common/getLastAppVersion", TOKEN_NONE, (r, u) -> map("last_version",
                num(mSeed.appVersion, "version_code") > terminal(r, "vc") ? mSeed.appVersion : null));
        on(api + "user/getFavoriteList", TOKEN_REQUIRED, this::favoriteList);
        on(api + "user/addFavorite", TOKEN_REQUIRED, this::addFavorite);
        on(api + "user/removeFavorite", TOKEN_REQUIRED, this::removeFavorite);
        on(api + "user/setBookOnTop", TOKEN_REQUIRED, (r, u) -> setOnTop(r, u, 1));
        on(api + "user/removeBookOnTop", TOKEN_REQUIRED, (r, u) -> setOnTop(r, u, 0));
        on(api + "common/getMainPageMarketingBlock", TOKEN_NONE, this::mainPage);
        on(api + "common/getBookList", TOKEN_NONE, this::bookList);
        on(api + "common/getBookDetail", TOKEN_OPTIONAL, this::bookDetail);
        on(api + "common/getChapterDetail", TOKEN_OPTIONAL, this::chapterDetail);
        on(api + "user/buyChapter", TOKEN_REQUIRED, this::buyChapter);
        on(api + "common/getChapterPageRecommend", TOKEN_NONE, this::recommend);
        on(api + "common/getBookCollection", TOKEN_NONE, this::bookCollection);
        on(api + "common/getBookTypeList", TOKEN_NONE, this::bookTypeList);
        on(api + "common/getBookListByType", TOKEN_NONE, this::bookListByType);
        on(api + "common/searchBook", TOKEN_NONE, this::searchBook);
        on(api + "common/getSearchBookKeyword", TOKEN_NONE, this::searchKeyword);
        on(api + "common/getMessageList", TOKEN_OPTIONAL, this::messageList);
        on(api + "common/deleteMessage", TOKEN_OPTIONAL, this::deleteMessage);
        on(api + "common/getFlowUpdateListToday", TOKEN_NONE,
                (r, u) -> map("update_list", flowUpdate(LocalDate.now().getDayOfWeek().getValue())));
        on(api + "common/getFlowUpdateList", TOKEN_NONE, this::flowUpdateList);
        on(api + "common/getBookPageRecommend", TOKEN_OPTIONAL, this::recommend);
        on(api + "common/bindUser", TOKEN_NONE, this::bindUser);
        on(api + "user/addRewards", TOKEN_REQUIRED, this::addRewards);
        on(api + "common/getAllPlaceAdvert", TOKEN_NONE, (r, u) -> map("place_advert_list", mSeed.placeAdverts));
        on(api + "common/getDiyAdvertByGroupId", TOKEN_NONE, this::diyAdverts);
        on(api + "common/submitReadScore", TOKEN_OPTIONAL, this::submitReadScore);
        on(api + "user/requestBindEmail", TOKEN_REQUIRED, this::requestBindEmail);
        on(api + "common/getAllProduct", TOKEN_NONE, (r, u) -> map("product_list", mSeed.products));
        on(api + "user/getOrder", TOKEN_REQUIRED, this::getOrder);
        on(api + "user/consumptionProduct", TOKEN_REQUIRED, (r, u) -> purchase(r, u, false));
        on(api + "user/subscriptionsProduct", TOKEN_REQUIRED, (r, u) -> purchase(r, u, true));

        String forum = "forum/v4/";
        on(forum + "community/getBookCommentList", TOKEN_NONE, this::bookCommentList);
        on(forum + "community/getChapterCommentList", TOKEN_NONE, this::chapterCommentList);
        on(forum + "community/getChildCommentList", TOKEN_NONE, this::childCommentList);
        on(forum + "user/likeComment", TOKEN_REQUIRED, this::likeComment);
        on(forum + "user/reportComment", TOKEN_REQUIRED, this::reportComment);
        on(forum + "user/deleteComment", TOKEN_REQUIRED, this::deleteComment);
        on(forum + "user/addComment", TOKEN_REQUIRED, this::addComment);
        on(forum + "user/receiveComment", TOKEN_REQUIRED, this::receiveComment);
        on(forum + "user/likeChapter", TOKEN_REQUIRED, this::likeChapter);

        on("danmu/v1/user/addDanMu", TOKEN_REQUIRED, this::addDanMu);
        on("danmu/v1/common/getDanMu", TOKEN_NONE, this::danMuOfPages);
        on("danmu/v1/common/getDanMuList", TOKEN_NONE, this::danMuOfPages);
        on("danmu/v1/common/getChapterDanMu", TOKEN_NONE, this::chapterDanMu);

        on("task/v1/common/getDailyTask", TOKEN_OPTIONAL, this::dailyTasks);
        on("task/v1/user/completeTask", TOKEN_REQUIRED, this::completeTask);
        on("task/v1/user/batchCompleteTask", TOKEN_REQUIRED, this::batchCompleteTask);
    }

    // ---- accounts ----

    private Map<String, Object> requestRegSms(JsonObject r, User u) {
        String phone = str(r, "phone");
        if (!phone.matches("\\+?[0-9]{6,15}")) {
            throw new ApiError(-4);
        }
        if (findUser(phone) != null) {
            throw new ApiError(-10);
        }
        sendCode("sms", phone);
        return map();
    }

    private Map<String, Object> registerBySms(JsonObject r, User u) {
        String phone = str(r, "phone");
        if (findUser(phone) != null) {
            throw new ApiError(-10);
        }
        checkCode("sms", phone, str(r, "smscode"));
        User user = newUser(phone, str(r, "password"), null, num(r, "sex"), 2);
        user.phone = phone;
        mCodes.remove("sms:" + phone);
        return loginReply(user);
    }

    private Map<String, Object> registerByMail(JsonObject r, User u) {
        String email = str(r, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(-4);
        }
        if (findUser(email) != null) {
            throw new ApiError(-10);
        }
        User user = newUser(email, str(r, "password"), str(r, "nick_name"), num(r, "sex"), 1);
        user.email = email;
        return loginReply(user);
    }

    private Map<String, Object> login(JsonObject r, User u) {
        User user = findUser(str(r, "username"));
        if (user == null) {
            throw new ApiError(-6);
        }
        if (user.password == null || !user.password.equals(str(r, "password"))) {
            throw new ApiError(-1);
        }
        return loginReply(user);
    }

    private Map<String, Object> thirdPartLogin(JsonObject r, User u) {
        String userId = str(r, "third_part_userid");
        if (userId.isEmpty()) {
            throw new ApiError(-16);
        }
        String key = num(r, "third_part_id") + ":" + userId;
        for (User user : mUsers.values()) {
            if (key.equals(user.thirdPartKey)) {
                return loginReply(user);
            }
        }
        User user = newUser(key, null, str(r, "nick_name"), num(r, "sex"), 2 + num(r, "third_part_id"));
        user.thirdPartKey = key;
        user.registerStatus = 1;
        String email = str(r, "email");
        if (email.contains("@")) {
            user.email = email;
        }
        return loginReply(user);
    }

    private Map<String, Object> refreshToken(JsonObject r, User u) {
        Session session = mRefreshTokens.get(str(r, "refresh_token"));
        if (session == null || session.refreshExpiry < now()) {
            throw new ApiError(-32);
        }
        // the old access token stays valid until it expires: the app sends requests with it while
        // the refresh is under way (the start-up refresh runs beside the first screen's requests)
        mRefreshTokens.remove(session.refreshToken);
        return loginReply(mUsers.get(session.userId));
    }

    private Map<String, Object> requireResetPwdCode(JsonObject r, User u) {
        String account = str(r, "user_name");
        if (findUser(account) == null) {
            throw new ApiError(-6);
        }
        sendCode("reset", account);
        return map();
    }

    private Map<String, Object> resetPwd(JsonObject r, User u) {
        String account = str(r, "user_name");
        User user = findUser(account);
        if (user == null) {
            throw new ApiError(-6);
        }
        checkCode("reset", account, str(r, "code"));
        String password = str(r, "new_pwd");
        checkPassword(password);
        user.password = password;
        mCodes.remove("reset:" + account);
        return map();
    }

    private Map<String, Object> changePwd(JsonObject r, User u) {
        String newPwd = str(r, "new_pwd");
        if (u.password == null || !u.password.equals(str(r, "old_pwd"))) {
            throw new ApiError(-1);
        }
        if (newPwd.equals(u.password)) {
            throw new ApiError(-14);
        }
        checkPassword(newPwd);
        u.password = newPwd;
        return map();
    }

    private Map<String, Object> changeNick(JsonObject r, User u) {
        String nickname = str(r, "nick_name").trim();
        if (nickname.isEmpty() || nickname.length() > 20) {
            throw new ApiError(-4);
        }
        u.nickname = nickname;
        return map();
    }

    private Map<String, Object> changeSex(JsonObject r, User u) {
        int sex = num(r, "sex");
        if (sex < 0 || sex > 2) {
            throw new ApiError(-16);
        }
        u.sex = sex;
        return map();
    }

    private Map<String, Object> changeAvatar(JsonObject r, User u) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(str(r, "img_context"));
        } catch (IllegalArgumentException e) {
            throw new ApiError(-4);
        }
        String ext;
        if (image.length > 8 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            ext = "png";
        } else if (image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8) {
            ext = "jpg";
        } else {
            throw new ApiError(-4);
        }
        int imageId = mNextAvatar++;
        String path = "avatar/" + u.userId + "_" + imageId + "." + ext;
        mAvatars.put(path, image);
        u.imageUrl = path;
        return map("img_id", imageId, "img_url", path);
    }

    private Map<String, Object> requestBindEmail(JsonObject r, User u) {
        String email = str(r, "email");
        if (num(r, "user_id") != u.userId) {
            throw new ApiError(-16);
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(-4);
        }
        if (email.equals(u.email) && u.registerStatus == 1) {
            throw new ApiError(-30);
        }
        User owner = findUser(email);
        if (owner != null && owner != u) {
            throw new ApiError(-10);
        }
        Long last = mCodeTimes.get("email:" + email);
        if (last != null && now() - last < 5 * 60 * 1000L) {
            throw new ApiError(-31);
        }
        String code = sendCode("email", email);
        LOG.info("verification link for " + email + ": http://api1.comicsite.example/api/v3/common/verifyEmail?code="
                + code);
        mEmailBinds.put(code, u.userId);
        return map();
    }

    /** The link of the verification e-mail: binds the e-mail to its user and marks it verified. */
    public synchronized boolean verifyEmail(String code) {
        Integer userId = mEmailBinds.remove(code);
        if (userId == null) {
            return false;
        }
        User user = mUsers.get(userId);
        for (Map.Entry<String, String> entry : mCodes.entrySet()) {
            if (entry.getKey().startsWith("email:") && entry.getValue().equals(code)) {
                user.email = entry.getKey().substring("email:".length());
                mCodes.remove(entry.getKey());
                break;
            }
        }
        user.registerStatus = 1;
        return true;
    }

    private Map<String, Object> bindUser(JsonObject r, User u) {
        User user = mUsers.get(num(r, "user_id"));
        if (user == null) {
            throw new ApiError(-6);
        }
        user.firebaseToken = str(r, "firebase_token");
        return map();
    }

    private User newUser(String username, String password, String nickname, int sex, int channel) {
        if (password != null) {
            checkPassword(password);
        }
        User user = new User();
        user.userId = mNextUserId++;
        user.username = username;
        user.password = password;
        user.nickname = nickname == null || nickname.trim().isEmpty() ? "User" + user.userId : nickname.trim();
        user.sex = sex;
        user.registerChannel = channel;
        user.createDate = now();
        user.messages = new ArrayList<>();
        mUsers.put(user.userId, user);
        mBought.put(user.userId, new HashSet<>());
        mFavorites.put(user.userId, new LinkedHashMap<>());
        return user;
    }

    private User findUser(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (User user : mUsers.values()) {
            if (account.equalsIgnoreCase(user.username) || account.equalsIgnoreCase(user.email)
                    || account.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 32) {
            throw new ApiError(-13);
        }
    }

    private String sendCode(String purpose, String account) {
        Long last = mCodeTimes.get(purpose + ":" + account);
        if (last != null && now() - last < 60 * 1000L) {
            throw new ApiError(-8);
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(purpose + ":" + account, code);
        mCodeTimes.put(purpose + ":" + account, now());
        mLastCodes.put(account, code);
        LOG.info(purpose + " code for " + account + ": " + code);
        return code;
    }

    private void checkCode(String purpose, String account, String code) {
        String expected = mCodes.get(purpose + ":" + account);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError(-9);
        }
    }

    /** Adds an ad placement (a place_advert_list entry as JSON), replacing one with the same place_id. */
    public synchronized void putPlaceAdvert(String placeAdvertJson) {
        JsonObject placeAdvert = GSON.fromJson(placeAdvertJson, JsonObject.class);
        int placeId = placeAdvert.getAsJsonObject("place_info").get("place_id").getAsInt();
        for (int i = mSeed.placeAdverts.size() - 1; i >= 0; i--) {
            if (mSeed.placeAdverts.get(i).getAsJsonObject().getAsJsonObject("place_info").get("place_id").getAsInt() == placeId) {
                mSeed.placeAdverts.remove(i);
            }
        }
        mSeed.placeAdverts.add(placeAdvert);
    }

    /** Adds an in-house advert group (a diy_advert_groups entry as JSON), replacing one with the same group_id. */
    public synchronized void putDiyAdvertGroup(String groupJson) {
        DiyGroup group = GSON.fromJson(groupJson, DiyGroup.class);
        mSeed.diyAdvertGroups.removeIf(g -> g.groupId == group.groupId);
        mSeed.diyAdvertGroups.add(group);
    }

    /** The last code "sent" by e-mail or SMS to this account, or null. */
    public synchronized String lastCode(String account) {
        return mLastCodes.get(account);
    }

    /** Makes the account's access tokens (and, with refreshToo, its refresh tokens) expired. */
    public synchronized void expireTokens(String account, boolean refreshToo) {
        User user = findUser(account);
        for (Session session : mAccessTokens.values()) {
            if (user != null && session.userId == user.userId) {
                session.accessExpiry = 0;
                if (refreshToo) {
                    session.refreshExpiry = 0;
                }
            }
        }
    }

    private Map<String, Object> loginReply(User user) {
        Session session = new Session();
        session.userId = user.userId;
        session.accessToken = UUID.randomUUID().toString().replace("-", "");
        session.refreshToken = UUID.randomUUID().toString().replace("-", "");
        session.accessExpiry = now() + ACCESS_TTL;
        session.refreshExpiry = now() + REFRESH_TTL;
        mAccessTokens.put(session.accessToken, session);
        mRefreshTokens.put(session.refreshToken, session);
        Map<String, Object> reply = map("access_token", session.accessToken, "refresh_token", session.refreshToken);
        reply.putAll(userReply(user, true));
        return reply;
    }

    private Map<String, Object> userReply(User user, boolean withBalance) {
        Map<String, Object> reply = map("user_info", userInfo(user));
        if (withBalance) {
            reply.put("user_balance_list", balances(user));
        }
        return reply;
    }

    private Object userInfo(User u) {
        List<Object> vips = new ArrayList<>();
        for (Vip vip : u.vips.values()) {
            vips.add(map("user_id", u.userId, "language_id", vip.languageId, "vip_type", vip.vipType,
                    "vip_start", vip.vipStart, "vip_end", vip.vipEnd,
                    "create_time", vip.createTime, "update_time", vip.updateTime));
        }
        return map("user_id", u.userId,
                "basic", map("user_id", u.userId, "username", u.username, "register_channel", u.registerChannel,
                        "enable", 1, "create_date", u.createDate),
                "extend", map("nickname", u.nickname, "image_url", u.imageUrl, "sex", u.sex,
                        "email", u.email == null ? "" : u.email, "register_status", u.registerStatus),
                "vip_list", vips);
    }

    private static List<Object> balances(User u) {
        List<Object> list = new ArrayList<>();
        list.add(map("token_id", DIAMOND, "token_amount", u.diamond));
        list.add(map("token_id", TICKET, "token_amount", u.ticket));
        list.add(map("token_id", POINT, "token_amount", u.point));
        return list;
    }

    private static boolean isVip(User u, int languageId) {
        Vip vip = u == null ? null : u.vips.get(languageId);
        return vip != null && vip.vipType != 0 && vip.vipEnd > now();
    }

    private static void addVip(User u, int languageId, int days, int vipType) {
        Vip vip = u.vips.get(languageId);
        if (vip == null) {
            vip = new Vip();
            vip.languageId = languageId;
            vip.createTime = now();
            u.vips.put(languageId, vip);
        }
        if (vip.vipEnd < now()) {
            vip.vipStart = now();
            vip.vipEnd = now();
        }
        vip.vipEnd += days * DAY;
        vip.vipType = Math.max(vip.vipType, vipType);
        vip.updateTime = now();
    }

    private static void addBalance(User u, int tokenId, int amount) {
        if (tokenId == DIAMOND) {
            u.diamond += amount;
        } else if (tokenId == TICKET) {
            u.ticket += amount;
        } else if (tokenId == POINT) {
            u.point += amount;
        }
    }

    // ---- books ----

    private Book book(JsonObject r) {
        Book book = mBooks.get(num(r, "book_id"));
        if (book == null) {
            throw new ApiError(-18);
        }
        return book;
    }

    private Object bookDto(Book b) {
        List<Object> authors = new ArrayList<>();
        for (int i = 0; i < b.authorIds.size(); i++) {
            Author author = null;
            for (Author a : mSeed.authors) {
                if (a.authorId == b.authorIds.get(i)) {
                    author = a;
                }
            }
            authors.add(map("book_author_id", b.bookId * 10 + i, "book_id", b.bookId, "author_type", 1,
                    "author_id", author.authorId,
                    "author", map("author_id", author.authorId, "author_name", author.authorName)));
        }
        List<Object> covers = new ArrayList<>();
        covers.add(map("book_cover_id", b.bookId * 10 + 1, "book_id", b.bookId, "cover_type", 1,
                "image_id", b.bookId * 10 + 1, "image", image(b.bookId * 10 + 1, "cover/" + b.bookId + ".png")));
        covers.add(map("book_cover_id", b.bookId * 10 + 2, "book_id", b.bookId, "cover_type", 2,
                "image_id", b.bookId * 10 + 2, "image", image(b.bookId * 10 + 2, "head/" + b.bookId + ".png")));
        return map("book_info", map("book_id", b.bookId, "book_name", b.bookName, "long_summary", b.longSummary,
                        "status", b.status, "update_time", b.updateTime, "male_top", b.maleTop,
                        "female_top", b.femaleTop, "trial", b.trial),
                "statistics", map("book_id", b.bookId, "view_count", b.viewCount, "favorite_count", b.favoriteCount,
                        "like_count", b.likeCount, "comment_count", comments(b.bookId, 0).size(), "extend_1", b.updateInfo,
                        "extend_2", "", "extend_3", "", "default_like_count", 0),
                "cover_list", covers,
                "author_list", authors,
                "book_type", typeInfo(b.typeId),
                "last_chapter_info", chapterInfo(b.chapters.get(b.chapters.size() - 1)),
                "update_weekly", b.updateWeekly);
    }

    private Object typeInfo(int typeId) {
        for (TypeInfo type : mSeed.types) {
            if (type.typeId == typeId) {
                return map("type_id", type.typeId, "type_name", type.typeName, "type_color", type.typeColor);
            }
        }
        return null;
    }

    private static Object chapterInfo(Chapter c) {
        return map("chapter_id", c.chapterId, "book_id", c.bookId, "chapter_number", c.chapterNumber,
                "chapter_name", c.chapterName, "chapter_description", c.chapterDescription,
                "ticket", c.ticket, "gold", c.gold, "adult", c.adult,
                "update_img", image(c.chapterId, "update/" + c.chapterId + ".png"));
    }

    private static Object image(int imageId, String path) {
        return map("image_id", imageId, "image_url", path);
    }

    private List<Object> bookDtos(List<Book> books) {
        List<Object> list = new ArrayList<>();
        for (Book book : books) {
            list.add(bookDto(book));
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, int pageIndex, int size) {
        int from = Math.max(0, pageIndex) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private Map<String, Object> bookList(JsonObject r, User u) {
        List<Book> books = new ArrayList<>();
        for (JsonElement id : arr(r, "book_id_list")) {
            Book book = mBooks.get(id.getAsInt());
            if (book != null) {
                books.add(book);
            }
        }
        return map("book_list", bookDtos(books));
    }

    private Map<String, Object> bookDetail(JsonObject r, User u) {
        Book book = book(r);
        List<Object> chapters = new ArrayList<>();
        List<Object> bought = new ArrayList<>();
        for (Chapter chapter : book.chapters) {
            chapters.add(chapterInfo(chapter));
            if (u != null && mBought.get(u.userId).contains(chapter.chapterId)) {
                bought.add(map("user_id", u.userId, "book_id", book.bookId, "chapter_id", chapter.chapterId));
            }
        }
        return map("book_detail", map("book_id", book.bookId, "chapter_list", chapters, "bought_list", bought));
    }

    private Map<String, Object> chapterDetail(JsonObject r, User u) {
        Chapter chapter = mChapters.get(num(r, "chapter_id"));
        if (chapter == null) {
            throw new ApiError(-18);
        }
        Book book = mBooks.get(chapter.bookId);
        boolean paid = chapter.gold > 0 || chapter.ticket > 0;
        if (u == null && (paid || book.trial == 1)) {
            throw new ApiError(-15);
        }
        if (paid && !mBought.get(u.userId).contains(chapter.chapterId) && !isVip(u, lang(r))) {
            throw new ApiError(-17);
        }
        chapter.viewCount++;
        book.viewCount++;
        if (u != null) {
            event(u, 1, 2, chapter.chapterId);
            event(u, 1, 1, book.bookId);
        }
        List<Object> pages = new ArrayList<>();
        for (int n = 1; n <= chapter.pages; n++) {
            pages.add(map("chapter_page_id", chapter.chapterId * 100 + n, "chapter_id", chapter.chapterId,
                    "page_num", n, "image_url", "page/" + chapter.chapterId + "/" + n + ".png",
                    "image_width", 720, "image_height", 1024));
        }
        return map("page_list", pages, "statistics", chapterStatistics(chapter));
    }

    private static Object chapterStatistics(Chapter c) {
        return map("chapter_id", c.chapterId, "view_count", c.viewCount, "like_count", c.likeCount,
                "buy_count", c.buyCount, "ticket_count", c.ticketCount);
    }

    private Map<String, Object> buyChapter(JsonObject r, User u) {
        Chapter chapter = mChapters.get(num(r, "chapter_id"));
        if (chapter == null || chapter.bookId != num(r, "book_id")) {
            throw new ApiError(-18);
        }
        if (chapter.gold <= 0 && chapter.ticket <= 0 || mBought.get(u.userId).contains(chapter.chapterId)) {
            throw new ApiError(-3);
        }
        if (isVip(u, lang(r))) {
            throw new ApiError(-35);
        }
        if (chapter.ticket > 0 && u.ticket >= chapter.ticket) {
            u.ticket -= chapter.ticket;
            chapter.ticketCount += chapter.ticket;
            event(u, 3, 3, chapter.ticket);
        } else if (chapter.gold > 0 && u.diamond >= chapter.gold) {
            u.diamond -= chapter.gold;
            event(u, 3, 4, chapter.gold);
        } else {
            throw new ApiError(-2);
        }
        chapter.buyCount++;
        mBought.get(u.userId).add(chapter.chapterId);
        return map("user_balance", balances(u));
    }

    private Map<String, Object> recommend(JsonObject r, User u) {
        Book book = book(r);
        List<Book> books = new ArrayList<>(mBooks.values());
        books.remove(book);
        books.sort(Comparator.comparingInt((Book b) -> b.typeId == book.typeId ? 0 : 1)
                .thenComparing(b -> -b.viewCount));
        return map("book_list", bookDtos(page(books, 0, 6)));
    }

    private Map<String, Object> mainPage(JsonObject r, User u) {
        int sex = num(r, "sex");
        return map("gallery", blocks(mSeed.mainPage.gallery, sex), "block_list", blocks(mSeed.mainPage.blocks, sex));
    }

    private static List<Object> blocks(List<Block> blocks, int sex) {
        List<Object> list = new ArrayList<>();
        for (Block block : blocks) {
            if (block.sex != 0 && sex != 0 && block.sex != sex) {
                continue;
            }
            List<Object> details = new ArrayList<>();
            for (int i = 0; i < block.details.size(); i++) {
                BlockDetail detail = block.details.get(i);
                int id = block.marketingBlockId * 100 + i;
                details.add(map("marketing_block_detail_id", id, "marketing_block_id", block.marketingBlockId,
                        "postion_id", i, "image_id", id, "image", image(id, "block/" + id + ".png"),
                        "link_type", detail.linkType, "link_content", detail.linkContent,
                        "extend_1", detail.extend1, "extend_2", detail.extend2, "extend_3", ""));
            }
            list.add(map("info", map("marketing_block_id", block.marketingBlockId, "block_type", block.blockType,
                    "title", block.title), "list", details));
        }
        return list;
    }

    private Map<String, Object> bookCollection(JsonObject r, User u) {
        for (Collection collection : mSeed.collections) {
            if (collection.collectionId == num(r, "book_list_id")) {
                List<Book> books = new ArrayList<>();
                for (int id : collection.bookIds) {
                    books.add(mBooks.get(id));
                }
                int imageId = 9000 + collection.collectionId;
                return map("collection", map(
                        "info", map("collection_id", collection.collectionId, "title", collection.title,
                                "summary", collection.summary, "image_id", imageId,
                                "image", image(imageId, "collection/" + collection.collectionId + ".png")),
                        "list", bookDtos(books)));
            }
        }
        throw new ApiError(-18);
    }

    private Map<String, Object> bookTypeList(JsonObject r, User u) {
        List<Object> types = new ArrayList<>();
        for (TypeInfo type : mSeed.types) {
            types.add(typeInfo(type.typeId));
        }
        return map("type_list", types);
    }

    private Map<String, Object> bookListByType(JsonObject r, User u) {
        int typeId = num(r, "type_id");
        List<Book> books = new ArrayList<>();
        for (Book book : mBooks.values()) {
            if (typeId <= 0 || book.typeId == typeId) {
                books.add(book);
            }
        }
        if (num(r, "order_type") == 1) {
            books.sort(Comparator.comparingLong((Book b) -> -b.updateTime));
        } else {
            books.sort(Comparator.comparingInt((Book b) -> -b.viewCount));
        }
        return map("book_list", bookDtos(page(books, Math.max(1, num(r, "page_num")) - 1, BOOK_PAGE)));
    }

    private Map<String, Object> searchBook(JsonObject r, User u) {
        String keywords = str(r, "key_words").trim().toLowerCase();
        List<Book> books = new ArrayList<>();
        for (Book book : mBooks.values()) {
            StringBuilder text = new StringBuilder(book.bookName);
            for (int authorId : book.authorIds) {
                for (Author author : mSeed.authors) {
                    if (author.authorId == authorId) {
                        text.append(' ').append(author.authorName);
                    }
                }
            }
            for (TypeInfo type : mSeed.types) {
                if (type.typeId == book.typeId) {
                    text.append(' ').append(type.typeName);
                }
            }
            if (!keywords.isEmpty() && text.toString().toLowerCase().contains(keywords)) {
                books.add(book);
            }
        }
        return map("book_list", bookDtos(page(books, Math.max(1, num(r, "page_num")) - 1, BOOK_PAGE)));
    }

    private Map<String, Object> searchKeyword(JsonObject r, User u) {
        List<String> words = mSeed.hotKeywords.get(String.valueOf(num(r, "sex")));
        return map("word_list", words != null ? words : mSeed.hotKeywords.get("0"));
    }

    private Object flowUpdate(int weekDay) {
        List<Book> books = new ArrayList<>();
        for (Book book : mBooks.values()) {
            if (book.updateWeekly.contains(weekDay)) {
                books.add(book);
            }
        }
        return map("week_day", weekDay, "book_dto_list", bookDtos(books));
    }

    private Map<String, Object> flowUpdateList(JsonObject r, User u) {
        List<Object> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            days.add(flowUpdate(day));
        }
        return map("update_list", days);
    }

    // ---- favourites ----

    private Map<String, Object> favoriteList(JsonObject r, User u) {
        List<Favorite> favorites = new ArrayList<>(mFavorites.get(u.userId).values());
        favorites.sort(Comparator.comparingInt((Favorite f) -> -f.alwaysTop).thenComparingLong(f -> -f.updateTime));
        List<Object> list = new ArrayList<>();
        for (Favorite favorite : favorites) {
            list.add(map("info", map("user_id", u.userId, "book_id", favorite.bookId, "always_top", favorite.alwaysTop,
                    "create_time", favorite.createTime, "update_time", favorite.updateTime),
                    "book", bookDto(mBooks.get(favorite.bookId))));
        }
        return map("user_favorite_list", list);
    }

    private Map<String, Object> addFavorite(JsonObject r, User u) {
        Book book = book(r);
        Map<Integer, Favorite> favorites = mFavorites.get(u.userId);
        if (favorites.containsKey(book.bookId)) {
            throw new ApiError(-19);
        }
        Favorite favorite = new Favorite();
        favorite.bookId = book.bookId;
        favorite.createTime = now();
        favorite.updateTime = now();
        favorites.put(book.bookId, favorite);
        book.favoriteCount++;
        return map();
    }

    private Map<String, Object> removeFavorite(JsonObject r, User u) {
        Book book = book(r);
        if (mFavorites.get(u.userId).remove(book.bookId) == null) {
            throw new ApiError(-18);
        }
        book.favoriteCount--;
        return map();
    }

    private Map<String, Object> setOnTop(JsonObject r, User u, int top) {
        Favorite favorite = mFavorites.get(u.userId).get(book(r).bookId);
        if (favorite == null) {
            throw new ApiError(-18);
        }
        favorite.alwaysTop = top;
        favorite.updateTime = now();
        return map();
    }

    // ---- comments ----

    private Object forumUser(int userId) {
        User u = mUsers.get(userId);
        if (u == null) {
            return null;
        }
        List<Object> vips = new ArrayList<>();
        for (Vip vip : u.vips.values()) {
            if (vip.vipEnd > now()) {
                vips.add(map("language_id", vip.languageId, "vip_type", vip.vipType));
            }
        }
        return map("id", u.userId, "nickname", u.nickname, "image_url", u.imageUrl, "sex", u.sex, "vip_list", vips);
    }

    private Object replyDto(Reply reply) {
        return map("child_comment", map("id", reply.id, "parent_id", reply.parentId,
                        "send_user_id", reply.sendUserId, "context", reply.context, "like_count", reply.likeCount,
                        "status", reply.status, "create_time", reply.createTime, "update_time", reply.updateTime),
                "send_user", forumUser(reply.sendUserId), "receive_user", forumUser(reply.receiveUserId));
    }

    private Object commentDto(Comment c, List<Reply> replies) {
        List<Object> children = new ArrayList<>();
        for (Reply reply : replies) {
            children.add(replyDto(reply));
        }
        return map("comment", map("id", c.id, "book_id", c.bookId, "chapter_id", c.chapterId,
                        "send_user_id", c.sendUserId, "context", c.context, "like_count", c.likeCount,
                        "comment_count", c.replies.size(), "status", c.status,
                        "create_time", c.createTime, "update_time", c.updateTime),
                "send_user", forumUser(c.sendUserId), "child_comment_list", children);
    }

    private List<Object> commentPage(List<Comment> comments, int sortBy, int pageNum) {
        comments.sort(sortBy == 1
                ? Comparator.comparingInt((Comment c) -> -c.likeCount).thenComparingLong(c -> -c.createTime)
                : Comparator.comparingLong((Comment c) -> -c.createTime));
        List<Object> list = new ArrayList<>();
        for (Comment comment : page(comments, pageNum, COMMENT_PAGE)) {
            list.add(commentDto(comment, page(comment.replies, 0, 3)));
        }
        return list;
    }

    private List<Comment> comments(int bookId, int chapterId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : mComments) {
            if (comment.status != 0 && (bookId == 0 || comment.bookId == bookId) && comment.chapterId == chapterId) {
                list.add(comment);
            }
        }
        return list;
    }

    private Map<String, Object> bookCommentList(JsonObject r, User u) {
        Book book = book(r);
        List<Comment> comments = comments(book.bookId, 0);
        return map("comment_list", commentPage(comments, num(r, "sort_by"), num(r, "page_num")),
                "book_statistics", map("book_id", book.bookId, "status", 1, "comment_count", comments.size()));
    }

    private Map<String, Object> chapterCommentList(JsonObject r, User u) {
        Chapter chapter = mChapters.get(num(r, "chapter_id"));
        if (chapter == null) {
            throw new ApiError(-18);
        }
        List<Comment> comments = comments(0, chapter.chapterId);
        return map("comment_list", commentPage(comments, num(r, "sort_by"), num(r, "page_num")),
                "chapter_statistics", map("chapter_id", chapter.chapterId, "status", 1,
                        "comment_count", comments.size()));
    }

    private Comment comment(JsonObject r) {
        for (Comment comment : mComments) {
            if (comment.id == num(r, "comment_id") && comment.status != 0) {
                return comment;
            }
        }
        throw new ApiError(-18);
    }

    private static Reply reply(Comment comment, int replyId) {
        for (Reply reply : comment.replies) {
            if (reply.id == replyId) {
                return reply;
            }
        }
        throw new ApiError(-18);
    }

    private Map<String, Object> childCommentList(JsonObject r, User u) {
        Comment comment = comment(r);
        return map("comment", commentDto(comment, page(comment.replies, num(r, "page_num"), COMMENT_PAGE)));
    }

    private static String checkText(JsonObject r) {
        String text = str(r, "context").trim();
        if (text.isEmpty()) {
            throw new ApiError(-25);
        }
        if (text.length() > 500) {
            throw new ApiError(-24);
        }
        return text;
    }

    private Map<String, Object> addComment(JsonObject r, User u) {
        Book book = book(r);
        int chapterId = num(r, "chapter_id");
        Chapter chapter = mChapters.get(chapterId);
        if (chapterId != 0 && (chapter == null || chapter.bookId != book.bookId)) {
            throw new ApiError(-16);
        }
        Comment comment = new Comment();
        comment.id = mNextCommentId++;
        comment.bookId = book.bookId;
        comment.chapterId = chapterId;
        comment.sendUserId = u.userId;
        comment.context = checkText(r);
        comment.createTime = now();
        comment.updateTime = now();
        mComments.add(comment);
        event(u, 4, 1, book.bookId);
        if (chapterId != 0) {
            event(u, 4, 2, chapterId);
        }
        return map("comment_id", comment.id);
    }

    private Map<String, Object> receiveComment(JsonObject r, User u) {
        Comment comment = comment(r);
        Reply reply = new Reply();
        reply.id = mNextReplyId++;
        reply.parentId = comment.id;
        reply.sendUserId = u.userId;
        reply.receiveUserId = mUsers.containsKey(num(r, "receive_user_id")) ? num(r, "receive_user_id") : comment.sendUserId;
        reply.context = checkText(r);
        reply.createTime = now();
        reply.updateTime = now();
        comment.replies.add(reply);
        comment.updateTime = now();
        User receiver = mUsers.get(reply.receiveUserId);
        if (receiver != u) {
            Message message = new Message();
            message.messageId = "m" + mNextMessageId++;
            message.linkType = 1;
            message.title = u.nickname;
            message.context = reply.context;
            message.imgUrl = u.imageUrl;
            message.sex = u.sex;
            message.linkContext = comment.bookId + "_" + comment.chapterId + "_" + comment.id;
            message.createTime = now();
            receiver.messages.add(message);
        }
        return map("child_comment_id", reply.id);
    }

    private Map<String, Object> likeComment(JsonObject r, User u) {
        Comment comment = comment(r);
        int replyId = num(r, "child_comment_id");
        if (mLikes.add("comment:" + u.userId + ":" + comment.id + ":" + replyId)) {
            if (replyId == 0) {
                comment.likeCount++;
            } else {
                reply(comment, replyId).likeCount++;
            }
        }
        return map();
    }

    private Map<String, Object> deleteComment(JsonObject r, User u) {
        Comment comment = comment(r);
        int replyId = num(r, "child_comment_id");
        if (replyId == 0) {
            if (comment.sendUserId != u.userId) {
                throw new ApiError(-27);
            }
            comment.status = 0;
        } else {
            Reply reply = reply(comment, replyId);
            if (reply.sendUserId != u.userId) {
                throw new ApiError(-27);
            }
            comment.replies.remove(reply);
        }
        return map();
    }

    private Map<String, Object> reportComment(JsonObject r, User u) {
        Comment comment = comment(r);
        int replyId = num(r, "child_comment_id");
        if (replyId != 0) {
            reply(comment, replyId);
        }
        mReports.add(map("user_id", u.userId, "comment_id", comment.id, "child_comment_id", replyId,
                "report_user_id", num(r, "report_user_id"), "report_detail", str(r, "report_detail")));
        LOG.info("report by user " + u.userId + " of comment " + comment.id + "/" + replyId);
        return map();
    }

    private Map<String, Object> likeChapter(JsonObject r, User u) {
        Chapter chapter = mChapters.get(num(r, "chapter_id"));
        if (chapter == null || chapter.bookId != num(r, "book_id")) {
            throw new ApiError(-18);
        }
        if (mLikes.add("chapter:" + u.userId + ":" + chapter.chapterId)) {
            chapter.likeCount++;
            mBooks.get(chapter.bookId).likeCount++;
            event(u, 2, 2, chapter.chapterId);
        }
        return map();
    }

    private Map<String, Object> submitReadScore(JsonObject r, User u) {
        Book book = book(r);
        int userId = u != null ? u.userId : num(r, "user_id");
        Map<String, String> scores = new LinkedHashMap<>();
        if (r.has("result_map") && r.get("result_map").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : r.getAsJsonObject("result_map").entrySet()) {
                scores.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
            }
        }
        mReadScores.put(userId + ":" + book.bookId, scores);
        return map();
    }

    /** The read score a user gave a book (SUBMIT_READ_SCORE), or null. */
    public synchronized Map<String, String> readScore(int userId, int bookId) {
        return mReadScores.get(userId + ":" + bookId);
    }

    // ---- danmu ----

    private Chapter chapterOfPage(int pageId) {
        Chapter chapter = mChapters.get(pageId / 100);
        if (chapter == null || pageId % 100 < 1 || pageId % 100 > chapter.pages) {
            throw new ApiError(-16);
        }
        return chapter;
    }

    private Map<String, Object> addDanMu(JsonObject r, User u) {
        int pageId = num(r, "page_id");
        Chapter chapter = chapterOfPage(pageId);
        String content = str(r, "content").trim();
        if (content.isEmpty()) {
            throw new ApiError(-25);
        }
        if (content.length() > 50) {
            throw new ApiError(-24);
        }
        DanMu danMu = new DanMu();
        danMu.uuid = UUID.randomUUID().toString();
        danMu.userId = u.userId;
        danMu.content = content;
        danMu.color = str(r, "color");
        danMu.time = now();
        mDanMu.computeIfAbsent(pageId, k -> new ArrayList<>()).add(danMu);
        event(u, 5, 2, chapter.chapterId);
        event(u, 5, 1, chapter.bookId);
        return map("uuid", danMu.uuid);
    }

    private Object pageDanMu(int pageId) {
        List<Object> list = new ArrayList<>();
        List<DanMu> all = mDanMu.getOrDefault(pageId, Collections.<DanMu>emptyList());
        for (DanMu danMu : all) {
            list.add(map("uuid", danMu.uuid, "userId", danMu.userId, "content", danMu.content,
                    "color", danMu.color, "time", danMu.time));
        }
        List<Object> top = new ArrayList<>(list.subList(Math.max(0, list.size() - 3), list.size()));
        Collections.reverse(top);
        return map("pageId", pageId, "count", all.size(), "topList", top, "danMuList", list);
    }

    private Map<String, Object> danMuOfPages(JsonObject r, User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement id : arr(r, "page_id_list")) {
            chapterOfPage(id.getAsInt());
            list.add(pageDanMu(id.getAsInt()));
        }
        return map("danmu_list", list);
    }

    /** page 0 gives every page of the chapter, page n only page n. */
    private Map<String, Object> chapterDanMu(JsonObject r, User u) {
        Chapter chapter = mChapters.get(num(r, "chapter_id"));
        if (chapter == null) {
            throw new ApiError(-18);
        }
        List<Object> list = new ArrayList<>();
        for (int n = 1; n <= chapter.pages; n++) {
            if (num(r, "page") == 0 || num(r, "page") == n) {
                list.add(pageDanMu(chapter.chapterId * 100 + n));
            }
        }
        return map("danmu_list", list);
    }

    // ---- messages ----

    private Map<String, Object> messageList(JsonObject r, User u) {
        List<Message> notices = new ArrayList<>();
        Set<String> deleted = u == null ? Collections.<String>emptySet()
                : mDeletedNotices.getOrDefault(u.userId, Collections.<String>emptySet());
        for (Message notice : mSeed.notices) {
            if (!deleted.contains(notice.messageId)) {
                notices.add(notice);
            }
        }
        return map("notice_list", notices,
                "user_msg_list", u == null ? new ArrayList<Message>() : new ArrayList<>(u.messages));
    }

    private Map<String, Object> deleteMessage(JsonObject r, User u) {
        String id = str(r, "message_id");
        if (u != null && u.messages.removeIf(m -> m.messageId.equals(id))) {
            return map();
        }
        for (Message notice : mSeed.notices) {
            if (notice.messageId.equals(id)) {
                if (u != null) {
                    mDeletedNotices.computeIfAbsent(u.userId, k -> new HashSet<>()).add(id);
                }
                return map();
            }
        }
        throw new ApiError(-18);
    }

    // ---- adverts ----

    private Map<String, Object> diyAdverts(JsonObject r, User u) {
        for (DiyGroup group : mSeed.diyAdvertGroups) {
            if (group.groupId == num(r, "ad_group_id")) {
                return map("select_mode", group.selectMode, "ad_list", group.adList);
            }
        }
        return map("select_mode", 1, "ad_list", new ArrayList<>());
    }

    // ---- wallet ----

    private Map<String, Object> getOrder(JsonObject r, User u) {
        for (Product product : mSeed.products) {
            if (product.thirdProductId.equals(str(r, "third_product_id")) && product.channel == num(r, "channel")) {
                Order order = new Order();
                order.orderId = String.format("RM%d%04d", now(), mNextOrder++);
                order.userId = u.userId;
                order.product = product;
                mOrders.put(order.orderId, order);
                return map("order_id", order.orderId);
            }
        }
        throw new ApiError(-16);
    }

    /** CONSUME_PRODUCT (products of types 1-3) and SUBSCRIPTION_PRODUCT (type 4). */
    private Map<String, Object> purchase(JsonObject r, User u, boolean subscription) {
        Order order = mOrders.get(str(r, "order_id"));
        if (order == null || order.userId != u.userId
                || !order.product.thirdProductId.equals(str(r, "product_id"))
                || (order.product.type == 4) != subscription) {
            throw new ApiError(-33);
        }
        if (order.consumed) {
            throw new ApiError(-28);
        }
        JsonObject receipt = r.has("order_data") && r.get("order_data").isJsonObject()
                ? r.getAsJsonObject("order_data") : new JsonObject();
        String token = str(receipt, "token");
        if (token.isEmpty()) {
            throw new ApiError(-29);
        }
        try {
            JsonObject signed = GSON.fromJson(str(receipt, "singedData"), JsonObject.class);
            if (signed != null && (signed.has("productId") && !str(signed, "productId").equals(str(r, "product_id"))
                    || signed.has("purchaseToken") && !str(signed, "purchaseToken").equals(token))) {
                throw new ApiError(-29);
            }
        } catch (com.google.gson.JsonParseException ignored) {
            // a receipt whose signed data is not JSON is taken as it is
        }
        Product product = order.product;
        if (product.vip > 0 && !subscription && isVip(u, lang(r)) && u.vips.get(lang(r)).vipType == 2) {
            throw new ApiError(-36);
        }
        if (!mPurchaseTokens.add(token)) {
            throw new ApiError(-28);
        }
        order.consumed = true;
        u.diamond += product.diamond;
        u.ticket += product.ticket;
        if (product.vip > 0) {
            addVip(u, lang(r), product.vip, subscription ? 2 : 1);
        }
        LOG.info("order " + order.orderId + " credited to user " + u.userId + ": " + product.thirdProductId);
        return userReply(u, !subscription);
    }

    private Map<String, Object> addRewards(JsonObject r, User u) {
        String orderNum = str(r, "order_num");
        int type = num(r, "reward_type");
        int amount = num(r, "reward_num");
        if (orderNum.isEmpty() || amount <= 0 || type < DIAMOND || type > VIP) {
            throw new ApiError(-16);
        }
        if (!mRewardOrders.add(u.userId + ":" + orderNum)) {
            throw new ApiError(-28);
        }
        if (type == VIP) {
            addVip(u, lang(r), amount, 1);
        } else {
            addBalance(u, type, amount);
        }
        return map("user_balance_list", balances(u));
    }

    // ---- tasks ----

    private void event(User u, int eventId, int targetId, int value) {
        mEvents.computeIfAbsent(LocalDate.now() + ":" + u.userId + ":" + eventId + ":" + targetId,
                k -> new ArrayList<>()).add(value);
    }

    private List<Task> tasks(int languageId) {
        List<Task> list = new ArrayList<>();
        for (Task task : mSeed.tasks) {
            if (task.languageId == 0 || task.languageId == languageId) {
                list.add(task);
            }
        }
        return list;
    }

    private Map<String, Object> dailyTasks(JsonObject r, User u) {
        return map("daily_task_list", tasks(lang(r)));
    }

    /** 1 when done now (rewards added to delta), else the error code (0: not done yet today). */
    private int completeOne(User u, int taskId, int languageId, int[] delta) {
        Task task = null;
        for (Task t : tasks(languageId)) {
            if (t.taskId == taskId) {
                task = t;
            }
        }
        if (task == null) {
            return -16;
        }
        Set<Integer> done = mTasksDone.computeIfAbsent(LocalDate.now() + ":" + u.userId, k -> new HashSet<>());
        if (done.contains(taskId)) {
            return -41;
        }
        if (task.eventId != 6) {
            List<Integer> values = mEvents.getOrDefault(LocalDate.now() + ":" + u.userId + ":" + task.eventId
                    + ":" + task.targetId, Collections.<Integer>emptyList());
            boolean complete;
            if (task.eventId == 3) {
                int sum = 0;
                for (int value : values) {
                    sum += value;
                }
                complete = sum >= task.eventCount;
            } else if (task.targetValue != 0) {
                complete = values.contains(task.targetValue);
            } else {
                complete = new HashSet<>(values).size() >= task.eventCount;
            }
            if (!complete) {
                return 0;
            }
        }
        done.add(taskId);
        if (task.rewardId == VIP) {
            addVip(u, languageId, task.rewardCount, 1);
        } else {
            addBalance(u, task.rewardId, task.rewardCount);
        }
        delta[task.rewardId] += task.rewardCount;
        return 1;
    }

    private Map<String, Object> completeTask(JsonObject r, User u) {
        int code = completeOne(u, num(r, "task_id"), lang(r), new int[5]);
        if (code != 1) {
            throw new ApiError(code);
        }
        return map("balance_list", balances(u), "vip_list", ((Map<?, ?>) userInfo(u)).get("vip_list"));
    }

    private Map<String, Object> batchCompleteTask(JsonObject r, User u) {
        int[] delta = new int[5];
        List<Object> failed = new ArrayList<>();
        for (JsonElement id : arr(r, "task_id_list")) {
            int code = completeOne(u, id.getAsInt(), lang(r), delta);
            if (code != 1) {
                failed.add(map("task_id", id.getAsInt(), "error_code", code));
            }
        }
        return map("fail_task_list", failed, "user_balance", map("ticket", delta[TICKET], "diamond", delta[DIAMOND],
                "point", delta[POINT],
                "vip", delta[VIP] == 0 ? null : map("vip_days", delta[VIP], "language_id", lang(r))));
    }

    // ---- H5 pages and avatars ----

    /** The user of an access token, or null. */
    public synchronized User userOfToken(String token) {
        Session session = token == null ? null : mAccessTokens.get(token);
        return session == null || session.accessExpiry < now() ? null : mUsers.get(session.userId);
    }

    public static String inviteCode(User u) {
        return Integer.toString(100000 + u.userId, 36).toUpperCase();
    }

    /** Uses an invite code (accounts younger than 48 h, once): both users get 10 tickets. Null, or the error text. */
    public synchronized String useInviteCode(User u, String code) {
        if (u.usedInviteCode != null) {
            return "You have already used an invite code.";
        }
        if (u.createDate + 48 * 60 * 60 * 1000L < now()) {
            return "Invite codes can only be used in the first 48 hours.";
        }
        for (User inviter : mUsers.values()) {
            if (inviter != u && inviteCode(inviter).equalsIgnoreCase(code.trim())) {
                u.usedInviteCode = inviteCode(inviter);
                u.ticket += 10;
                inviter.ticket += 10;
                return null;
            }
        }
        return "Unknown invite code.";
    }

    /** One lucky draw a day; returns the prize text, or null when already drawn today. */
    public synchronized String luckyDraw(User u) {
        if (LocalDate.now().toString().equals(u.lastDrawDay)) {
            return null;
        }
        u.lastDrawDay = LocalDate.now().toString();
        int[][] prizes = {{TICKET, 1}, {DIAMOND, 5}, {POINT, 10}};
        int[] prize = prizes[mRandom.nextInt(prizes.length)];
        addBalance(u, prize[0], prize[1]);
        return prize[1] + (prize[0] == TICKET ? " ticket" : prize[0] == DIAMOND ? " diamonds" : " points");
    }

    public synchronized byte[] avatar(String path) {
        return mAvatars.get(path);
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis();
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static int num(JsonObject r, String key) {
        JsonElement e = r.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            throw new ApiError(-16);
        }
    }

    static String str(JsonObject r, String key) {
        JsonElement e = r.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray arr(JsonObject r, String key) {
        JsonElement e = r.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The app language of the request (terminal.lang). */
    static int lang(JsonObject r) {
        return terminal(r, "lang");
    }

    /** A number from the request's terminal info. */
    static int terminal(JsonObject r, String key) {
        JsonElement terminal = r.get("terminal");
        return terminal != null && terminal.isJsonObject() ? num(terminal.getAsJsonObject(), key) : 0;
    }
}
