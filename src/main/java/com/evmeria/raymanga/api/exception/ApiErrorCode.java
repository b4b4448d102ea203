/*
 * Defines integer result codes and turns each one into a user-facing message. The API_ constants
 * cover 1 for success, 0 for a general failure and -1 to -42 with no -5. The HTTP_EXCEPTION_
 * constants use -100 to -106 and -200, so the two groups never overlap. getErrorMessage maps a
 * code to a string from the application's resources and always appends the numeric code, so even
 * unknown codes produce readable text.
 */
package com.evmeria.raymanga.api.exception;

import android.content.Context;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;

public class ApiErrorCode {
    /**
     * SUCCESS has no case in getErrorMessage, so asking for its message yields "Unknown Error
     * code: 1".
     */
    public static final int SUCCESS = 1;
    public static final int API_NORMAL_ERROR = 0;
    public static final int API_USERNAME_OR_PASSWORD_INVALID = -1;
    public static final int API_BALANCE_NOT_ENOUGH = -2;
    public static final int API_NO_PURCHASE_REQUIRED = -3;
    public static final int API_INCORRECT_INPUT_FORMAT = -4;
    /**
     * The sequence skips -5, so a -5 passed to getErrorMessage falls to its default branch.
     */
    public static final int API_USER_NOT_EXIST = -6;
    public static final int API_VERIFICATION_CODE_COUNT_REACHED_THE_LIMIT_OF_TODAY = -7;
    /**
     * The 60-second and 5-minute waits named here and at -31 are not enforced in this class; these
     * constants are only codes.
     */
    public static final int API_INTERVAL_TIME_LESS_THAN_60_SECOND = -8;
    public static final int API_INCORRECT_VERIFICATION_CODE = -9;
    public static final int API_USER_ALREADY_EXIST = -10;
    public static final int API_VERIFY_SMS_SEND_FAILED = -11;
    public static final int API_VERIFY_EMAIL_SEND_FAILED = -12;
    public static final int API_INCORRECT_PASSWORD_FORMAT = -13;
    public static final int API_NEW_PASSWORD_SAME_TO_THE_OLD_PASSWORD = -14;
    public static final int API_NOT_LOGGED_IN = -15;
    public static final int API_INVALID_PARAMETER = -16;
    public static final int API_NOT_PURCHASED = -17;
    public static final int API_DATA_ERROR = -18;//数据错误
    public static final int API_DUPLICATE_COLLECTION = -19;
    /**
     * -20 and -32 both concern tokens but map to different strings, token_has_expired_or_invalid
     * and token_expired.
     */
    public static final int API_TOKEN_EXPIRED_OR_INVALID = -20;
    public static final int API_SERVER_DECRYPTION_FAILED = -21;//服务器解密失败
    public static final int API_COMMENT_CLOSED = -22;//评论区已被关闭
    public static final int API_USER_HAS_BEEN_BANNED = -23;//用户被禁言
    public static final int API_COMMENT_LENGTH_TOO_LONG = -24;
    public static final int API_INCORRECT_COMMENT_CONTENT = -25;
    public static final int API_REQUEST_TIMEOUT = -26;//请求超时了，请重试
    public static final int API_NEED_PERMISSION = -27;//没权限
    public static final int API_DUPLICATE_ORDER = -28;//重复订单
    public static final int API_CONSUME_PRODUCT_TOKEN_ERROR = -29;
    public static final int API_EMAIL_ALREADY_VERIFIED = -30;//邮箱已验证
    public static final int API_VERIFY_EMAIL_INTERVAL_TIME_LESS_THAN_5_MIN = -31;
    public static final int API_INVALID_ACCESS_TOKEN = -32;
    public static final int API_INVALID_PURCHASE = -33;//非法结单
    public static final int API_UNCONSUMED_PURCHASE = -34;//未消耗的购买
    public static final int API_VIP_NO_NEED_TO_BUY_CHAPTER = -35;//VIP用户不需要购买章节
    public static final int API_SUB_VIP_NO_NEED_TO_BUY_ONCE_VIP = -36;//已经是VIP不需要再开启“一次性VIP”
    public static final int API_BOOK_ONLY_FOR_INDONESIA = -37;
    public static final int API_DUPLICATE_ORDER_IN_10_SEC = -38;//10秒内重复订单
    public static final int API_CONNECT_TO_DATABASE_FAIL = -39;
    public static final int API_CAN_NOT_SEND_DANMU = -40;
    public static final int API_TASK_HAS_BEEN_COMPLETED = -41;
    public static final int API_CAN_NOT_READ_DEVICE_INFO = -42;

