/*
 * Builds ACTION_VIEW intents for the app's store listing, the social pages of a region, and a
 * support chat. Each intent prefers an app-specific URI and falls back to a web URL.
 * getRegionByLanguageId picks a Region row for a language ID. Each social getter passes that row's
 * web URL and app URI to getActionViewIntent, which asks the PackageManager whether any installed
 * activity handles the app URI. The methods only build intents; callers start them.
 */
package com.evmeria.raymanga.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 跳转应用委托
 */

public class IntentUtils {

    /**
     * 根据 LanguageId 获取对应的 Region
     * @param languageId    language ID
     * @return              Region
     */
    public static Region getRegionByLanguageId(int languageId) {
        // Scans the constants in declaration order and returns the first whose ID matches; the IDs
        // 1, 2 and 3 are distinct, so at most one can match.
        for (Region region : Region.values()) {
            if (region.getLanguageId() == languageId) {
                return region;
            }
        }
        // Any other ID, for example 0 or 4, falls back to INDONESIA (ID 1). This means the social
        // getters never get a null region.
        return Region.INDONESIA;
    }

    /**
     * 跳转到 Google Play
     * @param context   context
     * @return          Intent
     */
    public static Intent getGooglePlayIntent(Context context) {
        // The second argument is the one tried first. The market URI is used when some installed
        // app handles it, otherwise the https listing.
        return getActionViewIntent(context
                , "https://play.google.com/store/apps/details?id=com.evmeria.raymanga"
                , "market://details?id=com.evmeria.raymanga");
    }

    /**
     * 跳转到 Facebook
     * @param context       context
     * @param languageId    language ID
     * @return              Intent
     */
    public static Intent getFacebookIntent(Context context, int languageId) {
        // Both lookups return the same constant for a given ID, so the URL and the app URI always
        // come from one region.
        return getActionViewIntent(context
                , getRegionByLanguageId(languageId).getFbUrl()
                , getRegionByLanguageId(languageId).getFbPageScheme());
    }

    /**
     * 跳转到 Instagram
     * @param context       context
     * @param languageId    language ID
     * @return              Intent
     */
    public static Intent getInstagramIntent(Context context, int languageId) {
        return getActionViewIntent(context
                , getRegionByLanguageId(languageId).getInsUrl()
                , getRegionByLanguageId(languageId).getInsScheme());
    }

    /**
     * 跳转到 WhatsApp
     * @param context       context
     * @param languageId    language ID
     * @return              Intent
     */
    public static Intent getWhatsAppIntent(Context context, int languageId) {
        return getActionViewIntent(context
                , getRegionByLanguageId(languageId).getWhatsAppUrl()
                , getRegionByLanguageId(languageId).getWhatsAppScheme());
    }

    /**
     * 跳转到 YouTube
     * @param context       context
     * @param languageId    language ID
     * @return              Intent
     */
    public static Intent getYoutubeIntent(Context context, int languageId) {
        return getActionViewIntent(context
                , getRegionByLanguageId(languageId).getYoutubeUrl()
                , getRegionByLanguageId(languageId).getYoutubeScheme());
    }

    /**
     * 跳转到 支持客服
     * @param context   context
     * @return          Intent
     */
    public static Intent getMessagerIntent(Context context) {
        // Tries a fixed messenger URI first. If no installed activity resolves it, the Indonesia
        // Facebook intent is returned instead.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("fb-messenger://user/FACEBOOK_USER_ID"));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // Passes ID 1 explicitly, so this fallback ignores the user's language. The Facebook
            // intent may in turn fall back from its page URI to its web URL.
            return getFacebookIntent(context, Region.INDONESIA.getLanguageId());
        }
        return intent;
    }

    /**
     * 创建一个跳转的 Intent
     * @param context   context
     * @param url       目标 URL
     * @param scheme    目标 scheme
     * @return          Intent
     */
    private static Intent getActionViewIntent(Context context, String url, String scheme) {
        // A single Intent is reused for both attempts; only its data URI changes.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The app URI goes in first so that resolveActivity checks it rather than the web URL.
        intent.setData(Uri.parse(scheme));

        // A null result means no activity can handle the app URI, so the data is replaced with the
        // web URL. For Instagram, WhatsApp and YouTube every row holds the same string in both
        // slots, so both branches yield the same URI.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(url));
        }
        return intent;
    }

    /**
     * One row per supported language; the IDs 1 to 3 match those in LanguageType. After the ID,
     * the constructor takes four pairs in order: Facebook, Instagram, WhatsApp and YouTube, each
     * given as a web URL followed by the URI tried first.
     */
    enum Region {
        INDONESIA(1
                , "https://fb.me/ExampleComicsID"
                , "fb://page/FACEBOOK_PAGE_ID_ID"
                , "https://www.instagram.com/examplecomicsid/"
                , "https://www.instagram.com/examplecomicsid/"
                , "https://chat.whatsapp.com/WHATSAPP_GROUP_ID_ID"
                , "https://chat.whatsapp.com/WHATSAPP_GROUP_ID_ID"
                , "https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID_ID"
                , "https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID_ID"),
        MALAYSIA(2
                , "https://fb.me/ExampleComicsMY"
                , "fb://page/FACEBOOK_PAGE_ID_MY"
                , "https://www.instagram.com/examplecomicsmy/"
                , "https://www.instagram.com/examplecomicsmy/"
                , "https://chat.whatsapp.com/WHATSAPP_GROUP_ID_MY"
                , "https://chat.whatsapp.com/WHATSAPP_GROUP_ID_MY"
                , "https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID_MY"
                , "https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID_MY"),
        CHINA(3
                , "https://fb.me/ExampleComicsZH"
                , "fb://page/FACEBOOK_PAGE_ID_ZH"
                , "https://www.instagram.com/examplecomicszh/"
                , "https://www.instagram.com/examplecomicszh/"
                , "https://chat.whatsapp.com/WHATSAPP_GROUP_ID_ZH"
                , "https://chat.whatsapp.com/WHATSAPP_GROUP_ID_ZH"
                , "https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID_ID"
                , "https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID_ID");

        /**
         * Lookup key compared by getRegionByLanguageId; every constant has a different value.
         */
        private int languageId;

        private String fbUrl;
        private String fbPageScheme;

        private String insUrl;
        private String insScheme;

        private String whatsAppUrl;
        private String whatsAppScheme;

        private String youtubeUrl;
        private String youtubeScheme;

        Region(int languageId
                , String fbUrl, String fbPageScheme
                , String insUrl, String insScheme
                , String whatsAppUrl, String whatsAppScheme
                , String youtubeUrl, String youtubeScheme) {
            this.languageId = languageId;

            this.fbUrl = fbUrl;
            this.fbPageScheme = fbPageScheme;

            this.insUrl = insUrl;
            this.insScheme = insScheme;

            this.whatsAppUrl = whatsAppUrl;
            this.whatsAppScheme = whatsAppScheme;

            this.youtubeUrl = youtubeUrl;
            this.youtubeScheme = youtubeScheme;
        }

        public int getLanguageId() {
            return languageId;
        }

        public String getFbUrl() {
            return fbUrl;
        }

        public String getFbPageScheme() {
            return fbPageScheme;
        }

        public String getInsUrl() {
            return insUrl;
        }

        public String getInsScheme() {
            return insScheme;
        }

        public String getWhatsAppUrl() {
            return whatsAppUrl;
        }

        public String getWhatsAppScheme() {
            return whatsAppScheme;
        }

        public String getYoutubeUrl() {
            return youtubeUrl;
        }

        public String getYoutubeScheme() {
            return youtubeScheme;
        }
    }
}
