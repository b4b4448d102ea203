/*
 * Shows an app-update prompt built from an AppVersion. The title and the scrollable description
 * come from the version, and its update type chooses between a dismissable later/now pair and a
 * single non-cancelable force button. Either update button opens the version's update URL in
 * WebActivity and records the version name through ActionEvents. Callers construct it, call
 * setData, then call show, which does nothing while the owning activity is finishing.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.ActionEvents;
import com.evmeria.raymanga.api.model.AppVersion;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.activity.WebActivity;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UIUtils;

public class UpdateDialog extends Dialog {
    private static final String TAG = "UpdateDialog";
    private static final int UPDATE_TYPE_NORMAL = 1;
    private static final int UPDATE_TYPE_FORCE = 2;
    @BindView(R.id.tv_update_title)
    TextView mTvUpdateTitle;
    @BindView(R.id.tv_update_message)
    TextView mTvUpdateMessage;
    @BindView(R.id.btn_update_later)
    Button mBtnUpdateLater;
    @BindView(R.id.btn_update_now)
    Button mBtnUpdateNow;
    @BindView(R.id.btn_update_force)
    Button mBtnUpdateForce;
    /**
     * The context given to the constructor. It is used to start WebActivity and to check whether
     * an activity is finishing.
     */
    private Context mContext;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent and set as the content, so the views exist before ButterKnife
        // binds them.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_update, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // 设置显示Dialog时窗口的大小
            params.width = UIUtils.dp2px(App.getInstance(), 240.0F);
            dialogWindow.setAttributes(params);
        }

        // Lets a long description scroll inside the message view.
        mTvUpdateMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setData(AppVersion appVersion) {
        // A null version leaves the dialog as it was inflated.
        if (appVersion == null) {
            return;
        }

        // A null or empty title or description keeps the view's current text.
        if (!StringUtils.isNullOrEmpty(appVersion.getTitle())) {
            mTvUpdateTitle.setText(appVersion.getTitle());
        }

        if (!StringUtils.isNullOrEmpty(appVersion.getDescription())) {
            mTvUpdateMessage.setText(appVersion.getDescription());
        }

        // Any type other than 1 counts as forced; for example, both 2 and 0 take this branch.
        if (appVersion.getUpdateType() != UPDATE_TYPE_NORMAL) {
            // Back presses and outside taps can't close it, and the force button doesn't dismiss
            // it, so nothing in this dialog closes it.
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
            mBtnUpdateLater.setVisibility(View.GONE);
            mBtnUpdateNow.setVisibility(View.GONE);
            mBtnUpdateForce.setVisibility(View.VISIBLE);
            mBtnUpdateForce.setOnClickListener(v -> {
                if (mContext != null) {
                    WebActivity.start(mContext, appVersion.getUpdateUrl());

                    ActionEvents.update(appVersion.getVersionName());
                }
            });
        } else {
            // Later closes the dialog. Now starts the web page but leaves the dialog showing.
            mBtnUpdateLater.setOnClickListener(v -> dismiss());
            mBtnUpdateNow.setOnClickListener(v -> {
                if (mContext != null) {
                    WebActivity.start(mContext, appVersion.getUpdateUrl());

                    ActionEvents.update(appVersion.getVersionName());
                }
            });
        }
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing activity fails on its window token. In that case, and
        // on any error during the check, show returns without displaying anything.
        try {
            if (null != mContext && mContext instanceof Activity && ((Activity)mContext).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }
}
