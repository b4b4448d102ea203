/*
 * Builds the language picker as a full-width dialog at the bottom and binds its four language rows
 * and its cancel button. It colours the row whose LanguageType id equals the stored language id. A
 * tap on any row goes through one handler, which maps the row's id to a LanguageType and hands it
 * to selectLanguage. selectLanguage closes the dialog and posts on the default EventBus only when
 * the id differs from the stored one. show declines to display over a finishing Activity.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.events.ChangeLanguageEvent;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.LanguageType;
import com.evmeria.raymanga.utils.SPrefsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换语言弹窗
 * <p>
 * Bottom dialog listing the LanguageType values, the current one in the primary colour. Picking
 * another language posts ChangeLanguageEvent; the subscriber (SettingActivity) saves the id and
 * restarts the app. Picking the current one only closes the dialog.
 */
public class LanguageDialog extends Dialog {
    private static final String TAG = "LanguageDialog";

    @BindView(R.id.tv_language_default)
    TextView mTvLanguageDefault;
    @BindView(R.id.tv_language_indonesian)
    TextView mTvLanguageIndonesian;
    @BindView(R.id.tv_language_malaysian)
    TextView mTvLanguageMalaysian;
    @BindView(R.id.tv_language_chinese)
    TextView mTvLanguageChinese;

    /**
     * Used for the colour lookups in markCurrent and for the finishing check in show.
     */
    private Context mContext;

    public LanguageDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_language, null);
        setContentView(view);
        // Must run before the markCurrent calls below, which use the bound TextViews.
        ButterKnife.bind(this, view);

        // Full screen width, at the bottom of the screen.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        // A language change restarts the app, so the mark set here cannot go stale.
        int languageId = SPrefsUtils.getLanguageId();
        // If the stored id matches none of the four types, all rows stay black.
        markCurrent(mTvLanguageDefault, languageId == LanguageType.DEFAULT.getLanguageId());
        markCurrent(mTvLanguageIndonesian, languageId == LanguageType.INDONESIAN.getLanguageId());
        markCurrent(mTvLanguageMalaysian, languageId == LanguageType.MALAYSIAN.getLanguageId());
        markCurrent(mTvLanguageChinese, languageId == LanguageType.CHINESE.getLanguageId());
    }

    private void markCurrent(TextView textView, boolean isCurrent) {
        // The primary colour marks the current language; every other row is set to black.
        textView.setTextColor(ContextCompat.getColor(mContext, isCurrent ? R.color.colorPrimary : R.color.black));
    }

    @OnClick({R.id.tv_language_default, R.id.tv_language_indonesian, R.id.tv_language_malaysian, R.id.tv_language_chinese})
    public void onLanguageClicked(View view) {
        // Any id outside the four rows falls through to default and is ignored.
        switch (view.getId()) {
            case R.id.tv_language_default:
                selectLanguage(LanguageType.DEFAULT);
                break;
            case R.id.tv_language_indonesian:
                selectLanguage(LanguageType.INDONESIAN);
                break;
            case R.id.tv_language_malaysian:
                selectLanguage(LanguageType.MALAYSIAN);
                break;
            case R.id.tv_language_chinese:
                selectLanguage(LanguageType.CHINESE);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_language_cancel)
    public void onCancelClicked() {
        dismiss();
    }

    private void selectLanguage(LanguageType type) {
        // dismiss runs before the post, so the dialog is already closing before any subscriber
        // gets the event.
        dismiss();
        // The stored id is read again at tap time rather than taken from the marks set in init.
        if (type.getLanguageId() != SPrefsUtils.getLanguageId()) {
            // The event carries only the new id; nothing in this class saves it.
            EventBus.getDefault().post(new ChangeLanguageEvent(type.getLanguageId()));
        }
    }

    @Override
    public void show() {
        try {
            // A context that is not an Activity skips the check, and the dialog is shown.
            if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            // A failing check is logged, and the dialog stays hidden.
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }
}
