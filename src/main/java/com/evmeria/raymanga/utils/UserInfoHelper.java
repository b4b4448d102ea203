/*
 * Keeps the signed-in user's session (the login response) and the favourites list in memory,
 * restores both from shared preferences when first created, and writes them back when they change.
 * Login, third-party login, email or SMS registration and token refresh each post a request
 * through ApiManger. On success they hand the response to handleLoginSuccess, which stores it,
 * binds the user to the Firebase instance id and starts a favourites fetch; on error they call
 * logout. The favourites fetch rebuilds a local database table of which books update on which
 * weekday and then reschedules one weekly alarm per weekday. The remaining public methods read or
 * patch fields of the stored response (tokens, profile, per-language VIP entries, token balances)
 * and persist it each time; init should run once so the Firebase id and first launch time get
 * recorded.
 */
package com.evmeria.raymanga.utils;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.api.model.UniqueInfo;
import com.evmeria.raymanga.api.model.UserBalance;
import com.evmeria.raymanga.api.model.UserFavoriteDto;
import com.evmeria.raymanga.api.model.UserInfo;
import com.evmeria.raymanga.api.model.UserVip;
import com.evmeria.raymanga.api.requests.AddFavoriteRequest;
import com.evmeria.raymanga.api.requests.BindUserRequest;
import com.evmeria.raymanga.api.requests.GetFavoriteRequest;
import com.evmeria.raymanga.api.requests.GetUserInfoRequest;
import com.evmeria.raymanga.api.requests.LoginRequest;
import com.evmeria.raymanga.api.requests.RefreshTokenRequest;
import com.evmeria.raymanga.api.requests.RegisterByEmailRequest;
import com.evmeria.raymanga.api.requests.RegisterBySMSRequest;
import com.evmeria.raymanga.api.requests.RegisterByThirdPartRequest;
import com.evmeria.raymanga.api.requests.RemoveFavoriteRequest;
import com.evmeria.raymanga.api.response.GetFavoriteResponse;
import com.evmeria.raymanga.api.response.GetUserInfoResponse;
import com.evmeria.raymanga.api.response.LoginResponse;
import com.evmeria.raymanga.api.response.RefreshTokenResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.db.model.UpdatedBookInfo;
import com.evmeria.raymanga.db.model.Weekday;
import com.evmeria.raymanga.log.Logger;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;
import com.twitter.sdk.android.core.TwitterCore;

import java.util.ArrayList;
import java.util.List;

public class UserInfoHelper {

    private static final String TAG = "UserInfoHelper";
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000, used by
     * isUserRegisterRecently.
     */
    private static final long RECENTLY_REGISTER_TIME_INTERVAL = 3 * 24 * 60 * 60 * 1000L;
    /**
     * The extend register status value that isVerified counts as a verified account.
     */
    private static final int EMAIL_VERIFIED = 1;

    /**
     * Created lazily by getInstance; every caller shares this one session holder.
     */
    private static UserInfoHelper mInstance;

    /**
     * Filled asynchronously by the Firebase callback in init; while it is null, bindUser returns
     * without doing anything.
     */
    private String mFirebaseInstanceId = null;
    /**
     * The whole session; null means logged out. Most getters fall back to 0, an empty string or an
     * empty list when it or its user info is null.
     */
    private LoginResponse mLoginResponse;
    /**
     * Last fetched favourites, also read by isBookInFavoriteList and getFavoriteList.
     */
    private GetFavoriteResponse mFavoriteResponse;


    private UserInfoHelper() {
        try {
            mLoginResponse = SPrefsUtils.getLoginResponse();
            mFavoriteResponse = SPrefsUtils.getFavoriteResponse();
        } catch (Exception e) {
            // A failure reading either stored value clears both from preferences, so the same data
            // is not read again next time; a field assigned before the exception keeps its value
            // in memory.
            SPrefsUtils.clearLoginResponse();
            SPrefsUtils.clearFavoriteResponse();
        }
    }

