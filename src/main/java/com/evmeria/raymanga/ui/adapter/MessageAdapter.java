/*
 * Binds message rows: the HTML body, a relative creation time, a background that marks unread
 * messages, and an avatar. The avatar comes from the sender's image URL or a default chosen by
 * sex. Read state comes from a list of message ids supplied through setReadMessageIdList, which
 * rebinds all rows when replaced. Taps on the delete icon go to the base class's child-click
 * listener.
 */
package com.evmeria.raymanga.ui.adapter;

import android.graphics.Color;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Message;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideApp;
import com.evmeria.raymanga.utils.glide.GlideUtils;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private DBHelper mDBHelper;
    private List<String> mReadMessageIdList;

    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * A null or empty list marks every message unread.
     */
    public void setReadMessageIdList(List<String> readMessageIdList) {
        this.mReadMessageIdList = readMessageIdList;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        if(mDBHelper == null){
            mDBHelper = new DBHelper(mContext);
        }
        boolean isRead = false;
        // Linear scan per row; a message counts as read when its id equals any id in the list.
        if(mReadMessageIdList != null && !mReadMessageIdList.isEmpty()){
            for (String messageId : mReadMessageIdList) {
                if(item.getMessageId().equals(messageId)){
                    isRead = true;
                }
            }
        }
        // Read rows get a white background and unread rows a light green one.
        helper
                .setText(R.id.tv_message_context, Html.fromHtml(item.getContext()))
                .setText(R.id.tv_message_time, TimeUtils.convertTime(mContext, item.getCreateTime()))
                .setBackgroundColor(R.id.cl_message_item, isRead ? Color.WHITE : Color.parseColor("#DFFFED"));
        // In this base class setGone(id, true) makes the view visible, so the delete icon shows
        // unless the branch below hides it.
        helper.setGone(R.id.iv_message_delete, true);
        if(StringUtils.isNullOrEmpty(item.getImgUrl())){
            // With no image URL, sex 1 and 2 pick the bundled male and female avatars. Any other
            // value falls back to the app icon, cropped to a 130 px circle, and hides the delete
            // icon for that row.
            if(item.getSex() == 1){
                helper.setImageResource(R.id.iv_message_avatar, R.drawable.img_default_avatar_male);
            }else if(item.getSex() == 2){
                helper.setImageResource(R.id.iv_message_avatar, R.drawable.img_default_avatar_female);
            }else {
                GlideApp.with(mContext).load(R.mipmap.ic_launcher).override(130, 130).circleCrop().into((ImageView) helper.getView(R.id.iv_message_avatar));
                helper.setGone(R.id.iv_message_delete, false);
            }
        }else {
            // The avatar URL is resolved through UrlUtil and cropped to a 130 x 130 circle.
            GlideUtils.loadImageCircleCropOverride(helper.itemView.getContext(),
                    UrlUtil.getAvatarUrl(item.getImgUrl()), 130, 130, (ImageView) helper.getView(R.id.iv_message_avatar));
        }
        helper.addOnClickListener(R.id.iv_message_delete);
    }
}