    /**
     * Codes in the HTTP_EXCEPTION_ group sit at -100 and below, apart from the API_ range, and all
     * of them except -200 get the please_retry text.
     */
    public static final int HTTP_EXCEPTION_ENCRYPT_FAIL = -100;
    public static final int HTTP_EXCEPTION_NO_RESPONSE = -101;
    public static final int HTTP_EXCEPTION_RESPONSE_CODE_ERROR = -102;
    public static final int HTTP_EXCEPTION_DECRYPT_FAIL = -103;
    public static final int HTTP_EXCEPTION_TOKEN_INVALID = -104;
    public static final int HTTP_EXCEPTION_SERIALIZE_FAIL = -105;
    public static final int HTTP_EXCEPTION_RESPONSE_ISEMPTY = -106;
    /**
     * HTTP_EXCEPTION_UNKOWN has no case in getErrorMessage and therefore reads "Unknown Error
     * code: -200".
     */
    public static final int HTTP_EXCEPTION_UNKOWN = -200;


    /**
     * Returns the message text followed by " code: " and the number; for example, -2 gives the
     * balance_not_enough string plus " code: -2". The App instance must exist, because every
     * branch except default reads from its resources.
     */
    public static String getErrorMessage(int errorCode) {
        // The context comes from the application singleton, so this static method needs no Context
        // from the caller, and getString resolves strings for the app's current locale.
        Context context = App.getInstance();
        String message;
        // Several codes share a branch by falling through to the same getString call; case order
        // has no effect on the result.
        switch (errorCode) {
            case API_NO_PURCHASE_REQUIRED:
                message = context.getString(R.string.no_purchase_required);
                break;
            case API_BALANCE_NOT_ENOUGH:
                message = context.getString(R.string.balance_not_enough);
                break;
            case API_INCORRECT_INPUT_FORMAT:
                message = context.getString(R.string.incorrect_input_format);
                break;
            case API_VERIFICATION_CODE_COUNT_REACHED_THE_LIMIT_OF_TODAY:
                message = context.getString(R.string.verification_code_count_has_reached_the_limit_of_today);
                break;
            case API_INTERVAL_TIME_LESS_THAN_60_SECOND:
                message = context.getString(R.string.interval_time_less_than_60_second);
                break;
            case API_USER_ALREADY_EXIST:
                message = context.getString(R.string.user_already_exist);
                break;
            case API_INCORRECT_VERIFICATION_CODE:
                message = context.getString(R.string.incorrect_verification_code);
                break;
            case API_VERIFY_SMS_SEND_FAILED:
                message = context.getString(R.string.sms_sending_failed);
                break;
            case API_VERIFY_EMAIL_SEND_FAILED:
                message = context.getString(R.string.email_sending_failed);
                break;
            case API_INCORRECT_PASSWORD_FORMAT:
                message = context.getString(R.string.wrong_password_format);
                break;
            case API_NEW_PASSWORD_SAME_TO_THE_OLD_PASSWORD:
                message = context.getString(R.string.new_password_can_not_same_to_the_old_password);
                break;
            case API_USER_NOT_EXIST:
                message = context.getString(R.string.user_not_exist);
                break;
            case API_TOKEN_EXPIRED_OR_INVALID:
                message = context.getString(R.string.token_has_expired_or_invalid);
                break;
            case API_NOT_LOGGED_IN:
                message = context.getString(R.string.not_logged_in);
                break;
            case API_INVALID_PARAMETER:
                message = context.getString(R.string.invalid_parameter);
                break;
            case API_NOT_PURCHASED:
                message = context.getString(R.string.not_purchased);
                break;
            case API_DUPLICATE_COLLECTION:
                message = context.getString(R.string.already_in_favorite_list);
                break;
            case API_DATA_ERROR:
                message = context.getString(R.string.data_error);
                break;
            case API_NORMAL_ERROR:
                message = context.getString(R.string.normal_failure);
                break;
            case API_USERNAME_OR_PASSWORD_INVALID:
                message = context.getString(R.string.username_or_password_invalid);
                break;
            case API_SERVER_DECRYPTION_FAILED:
                message = context.getString(R.string.server_decrypt_data_error);
                break;
            // -23 and -40 share the user_has_been_banned text.
            case API_USER_HAS_BEEN_BANNED:
            case API_CAN_NOT_SEND_DANMU:
                message = context.getString(R.string.user_has_been_banned);
                break;
            case API_COMMENT_CLOSED://评论区域已被关闭
                message = context.getString(R.string.comment_area_is_closed);
                break;
            case API_COMMENT_LENGTH_TOO_LONG:
                message = context.getString(R.string.comment_length_is_too_long);
                break;
            case API_INCORRECT_COMMENT_CONTENT:
                message = context.getString(R.string.comment_content_error);
                break;
            case API_REQUEST_TIMEOUT:
                message = context.getString(R.string.request_timeout);
                break;
            case API_NEED_PERMISSION:
                message = context.getString(R.string.need_permission);
                break;
            // -28 and its 10-second variant -38 share one duplicate-order string.
            case API_DUPLICATE_ORDER:
            case API_DUPLICATE_ORDER_IN_10_SEC:
                message = context.getString(R.string.add_reword_duplicate);
                break;
            case API_CONSUME_PRODUCT_TOKEN_ERROR:
                message = context.getString(R.string.consume_product_token_error);
                break;
            case API_EMAIL_ALREADY_VERIFIED:
                message = context.getString(R.string.email_already_verified);
                break;
            case API_VERIFY_EMAIL_INTERVAL_TIME_LESS_THAN_5_MIN:
                message = context.getString(R.string.email_interval_time_less_than_5_min);
                break;
            case API_INVALID_ACCESS_TOKEN:
                message = context.getString(R.string.token_expired);
                break;
            case API_INVALID_PURCHASE:
                message = context.getString(R.string.invalid_purchase);
                break;
            case API_UNCONSUMED_PURCHASE:
                message = context.getString(R.string.unconsume_purchase);
                break;
            case API_VIP_NO_NEED_TO_BUY_CHAPTER:
                message = context.getString(R.string.vip_no_need_to_buy_chapter);
                break;
            case API_SUB_VIP_NO_NEED_TO_BUY_ONCE_VIP:
                message = context.getString(R.string.already_a_vip_no_need_to_buy);
                break;
            case API_BOOK_ONLY_FOR_INDONESIA:
                message = context.getString(R.string.book_only_for_indonesia);
                break;
            // -39 reuses please_retry, the same text as the HTTP_EXCEPTION_ group.
            case API_CONNECT_TO_DATABASE_FAIL:
                message = context.getString(R.string.please_retry);
                break;
            case API_TASK_HAS_BEEN_COMPLETED:
                message = context.getString(R.string.task_already_completed);
                break;
            case API_CAN_NOT_READ_DEVICE_INFO:
                message = context.getString(R.string.task_can_not_read_device_info);
                break;
            // All seven codes from -100 to -106 show please_retry, including -104 for an invalid
            // token, which gets no token-specific text.
            case HTTP_EXCEPTION_ENCRYPT_FAIL:
            case HTTP_EXCEPTION_NO_RESPONSE:
            case HTTP_EXCEPTION_RESPONSE_CODE_ERROR:
            case HTTP_EXCEPTION_DECRYPT_FAIL:
            case HTTP_EXCEPTION_TOKEN_INVALID:
            case HTTP_EXCEPTION_SERIALIZE_FAIL:
            case HTTP_EXCEPTION_RESPONSE_ISEMPTY:
                message = context.getString(R.string.please_retry);
                break;
            // Unlisted codes, including SUCCESS, -5 and -200, get a fixed English string that does
            // not come from resources.
            default:
                message = "Unknown Error";
        }

        // The code suffix is added after every branch, so two codes that share a string still
        // produce distinct messages.
        return message+" code: "+errorCode;
    }

}
