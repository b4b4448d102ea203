/*
 * Shows one DiyAdvert in a dialog: an image scaled to the screen width, a close icon placed at the
 * advert's own coordinates, and an optional styled action button. The constructor inflates and
 * binds the layout. The public setData then stores the listener, place and ad type, and lays out
 * and loads the image, after which show() displays it. Image load results, clicks and the dialog
 * stopping are reported to the IAdListener. A tap on the image or button opens the advert's link
 * through AdLinkUtils, logs a click event and dismisses the dialog.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.IAdListener;
import com.evmeria.raymanga.analycits.RayMangaChannelEvent;
import com.evmeria.raymanga.api.model.DiyAdvert;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideApp;

public class AdDialog extends Dialog {

    private static final String TAG = "AdDialog";

    /**
     * The advert's regular, isClose and btn fields are each compared with 1 through these
     * constants. Any other value gives the full-width image, a non-cancelable dialog or a hidden
     * button.
     */
    private static final int REGULAR = 1;
    private static final int CLOSEABLE = 1;
    private static final int BUTTON = 1;

    private Context mContext;
    private DiyAdvert mDiyAdvert;
    private IAdListener mIAdListener;
    /**
     * Place id and ad type are only passed on to the click event; they stay zero until setData
     * runs.
     */
    private int mPlaceId;
    private int mAdType;

    @BindView(R.id.cl_ad_dialog_root) ConstraintLayout mClAdDialogRoot;
    @BindView(R.id.iv_ad_close) ImageView mIvClose;
    @BindView(R.id.iv_ad_img) ImageView mIvAdImg;
    @BindView(R.id.btn_ad_action) Button mBtnAdAction;

    /**
     * Applies the dialog style and binds the views at once, so the bound fields are ready before
     * setData is called.
     */
    public AdDialog(@NonNull Context context) {
        super(context, R.style.AdDialogStyle);
        init(context);
    }

    /**
     * Call this before show(). The listener is stored before the private setData runs because the
     * image load it starts reports through mIAdListener.
     */
    public void setData(@NonNull DiyAdvert diyAdvert
            , int placeId
            , int adType
            , IAdListener iAdListener) {
        mIAdListener = iAdListener;
        mPlaceId = placeId;
        mAdType = adType;
        setData(diyAdvert);
    }

    private void init(Context context) {
        mContext = context;

        // With a null parent, the root view's XML layout_ attributes are not turned into
        // LayoutParams.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_dialog_ad, null);
        setContentView(view);

        // Fills the @BindView fields and wires the @OnClick handlers; before this line those
        // fields are null.
        ButterKnife.bind(this, view);
    }

    /**
     * The image is sized and loaded, and the close icon placed, only when the advert has a URL.
     * Button styling and cancelability are applied either way.
     */
    private void setData(DiyAdvert diyAdvert) {
        mDiyAdvert = diyAdvert;

        if (!StringUtils.isNullOrEmpty(diyAdvert.getUrl())) {
            ViewGroup.LayoutParams layoutParams = mIvAdImg.getLayoutParams();
            // Regular adverts take 80% of the screen width and others the full width; a 1080 px
            // screen gives 864 px or 1080 px.
            if (diyAdvert.getRegular() == REGULAR) {
                layoutParams.width = (int) (UIUtils.getScreenWidth(mContext) * 0.8);
            } else {
                layoutParams.width = UIUtils.getScreenWidth(mContext);
            }
            // Height keeps the advert's aspect ratio. With width 864 and an advert of 600 x 800,
            // factor is 1.44 and height becomes 1152. The same factor later scales the close
            // icon's position.
            float factor = (float) layoutParams.width / diyAdvert.getWidth();
            layoutParams.height = (int) (diyAdvert.getHeight() * factor);
            mIvAdImg.setLayoutParams(layoutParams);

            String path = null;
            if (!StringUtils.isNullOrEmpty(diyAdvert.getUrl())) {
                path = UrlUtil.getImageUrl(diyAdvert.getUrl());
            }
            // A copy already saved in the ad image folder replaces the remote URL, so a saved
            // image loads from disk.
            if (AdImageUtils.isAdImageExists(mContext, diyAdvert.getUrl())) {
                path = AdImageUtils.urlToFilePath(mContext, diyAdvert.getUrl());
            }
            if (!StringUtils.isNullOrEmpty(path)) {
                // Loads at exactly the computed size, cropped to fill, with 8 dp rounded corners.
                // Both callbacks return false, so Glide still puts the drawable or error on the
                // view itself.
                GlideApp.with(mContext)
                        .load(path)
                        .override(layoutParams.width, layoutParams.height)
                        .centerCrop()
                        .optionalTransform(new RoundedCorners(UIUtils.dp2px(mContext, 8)))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model
                                    , Target<Drawable> target, boolean isFirstResource) {
                                if (mIAdListener != null) {
                                    mIAdListener.onAdImpressionFail("42004");
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model
                                    , Target<Drawable> target, DataSource dataSource
                                    , boolean isFirstResource) {
                                if (mIAdListener != null) {
                                    mIAdListener.onAdImpression();
                                }
                                return false;
                            }
                        })
                        .into(mIvAdImg);
            }

            // btnX and btnY are in the advert's own pixel space, and multiplying by factor maps
            // them onto the shown image; btnX 500 with factor 1.44 gives a 720 px start margin.
            int closeX = (int) (factor * diyAdvert.getBtnX());
            int closeY = (int) (factor * diyAdvert.getBtnY());
            // Cloning copies the root's current constraints, so only the close icon's top and
            // start/left links change; applyTo writes them back. Both START and LEFT get the same
            // offset.
            ConstraintSet set = new ConstraintSet();
            set.clone(mClAdDialogRoot);
            set.connect(mIvClose.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID
                    , ConstraintSet.TOP, closeY);
            set.connect(mIvClose.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID
                    , ConstraintSet.START, closeX);
            set.connect(mIvClose.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID
                    , ConstraintSet.LEFT, closeX);
            set.applyTo(mClAdDialogRoot);
        }

        // The button is shown only when btn is 1. Its text, text colour and background each keep
        // the layout's defaults when their field is empty.
        if (diyAdvert.getBtn() == BUTTON) {
            mBtnAdAction.setVisibility(View.VISIBLE);

            if (!StringUtils.isNullOrEmpty(diyAdvert.getBtnText())) {
                mBtnAdAction.setText(diyAdvert.getBtnText());
            }
            if (!StringUtils.isNullOrEmpty(diyAdvert.getBtnTextColor())) {
                String textColorHex = diyAdvert.getBtnTextColor();
                // Every '#' is removed and one is added back, so 'FF8800' and '#FF8800' both
                // become '#FF8800'.
                if (textColorHex.startsWith("#")) {
                    textColorHex = textColorHex.replace("#", "");
                }

                String color = String.format("#%s", textColorHex);
                // Color.parseColor throws IllegalArgumentException on an unknown format; the error
                // is logged and the text keeps its previous colour.
                try {
                    mBtnAdAction.setTextColor(Color.parseColor(color));
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
            if (!StringUtils.isNullOrEmpty(diyAdvert.getBtnColor())) {
                GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext
                        , R.drawable.shape_dialog_button_ad);
                if (drawable != null) {
                    // mutate() gives this button its own drawable state, so recolouring it does
                    // not change other views that load the same shape resource.
                    drawable = (GradientDrawable) drawable.mutate();
                    String bgHex = diyAdvert.getBtnColor();
                    if (bgHex.startsWith("#")) {
                        bgHex = bgHex.replace("#", "");
                    }
                    String color = String.format("#%s", bgHex);
                    try {
                        drawable.setColor(Color.parseColor(color));
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }

                    // setBackground exists only from API 16; older versions need the deprecated
                    // call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mBtnAdAction.setBackground(drawable);
                    } else {
                        //noinspection deprecation
                        mBtnAdAction.setBackgroundDrawable(drawable);
                    }
                }
            }
        } else {
            mBtnAdAction.setVisibility(View.GONE);
        }

        // When isClose is 1, the back key and taps outside dismiss the dialog; otherwise only the
        // close icon or an ad tap can close it.
        setCancelable(diyAdvert.getIsClose() == CLOSEABLE);
        setCanceledOnTouchOutside(diyAdvert.getIsClose() == CLOSEABLE);
    }

    /**
     * The image and the action button share this handler, and it does nothing until setData has
     * supplied an advert. It opens the link, logs the click with the stored place and type,
     * notifies the listener, then dismisses, which leads to onAdClose through onStop.
     */
    @OnClick({R.id.iv_ad_img, R.id.btn_ad_action})
    public void onAdClicked() {
        if (mDiyAdvert != null) {
            AdLinkUtils.onAdvertClick(mContext, mDiyAdvert);
            RayMangaChannelEvent.clickAd(mPlaceId, mAdType, mDiyAdvert.getAdId());
            if (mIAdListener != null) {
                mIAdListener.onAdClicked();
            }
            dismiss();
        }
    }

    @OnClick(R.id.iv_ad_close)
    public void onCloseClicked() {
        dismiss();
    }

    /**
     * Returns without showing when the context is a finishing Activity. An exception during that
     * check is logged and also stops the show.
     */
    @Override
    public void show() {
        try {
            if (mContext != null
                    && mContext instanceof Activity
                    && ((Activity) mContext).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }

    /**
     * Dialog.onStop runs when the dialog is dismissed or cancelled, so the listener gets onAdClose
     * however it closes, after onAdClicked when an ad tap closed it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mIAdListener != null) {
            mIAdListener.onAdClose();
        }
    }
}
