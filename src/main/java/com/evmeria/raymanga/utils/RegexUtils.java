package com.evmeria.raymanga.utils;

import com.evmeria.raymanga.config.Config;

/**
 * 正则表达式工具类
 */
public class RegexUtils {

  // 邮箱
  private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
  // 手机号
  private static final String REGEX_PHONE_NUMBER = "^(\\+628|628|08|8)\\d{5,15}$";
  // 昵称(3~16位的数字、字母、下划线、空格)
  private static final String REGEX_NICKNAME = "^[A-Za-z0-9_ ]{3,16}$";
  // 密码(6~16位的数字、字母、特殊字符)
  private static final String REGEX_PASSWORD = "^[a-zA-Z0-9\\W_]{6,16}$";
  // 整数
  private static final String REGEX_NUMBER = "-?[1-9]\\d*";
  // 浮点数
  private static final String REGEX_FLOAT_NUMBER = "[1-9]\\d*.\\d*|0.\\d*[1-9]\\d*";
  // 金额（两位小数）
  private static final String REGEX_TWO_DECIMAL="^\\d+\\.?\\d{0,2}$";
  // 官网相关网址
  private static final String REGEX_RAYMANGA_COM = "(?i)^(http(s)?://)(([0-9a-zA-Z]*)[.])*(comicsite.example)([/][\\d\\D]*)*";

  /**
   * 验证邮箱地址是否合法
   *
   * @param email 邮箱字符串
   * @return true - 合法，false - 不合法
   */
  public static boolean isEmailValid(String email) {
    if (StringUtils.isNullOrEmpty(email)) {
      return false;
    }
    // String.matches must match the whole string, so the anchors in the patterns add nothing.
    return email.matches(REGEX_EMAIL);
  }

  /**
   * 验证手机是否合法
   *
   * @param phoneNum 手机号字符串
   * @return true - 合法，false - 不合法
   */
  public static boolean isPhoneNumValid(String phoneNum) {
    if (StringUtils.isNullOrEmpty(phoneNum)) {
      return false;
    }
    // Accepts a +628, 628, 08 or 8 prefix followed by 5 to 15 digits, e.g. "081234567". Spaces or
    // dashes fail.
    return phoneNum.matches(REGEX_PHONE_NUMBER);
  }

  /**
   * 验证昵称是否合法
   *
   * @param nickname 昵称
   * @return true - 合法，false - 不合法
   */
  public static boolean isNicknameValid(String nickname) {
    if (StringUtils.isNullOrEmpty(nickname)) {
      return false;
    }
    return nickname.matches(REGEX_NICKNAME);
  }

  /**
   * 验证密码是否合法
   *
   * @param password 密码
   * @return true - 合法，false - 不合法
   */
  public static boolean isPasswordValid(String password) {
    if (StringUtils.isNullOrEmpty(password)) {
      return false;
    }
    return password.matches(REGEX_PASSWORD);
  }

  /**
   * 验证金额是否合法
   *
   * @param account 金额
   * @return true - 合法，false - 不合法
   */
  public static boolean isTwoDecimal(String account) {
    if (StringUtils.isNullOrEmpty(account)) {
      return false;
    }
    // Needs at least one digit, then an optional dot and at most two more digits. "12", "12.5" and
    // "12." pass, while ".5" and "1.234" fail.
    return account.matches(REGEX_TWO_DECIMAL);
  }

  /**
   * 获取价格单位（第一个数字之前的部分）
   * @param price 带单位的价格
   * @return 价格单位
   */
  public static String getPriceUnit(String price) {
    // Returns everything before the first digit: "Rp15.000" gives "Rp" and "$0.99" gives "$". A
    // string with no digit comes back whole, and null throws.
    int unitEnd = 0;
    for (; unitEnd < price.length(); unitEnd++) {
      if (price.charAt(unitEnd) >= '0' && price.charAt(unitEnd) <= '9') {
        break;
      }
    }
    return price.substring(0, unitEnd);
  }

  /**
   * 验证所给地址是不是RayManga官网地址
   * @param url 网址
   * @return true - 合法
   */
  public static boolean isRayMangaApp(String url){
    if (StringUtils.isNullOrEmpty(url)){
      return false;
    }else {
      // 测试或调试环境下不校验
      if (Config.getInstance().IsTest() || Config.getInstance().IsDebug()){
        return true;
      }
      // Outside test and debug builds, only http or https URLs on the site's domain or its
      // subdomains pass, case-insensitive.
      return url.matches(REGEX_RAYMANGA_COM);
    }
  }
}
