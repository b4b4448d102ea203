/*
 * Applies an in-app language chosen by ID. Each method builds a Locale from the LanguageType whose
 * ID matches, using DEFAULT for any other ID. attachBaseContext returns a context bound to that
 * locale on API 24 and above. changeAppLanguage writes the locale into the application Resources
 * configuration on every version. getLocaleLanguageType works in the other direction, from the
 * device default locale back to a type.
 */
package com.evmeria.raymanga.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 多语言操作委托
 */
public class LanguageUtils {

    /**
     * 获取手机系统语言对应的枚举
     * @return  LanguageType
     */
    public static LanguageType getLocaleLanguageType() {
        Locale locale = Locale.getDefault();

        // Returns the first type whose language code equals that of the default locale, or null
        // when none does; callers must handle null.
        for (LanguageType type :LanguageType.values()) {
            if (type.getLanguage().equals(locale.getLanguage())) {
                return type;
            }
        }

        return null;
    }

    /**
     * 获取 Context 对象
     * @param context       上下文
     * @param languageId    语言 ID
     * @return              Context
     */
    public static Context attachBaseContext(Context context, int languageId) {
        // Below API 24 the context comes back unchanged, so the language there depends on
        // changeAppLanguage having updated the application resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, languageId);
        }

        return context;
    }

    /**
     * 应用内切换语言
     * @param context       上下文
     * @param languageId    要切换语言的 ID
     */
    public static void changeAppLanguage(Context context, int languageId) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        LanguageType languageType = getLanguageType(languageId);
        // For example, ID 2 gives MALAYSIAN and Locale("ms", "MY"); an unknown ID gives DEFAULT's
        // codes.
        Locale locale = new Locale(languageType.getLanguage(), languageType.getCountry());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            // Also changes the default locale list, which getLocaleLanguageType and other
            // locale-dependent code read later.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context.createConfigurationContext(config);
        } else {
            // Before API 17, setting the public locale field is the only way to change the locale.
            config.locale = locale;
        }

        // Runs on every branch. It pushes the changed configuration into the application
        // Resources, which is what makes later lookups through them use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 设置语言
     * @param context       上下文
     * @param languageId    要切换语言的 ID
     * @return              Context
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, int languageId) {
        Resources resources = context.getApplicationContext().getResources();
        LanguageType languageType = getLanguageType(languageId);
        Locale locale = new Locale(languageType.getLanguage(), languageType.getCountry());
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // The returned context resolves resources in the chosen locale; the context passed in does
        // not.
        return context.createConfigurationContext(configuration);
    }

    /**
     * 根据 LanguageId 获取 LanguageType
     * @param languageId    language ID
     * @return              LanguageType
     */
    private static LanguageType getLanguageType(int languageId) {
        for (LanguageType type :LanguageType.values()) {
            if (languageId == type.getLanguageId()) {
                return type;
            }
        }

        // Any ID not in LanguageType, for example 7, gives DEFAULT instead of null, so callers can
        // build a Locale without a null check.
        return LanguageType.DEFAULT;
    }

}
