/*
 * Bottom dialog that lists stick, share and remove options for one book and passes the tapped
 * option to a single OnOptionsSelectListener. The constructor applies BottomDialogStyle, inflates
 * and binds the layout, and pins the window to the bottom edge at full width. Callers fill in the
 * book name and stick label, set the listener, then call show, which declines to open over a
 * finishing Activity.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.StringUtils;

public class FavoriteOptionsDialog extends Dialog{

    private static final String TAG = "FavoriteOptionsDialog";

    @BindView(R.id.tv_favorite_options_book_name) TextView mTvBookName;
    @BindView(R.id.tv_favorite_options_stick) TextView mTvOptionsStick;
    @BindView(R.id.tv_favorite_options_share) TextView mTvOptionsShare;
    @BindView(R.id.tv_favorite_options_remove) TextView mTvOptionsRemove;

    private OnOptionsSelectListener mOptionsSelectListener;

    private Context mContext;

    public FavoriteOptionsDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // No parent is given because setContentView attaches the view to the dialog's window;
        // binding after that resolves the ids inside this inflated view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_favorite_options, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);

            // The window may be null, in which case the dialog keeps the style's default placement
            // and width.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public interface OnOptionsSelectListener {
        void onStick();
        void onShare();
        void onRemove();
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.mOptionsSelectListener = listener;
    }

    public void setBookName(String bookName) {
        // Null or empty values leave the layout's existing text; setOptionsStickText below follows
        // the same rule.
        if (!StringUtils.isNullOrEmpty(bookName)) {
            mTvBookName.setText(bookName);
        }
    }

    public void setOptionsStickText(String text) {
        if (!StringUtils.isNullOrEmpty(text)) {
            mTvOptionsStick.setText(text);
        }
    }

    @OnClick(R.id.tv_favorite_options_stick)
    public void onStickClicked() {
        // Each option is ignored without a listener, and none of these handlers dismisses the
        // dialog, so that is left to the listener.
        if (mOptionsSelectListener != null) {
            mOptionsSelectListener.onStick();
        }
    }

    @OnClick(R.id.tv_favorite_options_share)
    public void onShareClicked() {
        if (mOptionsSelectListener != null) {
            mOptionsSelectListener.onShare();
        }
    }

    @OnClick(R.id.tv_favorite_options_remove)
    public void onRemoveClicked() {
        if (mOptionsSelectListener != null) {
            mOptionsSelectListener.onRemove();
        }
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing Activity can fail for lack of a valid window token, so
        // show returns early in that case; any exception during the check is logged and also skips
        // showing, and a non-Activity context skips the check.
        try {
            if (mContext != null) {
                if (mContext instanceof Activity) {
                    if (((Activity)mContext).isFinishing()) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }
}
