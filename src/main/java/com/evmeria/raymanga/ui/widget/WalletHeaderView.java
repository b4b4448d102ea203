/*
 * A header that shows three wallet figures (VIP days, tickets and diamonds), each as a bold
 * number. Values below 10 use the shortage color and values of 10 or more use the normal color, so
 * low balances stand out. The three setters are independent and can be called in any order after
 * construction.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.SpanUtils;

public class WalletHeaderView extends ConstraintLayout {
    /**
     * Used for counts under 10, including zero and negative counts.
     */
    private static final int COLOR_SHORTAGE = Color.parseColor("#FF0D00");
    private static final int COLOR_NORMAL = Color.parseColor("#190403");
    @BindView(R.id.tv_wallet_vip)
    TextView mTvVip;
    @BindView(R.id.tv_wallet_ticket)
    TextView mTvTicket;
    @BindView(R.id.tv_wallet_diamond)
    TextView mTvDiamond;
    private Context mContext;

    public WalletHeaderView(Context context) {
        super(context);
        init(context);
    }

    public WalletHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WalletHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. It inflates the layout into this view and binds the three text
     * views.
     */
    private void init(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_wallet_header, this);
        ButterKnife.bind(this, contentView);
    }

    /**
     * For example, 12 gives the bold number in the normal color, then a space and the day label in
     * the same color. A count of 9 gives both parts in the shortage color.
     */
    public void setVip(int vipCount) {
        mTvVip.setText(new SpanUtils()
                .append(String.valueOf(vipCount))
                .setForegroundColor(vipCount >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                .setBold()
                .append(" ")
                .append(mContext.getString(R.string.time_utils_day))
                .setForegroundColor(vipCount >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                .create());
    }

    /**
     * Uses the same threshold: 10 stays in the normal color and 9 switches to the shortage color.
     */
    public void setDiamond(int diamondCount) {
        mTvDiamond.setText(new SpanUtils()
                .append(String.valueOf(diamondCount))
                .setForegroundColor(diamondCount >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                .setBold()
                .create());
    }

    /**
     * Unlike the VIP count, no unit label follows the ticket number.
     */
    public void setTicket(int ticketCount) {
        mTvTicket.setText(new SpanUtils()
                .append(String.valueOf(ticketCount))
                .setForegroundColor(ticketCount >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                .setBold()
                .create());
    }
}
