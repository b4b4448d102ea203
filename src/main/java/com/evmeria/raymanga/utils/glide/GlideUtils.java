/*
 * Static helpers that build Glide requests for ImageViews. Overloads taking a String treat it as a
 * network URL, wrap it in CacheKeyGlideUrl and attach GlideErrorListener. Overloads taking a
 * resource id or a Drawable load it directly, with no listener. Most variants only build
 * RequestOptions (fixed size, center or circle crop, rounded corners) and pass them to the
 * matching loadImage, which applies them over the module's default options.
 */
package com.evmeria.raymanga.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.UIUtils;

public class GlideUtils {

    /**
     * 加载图片：需要图片宽高一致
     *
     * @param context
     * @param drawable
     * @param width
     * @param height
     * @param imageView
     */
    public static void loadImageOverride(Context context, @DrawableRes int drawable, int width, int height, ImageView imageView) {
        // override fixes the target size in pixels, so Glide does not wait for the ImageView to be
        // measured.
        RequestOptions options = new RequestOptions().override(width, height);
        loadImage(context, drawable, imageView, options);
    }

    /**
     * 加载图片：需要图片宽高一致
     *
     * @param context
     * @param path
     * @param width
     * @param height
     * @param imageView
     */
    public static void loadImageOverride(Context context, String path, int width, int height, ImageView imageView) {
        RequestOptions options = new RequestOptions().override(width, height);
        loadImage(context, path, imageView, options);
    }

    /**
     * 圆形加载网络图片：需要图片宽高一致
     *
     * @param context
     * @param path
     * @param width
     * @param height
     * @param imageView
     */
    public static void loadImageCircleCropOverride(Context context, String path, int width, int height, ImageView imageView) {
        // circleCrop is applied together with the fixed override size for the network image.
        RequestOptions options = new RequestOptions().circleCrop().override(width, height);
        loadImage(context, path, imageView, options);
    }

    /**
     * 圆形加载本地图片：需要图片宽高一致
     *
     * @param context
     * @param drawable
     * @param width
     * @param height
     * @param imageView
     */
    public static void loadImageCircleCropOverride(Context context, @DrawableRes int drawable, int width, int height, ImageView imageView) {
        // Same options as the URL variant, but the resource id is loaded without CacheKeyGlideUrl
        // or an error listener.
        RequestOptions options = new RequestOptions().circleCrop().override(width, height);
        loadImage(context, drawable, imageView, options);
    }

    /**
     * 圆形加载本地图片：需要图片宽高一致
     *
     * @param context
     * @param drawable
     * @param width
     * @param height
     * @param imageView
     */
    public static void loadImageCircleCropOverride(Context context, Drawable drawable, int width, int height, ImageView imageView) {
        // An in-memory Drawable goes through the same circle crop and fixed size as the other
        // variants.
        RequestOptions options = new RequestOptions().circleCrop().override(width, height);
        loadImage(context, drawable, imageView, options);
    }

    /**
     * 加载图片：自适应裁剪
     *
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadImageCenterCrop(Context context, String path, ImageView imageView) {
        // centerCrop scales the image to fill the view and trims whatever overflows.
        RequestOptions options = new RequestOptions().centerCrop();
        loadImage(context, path, imageView, options);
    }

    /**
     * 加载图片：自适应裁剪并且裁剪四角
     *
     * @param context
     * @param path
     * @param dpRadius
     * @param imageView
     */
    public static void loadImageCenterCropWithRoundCorner(Context context, String path, int dpRadius, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // optionalTransform sets the transformation actually used: CenterCrop first, then
        // RoundedCorners on the cropped result, so the corners follow the view's shape. The dp
        // radius is converted to pixels before use. Because the transform is optional, resource
        // types it cannot handle load untransformed instead of failing.
        options = options.centerCrop().optionalTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(UIUtils.dp2px(context, dpRadius))));
        loadImage(context, path, imageView, options);
    }

    public static void loadImage(Context context, String path, ImageView imageView, RequestOptions options) {
        // This is the shared path for URL loads with options, so every caller gets the same cache
        // key and error listener.
        GlideApp.with(context)
                .load(new CacheKeyGlideUrl(path))
                .apply(options)
                .listener(new GlideErrorListener())
                .into(imageView);
    }

    public static void loadImage(Context context, @DrawableRes int drawable, ImageView imageView, RequestOptions options) {
        // Local resources skip CacheKeyGlideUrl and the error listener.
        GlideApp.with(context).load(drawable).apply(options).into(imageView);
    }

    public static void loadImage(Context context, Drawable drawable, ImageView imageView, RequestOptions options) {
        GlideApp.with(context).load(drawable).apply(options).into(imageView);
    }

    /**
     * 加载图片：CacheKeyGlideUrl和GlideErrorListener暂时写死，可根据需要增加参数定制
     *
     * @param context
     * @param path
     * @param imageView
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        // Only the module-wide default options apply to this request.
        GlideApp.with(context)
                .load(new CacheKeyGlideUrl(path))
                .listener(new GlideErrorListener())
                .into(imageView);
    }

    /**
     * 加载图片：CacheKeyGlideUrl和GlideErrorListener暂时写死，可根据需要增加参数定制
     *
     * @param hostView  图片父控件，类型可自由扩展
     * @param path
     * @param imageView
     */
    public static void loadImage(View hostView, String path, ImageView imageView) {
        // Binding the request to a View ties it to the lifecycle of that view's fragment or
        // activity, so the load is paused or cleared along with it.
        GlideApp.with(hostView)
                .load(new CacheKeyGlideUrl(path))
                .listener(new GlideErrorListener())
                .into(imageView);
    }

    /**
     * 加载用户头像
     */
    public static void loadAvatar(Context context, int width, int height, String path, ImageView imageView) {
        // The same default avatar shows while loading and replaces a failed load, and no
        // GlideErrorListener is attached here.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.img_default_avatar_unknown)
                .error(R.drawable.img_default_avatar_unknown)
                .override(width, height);
        GlideApp.with(context)
                .load(new CacheKeyGlideUrl(path))
                .apply(options)
                .into(imageView);
    }

}
