/*
 * Connects a ChapterButton to its inflated views and resources. The constructor looks up each
 * annotated view by id in the source view and loads the two colors and four drawables from that
 * view's context. It writes them straight into the button's package-visible fields. unbind
 * releases the view fields once and refuses a second call.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ChapterButton_ViewBinding implements Unbinder {
    private ChapterButton target;

    @UiThread
    public ChapterButton_ViewBinding(ChapterButton target) {
        // The button is its own search root, so its layout must already be inflated into it.
        this(target, target);
    }

    @UiThread
    public ChapterButton_ViewBinding(ChapterButton target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field when the id is absent or the
        // view has another type, so layout ids and field types must match.
        target.mChapterBtn = Utils.findRequiredViewAsType(source, R.id.btn_chapter, "field 'mChapterBtn'", Button.class);
        target.mIvChapterDiamond = Utils.findRequiredViewAsType(source, R.id.iv_chapter_diamond, "field 'mIvChapterDiamond'", ImageView.class);
        target.mTvChapterDiamond = Utils.findRequiredViewAsType(source, R.id.tv_chapter_diamond, "field 'mTvChapterDiamond'", TextView.class);
        target.mTvPriceSeparator = Utils.findRequiredViewAsType(source, R.id.tv_price_separator, "field 'mTvPriceSeparator'", TextView.class);
        target.mIvChapterTicket = Utils.findRequiredViewAsType(source, R.id.iv_chapter_ticket, "field 'mIvChapterTicket'", ImageView.class);
        target.mTvChapterTicket = Utils.findRequiredViewAsType(source, R.id.tv_chapter_ticket, "field 'mTvChapterTicket'", TextView.class);
        target.mTvChapterNew = Utils.findRequiredViewAsType(source, R.id.tv_chapter_new, "field 'mTvChapterNew'", TextView.class);
        target.mIvChapterAdult = Utils.findRequiredViewAsType(source, R.id.iv_chapter_adult, "field 'mIvChapterAdult'", ImageView.class);

        Context context = source.getContext();
        // ContextCompat resolves colors and drawables across API levels, giving the values that
        // the @BindColor and @BindDrawable annotations declare.
        target.mColorRead = ContextCompat.getColor(context, R.color.chapter_btn_name_color_read);
        target.mColorNotRead = ContextCompat.getColor(context, R.color.chapter_btn_name_color_not_read);
        target.mSelectedBackground = ContextCompat.getDrawable(context, R.drawable.selector_chapter_button_selected_background);
        target.mUnSelectedBackground = ContextCompat.getDrawable(context, R.drawable.selector_chapter_button_unselected_background);
        target.mIconDiamond = ContextCompat.getDrawable(context, R.drawable.ic_diamond_mini);
        target.mIconTicket = ContextCompat.getDrawable(context, R.drawable.ic_ticket_small);
    }

    @Override
    @CallSuper public void unbind() {
        ChapterButton target = this.target;
        // The target is copied to a local and the field is nulled first, so a second unbind call
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are released; the color and drawable fields keep their values.
        target.mChapterBtn = null;
        target.mIvChapterDiamond = null;
        target.mTvChapterDiamond = null;
        target.mTvPriceSeparator = null;
        target.mIvChapterTicket = null;
        target.mTvChapterTicket = null;
        target.mTvChapterNew = null;
        target.mIvChapterAdult = null;
    }
}
