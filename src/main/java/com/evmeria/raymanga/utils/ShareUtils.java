/*
 * Shares links, images and text to Facebook, Twitter, WhatsApp and Line. The Facebook methods wrap
 * the content in a ShareDialog registered with the caller's CallbackManager and show it only when
 * the dialog reports that it can. The Twitter methods fill a TweetComposer with text and an
 * optional URL, or with a drawable turned into a resource Uri by getImageUri. WhatsApp and Line
 * get an ACTION_SEND text intent aimed at one package, with a short toast when that app is
 * missing. The Facebook methods and the first three Twitter methods log any Exception and return
 * without telling the caller.
 */
package com.evmeria.raymanga.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.DrawableRes;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.log.Logger;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class ShareUtils {

    private static final String TAG = "ShareUtils";

    public static void shareToFacebook(final Activity context,
                                       final CallbackManager callbackManager,
                                       FacebookCallback<Sharer.Result> facebookLoginCallback,
                                       final String url) {
        try {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.registerCallback(callbackManager, facebookLoginCallback);
            // When canShow is false, the method returns without showing or logging anything.
            if (shareDialog.canShow(shareLinkContent)) {
                shareDialog.show(shareLinkContent);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Shares a drawable as a photo rather than a link, decoding the bitmap on each call.
     */
    public static void shareToFacebook(Activity context,
                                       final CallbackManager callbackManager,
                                       FacebookCallback<Sharer.Result> facebookShareCallback,
                                       @DrawableRes int drawable) {
        try {
            // decodeResource returns null for a resource it cannot decode as a bitmap, such as a
            // vector drawable.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
            SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
            ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.registerCallback(callbackManager, facebookShareCallback);
            if (shareDialog.canShow(sharePhotoContent)) {
                shareDialog.show(sharePhotoContent);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void shareToTwitter(Context context, String message) {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(context).text(message);
            builder.show();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void shareToTwitter(Context context, String message, String url) {
        try {
            // A malformed url is logged and no composer is shown.
            URL tUrl = new URL(url);
            TweetComposer.Builder builder = new TweetComposer.Builder(context).text(message)
                    .url(tUrl);
            builder.show();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void shareToTwitter(Context context, String message, @DrawableRes int imageRes) {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(context).text(message)
                    .image(getImageUri(imageRes));
            builder.show();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Only MalformedURLException is caught here, so other exceptions from the builder or
     * getImageUri reach the caller.
     */
    public static void shareToTwitter(Context context, String message, String url, @DrawableRes int imageRes) {
        try {
            URL urlParsed = new URL(url);
            TweetComposer.Builder builder = new TweetComposer.Builder(context).text(message)
                    .url(urlParsed).image(getImageUri(imageRes));
            builder.show();
        } catch (MalformedURLException me) {
            Logger.e(TAG, me);
        }
    }

    public static Uri getImageUri(@DrawableRes int id) {
        Resources resources = App.getInstance().getResources();
        Uri uri =  Uri.parse( ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(id) + '/' +
                resources.getResourceTypeName(id) + '/' +
                resources.getResourceEntryName(id));
        return uri;
    }

    // Share to Whatsapp using application installed on Android
    public static void shareToWhatsApp(Activity context, String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // the name of Whatsapp's package
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            // setPackage limits resolution to that one app, so no chooser appears and a missing
            // app raises ActivityNotFoundException.
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "Whatsapp have not been installed.");
        }
    }

    public static void shareToLine(Activity context, String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // the name of Line's package
        sendIntent.setPackage("jp.naver.line.android");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            // Same flow as WhatsApp but aimed at Line's package; the toast text is a fixed English
            // string, not a string resource.
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "Line have not been installed.");
        }
    }
}