    public static UserInfoHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoHelper();
        }
        return mInstance;
    }

    public void init(Context context) {
        // The instance id arrives later on a callback. bindUser is called both here and after a
        // login, so binding completes whichever of the two happens second.
        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Logger.e(TAG, task.getException());
                        return;
                    }
                    // Get new Instance ID token
                    if (task.getResult() == null) {
                        return;
                    }
                    // Stored before bindUser runs, because bindUser reads the field rather than
                    // taking a parameter.
                    mFirebaseInstanceId = task.getResult().getToken();
                    Logger.d(TAG, "firebase token received");
                    bindUser();
                });

        // init first launch time
        if (SPrefsUtils.getFirstLaunchTime() == 0) {
            // Written only while the stored value is 0, so the first launch time is set once and
            // later launches keep it.
            SPrefsUtils.setFirstLaunchTime(System.currentTimeMillis());
        }
    }

    /**
     * Sends the user id together with the Firebase instance id. It needs a session with user info,
     * a non-empty access token, a non-zero user id and a known instance id; if any is missing it
     * quietly returns.
     */
    private void bindUser() {
        if (mLoginResponse == null ||
                mLoginResponse.getUserInfo() == null ||
                StringUtils.isNullOrEmpty(mLoginResponse.getAccessToken()) ||
                mLoginResponse.getUserInfo().getUserId() == 0 ||
                StringUtils.isNullOrEmpty(mFirebaseInstanceId)) {
            return;
        }
        // check whether user information is bound
        if (SPrefsUtils.getFirebaseInstanceId().equals(mFirebaseInstanceId)) {
            // The stored id is written only in onSuccess, so an id that was already bound is
            // skipped, while a bind that failed is tried again on the next call.
            return;
        }
        // Captured before the request so the callback reports the id that was actually sent, even
        // if the session changes meanwhile.
        final int userId = mLoginResponse.getUserInfo().getUserId();
        BindUserRequest request = new BindUserRequest(
                userId,
                mFirebaseInstanceId);
        ApiManger.getInstance().postRequest(request, new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Saving the id here is what makes the equality check above skip later binds.
                SPrefsUtils.setFirebaseInstanceId(mFirebaseInstanceId);
                FirebaseAnalytics.getInstance(App.getInstance())
                        .setUserId(String.valueOf(userId));
            }

            @Override
            public void onError(String errMsg) {
                // errors are ignored
            }
        });
    }

    /**
     * Posts the credentials. On success the response replaces the session and a favourites fetch
     * is started before the optional callback runs. On error logout clears any existing session
     * before the callback gets the message.
     */
    public void login(String username, String password, UniqueInfo authInfo, OnLoadLifefulListener<LoginResponse> callback) {
        LoginRequest request = new LoginRequest(username, password, authInfo);

        ApiManger.getInstance().postRequest(request, new OnLoadListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                handleLoginSuccess(response, true);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String errMsg) {
                handleLoginFail();
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }

    /**
     * Same success and failure handling as login, with the third-party identity in the request.
     */
    public void thirdPartLogin(int channel, String openId, String nickname, int sex, String avatarUrl, UniqueInfo authInfo, OnLoadLifefulListener<LoginResponse> callback) {
        RegisterByThirdPartRequest request = new RegisterByThirdPartRequest(channel, openId, nickname, sex, avatarUrl, authInfo);

        ApiManger.getInstance().postRequest(request, new OnLoadListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                handleLoginSuccess(response, true);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String errMsg) {
                handleLoginFail();
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }

    /**
     * Same success and failure handling as login; a successful registration leaves the user logged
     * in.
     */
    public void registerByEmail(String email, String password, String captcha, int locale, UniqueInfo authInfo, OnLoadLifefulListener<LoginResponse> callback) {
        RegisterByEmailRequest request = new RegisterByEmailRequest(email, password, captcha, locale, authInfo);

        ApiManger.getInstance().postRequest(request, new OnLoadListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                handleLoginSuccess(response, true);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String errMsg) {
                handleLoginFail();
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }

    /**
     * Same flow as registerByEmail, keyed by phone prefix and number.
     */
    public void registerBySMS(String phonePrefix, String phone, String captcha, int locale, UniqueInfo authInfo, OnLoadLifefulListener<LoginResponse> callback) {
        RegisterBySMSRequest request = new RegisterBySMSRequest(phonePrefix, phone, captcha, locale, authInfo);

        ApiManger.getInstance().postRequest(request, new OnLoadListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                handleLoginSuccess(response, true);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String errMsg) {
                handleLoginFail();
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }

    /**
     * Exchanges the stored refresh token for a new response, which replaces the whole session
     * through handleLoginSuccess; isFetchFavorite lets the caller skip the favourites fetch. With
     * no stored refresh token, the callback gets "not login" and no request is sent.
     */
    public void refreshToken(final boolean isFetchFavorite, UniqueInfo authInfo, final OnLoadListener<RefreshTokenResponse> callback) {
        if (mLoginResponse == null || StringUtils.isNullOrEmpty(mLoginResponse.getRefreshToken())) {
            if (callback != null) {
                callback.onError("not login");
            }
            return;
        }

        RefreshTokenRequest request = new RefreshTokenRequest(mLoginResponse.getRefreshToken(), authInfo);

        ApiManger.getInstance().postRequest(request, new OnLoadListener<RefreshTokenResponse>() {
            @Override
            public void onSuccess(RefreshTokenResponse response) {
                handleLoginSuccess(response, isFetchFavorite);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String errMsg) {
                // A failed refresh logs the user out, including the third-party sign-out for the
                // register channel.
                handleLoginFail();
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }

    /**
     * Clears the cached favourites request so the server is asked again; without a session nothing
     * happens and the callback is never called.
     */
    public void refreshFavoriteList(OnLoadLifefulListener<GetFavoriteResponse> callback) {
        getFavoriteList(true, callback);
    }

    /**
     * Fetches fresh profile and balances using the current access token; without one, the callback
     * gets "not login".
     */
    public void getUserInfo(final OnLoadListener<GetUserInfoResponse> callback) {
        if (mLoginResponse == null || StringUtils.isNullOrEmpty(mLoginResponse.getAccessToken())) {
            if (callback != null) {
                callback.onError("not login");
            }
            return;
        }

        GetUserInfoRequest request = new GetUserInfoRequest(getAccessToken());

        ApiManger.getInstance().postRequest(request, new OnLoadListener<GetUserInfoResponse>() {
            @Override
            public void onSuccess(GetUserInfoResponse response) {
                // Only the parts that are present overwrite the session, so a missing part keeps
                // its stored value; the callback still receives the response, even a null one.
                if (response != null) {
                    if (response.getUserInfo() != null) {
                        setUserInfo(response.getUserInfo());
                    }
                    if (response.getUserBalanceList() != null) {
                        setUserBalance(response.getUserBalanceList());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(String errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }

    // Internal Tools

    private void handleLoginSuccess(LoginResponse response, boolean isFetchFavorite) {
        // A response without user info is ignored entirely: the previous session stays, and no
        // binding or favourites fetch happens.
        if (response == null || response.getUserInfo() == null) {
            return;
        }

        mLoginResponse = response;
        SPrefsUtils.setLoginResponse(response);
        // Reads the sex through getExtend, so the response's user info is expected to carry an
        // extend section.
        FirebaseAnalytics.getInstance(App.getInstance()).setUserProperty("user_sex", String.valueOf(response.getUserInfo().getExtend().getSex()));
        // Covers a Firebase id that arrived before this login; it also rebinds once a new session
        // is stored.
        bindUser();
        //fetch favorite list immediately
        if (isFetchFavorite) {
            // Uses whatever the request cache holds and passes no callback; only the stored list,
            // the weekday table and the alarms are updated.
            getFavoriteList(false, null);
        }
    }

    /**
     * Every failed login, registration or refresh ends here, so a failed attempt also drops a
     * previously valid session.
     */
    public void handleLoginFail() {
        logout();
    }

    private void getFavoriteList(boolean isClearCache, OnLoadLifefulListener<GetFavoriteResponse> callback) {
        // Requires a positive user id; otherwise it returns without calling the callback, so
        // callers may wait forever on a logged-out user.
        if (!isLogin()) {
            return;
        }
        GetFavoriteRequest request = new GetFavoriteRequest();
        if (isClearCache) {
            // Clearing the cache first forces the request to the server instead of returning an
            // earlier response.
            ApiManger.getInstance().clearCache(request);
        }
        ApiManger.getInstance().postRequest(request, new OnLoadListener<GetFavoriteResponse>() {
            @Override
            public void onSuccess(GetFavoriteResponse response) {
                if (response == null) {
                    return;
                }
                mFavoriteResponse = response;
                // Persisted before handleFavorite runs, so the stored list matches the weekday
                // table that is about to be rebuilt.
                SPrefsUtils.setFavoriteResponse(mFavoriteResponse);

                if (mFavoriteResponse.getUserFavoriteList() != null) {
                    handleFavorite(mFavoriteResponse.getUserFavoriteList());
                }

                if (callback != null) {
                    callback.onSuccess(mFavoriteResponse);
                }
            }

            @Override
            public void onError(String errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }

    /**
     * Rebuilds the weekday-to-book table from scratch. Example: a favourite with updateWeekly [1,
     * 4] and book info present adds two rows, one for weekday 1 and one for weekday 4.
     */
    private void handleFavorite(List<UserFavoriteDto> favoriteList) {
        DBHelper dbHelper = new DBHelper(App.getInstance());
        // Must run before the table is wiped, because cancelBookUpdateNotification picks the
        // weekdays to cancel from the rows still stored.
        cancelBookUpdateNotification();
        dbHelper.deleteAllUpdatedBookInfo();

        for (UserFavoriteDto dto : favoriteList) {
            // Entries with no book or no update days add nothing, and neither does a book without
            // book info.
            if (dto != null && dto.getBook() != null && dto.getBook().getUpdateWeekly() != null && !dto.getBook().getUpdateWeekly().isEmpty()) {
                for (int weekday : dto.getBook().getUpdateWeekly()) {
                    if (dto.getBook().getBookInfo() != null) {
                        BookInfo bookInfo = dto.getBook().getBookInfo();
                        dbHelper.addUpdatedBookInfo(weekday, bookInfo.getBookId(), bookInfo.getBookName());
                    }
                }
            }
        }

        //set book update notification
        if (SPrefsUtils.isShowBookUpdateNotification()) {
            // Alarms are set only when the preference allows it; otherwise the table is still
            // rebuilt but stays without alarms.
            setBookUpdateNotification();
        }
    }

    /**
     * For each weekday that has at least one row, sets an alarm at the next occurrence of that
     * weekday, carrying that day's book list; weekdays without rows get no alarm.
     */
    public void setBookUpdateNotification() {
        DBHelper dbHelper = new DBHelper(App.getInstance());
        for (Weekday weekday : Weekday.values()) {
            List<UpdatedBookInfo> bookInfoList = dbHelper.queryUpdatedBookInfoByDayOfWeek(weekday.getIndex());
            if (!bookInfoList.isEmpty()) {
                AlarmUtils.setAlarm(TimeUtils.getNextWeekdayTime(weekday), bookInfoList, weekday.getIndex(), weekday.getDayOfWeek());
            }
        }
    }

    /**
     * Cancels only weekdays that currently have rows, so it matches the alarms set from the same
     * table and must run before that table changes.
     */
    public void cancelBookUpdateNotification() {
        DBHelper dbHelper = new DBHelper(App.getInstance());
        for (Weekday weekday : Weekday.values()) {
            if (!dbHelper.queryUpdatedBookInfoByDayOfWeek(weekday.getIndex()).isEmpty()) {
                AlarmUtils.cancelAlarm(weekday.getIndex(), weekday.getDayOfWeek());
            }
        }
    }

    public void logout() {
        // register channels: 3 Facebook, 4 Twitter, 5 Google
        if (getRegisterChannel() == 3) {
            LoginManager.getInstance().logOut();
        }
        if (getRegisterChannel() == 4) {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
        if (getRegisterChannel() == 5) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestProfile()
                    .requestEmail()
                    .build();
            GoogleSignIn.getClient(App.getInstance(), gso).signOut();
        }

        // Local state is cleared whatever the channel; the SDK sign-outs above run only for the
        // matching register channel, which is 0 when there is no session.
        SPrefsUtils.clearLoginResponse();
        SPrefsUtils.clearFavoriteResponse();
        mLoginResponse = null;
        mFavoriteResponse = null;

    }

    // Public Tools

    public boolean isLogin() {
        // A session without user info or with a user id of 0 or less counts as logged out, even if
        // tokens are stored.
        return mLoginResponse != null &&
                mLoginResponse.getUserInfo() != null &&
                mLoginResponse.getUserInfo().getUserId() > 0;
    }

    public int getUserId() {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            return mLoginResponse.getUserInfo().getUserId();
        }
        return 0;
    }

    public String getAccessToken() {
        if (mLoginResponse != null) {
            return mLoginResponse.getAccessToken();
        }
        return "";
    }

    /**
     * A no-op when logged out; otherwise the token is patched in place and the whole response is
     * persisted. The other setters below follow the same pattern.
     */
    public void setAccessToken(String token) {
        if (mLoginResponse != null) {
            mLoginResponse.setAccessToken(token);
            SPrefsUtils.setLoginResponse(mLoginResponse);
        }
    }

    public String getRefreshToken() {
        if (mLoginResponse != null) {
            return mLoginResponse.getRefreshToken();
        }
        return "";
    }

    public void setRefreshToken(String token) {
        if (mLoginResponse != null) {
            mLoginResponse.setRefreshToken(token);
            SPrefsUtils.setLoginResponse(mLoginResponse);
        }
    }

    /**
     * When logged out, it falls back to the preference value, which setUserSex keeps up to date.
     */
    public int getUserSex() {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            return mLoginResponse.getUserInfo().getExtend().getSex();
        }
        return SPrefsUtils.getUserSex();
    }

    public void setUserSex(int sex) {
        // only 1 and 2 are valid sex values
        if (sex != 2 && sex != 1) {
            // Other values are dropped without changing the session, the preference or analytics.
            return;
        }
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            mLoginResponse.getUserInfo().getExtend().setSex(sex);
            SPrefsUtils.setLoginResponse(mLoginResponse);
        }
        // Saved even without a session, so getUserSex can still return it after logout.
        SPrefsUtils.setUserSex(sex);
        FirebaseAnalytics.getInstance(App.getInstance()).setUserProperty("user_sex", String.valueOf(sex));
    }

    /**
     * Replaces the whole user info, including the VIP list, with the server's copy.
     */
    private void setUserInfo(UserInfo userInfo) {
        if (mLoginResponse != null) {
            mLoginResponse.setUserInfo(userInfo);
            SPrefsUtils.setLoginResponse(mLoginResponse);
        }
    }

    /**
     * Returns the entry for the current language whose end is after the server time; returns null
     * for the default language or when no entry is active. Example: language 2 with entries (1,
     * future end) and (2, past end) gives null.
     */
    private UserVip getUserVip() {
        if (SPrefsUtils.getLanguageId() == LanguageType.DEFAULT.getLanguageId()) {
            return null;
        }
        List<UserVip> userVipList = getUserVipList();
        for (UserVip userVip : userVipList) {
            if (userVip.getLanguageId() == SPrefsUtils.getLanguageId() &&
                    userVip.getVipEnd() > ServerTimer.getInstance().getServerTime()) {
                return userVip;
            }
        }
        return null;
    }

    /**
     * Never null: an empty list stands in for a missing session, user info or VIP list.
     */
    public List<UserVip> getUserVipList() {
        if (mLoginResponse != null &&
                mLoginResponse.getUserInfo() != null &&
                mLoginResponse.getUserInfo().getVipList() != null) {
            return mLoginResponse.getUserInfo().getVipList();
        }
        return new ArrayList<>();
    }

    /**
     * Active means an entry from getUserVip with a non-zero type.
     */
    public boolean isVip() {
        UserVip userVip = getUserVip();
        return userVip != null && userVip.getVipType() != 0;
    }

    public int getVipRemainsDay() {
        UserVip userVip = getUserVip();
        if (isVip() && userVip != null) {
            // Measured from the session's timestamp rather than the current server time, and
            // rounded up. Example: 103,680,000 ms left (1.2 days) gives 2.
            long remainsTime = userVip.getVipEnd() - mLoginResponse.getTimestamp();
            return remainsTime > 0 ? (int) Math.ceil(remainsTime / (double) (24 * 60 * 60 * 1000L)) : 0;
        }
        return 0;
    }

    public int getVipExpiresDay() {
        UserVip userVip = getUserVip();
        if (!isVip() && getVipEndTime() != 0 && userVip != null) {
            // Days since the end, rounded down. Example: 216,000,000 ms past the end (2.5 days)
            // gives 2.
            long expiresTime = mLoginResponse.getTimestamp() - userVip.getVipEnd();
            return expiresTime > 0 ? (int) Math.floor(expiresTime / (double) (24 * 60 * 60 * 1000L)) : 0;
        }
        return 0;
    }

    /**
     * 0 whenever getUserVip finds no active entry for the current language.
     */
    public long getVipStartTime() {
        UserVip userVip = getUserVip();
        if (userVip != null) {
            return userVip.getVipStart();
        }
        return 0;
    }

    public long getVipEndTime() {
        UserVip userVip = getUserVip();
        if (userVip != null) {
            return userVip.getVipEnd();
        }
        return 0;
    }

    /**
     * True while the session timestamp is less than three days after the creation date. Example:
     * created at T with timestamp T + 2 days is true; exactly T + 3 days is false.
     */
    public boolean isUserRegisterRecently() {
        return mLoginResponse != null &&
                mLoginResponse.getUserInfo() != null &&
                getRegisterTime() + RECENTLY_REGISTER_TIME_INTERVAL > mLoginResponse.getTimestamp();
    }

    public void setUserVip(List<UserVip> userVipList) {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            mLoginResponse.getUserInfo().setVipList(userVipList);
            SPrefsUtils.setLoginResponse(mLoginResponse);
        }
    }

    /**
     * Extends the entry for the given language by the given days, or creates one. Fields already
     * set on an existing entry are kept; only zero fields are filled in.
     */
    public void addUserVip(int languageId, int days) {
        if (mLoginResponse == null || mLoginResponse.getUserInfo() == null) {
            return;
        }
        List<UserVip> userVipList = mLoginResponse.getUserInfo().getVipList();
        if (userVipList == null) {
            userVipList = new ArrayList<>();
        }

        UserVip vip = new UserVip();
        // A matching entry is removed and added again at the end. The break right after the
        // removal stops the loop before it continues over the changed list.
        for (UserVip userVip : userVipList) {
            if (userVip != null && userVip.getLanguageId() == languageId) {
                vip = userVip;
                userVipList.remove(vip);
                break;
            }
        }

        if (vip.getLanguageId() == 0) {
            vip.setLanguageId(languageId);
        }
        if (vip.getCreateTime() == 0) {
            vip.setCreateTime(ServerTimer.getInstance().getServerTime());
        }
        if (vip.getUpdateTime() == 0) {
            vip.setUpdateTime(ServerTimer.getInstance().getServerTime());
        }
        if (vip.getVipStart() == 0) {
            vip.setVipStart(ServerTimer.getInstance().getServerTime());
        }
        if (vip.getVipEnd() == 0) {
            // The long constant makes the multiplication long, so large day counts don't overflow
            // int. Example: 30 days on a new entry gives server time + 2,592,000,000 ms.
            vip.setVipEnd(ServerTimer.getInstance().getServerTime() + days * (24 * 60 * 60 * 1000L));
        } else {
            // An existing end is pushed forward from its old value, even if that value is already
            // in the past.
            vip.setVipEnd(vip.getVipEnd() + days * (24 * 60 * 60 * 1000L));
        }
        if (vip.getUserId() == 0) {
            vip.setUserId(getUserId());
        }
        if (vip.getVipType() == 0) {
            // New entries get type 1, so isVip counts them once their end lies after the server
            // time.
            vip.setVipType(1);
        }

        userVipList.add(vip);
        mLoginResponse.getUserInfo().setVipList(userVipList);
        SPrefsUtils.setLoginResponse(mLoginResponse);
    }

    /**
     * Returns the first entry whose token id matches, or 0 when there is no match or no session.
     */
    public int getUserBalance(int tokenId) {
        if (mLoginResponse != null && mLoginResponse.getUserBalanceList() != null) {
            for (UserBalance balance : mLoginResponse.getUserBalanceList()) {
                if (balance.getTokenId() == tokenId) {
                    return balance.getTokenAmount();
                }
            }
        }
        return 0;
    }

    public void setUserBalance(List<UserBalance> userBalanceList) {
        if (mLoginResponse != null && userBalanceList != null) {
            mLoginResponse.setUserBalanceList(userBalanceList);
            SPrefsUtils.setLoginResponse(mLoginResponse);
        }
    }

    /**
     * Adds addNumber to the token's amount; a negative number lowers it. A missing token starts
     * from a new entry, and as in addUserVip the entry moves to the end of the list.
     */
    public void addUserBalance(int tokenId, int addNumber) {
        if (mLoginResponse == null) {
            return;
        }
        List<UserBalance> balanceList = mLoginResponse.getUserBalanceList();
        if (balanceList == null) {
            balanceList = new ArrayList<>();
        }

        UserBalance balance = new UserBalance();
        for (UserBalance userBalance : balanceList) {
            if (userBalance != null && userBalance.getTokenId() == tokenId) {
                balance = userBalance;
                balanceList.remove(balance);
                break;
            }
        }

        // Set on every path, which also gives a newly created entry its id.
        balance.setTokenId(tokenId);
        balance.setTokenAmount(balance.getTokenAmount() + addNumber);

        balanceList.add(balance);
        mLoginResponse.setUserBalanceList(balanceList);
        SPrefsUtils.setLoginResponse(mLoginResponse);
    }

    public String getUserName() {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            return mLoginResponse.getUserInfo().getBasic().getUsername();
        }
        return "";
    }

    public String getNickName() {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            return mLoginResponse.getUserInfo().getExtend().getNickname();
        }
        return "";
    }

    public void setNickname(String nickname) {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            mLoginResponse.getUserInfo().getExtend().setNickname(nickname);
            SPrefsUtils.setLoginResponse(mLoginResponse);
        }
    }

    public void setAvatar(String imageUrl) {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            mLoginResponse.getUserInfo().getExtend().setImageUrl(imageUrl);
            SPrefsUtils.setLoginResponse(mLoginResponse);
        }
    }

    public String getAvatar() {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            return mLoginResponse.getUserInfo().getExtend().getImageUrl();
        }
        return "";
    }

    /**
     * 0 when logged out, which matches none of the channels logout checks.
     */
    public int getRegisterChannel() {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            return mLoginResponse.getUserInfo().getBasic().getRegisterChannel();
        }
        return 0;
    }

    public long getRegisterTime() {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            return mLoginResponse.getUserInfo().getBasic().getCreateDate();
        }
        return 0;
    }

    /**
     * Returns an empty string instead of null or an empty email.
     */
    public String getEmail() {
        if (mLoginResponse != null && mLoginResponse.getUserInfo() != null) {
            if (!StringUtils.isNullOrEmpty(mLoginResponse.getUserInfo().getExtend().getEmail())) {
                return mLoginResponse.getUserInfo().getExtend().getEmail();
            }
        }
        return "";
    }

    /**
     * Compares the extend register status with EMAIL_VERIFIED.
     */
    public boolean isVerified() {
        return mLoginResponse != null
                && mLoginResponse.getUserInfo() != null
                && mLoginResponse.getUserInfo().getExtend().getRegisterStatus() == EMAIL_VERIFIED;
    }

    /**
     * Unlike the other getters, returns null when no favourites are cached.
     */
    public List<UserFavoriteDto> getFavoriteList() {
        if (mFavoriteResponse != null) {
            return mFavoriteResponse.getUserFavoriteList();
        }
        return null;
    }

    /**
     * Scans only the cached list from the last fetch, so a book added on the server since then is
     * not found until the list is refreshed.
     */
    public boolean isBookInFavoriteList(int bookId) {
        if (mFavoriteResponse != null && mFavoriteResponse.getUserFavoriteList() != null) {
            for (UserFavoriteDto dto : mFavoriteResponse.getUserFavoriteList()) {
                if (dto.getBook() != null && dto.getBook().getBookInfo() != null) {
                    if (dto.getBook().getBookInfo().getBookId() == bookId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On success the callback is not called directly: refreshFavoriteList refetches without cache,
     * updates the stored list, the weekday table and the alarms, then passes the new list on. If
     * there is no session by then, the callback is never called.
     */
    public void removeFavorite(int id, final OnLoadLifefulListener<GetFavoriteResponse> callback) {
        final RemoveFavoriteRequest request = new RemoveFavoriteRequest(id);
        ApiManger.getInstance().postRequest(request, new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                refreshFavoriteList(callback);
            }

            @Override
            public void onError(String errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }

    /**
     * Same flow as removeFavorite, with an untyped callback that receives the refreshed favourites
     * response.
     */
    public void addFavorite(int id, final OnLoadLifefulListener callback) {
        final AddFavoriteRequest request = new AddFavoriteRequest(id);
        ApiManger.getInstance().postRequest(request, new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                refreshFavoriteList(callback);
            }

            @Override
            public void onError(String errMsg) {
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }
        });
    }
}
