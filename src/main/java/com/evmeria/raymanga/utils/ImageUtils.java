/*
 * Helpers for book covers and the picture-selector library. getCoverType picks a cover by type
 * from a list. The two selector methods open a single-image gallery with camera and preview and
 * return the result to the given Activity or Fragment with request code 188. The avatar selector
 * crops to a fixed 1:1 circle and compresses, while the background selector uses a 720:322
 * free-style crop.
 */
package com.evmeria.raymanga.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.BookCover;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.List;

public class ImageUtils {

    @Nullable
    public static BookCover getCoverType(@NonNull List<BookCover> bookCovers, int type) {
        // Returns the first cover whose type matches and returns null when none do; the list
        // itself must not be null.
        for (BookCover bookCover : bookCovers) {
            if (bookCover.getCoverType() == type) {
                return bookCover;
            }
        }
        return null;
    }

    public static void openAvatarSelector(Activity context) {
        // The result arrives in this Activity's onActivityResult with request code 188, which the
        // caller must match.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(PictureConfig.SINGLE)// 单选or多选
                .theme(R.style.picture_default_style)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageSpanCount(3)// 每行显示个数
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(true)// 是否裁剪
                .isZoomAnim(false)
                .cropWH(130, 130)
                .compress(true)// 是否压缩
                .minimumCompressSize(5)
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(true)
                .forResult(188);
    }

    public static void openBackgroundSelector(Fragment fragment) {
        // The result arrives in this Fragment's onActivityResult with the same request code 188 as
        // the avatar selector.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(PictureConfig.SINGLE)// 单选or多选
                .theme(R.style.picture_default_style)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageSpanCount(3)// 每行显示个数
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(true)// 是否裁剪
                .isZoomAnim(false)
                .minimumCompressSize(10)
                .withAspectRatio(720, 322)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .isDragFrame(false)
                .forResult(188);
    }
}
